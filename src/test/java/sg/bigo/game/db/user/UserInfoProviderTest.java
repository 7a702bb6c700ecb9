/*
 * Runs to home and waits for the link so the guest's database exists. It then inserts the same uid
 * twice through the ContentResolver and queries it back by uid with a two-column projection.
 */
package sg.bigo.game.db.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;

/**
 * The provider the manifest declares answers, in the logged-in guest's database, a query with the
 * user saved through it (saved again: the row replaced).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    @Test
    public void queryAnswersWithTheSavedUser() {
        Application app = RuntimeEnvironment.getApplication();
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        ContentResolver resolver = app.getContentResolver();

        ContentValues user = new ContentValues();
        user.put("uid", 2002);
        user.put("name", "Rooster");
        user.put("avatar", "http://images.example/rooster.png");
        assertNotNull(resolver.insert(UserInfoProvider.CONTENT_URI, user));
        user.put("name", "Rooster King");
        // Same ContentValues with only the name changed; the insert must still return a non-null
        // Uri.
        assertNotNull(resolver.insert(UserInfoProvider.CONTENT_URI, user));

        // The projection fixes the column order, so index 0 is the name and index 1 is the avatar;
        // the selection argument is the uid as a string.
        try (Cursor cursor = resolver.query(UserInfoProvider.CONTENT_URI, new String[]{"name", "avatar"},
                "uid=?", new String[]{"2002"}, null)) {
            // A count of 1 shows the second insert replaced the row instead of adding another.
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Rooster King", cursor.getString(0));
            assertEquals("http://images.example/rooster.png", cursor.getString(1));
        }
    }
}
