/*
 * Profile-screen button listener that copies a short id to the clipboard as plain text, then shows
 * a confirmation toast.
 */
package sg.bigo.game.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.ui.common.ButtonTouchListener;

class CopyIdClickListener extends ButtonTouchListener {
    final ProfileActivity activity;

    CopyIdClickListener(ProfileActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes shortid from mMyUserInfo first and falls back to mDefaultInfo; if both are null,
        // the empty string is copied.
        String id = "";
        if (activity.mMyUserInfo != null) {
            id = String.valueOf(activity.mMyUserInfo.shortid);
        } else if (activity.mDefaultInfo != null) {
            id = String.valueOf(activity.mDefaultInfo.shortid);
        }
        // The clip label is null, so only the text is placed on the clipboard.
        clip.setPrimaryClip(ClipData.newPlainText(null, id));
        ToastUtils.showToast(ResourceUtils.getString(R.string.str_id_replicated));
    }
}
