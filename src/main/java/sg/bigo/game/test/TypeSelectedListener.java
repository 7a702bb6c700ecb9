/*
 * Reacts to a row's spinner selection by storing the chosen type on the row's MetaLine and setting
 * which of the row's widgets are shown. The widgets are the child container, the plain value
 * input, the value label and the add-data button. Response rows never show value widgets, and only
 * data types show the child container.
 */
package sg.bigo.game.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final TestJsonProtoActivity activity;
    final MetaLine metaLine;
    final ViewGroup container;
    final EditText valueInput;
    final TextView valueLabel;
    final Button addButton;

    TypeSelectedListener(TestJsonProtoActivity activity, MetaLine metaLine, ViewGroup container, EditText valueInput, TextView valueLabel, Button addButton) {
        this.activity = activity;
        this.metaLine = metaLine;
        this.container = container;
        this.valueInput = valueInput;
        this.valueLabel = valueLabel;
        this.addButton = addButton;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into the activity's type array, so the spinner entries and
        // the json_proto_types resource must stay in the same order.
        metaLine.type = activity.mMetaTypes[position];
        if (TypeChecks.isDataType(metaLine.type)) {
            container.setVisibility(View.VISIBLE);
            // Response rows describe only the shape of the reply, so they get no value entry even
            // for data types.
            if (metaLine.isRes) {
                valueInput.setVisibility(View.GONE);
                valueLabel.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                valueLabel.setVisibility(View.VISIBLE);
                valueInput.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
            if (metaLine.isRes) {
                valueLabel.setVisibility(View.GONE);
                valueInput.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            } else if (TypeChecks.isListType(metaLine.type) || TypeChecks.isMapType(metaLine.type)) {
                addButton.setVisibility(View.VISIBLE);
                valueLabel.setVisibility(View.VISIBLE);
                valueInput.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.GONE);
                // Inner scalar rows hide the input, and their values are gathered through the
                // parent row's value entry instead.
                if (metaLine.isInner) {
                    valueInput.setVisibility(View.GONE);
                } else {
                    valueInput.setVisibility(View.VISIBLE);
                }
                valueLabel.setVisibility(View.GONE);
                valueLabel.setText("");
                // Switching to a scalar type drops any collected list, map or record data, so
                // stale entries cannot reach createDataFromList.
                metaLine.valueList.clear();
                metaLine.valueMap.clear();
                metaLine.innerData.clear();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // A null type makes checkMetaLine reject the row until a type is chosen again.
        metaLine.type = null;
    }
}
