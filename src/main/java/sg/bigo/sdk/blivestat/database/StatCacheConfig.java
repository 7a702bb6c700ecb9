package sg.bigo.sdk.blivestat.database;

import android.content.Context;

/**
 * Schema settings of the stats cache database.
 */
class StatCacheConfig {
    final int version;

    StatCacheConfig(Context context, String dbNamePrefix) {
        this.version = 1;
    }
}
