/*
 * Represents one proxy endpoint: an IPv4 address held as an int, a port held as a short, and
 * optional user-name and password credentials. It can be built from raw values, copied from any
 * ProxyInfoProvider, or rebuilt from a Parcel that writeToParcel produced. It can turn the stored
 * int back into an InetSocketAddress or InetAddress through AdIdStore.ipToString.
 */
package sg.bigo.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import sg.bigo.svcapi.proxy.ProxyInfoProvider;
import sg.bigo.svcapi.util.AdIdStore;

public class ProxyInfo implements Parcelable, Serializable, ProxyInfoProvider {

    public static final Parcelable.Creator<ProxyInfo> CREATOR = new ProxyInfoCreator();

    private int mProxyIp = 0;
    /**
     * Stored as a short, so ports above 32767 are held as negatives: (short) 65535 is -1, and
     * getSocketAddress masks it back to 65535.
     */
    private short mProxyPort = 0;
    /**
     * Set only by the two value constructors and read only by toString.
     */
    private String mProxyIpStr = null;
    private String mAuthUserName;
    private String mAuthPassword;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (ip, port, user name,
     * password); if either side changes order, every later field is read into the wrong slot.
     */
    public ProxyInfo(Parcel src) {
        mProxyIp = src.readInt();
        // The port crosses the Parcel as an int, and casting back to short keeps the same bits, so
        // -1 goes out and comes back as -1.
        mProxyPort = (short) src.readInt();
        mAuthUserName = src.readString();
        mAuthPassword = src.readString();
    }

    public ProxyInfo(int ip, short port, String authUserName, String authPassword) {
        mProxyIp = ip;
        mProxyPort = port;
        mAuthUserName = authUserName;
        mAuthPassword = authPassword;

        // The port is concatenated as a signed short, so port 80 prints as ":80" but 65535 prints
        // as ":-1".
        mProxyIpStr = AdIdStore.ipToString(mProxyIp) + ":" + mProxyPort;
    }

    public ProxyInfo(ProxyInfoProvider proxyInfo) {
        mProxyIp = proxyInfo.getProxyIp();
        mProxyPort = proxyInfo.getProxyPort();
        mAuthUserName = proxyInfo.getUserName();
        mAuthPassword = proxyInfo.getPassword();

        mProxyIpStr = AdIdStore.ipToString(mProxyIp) + ":" + mProxyPort;
    }

    @Override
    public int getProxyIp() {
        return mProxyIp;
    }

    @Override
    public short getProxyPort() {
        return mProxyPort;
    }

    /**
     * The short port is read as unsigned, so any port within 0..65535 forms a valid address.
     */
    public InetSocketAddress getSocketAddress() {
        return new InetSocketAddress(AdIdStore.ipToString(mProxyIp), mProxyPort & 0xFFFF);
    }

    public InetAddress getInetAddress() {
        InetAddress inetAddress = null;
        try {
            // Any lookup exception is swallowed, so callers receive null instead of an error.
            inetAddress = InetAddress.getByName(AdIdStore.ipToString(mProxyIp));
        } catch (Exception ignore) {
        }
        return inetAddress;
    }

    public boolean isAuthEnabled() {
        // Authentication counts as enabled only when both the user name and the password are
        // non-null and non-empty; one of them alone is not enough.
        return !TextUtils.isEmpty(mAuthUserName) && !TextUtils.isEmpty(mAuthPassword);
    }

    @Override
    public String getUserName() {
        return mAuthUserName;
    }

    @Override
    public String getPassword() {
        return mAuthPassword;
    }

    @Override
    public String toString() {
        return mProxyIpStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mProxyIp);
        // Written with writeInt so that the Parcel constructor's readInt and short cast restore
        // the same value.
        dest.writeInt(mProxyPort);
        dest.writeString(mAuthUserName);
        dest.writeString(mAuthPassword);
    }
}
