/*
 * Shows a full-screen gender picker that cannot be dismissed by back, outside taps or cancel.
 * bindView wires both gender areas and the confirm button to one GenderClickListener. That
 * listener calls selectGender, which updates mGender and the tick images. On confirm, the listener
 * reads mGender, mModel and mGenderSelectListener directly, which is why these fields are
 * package-private. mModel is filled by initPresenter from the dialog's own ViewModel scope.
 * newInstance stores an entry source, FROM_LAUNCH or FROM_HOME, in the arguments.
 */
package sg.bigo.game.settings.guide;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.game.profile.ProfileViewModel;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.utils.DisplayUtils;

public class GenderSelectDialog extends BaseDialog {

    //进入方式--从启动页
    public final static int FROM_LAUNCH = 1;
    //进入方式--从首页
    public final static int FROM_HOME = 2;

    //传递参数key
    private final static String KEY_FROM = "key_from";

    private ImageView mIvMaleSelected;
    private ImageView mIvFemaleSelected;

    protected TextView mTvSend;

    /**
     * 0 means nothing chosen yet; selectGender sets 1 for male or 2 for female.
     */
    int mGender = 0;

    OnGenderSelectListener mGenderSelectListener;
    /**
     * Created during field initialisation with this dialog and sound enabled; one instance serves
     * all three touch targets.
     */
    ButtonTouchListener onButtonClickListener = new GenderClickListener(this, true);

    ProfileViewModel mModel;

    public static GenderSelectDialog newInstance(int from) {
        GenderSelectDialog dialog = new GenderSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, from);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void show(@Nullable FragmentManager manager) {
        show(manager, "gender_select");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
        // Together with onKey consuming the back key, this keeps the dialog open until code
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected float getDimAmount() {
        return 0.3f;
    }

    @Override
    protected int getWidth() {
        return DisplayUtils.dpToPx(getActivity(), 305f);
    }

    @Override
    protected int getHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_setting_gender;
    }

    @Override
    public void initPresenter() {
        mModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    @Override
    public void bindView(@NonNull View view) {
        // onKey returns true for the back key, so back presses are consumed here.
        setOnKeyListener(this::onKey);

        mIvMaleSelected = view.findViewById(R.id.iv_male_selected);
        mIvFemaleSelected = view.findViewById(R.id.iv_female_selected);
        mTvSend = view.findViewById(R.id.tv_sure);

        getArguments();

        view.findViewById(R.id.v_bg_male).setOnTouchListener(onButtonClickListener);
        view.findViewById(R.id.v_bg_female).setOnTouchListener(onButtonClickListener);
        mTvSend.setOnTouchListener(onButtonClickListener);
    }

    public void setGenderSelectListener(OnGenderSelectListener listener) {
        mGenderSelectListener = listener;
    }

    /**
     * Example: selectGender(2) sets mGender to 2, shows the female tick, hides the male tick and
     * enables confirm. selectGender(5) changes nothing and only re-applies the enabled state from
     * the current mGender.
     */
    void selectGender(int gender) {
        switch (gender) {
            case 1:
                mGender = 1;
                mIvMaleSelected.setVisibility(View.VISIBLE);
                mIvFemaleSelected.setVisibility(View.GONE);
                break;
            case 2:
                mGender = 2;
                mIvMaleSelected.setVisibility(View.GONE);
                mIvFemaleSelected.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The confirm button is enabled only once a gender has been chosen, since mGender starts
        // at 0.
        mTvSend.setEnabled(mGender > 0);
    }

    /**
     * Returns true for every back key event, both down and up, so back never reaches the dialog.
     * All other keys pass through.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface OnGenderSelectListener {

        void onGenderSelected();
    }
}
