/*
 * A TextView that starts a third-party login when tapped. The click listener set in the
 * constructor runs login, which first lets the optional click callback take the tap and otherwise
 * hands the bound activity and the source to UserCenter, logging each auth stage's result.
 * setSource and setClickLoginCallback return the button so calls can chain. bindActivity has to
 * run before a tap, since the activity field stays null until then.
 */
package sg.bigo.entframework.ui.thirdpart;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.login.auth.AuthCallback;
import sg.bigo.log.LevelLogFacade;

/**
 * The "log in with Facebook" button: a tap asks the click callback first (true stops it) and then
 * starts the login from the bound activity, reported under the set source.
 */
public class CommonThirdPartLoginButton extends TextView {

    public interface ClickLoginCallback {
        boolean onClickLogin();
    }

    public interface LoginCallback extends ClickLoginCallback {
    }

    private String source;
    private ClickLoginCallback clickLoginCallback;
    private FragmentActivity activity;

    public CommonThirdPartLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> login());
    }

    public CommonThirdPartLoginButton setSource(String source) {
        this.source = source;
        return this;
    }

    public CommonThirdPartLoginButton setClickLoginCallback(ClickLoginCallback callback) {
        this.clickLoginCallback = callback;
        return this;
    }

    public void bindActivity(Activity activity) {
        // The cast throws ClassCastException for an activity that is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    private void login() {
        // A true return consumes the tap and no login starts; a null callback never blocks it.
        if (clickLoginCallback != null && clickLoginCallback.onClickLogin()) {
            return;
        }
        UserCenter.getInstance().loginWithAuth(activity, source, new AuthCallback() {
            @Override
            public void onStageSucceed(int stageId) {
                LevelLogFacade.info("CommonThirdPartLoginButton", "login stage succeed: " + stageId);
            }

            @Override
            public void onStageFailed(int stageId, Map<String, Object> params) {
                LevelLogFacade.info("CommonThirdPartLoginButton", "login stage failed: " + stageId + ", " + params);
            }
        });
    }
}
