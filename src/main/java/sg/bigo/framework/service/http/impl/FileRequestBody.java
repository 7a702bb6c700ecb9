/*
 * Streams a file as an OkHttp request body and reports cumulative upload progress to an optional
 * ResponseCallback. There is no constructor, so the caller must assign mediaType and file before
 * the body is used; listener may stay null. contentLength is the file's size at the moment it is
 * asked for.
 */
package sg.bigo.framework.service.http.impl;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

final class FileRequestBody extends RequestBody {
    MediaType mediaType;
    File file;
    ResponseCallback listener;

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);

            long total = 0;
            long read;

            Buffer buf = new Buffer();
            // Each read moves at most 2048 bytes into buf, and sink.write drains them, so buf
            // never holds more than one chunk. read returns -1 at end of file.
            while ((read = source.read(buf, 2048)) != -1) {
                sink.write(buf, read);
                if (listener != null) {
                    total += read;
                    // Progress is cumulative. For example, a 5000-byte file is read as 2048, 2048
                    // and 904 bytes, so it reports 2048/5000, 4096/5000 and 5000/5000.
                    // contentLength calls file.length() again for every chunk.
                    listener.onProgress((int) total, (int) contentLength());
                }
            }
        } catch (Exception ce) {
            // Errors while writing are printed and rethrown so the upload fails.
            // The source is still closed in finally.
            ce.printStackTrace();
            throw ce;
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        }
    }

}
