/*
 * Shows the test activity's login outcomes: a success logs the new token and shows a toast, a
 * cancel only logs, and an error logs and shows a toast.
 */
package sg.bigo.thirdpartlib.testlab;

import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult> {

    final FacebookLoginTestActivity activity;

    LoginCallback(FacebookLoginTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.d("FacebookTest", "onSuccess() called with: loginResult = [" + loginResult + "]");
        // A null result is only logged, with no token display and no toast.
        if (loginResult != null) {
            activity.showToken(loginResult.getAccessToken());
            // The toast points the tester to the log where showToken wrote the token.
            Toast.makeText(activity, "fb login succeed , plz see the idea log", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        Log.d("FacebookTest", "onCancel() called");
    }

    @Override
    public void onError(FacebookException exception) {
        Log.d("FacebookTest", "onError() called with: exception = [" + exception + "]");
        // Passing null makes showToken log the invalid-token line and return.
        activity.showToken(null);
        Toast.makeText(activity, "fb login error , plz see the idea log", Toast.LENGTH_SHORT).show();
    }
}
