package sg.bigo.game.profile.picture.clipimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop's rules: a square box as wide as the view, centred; the photo fills it centred (CENTER_CROP);
 * a photo dragged past the box's edge slides back to it; the crop is the box inside its 3 px border.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

    /** A 300x500 crop view showing a 400x200 photo: red on the left half, blue on the right. */
    private static ClipImageView cropView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        ClipImageView view = new ClipImageView(activity);
        view.setImageBitmap(photo);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 500);
        view.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 250, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cropIsTheCentredSquareInsideTheBorder() {
        Bitmap crop = cropView().getCroppedBitmap(false);
        assertEquals(294, crop.getWidth());
        assertEquals(294, crop.getHeight());
        // the photo is scaled by 1.5 to fill the box's height and centred: its middle third shows
        assertEquals(Color.RED, crop.getPixel(5, 147));
        assertEquals(Color.BLUE, crop.getPixel(288, 147));
    }

    @Test
    public void photoDraggedPastTheEdgeSlidesBack() {
        ClipImageView view = cropView();
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 400);
        touch(view, MotionEvent.ACTION_UP, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the photo's left edge rests on the box's left edge: the crop shows its left 200 px, all red
        Bitmap crop = view.getCroppedBitmap(false);
        assertEquals(Color.RED, crop.getPixel(5, 147));
        assertEquals(Color.RED, crop.getPixel(288, 147));
    }
}
