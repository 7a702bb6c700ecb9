/*
 * Waits for the observed lifecycle owner to be destroyed and then opens the game page through the
 * proxy, using the activity, invite and request code captured at construction.
 */
package sg.bigo.game.gameplayer;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import sg.bigo.game.GameInviteDataBean;

class StartGameOnDestroyObserver implements GenericLifecycleObserver {
  private final GameProxy proxy;
  private final Activity activity;
  private final GameInviteDataBean inviteData;
  private final int requestCode;

  StartGameOnDestroyObserver(GameProxy proxy, Activity activity, GameInviteDataBean inviteData,
      int requestCode) {
    this.proxy = proxy;
    this.activity = activity;
    this.inviteData = inviteData;
    this.requestCode = requestCode;
  }

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    switch (event) {
      case ON_DESTROY:
        //start game page
        proxy.startGameActivity(activity, inviteData, requestCode);
        break;
      default:
        break;
    }
  }
}
