package sg.bigo.game.profile.picture.clipimage;

import android.app.Activity;
import android.view.Surface;

/**
 * The orientation the clipped image was taken in: the rotation of the activity's display, in
 * degrees (0, 90, 180 or 270).
 */
public final class ImageOrientation {

    private ImageOrientation() {
    }

    public static int getDegrees(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
