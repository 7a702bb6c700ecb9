/*
 * Holds no home-screen state; onCleared only defers to the ViewModel base.
 */
package sg.bigo.game.home;

import android.arch.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

	@Override
	protected void onCleared() {
		super.onCleared();
	}

}
