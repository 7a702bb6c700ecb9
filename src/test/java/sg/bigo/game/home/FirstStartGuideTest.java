package sg.bigo.game.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import sg.bigo.chickfight.R;
import sg.bigo.game.testing.Host;

/**
 * A first start asks for storage, location and audio and shows the guide with its animation; the
 * guide is shown again once the answer comes, and its button opens the tutorial. A later start
 * shows no guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstStartGuideTest {

    @Test
    public void firstStartAsksForPermissionsAndShowsTheGuideOnce() {
        Activity home = Host.firstStartToHome();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO},
                request.requestedPermissions);
        Dialog guide = Host.topDialog();
        assertTrue(guide.findViewById(R.id.tv_play).isShown());
        SVGAImageView animation = guide.findViewById(R.id.guide_animation);
        assertTrue(Host.waitFor(animation::isAnimating, 5000));
        Host.screen("test-first-start-guide", home);

        Host.answerPermissions(home, true);
        Dialog again = Host.topDialog();
        assertNotSame(guide, again);
        assertFalse(guide.isShowing());
        assertTrue(again.findViewById(R.id.tv_play).isShown());
        // a later answer does not show it a third time
        Host.answerPermissions(home, false);
        assertTrue(again.isShowing());

        Host.tap(again.findViewById(R.id.tv_play));
        assertFalse(again.isShowing());
        assertEquals("sg.bigo.game.activity.GameGuideActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.finish();
        Host.idle();
        Activity launch = Host.start(Host.launcherIntent(), true);
        Activity second = Host.startNext(launch);
        assertNull(Host.topDialog());
        // storage, location and audio were granted: nothing more is asked
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
