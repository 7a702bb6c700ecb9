/*
 * Contract for saving friend records in bulk and deleting one by its uid.
 */
package sg.bigo.game.db.friend;

import java.util.List;

import sg.bigo.game.friend.bean.FriendBean;

public interface FriendDao {
    void saveAll(List<FriendBean> messages);

    void deleteByUid(int targetUid);
}
