/*
 * Builds an ACTION_SEND chooser for content gathered by the Builder and starts it from the
 * activity with request code 2003, so the result comes back to that activity. share picks one
 * payload: an image if set, otherwise a video, otherwise plain text. The text is attached in every
 * case. share throws before building anything when there is no image and the text is null or
 * empty. For example, a video with empty text throws, while an image with no text shares the
 * image.
 */
package sg.bigo.game.share;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import sg.bigo.entframework.R;
import sg.bigo.log.LevelLogFacade;

public class ShareLauncher {

    private FragmentActivity activity;
    private String text;
    private Uri imageUri;
    private Uri videoUri;

    /**
     * The builder's values are copied once, so later setter calls on the builder do not affect
     * this instance.
     */
    private ShareLauncher(Builder builder) {
        activity = builder.activity;
        text = builder.text;
        imageUri = builder.imageUri;
        videoUri = builder.videoUri;
    }

    public void share() {
        // A video alone does not pass this check; a non-empty text or an image is required.
        if (imageUri == null && TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("cannnot share nothing");
        }
        // The image takes priority, so a video set alongside it is not sent.
        if (imageUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, logUri(imageUri));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser title comes from str_share_to, and 2003 lets the activity recognise this
            // result in onActivityResult.
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.str_share_to)), 2003);
        } else if (videoUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, videoUri);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.str_share_to)), 2003);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.str_share_to)), 2003);
        }
    }

    /**
     * Logs the uri under the tag "OtherShare" before and after the scheme check and returns the
     * same uri.
     */
    private Uri logUri(Uri uri) {
        LevelLogFacade.info("OtherShare", "parseUri before:" + uri);
        if ("content".equals(uri.getScheme())) {
        }
        LevelLogFacade.info("OtherShare", "parseUri after:" + uri);
        return uri;
    }

    /**
     * Every setter is optional and returns the builder for chaining; unset fields stay null.
     */
    public static class Builder {

        private FragmentActivity activity;
        private String text;
        private Uri imageUri;
        private Uri videoUri;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder setVideoUri(Uri videoUri) {
            this.videoUri = videoUri;
            return this;
        }

        public ShareLauncher build() {
            return new ShareLauncher(this);
        }
    }
}
