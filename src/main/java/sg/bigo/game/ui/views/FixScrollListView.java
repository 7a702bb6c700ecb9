package sg.bigo.game.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures with a very large AT_MOST height so that all items are laid out.
 */
public class FixScrollListView extends ListView {
    public FixScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field. With AT_MOST, the list can
        // take the full height of all its items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
