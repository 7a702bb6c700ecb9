/*
 * Callback interface that delivers a success flag together with a list of integer media ids.
 */
package sg.bigo.live.room;

import java.util.List;

public interface MediaIdsCallback {
    void onResult(boolean sucess, List<Integer> mediaIds);
}
