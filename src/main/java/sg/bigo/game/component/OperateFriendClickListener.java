/*
 * Handles touches on the add-or-delete button of OperateFriendComponent, reading and writing that
 * component's package-private state. An accepted click deletes the friend when isFriend is true
 * and routes the delete result to OperateFriendComponent.handleOperateResult. When isFriend is
 * false, it starts an add through FriendOperationHelper instead.
 */
package sg.bigo.game.component;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.FriendOperationHelper;

class OperateFriendClickListener extends ButtonTouchListener {
    final OperateFriendComponent component;

    OperateFriendClickListener(OperateFriendComponent component, boolean playSound) {
        super(playSound);
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_or_delete:
                long nowMillis = System.currentTimeMillis();
                // ignore clicks within 2 seconds of the previous one
                if (nowMillis - component.lastClickTime >= 2000L) {
                    component.lastClickTime = nowMillis;
                    if (component.isFriend) {
                        FriendOperationHelper.deleteFriend(
                                component,
                                ((EntHost) component.wrapper).getFragmentManager(),
                                component.friendModel,
                                component.friend,
                                deleteResult -> OperateFriendComponent.handleOperateResult(component, deleteResult));
                    } else {
                        FriendOperationHelper.addFriend(component, ((EntHost) component.wrapper).getFragmentManager(), component.friendModel, component.friend, 2);
                    }
                }
            default:
                break;
        }
    }
}
