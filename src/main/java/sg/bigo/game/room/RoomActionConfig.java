/*
 * Gives the room library the fixed broadcast action strings it uses for logout, kickoff,
 * background and foreground events.
 */
package sg.bigo.game.room;

import sg.bigo.live.room.RoomActionProvider;

public class RoomActionConfig implements RoomActionProvider {

  @Override
  public String getLocalLogoutAction() {
    return "sg.bigo.chickfight.action.LOCAL_LOGOUT";
  }

  @Override
  public String getKickoffAction() {
    return "sg.bigo.chickfight.action.KICKOFF";
  }

  @Override
  public String getEnterBackgroundAction() {
    return "sg.bigo.chickfight.action_enter_background";
  }

  @Override
  public String getForegroundAction() {
    return "sg.bigo.chickfight.action_become_foreground";
  }
}
