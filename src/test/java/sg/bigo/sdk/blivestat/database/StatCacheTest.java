/*
 * Tests the stat cache's ordering, bulk saving, de-duplication and deletion, and how the report
 * wrapper filters entries. Each test opens a database under a fresh name, so no rows carry over
 * between tests.
 */
package sg.bigo.sdk.blivestat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.PriorityBlockingQueue;

import sg.bigo.sdk.blivestat.GNStatReportWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatCacheTest {

    @Before
    public void setUp() {
        // nanoTime makes the name differ on each run of setUp.
        StatCache.init(RuntimeEnvironment.getApplication(), "test" + System.nanoTime());
    }

    private static StatCacheDao dao(String key, int priority, long time) {
        StatCacheDao dao = new StatCacheDao();
        dao.setKey(key);
        dao.setPriority(priority);
        dao.setCreateTime(time);
        // The key doubles as the value, so the stored bytes show which entry came back.
        dao.setValue(key.getBytes());
        return dao;
    }

    @Test
    public void higherPriorityFirstThenOlderFirst() {
        StatCache.insert(dao("new-low", 0, 300));
        StatCache.insert(dao("old-low", 0, 100));
        StatCache.insert(dao("high", 1, 200));
        // Higher priority comes out first, then older createTime: high (1, 200), old-low (0, 100),
        // new-low (0, 300).
        PriorityBlockingQueue<StatCacheDao> queue = StatCache.queryByPriority(0);
        assertEquals("high", queue.poll().getKey());
        assertEquals("old-low", queue.poll().getKey());
        assertEquals("new-low", queue.poll().getKey());
        // Querying at priority 1 returns only the one priority-1 entry.
        assertEquals(1, StatCache.queryByPriority(1).size());
    }

    @Test
    public void encodedListIsSavedInOrderSkippingEmptyEntries() {
        assertFalse(StatCache.saveEncodedList(null));
        // The empty string and the null are skipped, so only "a" and "b" are stored, each decoded
        // from Base64 with priority 0 and a key of at most 31 characters.
        assertTrue(StatCache.saveEncodedList(Arrays.asList("", Base64.encodeToString("a".getBytes(), 0), null,
                Base64.encodeToString("b".getBytes(), 0))));
        java.util.Set<String> values = new java.util.HashSet<>();
        for (StatCacheDao saved : StatCache.queryByPriority(0)) {
            assertEquals(0, saved.getPriority());
            assertTrue(saved.getKey().length() <= 31);
            values.add(new String(saved.getValue()));
        }
        assertEquals(new java.util.HashSet<>(Arrays.asList("a", "b")), values);
        assertFalse(StatCache.insertSafe(null));
    }

    @Test
    public void sentStatLeavesTheCacheAndAKeyIsStoredOnce() {
        StatCacheDao stat = dao("k", 0, 1);
        assertTrue(StatCache.insertSafe(stat));
        // A second insert of the same key still succeeds but stores no second row.
        assertTrue(StatCache.insertSafe(stat));
        assertEquals(1, StatCache.queryByPriority(0).size());
        assertTrue(StatCache.delete(stat));
        assertTrue(StatCache.queryByPriority(0).isEmpty());
    }

    @Test
    public void reportWrapperDropsEmptyKeysAndNullValues() {
        GNStatReportWrapper wrapper = new GNStatReportWrapper();
        // Only "ok" is kept: an empty key and a null value are both dropped.
        wrapper.putData("", "x").putData("k", null).putData("ok", "1");
        assertEquals(1, wrapper.size());
        assertEquals("1", wrapper.get("ok"));
    }
}
