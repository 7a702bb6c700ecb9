/*
 * Full-screen dialog that the user cannot cancel, showing an incoming game invitation as a banner
 * with the sender's avatar, nickname and message plus accept and ignore buttons. newInviteInstance
 * stores the invitation as a Parcelable in the fragment arguments. bindView looks up every view
 * and gives both buttons one click listener built with this dialog. It then reads the invitation
 * back from the arguments and fills in the views. The accept and ignore callbacks live in
 * mOnOperaListener, which callers supply through setOnOperaListener. The banner occupies a 90 dp
 * strip at the top with no dialog animation.
 */
package sg.bigo.game.invitingfriend.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.utils.DisplayUtils;

public class GameInviteDialog extends BaseDialog {

    private static final String KEY_GAME_INVITE_DATA = "key_game_invite_data";
    private static final String TAG = "GameInviteDialog";

    private TextView gameInviteDescTv;
    private TextView gameInviteNameTv;
    private AvatarView gameInviteAvatarIv;
    private ImageView mIvInvite;
    private GameInviteDataBean gameInviteDataBean;
    private TextView gameInviteAcceptTv;
    private TextView gameInviteIgnoreTv;
    /**
     * Package-private, so other classes in this package can reach the callbacks. It stays null
     * until setOnOperaListener is called.
     */
    GameInviteOperaListener mOnOperaListener;

    public static GameInviteDialog newInviteInstance(GameInviteDataBean data) {
        GameInviteDialog dialog = new GameInviteDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GAME_INVITE_DATA, data);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.onCreate(bundle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a FullScreenDialog with the FullScreenDialog style as the window for this
        // fragment.
        return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_invite;
    }

    @Override
    public void initDialog(@NonNull Dialog dialog) {
        super.initDialog(dialog);
        // Back presses and outside taps do not close it, so it closes only when it is dismissed
        // from code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void bindView(@NonNull View view) {
        mIvInvite = view.findViewById(R.id.iv_invite);
        gameInviteNameTv = view.findViewById(R.id.game_invite_name_tv);
        gameInviteDescTv = view.findViewById(R.id.game_invite_desc_tv);
        gameInviteAvatarIv = view.findViewById(R.id.game_invite_avatar_iv);
        gameInviteAcceptTv = view.findViewById(R.id.game_invite_accept_tv);
        gameInviteAcceptTv.setOnTouchListener(onButtonTouchListener);
        gameInviteIgnoreTv = view.findViewById(R.id.game_invite_ignore_tv);
        gameInviteIgnoreTv.setOnTouchListener(onButtonTouchListener);
        // Runs last, after every view it writes to has been looked up. Otherwise the setters would
        // hit null fields.
        parseInviteData(getArguments());
    }

    @Override
    public void initPresenter() {

    }

    ButtonTouchListener onButtonTouchListener = new InviteDialogClickListener(this, true);

    /**
     * Leaves every view as laid out when the arguments or the invitation are missing. An empty
     * avatar URL keeps the avatar view's current image. Every backslash is removed from the
     * nickname, so A\B shows as AB, and a null or empty nickname shows as blank.
     */
    private void parseInviteData(Bundle args) {
        if (args != null) {
            gameInviteDataBean = args.getParcelable(KEY_GAME_INVITE_DATA);
            if (gameInviteDataBean != null) {
                if (!TextUtils.isEmpty(gameInviteDataBean.avatar)) {
                    gameInviteAvatarIv.setImageUrl(gameInviteDataBean.avatar);
                }
                gameInviteNameTv.setText(TextUtils.isEmpty(gameInviteDataBean.nickName) ? "" : gameInviteDataBean.nickName.replace("\\", ""));
                gameInviteDescTv.setText(gameInviteDataBean.msg);
                // The invite icon is always the same drawable, whatever the invitation contains.
                mIvInvite.setImageResource(R.drawable.ic_vs_2);
            }
        }
    }

    @Override
    protected boolean applyDialogAnim() {
        // Returns false so the base dialog's animation hook is off for this banner.
        return false;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // A fixed 90 dp converted to pixels for the current screen density, giving a strip at the
        // top rather than a full-height window.
        return DisplayUtils.dpToPx(getActivity(), 90.0f);
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {
        // Only the base dismissal handling runs. Neither callback is called from here.
        super.onDialogDismiss(dialog);
    }

    public void setOnOperaListener(GameInviteOperaListener listener) {
        mOnOperaListener = listener;
    }

    /**
     * Both callbacks receive the Dialog window, not this fragment, so a receiver can dismiss that
     * window directly.
     */
    public interface GameInviteOperaListener {
        /**
         * on accept invoked
         *
         * @param inviteDialog dialog
         */
        void onAccept(Dialog inviteDialog);

        /**
         * 拒绝
         *
         * @param inviteDialog dialog
         */
        void onIgnore(Dialog inviteDialog);

    }


}
