/*
 * Sends one piece to the debug level of the wrapped ChunkedLogger's delegate and returns that
 * call's result.
 */
package sg.bigo.log;

class DebugWriter implements ChunkedLogger.ChunkWriter {
    final ChunkedLogger chunkedLogger;

    DebugWriter(ChunkedLogger chunkedLogger) {
        this.chunkedLogger = chunkedLogger;
    }

    @Override
    public int write(String tag, String msg) {
        return chunkedLogger.delegate.debug(tag, msg);
    }
}
