/*
 * Handles the two buttons of a game invite dialog. Accept and ignore each send the invite's id,
 * game type, bet and inviter to the proxy, with a callback that dismisses the dialog when the
 * result arrives.
 */
package sg.bigo.game.gameplayer;

import android.app.Dialog;

import java.util.Arrays;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.invitingfriend.dialog.GameInviteDialog;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.stats.ClickStatReporter;

/**
 * 游戏邀请弹窗，确认和忽略回调
 */
class InviteDialogListener implements GameInviteDialog.GameInviteOperaListener {

  final GameProxy proxy;
  final GameInviteDataBean inviteData;

  InviteDialogListener(GameProxy proxy, GameInviteDataBean inviteData) {
    this.proxy = proxy;
    this.inviteData = inviteData;
  }

  @Override public void onAccept(Dialog dialog) {
    // Only a toast is shown when the link is down; the request below is still sent.
    if(!LinkdHelper.isConnected()){
      ToastUtils.showToast(ResourceUtils.getString(R.string.check_network_tips));
    }

    proxy.acceptInvite2(
        inviteData.inviteId, inviteData.gameType, inviteData.bet, Arrays.asList(inviteData.inviter),
        new AcceptResultCallback(this, dialog));
  }

  @Override public void onIgnore(Dialog dialog) {
    if(!LinkdHelper.isConnected()){
      ToastUtils.showToast(ResourceUtils.getString(R.string.check_network_tips));
    }

    // The ignore click is counted before the request, while the accept click is counted in
    // AcceptResultCallback only after progress arrives.
    ClickStatReporter.report("0108021");
    proxy.ignoreInvite2(inviteData.inviteId, inviteData.gameType, inviteData.bet,
        Arrays.asList(inviteData.inviter), new DeclineResultCallback(this, dialog));
  }
}
