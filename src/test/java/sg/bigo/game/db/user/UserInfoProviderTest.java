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
import org.robolectric.annotation.Config;

import sg.bigo.common.AppState;
import sg.bigo.game.pref.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoProviderTest {

    @Test
    public void queryAnswersWithTheSavedUser() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        AppPrefs.getSharedPreferences().setUid(1001);
        ContentResolver resolver = app.getContentResolver();

        ContentValues user = new ContentValues();
        user.put("uid", 2002);
        user.put("name", "Rooster");
        user.put("avatar", "http://images.example/rooster.png");
        assertNotNull(resolver.insert(UserInfoProvider.CONTENT_URI, user));
        user.put("name", "Rooster King");
        assertNotNull(resolver.insert(UserInfoProvider.CONTENT_URI, user));

        try (Cursor cursor = resolver.query(UserInfoProvider.CONTENT_URI, new String[]{"name", "avatar"},
                "uid=?", new String[]{"2002"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Rooster King", cursor.getString(0));
            assertEquals("http://images.example/rooster.png", cursor.getString(1));
        }
    }
}
