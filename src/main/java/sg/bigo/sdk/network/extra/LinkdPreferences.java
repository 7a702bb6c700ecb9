/*
 * Stores a list of socket addresses in private SharedPreferences as one comma-separated string of
 * host:port pairs, and parses that string back into a list. setLinkdAddresses overwrites the whole
 * list and clear removes it. A reader gets an empty list when nothing is stored.
 */
package sg.bigo.sdk.network.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The linkd addresses the LBS gave last, so a login with a saved cookie can go straight to linkd.
 */
public class LinkdPreferences {

    private static final String KEY_ADDRESSES = "linkd_addresses";

    private final SharedPreferences prefs;

    public LinkdPreferences(Context context) {
        prefs = context.getSharedPreferences("linkd_prefs", Context.MODE_PRIVATE);
    }

    public ArrayList<InetSocketAddress> getLinkdAddresses() {
        ArrayList<InetSocketAddress> list = new ArrayList<>();
        String value = prefs.getString(KEY_ADDRESSES, "");
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                int colon = item.lastIndexOf(':');
                list.add(new InetSocketAddress(item.substring(0, colon), Integer.parseInt(item.substring(colon + 1))));
            }
        }
        return list;
    }

    public void setLinkdAddresses(List<InetSocketAddress> addresses) {
        StringBuilder value = new StringBuilder();
        for (InetSocketAddress address : addresses) {
            if (value.length() > 0) {
                value.append(',');
            }
            // getHostString keeps the host as given, without a reverse DNS lookup.
            value.append(address.getHostString()).append(':').append(address.getPort());
        }
        prefs.edit().putString(KEY_ADDRESSES, value.toString()).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY_ADDRESSES).apply();
    }
}
