/*
 * A card that totals a player's match results and shows the total games, the games won and the win
 * rate. setAchievements adds up totalCount and victoryCount over every MatchInfo2 in the map,
 * whatever its key. Counts of 10000 or more are shortened to thousands with a k suffix.
 */
package sg.bigo.game.friend.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Map;

import sg.bigo.chickfight.R;
import sg.bigo.game.match.protocol.MatchInfo2;

public class GameAchievementView extends ConstraintLayout {
    private TextView totalGamesView;
    private TextView winGamesView;
    private TextView winRateView;

    /**
     * The k in the pattern is a literal suffix, and # drops a zero fraction, so 10.0 prints as 10k
     * and 15.5 as 15.5k.
     */
    private final DecimalFormat formatter = new DecimalFormat("#.#k");

    public GameAchievementView(Context context) {
        this(context, null);
    }

    public GameAchievementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameAchievementView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_game_achievement, this);
        setBackgroundResource(R.drawable.bg_white_common);

        totalGamesView = rootView.findViewById(R.id.tv_total_game_count);
        winGamesView = rootView.findViewById(R.id.tv_win_game_count);
        winRateView = rootView.findViewById(R.id.tv_win_rate_count);
    }

    /**
     * A null map leaves the views unchanged, and an empty map shows 0, 0 and 0%.
     */
    public void setAchievements(Map<Integer, MatchInfo2> achievements) {
        if (achievements == null) {
            return;
        }

        int totalGames = 0;
        int winGames = 0;
        for (Map.Entry<Integer, MatchInfo2> entry : achievements.entrySet()) {
            MatchInfo2 info = entry.getValue();
            totalGames += info.totalCount;
            winGames += info.victoryCount;
        }

        totalGamesView.setText(formatCount(totalGames));
        winGamesView.setText(formatCount(winGames));
        winRateView.setText(calculateWinRate(winGames, totalGames));
    }

    private static String calculateWinRate(int winGames, int totalGames) {
        if (totalGames == 0) {
            return "0%";
        } else {
            // Integer division truncates the percentage, so 2 wins out of 3 games give 200 / 3 =
            // 66, shown as 66%.
            return winGames * 100 / totalGames + "%";
        }
    }

    /**
     * Below 10000 the plain number is shown. At 12345 the value 12.345 is rounded to one decimal,
     * giving 12.3k.
     */
    private String formatCount(int count) {
        return count < 10000
                ? String.valueOf(count) : formatter.format((double) count / 1000);
    }
}
