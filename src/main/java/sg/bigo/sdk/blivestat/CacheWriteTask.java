/*
 * Runnable that calls StatSender.writeToCache with the stored DAO when run, so the cache write can
 * be queued as a scheduler task.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

class CacheWriteTask implements Runnable {
    final StatCacheDao dao;
    final StatSender owner;

    CacheWriteTask(StatSender outer, StatCacheDao dao) {
        this.owner = outer;
        this.dao = dao;
    }

    public void run() {
        this.owner.writeToCache(this.dao);
    }
}
