/*
 * Holds the ids of one PK session as public mutable fields: room ids, mPkUid, type, sid, region,
 * match id and extra text. It can be passed between processes as an Android Parcelable.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.Parcel;
import android.os.Parcelable;

public class PkInfo implements Parcelable{

    public long mRoomId = 0L;
    public int mPkType = 0;
    public int mPkUid = 0;
    public int mSid;
    public int mRegionId = 0;
    public long mMatchId = 0L;
    public long mCallerRoomId = 0L;
    public long mCalleeRoomId = 0L;
    public String mExtraInfo;

    public PkInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every later field.
     */
    protected PkInfo(Parcel in) {
        mRoomId = in.readLong();
        mPkType = in.readInt();
        mPkUid = in.readInt();
        mMatchId = in.readLong();
        mCallerRoomId = in.readLong();
        mCalleeRoomId = in.readLong();
        mExtraInfo = in.readString();
    }

    /**
     * Copies the same seven fields that the parcel carries; mSid and mRegionId on this object keep
     * their current values.
     */
    public void clone(PkInfo other) {
        this.mRoomId = other.mRoomId;
        this.mPkType = other.mPkType;
        this.mPkUid = other.mPkUid;
        this.mMatchId = other.mMatchId;
        this.mCallerRoomId = other.mCallerRoomId;
        this.mCalleeRoomId = other.mCalleeRoomId;
        this.mExtraInfo = other.mExtraInfo;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mRoomId);
        dest.writeInt(mPkType);
        dest.writeInt(mPkUid);
        dest.writeLong(mMatchId);
        dest.writeLong(mCallerRoomId);
        dest.writeLong(mCalleeRoomId);
        dest.writeString(mExtraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this static field by the name CREATOR and uses it to rebuild instances.
     */
    public static final Creator<PkInfo> CREATOR = new PkInfoCreator();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("roomId:").append(mRoomId).append(", ");
        sb.append("mCallerRoomId:").append(mCallerRoomId).append(", ");
        sb.append("mCalleeRoomId:").append(mCalleeRoomId).append(", ");
        // Int ids are printed as unsigned by masking them into a long, so -1 prints as 4294967295.
        sb.append("mSid:").append(mSid&0xFFFFFFFFL).append(", ");
        sb.append("mPkUid:").append(mPkUid&0xFFFFFFFFL).append(", ");
        sb.append("mPkType:").append(mPkType&0xFFFFFFFFL).append(", ");
        sb.append("mMatchId:").append(mMatchId).append(", ");
        sb.append("mExtraInfo:").append(mExtraInfo);
        return "( "+sb.toString()+" )";
    }
}
