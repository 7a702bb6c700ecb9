/*
 * Lists buddies in two levels of paging and serves single-user friend queries through
 * FriendProtocol. fetchPage adds one server page of BuddyInfo to invitingList and mirrors its uids
 * into friendIds. fetchFriendInfos then loads profiles for the next FETCH_NUM uids, merges each
 * entry's status and appId, saves the chunk to the database and advances the chunk counter.
 * refresh resets the paging state, and loadMore uses the flags and counters to choose between
 * fetching another chunk, another server page, or nothing. A new instance returns null from
 * loadMore until refresh has found buddies.
 */
package sg.bigo.game.friend.repository;

import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bolts.Task;
import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.db.DbFacade;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.protocol.BuddyInfo;
import sg.bigo.game.usersystem.info.UserInfoLet;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class FriendRepository {
    /**
     * Expected server page size: a page that fills it exactly sets hasMore, so after 500 entries
     * on page 1, loadMore will ask for page 2 even if that page comes back empty.
     */
    private static final int REQ_PAGE_SIZE = 500;
    private static final int FETCH_NUM = 20;

    /**
     * Set when the last non-empty server page came back full; it lets loadMore request the next
     * page.
     */
    private boolean hasMore = false;
    private boolean hasMorePage = false;
    /**
     * Half-open range [mStartIndex, mEndIndex) into friendIds for the current chunk, written by
     * updateRange.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 0;
    /**
     * Next server page and next chunk; both start at 1 and advance only after a non-empty reply.
     */
    private int mPageIndex = 1;
    private int mPageNumber = 1;

    /**
     * Counts entries with status 0, 3, 5 or 7 across every page fetched so far; it is zeroed when
     * a page comes back empty.
     */
    private int mPendingCount = 0;

    /**
     * Also the lock under which fetchPage and refresh change both lists.
     */
    private final List<BuddyInfo> invitingList = new ArrayList<>();
    private final List<Integer> friendIds = new ArrayList<>();

    /**
     * 请求备选邀请人列表
     */
    private Task<List<FriendBean>> fetchPage() {
        return FriendProtocol
                .getBuddyList(mPageIndex)
                .continueWithTask(task -> {
                    // Runs whether or not the list request succeeded; an empty page leaves
                    // mPageIndex as it was and yields null.
                    final List<BuddyInfo> buddyInfos = task.getResult();
                    Task<List<FriendBean>> ret;
                    if (!CollectionUtils.isEmpty(buddyInfos)) {
                        // not null
                        synchronized (invitingList) {
                            invitingList.addAll(buddyInfos);
                            // Compared before mPageIndex advances: if page 2 brings the total to
                            // 1000, 2 * 500 == 1000 keeps hasMore set, while a total of 860 clears
                            // it.
                            hasMore = (mPageIndex * REQ_PAGE_SIZE) == invitingList.size();
                            int pendingCnt = 0;
                            // invitingList holds every page fetched so far, friendIds mirrors it index by index
                            friendIds.clear();
                            for (BuddyInfo info: invitingList) {
                                friendIds.add(info.uid);
                                if (info.status == 3
                                        || info.status == 0
                                        || info.status == 7
                                        || info.status == 5) {
                                    pendingCnt++;
                                }
                            }
                            mPendingCount = pendingCnt;

                            mPageIndex++;
                        }
                        // Loads the chunk at mPageNumber: chunk 1 after refresh or, after loadMore
                        // has switched pages, the first chunk of the new entries.
                        ret = fetchFriendInfos();
                    } else {
                        mPendingCount = 0;
                        ret = Task.forResult(null);
                    }
                    return ret;
                });

    }

    /**
     * Clamps chunk mPageNumber to the list: with 45 uids, chunk 3 gives [40, 45) and chunk 4 gives
     * start 60 past end 45, an empty range.
     */
    private void updateRange() {
        int size = friendIds.size();
        mStartIndex = (mPageNumber - 1) * FETCH_NUM;
        if (size >= (mPageNumber * FETCH_NUM)) {
            mEndIndex = mPageNumber * FETCH_NUM;
        } else {
            mEndIndex = friendIds.size();
        }
    }

    private Task<List<FriendBean>> fetchFriendInfos() {
        Task<List<FriendBean>> result;
        updateRange();
        if (mStartIndex >= mEndIndex) {
            result = Task.forResult(null);
        } else {
            LevelLogFacade.verbose("FriendsRepository", "mStartIndex=" + mStartIndex + "--mEndIndex=" + mEndIndex);
            result = UserInfoLet.batchGetUserInfo(
                    friendIds.subList(mStartIndex, mEndIndex),
                    53L)
                    .continueWithTask(task -> {
                        final List<UserExtraInfo> userInfos = task.getResult();
                        Task<List<FriendBean>> ret;
                        if (userInfos == null || userInfos.isEmpty()) {
                            hasMorePage = false;
                            ret = Task.forResult(null);
                        } else {
                            // Compared before mPageNumber advances: with 45 entries, chunk 2 gives
                            // 40 < 45 and keeps the flag set, while chunk 3 gives 60 < 45 and
                            // clears it.
                            hasMorePage = (mPageNumber * FETCH_NUM) < invitingList.size();

                            // Keyed by uid so the output follows friendIds order, whatever order
                            // the profiles arrive in; a repeated uid keeps its last profile.
                            SparseArray<FriendBean> beanArr = new SparseArray<>();
                            for (int i = 0; i < userInfos.size(); i++) {
                                final UserExtraInfo userInfo = userInfos.get(i);
                                final FriendBean friendBean = new FriendBean();
                                final int uid = userInfo.uid;
                                friendBean.uid = uid;
                                friendBean.shortId = userInfo.shortid;
                                friendBean.name = userInfo.name;
                                friendBean.sex = userInfo.sex;
                                friendBean.avatar = userInfo.avatar;
                                // Stays 0 for a uid not found in friendIds, which the switch below
                                // labels 1002.
                                byte status = 0;
                                if (!CollectionUtils.isEmpty(friendIds)) {
                                    if (friendIds.contains(uid)) {
                                        int ind = friendIds
                                                .indexOf(userInfo.uid);
                                        if (!CollectionUtils.isEmpty(invitingList)
                                                && (ind < invitingList.size())) {
                                            final BuddyInfo inviteInfo = invitingList
                                                    .get(ind);
                                            status = inviteInfo.status;
                                            friendBean.appId = inviteInfo.appId;
                                        }
                                    }
                                }

                                switch (status) {
                                    case 0:
                                    case 3:
                                    case 7:
                                        friendBean.status = 1002;
                                        break;
                                    case 5:
                                        friendBean.status = 1003;
                                        break;
                                    default:
                                        friendBean.status = 1001;
                                        break;
                                }

                                beanArr.put(uid, friendBean);
                            }

                            final List<FriendBean> beanList = new ArrayList<>();
                            // Walks the requested range rather than the reply, so a uid without a
                            // returned profile leaves a null entry in its slot.
                            for (int i = mStartIndex; i < mEndIndex; i++) {
                                beanList.add(beanArr.get(friendIds.get(i)));
                            }
                            // Advanced only on a non-empty reply, so the next loadMore moves on to
                            // the following 20 uids.
                            mPageNumber++;

                            DbFacade.getDbInstance().saveAll(beanList);
                            ret = Task.forResult(beanList);
                        }
                        return ret;
                    });
        }

        return result;
    }

    /**
     * Both counters go back to 1 and both lists are emptied under the lock before page 1 and its
     * first chunk are fetched.
     */
    public Task<List<FriendBean>> refresh() {
        mPageIndex = 1;
        mPageNumber = 1;
        synchronized (invitingList) {
            if (!invitingList.isEmpty()) {
                invitingList.clear();
            }
            if (!friendIds.isEmpty()) {
                friendIds.clear();
            }
        }

        return fetchPage();
    }

    public Task<List<FriendBean>> loadMore() {
        Task<List<FriendBean>> ret;
        if (!hasMore && !hasMorePage) {
            ret = Task.forResult(null);
        } else {
            int availCnt = friendIds.size();
            // Example with 500 known uids and hasMore set: mPageNumber 10 gives 180 < 500 and
            // loads the next local chunk, while mPageNumber 26 gives 500 == 500, so server page 2
            // is fetched.
            if ((mPageNumber - 1) * FETCH_NUM < availCnt) {
                ret = fetchFriendInfos();
            } else if (hasMore && ((mPageNumber - 1) * FETCH_NUM) == availCnt) {
                ret = fetchPage();
            } else {
                ret = Task.forResult(null);
            }
        }
        return ret;
    }

    /**
     * Resolves the short id to a profile, then checks friendship for that uid alone; userLs is
     * captured by both steps and holds at most one bean.
     */
    public Task<List<FriendBean>> getFriendByShortId(int friendShortId) {
        final List<FriendBean> userLs = new ArrayList<>();
        return FriendProtocol.getUserInfoByShortId(friendShortId)
                .continueWithTask(task -> {
                    final UserExtraInfo userInfo = task.getResult();
                    Task<Map<Integer, Short>> ret;
                    if (userInfo != null) {
                        FriendBean friendBean = new FriendBean();
                        final int uid = friendBean.uid = userInfo.uid;
                        friendBean.name = userInfo.name;
                        friendBean.sex = userInfo.sex;
                        friendBean.avatar = userInfo.avatar;
                        userLs.add(friendBean);
                        List<Integer> ids = new ArrayList<>();
                        ids.add(uid);
                        ret = FriendProtocol.checkIsBuddy(ids);
                    } else {
                        ret = Task.forResult(null);
                    }
                    return ret;
                })
                .continueWith(task -> {
                    final Map<Integer, Short> r = task.getResult();
                    List<FriendBean> ret;
                    if (r != null) {
                        for (FriendBean u : userLs) {
                            // The Short is unboxed for the comparison, so only status 0 marks the
                            // bean as a friend; a missing uid leaves isFriend untouched.
                            if (r.containsKey(u.uid)
                                    && r.get(u.uid) == 0) {
                                u.isFriend = true;
                            }
                        }
                        ret = userLs;
                    } else {
                        ret = null;
                    }
                    return ret;
                });
    }

    /**
     * Checks the session's own uid; when getBuddyNum reports true, a localized toast is posted to
     * the main thread and true is returned.
     */
    public Task<Boolean> checkBuddyLimit() {
        return FriendProtocol.getBuddyNum(UserSession.getMyUid())
                .continueWith(task -> {
                    boolean result;
                    if (!task.getResult()) {
                        result = false;
                    } else {
                        // 自已好友已加满
                        MainThreadUtils.runOnMainThread(() -> ToastUtils.showToast(
                                ResourceUtils.getString(R.string.str_friend_add_tip_buddy_limit_me)));

                        result = true;
                    }
                    return result;
                });
    }

    public Task<Pair<Boolean, String>> addBuddy(int peerUid,
                                                String myName,
                                                String peerName,
                                                String leftMsg) {
        return FriendProtocol
                .addBuddy(peerUid, myName, peerName, leftMsg);
    }

    public Task<Pair<Boolean, String>> delBuddy(int peerUid) {
        return FriendProtocol
                .delBuddy(peerUid);
    }

    public Task<Map<Integer, Short>> checkIsBuddy(List<Integer> peerUids) {
        return FriendProtocol
                .checkIsBuddy(peerUids);
    }

    /**
     * Asks about one uid and returns true only when the reply maps peerUid to status 0; a missing
     * key or a null map gives false.
     */
    public Task<Boolean> isFriend(int peerUid) {
        List<Integer> uids = new ArrayList<>();
        uids.add(peerUid);
        return FriendProtocol.checkIsBuddy(uids)
                .continueWith(task -> {
                    if (task != null) {
                        Map<Integer, Short> statusMap = task.getResult();
                        if (statusMap != null) {
                            return statusMap.containsKey(peerUid)
                                    && (statusMap.get(peerUid) == 0);
                        }
                    }
                    return false;
                });
    }
}
