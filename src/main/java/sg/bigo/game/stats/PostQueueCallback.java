/*
 * Logs the result of the in-memory queue post and closes the response after logging its message.
 * Nothing is retried, so events from a failed post are not queued again.
 */
package sg.bigo.game.stats;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;

class PostQueueCallback implements Callback {
    final PostQueueTask owner;

    PostQueueCallback(PostQueueTask task) {
        this.owner = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LevelLogFacade.debug("LoginProtoHttpEventSender", "report http event failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LevelLogFacade.info("LoginProtoHttpEventSender", "report http event res:" + response.message());
        response.close();
    }
}
