/*
 * Session identity whose long key packs only appId and uid; type, tag and extras do not affect it.
 */
package sg.bigo.svcapi.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionKey extends PacketKey {

    public String tag;
    public int appId;
    public int type;
    public int uid;
    public Map<String, String> extras = new HashMap<>();

    public SessionKey(int appId, int type, int uid) {
        this.appId = appId;
        this.type = type;
        this.uid = uid;
    }

    /**
     * Tag is kept as decimal text, while the three-argument constructor leaves it null.
     */
    public SessionKey(int appId, int type, int uid, int tag) {
        this.appId = appId;
        this.type = type;
        this.uid = uid;
        this.tag = String.valueOf(tag);
    }

    /**
     * With appId 3 and uid -1 the key is 0x00030000FFFFFFFF, because the mask keeps uid's sign out
     * of the upper bits; appId values above 65535 lose their high bits.
     */
    @Override
    public long key() {
        // App id in the upper 16 bits, uid in the lower 32 bits.
        return (((long) this.appId) & 0xffffL) << 48 | (4294967295L & ((long) this.uid));
    }

    public void putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.extras.put(key, value);
        }
    }
}
