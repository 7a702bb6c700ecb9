/*
 * Shows a full-screen result dialog, which the user cannot cancel, for a finished game and plays a
 * win or lose sound with a looped SVGA animation. The flag is stored in the fragment arguments by
 * newInstance and read back in bindView, which picks the sound file and the SVGA asset. Playback
 * gets a GameOverSvgaCallback holding this dialog and a start timestamp. Back presses are
 * swallowed entirely. The cancel icon starts hidden but already has its touch listener attached,
 * and the AnimationCallback sits in a package-visible field for same-package helpers.
 */
package sg.bigo.game.gameplayer.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.ViewUtils;
import sg.bigo.log.LevelLogFacade;

public class GameOverFragment extends BaseDialog {

    private static final String TAG = "GameOverFragment";
    private static final String KEY_IS_WIN = "key_is_win";
    public static final String GAME_WIN_SVGA_NAME = "game_win.svga";
    public static final String GAME_LOSE_SVGA_NAME = "game_lose.svga";

    private ImageView mIvCancel;
    private SVGAImageView mIvOverAnimation;
    AnimationCallback mAnimationCallback;
    private ButtonTouchListener buttonTouchListener = new GameOverClickListener(this, true);

    /**
     * Kept in the arguments Bundle rather than a field because Android restores fragment arguments
     * when it recreates the fragment.
     */
    public static GameOverFragment newInstance(boolean isWin) {
        GameOverFragment fragment = new GameOverFragment();
        Bundle arg = new Bundle();
        arg.putBoolean(KEY_IS_WIN, isWin);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Cancelling and outside touches are both disabled, and onKey consumes back, so the user
        // has no built-in way to close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_over;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeTranslucent(getActivity().getWindow());
    }

    @Override
    public void bindView(@NonNull View rootView) {
        setOnKeyListener(this::onKey);

        mIvCancel = rootView.findViewById(R.id.iv_cancel);
        mIvOverAnimation = rootView.findViewById(R.id.game_animation);

        // The icon is hidden here but keeps a listener, so it responds once something makes it
        // visible.
        mIvCancel.setVisibility(View.GONE);
        mIvCancel.setOnTouchListener(buttonTouchListener);

        Bundle args = getArguments();
        // With no arguments the error is logged and no sound or animation plays; a Bundle without
        // the key falls back to false, which shows the lose assets.
        if (args == null) LevelLogFacade.error(TAG, "bundle is null");
        else showMatchSucSVGA(args.getBoolean(KEY_IS_WIN, false));
    }

    /**
     * Unlike GameGuideOverDialog there is no callback: the back key is consumed on both down and
     * up and does nothing, and other keys return false.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
    private void showMatchSucSVGA(boolean isWin) {
        String path = isWin ? "1win.aac" : "1lose.aac";
        SoundManager.getInstance().play(path, 2, 0);
        // Captured just before the animation view is shown and passed to the callback with this
        // dialog.
        long start = System.currentTimeMillis();
        mIvOverAnimation.setVisibility(View.VISIBLE);
        String svga = isWin ? GAME_WIN_SVGA_NAME : GAME_LOSE_SVGA_NAME;
        ViewUtils.playSvgaLooped(mIvOverAnimation, svga, new GameOverSvgaCallback(this, start));
    }

    public void setAnimationCallback(AnimationCallback onSvgaEndCallback) {
        this.mAnimationCallback = onSvgaEndCallback;
    }

    public interface AnimationCallback {
        void onFinished();
    }
}
