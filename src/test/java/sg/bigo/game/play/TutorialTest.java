package sg.bigo.game.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import sg.bigo.chickfight.R;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.standin.ShadowJNIProxy;
import sg.bigo.game.testing.Host;

/** The first start's guide -> Play: the tutorial game runs its steps to its end dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
    @Test
    public void tutorialRunsToItsEndDialog() {
        // frames come as the clock goes (Start's zoom loops for as long as the dialog shows)
        ShadowChoreographer.setPaused(true);
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(() -> Host.topDialog() != null && Host.topDialog().findViewById(R.id.tv_play) != null, 10000));
        Host.tap(Host.topDialog().findViewById(R.id.tv_play));
        Activity guide = Host.startNext(home);
        Host.giveSurface(guide.findViewById(R.id.sv_game));
        assertTrue(Host.waitFor(() -> ShadowJNIProxy.engine() != null && ShadowJNIProxy.engine().received.stream()
                .anyMatch(json -> json.contains("\"operation\":5")), 10000));
        for (int step = 0; step < 3; step++) {
            assertTrue(Host.topDialog() == null || Host.topDialog().findViewById(R.id.tv_start) == null);
            Host.tap(guide.findViewById(R.id.sv_game));
        }
        // the end dialog plays its win animation, then offers Start
        assertTrue(Host.waitFor(() -> Host.visibleTexts(guide).contains("Start")
                && Host.topDialog().findViewById(R.id.tv_start).getWidth() > 0, 10000));
        Host.screen("tutorial-over", guide);
        Host.tap(Host.topDialog().findViewById(R.id.tv_start));
        assertTrue(guide.isFinishing());
        assertEquals(GamePlayerActivity.class.getName(), shadowOf(guide).peekNextStartedActivity().getComponent().getClassName());
    }
}
