/*
 * Shows a full-screen guide overlay on the home screen that cannot be cancelled, plays an SVGA
 * animation and offers a play button. The base dialog pulls the layout, size, dim amount and setup
 * from these overrides. bindView looks up the views, attaches GuideButtonListener to the play
 * button and starts the animation. That listener later stops the animation and closes the dialog.
 */
package sg.bigo.game.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import sg.bigo.chickfight.R;
import sg.bigo.entcommon.utils.ui.StatusBarHelper;
import sg.bigo.entframework.ui.dialog.FullScreenDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.ViewUtils;

public class HomeGuideDialog extends BaseDialog {

	public static final String GUIDE_SVGA_NAME = "home_guide.svga";

	private TextView mTvPlay;
	/**
	 * Package-private so GuideButtonListener can stop the animation; it is assigned only in
	 * bindView, so it is null until the view is bound.
	 */
	SVGAImageView mIvGuideAnimation;

	private ButtonTouchListener mOnButtonTouchListener = new GuideButtonListener(this, true);

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.makeTranslucent(getActivity().getWindow());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new FullScreenDialog(getActivity(), R.style.FullScreenDialog);
	}

	@Override
	public void initDialog(@NonNull Dialog dialog) {
		super.initDialog(dialog);

		// Cancel and outside-touch dismissal are both turned off, so closing is left to the play
		// button's listener, which calls dismiss.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		setInterceptBack(true);
	}

	@Override
	protected boolean applyDialogAnim() {
		return false;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_home_guide;
	}

	@Override
	public void initPresenter() {

	}

	@Override
	protected float getDimAmount() {
		return 0.4f;
	}

	@Override
	protected int getHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void bindView(@NonNull View view) {
		mIvGuideAnimation = view.findViewById(R.id.guide_animation);
		mTvPlay = view.findViewById(R.id.tv_play);
		mTvPlay.setOnTouchListener(mOnButtonTouchListener);

		showGuideSVGA();
	}

	private void showGuideSVGA() {
		ViewUtils.playSvga(mIvGuideAnimation, GUIDE_SVGA_NAME, null);
	}
}
