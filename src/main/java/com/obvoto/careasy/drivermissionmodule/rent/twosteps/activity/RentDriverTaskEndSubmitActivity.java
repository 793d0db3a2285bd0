/*
 * Lets a driver finish a rental driving task. It loads the end-of-task form settings from the
 * server, shows the configured fields, mileage, note, photo and signature areas, checks what the
 * driver entered and posts it to the task-end endpoint. onCreate calls initData, initViews and
 * then loadTaskDetail, so the views exist before the response callback fills them in. That
 * callback sets the shared fields attrs, allHidden, picShow, picRequired, taskMile, noteShow,
 * noteValue and missMeal, and submitTask later reads them to decide which entries to check and
 * send. A successful submit either broadcasts the result or posts an EventBus event, depending on
 * position. It then notifies the static StepCallback and closes the activity stack. Missed-meal
 * details go to MissedMealsFeeActivity and come back with request code 123.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.ConfiemTaskEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.PositionCallback;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.activity.MissedMealsFeeActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverMissMeal;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean.DriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.MealFeeCalculator;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.WritePaintView1;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.NewDriverTaskAddAttrsAdapter;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.fee.DriverTaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完成任务
 */
public class RentDriverTaskEndSubmitActivity extends BaseRentActivity implements View.OnClickListener,
        PositionCallback, HttpRequestTask2.RequestCallback {
    /**
     * Static so that start can hand the callback to the new instance without putting it in the
     * Intent. It outlives any single instance and is cleared in onDestroy only when the activity
     * is finishing.
     */
    private static StepCallback taskEndListener;
    private TextView showHandWriteButton;
    private LinearLayout handWriteLayout;
    private WritePaintView1 driverSignView;
    private WritePaintView1 userSignView;
    private TextView driverClearButton;
    private TextView userClearButton;
    private NestedScrollView scrollView;
    /**
     * Bitmap taken from the driver signature view in submitTask. It is kept so that onSubmitResult
     * can release it after success and onDestroy can recycle it.
     */
    private Bitmap driverSignBitmap;
    private String driverSignPath;
    private Bitmap userSignBitmap;
    private String userSignPath;
    private BigButton submitButton;
    private RecyclerView attrsList;
    /**
     * Attribute settings parsed from the server response. After loadTaskDetail they no longer hold
     * the mileage and note entries, and submitTask reads the show and require flags of the
     * remaining entries from this trimmed list.
     */
    private List<DriverTaskAddAttrsBean> attrs;
    private NewDriverTaskAddAttrsAdapter attrsAdapter;
    /**
     * Result of DriverTaskUtils.isAllHidden on the full attribute list, computed before trimming.
     * Together with picShow, taskMile and noteShow, it decides whether the empty view replaces the
     * form and whether submitTask runs its field checks.
     */
    private boolean allHidden;
    /**
     * Start and end pair returned by the adapter's getTimeRange. Index 0 is read as the start and
     * index 1 as the end.
     */
    private String[] travelDates;
    private String startTime;
    /**
     * Fuel fee text captured in submitTask and forwarded in the success broadcast.
     */
    private String fuelFeeStr;
    /**
     * Meter reading captured in submitTask and broadcast as "miles" on success. It stays null if
     * that field is never shown.
     */
    private String meterReading;
    /**
     * Index supplied by the caller, or -1 when the extra is missing. On success, -1 makes
     * onSubmitResult post an EventBus event instead of sending a broadcast.
     */
    private int position;
    private String orderId;
    private String orderSn;
    private String drivingTaskId;
    /**
     * Flipped on each permitted call to toggleHandWriteArea, which shows the signature layout when
     * this is true and hides it when it is false.
     */
    private boolean handWriteShown = false;
    /**
     * Created while the activity is constructed, so posted work runs on that thread's looper.
     * onDestroy removes its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * True only when the fuel field is shown and its content is not empty. It is sent in the
     * success broadcast.
     */
    private boolean fuelFeeAvailable = false;
    /**
     * Missed-meal settings, taken first from the server response and then from
     * MissedMealsFeeActivity results. It stays null if the response carries an empty settings
     * value.
     */
    DriverMissMeal missMeal;
    private NestedScrollView contentScroll;
    private LinearLayout nullView;

    private LinearLayout taskMileLayout;
    private TextView taskMileText;
    private View taskMileLine;
    private Dialog taskMileDialog;

    private ImageView checkIcon;

    private LinearLayout noteLayout;
    private ContainsEmojiEditText1 remarkEdit;
    /**
     * Show flag of the mileage attribute. The mileage row is shown when this matches an empty
     * string.
     */
    private String taskMile = "";
    /**
     * Require flag of the note attribute. "YES" makes a non-blank remark mandatory when the note
     * is shown.
     */
    private String noteValue = "";
    /**
     * Show flag of the note attribute. Only "YES" makes submitTask read and send the remark.
     */
    private String noteShow = "YES";
    /**
     * "YES" makes at least one uploaded photo mandatory at submit time.
     */
    private String picRequired = "";
    /**
     * An empty value hides the photo section. Any other value, including null, leaves it visible.
     */
    private String picShow = "YES";
    private LinearLayout picLayout;
    private TextView picCountText;
    private ImageSelector imageSelector;
    private LinearLayout handWriteSwitchLayout;

    /**
     * Stores the listener in the static field before starting the activity, so it is already set
     * when the new instance is created. The identifiers travel as Intent extras and initData reads
     * them back under the same keys.
     */
    public static void start(Context context, int position, String orderId, String orderSn, String drivingTaskId, String startTime, StepCallback listener) {
        Intent intent = new Intent(context, RentDriverTaskEndSubmitActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("", orderId);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("", drivingTaskId);
        intent.putExtra("startTime", startTime);
        taskEndListener = listener;
        context.startActivity(intent);
    }

    /**
     * The order matters: initViews must bind the views before loadTaskDetail's callback sets their
     * text, visibility and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_driver_task_end_submit);
        initTitle();
        initData();
        initViews();
        loadTaskDetail();
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.driver_task_finish_task));
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing position extra becomes -1, which onSubmitResult treats as a request for an
        // EventBus event instead of a broadcast.
        position = intent.getIntExtra("position", -1);
        orderId = intent.getStringExtra("");
        orderSn = intent.getStringExtra("orderSn");
        drivingTaskId = intent.getStringExtra("");
        startTime = intent.getStringExtra("startTime");
    }

    /**
     * Binds the views and sends every click to onClick. scrollView and contentScroll point to the
     * same scroll view id: one is used for scrolling to the signatures, the other for the
     * empty-state switch.
     */
    private void initViews() {
        contentScroll = findViewById(R.id.driverScrollView);
        nullView = findViewById(R.id.showNullView);

        picLayout = findViewById(R.id.showPicView);
        picCountText = findViewById(R.id.pic_num_tv);
        final NoScrollGridView gridView = findViewById(R.id.picgridview);
        picCountText.setText(R.string.drivermission_pic_count_hint);
        // The image selector manages the photo grid. submitTask asks it for the upload state and
        // for the uploaded paths.
        imageSelector = ImageSelector.create(this, gridView, 10, R.drawable.car_easy_photo_add_normal);
        noteLayout = findViewById(R.id.showNoteView);
        remarkEdit = findViewById(R.id.remark);

        // The tips text is always hidden on this screen.
        findViewById(R.id.tips_tv).setVisibility(View.GONE);

        attrsList = findViewById(R.id.lv_addAttrs);
        // Adds a bottom gap of 0.9 dp, converted to pixels, under each attribute row.
        attrsList.addItemDecoration(new RecyclerView.ItemDecoration() { //设置item间的间距
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(RentDriverTaskEndSubmitActivity.this, 0.9f);
            }
        });

        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        handWriteSwitchLayout = findViewById(R.id.showHandWriteBySwitch);
        driverClearButton = findViewById(R.id.driverClear);
        userClearButton = findViewById(R.id.userpersonClear);

        scrollView = findViewById(R.id.driverScrollView);

        showHandWriteButton = findViewById(R.id.showhandwrite);
        handWriteLayout = findViewById(R.id.showhandwriteLayout);
        driverSignView = findViewById(R.id.driverhand_view);
        userSignView = findViewById(R.id.userpersonhand_view);

        showHandWriteButton.setOnClickListener(this);
        driverClearButton.setOnClickListener(this);
        userClearButton.setOnClickListener(this);

        // The signature switch row is shown only when CarEasyApplication.city equals "YES". Every
        // other value hides it.
        if ("YES".equals(CarEasyApplication.city)) {
            handWriteSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            handWriteSwitchLayout.setVisibility(View.GONE);
        }

        taskMileLayout = findViewById(R.id.showTaskMileView);
        taskMileText = findViewById(R.id.taskmiles);
        taskMileLine = findViewById(R.id.showTaskMileLineView);
        checkIcon = findViewById(R.id.iv_check);
        checkIcon.setOnClickListener(this);
    }

    ;

    /**
     * Posts the task id and version "5" to endTaskConfirmListUrl. The inline callback builds the
     * whole form from the response, so nothing is shown until the response arrives. If the request
     * never succeeds, attrsAdapter stays null and submitTask only shows the data-exception toast.
     */
    private void loadTaskDetail() {
        Map<String, String> params = new HashMap<>(12);
        params.put("newVersion", "5");
        params.put("", drivingTaskId);
        HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
        requestTask2.setMode(0);
        requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onSubmitResult(Map<String, Object> mapResponse, Map<String, String> tag) {
                // Calling toString on a missing key throws a NullPointerException. The catch at
                // the end turns that into a log entry and a toast.
                try {
                    String result = mapResponse.get("result").toString();
                    mapResponse.get("message").toString();

                    // Any result other than "success" leaves the layout as it was and creates no
                    // adapter.
                    if ("success".equals(result)) {
                        String model = mapResponse.get("model").toString();
                        Map<String, Object> modelMap = JsonUtils.toMap(model);
                        // The missed-meal settings are parsed only when the value is not empty, so
                        // missMeal can stay null.
                        String missMealJson = modelMap.get("driverMissMealCnfDTO").toString();
                        if (!JsonUtils.isEmpty(missMealJson)) {
                            missMeal = JsonUtils.fromJson(missMealJson, DriverMissMeal.class);
                        }

                        // An empty mileage or the text "null" is shown as "0" plus the kilometre
                        // unit. For example "12.5" is shown as "12.5" followed by the
                        // small_kilometer string.
                        String mile = (String) modelMap.get("mile");
                        if(!TextUtils.isEmpty(mile) && !"null".equals(mile)){
                            taskMileText.setText(mile+RentDriverTaskEndSubmitActivity.this.getString(R.string.small_kilometer));
                        }else{
                            taskMileText.setText("0"+RentDriverTaskEndSubmitActivity.this.getString(R.string.small_kilometer));
                        }

                        String list = modelMap.get("list").toString();
                        TypeToken<List<DriverTaskAddAttrsBean>> typeToken = new TypeToken<List<DriverTaskAddAttrsBean>>() {
                        };
                        attrs = JsonUtils.fromJsonType(list, typeToken);
                        // Computed before excludeAttrsByDesc removes the mileage and note entries,
                        // so it covers the full list.
                        allHidden = DriverTaskUtils.isAllHidden(attrs);

                        String uploadImgCnfMapStr = modelMap.get("uploadImgCnfMap").toString();
                        Map<String, Object> uploadImgCnfMap = JsonUtils.toMap(uploadImgCnfMapStr);
                        // Without a settings map, or without an isRequire key, the defaults are
                        // used: photos not required and shown. isShow is read only when isRequire
                        // is present.
                        if(uploadImgCnfMap!=null){
                            if(uploadImgCnfMap.get("isRequire")!=null){
                                picRequired = (String) uploadImgCnfMap.get("isRequire");
                                picShow = (String) uploadImgCnfMap.get("isShow");
                            }else{
                                picRequired = "";
                                picShow = "YES";
                            }

                        }else {
                            picRequired = "";
                            picShow = "YES";
                        }

                        // Only an empty picShow hides the photo section.
                        if("".equals(picShow)){
                            picLayout.setVisibility(View.GONE);
                        }else{
                            picLayout.setVisibility(View.VISIBLE);
                        }


                        // taskMile holds the mileage attribute's show flag. The mileage row and
                        // its divider appear only when JsonUtils.isEqual reports it equal to an
                        // empty string.
                        taskMile = DriverTaskUtils.getShowByDesc(attrs,RentDriverTaskEndSubmitActivity.this.getString(R.string.drivertask_taskmile));
                        if(JsonUtils.isEqual(taskMile,"")){
                            taskMileLayout.setVisibility(View.VISIBLE);
                            taskMileLine.setVisibility(View.VISIBLE);
                        }else{
                            taskMileLayout.setVisibility(View.GONE);
                            taskMileLine.setVisibility(View.GONE);
                        }
                        // Both note flags must be read here, before the note entry is removed from
                        // attrs further down.
                        noteValue = DriverTaskUtils.getRequireByDesc(attrs,RentDriverTaskEndSubmitActivity.this.getString(R.string.driver_task_a_note));
                        noteShow = DriverTaskUtils.getShowByDesc(attrs,RentDriverTaskEndSubmitActivity.this.getString(R.string.driver_task_a_note));

                        if("".equals(noteShow)){
                            noteLayout.setVisibility(View.GONE);
                        }else{
                            noteLayout.setVisibility(View.VISIBLE);
                        }

                        // Removes the mileage and note entries, which have their own layouts, so
                        // the adapter does not draw them as generic rows. Later lookups in
                        // submitTask use this trimmed list.
                        attrs = DriverTaskUtils.excludeAttrsByDesc(attrs,RentDriverTaskEndSubmitActivity.this.getString(R.string.drivertask_taskmile),RentDriverTaskEndSubmitActivity.this.getString(R.string.driver_task_a_note));

                        // The adapter receives the trimmed list, startTime and missMeal. This
                        // activity is registered as the missed-meal listener, and its onPosition
                        // opens MissedMealsFeeActivity.
                        attrsAdapter = new NewDriverTaskAddAttrsAdapter(attrs, RentDriverTaskEndSubmitActivity.this, startTime);
                        attrsAdapter.setMissMeal(missMeal);
                        attrsAdapter.setMissedMealListener(RentDriverTaskEndSubmitActivity.this);
                        attrsList.setAdapter(attrsAdapter);

                        // The empty view replaces the form only when all five conditions hold,
                        // including an empty CarEasyApplication.city. The button text then
                        // switches from submitnow to sure.
                        if(allHidden && "".equals(picShow)&& "".equals(taskMile) && "".equals(noteShow) && "".equals(CarEasyApplication.city) ){
                            contentScroll.setVisibility(View.GONE);
                            nullView.setVisibility(View.VISIBLE);
                            submitButton.setText(R.string.sure);
                        }else{
                            contentScroll.setVisibility(View.VISIBLE);
                            nullView.setVisibility(View.GONE);
                            submitButton.setText(R.string.submitnow);
                        }


                    }
                } catch (Exception e) {
                    Log.e("RentDriverTaskEnd", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        requestTask2.execute(ApiUrls.endTaskConfirmListUrl, params);
    }

    /**
     * Collects photo paths and signatures, then checks each configured field in a fixed order. It
     * returns with a toast at the first required field left empty, otherwise it builds the request
     * and posts it to mobileOrderCarEndUrl with this activity as the callback. The signature files
     * are written before any check, so they are saved even when a check then stops the submit.
     */
    private void submitTask() {
        if (attrsAdapter != null) {
            HashMap<Integer, DriverTaskAddAttrsBean> attrsHashMap = attrsAdapter.getSelectedBeans();
            // Stops while photos are still uploading, since the collected paths could not yet
            // include them.
            if (imageSelector.isUploading()) {
                CommonUtils.showToast(this, getString(R.string.upload_not_finished));
                return;
            }
            // Joins the uploaded paths with commas and adds no trailing comma. Three images a, b,
            // c give "a,b,c" and no images give an empty string.
            ArrayList<SingleImage> imgs = imageSelector.getImages();
            int imgCount = imgs.size();
            StringBuilder imgIds = new StringBuilder();
            for (int i = 0; i < imgCount; i++) {
                imgIds.append(imgs.get(i).getUploadedPath());
                if (i < imgCount - 1) {
                    imgIds.append(",");
                }
            }
            // When the view's getFlag is true, its cached bitmap is saved to a file and the
            // absolute path is sent. Otherwise an empty path is sent.
            if (driverSignView.getFlag()) {
                driverSignBitmap = driverSignView.getCachebBitmap();

                driverSignPath = FileUtils.saveBitmap(driverSignBitmap, "driverHandWriteImage").getAbsolutePath();

            } else {
                driverSignPath = "";
            }
            if (userSignView.getFlag()) {
                userSignBitmap = userSignView.getCachebBitmap();
                userSignPath = FileUtils.saveBitmap(userSignBitmap, "userpersonHandWriteImage").getAbsolutePath();

            } else {
                userSignPath = "";
            }
            Map<String, String> params = new HashMap<>(12);
            params.put("orderId", orderId);
            params.put("orderSn", orderSn);
            params.put("", drivingTaskId);
            // The field block runs unless allHidden holds and picShow, taskMile and noteShow are
            // all empty. Unlike the empty-view check in loadTaskDetail, this test ignores
            // CarEasyApplication.city.
            if(!allHidden || !"".equals(picShow) || !"".equals(taskMile) || !"".equals(noteShow)) {
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.snd_car_number)));
                // Each attribute uses the same pattern. It is read only when its show flag is
                // "YES". If its require flag is also "YES" and the matching selected bean from the
                // adapter has empty content, a toast names the field and the submit stops.
                // Otherwise the content is added to the request.
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.snd_car_number)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.snd_car_number))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.snd_car_number)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.snd_car_number));
                        return;
                    }
                    params.put("", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.snd_car_number)).getContent());
                }

                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.carmabiaoshustr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.carmabiaoshustr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.carmabiaoshustr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.carmabiaoshustr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.carmabiaoshustr));
                        return;
                    }
                    // The meter reading is also kept in a field, so the success broadcast can
                    // forward it.
                    meterReading = DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.carmabiaoshustr)).getContent();
                    params.put("driverHandWatch", meterReading);
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.luqiaofeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.luqiaofeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.luqiaofeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.luqiaofeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.luqiaofeistr));
                        return;
                    }
                    params.put("roadFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.luqiaofeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.tingchefeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.tingchefeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.tingchefeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.tingchefeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.tingchefeistr));
                        return;
                    }
                    params.put("stopFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.tingchefeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.jiayoufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.jiayoufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.jiayoufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.jiayoufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.jiayoufeistr));
                        return;
                    }
                    // fuelFeeAvailable tracks whether the entered fuel fee is empty. This matters
                    // when the field is shown but not required.
                    fuelFeeStr = DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.jiayoufeistr)).getContent();
                    if (JsonUtils.isEmpty(fuelFeeStr)) {
                        fuelFeeAvailable = false;
                    } else {
                        fuelFeeAvailable = true;
                    }
                    params.put("", fuelFeeStr);
                } else {
                    // A hidden fuel field resets availability to false for the broadcast.
                    fuelFeeAvailable = false;
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.xichefeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.xichefeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.xichefeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.xichefeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.xichefeistr));
                        return;
                    }
                    params.put("", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.xichefeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.chailvfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.chailvfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.chailvfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.chailvfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.chailvfeistr));
                        return;
                    }
                    params.put("travelFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.chailvfeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.laowufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.laowufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.laowufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.laowufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.laowufeistr));
                        return;
                    }
                    params.put("labourFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.laowufeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.jiabanfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.jiabanfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.jiabanfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.jiabanfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.jiabanfeistr));
                        return;
                    }
                    params.put("overtimeWorkFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.jiabanfeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.canyinfeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.canyinfeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.canyinfeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.canyinfeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.canyinfeistr));
                        return;
                    }
                    params.put("diningFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.canyinfeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.zhusufeistr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.zhusufeistr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.zhusufeistr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.zhusufeistr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.zhusufeistr));
                        return;
                    }
                    params.put("accommodationFeeStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.zhusufeistr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.chuchaidaysstr)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.chuchaidaysstr)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.chuchaidaysstr))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.chuchaidaysstr)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.chuchaidaysstr));
                        return;
                    }
                    params.put("travelDaysStr", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.chuchaidaysstr)).getContent());
                }
                LogUtils.logJson("", "" + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.date_travel)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.date_travel)))) {
                    // When the travel-date field is required, it is checked in three steps: both
                    // ends empty gives one toast, then only start empty, then only end empty. For
                    // example a pair of a start value and null triggers the end-time toast. When
                    // the field is not required, empty ends are sent as converted by nullToEmpty.
                    travelDates = attrsAdapter.getTimeRange();
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.date_travel))) && JsonUtils.isEmpty(travelDates[0]) && JsonUtils.isEmpty(travelDates[1])) {
                        showToast(getString(R.string.please_select_actual_travel_days));
                        return;
                    } else if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.date_travel))) && JsonUtils.isEmpty(travelDates[0])) {
                        showToast(getString(R.string.select_start_time_business));
                        return;
                    } else if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.date_travel))) && JsonUtils.isEmpty(travelDates[1])) {
                        showToast(getString(R.string.select_end_time_business));
                        return;
                    }
                    params.put("travelStartTime", StringDisplayUtil.nullToEmpty(travelDates[0]));
                    params.put("travelEndTime", StringDisplayUtil.nullToEmpty(travelDates[1]));
                }
                LogUtils.logJson("", "====实际出差地点: " + DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.actual_trip)));
                if ("YES".equals(DriverTaskUtils.getShowByDesc(attrs, getString(R.string.actual_trip)))) {
                    if ("YES".equals(DriverTaskUtils.getRequireByDesc(attrs, getString(R.string.actual_trip))) && TextUtils.isEmpty(DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.actual_trip)).getContent())) {
                        showToast(getString(R.string.inputplease) + getString(R.string.actual_trip));
                        return;
                    }
                    params.put("actualMile", DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.actual_trip)).getContent());
                }
                // The fee defaults to "0". When settleWithTimes is "YES", the fee and the
                // breakfast, lunch and dinner counts come from missMeal. Otherwise the fee is read
                // from the missed-meals attribute's content. An empty fee is sent as "0".
                String missMealFee = "0";
                if (missMeal != null) {
                    if ("YES".equals(missMeal.getSettleWithTimes())) {
                        missMealFee = missMeal.getMissMealFee();
                        params.put("missBreakfastCount", missMeal.getMissBreakfastNum() + "");
                        params.put("missLunchCount", missMeal.getMissLunchNum() + "");
                        params.put("missDinnerCount", missMeal.getMissDinnerNum() + "");

                    } else {
                        missMealFee = DriverTaskUtils.findAttrByDesc(this, attrsHashMap, getString(R.string.drivertask_missed_meals)).getContent();
                    }

                }
                params.put("missMealFee", JsonUtils.isEmpty(missMealFee) ? "0" : missMealFee);
                LogUtils.logJson("", "" + picRequired+""+imgIds.toString());
                // The photo check runs after all attribute checks, so a missing field is reported
                // before missing photos.
                if ("YES".equals(picRequired) && TextUtils.isEmpty(imgIds.toString())) {
                    showToast(getString(R.string.please_upload_image));
                    return;
                }
                params.put("driverHandWatchPicStr", imgIds.toString());
                // The remark is sent trimmed and only when the note is shown. A blank remark
                // blocks the submit only when noteValue is "YES".
                if("YES".equals(noteShow)){
                    if ("YES".equals(noteValue) && TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                        showToast(getString(R.string.drivertask_a_input_note));
                        return;
                    }
                    params.put("remark", remarkEdit.getText().toString().trim());
                }
            }

            // Location, signature paths and version are added whether or not the field block ran.
            // The coordinates are the LocationHelper static values at the moment of submit.
            params.put("endLng", "" + LocationHelper.longitude);
            params.put("endLat", "" + LocationHelper.latitude);
            params.put("driverHandSign", driverSignPath);
            params.put("useCarPersonHandSign", userSignPath);
            params.put("newVersion", "5");
            HttpRequestTask2 requestTask2 = new HttpRequestTask2(this, null);
            requestTask2.setMode(0);
            requestTask2.setCallback(this);
            requestTask2.execute(ApiUrls.mobileOrderCarEndUrl, params);

        } else {
            showToast(R.string.data_exception);
        }
    }

    /**
     * Requests storage permissions with request code 1 and toggles only inside onGranted. A denial
     * does nothing. When handWriteShown is true, the signature layout becomes visible, the arrow
     * icon changes, the flag becomes false and a scroll to the bottom is posted. Otherwise the
     * layout is hidden and the flag becomes true. The flag starts false, so the first permitted
     * call hides the layout.
     */
    private void toggleHandWriteArea() {
        PermissionHelper.requestPermissions2(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (handWriteShown) {
                    handWriteShown = false;
                    handWriteLayout.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
                    // Compound drawables need bounds before setCompoundDrawables, so they are set
                    // to the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    showHandWriteButton.setCompoundDrawables(null, null, drawable, null);
                    // The scroll is posted rather than run at once, so it happens after the newly
                    // visible layout has been measured.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    handWriteShown = true;
                    handWriteLayout.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    showHandWriteButton.setCompoundDrawables(null, null, drawable, null);
                }
            }

            @Override
            public void onDenied() {

            }
        });

    }

    private void clearDriverSign() {
        driverSignView.clear();
    }

    private void clearUserSign() {
        userSignView.clear();
    }

    /**
     * Builds the mileage explanation dialog from its layout. The dialog is stored in a field so
     * onDestroy can dismiss it if it is still open.
     */
    private void showTaskMileAlert() {
        View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
        taskMileDialog = CommonUtils.createDialog(this, view, 1f, 0f);
        TextView titleText = view.findViewById(R.id.title);
        titleText.setText(R.string.yewulicheng);
        titleText.getPaint().setFakeBoldText(true);
        TextView clickOk = view.findViewById(R.id.iv_clickOk);
        TextView contentText = view.findViewById(R.id.showcontent);
        contentText.setText(getString(R.string.yewulichengalert));
        clickOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskMileDialog.dismiss();;
            }
        });
    }

    /**
     * Sends each click to its handler by view id. The missed-meals branch opens the same screen as
     * onPosition, with request code 123.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            submitTask();
        } else if (id == R.id.showhandwrite) {
            toggleHandWriteArea();
        } else if (id == R.id.driverClear) {
            clearDriverSign();
        } else if (id == R.id.userpersonClear) {
            clearUserSign();
        } else if (id == R.id.iv_check) {
            showTaskMileAlert();
        } else if (id == R.id.missed_meals_tv) {
            Intent i = new Intent(this, MissedMealsFeeActivity.class);
            i.putExtra("missed_meals", new Gson().toJson(missMeal));
            startActivityForResult(i, 123);
        }
    }

    ;

    /**
     * Handles only request code 123 with RESULT_OK. It replaces missMeal with the returned JSON,
     * recomputes the fee with MealFeeCalculator.totalFee and passes the result to the adapter if
     * one exists. A cancelled result keeps the previous missMeal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                missMeal = JsonUtils.fromJson(data.getStringExtra("missed_meals"), DriverMissMeal.class);
                missMeal.setMissMealFee(MealFeeCalculator.totalFee(missMeal));
                if (attrsAdapter != null) {
                    attrsAdapter.setMissMeal(missMeal);
                }
            }
        }
    }

    /**
     * Shows the server message whatever the result. On success it releases both signature bitmaps,
     * reports completion, notifies the static listener and closes this activity and the activity
     * stack. Missing keys are handled the same way as in loadTaskDetail.
     */
    @Override
    public void onSubmitResult(Map<String, Object> mapResponse, Map<String, String> tag) {
        try {
            String result = mapResponse.get("result").toString();
            String msg = mapResponse.get("message").toString();
            showToast(msg);
            if ("success".equals(result)) {
                FileUtils.releaseBitmap(driverSignBitmap);
                FileUtils.releaseBitmap(userSignBitmap);
                // A caller that gave a position receives a broadcast carrying the order, position,
                // fuel data and meter reading. Without a position, EventBus subscribers receive a
                // ConfiemTaskEvent instead.
                if (position != -1) {
                    Intent fuelData = new Intent("com.obvoto.careasy.taskend.action");
                    fuelData.putExtra("", orderId);
                    fuelData.putExtra("position", position);
                    fuelData.putExtra("", fuelFeeAvailable);
                    fuelData.putExtra("", fuelFeeStr);
                    fuelData.putExtra("miles", meterReading);
                    // show_progress is false in debug mode and true otherwise.
                    if (CarEasyApplication.debugMode) {
                        fuelData.putExtra("show_progress", false);
                    } else {
                        fuelData.putExtra("show_progress", true);
                    }
                    sendBroadcast(fuelData);
                } else {
                    ConfiemTaskEvent confiemTaskEvent = new ConfiemTaskEvent();
                    EventBus.getDefault().post(confiemTaskEvent);
                }
                if (taskEndListener != null) {
                    taskEndListener.onSecondStep();
                }
                // In debug mode RentConfirmTaskActivity is launched after the finish calls, using
                // this finishing activity as the context.
                this.finish();
                ActivityStack.getInstance().finishAll();
                if (CarEasyApplication.debugMode) {
                    RentConfirmTaskActivity.launch(this, this.drivingTaskId);
                }
            }
        } catch (Exception e) {
            Log.e("RentDriverTaskEnd", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
    }

    /**
     * The row index is ignored. The current missMeal goes to MissedMealsFeeActivity as JSON, and
     * Gson writes the text null when missMeal is null.
     */
    @Override
    public void onPosition(int i) {
        Intent intent = new Intent(this, MissedMealsFeeActivity.class);
        intent.putExtra("missed_meals", new Gson().toJson(missMeal));
        startActivityForResult(intent, 123);
    }

    /**
     * Removes any pending scroll, recycles both signature bitmaps and dismisses the mileage
     * dialog. The static listener is cleared only when the activity is finishing, so an instance
     * recreated after a configuration change still has it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (driverSignBitmap != null) {
            driverSignBitmap.recycle();
            driverSignBitmap = null;
        }
        if (userSignBitmap != null) {
            userSignBitmap.recycle();
            userSignBitmap = null;
        }

        if(taskMileDialog != null){
            taskMileDialog.dismiss();
            taskMileDialog = null;
        }

        if (isFinishing() && taskEndListener != null) {
            taskEndListener = null;
        }
    }
}
