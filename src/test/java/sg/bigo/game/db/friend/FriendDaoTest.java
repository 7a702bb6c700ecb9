/*
 * Runs with a plain Application, so none of the app's start-up code runs, and AppState and the uid
 * are set by hand before the database is touched. Writes go through DbFacade's instance and reads
 * go through FriendDaoImpl, so the test checks that both reach the same rows.
 */
package sg.bigo.game.db.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppState;
import sg.bigo.game.db.DbFacade;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.pref.AppPrefs;

/**
 * The friend table of the signed-in user: a saved friend reads back, a second save of the same uid
 * updates its row, a delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendDaoTest {

    /**
     * The avatar is built from the uid, e.g. 2002 gives .../2002.png, so each friend's avatar can
     * be predicted in the checks below.
     */
    private static FriendBean friend(int uid, int shortId, String name) {
        FriendBean bean = new FriendBean();
        bean.uid = uid;
        bean.shortId = shortId;
        bean.name = name;
        bean.avatar = "http://images.example/" + uid + ".png";
        return bean;
    }

    @Test
    public void savedFriendsReadBackAndUpdateByUid() {
        AppState.init(RuntimeEnvironment.getApplication());
        // The uid must be set before the DAO and database are used; 1001 differs from both
        // friends' uids.
        AppPrefs.getSharedPreferences().setUid(1001);
        FriendDaoImpl dao = FriendDaoImpl.getInstance();

        DbFacade.getDbInstance().saveAll(Arrays.asList(friend(2002, 12, "Hen"), friend(2003, 13, "Chick")));
        // A second save of uid 2002 with a new name; the reads below expect a single row holding
        // the new name, not a duplicate or the old one.
        DbFacade.getDbInstance().saveAll(Collections.singletonList(friend(2002, 12, "Hen Queen")));

        FriendBean hen = dao.findByUid(2002);
        assertEquals("Hen Queen", hen.name);
        assertEquals(12, hen.shortId);
        assertEquals("http://images.example/2002.png", hen.avatar);
        assertEquals("Chick", dao.findByUid(2003).name);

        DbFacade.getDbInstance().deleteByUid(2002);
        assertNull(dao.findByUid(2002));
        assertEquals("Chick", dao.findByUid(2003).name);
    }
}
