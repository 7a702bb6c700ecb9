/*
 * Shows the avatar full screen and can start an avatar change. Arguments carry the user info and
 * an editable flag; setView uses the flag for the button, the shadow and the background, and
 * loadPicture draws the avatar either in an AvatarView or, through Fresco, in a PhotoView. A
 * change goes from a button click to the bottom sheet, AvatarOptionListener, the canSelectPhoto
 * ban check, a check observer, selectPhoto, a login check and a runtime permission request, and
 * ends at the camera or gallery helper. Local bus events reload self info or close the dialog; the
 * registration made in onCreate is undone in onDismiss.
 */
package sg.bigo.game.profile.picture;

import android.Manifest;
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
import android.widget.TextView;

import bolts.TaskCompletionSource;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.common.AppState;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.account.LoginTipsDialog;
import sg.bigo.game.easypermissions.AppSettingsDialog;
import sg.bigo.game.easypermissions.EasyPermissions;
import sg.bigo.game.easypermissions.PermissionRequest;
import sg.bigo.game.network.NetworkErrorDialog;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.stats.ProfileEventReporter;
import sg.bigo.game.storage.StorageUtils;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.ui.views.image.util.AvatarUrlUtils;
import sg.bigo.game.usersystem.UserInfoHolder;
import sg.bigo.game.usersystem.info.UserExtraInfoManager;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.game.utils.lifecycle.ResultObserver;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.widget.picture.PhotoView;
import sg.bigo.log.Logger;

/**
 * Show large size user avatar
 * Actions:
 * tap on avatar: cancel preview
 * tap on 'change photo': select picture
 */
public final class ProfileAvatarDialog extends BaseDialog implements EventBus.Subscriber {
    /**
     * Used both as the log tag and as the fragment tag for child dialogs.
     */
    static String TAG = "ProfileAvatarDialog";
    private static String KEY_USER_INFO = "key_user_info";
    private static String KEY_CHANGE_PHOTO = "key_change_photo";

    /**
     * The two codes differ so that onRequestPermissionsResult can tell the camera request from the
     * album request.
     */
    private static final int REQ_CODE_PERMISSION_CAMERA = 1001;
    private static final int REQ_CODE_PERMISSION_ALBUM = 1002;

    /**
     * Both values go into the arguments Bundle, so initArgs reads them back in onCreate, also when
     * the framework recreates the fragment.
     */
    public static ProfileAvatarDialog instance(UserExtraInfo userInfo, boolean editable) {
        ProfileAvatarDialog dialog = new ProfileAvatarDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_USER_INFO, userInfo);
        args.putBoolean(KEY_CHANGE_PHOTO, editable);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Package-visible so that AvatarOptionListener can read the avatar URL. It is replaced by
     * loadData when self info changes, and it stays null if there were no arguments.
     */
    @Nullable
    UserExtraInfo mUserInfo;
    private ConstraintLayout mRootView;
    private AvatarView mProfilePreviewAvatar;
    private TextView mAvatarChangePhotoTv;
    private View mShadow;

    /**
     * Read from the arguments; it stays false when there are none, so the dialog is then only a
     * preview.
     */
    private boolean mIsChangePhoto;

    private ProfileViewModel mModel;
    /**
     * Each flag is set just before its permission request: true if that permission was not yet
     * counted as permanently denied. onRequestPermissionsResult reads it to decide on the settings
     * dialog.
     */
    private boolean mCameraPermissions;
    private boolean mAlbumPermissions;

    Bitmap mTempBitmap;
    // photo view
    PhotoView mPhotoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setWidth(-1);
        setHeight(-1);
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this dialog and supplies the self user info for loadData.
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        // The three profile-update actions make onBusEvent reload the data, and the close action
        // dismisses the dialog.
        BusProvider.getLocalBus().register(this,
                "sg.bigo.chickfight.action.USER_INFO_REGISTERED",
                "sg.bigo.chickfight.action.FETCHED_FB_PROFILE",
                "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE",
                "sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE");

        initArgs();
    }

    private void initArgs() {
        Bundle args = getArguments();
        // Without arguments, mUserInfo stays null, so loadPicture falls back to the default image.
        if (args != null) {
            mUserInfo = args.getParcelable(KEY_USER_INFO);
            mIsChangePhoto = args.getBoolean(KEY_CHANGE_PHOTO);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_profile_avatar_preview;
    }

    @Override
    public void bindView(@NonNull View dialogView) {
        // view found
        mRootView = dialogView.findViewById(R.id.root_view);
        // A tap on the background closes the preview; the isAdded check makes a tap after
        // detachment do nothing.
        mRootView.setOnClickListener(v -> {
            if (isAdded()) {
                dismiss();
            }
        });
        mProfilePreviewAvatar = dialogView.findViewById(R.id.profile_preview_avatar);
        mAvatarChangePhotoTv = dialogView.findViewById(R.id.profile_avatar_change_photo_tv);
        // buttonTouchListener is a field initializer, so it already exists when bindView runs.
        mAvatarChangePhotoTv.setOnTouchListener(buttonTouchListener);
        mPhotoView = dialogView.findViewById(R.id.photo_view);
        mPhotoView.enable();
        // A tap on the photo itself also closes the preview, with the same isAdded guard.
        mPhotoView.setOnClickListener(v -> {
            if (isAdded()) {
                dismiss();
            }
        });
        mShadow = dialogView.findViewById(R.id.shadow);
    }

    @Override
    public void setView() {
        super.setView();

        // set value for view
        showAvatarChangeView(mIsChangePhoto);
        // Editable mode gets the shadow and a solid black background; preview-only mode has no
        // shadow and uses black80.
        mShadow.setVisibility(mIsChangePhoto ? View.VISIBLE : View.GONE);
        mRootView.setBackgroundColor(mIsChangePhoto ? getResources().getColor(R.color.black)
                : getResources().getColor(R.color.black80));
        // This must run after bindView, because loadPicture writes to mPhotoView and
        // mProfilePreviewAvatar.
        loadPicture();
    }

    @Override
    public void initPresenter() {

    }

    ButtonTouchListener buttonTouchListener = new ChangePhotoTouchListener(this, true);

    @Override
    public void onBusEvent(String action, @Nullable Bundle extra) {
        Logger.d(TAG, action);
        // Actions not listed here are ignored.
        switch (action) {
            case "sg.bigo.chickfight.action.MY_USER_INFO_UPDATE":
            case "sg.bigo.chickfight.action.USER_INFO_REGISTERED":
            case "sg.bigo.chickfight.action.FETCHED_FB_PROFILE":
                loadData();
                break;
            case "sg.bigo.chickfight.action.ACTION_PRIVATE_AVATAR_CLOSE":
                dismiss();
                break;
        }
    }

    private void loadData() {
        Logger.i(TAG, "load data");
        mModel.getSelfUserInfo().continueWith(new LifecycleTaskObserver<UserExtraInfo>(this) {
            @Override
            public void onSuccess(UserExtraInfo userInfo) {
                // A null result keeps the current info and picture; a failure is only logged.
                if (userInfo != null) {
                    mUserInfo = userInfo;
                    loadPicture();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "getSelfUserInfo failed: " + e.getMessage());
            }
        });
    }

    final void loadPicture() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatar)) {
            // AvatarUrlUtils picks the view for this URL; the other view is hidden, so only one of
            // the two is visible.
            if (AvatarUrlUtils.shouldUseAvatarView(mUserInfo.avatar)) {
                mPhotoView.setVisibility(View.GONE);
                mProfilePreviewAvatar.setVisibility(View.VISIBLE);
                mProfilePreviewAvatar.setImageUrl(mUserInfo.avatar);
            } else {
                mPhotoView.setVisibility(View.VISIBLE);
                mProfilePreviewAvatar.setVisibility(View.GONE);
                try {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUserInfo.avatar)).build();
                    // The decoded image goes to AvatarImageSubscriber; CallerThreadExecutor runs
                    // its callbacks on whichever thread delivers the result.
                    Fresco.getImagePipeline()
                            .fetchDecodedImage(request, getActivity().getApplicationContext())
                            .subscribe(new AvatarImageSubscriber(this), com.facebook.common.executors.CallerThreadExecutor.getInstance());
                } catch (Exception ex) {
                    // Any exception from parsing, building or subscribing is printed, and the
                    // picture is left unloaded.
                    ex.printStackTrace();
                }
            }
        } else {
            // With no user info or an empty URL, the default drawable is set on mPhotoView without
            // changing which view is visible.
            mPhotoView.setImageResource(R.drawable.ic_profile_default_avatar);
        }
    }

    final void onAvatarChangeClick() {
        // The button stays hidden while the sheet is open; every AvatarOptionListener callback
        // shows it again.
        showAvatarChangeView(false);
        sg.bigo.game.profile.ProfileBottomChangeDialog dialog = sg.bigo.game.profile.ProfileBottomChangeDialog.instance();
        dialog.setProfileListener(new AvatarOptionListener(this));
        dialog.show(getChildFragmentManager(), TAG);
    }

    final void showAvatarChangeView(boolean editable) {
        mAvatarChangePhotoTv.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    enum Type {
        CAMERA,
        ALBUM
    }

    final void selectPhoto(final Type type) {
        // Posted to the main thread because this work shows dialogs and requests permissions.
        MainThreadUtils.runOnMainThread(() -> {
            // Only login type 1 goes on to the permission checks; any other type gets the login
            // prompt instead.
            if (UserInfoHolder.getInstance().getAccountInfo().getLoginType() == 1) {
                if (type == Type.CAMERA) {
                    checkCameraPermission();
                } else if (type == Type.ALBUM) {
                    checkStoragePermission();
                }
            } else {
                fbLoginPromptDialog();
            }
        });

    }

    /**
     * The login callback only reports an event and returns false.
     */
    private void fbLoginPromptDialog() {
        new LoginTipsDialog()
                .setLoginTipsContent(getString(R.string.str_profile_fb_login))
                .setLoginCallback(() -> {
                    ProfileEventReporter.reportProfileActionExtra(1);
                    return false;
                })
                .show(getChildFragmentManager(), TAG);
    }

    private void checkStoragePermission() {
        /*
          if has no permission:
            1. it's the first time ask permission, then request
            2. has asked permission once, but user doesn't choose "don't ask again", then request
            3. user choose "don't ask again", jump to settings.
         */
        if (!EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The flag records the permanent-denial state before the request, so the result
            // handler can compare it with the state after.
            mAlbumPermissions = !EasyPermissions.permissionPermanentlyDenied(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this,
                    REQ_CODE_PERMISSION_ALBUM, Manifest.permission.WRITE_EXTERNAL_STORAGE).build());
        } else {
            selectFromAlbum();
        }
    }

    private void checkCameraPermission() {
        if (!EasyPermissions.hasPermissions(AppState.getAppContext(),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Both permissions are requested, but only the state of CAMERA is recorded in the
            // flag.
            mCameraPermissions = !EasyPermissions.permissionPermanentlyDenied(getActivity(), Manifest.permission.CAMERA);
            PermissionRequest.Builder builder =
                    new PermissionRequest.Builder(this, REQ_CODE_PERMISSION_CAMERA,
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            takeFromCamera();
        }
    }

    private void selectFromAlbum() {
        // Without mounted external storage the gallery is not opened; the only trace is a log
        // line.
        if (!StorageUtils.isExternalStorageMounted()) {
            Logger.i(TAG, "Unable to take photo. Please check your SD card.");
            return;
        }
        SelectPhotoHelper.openGallery(getActivity());
    }

    private void takeFromCamera() {
        SelectPhotoHelper.openCamera(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_PERMISSION_ALBUM:
                // The album result reads grantResults[0], the only permission requested; a null or
                // empty array counts as denied.
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectFromAlbum();
                } else {
                    // The settings dialog appears only if the permission already counted as
                    // permanently denied before the request (flag false) and still does. If the
                    // flag was true, a denial shows nothing.
                    if (!mAlbumPermissions && EasyPermissions.permissionPermanentlyDenied(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AppSettingsDialog.Builder(this).build().show();
                    }
                }
                break;
            case REQ_CODE_PERMISSION_CAMERA:
                // The camera result checks both permissions directly instead of reading
                // grantResults, so both must now be held.
                if (EasyPermissions.hasPermissions(AppState.getAppContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takeFromCamera();
                } else {
                    // Same settings rule as for the album, judged on CAMERA only.
                    if (!mCameraPermissions && EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                        new AppSettingsDialog.Builder(this).build().show();
                    }
                }
            default:
                break;
        }
    }

    private void doLogin() {
        // Without network a NetworkErrorDialog is shown and no login starts.
        if (NetworkUtils.isNetworkAvailable()) {
            fbLogin();
        } else {
            new NetworkErrorDialog().show(getChildFragmentManager(), "network_error");
        }
    }

    private void fbLogin() {
        // The auth outcome comes back through AvatarAuthCallback into processAuthStageSucceed or
        // processAuthStageError.
        UserInfoHolder.getInstance().login(getActivity(), "1", new AvatarAuthCallback(this));
    }

    final void processAuthStageSucceed(int stage) {
    }

    final void processAuthStageError(int stage, Map<String, Object> params) {
        // Only stage 2 errors whose params contain resCode are handled; any other call returns
        // silently.
        if (params == null || !params.containsKey("resCode") || stage != 2) {
            return;
        }
        // The resCode value is cast to int, so it must be stored as an Integer.
        int resCode = (int) params.get("resCode");
        switch (resCode) {
            // Codes 13 and 415 both show the connection-failure toast; 401 shows the token-invalid
            // text with "facebook" in both placeholders; any other code shows nothing.
            case 13:
            case 415:
                //network error
                ToastUtils.showToastResId(R.string.failed_to_connect_to_server, 1);
                break;
            case 401:
                ToastUtils.showToast(Strings.formatResource(R.string.third_part_token_invalid,
                        new Object[]{"facebook", "facebook"}));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches self info and turns it into a Boolean for the observer. The answer is false on a
     * fault, a cancel or a null result, false when the avatar is banned, and true otherwise.
     * UI_THREAD_EXECUTOR delivers the task to the observer on the UI thread.
     */
    public void canSelectPhoto(ResultObserver<Boolean> observer) {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        UserExtraInfoManager.getInstance()
                .fetchSelfInfo(updateExtraInfoResult -> {
                    if (updateExtraInfoResult.isFaulted() || updateExtraInfoResult.isCancelled() || updateExtraInfoResult.getResult() == null) {
                        //network error
                        if (updateExtraInfoResult.isFaulted()) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                        }
                        source.setResult(false);
                        return source.getTask();
                    }

                    UserExtraInfo userExtraInfo = updateExtraInfoResult.getResult();
                    if(userExtraInfo != null && userExtraInfo.isAvatarBanned()) {
                        source.setResult(false);
                    } else {
                        source.setResult(true);
                    }
                    return source.getTask();
                }).continueWith(observer, bolts.Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This matches the register call in onCreate, so the bus stops delivering events to a
        // dismissed dialog.
        BusProvider.getLocalBus().unregister(this);
    }
}
