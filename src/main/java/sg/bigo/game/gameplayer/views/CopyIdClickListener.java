/*
 * Copies the player's short id from the player info dialog to the system clipboard and confirms
 * with a toast when the copy button is clicked.
 */
package sg.bigo.game.gameplayer.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.ui.common.ButtonTouchListener;

class CopyIdClickListener extends ButtonTouchListener {

    final PlayerInfoDialog playerInfoDialog;

    CopyIdClickListener(PlayerInfoDialog playerInfoDialog) {
        this.playerInfoDialog = playerInfoDialog;
    }

    @Override
    public void onClick(View v) {
        // A null or empty short id skips both the copy and the toast, so the clipboard is left
        // untouched.
        if (!TextUtils.isEmpty(playerInfoDialog.mShortId)) {
            ClipboardManager clipboardManager = (ClipboardManager) playerInfoDialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label and carries just the id as plain text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, playerInfoDialog.mShortId));
            ToastUtils.showToast(ResourceUtils.getString(R.string.str_id_replicated));
        }
    }
}
