/*
 * Holds one location fix and passes it between processes as a Parcel. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so a field added to one must go into the
 * other at the same position. generateSsidGpsSt fills the wifi and gps fields from the device,
 * apart from the fix itself. CREATOR is the hook Android looks up to rebuild instances.
 */
package sg.bigo.game.location;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.common.NetworkUtils;
import sg.bigo.game.utils.CountryCodeResolver;

/**
 * A location fix: latitude and longitude in degrees times 1e6, how it was found, its place names,
 * and the device's wifi and gps state when it was taken.
 */
public class LocationInfo implements Parcelable {
    public static final Parcelable.Creator<LocationInfo> CREATOR = new LocationInfoCreator();

    /**
     * Degrees times 1e6, so 1.5 degrees is stored as 1500000; an int holds the full range of plus
     * or minus 180 degrees.
     */
    public int latitude;
    public int longitude;
    public int locationType;
    public String city;
    public float accuracy;
    public long timestamp;
    public int loc_src;
    public String country;
    public String province;
    public String zone;
    public String adCode;
    public String languageCode;
    public String originJson;
    public String ssid;
    public boolean gpsOn;

    public LocationInfo() {
    }

    /**
     * Package-private, so only code in this package builds an instance from a Parcel.
     */
    LocationInfo(Parcel in) {
        latitude = in.readInt();
        longitude = in.readInt();
        locationType = in.readInt();
        city = in.readString();
        accuracy = in.readFloat();
        timestamp = in.readLong();
        loc_src = in.readInt();
        country = in.readString();
        province = in.readString();
        zone = in.readString();
        adCode = in.readString();
        languageCode = in.readString();
        originJson = in.readString();
        ssid = in.readString();
        // gpsOn travels as an int, which writeToParcel sets to 1 or 0; any non-zero value reads
        // back as true.
        gpsOn = in.readInt() != 0;
    }

    /**
     * Records the connected wifi's name and whether location providers are on.
     */
    public void generateSsidGpsSt(Context context) {
        ssid = NetworkUtils.getWifiSsid();
        gpsOn = CountryCodeResolver.isLocationEnabled(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(latitude);
        dest.writeInt(longitude);
        dest.writeInt(locationType);
        dest.writeString(city);
        dest.writeFloat(accuracy);
        dest.writeLong(timestamp);
        dest.writeInt(loc_src);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(zone);
        dest.writeString(adCode);
        dest.writeString(languageCode);
        dest.writeString(originJson);
        dest.writeString(ssid);
        dest.writeInt(gpsOn ? 1 : 0);
    }
}
