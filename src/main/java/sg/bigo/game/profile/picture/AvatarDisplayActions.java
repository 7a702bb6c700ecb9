/*
 * Maps the four ProfileCallback methods onto actions of the owning AvatarDisplayDialog. onResume
 * starts a camera change, onPause an album change, onStop reports an event and may open the local
 * avatar picker, and onStart adds nothing. Every method ends with showAvatarChangeView(true).
 */
package sg.bigo.game.profile.picture;

import android.text.TextUtils;

import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.profile.callback.ProfileCallback;
import sg.bigo.game.stats.ProfileEventReporter;

class AvatarDisplayActions implements ProfileCallback {
    final AvatarDisplayDialog dialog;

    AvatarDisplayActions(AvatarDisplayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResume() {
        dialog.changePhotoByCamera();
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onStart() {
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onPause() {
        dialog.changePhotoByAlbum();
        dialog.showAvatarChangeView(true);
    }

    @Override
    public void onStop() {
        ProfileEventReporter.reportProfileActionAlt(3);
        // The picker opens, with request code 1006, only when the dialog holds a non-empty avatar
        // string. The event is reported either way.
        if (!TextUtils.isEmpty(dialog.mUserAvatar)) {
            AppNavigator.openLocalAvatarPicker(dialog.getActivity(), dialog.mUserAvatar, 1006);
        }
        dialog.showAvatarChangeView(true);
    }
}
