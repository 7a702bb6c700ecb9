/*
 * Gives each friend ViewModel instance its own FriendRepository through a package-visible field.
 */
package sg.bigo.game.friend.model;

import android.arch.lifecycle.ViewModel;

import sg.bigo.game.friend.repository.FriendRepository;

public class FriendBaseModel extends ViewModel {

    FriendRepository repository = new FriendRepository();
}
