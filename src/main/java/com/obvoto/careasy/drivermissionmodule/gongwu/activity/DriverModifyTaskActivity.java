/*
 * Lets a driver correct the mileage readings, fees, remark and odometer photos recorded for a
 * returned car. onCreate binds the views and sets the input limits, then reads three order
 * identifiers from the intent and requests the current details. The reply is written into the
 * fields and the two image selectors by fillForm. Submitting sends the edited values and the
 * uploaded paths of both photo sets back to the server. On success it posts a
 * ModifyReturnBackFinishEvent so the list screen reloads, then closes.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ModifyReturnBackFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.drivermissionmodule.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverModifyTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in loadIntentData. orderCarId alone keys the detail request, and all
     * three identifiers are sent again on submit.
     */
    private String orderCarId;
    private String orderId;
    private String orderSn;
    private EditText startMileEdit;
    private EditText endMileEdit;
    private EditText roadFeeEdit;
    private EditText stopFeeEdit;
    /**
     * Holds the start-odometer photos, prefilled from startWatchImgList. Their uploaded paths
     * become the "startImg" parameter.
     */
    private ImageSelector startImgSelector;
    /**
     * Holds the end-odometer photos, prefilled from endWatchImgList. Their uploaded paths become
     * the "endImg" parameter.
     */
    private ImageSelector endImgSelector;
    private EditText oilFeeEdit;
    private BigButton submitButton;
    private ContainsEmojiEditText1 remarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_driver_modify_task_activity);
        initTitleBar();
        initViews();
        initListeners();
        // Runs last because it fires the detail request, and the reply writes into the views that
        // initViews has just bound.
        loadIntentData();
    }

    /**
     * The extra keys must match the ones loadIntentData reads back, or the identifiers arrive as
     * null.
     */
    public static void start(Context context, String orderCarId, String orderId, String orderSn) {
        Intent intent = new Intent(context, DriverModifyTaskActivity.class);
        intent.putExtra("orderCarId", orderCarId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.driver_modify_task));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        orderCarId = intent.getStringExtra("orderCarId");
        orderId = intent.getStringExtra("orderId");
        orderSn = intent.getStringExtra("orderSn");
        loadDetail();
    }

    /**
     * The reply's "model" is a JSON string holding the remark and an "orderCar" entry that is
     * itself a JSON string, so the parsing happens in two passes.
     */
    private void loadDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("orderCarId", orderCarId);
        HttpRequestTask2 task = new HttpRequestTask2(DriverModifyTaskActivity.this, null);
        task.setDialogType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String resCode = (String) result.get("result");
                    String msg = (String) result.get("message");
                    // A non-success reply shows the server's message and leaves every field empty.
                    if (!"success".equals(resCode)) {
                        showToast(msg);
                        return;
                    }
                    String model = (String) result.get("model");
                    Map<String, Object> order = JsonUtils.jsonToMap(model);
                    String orderCar = (String) order.get("orderCar");
                    String endOrderCarRemark = (String) order.get("endOrderCarRemark");
                    remarkEdit.setText(StringDisplayUtil.nullToEmpty(endOrderCarRemark));
                    Map<String, Object> carDetailsMap = JsonUtils.jsonToMap(orderCar);
                    fillForm(carDetailsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        String url = ApiUrls.restituteOrderCarDetailsUrl;
        task.execute(url, param);
    }

    private void fillForm(Map<String, Object> task) {
        // A null car map leaves the form untouched. Each missing value becomes empty text through
        // nullToEmpty.
        if (task != null) {
            String roadFee = (String) task.get("roadFee");
            String stopFee = (String) task.get("stopFee");
            String addOilFee = (String) task.get("addOilFee");
            String startWatch = (String) task.get("startWatch");
            String endWatch = (String) task.get("endWatch");
            startMileEdit.setText(StringDisplayUtil.nullToEmpty(startWatch));
            endMileEdit.setText(StringDisplayUtil.nullToEmpty(endWatch));
            roadFeeEdit.setText(StringDisplayUtil.nullToEmpty(roadFee));
            stopFeeEdit.setText(StringDisplayUtil.nullToEmpty(stopFee));
            oilFeeEdit.setText(StringDisplayUtil.nullToEmpty(addOilFee));

            String startWatchImgList = (String) task.get("startWatchImgList");
            // The photo list arrives as a nested JSON string of ImageDetailBean entries. A null
            // result gives the selector an empty list.
            List<ImageDetailBean> imgDetailBeanList = JsonUtils.fromJson(startWatchImgList, new TypeToken<List<ImageDetailBean>>() {
            });
            ArrayList<SingleImage> imagesList = new ArrayList<SingleImage>();
            if (imgDetailBeanList != null) {
                for (ImageDetailBean imageDetailBean : imgDetailBeanList) {
                    // The URL is shown and kept as the uploaded path, so resubmitting sends the
                    // original address.
                    SingleImage singleImage = new SingleImage(imageDetailBean.getImgUrl(), false);
                    singleImage.setModify(true);
                    singleImage.setUploadedPath(imageDetailBean.getImgUrl());
                    imagesList.add(singleImage);
                }
            }
            startImgSelector.setImages(imagesList);


            // The end photos are decoded the same way as the start photos but go to
            // endImgSelector.
            String endWatchImgList = (String) task.get("endWatchImgList");
            List<ImageDetailBean> imgDetailBeanListEnd = JsonUtils.fromJson(endWatchImgList, new TypeToken<List<ImageDetailBean>>() {
            });
            ArrayList<SingleImage> imagesListEnd = new ArrayList<SingleImage>();
            if (imgDetailBeanListEnd != null) {
                for (ImageDetailBean imageDetailBean : imgDetailBeanListEnd) {
                    SingleImage singleImage = new SingleImage(imageDetailBean.getImgUrl(), false);
                    singleImage.setModify(true);
                    singleImage.setUploadedPath(imageDetailBean.getImgUrl());
                    imagesListEnd.add(singleImage);
                }
            }
            endImgSelector.setImages(imagesListEnd);

        }
    }

    private void initViews() {
        startMileEdit = (EditText) findViewById(R.id.et_start_mile);
        endMileEdit = (EditText) findViewById(R.id.et_end_mile);
        roadFeeEdit = (EditText) findViewById(R.id.et_road_fee);
        stopFeeEdit = (EditText) findViewById(R.id.et_stop_fee);
        oilFeeEdit = (EditText) findViewById(R.id.et_oil_fee);


        NoScrollGridView startImgGridView = (NoScrollGridView) findViewById(R.id.gv_start_mile);
        NoScrollGridView endImgGridView = (NoScrollGridView) findViewById(R.id.gv_end_mile);

        remarkEdit = (ContainsEmojiEditText1) findViewById(R.id.remark);

        submitButton = (BigButton) findViewById(R.id.submit);

        // 图片选择
        startImgSelector = ImageSelector.create(this, startImgGridView, 10, R.drawable.car_easy_apply_uploadpic_big);
        endImgSelector = ImageSelector.create(this, endImgGridView, 10, R.drawable.car_easy_apply_uploadpic_big);
    }

    private void initListeners() {
        // The mileage fields take a larger first limit (7) than the three fee fields (4). All five
        // fields take 2 as the second limit.
        startMileEdit.setFilters(EditTextLimits.decimalInputFilter(startMileEdit, 7, 2));
        endMileEdit.setFilters(EditTextLimits.decimalInputFilter(endMileEdit, 7, 2));
        roadFeeEdit.setFilters(EditTextLimits.decimalInputFilter(roadFeeEdit, 4, 2));
        stopFeeEdit.setFilters(EditTextLimits.decimalInputFilter(stopFeeEdit, 4, 2));
        oilFeeEdit.setFilters(EditTextLimits.decimalInputFilter(oilFeeEdit, 4, 2));

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener, so the view argument
        // is not checked.
        submit();
    }

    private void submit() {
        // The upload-in-progress message shows when either selector reports uploading, and
        // submission waits until both are done.
        boolean uploading = startImgSelector.isUploading() || endImgSelector.isUploading();
        // Either selector still uploading blocks the whole submit, so no path is sent before its
        // upload has finished.
        if (uploading) {
            showToast(getString(R.string.upload_not_finished));
            return;
        } else {
            String roadFee = roadFeeEdit.getText().toString().trim();
            String stopFee = stopFeeEdit.getText().toString().trim();
            String addOilFee = oilFeeEdit.getText().toString().trim();
            String startWatch = startMileEdit.getText().toString().trim();
            String endWatch = endMileEdit.getText().toString().trim();
            String remark = remarkEdit.getText().toString().trim();

            // The readings are compared only when both are filled in, so an empty reading skips
            // the check. For example, start 120.5 and end 100 shows the marcompare message and
            // sends nothing. Equal readings pass.
            if (!JsonUtils.isEmpty(startWatch) && !JsonUtils.isEmpty(endWatch)) {
                Double startW = Double.valueOf(startWatch);
                Double endW = Double.valueOf(endWatch);
                if (startW > endW) {
                    showToast(getResources().getString(R.string.marcompare));
                    return;
                }
            }

            String recordImgList = "";
            String departureImgList = "";
            ArrayList<SingleImage> startChildImages = startImgSelector.getImages();
            ArrayList<SingleImage> endChildImages = endImgSelector.getImages();

            StringBuilder startWatchImgList = new StringBuilder();
            StringBuilder endWatchImgList = new StringBuilder();
            // Joins the uploaded paths with "|" and adds no trailing separator. For example, paths
            // a, b and c give "a|b|c", and no photos give "".
            int count = startChildImages.size();
            for (int i = 0; i < count; i++) {
                SingleImage singleImage = startChildImages.get(i);
                String startImg = singleImage.getUploadedPath();
                startWatchImgList.append(startImg);
                if (i < count - 1) {
                    startWatchImgList.append("|");
                }
            }
            // The end photos are joined the same way into departureImgList.
            int countEnd = endChildImages.size();
            for (int i = 0; i < countEnd; i++) {
                SingleImage singleImage = endChildImages.get(i);
                String endImg = singleImage.getUploadedPath();
                endWatchImgList.append(endImg);
                if (i < countEnd - 1) {
                    endWatchImgList.append("|");
                }
            }
            recordImgList = startWatchImgList.toString();
            departureImgList = endWatchImgList.toString();

            // Some request keys differ from the detail reply's keys: the oil fee goes as "oilFee"
            // and the photo lists as "startImg" and "endImg".
            Map<String, String> param = new HashMap<>();
            param.put("orderId", orderId);
            param.put("orderSn", orderSn);
            param.put("orderCarId", orderCarId);
            param.put("startWatch", startWatch);
            param.put("endWatch", endWatch);
            param.put("stopFee", stopFee);
            param.put("roadFee", roadFee);
            param.put("oilFee", addOilFee);
            param.put("remark", remark);
            param.put("startImg", recordImgList);
            param.put("endImg", departureImgList);
            HttpRequestTask2 task = new HttpRequestTask2(DriverModifyTaskActivity.this, null);
            task.setDialogType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                    try {
                        String resCode = (String) result.get("result");
                        String msg = (String) result.get("message");
                        // The server message is shown whether or not the update succeeded.
                        showToast(msg);
                        if (JsonUtils.isEqual(resCode, "success")) {
                            // DriverReturnBackActivity subscribes to this event and reloads its
                            // list before this screen closes.
                            EventBus.getDefault().post(new ModifyReturnBackFinishEvent());
                            finish();
                        }
                    } catch (Exception e) {
                        // A malformed reply shows a data error and keeps the screen open, so the
                        // driver can resubmit.
                        showToast(R.string.data_exception);
                    }
                }
            });
            String url = ApiUrls.updateReturnBackUrl;
            task.execute(url, param);
        }
    }
}
