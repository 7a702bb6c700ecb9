// Stand-in for the image upload host the code names (BaseImageUploader's http://bfs.upload.example):
// on the HTTP stand-in, a POST to /file/new stores the multipart form's "file" part and answers the
// JSON the uploader reads, with the URL where a GET of the stored bytes is served.
package sg.bigo.game.standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AvatarUploadHost {

    static final String HOST = "bfs.upload.example";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger();

    private AvatarUploadHost() {
    }

    /**
     * Answers the upload paths on http; returns the host's file store.
     */
    public static AvatarUploadHost install(HttpServerStandIn http) {
        AvatarUploadHost host = new AvatarUploadHost();
        http.respond("/file/", host::respond);
        return host;
    }

    /**
     * The bytes stored under url, or null.
     */
    public byte[] file(String url) {
        return files.get(url.substring(url.indexOf("/file/")));
    }

    private byte[] respond(HttpServerStandIn.Request request) {
        if ("POST".equals(request.method) && request.path.equals("/file/new")) {
            byte[] file = filePart(request.body);
            if (file == null) {
                return "{\"resCode\":400,\"failReason\":\"no file part\"}".getBytes(StandardCharsets.UTF_8);
            }
            String path = "/file/" + next.incrementAndGet() + ".jpg";
            files.put(path, file);
            return ("{\"resCode\":200,\"url\":\"http://" + HOST + path + "\",\"mime\":\"image/jpeg\",\"size\":"
                    + file.length + "}").getBytes(StandardCharsets.UTF_8);
        }
        byte[] stored = files.get(request.path);
        return stored != null ? stored : new byte[0];
    }

    /**
     * The content of the part named "file" of a multipart/form-data body, whose first line is the
     * boundary.
     */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (lineEnd <= 0) {
            return null;
        }
        String boundary = text.substring(0, lineEnd);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) {
            return null;
        }
        return Arrays.copyOfRange(body, start, end);
    }
}
