/*
 * Hands callers the friend data-access object by returning the FriendDaoImpl singleton typed as
 * FriendDao.
 */
package sg.bigo.game.db;

import sg.bigo.game.db.friend.FriendDao;
import sg.bigo.game.db.friend.FriendDaoImpl;

public class DbFacade {
    public static FriendDao getDbInstance() {
        return FriendDaoImpl.getInstance();
    }
}
