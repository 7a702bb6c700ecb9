package sg.bigo.game.utils.resources;

import android.support.annotation.IntegerRes;

import sg.bigo.common.ResourceUtils;

public class ResourceUtil {
    /**
     * The integer resource is read through ResourceUtils.getResources on every call.
     */
    public static int getInteger(@IntegerRes int id) {
        return ResourceUtils.getResources().getInteger(id);
    }
}
