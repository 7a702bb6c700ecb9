/*
 * Parcelable holder for a cached UserInfoStruct, the time its cache entry was set up and a cache
 * type byte whose two named values are CACHE_TYPE_DB and CACHE_TYPE_NET. writeToParcel and the
 * Parcel constructor must keep the same order, user info then time then type, or fields read back
 * misaligned.
 */
package sg.bigo.game.db.user;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.game.usersystem.model.UserInfoStruct;

public class UserStructLocalInfo implements Parcelable {
    public static final Creator<UserStructLocalInfo> CREATOR = new UserStructLocalInfoCreator();
    public static final byte CACHE_TYPE_DB = (byte) 1;
    public static final byte CACHE_TYPE_NET = (byte) 10;
    public long cacheInitTime;
    public byte cacheType;
    public UserInfoStruct mUserInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mUserInfo, flags);
        dest.writeLong(this.cacheInitTime);
        dest.writeByte(this.cacheType);
    }

    public UserStructLocalInfo() {

    }

    protected UserStructLocalInfo(Parcel in) {
        // The class loader of UserInfoStruct is passed so the nested parcelable can be rebuilt.
        this.mUserInfo = (UserInfoStruct) in.readParcelable(UserInfoStruct.class.getClassLoader());
        this.cacheInitTime = in.readLong();
        this.cacheType = in.readByte();
    }
}
