/*
 * Toggles the music and sound-effect settings: each tap reports the action, flips the stored
 * preference and updates the button's selected state; for music it also pauses or restarts the
 * background track.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.stats.GameEventReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class SoundSwitchClickListener extends ButtonTouchListener {
    final SettingActivity activity;

    SoundSwitchClickListener(SettingActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_settings_btn_music: {
                boolean isMusicOpen = activity.appPref.isMusicOn();
                // The report code depends on the state before the flip: 6 when music was on and is
                // being turned off, 5 when it is being turned on.
                GameEventReporter.reportEntryAction(isMusicOpen ? 6 : 5);
                activity.appPref.putBoolean("setting_key_music", !isMusicOpen);
                activity.iv_settings_btn_music.setSelected(!isMusicOpen);
                if (isMusicOpen) {
                    // Turning music off only pauses the track, so a later tap can resume it.
                    SoundManager.getInstance().pause("1bg_music.aac");
                } else {
                    // When turning music on, a stopped track is started with playIfVisible;
                    // otherwise the paused track is resumed.
                    if (SoundManager.getInstance().isStopped("1bg_music.aac")) {
                        SoundManager.getInstance().playIfVisible("1bg_music.aac", 1, 2, -1);
                    } else {
                        SoundManager.getInstance().resume("1bg_music.aac");
                    }
                }
                break;
            }
            case R.id.iv_settings_btn_sound: {
                /* 设置音效。  */
                boolean isSoundOpen = activity.appPref.isSoundOn();
                // Same pattern as music, with codes 4 and 3; no playback changes here, only the
                // new preference is stored.
                GameEventReporter.reportEntryAction(isSoundOpen ? 4 : 3);
                activity.appPref.putBoolean("setting_key_sound", !isSoundOpen);
                activity.iv_settings_btn_sound.setSelected(!isSoundOpen);
                break;
            }
        }
    }
}
