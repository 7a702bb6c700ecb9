/*
 * Watches the profile name field and switches the edit button between an edit icon and a save
 * button, depending on whether the trimmed text differs from the stored name.
 */
package sg.bigo.game.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import sg.bigo.chickfight.R;

class ProfileNameWatcher implements TextWatcher {
    final ProfileActivity activity;

    ProfileNameWatcher(ProfileActivity activity1) {
        activity = activity1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so surrounding spaces alone do not count as a change.
        String text = activity.mETName.getText().toString().trim();
        // Without a stored name there is nothing to compare against, so the button is left
        // untouched.
        if (activity.mMyUserInfo == null || TextUtils.isEmpty(activity.mMyUserInfo.name)) {
            return;
        }
        if (activity.mMyUserInfo.name.equals(text)) {
            activity.mIVEdit.setText("");
            activity.mIVEdit.setBackgroundResource(R.drawable.ic_edit_profile);
        } else {
            activity.mIVEdit.setText(activity.getString(R.string.str_profile_save));
            // A changed but empty name gets the disabled save background.
            activity.mIVEdit.setBackgroundResource(TextUtils.isEmpty(text) ? R.drawable.bg_game_edit_save_name_unable : R.drawable.bg_game_edit_save_name);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
