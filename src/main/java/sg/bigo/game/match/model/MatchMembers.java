/*
 * Plain holder of two user lists, members and candidates; each is created empty, so a new instance
 * has no null list.
 */
package sg.bigo.game.match.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

/**
 * Model holds match members.
 */
public class MatchMembers {

    @NonNull
    public List<UserExtraInfo> members = new ArrayList<>();

    @NonNull
    public List<UserExtraInfo> candidates = new ArrayList<>();

}
