/*
 * Lets a user build request and response field lists from editable rows, turns them into meta and
 * data JSON, and sends the request through JsonProtoUtils. Each row is backed by a MetaLine. A row
 * enters mReqMetaList, mResMetaList or a parent row's innerMeta only when its add-item button is
 * pressed, so parsing sees only committed rows. Data-typed rows get their own child container of
 * nested rows. Parse fills three text fields, and send reads those fields back, so text edited
 * after parsing is what gets sent.
 */
package sg.bigo.game.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.ToastUtils;
import sg.bigo.entframework.R;
import sg.bigo.game.utils.FragmentUtils;
import sg.bigo.game.venus.json.JsonProtoUtils;

/**
 * Serves as the single click handler for the screen buttons and for the add buttons inside every
 * inflated row. Row buttons share ids across rows, so it tells rows apart by the view tags set in
 * addNewEmptyMetaLine.
 */
public class TestJsonProtoActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "TestJsonProtoActivity";

    private ViewGroup mVgReqMeta;
    private ViewGroup mVgResMeta;
    private EditText mEtReqUri;
    private EditText mEtResUri;
    private EditText mEtReqMeta;
    private EditText mEtReqData;
    private EditText mEtResMeta;
    /**
     * Package-private because ResponseListener writes the reply into it.
     */
    EditText mEtResData;

    /**
     * Holds committed top-level rows in the order they were added. That order becomes the key
     * order in the generated meta.
     */
    private List<MetaLine> mReqMetaList = new ArrayList<>();
    private List<MetaLine> mResMetaList = new ArrayList<>();

    /**
     * Indexed by spinner position in TypeSelectedListener, so it must match the order of the
     * spinner entries.
     */
    String[] mMetaTypes;

    public static void startActivity(@NonNull Context context) {
        Intent intent = new Intent(context, TestJsonProtoActivity.class);
        // A start from a non-Activity context has no task to join, so NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_json_proto);

        mVgReqMeta = findViewById(R.id.activity_test_json_proto_ll_req_meta);
        mVgResMeta = findViewById(R.id.activity_test_json_proto_ll_res_meta);
        mEtReqUri = findViewById(R.id.activity_test_json_proto_et_req_uri);
        mEtResUri = findViewById(R.id.activity_test_json_proto_et_res_uri);
        mEtReqMeta = findViewById(R.id.activity_test_json_proto_et_req_meta);
        mEtReqData = findViewById(R.id.activity_test_json_proto_et_req_data);
        mEtResMeta = findViewById(R.id.activity_test_json_proto_et_res_meta_rev);
        mEtResData = findViewById(R.id.activity_test_json_proto_et_res_data_rev);

        findViewById(R.id.activity_test_json_proto_btn_parse).setOnClickListener(this);
        findViewById(R.id.activity_test_json_proto_btn_send).setOnClickListener(this);
        findViewById(R.id.activity_test_json_proto_btn_clear_views).setOnClickListener(this);
        findViewById(R.id.activity_test_json_proto_btn_clear_text).setOnClickListener(this);

        // Loaded before the first rows are inflated, because their spinners' type listener reads
        // this array.
        mMetaTypes = getResources().getStringArray(R.array.json_proto_types);
        addNewEmptyMetaLine(mVgReqMeta);
        addNewEmptyMetaLine(mVgResMeta);
    }

    /**
     * Drops all rows and their MetaLine objects and starts again with one empty row on each side.
     * The generated JSON text fields are left as they are.
     */
    private void clearViews() {
        mVgReqMeta.removeAllViews();
        mVgResMeta.removeAllViews();
        mReqMetaList.clear();
        mResMetaList.clear();
        addNewEmptyMetaLine(mVgReqMeta);
        addNewEmptyMetaLine(mVgResMeta);
    }

    /**
     * Returns true when the layout is mVgResMeta itself or sits anywhere beneath it. For example,
     * the inner container of a response data row walks up through its row to mVgResMeta, so nested
     * rows keep the response side.
     */
    private boolean isResMeta(ViewGroup metaLayout) {
        boolean isRes = metaLayout == mVgResMeta;
        if (!isRes) {
            ViewParent parent = metaLayout.getParent();
            while (parent != null) {
                isRes = parent == mVgResMeta;
                if (isRes) {
                    break;
                }
                parent = parent.getParent();
            }
        }
        return isRes;
    }

    /**
     * Inflates one editable row into metaLayout with a fresh MetaLine. The MetaLine is not placed
     * in any list here; that happens when the row's add-item button is clicked.
     */
    private void addNewEmptyMetaLine(ViewGroup metaLayout) {
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.item_test_json_proto_req, null, false);
        metaLayout.addView(itemLayout);

        MetaLine metaLine = new MetaLine();
        // A row is inner whenever its container is not one of the two top-level layouts, which
        // means it lives in a data row's child container.
        metaLine.isInner = (metaLayout != mVgReqMeta) && (metaLayout != mVgResMeta);
        metaLine.isRes = isResMeta(metaLayout);

        EditText etName = itemLayout.findViewById(R.id.item_test_json_proto_req_et_name);
        Spinner spinnerType = itemLayout.findViewById(R.id.item_test_json_proto_req_spinner_type);
        View flDataContainer = itemLayout.findViewById(R.id.item_test_json_proto_req_fl_value);
        EditText etDefValue = itemLayout.findViewById(R.id.item_test_json_proto_req_et_value);
        TextView tvDataValue = itemLayout.findViewById(R.id.item_test_json_proto_req_tv_value);
        ViewGroup llMetaContainer = itemLayout.findViewById(R.id.item_test_json_proto_req_ll_inner);
        Button btnAddItem = itemLayout.findViewById(R.id.item_test_json_proto_req_btn_add_item);
        Button btnAddData = itemLayout.findViewById(R.id.item_test_json_proto_req_btn_add);

        // Sets the initial widget state before any type is chosen. The add-data button and child
        // container start hidden in every case, and only top-level request rows show the plain
        // value input. TypeSelectedListener then adjusts these on selection.
        if (metaLine.isInner || metaLine.isRes) {
            btnAddData.setVisibility(View.GONE);
            llMetaContainer.setVisibility(View.GONE);
        } else {
            llMetaContainer.setVisibility(View.GONE);
            etDefValue.setVisibility(View.VISIBLE);
            btnAddData.setVisibility(View.GONE);
        }

        btnAddItem.setOnClickListener(this);
        btnAddData.setOnClickListener(this);

        spinnerType.setOnItemSelectedListener(new TypeSelectedListener(this, metaLine, llMetaContainer, etDefValue, tvDataValue, btnAddData));

        etName.addTextChangedListener(new NameTextWatcher(this, metaLine));

        etDefValue.addTextChangedListener(new ValueTextWatcher(this, metaLine));

        // onClick reads these tags back. The add-item button carries its parent layout, its own
        // child container and its MetaLine. The add-data button carries the value label and its
        // MetaLine.
        btnAddItem.setTag(R.id.item_test_json_proto_req_btn_add, metaLayout);
        btnAddItem.setTag(R.id.item_test_json_proto_req_ll_inner, llMetaContainer);
        btnAddItem.setTag(metaLine);
        btnAddData.setTag(R.id.item_test_json_proto_req_tv_value, tvDataValue);
        btnAddData.setTag(metaLine);
    }

    /**
     * Opens the input fragment for the row and registers a listener. When the fragment reports a
     * key, the listener rebuilds the row's value label from the data collected on the MetaLine.
     */
    private void addNewValueInput(TextView tvData, MetaLine metaLine) {
        InputDataFragment fragment = InputDataFragment.newInstance(metaLine);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment);
        fragment.setOnDataListener((key) -> {
            // For a data type, the current name-to-value pairs of the child rows are captured as
            // one record and stored in innerData.
            if (TypeChecks.isDataType(metaLine.type)) {
                StringBuilder builder = new StringBuilder();
                Map<String, String> map = new HashMap<>();
                for (MetaLine innerLine : metaLine.innerMeta) {
                    map.put(innerLine.name, innerLine.value);
                }

                // A plain data type (neither map nor list) keeps exactly one record, which is what
                // createDataFromList expects for that case.
                if (!TypeChecks.isMapType(metaLine.type) && !TypeChecks.isListType(metaLine.type)) {
                    metaLine.innerData.clear();
                }

                // When no key is given, the current record count becomes the key. With two records
                // already stored, for example, the new one is stored under "2". A repeated key
                // replaces the earlier record.
                String dataKey = key == null ? String.valueOf(metaLine.innerData.size()) : key;
                metaLine.innerData.put(dataKey, map);

                // Prints each record as a "key:K" line followed by "name : value" lines and a
                // blank line. substring(1) then removes the leading newline, so one record under
                // key 0 with a=1 prints as "key:0", "a : 1" and a trailing blank line.
                for (Map.Entry<String, Map<String, String>> entry : metaLine.innerData.entrySet()) {
                    builder.append("\n").append("key:").append(entry.getKey());
                    Map<String, String> value = entry.getValue();
                    for (Map.Entry<String, String> detail : value.entrySet()) {
                        builder.append("\n").append(detail.getKey()).append(" : ").append(detail.getValue());
                    }
                    builder.append("\n");
                }
                if (builder.length() > 0) {
                    tvData.setText(builder.substring(1));
                } else {
                    tvData.setText("empty");
                }
            } else {
                // Non-data map and list rows show the valueMap and valueList already held on the
                // MetaLine, one entry per line.
                if (TypeChecks.isMapType(metaLine.type)) {
                    StringBuilder builder = new StringBuilder();
                    for (Map.Entry<String, String> entry : metaLine.valueMap.entrySet()) {
                        builder.append("\n").append(entry.getKey()).append(" : ").append(entry.getValue());
                    }
                    if (builder.length() > 0) {
                        tvData.setText(builder.substring(1));
                    } else {
                        tvData.setText("empty");
                    }
                } else if (TypeChecks.isListType(metaLine.type)) {
                    StringBuilder builder = new StringBuilder();
                    for (String value : metaLine.valueList) {
                        builder.append("\n").append(value);
                    }
                    if (builder.length() > 0) {
                        tvData.setText(builder.substring(1));
                    } else {
                        tvData.setText("empty");
                    }
                } else {
                    tvData.setText(metaLine.value);
                }
            }
        });
    }

    /**
     * A row may be committed only with a name and a type. Top-level request rows of a scalar type
     * must also have a value, while inner rows, response rows and data, list or map types may
     * leave it empty. A null MetaLine means the button's tag was never set.
     */
    private boolean checkMetaLine(MetaLine metaLine) {
        if (metaLine == null) {
            ToastUtils.showToast("先填写数据再添加新行");
            return false;
        }
        // Rows that fail these checks show a toast and are not committed.
        if (TextUtils.isEmpty(metaLine.name) || TextUtils.isEmpty(metaLine.type)
                || (!metaLine.isInner && !metaLine.isRes && !TypeChecks.isDataType(metaLine.type) && !TypeChecks.isListType(metaLine.type) && !TypeChecks.isMapType(metaLine.type) && TextUtils.isEmpty(metaLine.value))) {
            ToastUtils.showToast("先填写完整数据再添加新行");
            return false;
        }
        return true;
    }

    /**
     * Builds the meta JSON for one level of rows. "__sorted_keys__" carries the row names in list
     * order, each name maps to its type string, and a data row with children adds "__inner_meta__"
     * plus its name, holding the same structure built recursively. For rows a and b where b has
     * child c, the result holds keys ["a","b"], the types of a and b, and "__inner_meta__b"
     * containing keys ["c"] and c's type.
     */
    private JSONObject createMetaFromList(List<MetaLine> metaList) throws JSONException {
        JSONObject metaJson = new JSONObject();
        JSONArray keys = new JSONArray();
        for (MetaLine metaLine : metaList) {
            keys.put(metaLine.name);
        }
        metaJson.put("__sorted_keys__", keys);
        for (MetaLine metaLine : metaList) {
            metaJson.put(metaLine.name, metaLine.type);
            if (TypeChecks.isDataType(metaLine.type) && metaLine.innerMeta.size() > 0) {
                JSONObject dataFromList = createMetaFromList(metaLine.innerMeta);
                metaJson.put("__inner_meta__" + metaLine.name, dataFromList);
            }
        }
        return metaJson;
    }

    /**
     * Builds the data JSON for one level of rows. A data row with children becomes a JSON array of
     * its records for a list type, an object keyed by record key for a map type, and a single
     * object otherwise. Every other row writes its value as a string.
     */
    private JSONObject createDataFromList(List<MetaLine> metaList) throws JSONException {
        JSONObject dataJson = new JSONObject();
        for (MetaLine metaLine : metaList) {
            if (TypeChecks.isDataType(metaLine.type) && metaLine.innerMeta.size() > 0) {
                if (TypeChecks.isListType(metaLine.type)) {
                    JSONArray valueList = new JSONArray();
                    for (Map<String, String> map : metaLine.innerData.values()) {
                        valueList.put(new JSONObject(map));
                    }
                    dataJson.put(metaLine.name, valueList);
                } else if (TypeChecks.isMapType(metaLine.type)) {
                    JSONObject valueMap = new JSONObject();
                    for (Map.Entry<String, Map<String, String>> entry : metaLine.innerData.entrySet()) {
                        valueMap.put(entry.getKey(), new JSONObject(entry.getValue()));
                    }
                    dataJson.put(metaLine.name, valueMap);
                } else {
                    // For a plain data row, only exactly one record is accepted. Any other count
                    // is logged and the field is left out of the data.
                    if (metaLine.innerData.size() == 1) {
                        Map<String, String> valueMap = metaLine.innerData.values().iterator().next();
                        JSONObject jo = new JSONObject(valueMap);
                        dataJson.put(metaLine.name, jo);
                    } else {
                        Log.e(TAG, "normal inner data size != 1");
                    }
                }
            } else {
                // A field named seqid, in any letter case, is never written into the request data.
                if (!metaLine.name.equalsIgnoreCase("seqid")) {
                    dataJson.put(metaLine.name, metaLine.value);
                }
            }
        }
        return dataJson;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each part is built in its own try block, so one failure leaves only that field null and
        // the other fields are still filled. A null text then shows as empty, and send refuses to
        // run.
        if (id == R.id.activity_test_json_proto_btn_parse) {
            String reqMetaJson = null;
            try {
                reqMetaJson = createMetaFromList(mReqMetaList).toString();
                Log.d(TAG, "reqMetaJson:\n" + reqMetaJson);
            } catch (Exception e) {
                Log.e(TAG, "create req meta from list e:" + e.getLocalizedMessage());
            }
            String reqDataJson = null;
            try {
                reqDataJson = createDataFromList(mReqMetaList).toString();
                Log.d(TAG, "reqDataJson:\n" + reqDataJson);
            } catch (Exception e) {
                Log.e(TAG, "create req data from list e:" + e.getLocalizedMessage());
            }

            String resMetaJson = null;
            try {
                resMetaJson = createMetaFromList(mResMetaList).toString();
                Log.d(TAG, "resMetaJson:\n" + resMetaJson);
            } catch (Exception e) {
                Log.e(TAG, "create res meta from list e:" + e.getLocalizedMessage());
            }
            // 填入文本框
            mEtReqMeta.setText(reqMetaJson);
            mEtReqData.setText(reqDataJson);
            mEtResMeta.setText(resMetaJson);

        } else if (id == R.id.activity_test_json_proto_btn_send) {
            // Send reads the URIs and the three JSON text fields rather than the rows, so it only
            // works after parse or after typing the JSON by hand.
            String reqUriStr = mEtReqUri.getText().toString();
            String resUriStr = mEtResUri.getText().toString();
            if (TextUtils.isEmpty(reqUriStr) || TextUtils.isEmpty(resUriStr)) {
                ToastUtils.showToast("请输入请求和回复协议uri");
            } else {
                int reqUri;
                int resUri;
                try {
                    // Non-numeric text and numbers outside the int range both throw here and stop
                    // the send with a toast.
                    reqUri = Integer.parseInt(reqUriStr);
                    resUri = Integer.parseInt(resUriStr);
                } catch (Exception e) {
                    ToastUtils.showToast("请求和回复协议uri不是纯数字");
                    return;
                }
                String reqMetaJson = mEtReqMeta.getText().toString();
                String reqDataJson = mEtReqData.getText().toString();
                String resMetaJson = mEtResMeta.getText().toString();
                if (TextUtils.isEmpty(reqMetaJson) || TextUtils.isEmpty(reqDataJson) || TextUtils.isEmpty(resMetaJson)) {
                    ToastUtils.showToast("请先生成请求和回复协议json");
                } else {
                    // A new ResponseListener is made for each send, and it reports back into
                    // mEtResData.
                    JsonProtoUtils.sendProto(reqUri, reqMetaJson, reqDataJson, resUri, resMetaJson, new ResponseListener(this));
                }
            }
        } else if (id == R.id.activity_test_json_proto_btn_clear_views) {
            clearViews();

        } else if (id == R.id.activity_test_json_proto_btn_clear_text) {
            // Clears only the generated JSON fields and keeps all rows.
            mEtReqMeta.setText("");
            mEtReqData.setText("");
            mEtResMeta.setText("");

        } else if (id == R.id.item_test_json_proto_req_btn_add_item) {
            // Commits the row this button belongs to. Top-level rows go into the request or
            // response list. An inner row goes into innerMeta of the MetaLine tagged on its parent
            // container, which was set when that parent data row was committed.
            MetaLine metaLine = (MetaLine) v.getTag();
            if (checkMetaLine(metaLine)) {
                ViewGroup parentLayout = (ViewGroup) v.getTag(R.id.item_test_json_proto_req_btn_add);
                ViewGroup llMetaContainer = (ViewGroup) v.getTag(R.id.item_test_json_proto_req_ll_inner);
                if (parentLayout == mVgReqMeta) {
                    mReqMetaList.add(metaLine);
                } else if (parentLayout == mVgResMeta) {
                    mResMetaList.add(metaLine);
                } else {
                    MetaLine pl = (MetaLine) parentLayout.getTag();
                    pl.innerMeta.add(metaLine);
                }
                // A committed data row gets its first child row. The tag is set first so that
                // child rows can later find their parent MetaLine. A new empty sibling row is then
                // appended after the committed one.
                if (TypeChecks.isDataType(metaLine.type)) {
                    llMetaContainer.setTag(metaLine);
                    addNewEmptyMetaLine(llMetaContainer);
                }
                addNewEmptyMetaLine(parentLayout);
            }
        } else if (id == R.id.item_test_json_proto_req_btn_add) {
            // Opens value entry for a list, map or data row. The label passed in is the one that
            // shows the collected values.
            MetaLine metaLine = (MetaLine) v.getTag();
            TextView tvValue = (TextView) v.getTag(R.id.item_test_json_proto_req_tv_value);
            addNewValueInput(tvValue, metaLine);
        }
    }
}
