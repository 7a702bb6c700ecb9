/*
 * Wraps a UserExtraInfo with the time it was stored and the field mask it was stored with, so the
 * caches can judge both freshness and coverage. It also gives the item a fixed binary layout:
 * updateTime, then mask, as 8-byte longs, then the user info's own encoding. DiskUserInfoCache
 * builds one per write and decodes one per read, while MemoryInfoCache keeps them as values.
 */
package sg.bigo.game.usersystem.info.cache;

import android.support.annotation.NonNull;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class CacheItem implements ProtoSerializable {

    private UserExtraInfo userInfo = new UserExtraInfo();
    private long updateTime;
    private long mask;

    /**
     * Empty item for unmarshall to fill, as DiskUserInfoCache.deserialize does.
     */
    CacheItem() {
    }

    CacheItem(@NonNull UserExtraInfo info, long field) {
        this.userInfo = info;
        this.mask = field;
        // The stored time is taken here, so age counts from construction of the item.
        this.updateTime = now();
    }

    boolean isValid(long ttl, long field) {
        // Example: stored 10000 ms ago with mask 3; ttl 60000 and field 1 give true, field 4 gives
        // false because 3 & 4 is 0, and ttl 10000 gives false because the age test is strict.
        return ttl > now() - updateTime && (mask & field) == field;
    }

    /**
     * get current time
     *
     * @return time in millisecond.
     */
    private long now() {
        return System.currentTimeMillis();
    }

    public UserExtraInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int size() {
        // Two 8-byte longs precede the user info, matching marshall; the disk serializer allocates
        // exactly this many bytes.
        return userInfo.size() + 8 + 8;
    }

    @Override
    public String toString() {
        return "CacheItem{" +
                "updateTime=" + updateTime +
                ",field=" + mask +
                ",data=" + userInfo +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(updateTime);
        out.putLong(mask);
        userInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData, and fields read before the failure keep
        // their new values.
        try {
            updateTime = in.getLong();
            mask = in.getLong();
            userInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
