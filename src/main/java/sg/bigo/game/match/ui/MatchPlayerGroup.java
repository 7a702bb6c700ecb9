/*
 * Row of GameMatchingUserPanel views, one per matched player. The constructor reads a ring color
 * and a default avatar, inflates the panels and applies both to each. Callers queue PlayerInfo
 * with addPlayer, then call refreshPlayers to rebind the panels in queue order. Panels are looked
 * up by index, so the queue must not hold more players than the layout has panels.
 */
package sg.bigo.game.match.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chickfight.R;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

public class MatchPlayerGroup extends RelativeLayout {

    @Nullable
    private Drawable defaultAvatar;
    @ColorInt
    private int ringColor;

    List<PlayerInfo> playerInfos;
    List<GameMatchingUserPanel> userPanels = new ArrayList<>();

    public MatchPlayerGroup(Context context) {
        this(context, null);
    }

    public MatchPlayerGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initPlayerList();
        createPanels();

    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MatchPlayerGroup);
        // The ring color defaults to opaque white, and the default avatar is null when attribute 1
        // is unset.
        ringColor = a.getColor(0, 0xffffffff);
        defaultAvatar = a.getDrawable(1);
        a.recycle();
    }

    private void createPanels(){
        // With attachToRoot true, inflate returns this group, so the loop walks the panels that
        // the layout added as direct children.
        ViewGroup panelGroup = ((ViewGroup)(LayoutInflater.from(getContext()).inflate(R.layout.layout_match_player_group, this, true)));

        for(int i=0;i<panelGroup.getChildCount();i++){
            GameMatchingUserPanel panel = (GameMatchingUserPanel) panelGroup.getChildAt(i);
            panel.setupAvatarRing(ringColor, defaultAvatar);
            userPanels.add(panel);
        }
    }

    /**
     * Panel 0 shows its name below and every other panel shows it above; the panel is then bound
     * and added back as a child.
     */
    private void bindPlayerPanel(PlayerInfo info, int idx){
        GameMatchingUserPanel panel = userPanels.get(idx);
        if(idx == 0){
            panel.showLowerName();
        }
        else{
            panel.showUpperName();
        }
        panel.bindUser(info.toUserExtraInfo());
        this.addView(panel);
    }

    private void initPlayerList(){
        playerInfos = new ArrayList<>();
    }

    public MatchPlayerGroup addPlayer(PlayerInfo info){
        playerInfos.add(info);
        return this;
    }

    public void refreshPlayers(){
        int length = playerInfos.size();
        if(length > 0){
            // Every panel is detached, and the loop re-adds one per player, so panels beyond the
            // player count stay detached. An empty list leaves the current views untouched.
            removeAllViews();
            for(int i=0; i<length; i++){
                bindPlayerPanel(playerInfos.get(i), i);
            }

        }
    }

    /**
     * States 0 and 1 recenter the first child vertically using new params that keep only its size,
     * which drops its other layout rules. A child must exist at index 0. States 2 and 3 make every
     * child visible; other values do nothing.
     */
    public void setStateMode(int state){
        switch (state){
            case 0:
            case 1:
                GameMatchingUserPanel panel = (GameMatchingUserPanel)this.getChildAt(0);
                LayoutParams params = (LayoutParams)panel.getLayoutParams();
                LayoutParams newParams = new LayoutParams(params.width, params.height);
                newParams.addRule(CENTER_VERTICAL);
                panel.showLowerName();
                panel.setLayoutParams(newParams);
                break;
            case 2:
            case 3:
                for(int i=0; i< getChildCount(); i++){
                    getChildAt(i).setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the queued data; the shown panels stay until a later refreshPlayers call with
     * players.
     */
    public void clearPlayers(){
        playerInfos.clear();
    }

    /**
     * 匹配玩家信息类
     */
    public static class PlayerInfo{
        public String name;
        public short sex;
        public String avatar;

        public PlayerInfo(){
        }

        /**
         * Copies only sex, name and avatar; toUserExtraInfo copies these same three fields back
         * into a new UserExtraInfo.
         */
        public PlayerInfo(UserExtraInfo info){
            sex = info.sex;
            name = info.name;
            avatar = info.avatar;
        }

        public UserExtraInfo toUserExtraInfo(){
            UserExtraInfo info = new UserExtraInfo();
            info.sex = sex;
            info.avatar = avatar;
            info.name = name;
            return info;
        }

    }
}
