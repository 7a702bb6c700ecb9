/*
 * A text button whose shadow color follows its selected state.
 */
package sg.bigo.game.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import sg.bigo.game.widget.TypeCompatTextView;

public class PlayerNumSelectBtn extends TypeCompatTextView {

    public PlayerNumSelectBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerNumSelectBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setShadowLayer(4, 0, 2, Color.parseColor("#ff2C4AA0"));
        } else {
            setShadowLayer(4, 0, 2, Color.parseColor("#ff4F647C"));
        }
    }
}
