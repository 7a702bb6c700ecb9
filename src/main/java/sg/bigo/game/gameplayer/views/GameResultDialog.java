/*
 * Shows the result of a two-player game, with win or lose artwork. The local player's avatar,
 * gender and name fill one side and the opponent's fill the other. newOnlineInstance passes the
 * player uids and the win flag through fragment arguments. bindView looks up the views, then
 * parsePlayerResultData resolves both uids. It fills each side from cached user info, then again
 * when a fresh lookup returns. Touch and click helpers, the back key and a LocalBus subscription
 * for the music setting feed into StatusListener callbacks and the mic icon. The bus registration
 * made in onCreate is undone in onDialogDismiss.
 */
package sg.bigo.game.gameplayer.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.eventbus.EventBus;
import sg.bigo.entcommon.eventbus.LocalBus;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.room.RoomController;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.lifecycle.LifecycleTaskObserver;
import sg.bigo.log.Logger;

public class GameResultDialog extends BaseDialog implements View.OnClickListener,
        EventBus.Subscriber {
    private static final String TAG = "GameResultDialog";
    private static final String KEY_GAME_USER_ID_LIST = "key_game_user_id_list";
    private static final String KEY_IS_WIN = "key_is_win";
    StatusListener mOnStatusListener;
    /**
     * Both uids stay -1 until parsePlayerResultData finds a pair. clickPlayerHead ignores negative
     * uids, so a click before then does nothing.
     */
    int mMyUid = -1;
    int mOtherPlayerUid = -1;
    private ImageView mIvMic;
    private ImageView mIvBack;
    private ImageView mIvWinnerBg;
    private ImageView mIvAvatarBg1;
    private ImageView mIvAvatarBg2;
    private ImageView mIvWinnerCrown;
    private ImageView mIvGameResult;
    private AvatarView mIvUserAvatar1;
    private AvatarView mIvUserAvatar2;
    private ImageView mIvUserGender2;
    private ImageView mIvUserGender1;
    private TextView mTvUserName1;
    private TextView mTvUserName2;
    private TextView mTvRestart;

    private ButtonTouchListener buttonTouchListener = new ResultButtonListener(this, true);
    private View.OnClickListener clickListener = new ResultAvatarClickListener(this);

    public static GameResultDialog newOnlineInstance(@NonNull ArrayList<Integer> playerUids,
                                                     boolean isMyWin) {
        GameResultDialog resultDialog = new GameResultDialog();
        Bundle args = new Bundle();
        // Kept in the fragment arguments so the list and flag are restored when the fragment is
        // recreated.
        args.putIntegerArrayList(KEY_GAME_USER_ID_LIST, playerUids);
        args.putBoolean(KEY_IS_WIN, isMyWin);
        resultDialog.setArguments(args);
        return resultDialog;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void onDialogDismiss(DialogInterface dialogInterface) {
        // Unregisters before the base dismiss, so no music-setting event reaches initMic once the
        // dialog is gone.
        LocalBus.getInstance().unregister(this);
        super.onDialogDismiss(dialogInterface);
    }

    @Override
    protected int getWidth() {
        return -1;
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    @Override
    public void setView() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the base dialog with a FullScreenDialog using the FullScreenDialog style.
        Dialog dialog = new FullScreenDialog(getActivity(),
                R.style.FullScreenDialog);
        return dialog;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_result_pair;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        StatusBarHelper.makeTranslucent(activity.getWindow());
        // Subscribes to the music-setting action, which onBusEvent answers by refreshing the mic
        // icon. This must stay paired with the unregister in onDialogDismiss.
        LocalBus.getInstance().register(this, "sg.bigo.chickfight.action.ACTION_SETTING_MUSIC");
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle args) {
        // Only the music-setting action is handled; any other action falls through and is ignored.
        switch (action) {
            case "sg.bigo.chickfight.action.ACTION_SETTING_MUSIC":
                initMic();
                break;
        }
    }

    @Override
    public void bindView(@NonNull View view) {
        setOnKeyListener((dialogInterface, keyCode, event) -> {
            return onKey(dialogInterface, keyCode, event);
        });
        mIvBack = view.findViewById(R.id.iv_back);
        mIvMic = view.findViewById(R.id.iv_mic);
        mIvAvatarBg1 = view.findViewById(R.id.iv_user_avatar_bg1);
        mIvAvatarBg2 = view.findViewById(R.id.iv_user_avatar_bg2);
        mIvWinnerBg = view.findViewById(R.id.iv_winner_bg);
        mIvWinnerCrown = view.findViewById(R.id.iv_winner_crown);
        mIvGameResult = view.findViewById(R.id.iv_game_result);
        mIvUserAvatar1 = view.findViewById(R.id.iv_user_avatar1);
        mIvUserAvatar2 = view.findViewById(R.id.iv_user_avatar2);
        mIvUserGender1 = view.findViewById(R.id.iv_user_gender1);
        mIvUserGender2 = view.findViewById(R.id.iv_user_gender2);
        mTvUserName1 = view.findViewById(R.id.tv_user_name1);
        mTvUserName2 = view.findViewById(R.id.tv_user_name2);
        mTvRestart = view.findViewById(R.id.tv_replay);

        // Only back, mic and replay get the shared touch listener.
        mIvBack.setOnTouchListener(buttonTouchListener);
        mIvMic.setOnTouchListener(buttonTouchListener);
        mTvRestart.setOnTouchListener(buttonTouchListener);

        // Only the opponent's avatar is clickable; the local player's avatar has no click
        // listener.
        mIvUserAvatar2.setOnClickListener(clickListener);

        // initMic needs mIvMic, so it must run after the view lookups above.
        initMic();
        parsePlayerResultData(getArguments());
    }

    private void parsePlayerResultData(Bundle data) {
        if (data == null) {
            Logger.d(TAG, "parsePlayerResultData, arg is null ");
            return;
        }
        ArrayList<Integer> playerIds = data.getIntegerArrayList(KEY_GAME_USER_ID_LIST);
        // With a null list or fewer than two uids there is no pair to show, so the dialog keeps
        // its default layout and both uids stay -1.
        if (playerIds == null || playerIds.size() < 2) {
            Logger.d(TAG, "parsePlayerResultData user size: " +
                    (playerIds == null ? "null" : playerIds.size()));
            return;
        } else {
            boolean isWin = data.getBoolean(KEY_IS_WIN);
            final int uid = UserCenter.getInstance().getCurrentUser().getUid();
            Logger.i(TAG, "parsePlayerResultData, uid: " + uid);
            // Example for current uid 7 and list [3, 7, 9]. First 3 becomes the opponent, then 7
            // becomes mine, then 9 hits the break, giving mine 7 and other 3. For [7, 7], the
            // second 7 is taken as the opponent.
            int myUid = -1, otherPlayerUid = -1;
            // The first id equal to our uid is ours, the first other id is the opponent's.
            for (Integer u : playerIds) {
                if (myUid < 0 && u == uid) {
                    myUid = u;
                    continue;
                }
                // Once an opponent is set, the next id that is not our first match ends the loop,
                // so any ids after the pair are ignored.
                if (otherPlayerUid >= 0) {
                    break;
                }
                otherPlayerUid = u;
            }
            // If our uid is absent or no other id exists, nothing is shown and both fields keep
            // -1.
            if (myUid < 0 || otherPlayerUid < 0) {
                Logger.e(TAG, "(parsePlayerResultData): ChickFightUserResult error");
                return;
            }
            mMyUid = myUid;
            mOtherPlayerUid = otherPlayerUid;
            // The win or lose art is set before user info loads, so it appears even if the lookup
            // fails.
            showWinOrLose(isWin);
            // The local player fills the views numbered 1 and the opponent fills the views
            // numbered 2.
            preLoadUserInfo(myUid, mIvUserAvatar1, mIvUserGender1, mTvUserName1);
            preLoadUserInfo(otherPlayerUid, mIvUserAvatar2, mIvUserGender2, mTvUserName2);
        }
    }

    private void showWinOrLose(boolean isWin) {
        if (isWin) {
            mIvWinnerBg.setVisibility(View.VISIBLE);
            mIvWinnerCrown.setVisibility(View.VISIBLE);

            mIvAvatarBg1.setVisibility(View.INVISIBLE);
            // On a win our avatar background is hidden and the opponent's gets the lose
            // background. On a loss ours gets the lose background and theirs the win one.
            mIvAvatarBg2.setBackgroundResource(R.drawable.bg_avatar_lose);

            mIvGameResult.setImageResource(R.drawable.game_result_win);
        } else {
            mIvWinnerBg.setVisibility(View.GONE);
            mIvWinnerCrown.setVisibility(View.GONE);

            mIvAvatarBg1.setBackgroundResource(R.drawable.bg_avatar_lose);
            mIvAvatarBg2.setBackgroundResource(R.drawable.bg_avatar_win);

            mIvGameResult.setImageResource(R.drawable.game_result_lose);
        }
    }

    private void preLoadUserInfo(int userId,
                                 AvatarView avatar,
                                 ImageView sex,
                                 TextView nickname) {
        UserInfoRepository manager = UserInfoRepository.getInstance();
        // The cached entry may be null. loadUserInfo then leaves the views untouched until the
        // fresh result arrives.
        UserExtraInfo cacheInfo = manager.getCachedUserInfo(userId);
        loadUserInfo(cacheInfo, avatar, sex, nickname);
        // The observer is built with this dialog as its owner. On success it fills the same views
        // again, overwriting whatever the cached entry showed.
        manager.getUserInfo(userId).continueWith(
                new LifecycleTaskObserver<UserExtraInfo>(this) {
                    @Override
                    public void onSuccess(UserExtraInfo info) {
                        Logger.d(TAG,
                                "load data success: " + info);
                        loadUserInfo(info, avatar, sex, nickname);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only a log line is written, and any cached data stays on
                        // screen.
                        Logger.e(TAG,
                                "failed: " + throwable.getMessage());
                    }
                });
    }

    final void loadUserInfo(UserExtraInfo userInfo,
                            AvatarView avatar,
                            ImageView sex,
                            TextView nickname) {
        if (userInfo != null) {
            avatar.setImageUrl(userInfo.avatar);
            // Sex 1 shows the male icon and 2 the female icon. Any other value leaves the gender
            // view as it was.
            if (userInfo.sex == 1) {
                sex.setImageResource(R.drawable.ic_select_male);
            } else if (userInfo.sex == 2) {
                sex.setImageResource(R.drawable.ic_select_female);
            }
            nickname.setText(Strings
                    .format(userInfo.name));
        }
    }

    final void clickPlayerHead(int uid) {
        // A negative uid means no opponent was resolved, so neither the listener nor the report
        // fires.
        if (uid >= 0) {
            if (mOnStatusListener != null) {
                mOnStatusListener.onPlayerClick(uid);
            }
            // The report is sent even when no listener is set.
            GameEventReport.reportGameAction(
                    2);
        }
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is acted on only at key up, so one press runs back() once, while both the down
            // and up events are consumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                back();
            }
            return true;
        } else {
            return false;
        }
    }

    final void back() {
        if (mOnStatusListener != null) {
            mOnStatusListener.onBack();
        }
        // The report is sent whether or not a listener is set.
        GameEventReport.reportGameAction(
                3);
    }

    @Override
    public void show(@Nullable FragmentManager manager,
                     String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction,
                    String tag) {
        return super.show(transaction, tag);
    }

    public void setOnStatusListener(StatusListener onStatusListener) {
        // May be set at any time; back() and clickPlayerHead() both check for null before using
        // it.
        mOnStatusListener = onStatusListener;
    }

    private void initMic() {
        // Reads the current mic state from RoomController on each call, so the icon follows
        // changes signalled over the bus.
        mIvMic.setImageResource(RoomController.getInstance()
                .isMicEnabled()
                ? R.drawable.ic_mic_on
                : R.drawable.ic_mic_off);
    }

    /**
     * back() and clickPlayerHead() fire onBack and onPlayerClick from this class, after a null
     * check on the listener.
     */
    public interface StatusListener {
        void onRestart();

        void onBack();

        void onPlayerClick(int uid);

        void onViewClick(View v);
    }
}
