package sg.bigo.game.utils;

import sg.bigo.game.deeplink.DeepLinkUtil;

public final class ShareUtils {

    /**
     * The invite link that InviteLinkHandler opens, carrying this user's uid, e.g.
     * "bigogame://invite_friend?inviter_uid=12345".
     */
    public static String getShareContent() {
        return DeepLinkUtil.getSchemePrefix() + "invite_friend?inviter_uid=" + UserSession.getMyUid();
    }
}
