/*
 * Walks the album avatar flow from a first start. A guest who chooses the album is sent to sign
 * in, and after a Facebook sign-in the album's pick is answered with a JPEG served under a content
 * URI. The crop activity is started by hand and its result is fed back to the profile. The test
 * then waits until this uid's avatar on the server is an upload-host URL, which the avatar store
 * must hold and which was uploaded as image/jpeg.
 */
package sg.bigo.game.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import sg.bigo.chickfight.R;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.standin.UserInfoHandlers;
import sg.bigo.game.testing.Host;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.UserSession;

/**
 * A photo from the album is cropped and uploaded to the image host as a JPEG, and the uploaded URL
 * becomes the avatar on the server; the album asks a guest to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumAvatarTest {

    /**
     * Opens the avatar dialog only when no dialog with the change-photo option is on top, so a
     * second call after sign-in doesn't tap the avatar again. It then picks change photo and
     * album, and runs 500 ms of main-looper time.
     */
    private static void chooseFromAlbum(Activity profile) {
        if (Host.topDialog() == null || Host.topDialog().findViewById(R.id.profile_avatar_change_photo_tv) == null) {
            Host.tap(profile.findViewById(R.id.iv_avatar));
        }
        Host.tap(Host.topDialog().findViewById(R.id.profile_avatar_change_photo_tv));
        Host.tap(Host.topDialog().findViewById(R.id.profile_avatar_photo_album));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndSaved() {
        Activity home = Host.firstStartToHome();
        UserInfoHandlers users = UserInfoHandlers.install(Host.server());
        // Waits for both the link and a server entry for this uid; the uid is read only
        // afterwards, so it is the one the server holds.
        assertTrue(Host.waitFor(() -> LinkdHelper.isConnected() && users.get(UserSession.getUid()) != null, 15000));
        int me = UserSession.getUid();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Host.tap(home.findViewById(R.id.iv_avatar));
        Activity profile = Host.startNext(home);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(profile).contains(users.get(me).name), 10000));
        chooseFromAlbum(profile);
        // As a guest, the album choice shows a sign-in dialog instead of the picker; its
        // third-party button leads into the Facebook sign-in.
        Host.tap(Host.topDialog().findViewById(R.id.thirdpart_login_btn));
        Host.facebookSignIn(profile, "50001");
        assertTrue(Host.waitFor(() -> UserCenter.getInstance().isLoggedIn() && LinkdHelper.isConnected(), 15000));

        Activity profile2 = profile;
        chooseFromAlbum(profile2);
        // The pick is the next activity started for a result; its intent is kept so the answer
        // below goes to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(profile2).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The photo is a 300x200 bitmap of one colour compressed as JPEG at quality 90; the stream
        // named png holds those JPEG bytes.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves these bytes for the picked URI, so the profile can read the
        // image it is handed.
        shadowOf(profile2.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick with RESULT_OK and the URI as data; idle then lets the profile handle
        // the result and ask for the crop.
        shadowOf(profile2).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Host.idle();

        // The crop activity is started here from the profile's intent, and once it finishes its
        // result code and intent are passed back to the profile by hand.
        ShadowActivity.IntentForResult clip = shadowOf(profile2).getNextStartedActivityForResult();
        Activity clipper = Host.start(clip.intent, false);
        Host.screen("clip-image", clipper);
        Host.tap(clipper.findViewById(R.id.clip_image_save));
        assertTrue(Host.waitFor(clipper::isFinishing, 10000));
        shadowOf(profile2).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());

        // The upload and the server save are asynchronous, so the test waits for the avatar's
        // value before checking the store and the first upload request.
        assertTrue(Host.waitFor(() -> users.get(me).avatar.startsWith("http://bfs.upload.example/file/"), 15000));
        assertNotNull(Host.avatars().file(users.get(me).avatar));
        assertTrue(Host.http().received("/file/new").get(0).bodyText().contains("Content-Type: image/jpeg"));
    }
}
