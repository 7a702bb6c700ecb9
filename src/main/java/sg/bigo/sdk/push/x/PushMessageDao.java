/*
 * Static helpers that read and write one user's push message rows through a content provider whose
 * URI comes from PushMessageProvider.getUri(uid). Every public method follows the same path: check
 * its arguments, resolve the URI, get a ContentProviderClient from acquireProvider, run one query,
 * update, insert or delete, and release the client in a finally block. Messages are matched by
 * their type, sub_type and seq values, and an acknowledged message is stored with ack_status = 1.
 * Provider errors are caught, logged and turned into a false, null or empty result.
 */
package sg.bigo.sdk.push.x;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.push.PushReporter;
import sg.bigo.sdk.push.database.content.PushMessageProvider;
import sg.bigo.sdk.push.database.model.PushMessage;

public class PushMessageDao {

    /**
     * Returns a client for the URI, or null. A null from the resolver and a thrown exception are
     * both reported through PushReporter with code 1 and logged, so callers only need a null
     * check. The caller owns the returned client and must release it.
     */
    private static ContentProviderClient acquireProvider(@NonNull Context context, @NonNull Uri uri) {
        ContentProviderClient providerClient = null;
        try {
            providerClient = context.getContentResolver().acquireContentProviderClient(uri);
            if (providerClient == null) {
                PushReporter.report(context, 1, "null");
                LogFacade.error("acme-push", "ensureProvider, Failed to acquire provider info for uri " + uri);
            }
        } catch (Exception e) {
            PushReporter.report(context, 1, e.getMessage());
            LogFacade.info("acme-push", "ensureProvider error.", e);
            providerClient = null;
        }
        return providerClient;
    }


    /**
     * @return 返回已经存在的PushMessages列表
     */
    public static Set<PushMessage> queryExistMsgs(Context context, int uid, LinkedHashSet<PushMessage> pushMessages) {
        LogFacade.info("acme-push", "queryExistMsgs uid=" + uid);
        // The set is returned on every early exit, so callers never get null. Its insertion order
        // follows the cursor order.
        final Set<PushMessage> messages = new LinkedHashSet<PushMessage>();
        if (null == context) {
            LogFacade.error("acme-push", "queryExistMsgs context is null.");
            return messages;
        }
        if (pushMessages == null || pushMessages.isEmpty()) {
            LogFacade.error("acme-push", "queryExistMsgs messages is empty.");
            return messages;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "queryExistMsgs uri is null.");
            return messages;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "queryExistMsgs error, providerClient is null.");
            return messages;
        }
        Cursor cursor = null;

        // Builds one parenthesised group per message and joins the groups with OR. For example,
        // messages (1,2,5) and (1,3,7) give "(type=1 AND sub_type=2 AND seq=5) OR (type=1 AND
        // sub_type=3 AND seq=7)".
        StringBuilder sb = new StringBuilder();
        for (PushMessage pushMessage : pushMessages) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append("(");
            sb.append("type").append("=").append(pushMessage.type);
            sb.append(" AND ");
            sb.append("sub_type").append("=").append(pushMessage.subType);
            sb.append(" AND ");
            sb.append("seq").append("=").append(pushMessage.seq);
            sb.append(")");
        }

        try {
            // A null projection requests every column. Each row is then turned into a PushMessage
            // by its cursor constructor.
            cursor = providerClient.query(uri, null, sb.toString(), null, null);
            // moveToFirst returns false on an empty cursor, so no rows leaves the set empty.
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    PushMessage pushMessage = new PushMessage(cursor);
                    messages.add(pushMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogFacade.info("acme-push", "queryExistMsgs error", e);
            return new LinkedHashSet<PushMessage>(); // 抛出异常时候，确保messages被清空
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // Runs after the cursor is closed, on success and on failure alike. This gives the
            // client back on every path that acquired it.
            providerClient.release();
        }
        return messages;
    }

    /**
     * Returns null when the context, URI, client or query fails, but an empty list when nothing is
     * pending. Callers can therefore tell "nothing to resend" apart from "could not read".
     */
    public static List<PushMessage> queryUnAckPushMsgs(Context context, int uid) {
        LogFacade.info("acme-push", "queryUnAckPushMsgs uid=" + uid);
        if (null == context) {
            LogFacade.error("acme-push", "queryUnAckPushMsgs context is null.");
            return null;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "queryUnAckPushMsgs uri is null.");
            return null;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "queryUnAckPushMsgs error, providerClient is null.");
            return null;
        }

        Cursor cursor = null;
        try {
            // The selection matches every row whose ack_status is anything other than 1, not only
            // rows with a specific unacknowledged value.
            cursor = providerClient.query(uri, null, "ack_status <> 1", null, null);
            List<PushMessage> pushMessages = new ArrayList<>();
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    PushMessage pushMessage = new PushMessage(cursor);
                    pushMessages.add(pushMessage);
                } while (cursor.moveToNext());
            }
            return pushMessages;
        } catch (Exception e) {
            LogFacade.info("acme-push", "queryUnAckPushMsgs error", e);
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            providerClient.release();
        }
    }

    /**
     * Returns true when at least one row was updated. A false result can mean an error or that no
     * stored row matched any of the messages.
     */
    public static boolean markPushMsgsAck(Context context, int uid, LinkedHashSet<PushMessage> pushMessages) {
        LogFacade.info("acme-push", "markPushMsgAck uid=" + uid);
        if (null == context) {
            LogFacade.error("acme-push", "markPushMsgAck context is null.");
            return false;
        }
        if (pushMessages == null || pushMessages.isEmpty()) {
            LogFacade.error("acme-push", "markPushMsgAck messages is empty.");
            return false;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "markPushMsgAck uri is null.");
            return false;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "markPushMsgAck error, providerClient is null.");
            return false;
        }

        // Uses the same OR-of-triples selection as queryExistMsgs. For instance, three messages
        // give three parenthesised groups joined by two ORs, and all matching rows are updated in
        // one call.
        StringBuilder sb = new StringBuilder();
        for (PushMessage pushMessage : pushMessages) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append("(");
            sb.append("type").append("=").append(pushMessage.type);
            sb.append(" AND ");
            sb.append("sub_type").append("=").append(pushMessage.subType);
            sb.append(" AND ");
            sb.append("seq").append("=").append(pushMessage.seq);
            sb.append(")");
        }

        ContentValues values = new ContentValues();
        // Marks the matched rows as acknowledged, which is the value that queryUnAckPushMsgs
        // excludes and deleteExpirePushMessages requires.
        values.put("ack_status", Integer.valueOf(1));
        try {
            int rows = providerClient.update(uri, values, sb.toString(), null);
            return rows > 0;
        } catch (Exception e) {
            LogFacade.info("acme-push", "markPushMsgAck error", e);
            return false;
        } finally {
            providerClient.release();
        }
    }

    /**
     * Single-message form of markPushMsgsAck. It matches exactly one type, sub_type and seq
     * combination.
     */
    public static boolean markPushMsgAck(Context context, int uid, int type, int subType, long seqId) {
        LogFacade.info("acme-push", "markPushMsgAck uid=" + uid
                + ", type=" + type + ", subType=" + subType + ", seqId=" + seqId);
        if (null == context) {
            LogFacade.error("acme-push", "markPushMsgAck context is null.");
            return false;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "markPushMsgAck uri is null.");
            return false;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "markPushMsgAck error, providerClient is null.");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("ack_status", Integer.valueOf(1));

        try {
            // For type 3, subType 0 and seqId 100, the selection is "type=3 AND sub_type=0 AND
            // seq=100".
            int row = providerClient.update(uri, values,
                    "type=" + type + " AND sub_type=" + subType + " AND seq=" + seqId
                    , null);
            // A false result also covers the case where no row matched, not only a provider error.
            return row > 0;
        } catch (Exception e) {
            LogFacade.info("acme-push", "markPushMsgAck error", e);
            return false;
        } finally {
            providerClient.release();
        }
    }

    public static boolean insertPushMsg(Context context, int uid, PushMessage pushMessage) {
        LogFacade.info("acme-push", "insertPushMsg uid=" + uid + ", pushMessage:[" + pushMessage + "]");
        if (null == context) {
            LogFacade.error("acme-push", "insertPushMsg context is null.");
            return false;
        }
        if (pushMessage == null) {
            LogFacade.error("acme-push", "insertPushMsg pushMessage is null.");
            return false;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "insertPushMsg uri is null.");
            return false;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "insertPushMsg error, providerClient is null.");
            return false;
        }

        // Each message supplies its own column values for the new row.
        ContentValues values = pushMessage.toContentValues();

        try {
            Uri rowUri = providerClient.insert(uri, values);
            // ContentUris.parseId reads the trailing number of the returned URI, so ".../42" gives
            // 42 and true. A null URI gives 0, which counts as failure.
            long rowId = rowUri != null ? ContentUris.parseId(rowUri) : 0;
            LevelLogFacade.info("acme-push", "insertPushMsg rowId=" + rowId);
            return rowId > 0;
        } catch (Exception e) {
            LogFacade.info("acme-push", "insertPushMsg error", e);
            return false;
        } finally {
            providerClient.release();
        }
    }

    public static boolean insertPushMsgs(Context context, int uid, LinkedHashSet<PushMessage> pushMessages) {
        LogFacade.info("acme-push", "insertPushMsgs uid=" + uid);
        if (null == context) {
            LogFacade.error("acme-push", "insertPushMsgs context is null.");
            return false;
        }
        if (pushMessages == null || pushMessages.isEmpty()) {
            LogFacade.error("acme-push", "insertPushMsgs pushMessages is empty.");
            return false;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "insertPushMsgs uri is null.");
            return false;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "insertPushMsgs error, providerClient is null.");
            return false;
        }

        // The array is sized to the set and filled in the set's iteration order, one ContentValues
        // per message.
        ContentValues[] contentValuesArray = new ContentValues[pushMessages.size()];
        {
            int i = 0;
            Iterator<PushMessage> iterator = pushMessages.iterator();
            while (iterator.hasNext()) {
                PushMessage pushMessage = iterator.next();
                ContentValues contentValues = pushMessage.toContentValues();
                contentValuesArray[i] = contentValues;
                i++;
            }
        }


        try {
            // The bulk insert is issued through the context's content resolver with the same URI.
            // The acquired client is still released in the finally block.
            int count = context.getContentResolver().bulkInsert(uri, contentValuesArray);
            LogFacade.info("acme-push", "insertPushMsgs count=" + count
                    + ", size=" + pushMessages.size()
            );
            // Success needs the reported count to reach the number of messages. For example, 3
            // messages with count 2 gives false.
            return count >= pushMessages.size();
        } catch (Exception e) {
            LogFacade.info("acme-push", "insertPushMsgs error", e);
            return false;
        } finally {
            providerClient.release();
        }
    }

    /**
     * 删除时间不晚于 limitTime 且已确认的消息
     */
    public static boolean deleteExpirePushMessages(Context context, int uid, int limitTime) {
        LogFacade.info("acme-push", "deleteExpirePushMessages uid=" + uid
                + ", limitTime=" + limitTime);
        if (null == context) {
            LogFacade.error("acme-push", "deleteExpirePushMessages context is null.");
            return false;
        }
        final Uri uri = PushMessageProvider.getUri(uid);
        if (null == uri) {
            LevelLogFacade.error("acme-push", "deleteExpirePushMessages uri is null.");
            return false;
        }
        ContentProviderClient providerClient = acquireProvider(context, uri);
        if (null == providerClient) {
            LogFacade.error("acme-push", "deleteExpirePushMessages error, providerClient is null.");
            return false;
        }

        try {
            // With limitTime 1000, acknowledged rows whose time is 900 or 1000 are deleted. Rows
            // that are not acknowledged stay, however old they are.
            int row = providerClient.delete(uri, "time <= " + limitTime + " AND ack_status == 1", null);
            // A false result covers both an error and the case where no rows qualified for
            // deletion.
            return row > 0;
        } catch (Exception e) {
            LogFacade.info("acme-push", "deleteExpirePushMessages error", e);
            return false;
        } finally {
            providerClient.release();
        }
    }
}
