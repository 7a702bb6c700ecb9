package sg.bigo.game;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * The program's start under Robolectric (not a test: `mvn -B -o test -Dtest=ProgramRun`).
 * Robolectric creates the Application from the manifest; the run then launches the launcher's
 * activity, answers the dialogs as a user taps, follows the activities the program starts, and
 * saves each screen as target/screens/*.png while printing its visible texts. A second launch
 * follows the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @Test
    public void run() {
        Activity launch = Host.start(Host.launcherIntent(), true);
        Host.waitFor(() -> Host.topDialog() != null, 15000);
        Host.screen("1-first-start-language", launch);
        Host.tap(Host.topDialog().findViewById(R.id.cl_english));
        Host.tap(Host.topDialog().findViewById(R.id.tv_sure));
        Host.waitFor(() -> Host.topDialog() != null && Host.topDialog().findViewById(R.id.v_bg_male) != null, 15000);
        Host.screen("2-first-start-gender", launch);
        Host.tap(Host.topDialog().findViewById(R.id.v_bg_male));
        Host.tap(Host.topDialog().findViewById(R.id.tv_sure));
        Activity home = Host.startNext(launch);
        Host.waitFor(() -> LinkdHelper.isConnected() && ((TextView) home.findViewById(R.id.tv_name)).length() > 0, 15000);
        System.out.println("[run] linked: " + LinkdHelper.isConnected() + ", guest uid " + UserSession.getUid());
        Host.screen("3-first-start-home", home);
        home.finish();
        Host.idle();

        Activity secondLaunch = Host.start(Host.launcherIntent(), true);
        Activity secondHome = Host.startNext(secondLaunch);
        Host.screen("4-second-start-home", secondHome);
    }
}
