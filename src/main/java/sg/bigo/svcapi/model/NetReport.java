/*
 * Mutable network report whose details text grows by appending key:value pairs joined by a comma
 * and a space.
 */
package sg.bigo.svcapi.model;

import java.util.Date;

import sg.bigo.svcapi.util.AdIdStore;

public class NetReport {

    public int code;
    public int status;
    public String tag;
    public String netType;
    public String details;
    public int duration;
    public int retryCount;
    public int errorCode;

    /**
     * With details null, addPassTime(120) gives "passTime:120", and a later addIp("x") makes it
     * "passTime:120, ip:x".
     */
    private void append(String key, String value) {
        String prefix = this.details == null ? "" : this.details + ", ";
        this.details = prefix + key;
        this.details = this.details + ":";
        this.details = this.details + value;
    }

    public void addIp(String ipAddr) {
        append("ip", ipAddr);
    }

    public void addPassTime(long time) {
        append("passTime", String.valueOf(time));
    }

    /**
     * The value is the text that AdIdStore.format makes from the millisecond time.
     */
    public void addEventTime(long time) {
        append("eventTime", AdIdStore.format(new Date(time)));
    }
}
