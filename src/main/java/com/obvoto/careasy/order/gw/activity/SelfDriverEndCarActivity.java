/*
 * Lets a driver finish a self-driven vehicle task and report its costs. On creation it reads a
 * stored company setting and the order identifiers from the launching intent, sets up a photo
 * picker and the four fee inputs, and requests the ending mileage to show in the mileage label.
 * Tapping submit picks one of two endpoints: the no-terminal endpoint when the setting is on and
 * no terminal is connected, otherwise the regular end endpoint, which asks for confirmation first
 * when flag is "1". Both requests send the same parameters, built from the fee fields, the remark
 * and the uploaded photo paths. On a "success" result the screen posts SelfDriverEndCarFinishEvent
 * on EventBus and finishes, right away or, when flag is "0", after the result dialog is
 * acknowledged.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.gw.bean.SelfDriverEndCarFinishEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfDriverEndCarActivity extends BaseActivity {

    @BindView(R.id.tv_mile)
    TextView tvMile;
    @BindView(R.id.et_road_fee)
    EditText etRoadFee;
    @BindView(R.id.et_stop_fee)
    EditText etStopFee;
    @BindView(R.id.et_oil_fee)
    EditText etOilFee;
    @BindView(R.id.et_other_fee)
    EditText etOtherFee;
    @BindView(R.id.remark)
    ContainsEmojiEditText1 remark;
    @BindView(R.id.submit)
    BigButton submit;
    /**
     * True only when the stored "enableSelfDriverNoTerminalModel" value equals "YES"; it is set
     * once in onCreate and read by onSubmit to choose the endpoint.
     */
    private boolean noTerminalModelEnabled;

    /**
     * Launch mode from the intent. "0" changes the submit button text, skips the confirmation and
     * shows a result dialog instead of a toast; "1" adds a confirmation dialog before the regular
     * submit; any other value, including null, submits directly.
     */
    private String flag;

    /**
     * Order identifiers copied from the intent. All three go into the submit parameters, and
     * orderCarId also goes into the mileage request; a missing extra stays null.
     */
    private String orderCarId,orderId,orderSn;
    /**
     * Created in initPicker with a limit of 5 images; its upload state gates both submit paths,
     * and its selected images supply the photo paths.
     */
    private ImageSelector imageSelector;
    /**
     * mileTipDialog holds whichever was shown last of the mileage tip and the flag "1"
     * confirmation, because both assign it; onDestroy dismisses both fields if they are set.
     */
    private Dialog mileTipDialog,resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_end_detail);
        // Binding must come before initPicker and initInputFilters, which use the bound submit
        // button and fee fields.
        ButterKnife.bind(this);
        readNoTerminalModel();
        showFinishTaskTip();
        // Must run before initPicker and loadEndMile: the first checks flag and the second sends
        // orderCarId.
        readIntentExtras();
        initPicker();
        initInputFilters();
        loadEndMile();
    }

    private void readNoTerminalModel() {
         // A missing key reads as "", so the feature stays off unless the stored value is exactly
         // "YES".
         noTerminalModelEnabled = JsonUtils.isEqual(CommonUtils.getPreferences(this, "user_info_car").getString("enableSelfDriverNoTerminalModel", ""), "YES");
    }

    /**
     * 显示完成任务提示
     */
    private void showFinishTaskTip(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, this.getString(R.string.driver_task_finish_task));
    }

    /**
     * Callers launch the screen through this method so the extra keys match the ones
     * readIntentExtras reads back.
     */
    public static void start(Context context, String flag, String orderCarId, String orderId, String orderSn, String estimateMile) {
        Intent starter = new Intent(context, SelfDriverEndCarActivity.class);
        starter.putExtra("flag", flag);
        starter.putExtra("orderCarId", orderCarId);
        starter.putExtra("orderId", orderId);
        starter.putExtra("orderSn", orderSn);
        starter.putExtra("estimateMile", estimateMile);
        context.startActivity(starter);
    }

    /**
     * 读取上个activity传递过来的数据
     */
    private void readIntentExtras(){
        Intent intent = this.getIntent();
        flag = intent.getStringExtra("flag");
        orderCarId = intent.getStringExtra("orderCarId");
        orderId = intent.getStringExtra("orderId");
        orderSn = intent.getStringExtra("orderSn");
    }

    private void initPicker(){
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.picgridview);
        // Binds the selector to the grid with a limit of 5 images.
        imageSelector = ImageSelector.create(this, gridView, 5, R.drawable.car_easy_apply_uploadpic_big);

        // Only flag "0" relabels the button; for other flags it keeps the text from the layout.
        if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
            submit.setText(getString(R.string.idSubmit));
        }
    }

    /**
     * 初始化输入过滤，保证输入的金额合理
     */
    private void initInputFilters(){
        // Each of the four fee fields gets the same decimal filter with arguments 4 and 2, so all
        // amounts are entered in one format.
        etRoadFee.setFilters(EditTextLimits.decimalInputFilter(etRoadFee, 4, 2));
        etStopFee.setFilters(EditTextLimits.decimalInputFilter(etStopFee, 4, 2));
        etOilFee.setFilters(EditTextLimits.decimalInputFilter(etOilFee, 4, 2));
        etOtherFee.setFilters(EditTextLimits.decimalInputFilter(etOtherFee, 4, 2));
    }

    /**
     * 加载结束公里数
     */
    private void loadEndMile(){
        Map<String, String> params = new HashMap<>(12);
        // Asks for the mileage of type "BY_END" for this orderCarId.
        params.put("type", "BY_END");
        params.put("orderCarId", orderCarId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> reMap) {
                try {
                    // Only a "success" result updates the label. A missing "result" or "model" key
                    // makes toString throw, which the catch turns into the data exception toast.
                    if (JsonUtils.isEqual(map.get("result").toString(), "success")) {
                        Map<String, Object> model = JsonUtils.parseToMap(map.get("model").toString());
                        String mile = (String) model.get("mile");

                        // An empty, null or literal "null" mile shows 0. For example mile "12.5"
                        // shows "12.5" followed by the km string; a non-String mile throws
                        // ClassCastException and is caught.
                        if (TextUtils.isEmpty(mile) || "null".equals(mile)) {
                            tvMile.setText("0" + getString(R.string.km));
                        } else {
                            tvMile.setText(mile + getString(R.string.km));
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.taskConfirmListUrl, params);
    }

    @OnClick({R.id.iv_check,R.id.submit})
    public void onViewClicked(View view) {
        // One handler serves both click bindings and dispatches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.iv_check) {
            showMileTipDialog();

        } else if (i == R.id.submit) {
            onSubmit();
        }
    }

    private void showMileTipDialog() {
        // Reuses the common two-button dialog layout but hides the cancel button and divider, so
        // only the acknowledge button remains.
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        mileTipDialog = CommonUtils.showSizedDialog(this, view, 1.0f, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        View divide = view.findViewById(R.id.divide);
        btCancle.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        tvContent.setText(R.string.official_self_driving_mile_tip);
        btSure.setText(R.string.jiaoche_knowed);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mileTipDialog.dismiss();
            }
        });
    }

    /**
     * 提交
     */
    private void onSubmit(){
        //该公司支持无终端模式
        if (noTerminalModelEnabled && !CommonUtils.isTerminalConnected(this)) {
            // This path has no confirmation and ignores flag; the response always goes to
            // handleSubmitResponse.
            submitNoTerminal();

        } else {
            confirmSubmit();
        }
    }

    /**
     * 提交任务申请参数
     */
    private void submitNoTerminal() {
        //验证是否有正在上传的图片,有的话就停止
        if (imageSelector.isUploading()) {
            // Submission stops while any selected image is still uploading, because the parameters
            // use each image's uploaded path.
            CommonUtils.showToast(this, getString(R.string.upload_not_finished));
            return;
        }

        Map<String, String> params = buildSubmitParams();
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SelfDriverEndCarActivity.this, null);
        //设置访问POST还是GET方式
        httpRequestTask2.setRequestType(0);
        //回调函数

        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> header) {
                try {
                    // A "result" that is not a String throws ClassCastException and shows the data
                    // exception toast.
                    String result = (String) map.get("result");
                    handleSubmitResponse(map, result);

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        //要访问的action
        httpRequestTask2.execute(ApiUrls.selfDriverNoCabinetOrderEndUrl, params);
    }

    /**
     * 提交任务申请参数
     */
    private void submitEndCar() {
        //验证是否有正在上传的图片,有的话就停止
        if (imageSelector.isUploading()) {
            // Same upload check as the no-terminal path.
            CommonUtils.showToast(this, getString(R.string.upload_not_finished));
            return;
        }

        Map<String, String> params = buildSubmitParams();
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(SelfDriverEndCarActivity.this, null);
        //设置访问POST还是GET方式
        httpRequestTask2.setRequestType(0);
        //回调函数

        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> header) {
                try {
                    String result = (String) map.get("result");

                    // Flag "0" shows the result dialog; every other flag, including null, goes to
                    // handleSubmitResponse.
                    if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
                        showSubmitResult(result);

                    } else if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
                        handleSubmitResponse(map, result);

                    } else {
                        handleSubmitResponse(map, result);
                    }

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        //要访问的action
        httpRequestTask2.execute(ApiUrls.logisticSelfDriverOrderCarEndUrl, params);
    }

    /**
     * 构建提交结束用车参数
     */
    private Map<String, String> buildSubmitParams(){
        // Joins the uploaded paths with "|" and no trailing separator: paths a, b and c give
        // "a|b|c", one image gives "a", and no images give "".
        ArrayList<SingleImage> arrayList = imageSelector.getSelectedImages();

        StringBuilder carJson = new StringBuilder();
        String carJsonStr;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            carJson.append(arrayList.get(i).getUploadedPath());
            if (i < size - 1) {
                carJson.append("|");
            }
        }
        carJsonStr = carJson.toString();

        // The fee fields and the remark are trimmed, and an empty field is sent as an empty
        // string; "newVersion" is always "2".
        Map<String,String> params = new HashMap<>(15);
        params.put("orderId", orderId);
        params.put("orderSn", orderSn);
        params.put("orderCarId", orderCarId);
        params.put("newVersion", "2");
        params.put("nowWatchPic", carJsonStr);
        params.put("roadFee", etRoadFee.getText().toString().trim());
        params.put("stopFee", etStopFee.getText().toString().trim());
        params.put("oilFee", etOilFee.getText().toString().trim());
        params.put("otherFee", etOtherFee.getText().toString().trim());
        params.put("remark", remark.getText().toString().trim());
        return params;
    }

    /**
     * 显示提交结果
     */
    private void showSubmitResult(final String result) {
        View view = View.inflate(SelfDriverEndCarActivity.this, R.layout.car_easy_scheduling_fail, null);
        resultDialog = CommonUtils.showDialog(SelfDriverEndCarActivity.this, view);
        // Outside touches don't close the dialog, so it closes through the acknowledge layout.
        resultDialog.setCanceledOnTouchOutside(false);

        ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_show_hint);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_show_msg);
        LinearLayout llIKnow = (LinearLayout) view.findViewById(R.id.i_know_layout);
        TextView tvIKnow = (TextView) view.findViewById(R.id.tv_i_know);
        tvIKnow.setText(getString(R.string.jiaoche_knowed));

        //根据调度结果显示不同的提示
        if (JsonUtils.isEqual(result, "success")) {
            ivResult.setImageResource(R.drawable.car_easy_scheduling_success);
            tvHint.setText(getString(R.string.submit_scuss));
            tvMsg.setText(getString(R.string.official_self_driving_end_car_tip));

        } else {
            ivResult.setImageResource(R.drawable.car_easy_scheduling_fail);
            tvHint.setText(getString(R.string.submit_fail_str));
            tvMsg.setText(getString(R.string.official_self_driving_end_car_fail_tip));
        }

        llIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                // Only on success are the event posted and the screen closed; on failure the
                // dialog closes and the screen stays open so the driver can submit again.
                if (JsonUtils.isEqual(result, "success")) {
                    //发送有状态变更的事件
                    EventBus.getDefault().post(new SelfDriverEndCarFinishEvent());
                    finish();
                }
            }
        });
    }

    /**
     * 处理结束用车响应
     */
    private void handleSubmitResponse(Map<String, Object> map, String result) {
        // The server message is toasted whenever it is non-empty, on success and on failure alike.
        String msg = (String) map.get("message");
        if (!JsonUtils.isEmpty(msg)) {
            showToast(msg);
        }
        if (JsonUtils.isEqual(result, "success")) {
            //发送有状态变更的事件
            EventBus.getDefault().post(new SelfDriverEndCarFinishEvent());
            finish();
        }
    }

    /**
     * 二次确认
     * 判断点击事件
     */
    private void confirmSubmit(){
        // Flag "0" submits at once, flag "1" asks first, and any other flag submits at once.
        if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "0")) {
            //将申请信息提交
            submitEndCar();

        } else if (!JsonUtils.isEmpty(flag) && TextUtils.equals(flag, "1")) {
            // Unlike the mileage tip, this dialog keeps its cancel button; only the confirm button
            // calls submitEndCar.
            View view = View.inflate(this,R.layout.car_easy_common_dialog,null);
            mileTipDialog = CommonUtils.showSizedDialog(this, view, 1.0F, 0.5f);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            Button btCancle = (Button) view.findViewById(R.id.bt_cancle);
            Button btSure = (Button) view.findViewById(R.id.bt_sure);
            tvContent.setText(R.string.official_self_end_car_tip);
            btCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mileTipDialog.dismiss();
                }
            });
            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mileTipDialog.dismiss();
                    //将申请信息提交
                    submitEndCar();
                }
            });
        } else {
            //将申请信息提交
            submitEndCar();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so it does not outlive the activity's window, then
        // clears the field.
        if(mileTipDialog != null) {
            mileTipDialog.dismiss();
            mileTipDialog = null;
        }

        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        super.onDestroy();
    }
}
