/*
 * Full-screen, non-cancelable dialog whose bottom panel slides up each time the dialog starts and
 * offers four buttons: picture, photo album, local avatar and cancel. A click slides the panel
 * down. When that animation ends, DismissAnimationListener calls onClick(int) with the clicked id,
 * which calls onResume, onPause, onStop or onStart on the ProfileCallback given to
 * setProfileListener, and then dismisses the dialog. Until a listener is set, a click only reaches
 * BaseDialog's handling and the panel stays put.
 */
package sg.bigo.game.profile.picture;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import sg.bigo.chickfight.R;
import sg.bigo.game.profile.callback.ProfileCallback;
import sg.bigo.game.ui.common.BaseDialog;

public class ProfileBottomChangeDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "ProfileBottomChangeDialog";
    private ProfileCallback mPhotoListener;
    private View mRootView;

    public static ProfileBottomChangeDialog instance() {
        return new ProfileBottomChangeDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both dimensions are MATCH_PARENT, so the dialog covers the screen; the visible panel is
        // moved on its own by the slide animations.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.dialog_profile_change_photo_bottom;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);

        // Neither back nor a touch outside closes the dialog. The only dismiss here is the one
        // after a button's slide-out, which needs a listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void bindView(@NonNull final View root) {
        // Kept because both slide animations run on the root view.
        mRootView = root;
        root.findViewById(R.id.profile_avatar_picture).setOnClickListener(this);
        root.findViewById(R.id.profile_avatar_photo_album).setOnClickListener(this);
        root.findViewById(R.id.profile_avatar_local_avatar).setOnClickListener(this);
        root.findViewById(R.id.profile_avatar_cancel).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The slide-in repeats whenever the fragment starts again, for example on returning from
        // another screen.
        slideToUp(mRootView);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean applyDialogAnim() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click, but the slide-out and the later action happen only
        // when a listener is set.
        super.onClick(v);

        if (mPhotoListener != null) {
            // The id is passed along because the action is chosen only after the slide-out ends.
            slideToDown(mRootView, v.getId());
        }
    }

    public void setProfileListener(ProfileCallback mProfileListener) {
        this.mPhotoListener = mProfileListener;
    }

    //将底部面板渐渐显出
    public void slideToUp(View v) {
        // Starts the view one full own height below its place and moves it up to its place over
        // 350 ms; fill-after keeps it at the end position.
        Animation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(350);
        slideIn.setFillAfter(true);
        slideIn.setFillEnabled(true);

        v.startAnimation(slideIn);
    }

    //将底部面板向下滑出
    public void slideToDown(View v, final int viewId) {
        // Moves the view down by its own full height over 200 ms and holds it there, so it stays
        // hidden until the dismiss.
        Animation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideOut.setDuration(200);
        slideOut.setFillAfter(true);
        slideOut.setFillEnabled(true);

        v.startAnimation(slideOut);
        // The listener is added after startAnimation, which only schedules the animation, so the
        // end callback still arrives.
        slideOut.setAnimationListener(new DismissAnimationListener(this, viewId));
    }

    /**
     * Called from DismissAnimationListener after the slide-out. mPhotoListener is used without a
     * check because, in this file, slideToDown is called only from onClick(View) after a non-null
     * check. An unknown id does nothing, but the dialog is still dismissed.
     */
    void onClick(int viewId) {
        switch (viewId) {
            case R.id.profile_avatar_picture:
                mPhotoListener.onResume();
                break;
            case R.id.profile_avatar_photo_album:
                mPhotoListener.onPause();
                break;
            case R.id.profile_avatar_local_avatar:
                mPhotoListener.onStop();
                break;
            case R.id.profile_avatar_cancel:
                mPhotoListener.onStart();
                break;
            default:
                break;
        }
    }
}
