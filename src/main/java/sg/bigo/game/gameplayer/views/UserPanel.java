/*
 * Shows one player in a game room and keeps a GameUserBean for that player. The seat location
 * comes from the UserPanel styleable attribute and is copied into the bean whenever it is set.
 * showPlayInfo looks up the uid through UserInfoRepository, copies the result into the bean on the
 * UI thread, then passes the bean to the init callback. None of this happens if the view has been
 * detached in the meantime. showSpeaking and hideSpeaking toggle the speaking icon.
 */
package sg.bigo.game.gameplayer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import bolts.Task;

import sg.bigo.chickfight.R;
import sg.bigo.game.gameplayer.bean.GameUserBean;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.protocol.TaskLogs;
import sg.bigo.log.LevelLogFacade;

/**
 * 此处负责房间里的一个玩家的展示
 */
public class UserPanel extends ConstraintLayout {
    private final static String TAG = "UserPanel";
    /**
     * Set once the view leaves the window and never cleared, so later lookup results are logged
     * but not applied.
     */
    private boolean detached = false;

    /**
     * Created with the panel and updated in place; getGameUserBean returns this same object.
     */
    protected GameUserBean gameUser = new GameUserBean();

    // 玩家的ID
    protected byte playerId = 0;

    private GameUserInitCallback initCallback;

    // 说话的icon
    private ImageView speakingIcon;

    private ConstraintLayout container;

    private int location;

    public UserPanel(Context context) {
        this(context, null);
    }

    public UserPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.UserPanel, defStyle, 0);
        // Reads index 0 of the styleable array, using 2 when the attribute is absent.
        location = typedArray.getInt(0, 2);
        typedArray.recycle();
        gameUser.location = location;

        // With attachToRoot true, inflate returns this panel itself, so container is this view and
        // the icon is found among the inflated children.
        container = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_game_user, this, true);
        speakingIcon = container.findViewById(R.id.iv_speaking);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public void setPlayerId(byte playerId) {
        this.playerId = playerId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void showPlayInfo(final int uid) {
        gameUser.uid = uid;
        // In bolts, onSuccess runs this only when the lookup task succeeds, and here on the UI
        // thread. Every branch returns the task through TaskLogs.logResult.
        UserInfoRepository.getInstance().getUserInfo(uid).onSuccess(task -> {
            LevelLogFacade.info(TAG, "showPlayInfo() UserInfoRepository called with: uid = [" + uid + "]");
            if (detached) {
                return TaskLogs.logResult(TAG, task);
            } else {
                UserExtraInfo o = task.getResult();
                if (o != null) {
                    setGameUserByUserExtraInfo(o);
                    if (initCallback != null) {
                        initCallback.onGameUserInit(gameUser);
                    }
                    return TaskLogs.logResult(TAG, task);
                } else {
                    return TaskLogs.logResult(TAG, task);
                }
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    private void setGameUserByUserExtraInfo(@NonNull UserExtraInfo userInfo) {
        // An empty avatar leaves the previous image type and URL in place. A local avatar is
        // resolved to a path with type 0; any other value is used as a URL with type 1.
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            if (LocalAvatarUtils.isLocalAvatar(userInfo.avatar)) {
                gameUser.imageType = 0;
                gameUser.avatarUrl = LocalAvatarUtils.getAvatarPath(userInfo.avatar);
            } else {
                gameUser.imageType = 1;
                gameUser.avatarUrl = userInfo.avatar;
            }
        }

        gameUser.name = userInfo.name;
        gameUser.uid = userInfo.uid;
        gameUser.sex = userInfo.sex;
    }

    public GameUserBean getGameUserBean() {
        return gameUser;
    }

    public int getUserUid() {
        return gameUser.uid;
    }

    public int getLocation() {
        return location;
    }

    /**
     * Subclasses that override this must call super, or the bean's location falls out of step with
     * the panel's.
     */
    @CallSuper
    public void setLocation(int location) {
        this.location = location;
        gameUser.location = location;
    }

    private void showSpeakingIcon() {
        this.speakingIcon.setVisibility(VISIBLE);
    }

    private void hideSpeakingIcon() {
        this.speakingIcon.setVisibility(GONE);
    }

    public void showSpeaking() {
        showSpeakingIcon();
    }

    public void hideSpeaking() {
        hideSpeakingIcon();
    }

    /**
     * Only one callback is held, and a later call replaces it. It fires after each successful
     * lookup on an attached panel.
     */
    public void setInitCallback(GameUserInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public interface GameUserInitCallback {
        void onGameUserInit(GameUserBean gameUser);
    }

}
