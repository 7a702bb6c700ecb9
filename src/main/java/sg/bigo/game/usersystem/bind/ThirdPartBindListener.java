package sg.bigo.game.usersystem.bind;

import sg.bigo.game.proto.bind.BindThirdPartResponse;

/**
 * Told how binding a third-party account (type 1: Facebook) to the current user ended: the
 * server's answer, or the failure code (13: timeout).
 */
public interface ThirdPartBindListener {

    void onBindResult(BindThirdPartResponse response);

    void onBindFailed(int reason);
}
