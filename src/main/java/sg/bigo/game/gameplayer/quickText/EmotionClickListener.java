/*
 * Routes taps on the bottom-bar views to the component. Each of the four emotion icons sends the
 * emotion stored in the tapped view's tag, and the quick-chat icon opens the quick-text dialog.
 */
package sg.bigo.game.gameplayer.quickText;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

class EmotionClickListener extends ButtonTouchListener {

    final QuickTextComponent component;

    /**
     * The scale flag is only passed on to the superclass, which receives the touch events.
     */
    EmotionClickListener(QuickTextComponent component, boolean scaleOnTouch) {
        super(scaleOnTouch);
        this.component = component;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored, so other views that share this listener do nothing.
        switch (v.getId()) {
        case R.id.iv_emotion1:
            component.onEmotionClick(v);
            break;
        case R.id.iv_emotion2:
            component.onEmotionClick(v);
            break;
        case R.id.iv_emotion3:
            component.onEmotionClick(v);
            break;
        case R.id.iv_emotion4:
            component.onEmotionClick(v);
            break;
        case R.id.iv_quick_chat_icon:
            component.showQuickTextDialog();
            break;
        }
    }
}
