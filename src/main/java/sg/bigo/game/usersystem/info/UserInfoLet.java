/*
 * Wraps the user-info protocol requests as Bolts tasks: each static method fills a request object,
 * sends it through a request wrapper's doRequest(), and in an onSuccess continuation turns the
 * response's resCode into its own result, with 200 as the only success code. A request task that
 * faults skips that continuation and reaches the caller as a faulted task. updateUserInfo and
 * getMyUserInfo also answer resCode 30 by asking UserInfoRegistry to register the current user,
 * while still reporting failure for the current call.
 */
package sg.bigo.game.usersystem.info;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import bolts.Task;
import sg.bigo.common.AppUtils;
import sg.bigo.game.localization.LanguageUtils;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.usersystem.info.protocol.RegisterUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.UpdateUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.GetUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.GetMyUserInfoRequest;
import sg.bigo.game.usersystem.info.protocol.BatchGetUserInfoRequest;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

/**
 * 用户信息请求，包括如下用户信息字段：
 * <p/>
 * 1. 用户头像<br>
 * 2. 用户昵称<br>
 * 3. 用户性别
 */
public class UserInfoLet {

    /**
     * 登陆后，注册
     */
    public static Task<Boolean> registerUserInfo(UserExtraInfo userRegInfo) {
        RegisterUserInfoRequest req = new RegisterUserInfoRequest();
        req.userInfo = userRegInfo;
        // The result is reduced to a Boolean: true only for resCode 200, and any other code is
        // logged and returned as false rather than thrown.
        return new SingleUserInfoRequest(req).doRequest()
                .onSuccess(task -> {
                    boolean succeed = task.getResult().resCode == 200;
                    if (!succeed) {
                        LevelLogFacade.error(TAG, "register user info failed: " + task.getResult().resCode);
                    }
                    return succeed;
                });
    }

    public static Task<Boolean> updateUserInfo(@NonNull Map<String, String> userInfo) {
        // Every entry of userInfo is sent under the session uid, and an empty map still sends a
        // request. On resCode 30 a forced registration is started, but this call still returns
        // false and nothing here retries the update.
        UpdateUserInfoRequest req = new UpdateUserInfoRequest();
        req.uid = UserSession.getUid();
        req.infos.putAll(userInfo);
        return new BatchUserInfoRequest(req).doRequest()
                .onSuccess(task -> {
                    boolean succeed = task.getResult().resCode == 200;
                    if (!succeed) {
                        // 30: 用户未注册
                        if (task.getResult().resCode == 30) {
                            UserInfoRegistry.getInstance().registerUser();
                        }
                        LevelLogFacade.error(TAG, "update my user info failed: " + task.getResult().resCode);
                    }
                    return succeed;
                });
    }

    /**
     * 获取用户自己的昵称、头像等信息
     */
    public static Task<UserExtraInfo> getMyUserInfo() {
        GetMyUserInfoRequest request = new GetMyUserInfoRequest();
        request.type = 1;
        request.clientVersion = AppUtils.getVersionCode();
        request.language = LanguageUtils.getCurrentLanguage();
        return new UserInfoUpdateRequest(request).doRequest()
                .onSuccess(task -> {
                    // 30: 用户未注册
                    if (task.getResult().resCode == 30) {
                        UserInfoRegistry.getInstance().registerUser();
                    }

                    // A resCode of 30 also falls into the else branch below, so the caller gets
                    // null even though registration was just started.
                    UserExtraInfo result;
                    if (task.getResult().resCode == 200) {
                        result = task.getResult().userInfo;
                        // The stored default avatar is applied only inside the local-sex branch,
                        // so with a stored sex of 0 a local avatar is never used. Example: stored
                        // sex 2, no "extra_int1" key, stored avatar non-empty gives result.sex 2
                        // and the stored avatar.
                        int localSex = UserPrefs.getSharedPreferences().getSex();

                        //服务器未返回性别时才使用本地性别
                        if (localSex > 0 && result != null
                                && !result.extra_info.containsKey("extra_int1")) {
                            //如果本地存储有性别，就覆盖
                            result.sex = (short) localSex;
                            String avatar = UserPrefs.getSharedPreferences().getDefaultAvatar();
                            LevelLogFacade.info(TAG, "(getMyUserInfo): "
                                    + result.sex + " , " + result.avatar
                                    + " , " + avatar);
                            //本地头像有数据时覆盖
                            if (!TextUtils.isEmpty(avatar)) {
                                result.avatar = avatar;
                            }
                        }
                    } else {
                        result = null;
                        LevelLogFacade.error(TAG, "get my user info failed: " + task.getResult().resCode);
                    }
                    return result;
                });
    }

    public static Task<UserExtraInfo> getUserInfo(int uid) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.uid = uid;
        request.type = 1;
        request.language = LanguageUtils.getCurrentLanguage();
        // Any non-200 resCode gives null, logged together with the uid, so callers get null for a
        // failed lookup.
        return new UserExtraInfoRequest(request).doRequest()
                .onSuccess(task -> {
                    UserExtraInfo result;
                    if (task.getResult().resCode == 200) {
                        result = task.getResult().userInfo;
                    } else {
                        result = null;
                        LevelLogFacade.error(TAG, "get user info failed, uid: " + uid + ", res: " + task.getResult().resCode);
                    }
                    return result;
                });
    }

    /**
     * 批量拉取用户的昵称、头像等信息
     *
     * @param uids          查询的用户id
     * @param lastQueryTime 上次查询的时间戳
     */
    public static Task<List<UserExtraInfo>> batchGetUserInfo(List<Integer> uids,
                                                             long lastQueryTime) {
        BatchGetUserInfoRequest request = new BatchGetUserInfoRequest();
        // The uids are copied into the request along with the caller's uid and lastQueryTime. A
        // non-200 resCode is only logged, and userInfos is returned from the response whatever the
        // code.
        request.uids.addAll(uids);
        request.myUid = UserSession.getUid();
        request.lastQueryTime = lastQueryTime;
        return new UserInfoPushRequest(request).doRequest()
                .onSuccess(task -> {
                    if (task.getResult().resCode != 200) {
                        LevelLogFacade.error(TAG, "batch get user info failed: " + task.getResult().resCode);
                    }
                    return task.getResult().userInfos;
                });
    }

    /**
     * Used inside the lambdas above; as a static constant it is set before any of them can run.
     */
    private static final String TAG = "UserInfoLet";
}
