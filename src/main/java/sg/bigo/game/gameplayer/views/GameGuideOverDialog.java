/*
 * Shows a full-screen dialog that the user cannot cancel, which plays the win sound and a looped
 * win SVGA animation and then offers a start button. The SVGA is played with a GuideStartCallback
 * built on this dialog. showTvStartAnimation reveals a masker and the start button and pulses the
 * button with a repeating zoom animator. Touches on the start button go to GuideOverClickListener,
 * and the back key is reported to GuideCallback.onBack instead of closing the dialog. The views
 * used by showTvStartAnimation and dismiss are assigned only in bindView, so both depend on it
 * having run first.
 */
package sg.bigo.game.gameplayer.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.ViewUtils;

public class GameGuideOverDialog extends BaseDialog {

    public static final String GAME_WIN_SVGA_NAME = "game_win.svga";

    /**
     * Package-visible so same-package helpers that receive this dialog can reach it; onKey skips
     * the back report while it is null.
     */
    GuideCallback mOnGuideCallback;
    SVGAImageView mIvOverAnimation;
    private TextView mTvStart;
    private View mMasker;

    private ButtonTouchListener mOnButtonTouchListener = new GuideOverClickListener(this, true);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeTranslucent(getActivity().getWindow());
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // With cancelling and outside touches both disabled, the dialog closes only through code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setInterceptBack(true);
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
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
    public void initPresenter() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_guide_over;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is dismissed and stops any view animation still attached to the
        // start button.
        mTvStart.clearAnimation();
    }

    @Override
    public void bindView(@NonNull View rootView) {
        // Registered before the views are looked up, so back presses are intercepted from the
        // moment the dialog is bound.
        setOnKeyListener(this::onKey);

        mIvOverAnimation = rootView.findViewById(R.id.game_animation);
        mMasker = rootView.findViewById(R.id.masker);
        mTvStart = rootView.findViewById(R.id.tv_start);
        mTvStart.setOnTouchListener(mOnButtonTouchListener);

        showGameOverSVGA();
    }

    /**
     * Returning true for both the down and up events of the back key keeps the system from
     * handling back at all. Only ACTION_UP calls onBack, so one press gives one callback. Every
     * other key returns false and keeps its default handling.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && mOnGuideCallback != null) mOnGuideCallback.onBack();
            return true;
        }
        return false;
    }

    private void showGameOverSVGA() {
        SoundManager.getInstance().play("1win.aac", 2, 0);
        ViewUtils.playSvgaLooped(mIvOverAnimation, GAME_WIN_SVGA_NAME, new GuideStartCallback(this));
    }

    /**
     * Package-visible and reads views assigned in bindView, so it must run after binding.
     */
    final void showTvStartAnimation() {
        mMasker.setVisibility(View.VISIBLE);
        mTvStart.setVisibility(View.VISIBLE);
        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.zoom_in_out);
        // LoopAnimatorListener is given both this dialog and the animator it is attached to.
        animator.addListener(new LoopAnimatorListener(this, animator));
        // The target must be set before start, because the loaded animator is not yet bound to any
        // view.
        animator.setTarget(mTvStart);
        animator.start();
    }

    public void setOnGuideCallback(GuideCallback onGuideCallback) {
        mOnGuideCallback = onGuideCallback;
    }

    public interface GuideCallback {
        void onStart();
        void onBack();
        void onFinish();
    }
}
