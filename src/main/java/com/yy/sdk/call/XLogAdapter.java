package com.yy.sdk.call;

import com.lorlator.mobile.util.LogUtil;

/**
 * Writes every media SDK log line to the file logger at error level, whatever the line's own
 * severity.
 */
class XLogAdapter implements LogUtil.LogHandler {
    final MediaSdkManager manager;

    XLogAdapter(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void onLog(String logMessage) {
        LogHolder.getFileLogger().error("YYMediaXLog", logMessage);
    }
}
