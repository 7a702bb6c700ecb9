/*
 * Static helpers over two SharedPreferences files. "BLivePreference" holds single string values
 * and the last daily-report time. "GeneralEventsPref" holds a list of BigoCommonEvent objects,
 * Java-serialized and Base64-encoded into one string per liveSuffix key. saveCommonEvents,
 * loadCommonEvents and clearCommonEvents must receive the same suffix to address the same list.
 * Every write uses apply, so writes are queued and stored asynchronously.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;

public class StatStorage {
    private static final String GENERAL_STAT_PREF = "GeneralEventsPref";
    private static final String GENERAL_STAT_PREF_KEY = "common_events";

    /**
     * Note the argument order: the value comes before the key.
     */
    public static void setPreference(Context ctx, String value, String key) {
        ctx.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPreference(Context ctx, String key) {
        return ctx.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * A null context skips the write.
     */
    public static void setDauLastReportTime(Context ctx, long time) {
        if (ctx != null) {
            SharedPreferences.Editor editor = ctx.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit();
            editor.putLong("dau_last_report_time", time);
            editor.apply();
        }
    }

    public static void saveCommonEvents(Context context, List<BigoCommonEvent> events, String liveSuffix) {
        String eventsString = null;
        // A null or empty list returns early and leaves any stored list as it was; it does not
        // clear it.
        if (context != null && events != null && !events.isEmpty()) {
            ObjectOutputStream objectOutputStream = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // Every element must be serializable; otherwise writeObject throws and nothing is
                // stored.
                objectOutputStream.writeObject(events);
                objectOutputStream.flush();
                // Flag 0 is Base64.DEFAULT, which matches the decode in loadCommonEvents.
                eventsString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
            } catch (Exception e) {
                // serialization failure leaves nothing to store
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Covers a serialization failure, where eventsString stays null.
            if (!TextUtils.isEmpty(eventsString)) {
                context.getSharedPreferences(GENERAL_STAT_PREF, Context.MODE_PRIVATE).edit().putString(GENERAL_STAT_PREF_KEY + liveSuffix, eventsString).apply();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<BigoCommonEvent> loadCommonEvents(Context context, String liveSuffix) {
        ObjectInputStream objectInputStream = null;
        List<BigoCommonEvent> list;
        if (context == null) {
            list = null;
            return list;
        }
        // The key is the prefix plus the suffix; a null suffix becomes the text "null" through
        // string concatenation.
        String eventsString = context.getSharedPreferences(GENERAL_STAT_PREF, Context.MODE_PRIVATE).getString(GENERAL_STAT_PREF_KEY + liveSuffix, null);
        if (TextUtils.isEmpty(eventsString)) {
            list = null;
            return list;
        }
        // Any decode or deserialization failure, such as a corrupt Base64 string, yields null,
        // just like a missing entry.
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(eventsString, 0)));
            list = (List<BigoCommonEvent>) objectInputStream.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return list;
    }

    public static void clearCommonEvents(Context context, String liveSuffix) {
        if (context != null) {
            context.getSharedPreferences(GENERAL_STAT_PREF, Context.MODE_PRIVATE).edit().remove(GENERAL_STAT_PREF_KEY + liveSuffix).apply();
        }
    }
}
