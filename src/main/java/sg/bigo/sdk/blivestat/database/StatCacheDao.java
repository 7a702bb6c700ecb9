/*
 * A plain holder for one row of the stat cache table. Its setters are filled from a query, and its
 * compareTo lets it sit in a priority queue.
 */
package sg.bigo.sdk.blivestat.database;

/**
 * One cached stat: its marshalled bytes under a unique key. Higher priority is sent first, then
 * older before newer.
 */
public class StatCacheDao implements Comparable<StatCacheDao> {
    private String key;
    private int priority;
    private long createTime;
    private byte[] value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    @Override
    public int compareTo(StatCacheDao other) {
        if (priority != other.priority) {
            // Subtracting in this order puts the larger priority first. For example, priority 5
            // against 2 gives 2 - 5 = -3, so the 5 sorts ahead.
            return other.priority - priority;
        }
        return Long.compare(createTime, other.createTime);
    }
}
