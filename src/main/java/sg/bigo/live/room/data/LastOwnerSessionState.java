/*
 * Saves a snapshot of the owner's live session to a private file and reads it back later.
 * collectAndSave runs on the caller's thread: it copies live statistics, the owner uid and each
 * occupied mic seat into a PLastOwnerSessionState, then posts a saver task to a worker handler.
 * onMicconnectChanged posts a resumer task to the same handler. writeState and readState are
 * marked for worker threads and move the snapshot through Java serialization into
 * last_owner_session_state.dat under the app files directory. One shared instance is reached
 * through getInstance.
 */
package sg.bigo.live.room.data;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.WorkerThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.HashMap;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomSession;
import sg.bigo.live.room.controllers.micconnect.MicconnectConfig;
import sg.bigo.live.room.controllers.micconnect.MicconnectInfo;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.ThreadUtils;

// Save and resume last owner session
public class LastOwnerSessionState {

    private static final String LAST_OWNER_SESSION_STATE_FILE = "last_owner_session_state.dat";

    /**
     * The saver and resumer tasks both go to this handler, so they run one at a time on its
     * looper, in post order.
     */
    private Handler mHandler = ThreadUtils.getWorkerHandler();

    /**
     * Serializable snapshot whose two maps are keyed by mic seat number. A seat gets an entry in
     * both only when it had an info object and a nonzero session id.
     */
    public static class PLastOwnerSessionState implements Serializable {
        public long mFirstTicketNum;
        public long mLiveStartUTCTime;
        public int mTotalHearts;
        public int mTotalViewers;
        public int mOwnerUid;
        public final HashMap<Integer, MicconnectInfo> mMicconnectInfos =
                new HashMap<Integer, MicconnectInfo>();
        public final HashMap<Integer, Integer> mSessionIds =
                new HashMap<Integer, Integer>();
    }

    /**
     * volatile plus the double check in getInstance make the lazily built instance visible fully
     * constructed to every thread. The lock is taken only while the instance is still null.
     */
    private static volatile LastOwnerSessionState sInstance;
    public static LastOwnerSessionState getInstance() {
        if (sInstance == null) {
            synchronized (LastOwnerSessionState.class) {
                if (sInstance == null) {
                    sInstance = new LastOwnerSessionState();
                }
            }
        }
        return sInstance;
    }

    public void collectAndSave(Context context) {
        final RoomSession session = RoomConstants.getRoomSession();
        PLastOwnerSessionState state = new PLastOwnerSessionState();

        state.mFirstTicketNum = RoomConstants.getLiveStatistics().getFirstTicketNum();
        state.mLiveStartUTCTime = RoomConstants.getLiveStatistics().getLiveStartUTCTime();

        state.mTotalHearts = RoomConstants.getLiveStatistics().getTotalHearts();
        state.mTotalViewers = RoomConstants.getLiveStatistics().getTotalViewers();

        state.mOwnerUid = session.ownerUid();

        // mic-connect seats with a valid session id
        final MicconnectConfig config = RoomConstants.getMicconnectConfig();
        final int max = config.getMaxMicNum();
        if (max > 0) {
            // Seats run from 1 to max inclusive. For example, with max 3, seat 2 holding info and
            // session id 7, and seat 3 with null info, only seat 2 is stored, in both maps.
            for (int i = 1; i <= max; ++i) {
                MicconnectInfo info = config.getMicconnectInfo(i);
                int sessionId = config.getSessionId(i);
                if (info != null && sessionId != 0) {
                    state.mMicconnectInfos.put(i, info);
                    state.mSessionIds.put(i, sessionId);
                }
            }
        }

        // Serialization and file I/O happen on the worker handler. The state object is built fresh
        // for each call and is not touched here after posting.
        mHandler.post(new LastOwnerSessionSaver(this, context, state));
    }

    public void onMicconnectChanged(Context context, RoomSession session, int size, int micSeat) {
        mHandler.post(new LastOwnerSessionResumer(this, context, size, micSeat, session));
    }

    @WorkerThread
    public void writeState(Context context, PLastOwnerSessionState state) {
        File file = new File(context.getFilesDir(), LAST_OWNER_SESSION_STATE_FILE);
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bs);
            // writeObject needs every MicconnectInfo value to be serializable; otherwise the
            // exception reaches the catch below, is logged, and no file is written.
            oos.writeObject(state);
            oos.flush();
            // The bytes are fully built before writeFile is called, so a serialization failure
            // leaves the existing file unchanged.
            AdIdStore.writeFile(file, bs.toByteArray());
        } catch (Exception e) {
            LevelLogFacade.info("mark", "save stat to file failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @WorkerThread
    public PLastOwnerSessionState readState(Context context) {
        File file = new File(context.getFilesDir(), LAST_OWNER_SESSION_STATE_FILE);
        ObjectInputStream is = null;
        try {
            byte[] buff = AdIdStore.readFile(file);
            // A null buffer from readFile skips deserialization and falls through to return null.
            if (buff != null) {
                is = new ObjectInputStream(new ByteArrayInputStream(buff));
                // A file holding another object type raises ClassCastException, which is caught
                // below.
                return (PLastOwnerSessionState)is.readObject();
            }
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means no usable snapshot, either because there was no buffer or because one of the
        // caught read failures occurred.
        return null;
    }
}
