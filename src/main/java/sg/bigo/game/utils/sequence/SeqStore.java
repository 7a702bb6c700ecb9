/*
 * Persists the last reserved sequence value in SharedPreferences, keeping one cached store per uid
 * and type pair. The preferences file is named per uid, and the entry key is named per type.
 */
package sg.bigo.game.utils.sequence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SeqStore {

    private static final HashMap<String, SeqStore> instances = new HashMap<>();

    private final Context context;
    private final int id;
    private final byte type;
    private final String key;

    private SeqStore(Context context, int id, byte type) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.key = "last_send_seq_type_"+type;
    }

    static SeqStore getInstance(Context context, int id, byte type) {
        synchronized (instances) {
            String key = "p"+id+"_"+type;
            SeqStore inst = instances.get(key);
            if (inst == null) {
                inst = new SeqStore(context.getApplicationContext(), id, type);
                instances.put(key, inst);
            }
            return inst;
        }
    }

    private SharedPreferences prefs() {
        // The mask reads the uid as unsigned, so -1 names the file
        // app_seq_id_generator_4294967295.
        return context.getSharedPreferences("app_seq_id_generator_"+(0xFFFFFFFFL&id), Context.MODE_PRIVATE);
    }

    long loadLastSeq() {
        // Returns zero when nothing is stored, which SeqIdGenerator treats as older than any
        // login.
        return prefs().getLong(key, 0);
    }

    void saveLastSeq(long seq) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putLong(key, seq);
        // commit writes synchronously, so the reservation is on disk before SeqIdGenerator returns
        // an id from it.
        editor.commit();
    }
}
