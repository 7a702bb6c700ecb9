/*
 * Sends one piece to the warn level of the wrapped ChunkedLogger's delegate and returns that
 * call's result.
 */
package sg.bigo.log;

class WarnWriter implements ChunkedLogger.ChunkWriter {
    final ChunkedLogger chunkedLogger;

    WarnWriter(ChunkedLogger chunkedLogger) {
        this.chunkedLogger = chunkedLogger;
    }

    @Override
    public int write(String tag, String msg) {
        return chunkedLogger.delegate.warn(tag, msg);
    }
}
