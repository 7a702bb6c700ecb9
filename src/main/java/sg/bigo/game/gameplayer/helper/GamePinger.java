/*
 * Sends a keep-alive ping for a game room every seven seconds on the main thread. start posts this
 * runnable once, guarded by the running flag. run sends a ping when a room id is set and then
 * reschedules itself. stop clears the flag and removes pending posts.
 */
package sg.bigo.game.gameplayer.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import sg.bigo.game.gameplayer.proto.CommonGamePing;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public class GamePinger implements Runnable {

    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running = false;
    private long intervalMs = 1000 * 7;

    private long roomId;
    private CommonGamePing request;

    /**
     * Builds a new request with a fresh sequence id for each ping instead of reusing the last one.
     */
    private void buildRequest() {
        request = new CommonGamePing();
        request.appId = YYGlobals.appId;
        request.gameRoomId = roomId;
        request.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        Log.d("CommonGamePinger", "setupReq() called , with req = [ " + request + "]");
    }

    @Override
    public void run() {
        // A room id of 0 skips the send but still reschedules, so setRoomId can be called after
        // start and the next tick picks it up.
        if (roomId != 0) {
            buildRequest();
            ProtoSourceHelper.getInstance().sendWithCallback(request, null);
        }

        handler.postDelayed(this, intervalMs);
    }

    public void stop() {
        Log.d("CommonGamePinger", "stop() called");
        running = false;
        handler.removeCallbacks(this);
    }

    public void start() {
        if (!running) {
            running = true;
            this.handler.post(this);
        }
    }

    public void setRoomId(long ridId) {
        this.roomId = ridId;
    }
}
