package sg.bigo.game;

import android.support.annotation.Nullable;

import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.sdk.push.PushInfo;

/**
 * Reads the invite a push carries (its reserved text, the invite's fields as JSON) into the bean
 * the game service offers: pushId is the push's type, handleType 0 to show the invite dialog, 1 to
 * accept it at once.
 */
public class GameInviteParser {

    /**
     * Null when reserved holds no invite.
     */
    @Nullable
    public static GameInviteDataBean parseInviteData(PushInfo pushInfo, int handleType) {
        GameInviteDataBean bean = GsonUtil.fromJson(pushInfo.reserved, GameInviteDataBean.class);
        if (bean != null) {
            bean.pushId = pushInfo.msgType;
            bean.handleType = handleType;
        }
        return bean;
    }
}
