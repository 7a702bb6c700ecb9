package sg.bigo.game.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import sg.bigo.common.ToastUtils;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.ui.common.BaseDialog;

/**
 * Confirms a friend deletion: the positive button closes the dialog and deletes the friend. On
 * success the callback gets the friend's uid; a failure shows the server's message, if any.
 */
class DeleteFriendButtonListener extends CommonContentDialog.ContentClickListener {
    final OperateFriendModel model;
    final FriendBean bean;
    final LifecycleOwner owner;
    final FriendOperationHelper.ResultCallback callback;

    DeleteFriendButtonListener(OperateFriendModel model, FriendBean bean, LifecycleOwner owner, FriendOperationHelper.ResultCallback callback) {
        this.model = model;
        this.bean = bean;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        dialog.dismiss();
        model.deleteFriend(bean.uid).observe(owner, result -> {
            if (result != null && Boolean.TRUE.equals(result.first)) {
                if (callback != null) {
                    callback.onResult(bean.uid);
                }
            } else if (result != null && !TextUtils.isEmpty(result.second)) {
                ToastUtils.showToast(result.second);
            }
        });
    }
}
