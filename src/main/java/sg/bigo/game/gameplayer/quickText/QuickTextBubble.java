/*
 * Shows a popup bubble above an anchor view holding either a line of text or an emotion image, and
 * hides it on its own 3000 ms after each show. The constructor picks the background, alignment and
 * offsets from the side and the content kind, then builds the popup around a view inflated by
 * createView, which also keeps the text and image views. showText and showEmotion share one hide
 * runnable posted on the text view, so each show cancels the pending hide before scheduling a new
 * one, and hide cancels it too.
 */
package sg.bigo.game.gameplayer.quickText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ScreenUtils;
import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.ui.views.bubble.BubbleControl;
import sg.bigo.game.ui.views.bubble.BubblePopupWindow;
import sg.bigo.game.ui.views.bubble.BubblePopupWindow.Orientation;
import sg.bigo.game.ui.views.image.CommonDraweeView;

/**
 * 快捷气泡封装，自行管理隐藏
 */
public class QuickTextBubble {

    private final BubbleControl bubblePopup;
    private TextView textView;
    private CommonDraweeView emotionView;
    /**
     * Kept as one instance so that removeCallbacks on the text view matches the runnable that
     * postDelayed queued.
     */
    private Runnable hideRunnable = this::hide;

    /**
     * Emotion bubbles align to the same side as orientation, with a 6 dp align offset and 23/17 dp
     * offsets. Text bubbles align to the opposite side, with a 180 dp align offset and the 13/15
     * dp defaults. Any other orientation gets no background, RIGHT alignment and a zero align
     * offset.
     */
    public QuickTextBubble(Context context, View anchor, boolean isEmotion, Orientation orientation) {
        Orientation alignment = Orientation.RIGHT;
        int offsetX = ScreenUtils.dpToPx(13f);
        int offsetY = ScreenUtils.dpToPx(15f);
        int alignOffset;

        Drawable background = null;
        switch (orientation) {
            case LEFT:
                if (isEmotion) {
                    offsetX = ScreenUtils.dpToPx(23f);
                    offsetY = ScreenUtils.dpToPx(17f);
                    alignment = Orientation.LEFT;
                    background = ResourceUtils.getDrawable(R.drawable.emotion_bubble_left);
                    alignOffset = ScreenUtils.dpToPx(6f);
                } else {
                    alignOffset = ScreenUtils.dpToPx(180f);
                    background = ResourceUtils.getDrawable(R.drawable.quick_chat_bubble_left);
                    alignment = Orientation.RIGHT;
                }
                // LEFT mirrors the horizontal offset for both kinds, so a LEFT text bubble ends up
                // with an offsetX of -13 dp.
                offsetX = -offsetX;
                break;

            case RIGHT:
                if (isEmotion) {
                    offsetX = ScreenUtils.dpToPx(23f);
                    offsetY = ScreenUtils.dpToPx(17f);
                    alignment = Orientation.RIGHT;
                    background = ResourceUtils.getDrawable(R.drawable.emotion_bubble_right);
                    alignOffset = ScreenUtils.dpToPx(6f);
                } else {
                    alignOffset = ScreenUtils.dpToPx(180f);
                    background = ResourceUtils.getDrawable(R.drawable.quick_chat_bubble_right);
                    alignment = Orientation.LEFT;
                }
                break;

            default:
                alignOffset = 0;
                break;
        }

        // createView runs here, before build, so textView and emotionView are set once the
        // constructor returns; the popup always opens above the anchor with no gap.
        this.bubblePopup = new BubblePopupWindow.Builder(context)
                .setContent(createView(context))
                .setAnchor(anchor)
                .setBackground(background)
                .setOrientation(Orientation.TOP)
                .setAlignment(alignment)
                .setAlignOffset(alignOffset)
                .setGap(0)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setScreenMargin(ScreenUtils.dpToPx(16f))
                .build();
     }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quick_chat_bubble, null);
        textView = (TextView) view.findViewById(R.id.tv_content);
        emotionView = (CommonDraweeView) view.findViewById(R.id.iv_emotion);
        return view;
    }

    public void showText(String message) {
        // Cancelling first makes a repeated show restart the 3000 ms timer instead of being cut
        // short by the earlier one.
        this.textView.removeCallbacks(hideRunnable);

        emotionView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        bubblePopup.show();
        textView.postDelayed(hideRunnable, 3000);
    }

    public void showEmotion(EmotionInfo emotionInfo) {
        this.textView.removeCallbacks(hideRunnable);

        emotionView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        bubblePopup.show();
        loadEmotionImage(emotionInfo);
        textView.postDelayed(hideRunnable, 3000);
    }

    public void loadEmotionImage(EmotionInfo emotionInfo) {
        // A null or empty URL leaves the image view as it was.
        if (!TextUtils.isEmpty(emotionInfo.resourceUrl)) {
            emotionView.setImageURI(Uri.parse(emotionInfo.resourceUrl));
        }
    }

    public void hide() {
        textView.removeCallbacks(hideRunnable);
        bubblePopup.dismiss();
    }
}
