/*
 * Receives the choice made in the bottom change sheet and routes it back to the avatar dialog.
 * Camera and album first need network; with it, they report an action event and ask the dialog
 * whether the avatar is banned, passing an observer that fixes the photo source. The local option
 * opens the picker on the current avatar URL when there is one. Each branch ends by showing the
 * change-photo button again, which onAvatarChangeClick hid.
 */
package sg.bigo.game.profile.picture;

import android.text.TextUtils;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.avatar.LocalAvatarPicker;
import sg.bigo.game.profile.listener.ProfilePhotoListener;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.stats.ProfileEventReporter;

class AvatarOptionListener implements ProfilePhotoListener {
    final ProfileAvatarDialog dialog;

    AvatarOptionListener(ProfileAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCameraSelected() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
        } else {
            ProfileEventReporter.reportProfileActionAlt(1);
            dialog.canSelectPhoto(new CameraCheckObserver(this));
        }
        // Runs even when there is no network, so the button comes back after the error toast.
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onAlbumSelected() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
        } else {
            ProfileEventReporter.reportProfileActionAlt(2);
            dialog.canSelectPhoto(new AlbumCheckObserver(this));
        }
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onLocalAvatarSelected() {
        ProfileEventReporter.reportProfileActionAlt(3);

        if (dialog.mUserInfo != null && !TextUtils.isEmpty(dialog.mUserInfo.avatar)) {
            LocalAvatarPicker.open(dialog.getActivity(), dialog.mUserInfo.avatar);
        }
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onCancelSelected() {
        dialog.showAvatarChangeView(true);
    }
}
