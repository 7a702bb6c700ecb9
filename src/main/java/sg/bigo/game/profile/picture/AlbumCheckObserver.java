/*
 * Receives the ban check result from canSelectPhoto for the album option. True moves on to
 * selectPhoto with ALBUM, where the login and the storage permission are checked next. False shows
 * the banned-tips dialog under the avatar dialog's child fragment manager.
 */
package sg.bigo.game.profile.picture;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.utils.DialogFactory;
import sg.bigo.game.utils.lifecycle.ResultObserver;

class AlbumCheckObserver extends ResultObserver<Boolean> {
    final AvatarOptionListener listener;

    AlbumCheckObserver(AvatarOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            listener.dialog.selectPhoto(ProfileAvatarDialog.Type.ALBUM);
        } else {
            DialogFactory.createDialog(ResourceUtils.getString(R.string.avatar_select_banned_tips))
                    .show(listener.dialog.getChildFragmentManager(), "dialog_user_avatar_banned_tips");
        }
    }

    @Override
    public void onError(Throwable t) {
    }
}
