/*
 * Holds the login account's fields as public values. The object is loaded by decrypting
 * sdk_user.dat and parsing it as JSON with Gson. If the file is missing or unreadable, load tries
 * the backup copy and then falls back to an empty object. save writes the backup first and the
 * encrypted file second. Inside YYService one object is kept; other processes reload the data on
 * each getInstance call.
 */
package sg.bigo.game.proto.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import sg.bigo.game.utils.DataEncryptor;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.util.StorageUtil;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * The account the network service logs in with: the registered and the visitor uid and cookie,
 * names and what the last login returned. YYService owns and saves it (encrypted, with a plain
 * backup in preferences); other processes read the saved copy.
 */
public class SDKUserData {

    /**
     * The name of the encrypted file in the storage directory that StorageUtil resolves.
     */
    private static final String FILE_NAME = "sdk_user.dat";
    private static SDKUserData instance;

    /**
     * Transient, so Gson neither writes it to nor reads it from the JSON; load sets it on every
     * returned object.
     */
    private transient Context context;

    public int appId;
    public int uid;
    public byte[] cookie;
    public String name;
    public int visitorUid;
    public byte[] visitorCookie;
    public String visitorName;
    /**
     * Gson builds the object through the default constructor, so a JSON without this key leaves it
     * true, while a stored false overrides it.
     */
    public boolean isVisitorServiceValid = true;
    public int shortId;
    public String extInfo;
    public byte status;
    public byte[] token;
    public int[] encryptedPasswordMd5;
    public String loginIMSI;
    public int clientIp;
    public int loginTS;
    public int loginClientTS;
    public long loginClientElapsedMillies;
    public boolean mIsPending;

    /**
     * YYService keeps one copy; another process reads the saved data again on every call.
     */
    public static synchronized SDKUserData getInstance(Context context, boolean isYYService) {
        if (instance == null || !isYYService) {
            instance = load(context.getApplicationContext());
        }
        return instance;
    }

    private static SDKUserData load(Context context) {
        SDKUserData data = null;
        File file = StorageUtil.getDataFile(context, FILE_NAME);
        try {
            if (file.exists()) {
                byte[] bytes = DataEncryptor.decrypt(context, AdIdStore.readFile(file));
                // A null from decrypt leaves data null, and the backup is tried next.
                data = bytes == null ? null : fromJson(new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            // Only IOException and RuntimeException are caught here; either one leads to the
            // backup fallback.
            LevelLogFacade.warn("SDKUserData", "load failed", e);
        }
        if (data == null) {
            // The backup is tried whenever the file is missing, empty after decrypting, or
            // unparsable.
            data = fromJson(SdkUserBackup.loadBackup(context));
        }
        if (data == null) {
            data = new SDKUserData();
        }
        data.context = context;
        return data;
    }

    private static SDKUserData fromJson(String json) {
        try {
            // A null or empty string, or JSON that Gson rejects with a runtime exception, yields
            // null instead of throwing.
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SDKUserData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized void save() {
        // Only non-transient fields go into the JSON, so the context is never saved.
        String json = new Gson().toJson(this);
        // The backup is written before encrypting, so it is kept even when encrypt returns null
        // and the file write below is skipped.
        SdkUserBackup.saveBackup(context, json);
        byte[] bytes = DataEncryptor.encrypt(context, json.getBytes(StandardCharsets.UTF_8));
        try {
            if (bytes != null) {
                // An IOException here is only logged; save gives the caller no sign of failure.
                AdIdStore.writeFile(StorageUtil.getDataFile(context, FILE_NAME), bytes);
            }
        } catch (IOException e) {
            LevelLogFacade.warn("SDKUserData", "save failed", e);
        }
    }

    /**
     * Forgets the registered account; the visitor account stays, so the next login is the visitor.
     */
    public synchronized void clearForLogout() {
        uid = 0;
        cookie = null;
        name = null;
        token = null;
        encryptedPasswordMd5 = null;
        shortId = 0;
        mIsPending = false;
        save();
    }

    @Override
    public String toString() {
        // The uids are printed unsigned (a uid of -1 prints as 4294967295), and for the cookies
        // only whether each is present.
        return "SDKUserData{uid=" + (uid & 0xFFFFFFFFL) + ", visitorUid=" + (visitorUid & 0xFFFFFFFFL)
                + ", name=" + name + ", visitorName=" + visitorName + ", cookie=" + (cookie != null)
                + ", visitorCookie=" + (visitorCookie != null) + ", visitorValid=" + isVisitorServiceValid
                + ", pending=" + mIsPending + "}";
    }
}
