package sg.bigo.game.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.proto.ServiceProcess;
import sg.bigo.game.service.YYService;
import sg.bigo.game.standin.GameServerStandIn;
import sg.bigo.sdk.network.lbs.LbsManager;

/**
 * The host's part of a run under Robolectric for the network service: the stand-in game server,
 * the client pointed at it (the system property LbsManager reads the LBS address from), and
 * YYService created and handed to whoever binds it, as Android does.
 */
public final class Host {

    private static GameServerStandIn server;

    private Host() {
    }

    /**
     * Starts the stand-in server (once per JVM), points the client at it, starts YYService's
     * process anew and hands its binder to bindService callers of this run's Application; call it
     * before the main looper runs the app's bindService.
     */
    public static synchronized GameServerStandIn start() {
        if (server == null) {
            try {
                server = GameServerStandIn.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty(LbsManager.PROP_LBS_ADDRESS, server.getAddress());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, YYService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class),
                ServiceProcess.bindYYService(app, intent));
        return server;
    }

    /**
     * Runs the main looper, letting the clock go on as the real one does, until condition holds;
     * false when it did not within timeoutMs.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
