/*
 * Fetches the device advertising id from Google Play services and saves it in AdIdStore, but only
 * while the store holds no non-empty id, so once a run succeeds later runs skip the lookup. Every
 * failure is caught and logged under the "mark" tag instead of escaping run.
 */
package sg.bigo.game;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * Reads the advertising id once and stores it if none is stored yet.
 */
class AdvertisingIdTask implements Runnable {
    final GameApplication application;

    AdvertisingIdTask(GameApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // A null or empty stored id counts as missing; any other value skips the lookup entirely.
        if (TextUtils.isEmpty(AdIdStore.getAdvertisingId())) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(application);
                // A null info leaves the store unchanged, so a later run will try again.
                if (info != null) {
                    AdIdStore.setAdvertisingId(info.getId());
                }
            } catch (IOException e) {
                LevelLogFacade.info("mark", "read advertising id failed", e);
            } catch (GooglePlayServicesNotAvailableException e) {
                // Google Play services is not available entirely.
                LevelLogFacade.info("mark", "read advertising id failed", e);
            } catch (GooglePlayServicesRepairableException e) {
                LevelLogFacade.info("mark", "read advertising id failed", e);
            } catch (Exception e) {
                // Unexpected exceptions and errors are logged at warn level, while the three
                // Play-services-specific failures above are logged at info.
                LevelLogFacade.warn("mark", "read advertising id failed", e);
            } catch (Throwable e) {
                LevelLogFacade.warn("mark", "### read advertising id failed", e);
            }
        }
    }
}
