/*
 * Toggles the sound and music settings on the settings screen. Each toggle saves the inverted
 * flag, updates the button's selected state and reports an entry action. Turning music on resumes
 * the background track, or plays it anew if stopped; turning it off pauses the track.
 */
package sg.bigo.game.activity;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.stats.GameEventReporter;
import sg.bigo.game.ui.common.ButtonTouchListener;

class SettingSoundClickListener extends ButtonTouchListener {
    final SettingActivity activity;

    SettingSoundClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_settings_btn_sound: {
                boolean soundOn = activity.appPref.isSoundOn();
                // Reports 4 when sound was on and is being turned off, and 3 when it was off.
                // Music uses 6 and 5 the same way.
                GameEventReporter.reportEntryAction(soundOn ? 4 : 3);
                activity.appPref.setBoolean("setting_key_sound", !soundOn);
                activity.iv_settings_btn_sound.setSelected(!soundOn);
                break;
            }
            case R.id.iv_settings_btn_music: {
                boolean musicOn = activity.appPref.isMusicOn();
                GameEventReporter.reportEntryAction(musicOn ? 6 : 5);

                activity.appPref.setBoolean("setting_key_music", !musicOn);
                activity.iv_settings_btn_music.setSelected(!musicOn);

                // musicOn holds the old value, so !musicOn means music was just switched on.
                if (!musicOn) {
                    if (SoundManager.getInstance().isStopped("1bg_music.aac")) {
                        SoundManager.getInstance().playIfVisible("1bg_music.aac", 1, 2, -1);
                    } else {
                        SoundManager.getInstance().resume("1bg_music.aac");
                    }
                } else {
                    SoundManager.getInstance().pause("1bg_music.aac");
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
