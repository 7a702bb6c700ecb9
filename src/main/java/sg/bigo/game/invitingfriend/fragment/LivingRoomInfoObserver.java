/*
 * Receives the result of a profile fetch started by LivingRoomFragment.loadUserInfo and binds that
 * user to the panel that asked for it. A failure only logs the error message, and the panel keeps
 * whatever it already shows. The lifecycle owner is handed to the base class.
 */
package sg.bigo.game.invitingfriend.fragment;

import android.arch.lifecycle.LifecycleOwner;

import sg.bigo.game.invitingfriend.widget.InvitingFriendPanel;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.LevelLogFacade;

class LivingRoomInfoObserver extends LifecycleTaskObserver<UserExtraInfo> {
  final LivingRoomFragment fragment;
  final InvitingFriendPanel panel;

  LivingRoomInfoObserver(LivingRoomFragment fragment, LifecycleOwner owner, InvitingFriendPanel panel) {
    super(owner);
    this.fragment = fragment;
    this.panel = panel;
  }

  @Override
  public void onSuccess(UserExtraInfo user) {
      panel.bindPlayerInfo(user);
  }

  @Override
  public void onError(Throwable error) {
    LevelLogFacade.error("LivingRoomFragment", "loadUserInfo, failed: " + error.getMessage());
  }
}
