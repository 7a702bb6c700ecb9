/*
 * SimpleDraweeView subclass whose only addition is a visibility fix for Android versions before
 * API 24; every constructor passes straight to the parent.
 */
package sg.bigo.game.ui.views.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleDraweeCompatView extends SimpleDraweeView {
    /**
     * Computed once, when the class loads.
     */
    private static boolean needsVisibilityFix = Build.VERSION.SDK_INT < 24;

    public SimpleDraweeCompatView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleDraweeCompatView(Context context) {
        super(context);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /*
     * Below API 24, keeps the drawable's visibility in step with the view's visibility.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; its visibility is what the drawable
        // follows.
        if (needsVisibilityFix) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Only VISIBLE counts as shown, so INVISIBLE and GONE both hide the drawable;
                // false means animations are not restarted.
                drawable.setVisible(visibility == View.VISIBLE, false);
            }
        }
    }
}
