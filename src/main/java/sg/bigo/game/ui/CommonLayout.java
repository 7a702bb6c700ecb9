/*
 * A title bar view built from layout_common, with a back button, a title, an optional subtitle and
 * an optional right image button. The constructors inflate the children and then apply the XML
 * attributes, which show the title, subtitle or right button only when a value is given. Both
 * buttons share one ButtonTouchListener that routes taps to the callbacks set through
 * setBackCallback and setRightBtnClickCallback. Those callback fields are package-visible so the
 * listener can read them, and an unset callback makes the tap do nothing.
 */
package sg.bigo.game.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.common.ButtonTouchListener;

public class CommonLayout extends ConstraintLayout {

    private TextView titleView;
    private TextView subTitleView;
    private ImageView rightBtn;

    /**
     * Read by CommonLayoutClickListener at tap time, so it can be set or replaced at any point
     * after construction.
     */
    OnBackClickListener backCallback;
    OnRightBtnClickListener rightBtnCallback;
    /**
     * Field initializers run before the constructor body, so this listener exists when
     * inflateViews attaches it; one instance serves both buttons and tells them apart by view id.
     */
    private ButtonTouchListener touchListener = new CommonLayoutClickListener(this, true);

    public CommonLayout(Context context) {
        this(context, null);
    }

    public CommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must come before applyAttributes, which writes into the views that inflateViews looks
        // up.
        inflateViews(context);
        applyAttributes(attrs);
    }

    public void setBackCallback(OnBackClickListener onBackClickListener) {
        backCallback = onBackClickListener;
    }

    public void setRightBtnClickCallback(OnRightBtnClickListener rightBtnCallback) {
        this.rightBtnCallback = rightBtnCallback;
    }

    /**
     * The drawable becomes the button's background, not its image source, and the button is made
     * visible.
     */
    public void setRightBtnResource(@DrawableRes int resId) {
        setRightBtnVisible(true);
        rightBtn.setBackgroundResource(resId);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setSubTitle(@StringRes int resId) {
        setSubTitleVisible(true);
        subTitleView.setText(resId);
    }

    public void setSubTitle(String subTitle) {
        setSubTitleVisible(true);
        subTitleView.setText(subTitle);
    }

    public void setSubTitleVisible(boolean visible) {
        subTitleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightBtnVisible(boolean visible) {
        rightBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    private void inflateViews(Context context) {
        // Inflating with this as the root attaches the layout's views to this layout and returns
        // this layout, so the background is set on the CommonLayout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common, this);
        view.setBackgroundResource(R.drawable.bg_common);

        view.findViewById(R.id.iv_back).setOnTouchListener(touchListener);
        View rightView = view.findViewById(R.id.iv_right);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        rightView.setOnTouchListener(touchListener);
        rightBtn = (ImageView) rightView;
    }

    private void applyAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonLayout);
            if (a != null) {
                // Reads by position in R.styleable.CommonLayout: index 2 is used as the title, 1
                // as the subtitle and 0 as the right button drawable, so these positions must
                // match the styleable's attribute order.
                String title = a.getString(2);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setVisibility(VISIBLE);
                    titleView.setText(title);
                }

                String subTitle = a.getString(1);
                if (!TextUtils.isEmpty(subTitle)) {
                    setSubTitleVisible(true);
                    subTitleView.setText(subTitle);
                }

                int rightBtnRes = a.getResourceId(0, 0);
                // Resource id 0 means the attribute was not given; a positive id also makes the
                // button visible through setRightBtnResource.
                if (rightBtnRes > 0) {
                    setRightBtnResource(rightBtnRes);
                }
                // Returns the TypedArray for reuse, so it must not be read after this line.
                a.recycle();
            }
        }
    }

    public interface OnBackClickListener {
        void onBack();
    }

    public interface OnRightBtnClickListener {
        void onRightClick();
    }

}
