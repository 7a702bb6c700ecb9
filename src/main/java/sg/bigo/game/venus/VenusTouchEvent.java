/*
 * Turns an Android MotionEvent into an array of up to five touch records, each with a pointer id,
 * a press, move or release type and x/y coordinates, matching the array type
 * JNIProxy.sendTouchToRender takes. Single-pointer actions fill only the first slot, while move
 * and secondary-pointer actions fill one slot per pointer.
 */
package sg.bigo.game.venus;

import android.view.MotionEvent;

public final class VenusTouchEvent {
    private static final int TOUCH_TYPE_PRESS = 1;
    private static final int TOUCH_TYPE_MOVE = 2;
    private static final int TOUCH_TYPE_RELEASE = 3;

    /**
     * For example, 7 active pointers give outCount 5, and pointers at index 5 or above are left
     * out.
     */
    private static final int MAX_INPUT_TOUCH = 5;

    public int id;
    public int type;
    public float x;
    public float y;

    /**
     * Returns null for any action not handled below, such as ACTION_CANCEL, and may return arrays
     * with null slots.
     */
    public static VenusTouchEvent[] fromMotionEvent(MotionEvent event) {
        VenusTouchEvent[] evts = null;

        int count = event.getPointerCount();

        // 最多只取前五个触点
        int outCount = 0;
        if (count > MAX_INPUT_TOUCH) {
            outCount = MAX_INPUT_TOUCH;
        } else {
            outCount = count;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The array is sized outCount, but only slot 0 is filled, so any further slots
                // stay null.
                evts = new VenusTouchEvent[outCount];

                final VenusTouchEvent evt = new VenusTouchEvent();
                evt.id = event.getPointerId(0);
                evt.type = TOUCH_TYPE_PRESS;
                evt.x = event.getX(0);
                evt.y = event.getY(0);
                evts[0] = evt;
                break;
            }

            case MotionEvent.ACTION_UP: {
                evts = new VenusTouchEvent[outCount];

                final VenusTouchEvent evt = new VenusTouchEvent();
                evt.id = event.getPointerId(0);
                evt.type = TOUCH_TYPE_RELEASE;
                evt.x = event.getX(0);
                evt.y = event.getY(0);
                evts[0] = evt;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                evts = new VenusTouchEvent[outCount];
                for (int i = 0; i < outCount; i++) {
                    final VenusTouchEvent evt = new VenusTouchEvent();
                    evt.id = event.getPointerId(i);
                    evt.type = TOUCH_TYPE_MOVE;
                    evt.x = event.getX(i);
                    evt.y = event.getY(i);
                    evts[i] = evt;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                evts = new VenusTouchEvent[outCount];
                for (int i = 0; i < outCount; i++) {
                    final VenusTouchEvent evt = new VenusTouchEvent();
                    evt.id = event.getPointerId(i);
                    // Only the pointer at the action index is marked as a press, and the rest are
                    // reported as moves. If the action index is 5 or more, the new pointer falls
                    // outside the cap and every entry is a move.
                    evt.type = (i == event.getActionIndex()) ? TOUCH_TYPE_PRESS : TOUCH_TYPE_MOVE;
                    evt.x = event.getX(i);
                    evt.y = event.getY(i);
                    evts[i] = evt;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                evts = new VenusTouchEvent[outCount];
                for (int i = 0; i < outCount; i++) {
                    final VenusTouchEvent evt = new VenusTouchEvent();
                    evt.id = event.getPointerId(i);
                    // The lifted pointer at the action index becomes a release and the others are
                    // moves, with the same five-pointer cap.
                    evt.type = (i == event.getActionIndex()) ? TOUCH_TYPE_RELEASE : TOUCH_TYPE_MOVE;
                    evt.x = event.getX(i);
                    evt.y = event.getY(i);
                    evts[i] = evt;
                }
                break;
            }

            default:
                break;
        }
        return evts;
    }
}
