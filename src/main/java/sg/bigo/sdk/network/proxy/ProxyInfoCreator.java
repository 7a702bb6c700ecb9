/*
 * Creates ProxyInfo instances for Android's Parcelable mechanism: createFromParcel delegates to
 * the Parcel constructor and newArray allocates a typed ProxyInfo array.
 */
package sg.bigo.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

final class ProxyInfoCreator implements Parcelable.Creator {

    ProxyInfoCreator() {
    }

    public Object[] newArray(int size) {
        return newProxyInfoArray(size);
    }

    public ProxyInfo[] newProxyInfoArray(int size) {
        return new ProxyInfo[size];
    }

    public Object createFromParcel(Parcel in) {
        return createProxyInfo(in);
    }

    public ProxyInfo createProxyInfo(Parcel in) {
        return new ProxyInfo(in);
    }
}
