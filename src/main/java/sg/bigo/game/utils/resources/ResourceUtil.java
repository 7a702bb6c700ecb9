package sg.bigo.game.utils.resources;

import android.support.annotation.IntegerRes;

import sg.bigo.common.ResourceUtils;

public class ResourceUtil {
    /**
     * The integer resource is read through ResourceUtils.getResources2 on every call.
     */
    public static int getInteger2(@IntegerRes int id) {
        return ResourceUtils.getResources2().getInteger(id);
    }
}
