/*
 * Watches the profile name field and switches the edit button between an edit icon and a save
 * label as the user types. Only onTextChanged acts; it compares the trimmed field text with the
 * stored name.
 */
package sg.bigo.game.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import sg.bigo.chickfight.R;

class ProfileNameTextWatcher implements TextWatcher {
    final ProfileActivity activity;

    ProfileNameTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s, and trimmed, so " Bob " matches a
        // stored "Bob".
        String newName = activity.mETName.getText().toString().trim();
        // With no user info or an empty stored name, the button is left as it is.
        if (activity.mMyUserInfo != null && !TextUtils.isEmpty(activity.mMyUserInfo.name)) {
            if (activity.mMyUserInfo.name.equals(newName)) {
                activity.mIVEdit.setText("");
                activity.mIVEdit.setBackgroundResource(R.drawable.ic_edit_profile);
            } else {
                activity.mIVEdit.setText(activity.getString(R.string.str_profile_save));
                // A name that is empty after trimming gets bg_game_edit_save_name_unable instead
                // of bg_game_edit_save_name.
                activity.mIVEdit.setBackgroundResource(TextUtils.isEmpty(newName) ?
                    R.drawable.bg_game_edit_save_name_unable : R.drawable.bg_game_edit_save_name);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
