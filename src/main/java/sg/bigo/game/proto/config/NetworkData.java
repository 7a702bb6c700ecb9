/*
 * Holds five values behind a lock: an address list, a URL list with its version, and a proxy list
 * with its version. It is read once per process (or on every call outside YYService) from
 * network.dat by decrypting and Java-deserializing it, and falls back to an empty object on any
 * failure. Each setter copies its input and then queues a NetworkDataSaveTask on the background
 * handler. Getters hand out copies, so callers never share the inner lists.
 */
package sg.bigo.game.proto.config;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.game.utils.DataEncryptor;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.util.StorageUtil;
import sg.bigo.svcapi.network.INetworkData;
import sg.bigo.svcapi.proxy.ProxyConfig;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.ThreadUtils;

/**
 * The network lists fetched over HTTP, saved encrypted in network.dat: the LBS addresses, the URLs
 * to fetch them from, and the LBS proxies, which are also the proxy config the ProxyManager uses.
 */
public class NetworkData implements INetworkData, ProxyConfig, Serializable {

    /**
     * Fixes the serialized class version, so a saved file stays readable across builds as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private static NetworkData instance;

    /**
     * Transient, so it is not in the saved bytes; load sets it after reading. Without that step, a
     * read object would carry a null context.
     */
    transient Context mContext;

    /**
     * Java deserialization does not run these initializers, so a field missing from an older saved
     * file would come back null.
     */
    private ArrayList<InetSocketAddress> ipList = new ArrayList<>();
    private short urlVersion;
    private ArrayList<String> urlList = new ArrayList<>();
    private short proxyVersion;
    private ArrayList<InetSocketAddress> proxyList = new ArrayList<>();

    /**
     * Inside YYService the first loaded object is kept. In any other process, every call reads the
     * file again and replaces the cached object.
     */
    public static synchronized NetworkData getInstance(Context context, boolean isYYService) {
        if (instance == null || !isYYService) {
            instance = load(context.getApplicationContext());
        }
        return instance;
    }

    private static NetworkData load(Context context) {
        NetworkData data = null;
        File file = StorageUtil.getDataFile(context, "network.dat");
        if (file.exists()) {
            try {
                // The file is decrypted before deserializing. A null from decrypt skips
                // deserializing, which leaves data null and yields an empty object below.
                byte[] bytes = DataEncryptor.decrypt(context, AdIdStore.readFile(file));
                if (bytes != null) {
                    data = (NetworkData) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
                }
            } catch (Exception e) {
                // Any failure, whether a read, decrypt, cast or class mismatch, is only logged,
                // and the empty fallback below takes over.
                LevelLogFacade.warn("NetworkData", "NetworkData load failed", e);
            }
        }
        if (data == null) {
            data = new NetworkData();
        }
        // Set on both the loaded and the fresh object, so save always has a context to use.
        data.mContext = context;
        return data;
    }

    private void save() {
        // The write happens later on the background thread, not inside the synchronized setter
        // that called it.
        ThreadUtils.getBackgroundHandler().post(new NetworkDataSaveTask(this));
    }

    @Override
    public synchronized List<InetSocketAddress> getIpList() {
        return new ArrayList<>(ipList);
    }

    @Override
    public synchronized void setIpList(List<InetSocketAddress> ipList) {
        // The list is copied so that later changes to the caller's list do not alter what gets
        // saved.
        this.ipList = new ArrayList<>(ipList);
        save();
    }

    @Override
    public synchronized List<String> getUrlList() {
        return new ArrayList<>(urlList);
    }

    @Override
    public synchronized void setUrlList(short version, List<String> urls) {
        // The version and the list are replaced together under the lock, so a reader never sees
        // one without the other.
        urlVersion = version;
        urlList = new ArrayList<>(urls);
        save();
    }

    @Override
    public synchronized void setProxyList(short version, List<InetSocketAddress> proxies) {
        proxyVersion = version;
        proxyList = new ArrayList<>(proxies);
        save();
    }

    @Override
    public synchronized List<InetSocketAddress> getDropboxLbsProxys() {
        return new ArrayList<>(proxyList);
    }

    /**
     * No proxies are built in.
     */
    @Override
    public ArrayList<InetSocketAddress> getHardCodeProxyList(String adId) {
        return null;
    }

    @Override
    public int[] getHardCodeProxyConfig(String adId) {
        // Returns null, so no built-in config is offered.
        return null;
    }

    @Override
    public synchronized String toString() {
        return "NetworkData{ipList=" + ipList + ", urlVersion=" + urlVersion + ", urlList=" + urlList
                + ", proxyVersion=" + proxyVersion + ", proxyList=" + proxyList + "}";
    }
}
