/*
 * Process-wide singleton that writes room id, game mode, capacity and role into a
 * RoomInfoViewModel scoped to the activity passed to bindActivity. Until a bind, or after the
 * bound model is cleared, setters do nothing and getRoomId returns 0. Setters return the same
 * instance so calls can be chained.
 */
package sg.bigo.game.gameplayer.mode;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;

import sg.bigo.game.activity.BaseGameActivity;

public class RoomInfoRepository {

    /**
     * Static, so every caller shares the one bound model.
     */
    private static RoomInfoViewModel viewModel;
    private static final RoomInfoRepository instance = new RoomInfoRepository();

    /**
     * Each call rebinds to the given activity's model, replacing any earlier binding.
     */
    public static RoomInfoRepository bindActivity(BaseGameActivity activity) {
        viewModel = ViewModelProviders.of(activity).get(RoomInfoViewModel.class);
        return instance;
    }

    public static RoomInfoRepository getInstance() {
        return instance;
    }

    public RoomInfoRepository setRoomId(long roomId) {
        if (viewModel != null) {
            viewModel.roomId = roomId;
        }
        return instance;
    }

    public RoomInfoRepository setGameMode(int gameMode) {
        if (viewModel != null) {
            viewModel.gameMode = gameMode;
        }
        return instance;
    }

    public RoomInfoRepository setRoomCapacity(int roomCapacity) {
        if (viewModel != null) {
            viewModel.roomCapacity = roomCapacity;
        }
        return instance;
    }

    public RoomInfoRepository setMyRole(int myRole) {
        if (viewModel != null) {
            viewModel.myRole = myRole;
        }
        return instance;
    }

    public long getRoomId() {
        // Returns 0 both when unbound and when no id was set.
        return viewModel == null ? 0 : viewModel.roomId;
    }


    public static class RoomInfoViewModel extends ViewModel {

        private long roomId;
        private int gameMode;
        private int roomCapacity;
        private int myRole;

        @Override
        protected void onCleared() {
            // After the owning store of the bound model clears, later setters do nothing instead of
            // writing into a discarded model.
            if (viewModel == this) {
                viewModel = null;
            }
            super.onCleared();
        }
    }
}
