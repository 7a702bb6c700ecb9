/*
 * Shows a received emotion as an image inside a circular speech bubble anchored to a player's
 * view, and hides it three seconds later. The constructor builds the popup once. Its content comes
 * from createView, which also stores the text and image views that show and loadImage use later.
 * Each show call cancels any pending hide, switches to image mode, opens the popup, loads the
 * image and schedules a new hide.
 */
package sg.bigo.game.gameplayer.quickText;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.common.ScreenUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.gameplayer.quickText.emotion.EmotionInfo;
import sg.bigo.game.ui.views.bubble.BubbleController;
import sg.bigo.game.ui.views.bubble.BubblePopupWindow;
import sg.bigo.game.ui.views.image.CommonDraweeView;

public class EmotionBubble {
    private TextView textView;
    private CommonDraweeView imageView;
    /**
     * Kept as one instance so removeCallbacks in show can cancel the exact runnable posted
     * earlier.
     */
    private Runnable hideRunnable = this::dismiss;
    private final BubbleController popup;

    public EmotionBubble(Context mContentContext, View parentView, int strokeColor, BubblePopupWindow.Position bubblePosition) {
        // Pads the left, top and right sides; the bottom padding is a fixed 3dp.
        int margin = (int) ResourceUtils.getResources().getDimension(R.dimen.game_user_h_margin);
        popup = new BubblePopupWindow.Builder(mContentContext)
                .setPosition(bubblePosition)
                .setCircleStyle(true)
                .setContentView2(createView(mContentContext))
                .setAnchorView(parentView)
                .setLookWidth(ScreenUtils.dpToPx(15f))
                .setLookLength(ScreenUtils.dpToPx(10f))
                .setBubbleColor(R.color.yellowf8f7f2)
                .setShadowColor(R.color.buble_shadow_color)
                .setShadowX(ScreenUtils.dpToPx(2f))
                .setShadowY(ScreenUtils.dpToPx(2f))
                .setBubbleRadius(ScreenUtils.dpToPx(10f))
                .setCircleStrokeWidth(ScreenUtils.dpToPx(2f))
                .setCircleStrokeColor(strokeColor)
                .setBubblePadding(margin, margin, margin, ScreenUtils.dpToPx(3f))
                .build(BubblePopupWindow.TYPE_VIEW);
    }

    private View createView(Context context) {
        View emotionBubble = LayoutInflater.from(context).inflate(R.layout.layout_quick_chat_bubble, null);
        // These fields are set during the constructor's builder chain, so they exist before any
        // show call.
        textView = emotionBubble.findViewById(R.id.tv_content);
        imageView = emotionBubble.findViewById(R.id.iv_emotion);
        return emotionBubble;
    }

    public void show(EmotionInfo emotionInfo) {
        // Cancelling first restarts the three-second timer, so repeated shows keep the bubble up
        // until three seconds after the last one.
        textView.removeCallbacks(hideRunnable);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        popup.show();
        loadImage(emotionInfo);
        textView.postDelayed(hideRunnable, 3000);
    }

    public void loadImage(EmotionInfo emotionInfo) {
        // A null or empty URL leaves the previous image in place.
        if (!TextUtils.isEmpty(emotionInfo.resourceUrl))
            imageView.setImageURI(Uri.parse(emotionInfo.resourceUrl));
    }

    public void dismiss() {
        popup.dismiss();
    }
}
