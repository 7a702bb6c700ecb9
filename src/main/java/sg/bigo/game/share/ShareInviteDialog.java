/*
 * Shows who invited the user: the inviter's avatar with a rounded border, their name and short ID,
 * and a welcome text, plus positive and negative buttons routed to an InviteClickListener.
 * onCreate reads the inviter's UserExtraInfo from the arguments stored by newInstance and obtains
 * an OperateFriendModel scoped to this dialog. bindView then reads mInviterInfo's fields, so the
 * dialog must be built through newInstance with non-null info. Entering the dialog is tracked
 * through enterEventId and getEnterStatParams under the same event id InviteTracker uses. Back
 * presses and outside taps do not close it.
 */
package sg.bigo.game.share;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.friend.model.OperateFriendModel;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.screen.DeviceUtils;
import sg.bigo.game.widget.TypeCompatTextView;

public class ShareInviteDialog extends BaseDialog {

    /**
     * Despite its name, the key holds the whole UserExtraInfo parcelable, not just a uid.
     */
    private static final String KEY_INVITER_INFO = "key_inviter_uid";

    OperateFriendModel mFriendViewModel;

    UserExtraInfo mInviterInfo;

    /**
     * A single listener, with sound enabled, handles both buttons.
     */
    private ButtonTouchListener mTouchListener = new InviteClickListener(this, true);

    public static ShareInviteDialog newInstance(UserExtraInfo u) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INVITER_INFO, u);
        ShareInviteDialog dialog = new ShareInviteDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // NoBackDialog already ignores back, so only outside taps need disabling here. The theme
        // comes from getTheme() rather than a fixed style.
        FullScreenDialog dialog = new NoBackDialog(this, getActivity(), getTheme());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFriendViewModel = ViewModelProviders.of(this).get(OperateFriendModel.class);

        // When there are no arguments, mInviterInfo stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInviterInfo = bundle.getParcelable(KEY_INVITER_INFO);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_invite_dialog;
    }

    @Override
    protected int getWidth() {
        return DeviceUtils.dpToPx(340);
    }

    @Override
    protected int getHeight() {
        return ConstraintLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * These params go with enterEventId. "invite_new" set to "1" marks that the dialog was
     * entered, using the same key InviteTracker sends.
     */
    @Override
    public Map<String, String> getEnterStatParams() {
        Map<String, String> item = new HashMap<>();
        item.put("invite_new", "1");

        return item;
    }

    /**
     * 进入邀请弹窗统计事件
     *
     * @return 事件ID
     */
    @Override
    public String enterEventId() {
        return "0102005";
    }

    @Override
    public void bindView(@NonNull View view) {
        AvatarView avatarView = view.findViewById(R.id.invite_dialog_avatar);
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // A 3dp border with 10dp corner radius; dp values are converted to pixels before being
        // cast to float.
        RoundingParams roundingParams = new RoundingParams()
                .setBorderWidth((float) DeviceUtils.dpToPx(3))
                .setCornersRadius((float) DeviceUtils.dpToPx(10))
                .setBorderColor(Color.parseColor("#DA9953"));
        hierarchyBuilder.setRoundingParams(roundingParams);
        avatarView.setHierarchy(hierarchyBuilder.build());
        avatarView.setImageUrl(mInviterInfo.avatar);

        TypeCompatTextView username = view.findViewById(R.id.invite_dialog_name);
        username.setText(mInviterInfo.name);

        TypeCompatTextView userid = view.findViewById(R.id.invite_dialog_user_id);
        // The short ID is prefixed as shown; for example, shortid 12345 becomes "ID:12345".
        userid.setText(String.format("ID:%s", String.valueOf(mInviterInfo.shortid)));

        TypeCompatTextView welcome = view.findViewById(R.id.invite_dialog_welcome_text);
        welcome.setText(R.string.share_invite_welcome_text);

        // Both buttons share one touch listener, which tells them apart by view.
        view.findViewById(R.id.invite_dialog_positive_btn).setOnTouchListener(mTouchListener);
        view.findViewById(R.id.invite_dialog_negative_btn).setOnTouchListener(mTouchListener);
    }
}
