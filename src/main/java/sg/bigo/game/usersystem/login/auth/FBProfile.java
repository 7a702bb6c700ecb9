/*
 * Carries the Facebook profile picked up after login (first-login flag, local user id, avatar,
 * gender, name) and can travel in a Bundle as a Parcelable. create fills it from the avatar
 * loader's JSON. The Parcel constructor and writeToParcel must read and write the fields in the
 * same order.
 */
package sg.bigo.game.usersystem.login.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import sg.bigo.game.utils.UserSession;
import sg.bigo.log.LevelLogFacade;

public class FBProfile implements Parcelable {

    private final static String TAG = "FBProfile";

    /**
     * The serialized names fix the JSON keys used when Gson reads or writes this object.
     */
    @SerializedName("firstLogin")
    public boolean firstLogin;
    @SerializedName("uid")
    public int uid;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gender")
    public String gender;
    @SerializedName("name")
    public String name;

    public static FBProfile create(boolean firstLogin, JSONObject obj) {
        FBProfile profile = new FBProfile();
        profile.firstLogin = firstLogin;
        // uid comes from the current session, not from the JSON, so it is set even when obj is
        // null.
        profile.uid = UserSession.getUserId();

        if (obj != null) {
            try {
                profile.avatar = obj.optString("avatar");
                if (profile.avatar != null) {
                    profile.avatar = Uri.decode(profile.avatar);
                }
                profile.gender = obj.optString("gender");
                profile.name = obj.optString("name");
            } catch (Exception e) {
                LevelLogFacade.error(TAG, "read fb info failed: " + e.getMessage());
            }

        }
        return profile;
    }

    public FBProfile() {
    }

    protected FBProfile(Parcel in) {
        // The boolean travels as one byte, 1 for true, matching writeToParcel.
        this.firstLogin = in.readByte() != 0;
        this.uid = in.readInt();
        this.avatar = in.readString();
        this.gender = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.firstLogin ? (byte) 1 : (byte) 0);
        dest.writeInt(uid);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FBProfile> CREATOR = new FBProfileCreator();
}
