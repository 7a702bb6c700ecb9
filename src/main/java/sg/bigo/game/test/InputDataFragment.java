/*
 * Shows a dialog that collects test input for one MetaLine passed through the fragment arguments.
 * bindView reads the MetaLine, then initView builds the input rows and the shared key box, which
 * is shown only for map data types. A data type with children gets one row per inner meta;
 * anything else gets a single row. On OK, onClick copies each row's key and value tags into the
 * matching MetaLine's value, valueList or valueMap. It then hands the shared key box's tag to the
 * OnDataListener and dismisses.
 */
package sg.bigo.game.test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import sg.bigo.entframework.R;
import sg.bigo.game.ui.common.CommonOperationDialog;

public class InputDataFragment extends CommonOperationDialog {

    /**
     * Argument key under which newInstance stores the MetaLine and bindView reads it back.
     */
    public static final String INTENT_IN_SERIAL_META = "meta_line";
    private static final String TAG = "InputDataFragment";

    private MetaLine mMetaLine;

    private OnDataListener mOnDataListener;

    public static InputDataFragment newInstance(MetaLine metaLine) {
        InputDataFragment frag = new InputDataFragment();
        Bundle args = new Bundle();
        args.putSerializable(InputDataFragment.INTENT_IN_SERIAL_META, metaLine);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void initPresenter() {}

    @Override
    public void setContentView(@NonNull ViewGroup container) {
        View view = mInflater.inflate(R.layout.fragment_input_data, container, false);
        container.addView(view);
    }

    @Override
    public void bindView(@NonNull View v) {
        super.bindView(v);
        // Without arguments mMetaLine stays null, and initView then only wires the OK button.
        if (getArguments() != null) {
            mMetaLine = (MetaLine) getArguments().getSerializable(INTENT_IN_SERIAL_META);
        }
        initView(v);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setOnDataListener(OnDataListener listener) {
        this.mOnDataListener = listener;
    }

    private void initView(View view) {
        EditText etKey = (EditText) view.findViewById(R.id.fragment_input_data_et_key);
        ViewGroup llValues = (ViewGroup) view.findViewById(R.id.fragment_input_data_ll_values);

        // Wired before the null check, so OK still dismisses when there is no MetaLine.
        view.findViewById(R.id.fragment_input_data_btn_ok).setOnClickListener(this);
        if (mMetaLine == null) {
            return;
        }
        // Data type, and inner meta is not empty
        if (TypeChecks.isDataType(mMetaLine.type) && mMetaLine.innerMeta.size() > 0) {
            // The data type is map, and the inner meta's key input box is displayed
            if (TypeChecks.isMapType(mMetaLine.type)) {
                etKey.setVisibility(View.VISIBLE);
                etKey.addTextChangedListener(new KeyWatcher(this, etKey));
            } else {
                etKey.setVisibility(View.GONE);
            }

            // Rows are added in innerMeta order; onClick pairs row i with inner meta i.
            for (MetaLine innerMeta : mMetaLine.innerMeta) {
                View innerView = createInputView(innerMeta);
                // Inner metas that are themselves data types get no row, which leaves fewer rows
                // than inner metas.
                if (innerView == null) {
                    Log.e(TAG,"input value not support data type");
                    continue;
                }
                llValues.addView(innerView);
            }
        } else {
            View view2 = createInputView(mMetaLine);
            if (view2 == null) {
                Log.e(TAG,"input value not support data type");
            } else {
                llValues.addView(view2);
            }
        }
    }

    @Nullable
    private View createInputView(MetaLine metaLine) {
        View view = mInflater.inflate(R.layout.item_test_json_proto_input_data, null, false);
        EditText key = (EditText) view.findViewById(R.id.item_test_json_proto_input_data_et_key);
        EditText value = (EditText) view.findViewById(R.id.item_test_json_proto_input_data_et_value);
        // Data types get no input row of their own
        if (TypeChecks.isDataType(metaLine.type)) {
            return null;
        } else {
            // The non-map type of the general type, that is, the list type and the normal type, display the key directly.
            if (!TypeChecks.isMapType(metaLine.type)) {
                key.setText(metaLine.name);
                // onClick reads the key from the tag, not the text, so fixed-name rows also carry
                // the name in the tag.
                key.setTag(metaLine.name);
                key.setEnabled(false);
            } else {
                key.addTextChangedListener(new ValueWatcher(this, key));
            }

            value.setHint(metaLine.type);
            value.addTextChangedListener(new OnTextWatcher(this, value));

            return view;
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.fragment_input_data_btn_ok) {
            if (mMetaLine == null) {
                dismissAllowingStateLoss();
                return;
            }
            View fragmentKey = mRootContainer.findViewById(R.id.fragment_input_data_et_key);

            ViewGroup llValues = (ViewGroup) mRootContainer.findViewById(R.id.fragment_input_data_ll_values);
            // Rows are matched by count. E.g. 3 inner metas, one of them a data type, give 2 rows,
            // so nothing is stored. A single row goes to inner meta 0 or to mMetaLine itself, and
            // zero rows store nothing.
            int itemSize = llValues.getChildCount();
            if (itemSize > 1) {
                // When there are multiple items, the number of items must be consistent with the inner meta size.
                if (itemSize != mMetaLine.innerMeta.size()) {
                    Log.e(TAG,"input value not match inner meta size");
                } else {
                    for (int i = 0; i < itemSize; i++) {
                        ViewGroup v = (ViewGroup) llValues.getChildAt(i);
                        // Each row must have the key field as child 0 and the value field as child
                        // 1, with their input held in the view tags.
                        String key = (String) v.getChildAt(0).getTag();
                        String value = (String) v.getChildAt(1).getTag();

                        MetaLine meta = mMetaLine.innerMeta.get(i);
                        if (TypeChecks.isListType(meta.type)) {
                            // List entries are appended and map entries put by key, so existing
                            // entries are kept; a plain value is overwritten.
                            meta.valueList.add(value);
                        } else if (TypeChecks.isMapType(meta.type)) {
                            meta.valueMap.put(key, value);
                        } else {
                            meta.value = value;
                        }
                    }
                }
            } else if (itemSize == 1) {
                ViewGroup v = (ViewGroup) llValues.getChildAt(0);
                String key = (String) v.getChildAt(0).getTag();
                String value = (String) v.getChildAt(1).getTag();
                if (TypeChecks.isDataType(mMetaLine.type) && mMetaLine.innerMeta.size() > 0) { // Data type
                    MetaLine meta = mMetaLine.innerMeta.get(0);
                    if (TypeChecks.isListType(meta.type)) {
                        meta.valueList.add(value);
                    } else if (TypeChecks.isMapType(meta.type)) {
                        meta.valueMap.put(key, value);
                    } else {
                        meta.value = value;
                    }
                } else { // General type
                    if (TypeChecks.isListType(mMetaLine.type)) {
                        mMetaLine.valueList.add(value);
                    } else if (TypeChecks.isMapType(mMetaLine.type)) {
                        mMetaLine.valueMap.put(key, value);
                    } else {
                        mMetaLine.value = value;
                    }
                }
            }

            String queryKey = null;
            // The shared key is reported only when its box is visible, i.e. for map data types;
            // otherwise the listener gets null.
            if (fragmentKey.getVisibility() == View.VISIBLE) {
                queryKey = (String) fragmentKey.getTag();
            }
            // The listener gets only the key; the entered values are written into the MetaLine
            // objects instead.
            if (mOnDataListener != null) {
                mOnDataListener.onDataSelected(queryKey);
            }
            dismissAllowingStateLoss();
        } else {
            // Any other click is handled by CommonOperationDialog.
            super.onClick(view);
        }
    }

    public interface OnDataListener {
        // Return key for setting up data structures
        void onDataSelected(String key);
    }

}
