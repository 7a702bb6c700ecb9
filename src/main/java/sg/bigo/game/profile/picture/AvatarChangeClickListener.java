/*
 * Forwards clicks to the owning AvatarDisplayDialog's onAvatarChangeClick. The ButtonTouchListener
 * superclass is built with the given animate flag.
 */
package sg.bigo.game.profile.picture;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class AvatarChangeClickListener extends ButtonTouchListener {
    final AvatarDisplayDialog dialog;

    AvatarChangeClickListener(AvatarDisplayDialog dialog, boolean animate) {
        super(animate);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onAvatarChangeClick();
    }
}
