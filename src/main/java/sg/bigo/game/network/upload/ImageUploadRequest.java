/*
 * Carries one image upload's input (file, path, type, retry count, cookie, listener) along with
 * its start and end times. Requests come from Builder.build, which copies the builder's fields
 * through the setters. AvatarUploader reads the type, file, retry count and head-icon flag, while
 * markStart and markEnd stamp the timing.
 */
package sg.bigo.game.network.upload;

import android.os.SystemClock;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class ImageUploadRequest {
    private byte[] cookie;
    private long endTime;
    private Map<String, String> extraHeader = null;
    private File file;
    private String filePath;
    private boolean isHeadIcon = false;
    private UploadListener listener;
    private int retryTimes;
    private long startTime;
    private int uploadImageType;

    /**
     * Only the upload type and the file have with-methods. The other builder fields are
     * package-private and keep their defaults unless code in this package sets them. For example,
     * a builder given only withUploadImageType and withFile yields retryTimes 0 and a null cookie.
     */
    public static class Builder {
        byte[] cookie;
        Map<String, String> extraHeader = null;
        File file;
        UploadListener listener;
        String filePath;
        int retryTimes;
        int uploadImageType;

        public Builder withUploadImageType(int uploadImageType) {
            this.uploadImageType = uploadImageType;
            return this;
        }

        public Builder withFile(File file) {
            this.file = file;
            return this;
        }

        /**
         * A null listener is not passed on, so the request's own listener field keeps its default
         * null.
         */
        public ImageUploadRequest build() {
            ImageUploadRequest imageUploadRequest = new ImageUploadRequest();
            imageUploadRequest.setCookie(this.cookie);
            if (this.listener != null) {
                imageUploadRequest.setListener(this.listener);
            }
            imageUploadRequest.setFile(this.file);
            imageUploadRequest.setUploadImageType(this.uploadImageType);
            imageUploadRequest.setRetryTimes(this.retryTimes);
            imageUploadRequest.setFilePath(this.filePath);
            return imageUploadRequest;
        }
    }

    public void setListener(UploadListener uploadListener) {
        this.listener = uploadListener;
    }

    public int getUploadImageType() {
        return this.uploadImageType;
    }

    public void setUploadImageType(int uploadImageType) {
        this.uploadImageType = uploadImageType;
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCookie(byte[] cookie) {
        this.cookie = cookie;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public boolean isHeadIcon() {
        return this.isHeadIcon;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * SystemClock.elapsedRealtime counts from boot and includes deep sleep. The start and end
     * stamps can therefore be subtracted even if the wall clock changes in between.
     */
    public void markStart() {
        setStartTime(SystemClock.elapsedRealtime());
    }

    public void markEnd() {
        setEndTime(SystemClock.elapsedRealtime());
    }

    @Override
    public String toString() {
        // Arrays.toString prints the cookie bytes one by one, or "null" when no cookie was set.
        return "ImageUploadRequest{uploadImageType=" + this.uploadImageType + ", file=" + this.file + ", filePath='" + this.filePath + '\'' + ", cookie=" + Arrays.toString(this.cookie) + ", retryTimes=" + this.retryTimes + ", isHeadIcon=" + this.isHeadIcon + ", listener=" + this.listener + ", extraHeader=" + this.extraHeader + ", startTime=" + this.startTime + ", endTime=" + this.endTime + '}';
    }
}
