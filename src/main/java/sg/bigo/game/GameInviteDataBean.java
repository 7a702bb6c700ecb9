/*
 * Flattens one invite push record into a Parcel and rebuilds it through CREATOR, so it can cross
 * component or process boundaries. Adding a field needs one write and one read at the same
 * position in both methods, because a mismatch shifts every later read.
 */
package sg.bigo.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Invite push data passed between components as a Parcelable. Its parcel layout is simply the
 * field order used in writeToParcel.
 */
public class GameInviteDataBean implements Parcelable {

    public int pushId;
    public String title;
    public String msg;
    public String sound;
    public String extra;
    public int pushType;
    public int seqid;
    public long inviteId;
    public int gameType;
    public int bet;
    public int inviter;
    public String nickName;
    public String avatar;
    public int handleType;
    public int reason;
    public static final String PUSH_DATA = "push_data";

    @Override
    public int describeContents() {
        // Every field is a primitive or a String, so there are no file descriptors to flag and 0
        // is the right value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pushId);
        // Parcel writes null strings as a null marker, so a null title, msg, sound, extra,
        // nickName or avatar comes back null rather than empty.
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.sound);
        dest.writeString(this.extra);
        dest.writeInt(this.pushType);
        dest.writeInt(this.seqid);
        // inviteId is the only long in the layout, so the reader must use readLong here; readInt
        // would take four bytes too few and misalign every field after it.
        dest.writeLong(this.inviteId);
        dest.writeInt(this.gameType);
        dest.writeInt(this.bet);
        dest.writeInt(this.inviter);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.handleType);
        dest.writeInt(this.reason);
    }

    /**
     * Leaves every int at 0 and every String at null until the caller assigns them.
     */
    public GameInviteDataBean() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Only GameInviteDataBeanCreator
     * calls it.
     */
    protected GameInviteDataBean(Parcel in) {
        this.pushId = in.readInt();
        this.title = in.readString();
        this.msg = in.readString();
        this.sound = in.readString();
        this.extra = in.readString();
        this.pushType = in.readInt();
        this.seqid = in.readInt();
        this.inviteId = in.readLong();
        this.gameType = in.readInt();
        this.bet = in.readInt();
        this.inviter = in.readInt();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.handleType = in.readInt();
        this.reason = in.readInt();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be called CREATOR.
     */
    public static final Parcelable.Creator<GameInviteDataBean> CREATOR = new GameInviteDataBeanCreator();

    @Override
    public String toString() {
        // String fields are quoted, so a null value prints as 'null'.
        return "GameInviteDataBean{" + "pushId=" + pushId + ", title='" + title + '\'' + ", msg='" + msg + '\''
                + ", sound='" + sound + '\'' + ", extra='" + extra + '\'' + ", pushType=" + pushType + ", seqid="
                + seqid + ", inviteId=" + inviteId + ", gameType=" + gameType + ", bet=" + bet + ", inviter=" + inviter
                + ", nickName='" + nickName + '\'' + ", avatar='" + avatar + '\'' + ", handleType=" + handleType + ", reason=" + reason + '}';
    }
}
