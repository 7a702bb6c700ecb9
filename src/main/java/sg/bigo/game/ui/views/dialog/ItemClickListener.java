/*
 * Passes each list item click to MDDialog, along with the item at that position.
 */
package sg.bigo.game.ui.views.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MDDialog dialog;

    ItemClickListener(MDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mItems directly, so the list must show items in mItems order.
        dialog.notifyItemClick(view, position, dialog.mItems[position]);
    }
}
