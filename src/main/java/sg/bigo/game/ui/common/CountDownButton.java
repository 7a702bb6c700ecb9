/*
 * Subclasses TypeCompatTextView, adding only the constructor used for XML inflation and a private
 * enabled flag that starts as true.
 */
package sg.bigo.game.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.game.widget.TypeCompatTextView;

@SuppressLint("AppCompatCustomView")
public class CountDownButton extends TypeCompatTextView {

    private boolean enabled = true;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
