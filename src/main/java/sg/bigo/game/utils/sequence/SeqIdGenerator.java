/*
 * Hands out increasing 64-bit sequence ids, with one generator per type byte. The high 32 bits
 * hold loginTs and the low 32 bits hold a counter. The counter is reserved in blocks of 50, and
 * SeqStore persists each block per uid and type before ids from it are returned. A restart with
 * the same loginTs therefore resumes after the reserved block instead of reusing ids.
 */
package sg.bigo.game.utils.sequence;

import android.content.Context;
import android.util.SparseArray;

import sg.bigo.common.AppState;
import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.log.LevelLogFacade;

public class SeqIdGenerator {
    private static final SparseArray<SeqIdGenerator> instances = new SparseArray<>();

    /**
     * Zero marks a generator that has not yet loaded its reservation.
     */
    private long lastSeq = 0;
    private long reservedEnd;
    private Context context;
    private byte type;
    private int uid;
    private int loginTs;

    private SeqIdGenerator(Context context, byte type) {
        this.context = context;
        this.type = type;
        SafeRunner.runWhenProtoReady(() -> {
            loadUid();
            loadLoginTs();
        });
    }

    public static SeqIdGenerator getInstance(byte type) {
        SeqIdGenerator generator = instances.get(type);
        if (generator == null) {
            synchronized (instances) {
                generator = instances.get(type);
                if (generator == null) {
                    generator = new SeqIdGenerator(AppState.getAppContext(), type);
                    instances.put(type, generator);
                }
            }
        }
        return generator;
    }

    public synchronized long nextSeqId() {
        if (lastSeq == 0) {
            loadUid();
            loadLoginTs();
            reservedEnd = SeqStore.getInstance(this.context, uid, type).loadLastSeq();
            // If the stored reservation belongs to this login or a later one, counting continues
            // after it; otherwise a new block starts at loginTs in the high half. For example,
            // loginTs 1000 with nothing stored gives reservedEnd 1000<<32 and a first id of
            // (1000<<32)+1.
            if (((reservedEnd >> 32) & 0xFFFFFFFFL) >= loginTs) {
                lastSeq = reservedEnd + 1;
            } else {
                reservedEnd = (loginTs & 0xFFFFFFFFL)<<32;
                lastSeq = reservedEnd + 1;
            }
        } else {
            ++lastSeq;
        }
        // Whenever the counter reaches the reservation, it is extended by 50 and persisted, with
        // uid reloaded so the save goes to the current uid's store. Continuing the example, low
        // half 1 against 0 reserves up to 50, and id 50 reserves up to 100.
        while ((lastSeq&0xFFFFFFFFL) >= (reservedEnd&0xFFFFFFFFL)) {
            loadUid();
            reservedEnd += 50;
            SeqStore.getInstance(this.context, uid, type).saveLastSeq(reservedEnd);
        }
        return lastSeq;
    }

    private void loadLoginTs() {
        try {
            IYYConfig yyConfig = YYGlobals.getEventService();
            if (yyConfig != null) {
                loginTs = yyConfig.getTimeout();
            }
        } catch (Exception e) {
            LevelLogFacade.error("SeqIdGenerator", "get login ts failed: " + e.getMessage());
        }
    }

    private void loadUid() {
        try {
            int u = YYServiceHelper.getServiceCode();
            // A zero or failing lookup keeps the previously loaded uid.
            if (u != 0) {
                uid = u;
            }
        } catch (Exception e) {
            LevelLogFacade.error("SeqIdGenerator", "get uid failed: " + e.getMessage());
        }
    }
}
