/*
 * Drives in-game emotions and quick-text chat for four seat positions. On creation it finds the
 * seat panels and bottom-bar views, then loads emotions and quick texts asynchronously and binds
 * them. prepareComponent registers two broadcast listeners, and onDestroy removes them. Local
 * sends and incoming pushes both end in showEmotion or showQuickText. These map the sender uid to
 * a seat index through the maps that bindPlayer fills, then pop a bubble over that seat's panel.
 * reset dismisses the dialog and clears those maps.
 */
package sg.bigo.game.gameplayer.quickText;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.common.MainThreadUtils;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.ComponentHost;
import sg.bigo.core.component.bus.Event;
import sg.bigo.core.component.store.ComponentStore;
import sg.bigo.entframework.ui.host.EntHost;
import sg.bigo.game.component.ComponentBusEvent;
import sg.bigo.game.gameplayer.mode.RoomInfoRepository;
import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.proto.QuickChatReq;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextFetcher;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;
import sg.bigo.game.gameplayer.quickText.proto.SendEmotionReq;
import sg.bigo.game.gameplayer.helper.GameEventReport;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.room.RoomPushHandler;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.bubble.BubblePopupWindow;
import sg.bigo.game.ui.views.image.CommonDraweeView;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.protocol.TaskLogs;
import sg.bigo.log.LevelLogFacade;

public class QuickTextComponent extends AbstractComponent implements QuickTextDialog.OnItemClickListener {

    private final static String TAG = "QuickTextComponent";
    /**
     * The three id arrays are parallel: index i names the icon, its background and its area
     * background for emotion slot i. Their length sets the slot count.
     */
    private final static int[] emotionIconIds = new int[]{R.id.iv_emotion1, R.id.iv_emotion2, R.id.iv_emotion3, R.id.iv_emotion4};
    private final static int[] emotionBgIds = new int[]{R.id.iv_emotion1_bg, R.id.iv_emotion2_bg, R.id.iv_emotion3_bg, R.id.iv_emotion4_bg};
    private final static int[] emotionAreaBgIds = new int[]{R.id.iv_emotion1_area_bg, R.id.iv_emotion2_area_bg, R.id.iv_emotion3_area_bg, R.id.iv_emotion4_area_bg};
    private CommonDraweeView[] emotionViews;
    private ImageView[] emotionBgViews;
    private ImageView[] emotionAreaViews;
    private ImageView quickChatIcon;

    private View leftTopPanel;
    private View rightTopPanel;
    private View leftBottomPanel;
    private View rightBottomPanel;
    /**
     * Holds the current bubble for each seat; it is replaced every time a new message arrives for
     * that seat.
     */
    private QuickTextBubble leftTopPopup;
    private QuickTextBubble rightTopPopup;
    private QuickTextBubble leftBottomPopup;
    private QuickTextBubble rightBottomPopup;

    private QuickTextDialog quickTextDialog;
    private QuickTextSource requestHelper;
    /**
     * Replaced as a whole by updateQuickTexts and passed to the dialog each time it opens.
     */
    private List<QuickTextInfo> quickTexts = new ArrayList<>();
    /**
     * Keyed by the first argument of recordSent (bindPlayer passes a uid here), with the seat
     * index 0-3 that showBubble uses as the value; lookups use the sender uid.
     */
    private SparseArray<Integer> emotionIds = new SparseArray<>();
    /**
     * Uses the same keys as emotionIds. A stored false stops quick-text bubbles for that key,
     * while emotions ignore this flag.
     */
    private SparseArray<Boolean> emotionSentStates = new SparseArray<>();

    /**
     * A single instance is shared by all emotion icons and the quick-chat icon, and it picks the
     * action by view id.
     */
    private ButtonTouchListener emotionClickListener = new EmotionClickListener(this, true);
    private RoomPushHandler<QuickChatReq> quickChatPushListener = new QuickChatPushListener(this);
    private RoomPushHandler<SendEmotionReq> gameEmotionPushListener = new GameEmotionPushListener(this);

    /**
     * Passed to the repository when quick texts are loaded and included in every event report.
     */
    private int gameMode;

    public QuickTextComponent(@NonNull ComponentHost wrapper, int gameMode) {
        super(wrapper);
        this.gameMode = gameMode;
    }

    // 记录uid与方位索引之间的映射关系及对应的状态标记
    // 以便根据服务端广播的uid确定哪个方位的玩家发送的快捷评测和表情
    public void recordSent(int emotionId, int selectIndex, boolean isSent) {
        // SparseArray.put replaces any earlier entry, so rebinding a key overwrites both its seat
        // and its flag.
        emotionIds.put(emotionId, selectIndex);
        emotionSentStates.put(emotionId, isSent);
    }

    public void bindPlayer(int uid, int selectIndex, boolean isSent) { recordSent(uid, selectIndex, isSent); }

    /**
     * After the clear, pushes from any uid show no bubble until bindPlayer runs again.
     */
    public void reset() {
        if (quickTextDialog != null && quickTextDialog.isShow()) {
            quickTextDialog.dismiss();
        }

        emotionIds.clear();
        emotionSentStates.clear();
    }

    @Override
    public void onItemClick(QuickTextInfo chat) {
        // The dialog is dismissed before sending; sendQuickText also shows the bubble locally.
        if (chat != null) {
            quickTextDialog.dismiss();
            sendQuickText(chat.quickTextType);
        }
    }

    @Override
    public void createDestroyedLifecycle() {
        // Each panel anchors the bubble for one seat index in showBubble: 0 is left-top, 1
        // right-top, 2 left-bottom and 3 right-bottom.
        leftBottomPanel = ((EntHost) host).findView(R.id.left_bottom_user_panel_container);
        rightTopPanel = ((EntHost) host).findView(R.id.right_top_user_panel_container);
        leftTopPanel = ((EntHost) host).findView(R.id.left_top_user_panel_container);
        rightBottomPanel = ((EntHost) host).findView(R.id.right_bottom_user_panel_container);

        ConstraintLayout clGameBottombar = (ConstraintLayout) ((EntHost) host).findView(R.id.cl_game_bottombar);
        int emotionCount = emotionIconIds.length;
        emotionViews = new CommonDraweeView[emotionCount];
        emotionBgViews = new ImageView[emotionCount];
        emotionAreaViews = new ImageView[emotionCount];

        // Only the icons receive the touch listener; the two background views just follow the
        // icon's visibility in bindEmotion.
        for (int i = 0; i < emotionCount; i++) {
            emotionViews[i] = clGameBottombar.findViewById(emotionIconIds[i]);
            emotionBgViews[i] = clGameBottombar.findViewById(emotionBgIds[i]);
            emotionAreaViews[i] = clGameBottombar.findViewById(emotionAreaBgIds[i]);
            emotionViews[i].setOnTouchListener(emotionClickListener);
        }

        quickChatIcon = clGameBottombar.findViewById(R.id.iv_quick_chat_icon);
        quickChatIcon.setOnTouchListener(emotionClickListener);

        // The view lookups above must run first, because these asynchronous callbacks write into
        // those views.
        requestHelper = new QuickTextRepository();
        // Bolts onSuccess skips the callback when the task fails or is cancelled, so a failed load
        // leaves the views as they were.
        requestHelper.getEmotions().onSuccess(task -> {
            updateEmotions(task.getResult());
            return null;
        });
        requestHelper.getQuickTexts(this.gameMode).onSuccess(task -> {
            updateQuickTexts(task.getResult());
            return null;
        });
    }

    @Override
    public void prepareComponent() {
        // The listeners are added here and removed in onDestroy.
        RoomBroadcastManager.getInstance().addListener(gameEmotionPushListener);
        RoomBroadcastManager.getInstance().addListener(quickChatPushListener);
    }

    @Override
    public void attachStore(@NonNull ComponentStore store) {}

    @Override
    public void detachStore(@NonNull ComponentStore store) {}

    @Nullable
    @Override
    public Event[] getEvents() {
        // createEvents returns an empty array, so no bus events are subscribed.
        return createEvents();
    }

    @Override
    public void onEvent(Event event, @Nullable SparseArray data) {
        // Casts to ComponentBusEvent and forwards to onBusEvent, which does nothing.
        onBusEvent((ComponentBusEvent) event, data);
    }

    public void onBusEvent(ComponentBusEvent event, @Nullable SparseArray<Object> data) {}

    @Nullable
    public ComponentBusEvent[] createEvents() {
        return new ComponentBusEvent[0];
    }

    @Override
    protected void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        // Removing the listeners stops broadcasts from reaching this component after it is
        // destroyed.
        super.onDestroy(owner);
        RoomBroadcastManager.getInstance().removeListener(gameEmotionPushListener);
        RoomBroadcastManager.getInstance().removeListener(quickChatPushListener);
    }

    /**
     * Slots past the end of the list get null and are hidden. With 2 emotions, slots 0 and 1 are
     * bound and slots 2 and 3 are hidden; emotions beyond the fourth are never shown.
     */
    private void updateEmotions(List<EmotionInfo> emotions) {
        LevelLogFacade.debug(TAG, "QuickTextComponent(updateEmotion): " + (emotions == null ? "null" : emotions.size()));
        if (emotions != null) {
            // The callback can run off the main thread, so the view updates are posted to it.
            MainThreadUtils.runOnMainThread(() -> {
                for (int i = 0; i < emotionIconIds.length; i++) {
                    bindEmotion(emotionViews[i], emotionBgViews[i], emotionAreaViews[i], i < emotions.size() ? emotions.get(i) : null);
                }
            });
        }
    }

    private void updateQuickTexts(List<QuickTextInfo> texts) {
        LevelLogFacade.debug(TAG, "QuickTextComponent(updateEmotion): " + (texts == null ? "null" : texts.size()));
        if (texts != null) {
            // The list is stored even when empty. Only an empty list hides the quick-chat icon,
            // and nothing in this class makes the icon visible again.
            quickTexts = texts;
            MainThreadUtils.runOnMainThread(() -> {
                if (quickTexts.size() == 0) {
                    quickChatIcon.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * An emotion with a null or empty URL is treated like a missing one and hides all three views.
     */
    private void bindEmotion(CommonDraweeView icon, ImageView bgIcon, ImageView areaIcon, EmotionInfo emotion) {
        String imageUrl = emotion == null ? null : emotion.resourceUrl;
        LevelLogFacade.debug(TAG, "(setEmotion): " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            icon.setVisibility(View.VISIBLE);
            bgIcon.setVisibility(View.VISIBLE);
            areaIcon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(imageUrl));
            // onEmotionClick reads this tag back when the icon is tapped.
            icon.setTag(emotion.emotionId);
        } else {
            icon.setVisibility(View.GONE);
            bgIcon.setVisibility(View.GONE);
            areaIcon.setVisibility(View.GONE);
        }
    }

    void onEmotionClick(View v) {
        // A null tag means this slot has never been bound to an emotion.
        Integer emotionId = (Integer) v.getTag();
        if (emotionId != null) {
            sendEmotion(emotionId);
        } else {
            LevelLogFacade.debug(TAG, "QuickTextComponent(onButtonClick): emotion id error");
        }
    }

    private void sendEmotion(int emotionId) {
        long roomId = RoomInfoRepository.getInstance().getRoomId();
        // A room id of 0 is treated as not being in a room, so nothing is shown, reported or sent.
        if (roomId != 0) {
            // The first argument is 1 on the emotion path and 2 on the quick-text path; -1 fills
            // the id that does not apply.
            GameEventReport.reportEmotionChat(1, gameMode, roomId, emotionId, -1);
            // The bubble is shown locally before sending, so the sender sees it without waiting
            // for a broadcast.
            showEmotion(emotionId, UserSession.getUserId());
            LevelLogFacade.debug(TAG, "QuickTextComponent(sendEmotion): " + roomId + " , " + emotionId);
            QuickTextFetcher.sendEmotion(roomId, emotionId);
        } else {
            LevelLogFacade.error(TAG, "QuickTextComponent(sendEmotion): room id error");
        }
    }

    /**
     * The listener is set only when the dialog is first created. Later calls reuse that instance
     * and give it the current list.
     */
    final void showQuickTextDialog() {
        if (quickTextDialog == null) {
            quickTextDialog = new QuickTextDialog();
            quickTextDialog.show(((EntHost) host).getFragmentManager(), "QuickTextDialog");
            quickTextDialog.setOnItemClickListener(this);
            quickTextDialog.setData(quickTexts);
        } else {
            quickTextDialog.show(((EntHost) host).getFragmentManager(), "QuickTextDialog");
            quickTextDialog.setData(quickTexts);
        }
    }

    private void sendQuickText(int quickTextType) {
        long roomId = RoomInfoRepository.getInstance().getRoomId();
        if (roomId != 0) {
            // Mirrors sendEmotion, with report kind 2 and -1 in place of the emotion id.
            GameEventReport.reportEmotionChat(2, gameMode, roomId, -1, quickTextType);
            showQuickText(quickTextType, UserSession.getUserId());
            LevelLogFacade.debug(TAG, "QuickTextComponent(sendQuickText): " + roomId + " , " + quickTextType);
            QuickTextFetcher.sendQuickChat(roomId, quickTextType);
        } else {
            LevelLogFacade.error(TAG, "QuickTextComponent(sendQuickText): room id error");
        }
    }

    /**
     * Each seat keeps at most one bubble: the previous bubble for that seat is hidden and a new
     * one is anchored to the seat's panel. Left seats use LEFT orientation and right seats use
     * RIGHT. An index outside 0-3 returns null, and callers then show nothing.
     */
    private QuickTextBubble showBubble(int selectIndex, boolean isEmotion) {
        QuickTextBubble bubble = null;
        switch(selectIndex) {
        case 0:
            if (leftTopPopup != null) {
                leftTopPopup.hide();
            }
            leftTopPopup = new QuickTextBubble(((EntHost) host).getContext(), leftTopPanel, isEmotion, BubblePopupWindow.Orientation.LEFT);
            bubble = leftTopPopup;
            break;
        case 1:
            if (rightTopPopup != null) {
                rightTopPopup.hide();
            }
            rightTopPopup = new QuickTextBubble(((EntHost) host).getContext(), rightTopPanel, isEmotion, BubblePopupWindow.Orientation.RIGHT);
            bubble = rightTopPopup;
            break;
        case 2:
            if (leftBottomPopup != null) {
                leftBottomPopup.hide();
            }
            leftBottomPopup = new QuickTextBubble(((EntHost) host).getContext(), leftBottomPanel, isEmotion, BubblePopupWindow.Orientation.LEFT);
            bubble = leftBottomPopup;
            break;
        case 3:
            if (rightBottomPopup != null) {
                rightBottomPopup.hide();
            }
            rightBottomPopup = new QuickTextBubble(((EntHost) host).getContext(), rightBottomPanel, isEmotion, BubblePopupWindow.Orientation.RIGHT);
            bubble = rightBottomPopup;
            break;
        }
        return bubble;
    }

    void showQuickText(int id, int uid) {
        // The text lookup is asynchronous, and the continuation runs on the UI thread because it
        // creates popups.
        requestHelper.getQuickText(id, gameMode).continueWith(task -> {
            QuickTextInfo text = task.getResult();
            if (text != null) {
                Boolean sent = getEmotionSent(uid);
                // Only an explicit false blocks the bubble. A uid with no stored flag still goes
                // on to the seat lookup.
                if (sent != null && !sent) {
                    return TaskLogs.logResult(TAG, task);
                }
                // If this uid has no seat, nothing is shown, but the task result is still logged.
                Integer key = getEmotionId(uid);
                if (key != null) {
                    LevelLogFacade.verbose(TAG, "QuickTextComponent(showQuickText): " + id + "," + key);
                    QuickTextBubble bubble = showBubble(key, false);
                    if (bubble != null) {
                        bubble.showText(text.quickText);
                    }
                    return TaskLogs.logResult(TAG, task);
                } else {
                    return TaskLogs.logResult(TAG, task);
                }
            } else {
                return TaskLogs.logResult(TAG, task);
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void showEmotion(int id, int uid) {
        // Unlike showQuickText, no sent flag is checked here; any uid with a seat gets the emotion
        // bubble.
        requestHelper.getEmotion(id).continueWith(task -> {
            EmotionInfo emotion = task.getResult();
            if (emotion != null) {
                Integer key = getEmotionId(uid);
                if (key != null) {
                    LevelLogFacade.verbose(TAG, "QuickTextComponent(showEmotion): " + id + "," + key);
                    QuickTextBubble bubble = showBubble(key, true);
                    if (bubble != null) {
                        bubble.showEmotion(emotion);
                    }
                }
                return TaskLogs.logResult(TAG, task);
            } else {
                return TaskLogs.logResult(TAG, task);
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns null for a key that was never recorded or was cleared by reset.
     */
    public Boolean getEmotionSent(int id) {
        return emotionSentStates.get(id);
    }

    public Integer getEmotionId(int id) {
        return emotionIds.get(id);
    }
}
