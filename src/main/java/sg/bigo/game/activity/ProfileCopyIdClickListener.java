/*
 * Copies the user's short id to the clipboard as plain text and shows a toast confirming the copy.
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

class ProfileCopyIdClickListener extends ButtonTouchListener {
    final ProfileActivity activity;

    ProfileCopyIdClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The loaded user info is tried first, then the default info. If both are null, an empty
        // string is copied.
        String shortId = "";
        if (activity.mMyUserInfo != null) {
            // String.valueOf turns the id into text, so 12345 becomes "12345".
            shortId = String.valueOf(activity.mMyUserInfo.shortid);
        } else if (activity.mDefaultInfo != null) {
            shortId = String.valueOf(activity.mDefaultInfo.shortid);
        }
        // A null label is passed, so the clip carries only the id text.
        ClipData mClipData = ClipData.newPlainText(null, shortId);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showToast(ResourceUtils.getString(R.string.str_id_replicated));
    }
}
