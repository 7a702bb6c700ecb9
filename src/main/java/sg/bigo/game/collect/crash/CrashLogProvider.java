/*
 * Adapts the LogSender singleton's buffer to CrashBuffer, reading size and bytes fresh from the
 * singleton on every call rather than caching them.
 */
package sg.bigo.game.collect.crash;

import sg.bigo.crashreporter.config.CrashBuffer;
import sg.bigo.game.collect.log.LogSender;

final class CrashLogProvider implements CrashBuffer {

    @Override
    public int getSize() {
        return LogSender.getInstance().getBufferSize();
    }

    @Override
    public byte[] getData() {
        return LogSender.getInstance().getBufferData();
    }
}
