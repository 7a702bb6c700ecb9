/*
 * Handles TextureView surface lifecycle events by storing the current SurfaceTexture and Surface
 * on VenusManager and handing the Surface to the renderer. Where textures are reused, inUseCount
 * tracks whether a view holds the cached texture. Otherwise the previous pair is saved as old, so
 * DetachReleaseListener can release it when the view detaches.
 */
package sg.bigo.game.venus;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import sg.bigo.log.LogFacade;

class TextureListener implements TextureView.SurfaceTextureListener {
    final VenusManager manager;

    TextureListener(VenusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogFacade.info("VenusProxy", "onSurfaceTextureAvailable, "
                + " size:" + width + "-" + height + " texture:" + surface);
        // Both branches adopt the new texture, wrap it in a fresh Surface, mark it used once and
        // pass it to the renderer; the second branch only differs by logging that reuse was
        // expected.
        if (manager.supportsTextureReuse()) {
            if (manager.surfaceTexture == null) {
                LogFacade.info("VenusProxy", "use new SurfaceTexture");
                manager.surfaceTexture = surface;
                manager.surface = new Surface(manager.surfaceTexture);
                manager.inUseCount = 1;
                manager.setSurface(manager.surface);
            } else {
                LogFacade.error("VenusProxy", "SurfaceTexture should be reused at updateSurfaceTexture method");
                manager.surfaceTexture = surface;
                manager.surface = new Surface(manager.surfaceTexture);
                manager.inUseCount = 1;
                manager.setSurface(manager.surface);
            }
        } else {
            LogFacade.info("VenusProxy", "use new SurfaceTexture since not reuse texture surface");
            // Only a different texture is saved as old; saving the same one again would queue the
            // live texture for release on detach.
            if (manager.surfaceTexture != surface) {
                manager.oldSurfaceTexture = manager.surfaceTexture;
                manager.oldSurface = manager.surface;
                Log.d("VenusProxy", "record old texture");
            }
            manager.surfaceTexture = surface;
            manager.surface = new Surface(surface);
            manager.setSurface(manager.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogFacade.warn("VenusProxy", "onSurfaceTextureSizeChanged, "
                + "size:" + width + "-" + height + " texture:" + surface + " surface:" + manager.surface.isValid());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogFacade.info("VenusProxy", "onSurfaceTextureDestroyed, cache texture is "
                + (manager.surfaceTexture == null ? "null" : "not null"));
        boolean willReleaseSurface = false;
        // Returning false keeps the texture alive after its view goes, so setTextureView can
        // attach it to the next view once inUseCount drops to 0. True is returned only when no
        // texture is cached.
        if (manager.supportsTextureReuse()) {
            manager.inUseCount--;
            willReleaseSurface = manager.surfaceTexture == null;
        } else {
            // Without reuse, false is returned and release waits for the view to detach.
            LogFacade.info("VenusProxy", "will release surface when detach since not reuse texture surface");
        }
        return willReleaseSurface;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
