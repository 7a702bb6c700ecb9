/*
 * Handles the Boolean result of a task for the owning AvatarDisplayDialog. True calls
 * selectPhoto(1), false shows the banned-tips dialog through the dialog's child fragment manager,
 * and errors are ignored.
 */
package sg.bigo.game.profile.picture;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.utils.DialogFactory;
import sg.bigo.game.utils.lifecycle.TaskObserver;

class AlbumSelectCallback extends TaskObserver<Boolean> {
    final AvatarDisplayDialog dialog;

    AlbumSelectCallback(AvatarDisplayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Boolean allowed) {
        // The Boolean is unboxed here, so the task must deliver a non-null value.
        if (allowed) {
            dialog.selectPhoto(1);
        } else {
            DialogFactory.createDialog(ResourceUtils.getString(R.string.avatar_select_banned_tips))
                    .show(dialog.getChildFragmentManager(), "dialog_user_avatar_banned_tips");
        }
    }

    @Override
    public void onError(Throwable error) {
    }
}
