/*
 * Holds in memory the last token upload kept in TokenStorage and decides whether a new upload is
 * needed. update stamps the app version and current time and persists at once; successful uploads
 * and server invalidations are both recorded this way.
 */
package sg.bigo.sdk.push.token;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.push.PushReporter;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * The record of uploaded token
 */
public class UploadedTokenRecord {
    private int uid;
    private int type;
    private String token;
    private int clientVersion;
    private long timestamp;

    private UploadedTokenRecord() {
    }

    public static UploadedTokenRecord loadRecord() {
        UploadedTokenRecord record = new UploadedTokenRecord();
        TokenStorage.loadUploadedRecord(record);
        return record;
    }

    public static void clearRecord() {
        UploadedTokenRecord record = new UploadedTokenRecord();
        // Writing uid 0, an empty token and type -1 makes the next needsUpdate true for any
        // non-empty token.
        record.update(0, "", -1);
    }

    public void update(int uid, String token, int type) {
        this.uid = uid;
        this.token = token;
        this.type = type;
        // The version code is stored so that an app update forces a fresh upload.
        this.clientVersion = AdIdStore.getVersionCode(PushReporter.getContext());
        this.timestamp = System.currentTimeMillis();
        TokenStorage.saveUploadedRecord(this);
    }

    public boolean needsUpdate(int uid, String token, int type) {
        boolean retVal = false;
        // An empty candidate token never needs an upload.
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(this.token)) {
                retVal = true;
            } else if (this.uid != uid || !this.token.equals(token) || this.type != type
                    || this.clientVersion != AdIdStore.getVersionCode(PushReporter.getContext())
                    || Math.abs(System.currentTimeMillis() - timestamp) >= TimeUnit.HOURS.toMillis(12)) {
                // Example: same uid, token, type and version, last uploaded 13 hours ago, so the
                // 12-hour check returns true; Math.abs also triggers it when the clock has moved
                // back 12 hours or more.
                retVal = true;
            }
        }
        return retVal;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
