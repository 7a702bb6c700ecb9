/*
 * Installs a JNIProxy callback that records each data and error call as a string, then drives the
 * engine shadow with two error reports around one data report. Delivery is asynchronous, so the
 * test polls up to 100 times at 20 ms until three entries arrive. It then checks that each error
 * came once, with its fragments joined and each followed by a newline under type -100, and that
 * the data passed through unchanged.
 */
package sg.bigo.game.play;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.game.standin.ShadowJNIProxy;
import sg.bigo.game.venus.JNIProxy;

/** The engine's errors come in fragments on a negative opId; they reach the app once, joined, at the end mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineErrorTest {
    /**
     * The delivering thread fills this list while the test thread reads its size, so a concurrent
     * list is used.
     */
    final List<String> got = new CopyOnWriteArrayList<>();
    /** JNIProxy keeps its callback weakly. */
    JNIProxy.NativeCallback callback;

    @Test
    public void errorFragmentsAreReportedOnceAtTheEndMarker() throws InterruptedException {
        callback = new JNIProxy.NativeCallback() {
            @Override
            public void onStateUpdate(boolean nativeInitSuccess, String nativeInitRst) {
            }

            @Override
            public void onData(int opId, String data) {
                got.add("data " + opId + " " + data);
            }

            @Override
            public void onError(int type, String err) {
                got.add("error " + type + " " + err);
            }
        };
        JNIProxy.getInstance().setCallback(callback);
        ShadowJNIProxy.engine().error("a", "b");
        ShadowJNIProxy.engine().data(1000, "{}");
        ShadowJNIProxy.engine().error("c");
        // Stops as soon as three entries are in, after at most about 2 s.
        for (int i = 0; i < 100 && got.size() < 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(3, got.size());
        // Fragments "a" and "b" each end in a newline, giving "a\nb\n"; the data entry in between
        // shows the first error was sent before the data.
        assertEquals("error -100 a\nb\n", got.get(0));
        assertEquals("data 1000 {}", got.get(1));
        assertEquals("error -100 c\n", got.get(2));
    }
}
