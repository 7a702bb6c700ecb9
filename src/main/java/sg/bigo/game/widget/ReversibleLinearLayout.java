/*
 * Lets a LinearLayout lay out its children in reverse when the XML reverse attribute is true:
 * addView inserts each child at the mirrored index and swaps its margins along the orientation
 * axis. The flag is read once at construction; without attributes, or with reverse false, addView
 * behaves as in LinearLayout.
 */
package sg.bigo.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import sg.bigo.entframework.R;

/**
 * add reverse attribute to LinearLayout
 */

public class ReversibleLinearLayout extends LinearLayout {

    private boolean reverse;

    public ReversibleLinearLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public ReversibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ReversibleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReversibleLinearLayout);

        if (a == null) {
            return;
        }

        reverse = a.getBoolean(R.styleable.ReversibleLinearLayout_reverse, false);
        a.recycle();
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!reverse) {
            super.addView(child, index, params);
            return;
        }

        int childCount = getChildCount();

        // A negative index means append, which in reversed order becomes position 0 below.
        if (index < 0) {
            index = childCount;
        }

        if (params instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) params;

            // Vertical swaps top and bottom, horizontal swaps left and right; the params are
            // changed in place, so the same object added twice is swapped back.
            if(getOrientation() == LinearLayout.VERTICAL) {

                lp.setMargins(
                        lp.leftMargin,
                        lp.bottomMargin,
                        lp.rightMargin,
                        lp.topMargin
                );
            } else {

                lp.setMargins(
                        lp.rightMargin,
                        lp.topMargin,
                        lp.leftMargin,
                        lp.bottomMargin
                );
            }

        }

        // With 3 children, appending (index 3) inserts at 0, and index 0 inserts at 3, the end.
        super.addView(child, childCount - index, params);
    }
}
