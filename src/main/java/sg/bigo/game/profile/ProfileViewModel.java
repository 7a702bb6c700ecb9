/*
 * Reads user info through UserInfoRepository and sends name, sex and avatar edits to the server
 * through UserInfoLet. Edits the server accepts are patched into the cached UserExtraInfo. Match
 * stats are served as LiveData, backed by a JSON copy in AccountPrefs. The flag isProfileEmpty,
 * set asynchronously from the service data, is shared by these paths: it picks the uid used for
 * self lookups, and it decides whether the cache is patched before the server replies.
 */
package sg.bigo.game.profile;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import bolts.Task;

import java.lang.reflect.Type;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.match.GameMatchApi;
import sg.bigo.game.match.protocol.MatchInfo2;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.log.LevelLogFacade;

public class ProfileViewModel extends ViewModel {

    private static final String TAG = "ProfileViewModel";
    /**
     * Stays false until the constructor's callback runs. When true, the own uid reads as 0, and
     * name, sex and avatar edits patch the cache before the server replies.
     */
    private boolean isProfileEmpty = false;
    private UserInfoRepository userInfoManager;

    public ProfileViewModel() {
        // check if profile is empty
        SafeRunner.runWhenProtoReady(() -> {
            byte[] data = null;
            try {
                data = YYServiceHelper.getServiceData();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // An unbound service leaves data null, so it also counts as an empty profile.
            isProfileEmpty = data == null || data.length == 0;
        });

        userInfoManager = UserInfoRepository.getInstance();
    }


    /**
     * get user info
     */
    public Task<UserExtraInfo> fetchSelfInfo() {
        return UserInfoRepository.getInstance().getUserInfo(getCurrentUid());
    }

    public Task<UserExtraInfo> fetchUserInfo(int uid) {
        return UserInfoRepository.getInstance().getUserInfo(uid);
    }


    /**
     * update name
     */
    public Task<Boolean> updateName(@NonNull String name) {
        final ArrayMap<String, String> updateExtraInfoMap =
                new ArrayMap<>();
        updateExtraInfoMap.put("name", name);

        // With an empty profile the cache is patched at once and again after a successful server
        // reply; otherwise it is patched only after success.
        if (isProfileEmpty) {
            updateLocalInfo(name, null, -1);
        }
        return UserInfoLet.updateUserInfo(updateExtraInfoMap).continueWithTask(then -> {
            Boolean v = then.getResult();
            if (Boolean.TRUE.equals(v)) {
                updateLocalInfo(name, null, -1);
            }
            // The server task is passed on unchanged, so callers get the server's Boolean, not the
            // cache-save result.
            return then;
        });
    }

    /**
     * Only proceeds when the current uid equals either the guest-registered uid or the uid from
     * getFbRegisteredUid. Otherwise it logs all three uids and returns null instead of a task, so
     * callers must check for null. Example: guest uid 500, other uid 0 and current uid 500 give a
     * task, while current uid 600 gives null.
     */
    public Task<Boolean> updateSex(final int sex, final String avatar) {
        LevelLogFacade.verbose(TAG, "updateSex, sex=" + sex + " ,avatar: " + avatar);
        final ArrayMap<String, String> updateExtraInfoMap =
                new ArrayMap<>();
        updateExtraInfoMap.put("sex", String.valueOf(sex));
        if (!TextUtils.isEmpty(avatar)) {
            updateExtraInfoMap.put("avatar", avatar);
        }

        //all registered user ids
        int lastRegisterGuestUid = AccountPrefs.getGuestRegisteredUid(AppState.getAppContext());
        int lastRegisterNormalUserInfoUid = AccountPrefs.getFbRegisteredUid(AppState.getAppContext());
        if (lastRegisterGuestUid == UserSession.getMyUid() || lastRegisterNormalUserInfoUid == UserSession.getMyUid()) {
            if (isProfileEmpty) {
                updateLocalInfo(null, avatar, sex);
            }
            return UserInfoLet.updateUserInfo(updateExtraInfoMap).continueWithTask(then -> {
                if (then.getResult() == Boolean.TRUE) {
                    LevelLogFacade.debug(TAG, "updateSex: update sex success: " + sex);
                    UserPrefs.getSharedPreferences().setDefaultAvatar(null);
                    updateLocalInfo(null, avatar, sex);
                    return then;
                }
                return then;
            });
        }

        LevelLogFacade.debug(TAG, "(updateSex):lastRegisterGuestUid: " + lastRegisterGuestUid +
                ",lastRegisterNormalUserInfoUid: " + lastRegisterNormalUserInfoUid + ",currentId: " + UserSession.getMyUid());
        return null;
    }

    /**
     * Reads the cached info for getCurrentUid and overwrites only the given fields; a null or
     * empty name or avatar, and sex -1, mean "leave as is". It saves with saveToCache2(info, -1L),
     * and missing cached info yields false. MY_USER_INFO_UPDATE is published only after a
     * successful save with sex -1. So updateName and updateAvatar announce their changes, but
     * updateSex does not; for example, updateSex(1, url) saves sex 1 silently.
     */
    private void updateLocalInfo(@Nullable String name, @Nullable String avatar, int sex) {
        userInfoManager.getUserInfo(getCurrentUid()).continueWithTask(then -> {
            UserExtraInfo userExtraInfo = then.getResult();
            if (userExtraInfo != null) {
                if (!TextUtils.isEmpty(name)) {
                    userExtraInfo.name = name;
                }
                if (!TextUtils.isEmpty(avatar)) {
                    userExtraInfo.avatar = avatar;
                }
                if (sex > -1) {
                    userExtraInfo.sex = (short) sex;
                }
                return userInfoManager.saveToCache2(userExtraInfo, -1L);
            }
            return Task.forResult(false);
        }).continueWith(task -> {
            if ((task.getResult() == Boolean.TRUE) && sex == -1) {
                BusProvider.getLocalBus().publish("sg.bigo.chickfight.action.MY_USER_INFO_UPDATE", null);
            }
            return null;
        });
    }

    /**
     * update picture avatar
     */
    public Task<Boolean> updateAvatar(String url) {
        final ArrayMap<String, String> updateExtraInfoMap =
                new ArrayMap<>();
        updateExtraInfoMap.put("avatar", url);
        if (isProfileEmpty) {
            updateLocalInfo(null, url, -1);
        }
        // Works like updateName, except that a successful upload also clears the stored default
        // avatar.
        return UserInfoLet.updateUserInfo(updateExtraInfoMap).continueWithTask(then -> {
            if (then.getResult() == Boolean.TRUE) {
                updateLocalInfo(null, url, -1);
                UserPrefs.getSharedPreferences().setDefaultAvatar(null);
            }
            return then;
        });
    }


    /**
     * Returns 0 instead of the session uid while the profile counts as empty. Every self lookup
     * and cache patch here goes through this.
     */
    private int getCurrentUid() {
        return isProfileEmpty ? 0 : UserSession.getMyUid();
    }


    /**
     * Observers may get two values: the cached map at once, then the fetched map, which also
     * replaces the cache. A failed fetch or a null result leaves only the cached value, and with
     * no cache nothing is posted.
     */
    public LiveData<Map<Integer, MatchInfo2>> observeMatchInfos() {
        MutableLiveData<Map<Integer, MatchInfo2>> matchInfos = new MutableLiveData<>();
        Map<Integer, MatchInfo2> matches = loadMatchCache();
        if (matches != null) {
            matchInfos.postValue(matches);
        }
        GameMatchApi.fetchOwnMatchInfos().onSuccess(then -> {
            if (then != null && then.getResult() != null) {
                matchInfos.postValue(then.getResult());
                saveMatchCache(then.getResult());
            }
            return null;
        });
        return matchInfos;
    }

    /**
     * Same fetch for any uid, but without reading or writing the cache; on failure the LiveData
     * stays empty.
     */
    public LiveData<Map<Integer, MatchInfo2>> fetchMatchInfos(int uid) {
        MutableLiveData<Map<Integer, MatchInfo2>> matchInfos = new MutableLiveData<>();
        GameMatchApi.fetchMatchInfos(uid).onSuccess(then -> {
            if (then != null && then.getResult() != null) {
                matchInfos.postValue(then.getResult());
            }
            return null;
        });
        return matchInfos;
    }

    /**
     * A null map is skipped, and serialisation or storage errors are logged rather than thrown.
     */
    private void saveMatchCache(Map<Integer, MatchInfo2> matchInfos) {
        try {
            if (matchInfos != null) {
                AccountPrefs.saveMatchInfos(GsonUtil.toJson(matchInfos));
            }
        } catch (Exception e) {
            LevelLogFacade.error(TAG, "save failed: " + e.getMessage());
        }
    }

    @Nullable
    private Map<Integer, MatchInfo2> loadMatchCache() {
        // The TypeToken keeps the generic map type that Gson needs at runtime. Missing or empty
        // JSON, or a parse error, yields null.
        Map<Integer, MatchInfo2> map = null;
        try {
            String json = AccountPrefs.getMatchInfos();
            if (!TextUtils.isEmpty(json)) {
                Type type = new ProfileMatchMapTypeToken(this).getType();
                map = (Map<Integer, MatchInfo2>) GsonUtil.fromJson(json, type);
            }
        } catch (Exception e) {
            LevelLogFacade.error(TAG, "get local failed: " + e.getMessage());
        }
        return map;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
