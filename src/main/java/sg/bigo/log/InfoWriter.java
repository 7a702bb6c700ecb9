/*
 * Sends one piece to the info level of the wrapped ChunkedLogger's delegate and returns that
 * call's result.
 */
package sg.bigo.log;

class InfoWriter implements ChunkedLogger.ChunkWriter {
    final ChunkedLogger chunkedLogger;

    InfoWriter(ChunkedLogger chunkedLogger) {
        this.chunkedLogger = chunkedLogger;
    }

    @Override
    public int write(String tag, String msg) {
        return chunkedLogger.delegate.info(tag, msg);
    }
}
