/*
 * Avatar panel for one matching player: a colored ring behind a circular avatar, plus a name and
 * sex icon shown in a row below or above it. Construction reads the hideAvatar attribute and
 * inflates the layout. setupAvatarRing stores the ring color and default avatar, showLowerName or
 * showUpperName choose the live row, and bindUser fills the avatar and that row. nameText and
 * sexIcon point at the row chosen last, so a row chosen after bindUser stays empty.
 */
package sg.bigo.game.match.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;

import sg.bigo.chickfight.R;
import sg.bigo.game.ui.views.image.AvatarView;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.game.utils.DisplayUtils;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.widget.TypeCompatTextView;

public class GameMatchingUserPanel extends RelativeLayout {
    /**
     * Placeholder stored by setupAvatarRing and reused by every bindUser; it is null until
     * setupAvatarRing runs.
     */
    private Drawable defaultAvatar;
    @ColorInt
    private int ringColor;
    private View avatarRing;
    private AvatarView avatarView;
    private ImageView sexIcon;
    private TypeCompatTextView nameText;
    /**
     * Read from styleable index 0; when true, the avatar view is made INVISIBLE at init, so it
     * keeps its space in the layout.
     */
    private boolean hideAvatar;
    @Nullable
    private UserExtraInfo userInfo;

    public GameMatchingUserPanel(Context context) {
        super(context);
        initViews(null);
    }

    public GameMatchingUserPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public GameMatchingUserPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(@Nullable AttributeSet attrs){
        // Attributes are read before inflation so hideAvatar is known once the avatar view is
        // found; the lookups below need the inflated layout.
        readAttributes(attrs);
        inflate(getContext(), R.layout.layout_game_matching_avatar, this);
        avatarRing = findViewById(R.id.color_ring);
        avatarView = findViewById(R.id.iv_avatar_1);
        // The lower row is the default target until showUpperName retargets these fields.
        nameText = findViewById(R.id.lower_user_name);
        sexIcon = findViewById(R.id.lower_user_sex);

        if(hideAvatar){
            avatarView.setVisibility(INVISIBLE);
        }
    }

    public void setupAvatarRing(int ringColor, Drawable defaultAvatarDrawable) {
        Log.d("GameMatchingUserPanel", "setupAvatarRing() called with: ringColor = [" + ringColor + "], defaultAvatarDrawable = [" + defaultAvatarDrawable + "]");
        this.defaultAvatar = defaultAvatarDrawable;
        this.ringColor = ringColor;
        applyDefaultAvatar(defaultAvatar, ringColor);
    }

    /**
     * Retargets nameText and sexIcon as well as the row visibility, so later bindUser calls write
     * into the row that is shown.
     */
    public void showLowerName(){
        findViewById(R.id.upper_name_layout).setVisibility(INVISIBLE);
        findViewById(R.id.lower_name_layout).setVisibility(VISIBLE);
        nameText = findViewById(R.id.lower_user_name);
        sexIcon = findViewById(R.id.lower_user_sex);
    }

    public void showUpperName(){
        findViewById(R.id.lower_name_layout).setVisibility(INVISIBLE);
        findViewById(R.id.upper_name_layout).setVisibility(VISIBLE);
        nameText = findViewById(R.id.upper_user_name);
        sexIcon = findViewById(R.id.upper_user_sex);
    }

    /**
     * Besides the colored ring drawable, this replaces the avatar hierarchy with a circular one
     * using the given drawable as placeholder.
     */
    private void applyDefaultAvatar(Drawable defaultAvatarRes, int avatarRingColor){
        Log.d("GameMatchingUserPanel", "setDefaultAvatar() called with: defaultAvatarRes = [" + defaultAvatarRes + "], avatarRingColor = [" + avatarRingColor + "]");
        avatarRing.setBackgroundDrawable(createRingDrawable(avatarRingColor));
        avatarView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .setPlaceholderImage(defaultAvatarRes)
                .build());
    }

    private Drawable createRingDrawable(@ColorInt int avatarRingColor) {
        PaintDrawable ringDrawable = new PaintDrawable();
        ringDrawable.getPaint().setColor(avatarRingColor);
        ringDrawable.setCornerRadius(DisplayUtils.dpToPx(getContext(), 41.5f));
        return ringDrawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void readAttributes(@Nullable AttributeSet attrs){
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.GameMatchingUserPanel);
            if (a != null) {
                // Only index 0 is read, defaulting to false when the attribute is unset; recycle
                // returns the array for reuse.
                hideAvatar = a.getBoolean(0, false);
                a.recycle();
            }
        }
    }


    /**
     * A null info is stored but leaves the views showing whatever was bound before.
     */
    public void bindUser(UserExtraInfo info) {
        this.userInfo = info;
        if(info == null){
            return;
        }
        // The hierarchy is rebuilt on each bind so the stored default avatar shows as the
        // placeholder. It is set before the image, so a cached image lands in the new one.
        avatarView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .setPlaceholderImage(defaultAvatar)
                .build());
        avatarView.setImageUrl(info.avatar);

        nameText.setText(Strings.stripEscapes(info.name));
        // A user who is neither female nor male gets the icon cleared, so no icon remains from an
        // earlier bind.
        if(info.isFemale()){
            sexIcon.setImageResource(R.drawable.ic_sex_female);
        }else if(info.isMale()){
            sexIcon.setImageResource(R.drawable.ic_sex_male);
        }else{
            sexIcon.setImageDrawable(null);
        }
    }
}
