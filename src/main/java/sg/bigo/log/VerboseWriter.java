/*
 * Sends one piece to the verbose level of the wrapped ChunkedLogger's delegate and returns that
 * call's result.
 */
package sg.bigo.log;

class VerboseWriter implements ChunkedLogger.ChunkWriter {
    final ChunkedLogger chunkedLogger;

    VerboseWriter(ChunkedLogger chunkedLogger) {
        this.chunkedLogger = chunkedLogger;
    }

    @Override
    public int write(String tag, String msg) {
        return chunkedLogger.delegate.verbose(tag, msg);
    }
}
