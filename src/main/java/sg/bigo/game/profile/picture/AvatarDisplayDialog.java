/*
 * Full-screen viewer for one user's avatar, built from a uid and URL passed in arguments. When
 * that uid is the logged-in user's, a change-photo control opens ProfileBottomChangeDialog. The
 * camera and album paths check the network and, through canSelectPhoto, whether the avatar is
 * banned. selectPhoto then checks login and runtime permissions before SelectPhotoHelper starts
 * the camera or the picker. While open, the viewer listens on the local bus, and taps on the
 * picture or the background close it.
 */
package sg.bigo.game.profile.picture;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.easypermissions.AppSettingsDialog;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.easypermissions.PermissionRequest;
import sg.bigo.game.profile.ProfileBottomChangeDialog;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.storage.StorageUtils;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.LoginTipsHelper;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.game.utils.lifecycle.TaskObserver;
import sg.bigo.game.widget.picture.PhotoView;
import sg.bigo.log.LevelLogFacade;

public class AvatarDisplayDialog extends BaseDialog implements EventBus.Subscriber {
    private static final String TAG = "ProfileAvatarDialog";

    /**
     * Argument keys for the shown user's uid and avatar URL, written by instance and read in
     * initArgs.
     */
    private static String KEY_USER_UID = "key_user_uid";
    private static String KEY_USER_AVATAR = "key_user_avatar";

    /**
     * Permission request codes
     */
    private static final int REQ_CODE_PERMISSION_CAMERA = 1001;
    /**
     * The two request codes tell the album request apart from the camera request in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_PERMISSION_ALBUM = 1002;

    /**
     * ProfileViewModel
     */
    private ProfileViewModel mModel;

    /**
     * Root View
     */
    private ConstraintLayout mRootView;

    /**
     * Profile Avatar
     */
    private AvatarView mProfilePreviewAvatar;

    /**
     * Photo
     */
    PhotoView mPhotoView;

    /**
     * Change Photo
     */
    private TextView mAvatarChangePhotoTv;
    private View mShadow;

    /**
     * Permission
     */
    private boolean mCameraPermissions;
    /**
     * Each flag is set just before a request, to whether that permission was not yet permanently
     * denied. After a denial, the settings dialog opens only when the flag is false, meaning the
     * permission was already permanently denied before this request. So a first "don't ask again"
     * denial shows nothing, and the next attempt opens settings.
     */
    private boolean mAlbumPermissions;

    /**
     * Stays 0 until initArgs reads the argument. It is compared with the logged-in uid to decide
     * whether editing is offered.
     */
    private int mUserUid = 0;
    String mUserAvatar;
    Bitmap mTempBitmap;


    ButtonTouchListener buttonTouchListener = new AvatarChangeClickListener(this, true);


    /**
     * Uid and URL go into fragment arguments, so they come back when the system recreates the
     * dialog.
     */
    public static AvatarDisplayDialog instance(int uid, String url) {
        AvatarDisplayDialog dialog = new AvatarDisplayDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_USER_UID, uid);
        bundle.putString(KEY_USER_AVATAR, url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A FullScreenDialog with the full-screen style replaces the default dialog window.
        return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        super.onCreate(savedInstanceState);
        // The view model is scoped to this dialog fragment.
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // The first three actions reload own info while the own avatar is shown, and the last one
        // closes the dialog. The subscription is removed in onDismiss.
        BusProvider.getLocalBus().subscribe(this, "sg.bigo.chickfight.action.USER_INFO_REGISTERED",
                "sg.bigo.chickfight.action.FETCHED_FB_PROFILE",
                "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE",
                "sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE");
        initArgs();
    }


    private void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the uid stays 0 and the avatar stays null, which shows the default
            // picture.
            mUserUid = bundle.getInt(KEY_USER_UID);
            mUserAvatar = bundle.getString(KEY_USER_AVATAR);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_profile_avatar_preview;
    }

    @Override
    public void bindView(@NonNull View view) {
        mRootView = view.findViewById(R.id.root_view);
        mRootView.setOnClickListener((v) -> {
            // The isAdded check keeps a dismiss from running after the fragment has left its
            // activity.
            if (isAdded()) {
                dismiss();
            }
        });

        mProfilePreviewAvatar = view.findViewById(R.id.profile_preview_avatar);

        mAvatarChangePhotoTv = view.findViewById(R.id.profile_avatar_change_photo_tv);
        mAvatarChangePhotoTv.setOnTouchListener(buttonTouchListener);

        mPhotoView = view.findViewById(R.id.photo_view);
        mPhotoView.enable();
        mPhotoView.setOnClickListener((v) -> {
            if (isAdded()) {
                dismiss();
            }
        });
        mShadow = view.findViewById(R.id.shadow);
    }


    @Override
    public void setView() {
        super.setView();
        boolean showAvatar = false;
        // Editing and the shadow appear only when the viewer shows the logged-in user's own
        // avatar.
        if (mUserUid == UserCenter.getInstance().getCurrentUser().getUid()) {
            showAvatar = true;
        }
        showAvatarChangeView(showAvatar);
        mShadow.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        mRootView.setBackgroundColor(getResources().getColor(R.color.black));
        loadPicture();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle args) {
        LevelLogFacade.info(TAG, action);
        switch (action) {
            case "sg.bigo.chickfight.action.USER_INFO_REGISTERED":
            case "sg.bigo.chickfight.action.FETCHED_FB_PROFILE":
            case "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE":
                if (mUserUid == UserCenter.getInstance().getCurrentUser().getUid()) {
                    loadData();
                }
                break;
            case "sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE":
                dismiss();
                break;
        }
    }


    private void loadData() {
        LevelLogFacade.debug(TAG, "load data");
        // The observer is built with this dialog. A null result is ignored, so the current picture
        // stays.
        mModel.fetchSelfInfo().continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                if (userExtraInfo != null) {
                    mUserAvatar = userExtraInfo.avatar;
                    loadPicture();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LevelLogFacade.error(TAG, "getSelfUserInfo failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Picks one of three displays. An empty URL sets the default drawable on the photo view
     * without changing visibility. A URL that LocalAvatarUtils recognises shows the AvatarView
     * instead. Any other URL makes Fresco fetch and decode the image, and the result is handed to
     * AvatarBitmapSubscriber on the calling thread.
     */
    final void loadPicture() {
        if (TextUtils.isEmpty(mUserAvatar)) {
            mPhotoView.setImageResource(R.drawable.ic_profile_default_avatar);
        } else if (LocalAvatarUtils.isLocalAvatar(mUserAvatar)) {
            mPhotoView.setVisibility(View.GONE);
            mProfilePreviewAvatar.setVisibility(View.VISIBLE);
            mProfilePreviewAvatar.setImageUrl(mUserAvatar);
        } else {
            mPhotoView.setVisibility(View.VISIBLE);
            mProfilePreviewAvatar.setVisibility(View.GONE);

            // Any exception while building or starting the request, such as a missing activity, is
            // only printed. The photo view is then left visible with its current content.
            try {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUserAvatar)).build();
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getActivity().getApplicationContext())
                        .subscribe(new AvatarBitmapSubscriber(this), com.facebook.common.executors.CallerThreadExecutor.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    final void onAvatarChangeClick() {
        // The change control stays hidden while the bottom sheet is open; the sheet's choices
        // arrive through AvatarDisplayActions.
        showAvatarChangeView(false);
        ProfileBottomChangeDialog changeDialog = ProfileBottomChangeDialog.instance();
        changeDialog.setProfileListener(new AvatarDisplayActions(this));
        changeDialog.show(getChildFragmentManager(), TAG);
    }

    final void showAvatarChangeView(boolean show) {
        mAvatarChangePhotoTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void changePhotoByCamera() {
        // Both source methods stop with a network-error toast when LinkdHelper reports no
        // connection. Otherwise they report the action (1 for camera, 2 for album) and run
        // canSelectPhoto with a callback for that source.
        if (!LinkdHelper.isConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
        } else {
            ProfileEventReporter.reportProfileActionAlt(1);
            canSelectPhoto(new PhotoSelectCallback(AvatarDisplayDialog.this));
        }
    }

    final void changePhotoByAlbum() {
        if (!LinkdHelper.isConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
        } else {
            ProfileEventReporter.reportProfileActionAlt(2);
            canSelectPhoto(new AlbumSelectCallback(AvatarDisplayDialog.this));
        }
    }

    /**
     * Waits for the proto layer, then checks login; the tips callback reports extra action 1. Type
     * 0 leads to the camera permission check and type 1 to the storage check; any other value does
     * nothing.
     */
    final void selectPhoto(int type) {
        SafeRunner.runWhenProtoReady(() -> {
            if (LoginTipsHelper.checkLoginOrShowTips(getChildFragmentManager(), () -> {
                ProfileEventReporter.reportProfileActionExtra(1);
                return false;
            })) {
                // logged in
                if (type == 0) {
                    checkCameraPermission();
                } else if (type == 1) {
                    checkStoragePermission();
                }
            }
        });
    }


    private void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            selectFromAlbum();
        } else {
            // Read before the request, because afterwards a fresh "don't ask again" could not be
            // told apart from an earlier one.
            mAlbumPermissions = !EasyPermissions.permissionPermanentlyDenied(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(AvatarDisplayDialog.this, REQ_CODE_PERMISSION_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .build());
        }
    }

    private void checkCameraPermission() {
        // The camera path needs both the camera and storage permissions, but only the camera
        // permission's permanence is recorded.
        if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takeFromCamera();
        } else {
            mCameraPermissions = !EasyPermissions.permissionPermanentlyDenied(getActivity(), Manifest.permission.CAMERA);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(AvatarDisplayDialog.this, REQ_CODE_PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .build());
        }
    }

    private void selectFromAlbum() {
        // Without mounted external storage the request only logs, and the user sees no message.
        if (!StorageUtils.isExternalStorageMounted()) {
            LevelLogFacade.debug(TAG, "Unable to take photo. Please check your SD card.");
        } else {
            SelectPhotoHelper.pickPhoto(getActivity());
        }
    }

    private void takeFromCamera() {
        SelectPhotoHelper.takePhoto(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_PERMISSION_ALBUM: {
                // Only the first grant result is read, since this request asks for a single
                // permission.
                if ((grantResults.length > 0 )&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    selectFromAlbum();
                } else {
                    // Settings open only if the permission was already permanently denied before
                    // this request and still is.
                    if (!mAlbumPermissions) {
                        // Never Ask Again
                        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new AppSettingsDialog.Builder(this)
                                    .build()
                                    .show();
                        }
                    }
                }
            }
            break;
            case REQ_CODE_PERMISSION_CAMERA: {
                // For the camera request, both CAMERA and WRITE_EXTERNAL_STORAGE must be granted.
                if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takeFromCamera();
                } else {
                    // Same settings rule as the album case, keyed on the camera permission only.
                    if (!mCameraPermissions) {
                        // Never Ask Again
                        if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                            new AppSettingsDialog.Builder(this)
                                    .build()
                                    .show();
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Decides whether a new photo may be chosen; an own avatar marked as banned yields false. When
     * task.isFaulted() holds, a network-error toast is also shown.
     */
    public void canSelectPhoto(TaskObserver<Boolean> callback) {
        // Cancelled or null results also give false, without a toast. The callback always runs on
        // the UI thread.
        bolts.TaskCompletionSource<Boolean> tcsOut = new bolts.TaskCompletionSource<>();
        UserInfoLet.getMyUserInfo().continueWithTask((task) -> {
            if ((task.isFaulted())
                    || (task.isCancelled())
                    || (task.getResult() == null)) {
                if (task.isFaulted()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                }
                tcsOut.setResult(Boolean.valueOf(false));
                return tcsOut.getTask();
            }
            UserExtraInfo extraInfo = task.getResult();
            if ((extraInfo != null) && extraInfo.isAvatarBanned()) {
                tcsOut.setResult(Boolean.valueOf(false));
            } else {
                tcsOut.setResult(Boolean.valueOf(true));
            }
            return tcsOut.getTask();
        }).continueWith(callback, bolts.Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        BusProvider.getLocalBus().unsubscribe(this);
    }
}
