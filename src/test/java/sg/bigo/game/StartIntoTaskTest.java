package sg.bigo.game;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.game.testing.Host;

/**
 * A launcher intent into a task that already runs the app: LaunchActivity is not the task's root
 * and only finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartIntoTaskTest {

    @Test
    public void launchIntoAnExistingTaskOnlyFinishes() {
        Activity launch = Host.start(Host.launcherIntent(), false);
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertNull(Host.topDialog());
    }
}
