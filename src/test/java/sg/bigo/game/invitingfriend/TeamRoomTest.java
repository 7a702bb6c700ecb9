/*
 * Plays a 1 vs 1 with friends from home as the host. The test server makes Alice a buddy. The
 * second option opens the game screen, whose team room dialog invites through the empty right
 * seat. The friend picker lists Alice, and Play sends an invite push whose id the test reads from
 * the server's events. The server then answers for Alice, the room dialog returns with her seated,
 * and Start makes the server create a game room whose id the view model must carry, with two
 * players and not as a living room.
 */
package sg.bigo.game.invitingfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.chickfight.R;
import sg.bigo.game.activity.GamePlayerActivity;
import sg.bigo.game.gameplayer.mode.GamePlayerViewModel;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.FriendHandlers;
import sg.bigo.game.testing.Host;

/**
 * Home, 1 vs 1 with friends: the team room; its empty seat lists the friends, one is invited, the
 * friend's accept seats them and the host's start reaches the game screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamRoomTest {

    @Test
    public void withFriendsInvitesAFriendWhoseAcceptFillsTheSeatAndStartReachesTheGame() {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        FriendHandlers friends = FriendHandlers.install(Host.server());
        int friend = friends.users().registerUser("Alice", (short) 2, "");
        friends.addBuddy(friend, "Alice", uid, "");
        // The request is answered on the server before the room opens, so the picker loads Alice
        // as a friend.
        friends.answer(uid, friend, (byte) 1);

        Host.tap(home.findViewById(R.id.one_and_one_play));
        Host.tap(Host.topDialog().findViewById(R.id.tv_second));
        Activity game = Host.startNext(home);
        assertTrue(game instanceof GamePlayerActivity);
        Dialog room = Host.topDialog();
        assertTrue(Host.screen("test-team-room", game).contains("Tap the empty seat to invite a friend"));

        // The invite picker opens from the avatar in the right seat, the seat left empty for the
        // host's partner.
        Host.tap(room.findViewById(R.id.v_right_player).findViewById(R.id.iv_avatar));
        // The picker is a new dialog over the room; the wait checks both that it has replaced the
        // room as the top dialog and that it has loaded Alice.
        assertTrue(Host.waitFor(() -> Host.topDialog() != room
                && Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Alice") != null, 10000));
        View play = Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Play");
        Host.tap(play);
        String push = "invite push " + friend + " ";
        // Only the prefix is matched because the invite id at the end is chosen by the server.
        assertTrue(Host.waitFor(() -> Host.server().events.stream().anyMatch(e -> e.startsWith(push)), 10000));
        assertTrue(Host.waitFor(() -> Host.viewWithText(Host.topDialog().getWindow().getDecorView(), "Invited") != null, 5000));
        // The id is the rest of the first matching event after the prefix; for example "invite
        // push 5 42" with the prefix "invite push 5 " gives 42.
        long inviteId = Long.parseLong(Host.server().events.stream().filter(e -> e.startsWith(push)).findFirst().get().substring(push.length()));

        Host.invites().answer(friend, inviteId, true);
        // Once the answer arrives the picker is gone and the same room dialog object is on top
        // again.
        assertTrue(Host.waitFor(() -> Host.topDialog() == room, 10000));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(game).contains("Alice"), 10000));
        Host.screen("test-team-room-seated", game);

        Host.tap(room.findViewById(R.id.tv_start_game));
        // The view model comes from the activity's own store, so its room id is the one the screen
        // uses.
        GamePlayerViewModel model = ViewModelProviders.of((FragmentActivity) game).get(GamePlayerViewModel.class);
        assertTrue(Host.waitFor(() -> model.getRoomId() != 0, 10000));
        // Both start events must name the invite id, and the game event must carry the same room
        // id the client received.
        assertTrue(Host.server().events.contains("invite start " + inviteId));
        assertTrue(Host.server().events.contains("invite game " + inviteId + " room " + model.getRoomId()));
        assertFalse(((GamePlayerActivity) game).isGameLivingRoom());
        assertNotNull(model.getPlayersLiveData().getValue());
        assertEquals(2, model.getPlayersLiveData().getValue().size());
    }
}
