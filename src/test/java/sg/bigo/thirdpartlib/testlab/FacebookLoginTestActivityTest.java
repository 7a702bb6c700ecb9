/*
 * Starts the Facebook sign-in test screen from its intent through Host and taps its login button.
 * It checks that the SDK then asked for com.facebook.FacebookActivity for a result, lets Host
 * answer that request as user 40001, and reads the SDK's current access token to confirm the
 * sign-in.
 */
package sg.bigo.thirdpartlib.testlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.testing.Host;
import sg.bigo.thirdpartlib.R;

/** The Facebook sign-in test screen opens from its intent and its button signs in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTestActivityTest {

    @Test
    public void opensFromItsIntentAndSignsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookLoginTestActivity.class);
        Activity screen = Host.start(intent, true);
        assertTrue(screen.findViewById(R.id.login_button).isShown());

        Host.tap(screen.findViewById(R.id.login_button));
        // peekNextStartedActivityForResult leaves the started intent in the shadow's queue, so
        // facebookSignIn can still find and answer it.
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Host.facebookSignIn(screen, "40001");
        assertEquals("40001", AccessToken.getCurrentAccessToken().getUserId());
    }
}
