/*
 * Sends one piece to the error level of the wrapped ChunkedLogger's delegate and returns that
 * call's result.
 */
package sg.bigo.log;

class ErrorWriter implements ChunkedLogger.ChunkWriter {
    final ChunkedLogger chunkedLogger;

    ErrorWriter(ChunkedLogger chunkedLogger) {
        this.chunkedLogger = chunkedLogger;
    }

    @Override
    public int write(String tag, String msg) {
        return chunkedLogger.delegate.error(tag, msg);
    }
}
