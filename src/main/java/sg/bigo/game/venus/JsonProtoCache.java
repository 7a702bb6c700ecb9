/*
 * Stores JSON tasks in a SQLite table and hands them one at a time to a registered listener on a
 * dedicated HandlerThread, so a task stays on disk until it is marked finished. The public methods
 * only post numbered messages to CacheHandler, so every database access and the running flag are
 * handled on that thread's looper, in posting order. Link state drives delivery: state 2 starts
 * the delivery loop, and state 0 stops it and purges finished rows. A task moves from status 0 to
 * 1 when delivered and to 2 on markTaskFinished. Enqueueing an id again resets it to 0 and raises
 * its retry count.
 */
package sg.bigo.game.venus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

/**
 * Receives link connection state through onLinkdConnStat, which turns delivery on and off.
 */
public class JsonProtoCache implements LinkdConnListener {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile JsonProtoCache sInstance;

    private HandlerThread thread;
    private CacheHandler cacheHandler;

    /**
     * The boolean returned by deliver is not read by the delivery loop, so a delivered task stays
     * at status 1 until markTaskFinished is called or the same id is enqueued again.
     */
    public interface TaskListener {
        boolean deliver(int taskId, String jsonString);
    }

    /**
     * Only the context from the first call is kept. Contexts passed later are ignored because the
     * instance already exists.
     */
    public static JsonProtoCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JsonProtoCache.class) {
                if (sInstance == null) {
                    sInstance = new JsonProtoCache(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Posting message 1 marks the handler running right away, so enqueued tasks can be delivered
     * before any connection event arrives.
     */
    private JsonProtoCache(Context context) {
        thread = new HandlerThread("JsonProtoSendT");
        thread.start();

        cacheHandler = new CacheHandler(thread.getLooper(), context);
        cacheHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * May be called from any thread. Until a listener is set, every delivery message is dropped
     * without touching the table.
     */
    public void setListener(final TaskListener listener) {
        cacheHandler.setListener(listener);
    }

    /**
     * The task id travels in arg1 and the JSON in obj. The insert happens later on the handler
     * thread, not during this call.
     */
    public void enqueueTask(int taskId, String jsonString) {
        cacheHandler.obtainMessage(4, taskId, 0, jsonString).sendToTarget();
    }

    /**
     * Only sets status 2. The row is deleted later, when the link reports state 0.
     */
    public void markTaskFinished(final int taskId) {
        cacheHandler.obtainMessage(6, taskId, 0).sendToTarget();
    }

    @Override
    public void onLinkdConnStat(int state) {
        // States other than 0 and 2 are ignored.
        if (state == 2) {
            cacheHandler.obtainMessage(2).sendToTarget();
        } else if (state == 0) {
            cacheHandler.obtainMessage(3).sendToTarget();
        }
    }

    /**
     * Cookie changes do not affect the cache.
     */
    @Override
    public void onLinkdConnCookieChanged(int stat, byte[] cookie) {

    }

    /**
     * opid is the primary key, so each task id has at most one row.
     */
    static final class CacheDbHelper extends SQLiteOpenHelper {

        public CacheDbHelper(@Nullable Context context) {
            super(context, "jsontask.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE json_proto_cache (opid INTEGER PRIMARY KEY,task TEXT,status INTEGER,retry INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
            db.execSQL("DROP TABLE IF EXISTS json_proto_cache");
            onCreate(db);
        }
    }

    /**
     * Runs on the cache thread. running and dbHelper are only touched in handleMessage, while
     * listener is set from callers' threads and is therefore read and written under the handler's
     * monitor.
     */
    private static class CacheHandler extends Handler {

        private static final String[] COLUMNS = {"opid", "task", "status", "retry"};

        private TaskListener listener;
        /**
         * Gates message 5. It is set by init (1) and start (2) and cleared by stop (3).
         */
        private boolean running;
        private CacheDbHelper dbHelper;

        CacheHandler(Looper looper, Context context) {
            super(looper);
            dbHelper = new CacheDbHelper(context);
            running = false;
        }

        private synchronized void setListener(final TaskListener listener) {
            this.listener = listener;
        }

        private synchronized TaskListener getListener() {
            return listener;
        }

        // Message codes: 1 init, 2 start, 3 stop, 4 new task, 5 deliver, 6 task finished.
        // Task status: 0 new, 1 delivered, 2 finished.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (!running) {
                        running = true;
                    }
                    break;
                }
                case 4: {
                    // The row is written with status 0 and then scheduled for delivery 1000 ms
                    // later. Several quick enqueues schedule several 5 messages, and case 5
                    // collapses them into one.
                    TaskRecord task = new TaskRecord();
                    task.opid = msg.arg1;
                    task.task = (String) msg.obj;
                    insertTask(task);

                    sendEmptyMessageDelayed(5, 1000);
                    break;
                }
                case 5: {
                    final TaskListener listener = getListener();
                    if (!running || listener == null) {
                        // 如果listener未携带 则收到就没有什么意义
                        break;
                    }

                    // Dropping pending 5 messages keeps a single delivery loop alive, no matter
                    // how many enqueues or starts posted one.
                    removeMessages(5);
                    TaskRecord task = fetchNextTask();
                    if (task != null) {
                        // The task is marked delivered before the callback runs, so the next fetch
                        // skips it even if deliver throws or blocks. The loop then polls again
                        // after 500 ms. For example, three new tasks go out at about 1.0, 1.5 and
                        // 2.0 s, and the fourth fetch returns null, which ends the loop until
                        // another enqueue or start.
                        updateStatus(task.opid, 1);

                        listener.deliver(task.opid, task.task);
                        sendEmptyMessageDelayed(5, 500);
                    }
                    break;
                }
                case 6: {
                    updateStatus(msg.arg1, 2);
                    break;
                }
                case 2: {
                    // Delivers at once instead of waiting for the next enqueue.
                    running = true;
                    sendEmptyMessage(5);
                    break;
                }
                case 3: {
                    // Rows still at status 1 stay in the table, but fetchNextTask no longer
                    // returns them unless they are enqueued again.
                    running = false;
                    deleteFinished();
                    break;
                }
            }
        }

        /**
         * CONFLICT_IGNORE keeps an existing row, including its original JSON, and the UPDATE then
         * increments retry and resets status in both cases. A new id ends with retry 1. Enqueueing
         * id 7 a second time gives retry 2 and keeps the first JSON. Errors are only logged, and
         * message 5 is still scheduled.
         */
        private void insertTask(TaskRecord task) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("opid", task.opid);
                cv.put("task", task.task);
                cv.put("status", 0);
                cv.put("retry", 0);

                long ret = db.insertWithOnConflict("json_proto_cache", null, cv,
                        SQLiteDatabase.CONFLICT_IGNORE);

                db.execSQL("UPDATE json_proto_cache SET retry=retry+1, status=0 WHERE opid=?",
                        new String[]{ String.valueOf(task.opid) });

                Log.d("VenusProtoCache", "insert to cache, task id:" + task.opid + " json:"
                        + task.task + " db id:" + ret);
            } catch (Exception e) {
                LogFacade.error("VenusProtoCache", "save json task e:" + e.getLocalizedMessage());
            }
        }

        /**
         * Returns the first row that has status 0 and retry at most 10, so an id enqueued 11 times
         * is never handed out again. There is no ORDER BY, so SQLite decides which eligible row
         * comes first. It returns null when no row matches or the query fails, and the finally
         * block closes the cursor on the early return as well.
         */
        private TaskRecord fetchNextTask() {
            Cursor cursor = null;
            TaskRecord task = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query("json_proto_cache", COLUMNS,
                        "status=? AND retry<=?",
                        new String[] { String.valueOf(0),
                                String.valueOf(10) },
                        null, null, null);
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        task = new TaskRecord();
                        task.opid = cursor.getInt(0);
                        task.task = cursor.getString(1);
                        task.status = cursor.getInt(2);
                        task.retry = cursor.getInt(3);

                        Log.d("VenusProtoCache", "query next task:" + task.opid + " json:"
                                + task.task + " retry:" + task.retry);
                        return task;
                    }
                }
            } catch (Exception e) {
                LogFacade.error("VenusProtoCache", "read json task e:" + e.getLocalizedMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            Log.d("VenusProtoCache", "query next task return null");
            return task;
        }

        /**
         * An unknown opid updates zero rows, which is only logged.
         */
        private void updateStatus(int opid, int status) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("status", status);
                int count = db.update("json_proto_cache", cv, "opid = ?",
                        new String[]{String.valueOf(opid)});
                Log.d("VenusProtoCache", "update task finish, count:" + count);
            } catch (Exception e) {
                LogFacade.error("VenusProtoCache", "update json task e:" + e.getLocalizedMessage());
            }
        }

        /**
         * Removes rows at status 2 only, leaving new and delivered tasks in place.
         */
        private void deleteFinished() {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int count = db.delete("json_proto_cache",
                        "status = ?", new String[]{
                                String.valueOf(2)});

                Log.d("VenusProtoCache", "delete finished task, count:" + count);
            } catch (Exception e) {
                LogFacade.error("VenusProtoCache", "delete finished json task e:" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Holds one table row. The handler reads only opid and task from it.
     */
    private static final class TaskRecord {
        private int opid;
        private String task;
        private int status;
        private int retry;
    }
}
