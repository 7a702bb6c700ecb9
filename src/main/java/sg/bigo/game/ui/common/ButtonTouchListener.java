/*
 * Abstract touch listener that turns a press and release into a click, with a sound and optional
 * press scaling. On down it plays "1button.aac" through SoundManager when shouldPlaySound returns
 * true, which the base always does, and it shrinks the view to 95% if scaling is on. On up it
 * restores the scale and calls the view's own click listeners if it has any, otherwise the
 * abstract onClick. On cancel it only restores the scale. The flags come from the constructors or
 * from configure.
 */
package sg.bigo.game.ui.common;

import android.view.MotionEvent;
import android.view.View;

import sg.bigo.game.sound.SoundManager;

public abstract class ButtonTouchListener implements View.OnTouchListener {

    /**
     * Leaves scaling and the stored sound flag off.
     */
    public ButtonTouchListener() {

    }

    public ButtonTouchListener(boolean scaleOnTouch) {
        configure(scaleOnTouch, false);
    }

    public ButtonTouchListener(boolean scaleOnTouch, boolean shouldPlaySound) {
        configure(scaleOnTouch, shouldPlaySound);
    }

    private boolean scaleOnTouch = false;

    /**
     * 是否播放sdk属性的声音
     */
    private boolean playVoice = false;

    public void configure(boolean scaleOnTouch, boolean shouldPlaySound) {
        this.scaleOnTouch = scaleOnTouch;
        this.playVoice = shouldPlaySound;
    }

    /**
     * 按钮是否播放"1button.aac"
     */
    public boolean shouldPlaySound() {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so moves and all other actions fall through and
        // are consumed with no effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (shouldPlaySound()) {
                    SoundManager.getInstance().play("1button.aac");
                }
                if (v != null && scaleOnTouch) {
                    v.setScaleX(0.95f);
                    v.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v != null) {
                    if (scaleOnTouch) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                    // Listeners set with setOnClickListener take priority, so a subclass's onClick
                    // runs only for views that have none.
                    if (v.hasOnClickListeners()) {
                        v.callOnClick();
                    } else {
                        onClick(v);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (v != null) {
                    if (scaleOnTouch) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                }
                break;
        }
        // Every event is consumed, which stops the view's own press and click handling; clicks
        // happen only through the up branch above.
        return true;
    }

    public abstract void onClick(View v);

}
