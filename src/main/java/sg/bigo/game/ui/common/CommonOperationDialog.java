/*
 * Base for dialogs drawn in the shared dialog_common_operation frame: a root container with three
 * title areas, share and saved-game views, and a content container that the subclass fills in
 * setContentView. onCreateView keeps BaseDialog's order but first hands over the content
 * container, then runs bindView and setView on the root, then initPresenter. bindView picks the
 * exit button according to getDialogStyle and gives it a touch listener that carries the voice
 * flag. The dialog cannot be cancelled by Back or an outside touch, dims the background to 0.7 and
 * is 170 px narrower than the screen.
 */
package sg.bigo.game.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.common.DialogUtils;
import sg.bigo.core.mvp.presenter.BasePresenter;
import sg.bigo.entframework.R;
import sg.bigo.game.utils.screen.DeviceUtils;

/**
 * 交互弹框公共父类。
 * 弹窗结构为：根容器（固定，包含标题、内容）
 */
public abstract class CommonOperationDialog<T extends BasePresenter> extends BaseDialog<T> {
    /**
     * Return values for getDialogStyle; each one selects which exit view bindView looks up.
     */
    protected static final int DIALOG_STYLE_RETURN_ARROW = 0x01;
    protected static final int DIALOG_STYLE_RETURN       = 0x02;
    protected static final int DIALOG_STYLE_CLOSE        = 0x03;

    protected T                      mPresenter;
    protected ViewGroup              mRootContainer;
    protected LinearLayout           mContentContainer;
    protected ConstraintLayout       mTitleContainer;
    protected LinearLayout           mTitleTopType;
    protected TextView               mTvTitle;
    protected TextView               mTvSubTitle;
    protected LinearLayout           mTitleTopType2;
    protected TextView               mTvTitle2;
    protected TextView               mTvSubTitle2;
    protected LinearLayout           mTitleTopType3;
    protected TextView               mTvCreateTitle;
    protected TextView               mTvJoinTitle;
    protected ImageView              mIVRules;
    protected View                   mExitBtn;
    protected View                   mSavedGameView;
    protected View                   mGameShareView;
    protected ImageView              mShareFirstChannel;
    protected ImageView              mShareTwoChannel;
    protected ImageView              mShareSystem;

    /**
     * Read only when bindView builds the exit button's listener, so setSdkPlayVoice must be called
     * before the view is created to have any effect.
     */
    protected boolean           isSdkPlayVoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mRootContainer = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            initDialog(dialog);
            DialogUtils.prepare(dialog);
        }

        if (mRootContainer != null) {
            mContentContainer = mRootContainer.findViewById(R.id.dialog_common_operation_content_container);
            mTitleContainer = mRootContainer.findViewById(R.id.dialog_common_operation_title_container);

            // Runs before bindView, so content code here cannot use the fields that bindView
            // fills, such as mTvTitle or mExitBtn.
            setContentView(mContentContainer);

            bindView(mRootContainer);
            setView();
        }

        initPresenter();
        return mRootContainer;
    }

    /**
     * 根容器下的内容容器。
     *
     * @param contentContainer ViewGroup
     */
    public abstract void setContentView(@NonNull ViewGroup contentContainer);

    protected int getExitBtnVisibility() {
        return View.VISIBLE;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_operation;
    }

    @Override
    @CallSuper
    public void bindView(@NonNull View contentView) {
        mTitleTopType = contentView.findViewById(R.id.dialog_common_operation_title_wrapper);
        mTvTitle = contentView.findViewById(R.id.dialog_common_operation_tv_title);
        mTvSubTitle = contentView.findViewById(R.id.dialog_common_operation_tv_sub_title);

        mTitleTopType2 = contentView.findViewById(R.id.dialog_common_operation_title_wrapper_2);
        mTvTitle2 = contentView.findViewById(R.id.dialog_common_operation_tv_title_2);
        mTvSubTitle2 = contentView.findViewById(R.id.dialog_common_operation_tv_sub_title_2);

        mTitleTopType3 = contentView.findViewById(R.id.dialog_common_operation_title_wrapper_3);
        mTvCreateTitle = contentView.findViewById(R.id.dialog_common_operation_tv_title_3);
        mTvJoinTitle = contentView.findViewById(R.id.dialog_common_operation_tv_sub_title_3);

        mSavedGameView = contentView.findViewById(R.id.saved_game);
        mGameShareView = contentView.findViewById(R.id.game_room_share_view);

        mShareFirstChannel = contentView.findViewById(R.id.game_room_share_first_channel);
        mShareTwoChannel = contentView.findViewById(R.id.game_room_share_two_channel);

        mShareSystem = contentView.findViewById(R.id.game_room_share_system_channel);
        mIVRules = contentView.findViewById(R.id.dialog_common_operation_iv_rules);

        // getDialogStyle must return one of the three style constants, since the lines after this
        // switch use mExitBtn.
        switch (getDialogStyle()) {
            case DIALOG_STYLE_RETURN_ARROW:
                mExitBtn = contentView.findViewById(R.id.dialog_exit_arrow);
                break;
            case DIALOG_STYLE_RETURN:
                mExitBtn = contentView.findViewById(R.id.iv_back);
                break;
            case DIALOG_STYLE_CLOSE:
                mExitBtn = contentView.findViewById(R.id.dialog_feedback_exit);
                break;
            default:
                break;
        }
        mExitBtn.setVisibility(getExitBtnVisibility());
        // The voice flag's current value is copied into the listener, so later setSdkPlayVoice
        // calls do not affect this button.
        mExitBtn.setOnTouchListener(new OperationBackTouchListener(this, false, isSdkPlayVoice));
    }

    protected void onBackPress() {
        // Goes through BaseDialog.dismiss, so onDialogStartDismiss runs before the dialog closes.
        dismiss();
    }

    public int getDialogStyle() {
        return DIALOG_STYLE_CLOSE;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Stops Back and outside taps from cancelling the dialog; BaseDialog's key listener still
        // runs first.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    public void setSdkPlayVoice(boolean isPlayVoice) {
        isSdkPlayVoice = isPlayVoice;
    }

    @Override
    protected int getWidth() {
        if (getContext() != null) {
            // Subtracts a fixed 170 pixels, not dp: a 1080 px wide screen gives 910 px. When the
            // fragment has no context, WRAP_CONTENT is used instead, and the height stays
            // BaseDialog's default.
            return DeviceUtils.getScreenWidth(getContext()) - 170;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
