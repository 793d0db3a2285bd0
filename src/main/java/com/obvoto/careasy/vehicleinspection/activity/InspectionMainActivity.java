/*
 * Runs one vehicle check from start to submission. On create, the screen loads the organ's check
 * items from the server and shows each as a checkbox, ticked for pass. Toggling a box writes the
 * result straight back to its item. Tapping the task field opens the associated-task picker, whose
 * result sets the order number, car id and car number. Tapping submit builds an
 * InspectionResultBean from the shared item list, the chosen task and the text fields, and hands
 * it to a dialog. The screen finishes only when that dialog reports the result saved.
 */
package com.obvoto.careasy.vehicleinspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.vehicleinspection.R;
import com.obvoto.careasy.vehicleinspection.api.ApiUrls;
import com.obvoto.careasy.vehicleinspection.bean.InspectionItem;
import com.obvoto.careasy.vehicleinspection.bean.InspectionResultBean;
import com.obvoto.careasy.vehicleinspection.dialog.InspectionResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆检查：选关联任务（车辆），逐项检查（合格 / 不合格），填写里程、单位、地点、费用、备注，
 * 在结果对话框确认后提交（addCarCheck）
 */
public class InspectionMainActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_TASK = 1;

    private TextView taskView;
    private LinearLayout itemsLayout;
    private EditText checkerName;
    private EditText checkMile;
    private EditText checkUnit;
    private EditText checkAddress;
    private EditText checkFee;
    private EditText remark;

    /**
     * The single source of item state. showItems renders it, checkbox listeners mutate it, and
     * result() reads it. It is final, so reloads clear and refill it in place.
     */
    private final List<InspectionItem> items = new ArrayList<>();
    /**
     * All three stay null until a task is picked, so a submit before picking sends null ids.
     */
    private String orderSn;
    private String carId;
    private String carNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspection_main_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.inspection_title));
        taskView = findViewById(R.id.tv_task);
        itemsLayout = findViewById(R.id.ll_items);
        checkerName = findViewById(R.id.et_checker_name);
        checkMile = findViewById(R.id.et_check_mile);
        checkUnit = findViewById(R.id.et_check_unit);
        checkAddress = findViewById(R.id.et_check_address);
        checkFee = findViewById(R.id.et_check_fee);
        remark = findViewById(R.id.et_remark);
        taskView.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        // Called after every view is bound, because the response callback writes into itemsLayout.
        requestItems();
    }

    /** The check items of the organ. */
    private void requestItems() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // Anything other than the exact string success, including a missing result,
                    // shows the server message and leaves the current items untouched.
                    if (!"success".equals(String.valueOf(result.get("result")))) {
                        showToast(String.valueOf(result.get("message")));
                        return;
                    }
                    String model = String.valueOf(result.get("model"));
                    // Accepts two shapes. If model is itself an array, such as [{...}], it is used
                    // as is. If it is an object such as {"list":[...]}, its list value is taken.
                    String list = model.trim().startsWith("[") ? model : String.valueOf(JsonUtils.parseToMap(model).get("list"));
                    // If the list text is not an array, loaded is null. The items are then cleared
                    // and nothing is shown.
                    List<InspectionItem> loaded = list.trim().startsWith("[")
                            ? JsonUtils.fromJson(list, new TypeToken<List<InspectionItem>>() {
                            }) : null;
                    // Cleared before refilling, so a reload replaces the items rather than
                    // appending.
                    items.clear();
                    if (loaded != null) {
                        items.addAll(loaded);
                    }
                    showItems();
                } catch (Exception e) {
                    // Any parse failure lands here. If it happens before clear(), the previous
                    // items stay in place.
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.checkProjectUrl, new HashMap<String, String>());
    }

    private void showItems() {
        itemsLayout.removeAllViews();
        for (final InspectionItem item : items) {
            // A missing quality defaults to pass. This change is made on the item itself, so the
            // submitted JSON carries QUALIFIED for it too.
            if (item.getQuality() == null) {
                item.setQuality("QUALIFIED");
            }
            CheckBox box = new CheckBox(this);
            box.setText(item.getCheckProjectName());
            box.setChecked("QUALIFIED".equals(item.getQuality()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The listener captures its own item, so each checkbox flips only its item's
                    // quality between the two codes.
                    item.setQuality(checked ? "QUALIFIED" : "UNQUALIFIED");
                }
            });
            itemsLayout.addView(box);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_task) {
            startActivityForResult(new Intent(this, AssociatedTasksAcitivity.class), REQUEST_TASK);
        } else if (v.getId() == R.id.submit_btn) {
            // result() is taken at tap time. Edits made while the dialog is open are not in it.
            InspectionResultDialog dialog = new InspectionResultDialog(this, result());
            dialog.setListener(new InspectionResultDialog.OnResultSavedListener() {
                @Override
                public void onResultSaved() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /** What the user entered; the car passes when every item does. */
    private InspectionResultBean result() {
        String status = "QUALIFIED";
        for (InspectionItem item : items) {
            if (!"QUALIFIED".equals(item.getQuality())) {
                status = "UNQUALIFIED";
            }
        }
        InspectionResultBean result = new InspectionResultBean();
        result.setOrderCarSn(orderSn);
        result.setCarId(carId);
        result.setCarNo(carNo);
        result.setCheckerName(checkerName.getText().toString());
        result.setCheckMile(checkMile.getText().toString());
        result.setCheckUnit(checkUnit.getText().toString());
        result.setCheckAddress(checkAddress.getText().toString());
        result.setCheckFee(checkFee.getText().toString());
        result.setCheckStatus(status);
        result.setRemark(remark.getText().toString());
        // Serializes the whole item list with its current quality values, so the server gets each
        // item's pass or fail result, not only the overall status.
        result.setCheckProjectJson(JsonUtils.toJson(items));
        result.setImgStr("");
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, keeps the earlier selection.
        if (requestCode == REQUEST_TASK && resultCode == RESULT_OK && data != null) {
            orderSn = data.getStringExtra("order_sn");
            carId = data.getStringExtra("car_id");
            carNo = data.getStringExtra("car_no");
            taskView.setText(carNo);
        }
    }
}
