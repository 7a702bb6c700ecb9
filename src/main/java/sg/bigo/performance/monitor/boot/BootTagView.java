package sg.bigo.performance.monitor.boot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A 1x1 view added last to the end-point activity's decor; its draw comes after the rest of the
 * first frame, so it marks when the page was fully drawn. The listener hears of the first draw only.
 */
public class BootTagView extends View {
    private OnLastDrawListener listener;

    public BootTagView(Context context) {
        super(context);
    }

    public void setLastDrawListener(OnLastDrawListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OnLastDrawListener l = listener;
        if (l != null) {
            listener = null;
            l.onLastDraw();
        }
    }

    public interface OnLastDrawListener {
        void onLastDraw();
    }
}
