/*
 * Bottom sheet with four avatar actions: camera, album, local avatar and cancel. It slides up when
 * it starts. A tap slides it down, and when that slide ends SlideDownEndListener calls
 * onClick(int) to pass the choice to the ProfileCallback, then dismisses the sheet. The listener
 * must be set through setProfileListener before any tap, because a tap with no listener starts no
 * slide and so neither forwards the choice nor dismisses the sheet.
 */
package sg.bigo.game.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import sg.bigo.chickfight.R;
import sg.bigo.game.profile.callback.ProfileCallback;
import sg.bigo.game.ui.common.BaseDialog;

public class ProfileBottomChangeDialog extends BaseDialog implements View.OnClickListener {

    private final static String TAG = "ProfileBottomChangeDialog";
    private ProfileCallback mPhotoListener;

    private View mRootView;


    /**
     * The callback is not stored in the arguments, so setProfileListener has to be called after
     * each creation.
     */
    public static ProfileBottomChangeDialog instance() {
        ProfileBottomChangeDialog dialog = new ProfileBottomChangeDialog();
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_profile_change_photo_bottom;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // The back key and outside touches can't close the sheet, so it closes through the
        // slide-down path after a button tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void bindView(@NonNull View view) {
        mRootView = view;
        View camera = view.findViewById(R.id.profile_avatar_picture);
        camera.setOnClickListener(this);
        View album = view.findViewById(R.id.profile_avatar_photo_album);
        album.setOnClickListener(this);
        View avatar = view.findViewById(R.id.profile_avatar_local_avatar);
        avatar.setOnClickListener(this);
        View cancel = view.findViewById(R.id.profile_avatar_cancel);
        cancel.setOnClickListener(this);
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart, so the root view bound in bindView already exists. The view moves
        // up from one full own height below its place to its resting position.
        slideToUp(mRootView);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    @Override
    protected boolean applyDialogAnim() {
        // The base dialog's animation flag is off here; all movement comes from the two hand-run
        // slides.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // With no listener set, the tap only reaches the base class handler.
        if (mPhotoListener != null) {
            slideToDown(mRootView, view.getId());
        }
    }

    public void setProfileListener(ProfileCallback listener) {
        mPhotoListener = listener;
    }

    public void slideToUp(View view) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(350);
        // The slide-in lasts 350 ms, and fill-after keeps the view where the animation ends.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
    }

    public void slideToDown(View view, int id) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // The slide-out moves the view down one full own height in 200 ms. The callback and
        // dismissal happen only when it ends.
        slide.setDuration(200);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new SlideDownEndListener(this, id));
    }

    /**
     * Each button id maps to one ProfileCallback method: camera to onResume, album to onPause,
     * local avatar to onStop and cancel to onStart; any other id does nothing. This relies on
     * mPhotoListener being non-null, which the tap path checks before starting the slide.
     */
    void onClick(int id) {
        switch (id) {
            case R.id.profile_avatar_picture:
                //select photo by camera
                mPhotoListener.onResume();
                break;
            case R.id.profile_avatar_photo_album:
                //select avatar from album
                mPhotoListener.onPause();
                break;
            case R.id.profile_avatar_local_avatar:
                //select local avatar
                mPhotoListener.onStop();
                break;
            case R.id.profile_avatar_cancel:
                //cancel
                mPhotoListener.onStart();
                break;
        }
    }
}
