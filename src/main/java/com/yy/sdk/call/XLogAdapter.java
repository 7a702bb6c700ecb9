/*
 * Routes each engine log line to LogHolder's file logger at error level with the tag
 * "YYMediaXLog"; with no file logger installed, the lines go to the no-op logger.
 */
package com.yy.sdk.call;

import com.lorlator.mobile.util.Logger;

class XLogAdapter implements Logger.LogHandler {
    final MediaSdkManager manager;

    XLogAdapter(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void onLog(String logMessage) {
        LogHolder.getFileLogger().error("YYMediaXLog", logMessage);
    }
}
