/*
 * Passes useAlpha to the base touch listener and turns every click on the change-photo text into
 * the dialog's onAvatarChangeClick.
 */
package sg.bigo.game.profile.picture;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class ChangePhotoTouchListener extends ButtonTouchListener {
    final ProfileAvatarDialog avatarDialog;

    ChangePhotoTouchListener(ProfileAvatarDialog avatarDialog, boolean useAlpha) {
        super(useAlpha);
        this.avatarDialog = avatarDialog;
    }

    @Override
    public void onClick(View v) {
        avatarDialog.onAvatarChangeClick();
    }
}
