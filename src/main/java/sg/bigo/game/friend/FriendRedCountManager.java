package sg.bigo.game.friend;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.log.LevelLogFacade;

/**
 * The friend requests the user has not looked at yet (the red tip on the friends icon), kept per
 * user in UserPrefs; every change is posted as ACTION_REFRESH_FRIEND_RED.
 */
public class FriendRedCountManager {

    private static final int RED_TYPE_FRIEND_REQUEST = 1;

    private static final FriendRedCountManager instance = new FriendRedCountManager();

    private final Set<String> redFriends = new HashSet<>();

    public static FriendRedCountManager getInstance() {
        return instance;
    }

    private FriendRedCountManager() {
        load();
    }

    public synchronized void addRedFriend(int uid) {
        redFriends.add(String.valueOf(uid));
        saveAndNotify();
    }

    public synchronized void removeRedFriend(int uid) {
        redFriends.remove(String.valueOf(uid));
        saveAndNotify();
    }

    public synchronized void clearRedFriends() {
        redFriends.clear();
        saveAndNotify();
    }

    public synchronized int getRedFriendCount() {
        return redFriends.size();
    }

    public synchronized boolean hasRedFriend() {
        return !redFriends.isEmpty();
    }

    /**
     * The signed-in user changed (the action names how): the set of that user is loaded.
     */
    public synchronized void updateRedFriendCount(String action) {
        LevelLogFacade.debug("FriendRedCountManager", "updateRedFriendCount, action=" + action);
        load();
        BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED", null);
    }

    private void load() {
        redFriends.clear();
        redFriends.addAll(UserPrefs.getSharedPreferences().getShowRedFriendList(RED_TYPE_FRIEND_REQUEST));
    }

    private void saveAndNotify() {
        UserPrefs.getSharedPreferences().setShowRedFriendList(RED_TYPE_FRIEND_REQUEST, new HashSet<>(redFriends));
        BusProvider.getLocalBus().post("sg.bigo.chickfight.action.ACTION_REFRESH_FRIEND_RED", null);
    }
}
