/*
 * Callback for sending a cached batch: on success it hands the DAO to StatSender.handleSendSuccess
 * on the calling thread, and on failure it queues a DrainTask on TaskScheduler.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

class CacheCallback implements StatSender.Callback {
    final StatCacheDao dao;
    final StatSender outer;

    CacheCallback(StatSender outer, StatCacheDao dao) {
        this.outer = outer;
        this.dao = dao;
    }

    public void onSuccess() {
        this.outer.handleSendSuccess(this.dao);
    }

    public void onFailure() {
        TaskScheduler.schedule(new DrainTask(this));
    }
}
