/*
 * Releases the previous SurfaceTexture and Surface that VenusManager set aside, once the
 * TextureView is detached from its window. Each field is set to null after release, so a later
 * detach finds nothing left to release.
 */
package sg.bigo.game.venus;

import android.util.Log;
import android.view.View;

import sg.bigo.log.LogFacade;

class DetachReleaseListener implements View.OnAttachStateChangeListener {
    final VenusManager manager;

    DetachReleaseListener(VenusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Log.d("VenusProxy", "onViewAttachedToWindow for view:" + v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        try {
            Log.d("VenusProxy", "onViewDetachedFromWindow for view:" + v);
            if (manager.oldSurfaceTexture != null) {
                Log.d("VenusProxy", "will release old texture");
                manager.oldSurfaceTexture.release();
                manager.oldSurfaceTexture = null;
            }
            if (manager.oldSurface != null) {
                Log.d("VenusProxy", "will release old surface");
                manager.oldSurface.release();
                manager.oldSurface = null;
            }
        } catch (Exception e) {
            // A failure while releasing is logged and swallowed, so detaching the view never
            // throws from this listener.
            LogFacade.error("VenusProxy", "release Surface and Texture when detach e:"
                    + e.getLocalizedMessage());
        }
    }
}
