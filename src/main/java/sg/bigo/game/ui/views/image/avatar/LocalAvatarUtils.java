/*
 * Encodes built-in avatars as strings of the form LocalAvatar-ver.1-<index> and maps those strings
 * back to drawable resources or to image file paths. The two arrays are parallel, so one index
 * names the same picture in both, and parseAvatarId feeds both lookups. Any string that does not
 * parse gives index 0, so unknown values resolve to the first avatar.
 */
package sg.bigo.game.ui.views.image.avatar;

import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.io.File;
import java.util.Random;

import sg.bigo.entframework.R;
import sg.bigo.log.LevelLogFacade;

public class LocalAvatarUtils {
    /**
     * Order matters: even indices are male and odd indices female, which randomAvatarUrlFor relies
     * on; AVATAR_FILE_NAMES must keep the same order.
     */
    private static final int[] AVATAR_RES_IDS = {
            R.drawable.ic_local_avatar_male_1,
            R.drawable.ic_local_avatar_female_1,
            R.drawable.ic_local_avatar_male_2,
            R.drawable.ic_local_avatar_female_2,
            R.drawable.ic_local_avatar_male_3,
            R.drawable.ic_local_avatar_female_3,
            R.drawable.ic_local_avatar_male_4,
            R.drawable.ic_local_avatar_female_4,
    };

    private static final String[] AVATAR_FILE_NAMES = {
            "ic_local_avatar_male_1.png",
            "ic_local_avatar_female_1.png",
            "ic_local_avatar_male_2.png",
            "ic_local_avatar_female_2.png",
            "ic_local_avatar_male_3.png",
            "ic_local_avatar_female_3.png",
            "ic_local_avatar_male_4.png",
            "ic_local_avatar_female_4.png",
    };

    public static String buildLocalAvatarUrl(int imgSeq) {
        return "LocalAvatar-ver.1-" + imgSeq;
    }

    /**
     * Accepts exactly three '-'-separated parts with ver.1 in the middle, e.g. LocalAvatar-ver.1-5
     * gives 5; any other input, or a non-numeric third part (logged), yields 0.
     */
    private static int parseAvatarId(String avatarUrl) {
        int avatarId = 0;
        if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("LocalAvatar")) {
            String[] split = avatarUrl.split("-");
            if (split.length == 3 && "ver.1".equals(split[1])) {
                try {
                    avatarId = Integer.parseInt(split[2]);
                } catch (Exception e) {
                    LevelLogFacade.error("LocalAvatarUtils", "get local avatar id e:" + e.getLocalizedMessage());
                }
            }
        }
        return avatarId;
    }

    @DrawableRes
    public static int getAvatarResId(String avatarUrl) {
        // Indices outside the array fall back to the first drawable, so every input yields a valid
        // resource.
        return getResIdAt(parseAvatarId(avatarUrl));
    }

    public static boolean isFacebookUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("graph.facebook.com");
    }

    public static boolean isLocalAvatar(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("LocalAvatar");
    }

    public static String randomAvatarUrl() {
        return randomAvatarUrlFor(-1);
    }

    /**
     * Gender 1 moves an odd index down to even, and gender 2 moves an even index up to odd, e.g. 5
     * becomes 4 for gender 1 and 6 becomes 7 for gender 2. Any other value keeps the random index,
     * and with eight entries the result stays within 0 to 7.
     */
    public static String randomAvatarUrlFor(int gender) {
        int avatarId = new Random(SystemClock.elapsedRealtime()).nextInt(AVATAR_RES_IDS.length);
        switch (gender) {
            case 1:
                if ((avatarId & 1) == 1) {
                    avatarId--;
                }
                break;
            case 2:
                if ((avatarId & 1) == 0) {
                    avatarId++;
                }
                break;
        }
        LevelLogFacade.verbose("LocalAvatarUtils", "(getRandomLocalAvatarUrl): " + gender + " , " + avatarId);
        return buildLocalAvatarUrl(avatarId);
    }

    @DrawableRes
    private static int getResIdAt(int idx) {
        if (idx >= 0 && idx < AVATAR_RES_IDS.length) {
            return AVATAR_RES_IDS[idx];
        }
        return AVATAR_RES_IDS[0];
    }

    public static String getAvatarPath(String avatarUrl) {
        return getAvatarPathById(parseAvatarId(avatarUrl));
    }

    /**
     * Out-of-range ids give an empty string rather than the fallback used for drawables.
     */
    public static String getAvatarPathById(int avatarId) {
        if (avatarId >= 0 && avatarId <= AVATAR_FILE_NAMES.length - 1) {
            return "docs:Image" + File.separator + "Avatar" + File.separator + AVATAR_FILE_NAMES[avatarId];
        }
        return "";
    }

    public static String getDefaultAvatarPath() {
        return "docs:Image" + File.separator + "Avatar" + File.separator + "avatar_dft.png";
    }
}
