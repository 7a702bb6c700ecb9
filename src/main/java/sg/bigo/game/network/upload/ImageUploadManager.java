/*
 * A single process-wide entry point for image uploads. The Holder class defers creating the
 * instance until getInstance first runs, and class initialization makes that creation happen once.
 */
package sg.bigo.game.network.upload;

import bolts.Task;

import sg.bigo.game.network.BaseImageUploader;

public class ImageUploadManager {
    private BaseImageUploader uploader;

    static class Holder {
        static ImageUploadManager INSTANCE = new ImageUploadManager();
    }

    public static ImageUploadManager getInstance() {
        return Holder.INSTANCE;
    }

    private ImageUploadManager() {
    }

    public Task<Boolean> upload(ImageUploadRequest imageUploadRequest) {
        // Each call creates a fresh AvatarUploader, which replaces the one kept in the field.
        this.uploader = new AvatarUploader();
        return this.uploader.checkUpload(imageUploadRequest);
    }
}
