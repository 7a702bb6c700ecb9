/*
 * Shows a full-screen, non-cancelable end-of-game dialog. It plays a win or lose sound and a
 * looping SVGA animation, both chosen by a flag set through newInstance. The flag travels in the
 * fragment arguments, so it is restored if the fragment is recreated; bindView reads it and starts
 * playback. The back key is swallowed and the cancel view starts hidden. GameOverCloseListener and
 * GameOverAnimationCallback each receive a reference to this dialog.
 */
package sg.bigo.game.gameplayer.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.ViewUtils;
import sg.bigo.log.Logger;

public class GameOverDialog extends BaseDialog {
    public static final String GAME_WIN_SVGA_NAME = "game_win.svga";
    public static final String GAME_LOSE_SVGA_NAME = "game_lose.svga";
    /**
     * Package-visible and assigned only through setAnimationCallback.
     */
    AnimationCallback mAnimationCallback;
    private static final String TAG = "GameOverDialog1";
    private static final String KEY_IS_WIN = "key_is_win";
    private ImageView mIvCancel;
    private SVGAImageView mIvOverAnimation;

    private ButtonTouchListener buttonTouchListener = new GameOverCloseListener(this, true);

    public static GameOverDialog newInstance(boolean isWin) {
        GameOverDialog mGameOverDialog = new GameOverDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_WIN, isWin);
        mGameOverDialog.setArguments(args);
        return mGameOverDialog;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Neither back nor an outside touch can cancel the dialog; onKey also consumes back.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so both width and height fill the parent.
        return -1;
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_over;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Applies a translucent status bar to the host activity's window while the dialog is being
        // created.
        StatusBarHelper.makeTranslucent(activity.getWindow());
    }

    @Override
    public void bindView(@NonNull View view) {
        setOnKeyListener((di, keyCode, event) -> {
            return onKey(di, keyCode, event);
        });
        mIvCancel = view.findViewById(R.id.iv_cancel);
        mIvOverAnimation = view.findViewById(R.id.game_animation);
        // The cancel view starts hidden, and nothing in this class shows it again.
        mIvCancel.setVisibility(View.GONE);
        mIvCancel.setOnTouchListener(buttonTouchListener);
        Bundle bundle = getArguments();
        // Without arguments no sound or animation plays; only the inflated layout is shown.
        if (bundle == null) {
            Logger.e(TAG, "bundle is null");
            return;
        }
        // A missing flag defaults to false, so the dialog shows the loss variant.
        showMatchSucSVGA(bundle.getBoolean(KEY_IS_WIN, false));
    }

    private void showMatchSucSVGA(boolean isWin) {
        // The sound and the SVGA follow the same flag: true picks 1win.aac and game_win.svga,
        // false picks 1lose.aac and game_lose.svga.
        SoundManager.getInstance().play(isWin ? "1win.aac" : "1lose.aac", 2, 0);
        // The start time is captured before playback and passed, together with this dialog, to the
        // animation callback.
        long start = System.currentTimeMillis();
        mIvOverAnimation.setVisibility(View.VISIBLE);
        ViewUtils.playSvgaLooped(mIvOverAnimation, isWin ? GAME_WIN_SVGA_NAME : GAME_LOSE_SVGA_NAME,
                new GameOverAnimationCallback(this, start));
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back key event, both down and up, is consumed, so back never closes this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Callback for the end of the game-over animation, supplied by the host through
     * setAnimationCallback.
     */
    public interface AnimationCallback {
        void onAnimationEnd();
    }

    public void setAnimationCallback(AnimationCallback callback) {
        mAnimationCallback = callback;
    }
}
