/*
 * Reacts to a click on the home guide dialog's play button. It stops the guide animation, opens
 * the game guide from the dialog's context, reports the event and then dismisses the dialog.
 */
package sg.bigo.game.home;

import android.view.View;

import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.navigation.AppNavigator;
import sg.bigo.game.ui.common.ButtonTouchListener;

class GuideButtonListener extends ButtonTouchListener {
	final HomeGuideDialog dialog;
	
	GuideButtonListener(HomeGuideDialog dialog, boolean debounced) {
		super(debounced);
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.mIvGuideAnimation.stopAnimation();
		AppNavigator.openGameGuide(dialog.getContext());
		GameEventReport.reportGuideShown(1);
		dialog.dismiss();
	}
}
