/*
 * Runs the add-friend and delete-friend flows from UI code. Each flow does nothing for a null
 * bean, reports a click stat, then stops unless LoginTipsHelper confirms a non-visitor session;
 * for a visitor, that helper shows a login dialog instead. Adding then asks the model whether the
 * buddy limit is reached, and shows either a toast or the add dialog. Deleting shows a
 * confirmation dialog whose button clicks go to DeleteFriendButtonListener.
 */
package sg.bigo.game.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.dialog.AddFriendDialog;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.stats.ClickStatReporter;

public class FriendOperationHelper {

    public static void addFriend(@NonNull LifecycleOwner owner, @NonNull FragmentManager fragmentManager, @NonNull OperateFriendModel operateFriendModel, FriendBean bean, int addSource) {
        if (bean != null) {
            // The source is reported before the login check, so visitors who only get the login
            // prompt are still counted.
            ClickStatReporter.reportAddFriendSource(addSource);
            if (LoginTipsHelper.checkLoginOrShowTips(fragmentManager)) {
                // The observer is tied to the owner's lifecycle, and a null result is ignored, so
                // neither the toast nor the dialog appears.
                operateFriendModel.checkBuddyLimit().observe(owner, aBoolean -> {
                    if (aBoolean != null) {
                        if (aBoolean) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.str_friend_limit_tip));
                        } else {
                            AddFriendDialog.newInstance(bean, addSource).show(fragmentManager, "AddFriendDialog");
                        }
                    }
                });
            }
        }
    }

    public static void deleteFriend(@NonNull LifecycleOwner owner, @NonNull FragmentManager fragmentManager, @NonNull OperateFriendModel operateFriendModel, FriendBean bean, ResultCallback resultCallback) {
        if (bean != null) {
            ClickStatReporter.reportClick("0108009");
            if (LoginTipsHelper.checkLoginOrShowTips(fragmentManager)) {
                // The model, bean, owner and callback are all handed to the listener, which acts
                // only once a dialog button is clicked.
                new CommonContentDialog().setContentStr(R.string.str_friend_delete_tip).setPositiveStr(R.string.sure).setNegativeStr(R.string.cancel).setOnButtonClickListener(new DeleteFriendButtonListener(operateFriendModel, bean, owner, resultCallback)).
                        show(fragmentManager, "DeleteFriendDialog");
            }
        }
    }

    public interface ResultCallback {
        /**
         * Passed through deleteFriend to DeleteFriendButtonListener as the way the outcome is
         * reported back.
         */
        void onResult(int type);
    }

}
