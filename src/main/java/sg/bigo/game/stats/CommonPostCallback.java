package sg.bigo.game.stats;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.ThreadUtils;

/**
 * Settles the outcome of one topic of the backup batch: the backup is merged back on failure, or
 * the topic is dropped from it on success, followed by an immediate next round.
 */
class CommonPostCallback implements Callback {
    final CommonPostTask owner;
    final String topic;

    CommonPostCallback(CommonPostTask task, String topic) {
        this.owner = task;
        this.topic = topic;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LevelLogFacade.debug("LoginProtoHttpEventSender", "report http common event failed", e);
        // Merging back makes the batch eligible to be taken again by a later CommonPostTask run.
        ThreadUtils.getHandler().post(new MergeOnFailTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LevelLogFacade.info("LoginProtoHttpEventSender", "report http common event res:" + response.message() + ", rescode:" + response.code());
        response.close();
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (response.code() != 200) {
            ThreadUtils.getHandler().post(new MergeOnBadCodeTask(this));
        } else {
            // Only this topic leaves the backup, as other topics of the batch may still fail. Once
            // the backup is empty, the task runs again at once, so events left beyond 50 per topic
            // go out without waiting. Removing first keeps only one copy queued.
            this.owner.owner.removeBackupTopic(this.topic);
            ThreadUtils.getHandler().removeCallbacks(this.owner.owner.commonPostRunnable);
            ThreadUtils.getHandler().post(this.owner.owner.commonPostRunnable);
        }
    }
}
