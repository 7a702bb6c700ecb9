/*
 * Host-app settings that LogSender pulls: credentials, app id, upload URL, build flags, and a hook
 * told of native crash times.
 */
package sg.bigo.framework.log;

import android.content.Context;

public interface LogConfig {

    byte[] getCookie();

    int getUid();

    boolean isDebug();

    int getAppId();

    String getUrl();

    boolean isRelease();

    void onCrashTimeFound(Context context, long crashTime);
}
