/*
 * Test screen for Facebook login: at creation it logs the current token, then wires the
 * LoginButton with email permission to its own CallbackManager, not the one in ManagerHolder, and
 * feeds activity results to it so that LoginCallback sees the outcome.
 */
package sg.bigo.thirdpartlib.testlab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import sg.bigo.thirdpartlib.R;

public class FacebookLoginTestActivity extends Activity {
    private LoginButton loginButton;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_facebook_lgoin_test_activity);

        // The button must be found before setupLogin, which sets permissions on it.
        loginButton = (LoginButton) findViewById(R.id.login_button);

        showCurrentToken();

        setupLogin();
    }

    private void showCurrentToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        showToken(accessToken);
    }

    private boolean isTokenValid(AccessToken accessToken) {
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Package-visible so LoginCallback can call it; a null or expired token only logs one line,
     * and otherwise the user id, token and permissions are logged as three lines.
     */
    final void showToken(AccessToken token) {
        if (!isTokenValid(token)) {
            Log.i("FacebookTest", "Facebook AccessToken invalid.");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("user id is %s", token.getUserId())).append("\n")
                .append(String.format("user token is %s", token.getToken())).append("\n")
                .append(String.format("acquired permissions are %s", TextUtils.join(", ", token.getPermissions()))).append("\n");

        Log.i("FacebookTest", sb.toString());
    }

    private String[] requestedPermissions() {
        return new String[]{"email"};
    }

    private void setupLogin() {
        // The manager is created here in onCreate, and onActivityResult relies on it being set.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
        loginButton.setReadPermissions(requestedPermissions());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the SDK never calls LoginCallback for the button's login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
