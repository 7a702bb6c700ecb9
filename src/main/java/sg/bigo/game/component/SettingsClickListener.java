/*
 * Sends every click, whatever the view, to UserInfoComponent.openSettings.
 */
package sg.bigo.game.component;

import android.view.View;

import sg.bigo.game.ui.common.ButtonTouchListener;

class SettingsClickListener extends ButtonTouchListener {
    final UserInfoComponent component;

    SettingsClickListener(UserInfoComponent component, boolean playSound) {
        super(playSound);
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        component.openSettings();
    }
}
