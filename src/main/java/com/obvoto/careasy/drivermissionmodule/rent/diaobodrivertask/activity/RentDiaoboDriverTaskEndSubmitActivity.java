/*
 * Collects the end-of-task report for a dispatch driver task and posts it to the server. onCreate
 * reads the task identifiers from the Intent, builds the views and requests an attribute
 * configuration. That response fills attrList, the adapter and uploadRequired, which submit later
 * reads, so submit does nothing useful until it has arrived. submit checks every fee or reading
 * attribute the configuration shows, joins the uploaded image paths, saves any drawn signatures to
 * files and sends the form. onRequestResult then broadcasts completion, finishes this screen and
 * the activity stack, and calls the static step callback.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.WritePaintView1;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.api.DriverTaskApi;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.NewDriverTaskAddAttrsAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车 - 调度任务-任务结束-提交
 */

public class RentDiaoboDriverTaskEndSubmitActivity extends BaseRentActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Grid-backed picker capped at 5 images; submit reads its uploaded paths and refuses to run
     * while an upload is still in progress.
     */
    private ImageSelector imageSelector;
    /**
     * Sent as fromOrderId and echoed back as the "id" extra of the success broadcast.
     */
    private String taskId;
    private String orderSn;
    /**
     * Sent to the server as fromOrderCarId.
     */
    private String orderCarId;
    /**
     * Defaults to -1 when the Intent lacks it; only passed back in the success broadcast.
     */
    private int position;

    private ContainsEmojiEditText1 remarkEdit;
    private RecyclerView attrsRecycler; // 追加属性
    /**
     * Stays null until the configuration request succeeds; submit checks for null first, so the
     * form cannot be sent before the list is known.
     */
    private NewDriverTaskAddAttrsAdapter attrsAdapter;

    /**
     * Server-provided attribute configuration; DriverTaskUtils looks entries up in it by
     * description to decide whether each field is shown and whether it is required.
     */
    private List<DriverTaskAddAttrsBean> attrList;

    /**
     * Read from the "user_info_car" preferences, falling back to an empty string, and sent as
     * driverUserId.
     */
    private String userId;

    private LinearLayout handWriteSwitchLayout;
    private TextView driverClearBtn;
    private TextView userClearBtn;
    private NestedScrollView scrollView;
    private TextView handWriteToggle;
    private LinearLayout handWriteLayout;
    /**
     * Starts false, so the first granted tap on the toggle takes the hide branch.
     */
    private boolean handWriteHidden = false;
    private WritePaintView1 driverSignView;
    /**
     * Kept as a field so onRequestResult and onDestroy can release the bitmap captured during
     * submit.
     */
    private Bitmap driverSignBitmap;
    /**
     * Absolute path of the saved driver signature file, or an empty string when nothing was drawn;
     * sent as driverHandSign.
     */
    private String driverSignPath;
    private WritePaintView1 userSignView;
    private Bitmap userSignBitmap;
    private String userSignPath;
    /**
     * Used only to post the scroll-to-bottom; its queue is emptied in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Defaults to "NO" so images are not demanded when the configuration lacks an upload rule;
     * loadAttrs overwrites it from isRequire.
     */
    private String uploadRequired = "NO";

    /**
     * Keeps the callback in a static field because an Intent cannot carry it. A later start call
     * replaces it, and onDestroy clears it when the screen finishes.
     */
    public static void start(Context context, int position, String id, String orderSn, String orderCarId, StepCallback callback) {
        // These extra keys must match the ones readIntentData reads back.
        Intent it = new Intent(context, RentDiaoboDriverTaskEndSubmitActivity.class);
        it.putExtra("position", position);
        it.putExtra("id", id);
        it.putExtra("orderSn", orderSn);
        it.putExtra("orderCarId", orderCarId);
        // Stored before startActivity, so the callback is already in place for the new screen.
        taskCallback = callback;
        context.startActivity(it);
    }

    /**
     * Static, so it is shared by every instance of this screen. Only the instance that succeeds
     * calls it, and any instance that finishes sets it to null; a recreated one keeps it.
     */
    private static StepCallback taskCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_driver_task_end_submit);
        // Read up front because submit sends it with every request.
        userId = CommonUtils.getPreferences(this, "user_info_car").getString("userid", "");
        showFinishTip();
        readIntentData();
        // initViews must run before loadAttrs, because the response handler sets the adapter on
        // attrsRecycler.
        initViews();
        loadAttrs();
    }

    private void showFinishTip() {
        // Binds the action bar title to the finish-task string.
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.driver_task_finish_task));
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // -1 when the launcher did not supply a position.
        position = intent.getIntExtra("position", -1);
        taskId = intent.getStringExtra("id");
        orderSn = intent.getStringExtra("orderSn");
        orderCarId = intent.getStringExtra("orderCarId");
    }

    private void initViews() {
        NoScrollGridView picGrid = findViewById(R.id.picgridview);
        //图片选择器
        imageSelector = ImageSelector.create(this, picGrid, 5, R.drawable.car_easy_photo_add_normal);
        remarkEdit = findViewById(R.id.remark);
        findViewById(R.id.tips_tv).setVisibility(View.GONE);
        attrsRecycler = findViewById(R.id.lv_addAttrs);
        ((BigButton) findViewById(R.id.submit)).setOnClickListener(this);
        handWriteSwitchLayout = findViewById(R.id.showHandWriteBySwitch);
        driverClearBtn = findViewById(R.id.driverClear);
        userClearBtn = findViewById(R.id.userpersonClear);
        scrollView = findViewById(R.id.driverScrollView);
        handWriteToggle = findViewById(R.id.showhandwrite);
        handWriteLayout = findViewById(R.id.showhandwriteLayout);
        driverSignView = findViewById(R.id.driverhand_view);
        userSignView = findViewById(R.id.userpersonhand_view);
        handWriteToggle.setOnClickListener(this);
        driverClearBtn.setOnClickListener(this);
        userClearBtn.setOnClickListener(this);
        // The handwriting switch row is shown only when CarEasyApplication.city equals "YES"; any
        // other value, null included, hides it.
        if ("YES".equals(CarEasyApplication.city)) {
            handWriteSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            handWriteSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void loadAttrs() {
        Map<String, Object> params = new HashMap<>();
        // Asks the server for the attribute set of dispatch tasks.
        params.put("isAllocation", "YES"); // 是否调度 YES  NO
        final HttpRequestTask2 getAttrsTask = new HttpRequestTask2(this, null);
        getAttrsTask.setRequestType(0);
        getAttrsTask.setRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> form) {
                try {
                    // A missing "result" or "message" key makes toString throw; the catch below
                    // shows the data-exception toast and leaves the adapter null.
                    String status = result.get("result").toString();
                    String message = result.get("message").toString();
                    // Any status other than success leaves attrList, the adapter and
                    // uploadRequired as they were.
                    if ("success".equals(status)) {
                        Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());

                        String listStr = model.get("list").toString();
                        // The anonymous TypeToken subclass preserves the generic element type so
                        // Gson can build DriverTaskAddAttrsBean items.
                        TypeToken<List<DriverTaskAddAttrsBean>> attrsType = new TypeToken<List<DriverTaskAddAttrsBean>>() {
                        };
                        attrList = JsonUtils.fromJson(listStr, attrsType);
                        // The adapter is set before the upload config is parsed, so if that parse
                        // fails the form is still usable with uploadRequired left at "NO".
                        attrsAdapter = new NewDriverTaskAddAttrsAdapter(attrList, RentDiaoboDriverTaskEndSubmitActivity.this, "");
                        attrsRecycler.setAdapter(attrsAdapter);

                        //模型中的图片上传配置
                        Map<String, Object> uploadImageConfig = JsonUtils.jsonToMap(model.get("uploadImgCnfMap").toString());
                        // Missing map or missing isRequire both fall back to "NO"; for example
                        // {"isRequire":"YES"} gives "YES", while {} gives "NO".
                        if (uploadImageConfig != null){
                            if (uploadImageConfig.get("isRequire") != null){
                                uploadRequired = (String) uploadImageConfig.get("isRequire");
                            }else {
                                uploadRequired = "NO";
                            }
                        }else {
                            uploadRequired = "NO";
                        }
                    }
                } catch (Exception e) {
                    Log.e("RentDriverTaskEnd", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        getAttrsTask.execute(ApiUrls.endTaskConfirmListUrl, params);
    }

    private void submit() {
        if (null == attrsAdapter) {
            showToast(R.string.data_exception);
            return;
        }
        // Entries the driver filled in, keyed by Integer; findAttrByDesc searches this map for
        // each attribute's entered content.
        final HashMap<Integer, DriverTaskAddAttrsBean> map = attrsAdapter.getSelectedBeans();
        // Checked before anything is collected, since paths of unfinished uploads would be
        // incomplete.
        if (imageSelector.isUploading()) {
            CommonUtils.toast(this, getString(R.string.upload_not_finished));
            return;
        }
        ArrayList<SingleImage> imageWrappers = imageSelector.getSelectedImages();
        StringBuilder builder = new StringBuilder();
        // Joins uploaded paths with commas and no trailing separator: paths a and b give "a,b",
        // and no images give an empty string.
        for (int i = 0, s = imageWrappers.size(); i < s; i++) {
            builder.append(imageWrappers.get(i).getUploadedPath());
            if (i < s - 1) {
                builder.append(",");
            }
        }
        //绘图板,获取签名信息
        if (driverSignView.getFlag()) {
            driverSignBitmap = driverSignView.getCachebBitmap();
            File signFile = FileUtils.saveBitmap(driverSignBitmap, "driverHandWriteImage");
            driverSignPath = signFile.getAbsolutePath();
        } else {
            driverSignPath = "";
        }
        if (userSignView.getFlag()) {
            userSignBitmap = userSignView.getCachebBitmap();
            File signFile = FileUtils.saveBitmap(userSignBitmap, "userpersonHandWriteImage");
            userSignPath = signFile.getAbsolutePath();
        } else {
            userSignPath = "";
        }
        // 12 is only an initial capacity; the map can receive up to 21 entries and grows as
        // needed.
        Map<String, Object> params = new HashMap<>(12);
        params.put("fromOrderId", taskId);
        params.put("driverUserId", userId);
        params.put("fromOrderCarId", orderCarId);
        LogUtils.logJson("zkml","====码表数: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.carmabiaoshustr)));
        // Each attribute block follows one rule: it is skipped entirely when its show flag is not
        // "YES"; when shown and required with empty content, a toast names the field and submit
        // stops; otherwise the content is sent, possibly as an empty string.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.carmabiaoshustr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.carmabiaoshustr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.carmabiaoshustr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                return;
            }
            // The odometer reading goes out as driverHandWatch.
            params.put("driverHandWatch", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.carmabiaoshustr)).getContent());
        }
        LogUtils.logJson("zkml","====路桥费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.luqiaofeistr)));
        // Same rule as the block above; the value goes out as roadFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.luqiaofeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.luqiaofeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.luqiaofeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.luqiaofeistr));
                return;
            }
            // Looked up again by description, so the value sent is whatever findAttrByDesc returns
            // for the selected entries.
            params.put("roadFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.luqiaofeistr)).getContent());
        }
        LogUtils.logJson("zkml","====停车费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.tingchefeistr)));
        // Checks run in a fixed order, so only the first missing required field is reported per
        // tap.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.tingchefeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.tingchefeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.tingchefeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.tingchefeistr));
                return;
            }
            params.put("stopFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.tingchefeistr)).getContent());
        }
        LogUtils.logJson("zkml","====加油费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.jiayoufeistr)));
        // Same show/require rule; the value goes out as addOilFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.jiayoufeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.jiayoufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.jiayoufeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.jiayoufeistr));
                return;
            }
            params.put("addOilFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.jiayoufeistr)).getContent());
        }
        LogUtils.logJson("zkml","====洗车费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.xichefeistr)));
        // Same show/require rule; the value goes out as washCarFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.xichefeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.xichefeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.xichefeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.xichefeistr));
                return;
            }
            params.put("washCarFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.xichefeistr)).getContent());
        }
        LogUtils.logJson("zkml","====差旅费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.chailvfeistr)));
        // Same show/require rule; the value goes out as travelFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.chailvfeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.chailvfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.chailvfeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.chailvfeistr));
                return;
            }
            params.put("travelFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.chailvfeistr)).getContent());
        }
        LogUtils.logJson("zkml","====劳务费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.laowufeistr)));
        // Same show/require rule; the value goes out as labourFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.laowufeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.laowufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.laowufeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.laowufeistr));
                return;
            }
            params.put("labourFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.laowufeistr)).getContent());
        }
        LogUtils.logJson("zkml","====加班费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.jiabanfeistr)));
        // Same show/require rule; the value goes out as overtimeWorkFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.jiabanfeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.jiabanfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.jiabanfeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.jiabanfeistr));
                return;
            }
            params.put("overtimeWorkFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.jiabanfeistr)).getContent());
        }
        LogUtils.logJson("zkml","====餐饮费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.canyinfeistr)));
        // Same show/require rule; the value goes out as diningFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.canyinfeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.canyinfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.canyinfeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.canyinfeistr));
                return;
            }
            params.put("diningFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.canyinfeistr)).getContent());
        }
        LogUtils.logJson("zkml","====住宿费: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.zhusufeistr)));
        // Same show/require rule; the value goes out as accommodationFeeStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.zhusufeistr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.zhusufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.zhusufeistr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.zhusufeistr));
                return;
            }
            params.put("accommodationFeeStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.zhusufeistr)).getContent());
        }
        LogUtils.logJson("zkml","====出差天数: " + DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.chuchaidaysstr)));
        // Same show/require rule; the value goes out as travelDaysStr.
        if ("YES".equals(DriverTaskUtils.getShowByDesc(attrList, getString(R.string.chuchaidaysstr)))) {
            if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrList, getString(R.string.chuchaidaysstr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.chuchaidaysstr)).getContent())) {
                showToast(getString(R.string.inputplease) + getString(R.string.chuchaidaysstr));
                return;
            }
            params.put("travelDaysStr", DriverTaskUtils.findAttrByDesc(RentDiaoboDriverTaskEndSubmitActivity.this, map, getString(R.string.chuchaidaysstr)).getContent());
        }
        //图片上传配置
        LogUtils.logJson("zkml","====图片: " + uploadRequired + " pic-->" + builder.toString());
        // The image rule is checked only after every attribute passes, so a missing attribute is
        // reported before missing photos.
        if ("YES".equals(uploadRequired) && TextUtils.isEmpty(builder.toString())){
            showToast(getString(R.string.please_upload_image));
            return;
        }
        // Sent even when empty, which happens when no images are selected and uploads are not
        // required.
        params.put("driverHandWatchPicStr", builder.toString());
        params.put("remark", remarkEdit.getText().toString().trim());
        //司机当前定位
        params.put("endLng", LocationHelper.longitude + "");
        params.put("endLat", LocationHelper.latitude + "");
        //签名
        params.put("driverHandSign", driverSignPath);
        params.put("useCarPersonHandSign", userSignPath);
        // Fixed marker sent with every end-task request.
        params.put("newVersion","2");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        // The response is handled by this activity's own onRequestResult.
        task.setRequestCallback(this);
        task.execute(DriverTaskApi.doEndTaskUrl, params);
    }

    private void toggleHandWrite() {
        // Both branches run only after the storage permissions are granted, with request code 1;
        // on denial the panel stays as it is.
        PermissionHelper.requestPermissions2(this, 1, new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        }, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (handWriteHidden) {
                    handWriteHidden = false;
                    handWriteLayout.setVisibility(View.VISIBLE);
                    Drawable arrowDrawable = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
                    // setCompoundDrawables uses the bounds already set on the drawable, so they
                    // must be set first or the arrow would not show.
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    handWriteToggle.setCompoundDrawables(null, null, arrowDrawable, null);
                    //自动滚动到底部
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    handWriteHidden = true;
                    handWriteLayout.setVisibility(View.GONE);
                    // Collapsing swaps the arrow to the down icon, which tells the driver the
                    // panel can be opened again.
                    Drawable arrowDrawable = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    handWriteToggle.setCompoundDrawables(null, null, arrowDrawable, null);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 清除司机手写
     */
    private void clearDriverSign() {
        // Resets the driver pad.
        driverSignView.clear();
    }

    /**
     * 清除用车人手写
     */
    private void clearUserSign() {
        // Resets the user pad.
        userSignView.clear();
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the submit button, the handwriting toggle and the two clear buttons.
        int id = v.getId();
        if (id == R.id.submit) { // 提交
            submit();
        } else if (id == R.id.showhandwrite) {
            toggleHandWrite();
        } else if (id == R.id.driverClear) {
            clearDriverSign();
        } else if (id == R.id.userpersonClear) {
            clearUserSign();
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> form) {
        try {
            // A missing key throws and ends in the catch below with the data-exception toast.
            String status = result.get("result").toString();
            String message = result.get("message").toString();
            // The server message is shown for any status, success or not.
            showToast(message);
            if ("success".equals(status)) {
                // Signature bitmaps are released once the server has accepted the report.
                FileUtils.releaseBitmap(driverSignBitmap);
                FileUtils.releaseBitmap(userSignBitmap);
                // Tells listening screens which task ended and at which list position.
                Intent it = new Intent("com.obvoto.careasy.diaobotaskend.action");
                it.putExtra("id", taskId);
                it.putExtra("position", position);
                sendBroadcast(it);
                finish();
                // Closes the screens held by ActivityStack as well as this one.
                ActivityStack.getInstance().finishAll();
                // The step callback runs last, after the broadcast and after the screens are
                // finished.
                if (taskCallback != null) {
                    taskCallback.onSecondStep();
                }
            }
        } catch (Exception e) {
            Log.e("RentDriverTaskEnd", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != handler) {
            // Drops a pending scroll runnable so it cannot touch the scroll view after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != driverSignBitmap) {
            // Recycled and nulled so the bitmap memory is freed and later code sees no stale
            // reference.
            driverSignBitmap.recycle();
            driverSignBitmap = null;
        }
        if (null != userSignBitmap) {
            userSignBitmap.recycle();
            userSignBitmap = null;
        }
        if (isFinishing() && null != taskCallback) {
            taskCallback = null;
        }
        super.onDestroy();
    }
}
