package sg.bigo.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the game process, where GameServiceManager.init made the local stub; the main and room
 * processes bind it to reach the game services.
 */
public class GameService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return GameServiceManager.gameClient.asBinder();
    }
}
