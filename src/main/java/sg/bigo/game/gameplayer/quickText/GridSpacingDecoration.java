/*
 * Spaces out the cells of the quick-text grid, which the dialog lays out in two columns. Every row
 * after the first gets an 8dp top gap, and the right column gets a 10dp left gap.
 */
package sg.bigo.game.gameplayer.quickText;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sg.bigo.game.utils.DisplayUtils;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    final QuickTextDialog dialog;

    GridSpacingDecoration(QuickTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 make up the first row, so they get no top gap.
        if (pos > 1) {
            outRect.top = DisplayUtils.dpToPx(dialog.getContext(), 8);
        }
        // Odd positions fall in the right column; for example, position 3 gets the left gap.
        if (pos % 2 == 1) {
            outRect.left = DisplayUtils.dpToPx(dialog.getContext(), 10);
        }
    }
}
