/*
 * Shows the form a driver fills in when ending a task, then submits it. start() stores a static
 * callback and launches the screen. onCreate sets the title, reads the order and task extras,
 * binds the views, then requests the end-of-task attribute list. That list's show and require
 * values decide which rows (stopwatch, road fee, parking fee, add-oil, photos, note, mileage)
 * appear and which must be filled. Submitting validates those rows and posts the inputs with the
 * image paths and location. On success onSubmitResult broadcasts the outcome, closes the task
 * screens and calls the stored callback, which onDestroy drops once the screen is finishing.
 */
package com.obvoto.careasy.drivermissionmodule.gongwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseGovActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean.GongwuDriverTaskAddAttrsBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.callback.StepCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.DriverTaskChecker;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： 驾驶员收车表格
 */
public class DriverTaskEndSubmitActivity extends BaseGovActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Caller-supplied index, read from the extras with -1 as the default when absent, and echoed
     * back unchanged in the success broadcast.
     */
    private int position;

    private String taskId;


    private String orderId;
    private String orderSn;

    /**
     * 停车费
     */
    private LinearLayout parkingFeeView;

    private View parkingFeeLineView;
    private View stopwatchLineView;
    private EditText parkingFeeEdit;
    private EditText transitFeeEdit;
    private EditText addOilFeeEdit;
    /**
     * Each row keeps a pair: the field ending in Value holds the require result and the one ending
     * in Flag holds the show result. Until the attribute request succeeds, every Flag is "YES" and
     * every require value is "", so a submit before loading treats all rows as shown but optional.
     */
    private String parkingFeeValue = "";
    private String parkingFeeFlag = "YES";

    //    额定方里数 出车表盘
    private LinearLayout stopwatchView;
    private EditText stopwatchEdit;

    /**
     * Stopwatch pair, following the same require/show pattern as the fees.
     */
    private String stopwatchValue2 = "";
    private String stopwatchFlag = "YES";

    private LinearLayout addOilView;
    private String addOilValue = "";
    private String addOilFlag = "YES";
    /**
     * stopwatchValue, addOilFilled and addOilAmount are filled in during submit and only read when
     * building the success broadcast.
     */
    private String stopwatchValue;
    private boolean addOilFilled = false;
    private String addOilAmount;


    /**
     * 过路费
     */
    private LinearLayout roadFeeView;

    private View roadFeeLineView;

    //    里程
    private LinearLayout taskMileView;
    private TextView taskMilesText;
    private View taskMileLineView;
    private ImageView checkImage;
    private Dialog mileDialog;
    private View addOilLineView;
    private ImageSelector photoSelector;
    private LinearLayout picView;
    private NoScrollGridView picGridView;
    private LinearLayout noteView;
    private ContainsEmojiEditText1 remarkEdit;

    private ScrollView scrollView;
    private LinearLayout nullView;
    /**
     * True when DriverTaskChecker reports no shown attributes; it switches the layout to the empty
     * view and makes submit skip every field check.
     */
    private boolean noTasks;
    private BigButton submitButton;
    /**
     * Show value for the mileage row; it only drives visibility and is never sent.
     */
    private String taskMileValue = "";
    private String transitFeeValue = "";
    private String transitFeeFlag = "YES";
    private String photoValue = "";
    private String photoFlag = "YES";
    private String noteValue = "";
    private String noteFlag = "YES";

    private List<GongwuDriverTaskAddAttrsBean> taskAttrs;
    /**
     * Static so the callback passed to start() reaches the instance the system creates. It is
     * shared by all instances, so a second start() replaces it, and it is cleared in onDestroy
     * once the screen is finishing.
     */
    private static StepCallback taskEndListener;

    /**
     * Entry point for callers: the listener is stored before startActivity so it is already set
     * when onCreate runs.
     */
    public static void start(
            Context c, int position, String orderId, String orderSn, String taskId,
            StepCallback listener) {
        Intent it = new Intent(c, DriverTaskEndSubmitActivity.class);
        it.putExtra("position", position);
        it.putExtra("", orderId);
        it.putExtra("orderSn", orderSn);
        it.putExtra("", taskId);
        taskEndListener = listener;
        c.startActivity(it);
    }

    /**
     * readIntentExtras must run before loadTaskData, which sends taskId. bindViews must also run
     * first, because the load callback writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_gov_driver_task_end_submit);

        showTaskFinishTip();

        readIntentExtras();
        bindViews();
        loadTaskData();
    }



    private void showTaskFinishTip() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.driver_task_finish_task));
    }


    private void readIntentExtras() {
        Intent it = getIntent();
        // Falls back to -1 when the caller did not put a position extra.
        position = it.getIntExtra("position", -1);
        orderId = it.getStringExtra("");
        orderSn = it.getStringExtra("orderSn");
        taskId = it.getStringExtra("");
    }

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.showScrollView);
        nullView = (LinearLayout) findViewById(R.id.showNullView);

        taskMileView = (LinearLayout) findViewById(R.id.showTaskMileView);
        taskMilesText = (TextView) findViewById(R.id.taskmiles);
        taskMileLineView = findViewById(R.id.showTaskMileLineView);
        checkImage = (ImageView) findViewById(R.id.iv_check);

        checkImage.setOnClickListener(this);

        //        额定方里数 出车表盘
        stopwatchView = (LinearLayout) findViewById(R.id.showMbView);
        stopwatchEdit = (EditText) findViewById(R.id.stopwatch_et);
        // The stopwatch filter takes 7 and 2 where the fee fields take 4 and 2, so it accepts a
        // different decimal range.
        stopwatchEdit.setFilters(EditTextLimits.decimalInputFilter(stopwatchEdit, 7, 2));
        stopwatchLineView = findViewById(R.id.showMbLineView);

        roadFeeView = (LinearLayout) findViewById(R.id.showRoadFeeView);
        transitFeeEdit = (EditText) findViewById(R.id.transit_fees);
        transitFeeEdit.setFilters(EditTextLimits.decimalInputFilter(transitFeeEdit, 4, 2));
        roadFeeLineView = findViewById(R.id.showRoadFeeLineView);

        parkingFeeView = (LinearLayout) findViewById(R.id.showStopFeeView);
        parkingFeeEdit = (EditText) findViewById(R.id.parking_fee);
        parkingFeeEdit.setFilters(EditTextLimits.decimalInputFilter(parkingFeeEdit, 4, 2));
        parkingFeeLineView = findViewById(R.id.showStopFeeLineView);

        addOilView = (LinearLayout) findViewById(R.id.showAddOilView);
        addOilFeeEdit = (EditText) findViewById(R.id.addoil_fee);
        addOilFeeEdit.setFilters(EditTextLimits.decimalInputFilter(addOilFeeEdit, 4, 2));
        addOilLineView = findViewById(R.id.showAddOilLineView);

        picView = (LinearLayout) findViewById(R.id.showPicView);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridview);
        // Tracks the chosen images and their uploads. Submit reads isUploading and the uploaded
        // paths from it.
        photoSelector = ImageSelector.create(this, picGridView, 10,
                R.mipmap.car_easy_photo_add_normal);

        noteView = (LinearLayout) findViewById(R.id.showNoteView);
        remarkEdit = (ContainsEmojiEditText1) findViewById(R.id.remark);

        // The tips text is always hidden on this screen.
        View tipsTv = findViewById(R.id.tips_tv);
        tipsTv.setVisibility(View.GONE);
        submitButton = (BigButton) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }


    /**
     * Asks the server for the BY_END attribute set of this task. The anonymous callback then sets
     * the mileage text, picks the filled or empty layout, and applies each row's visibility.
     */
    private void loadTaskData() {
        Map<String, String> params = new HashMap<>(12);
        params.put("type", "BY_END");
        params.put("", taskId);

        HttpRequestTask2 loadShouCheTask = new HttpRequestTask2(this, null);
        loadShouCheTask.setRequestType(0);
        loadShouCheTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onSubmitResult(Map<String, Object> result, Map<String, String> errorMap) {
                try {
                    // A missing result or message key returns null, and calling toString on it
                    // throws into the catch below, which shows the data-exception toast.
                    String flag = result.get("result").toString();
                    result.get("message").toString();
                    if ("success".equals(flag)) {
                        Map<String, String> model = JsonUtils.jsonToMap(result.get("model").toString());

                        // An empty, absent or literal "null" mile shows "0" plus the kilometre
                        // unit. For example, "12.5" shows as "12.5" followed by the same unit.
                        String miles = model.get("mile");
                        if (TextUtils.isEmpty(miles) || "null".equals(miles)) {
                            taskMilesText.setText("0" + getString(R.string.small_kilometer));
                        } else {
                            taskMilesText.setText(miles + getString(R.string.small_kilometer));
                        }

                        // The attribute list arrives as a JSON string inside the model map and is
                        // parsed through a Gson TypeToken into bean objects.
                        String taskAttrsStr = model.get("").toString();
                        TypeToken<List<GongwuDriverTaskAddAttrsBean>> responseType = new TypeToken<List<GongwuDriverTaskAddAttrsBean>>() {
                        };
                        taskAttrs = JsonUtils.fromJson(taskAttrsStr, responseType);

                        noTasks = DriverTaskChecker.noneShown(taskAttrs);

                        // The empty case swaps in the null view and relabels the button; the same
                        // submit handler still runs, sending only the base parameters.
                        if (noTasks) {
                            //隐藏需要填写的表格 显示不需要填写的表格  button改为确定
                            scrollView.setVisibility(View.GONE);
                            nullView.setVisibility(View.VISIBLE);
                            submitButton.setText(R.string.sure);
                        } else {
                            //隐藏不需要填写的表格，显示需要填写的表格
                            scrollView.setVisibility(View.VISIBLE);
                            nullView.setVisibility(View.GONE);
                            //button改为提交
                            submitButton.setText(R.string.submitnow);
                        }


                        //车辆收队 里程表显示不显示
                        taskMileValue = DriverTaskChecker.getShow(taskAttrs
                                , getString(R.string.drivertask_taskmile));
                        // The mileage row and its divider show whenever the show value is
                        // non-empty.
                        if (!JsonUtils.isEqual(taskMileValue, "")) {
                            taskMileView.setVisibility(View.VISIBLE);
                            taskMileLineView.setVisibility(View.VISIBLE);
                        } else {
                            taskMileView.setVisibility(View.GONE);
                            taskMileLineView.setVisibility(View.GONE);
                        }
                        //显示不显示 和是否必填
                        transitFeeValue = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.drivertask_roadfee));
                        transitFeeFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.drivertask_roadfee));
                        if ("".equals(transitFeeFlag)) {
                            roadFeeView.setVisibility(View.GONE);
                            roadFeeLineView.setVisibility(View.GONE);
                        } else {
                            roadFeeView.setVisibility(View.VISIBLE);
                            roadFeeLineView.setVisibility(View.VISIBLE);
                        }
                        //显示不显示 和是否必填
                        parkingFeeValue = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.driver_task_a_parking_fee));
                        parkingFeeFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.driver_task_a_parking_fee));
                        if ("".equals(parkingFeeFlag)) {
                            parkingFeeView.setVisibility(View.GONE);
                            parkingFeeLineView.setVisibility(View.GONE);
                        } else {
                            parkingFeeView.setVisibility(View.VISIBLE);
                            parkingFeeLineView.setVisibility(View.VISIBLE);
                        }
                        //结束 出车表盘 显示不显示 和是否必填
                        stopwatchValue2 = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.carmabiaoshustr));
                        stopwatchFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.carmabiaoshustr));
                        if ("".equals(stopwatchFlag)) {
                            stopwatchView.setVisibility(View.GONE);
                            stopwatchLineView.setVisibility(View.GONE);
                        } else {
                            stopwatchView.setVisibility(View.VISIBLE);
                            stopwatchLineView.setVisibility(View.VISIBLE);
                        }
                        //加油金额， 显示不显示 和是否必填
                        addOilValue = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.drivertask_addoil));
                        addOilFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.drivertask_addoil));
                        if ("".equals(addOilFlag)) {
                            addOilView.setVisibility(View.GONE);
                            addOilLineView.setVisibility(View.GONE);
                        } else {
                            addOilView.setVisibility(View.VISIBLE);
                            addOilLineView.setVisibility(View.VISIBLE);
                        }
                        //上传照片必填不必填，显示不显示 和是否必填
                        photoValue = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.shangchuantupic));
                        photoFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.shangchuantupic));
                        // The photo and note rows have no divider line, so only the container is
                        // toggled.
                        if ("".equals(photoFlag)) {
                            picView.setVisibility(View.GONE);
                        } else {
                            picView.setVisibility(View.VISIBLE);
                        }
                        //备注必填不必填，显示不显示 和是否必填
                        noteValue = DriverTaskChecker.getRequire(taskAttrs, getString(R.string.driver_task_a_note));
                        noteFlag = DriverTaskChecker.getShow(taskAttrs, getString(R.string.driver_task_a_note));
                        if ("".equals(noteFlag)) {
                            noteView.setVisibility(View.GONE);
                        } else {
                            noteView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("DriverTaskEndSubmitActi", "postFormComplete: ", e);
                    showToast(R.string.data_exception);
                }
            }
        });
        loadShouCheTask.execute(ApiUrls.taskConfirmListUrl, params);
    }

    /**
     * Builds a fresh dialog on every tap and keeps the latest one in mileDialog so onDestroy can
     * dismiss it. The OK button dismisses whichever dialog that field holds at the time of the
     * click.
     */
    private void showMileAlert() {
        View view = View.inflate(this, R.layout.car_easy_rent_jiaoche_taskmilealert_item, null);
        mileDialog = CommonUtils.showSizedDialog(this, view, 1.0F, 0.0F);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.yewulicheng);
        title.getPaint().setFakeBoldText(true);
        TextView okBtn = (TextView) view.findViewById(R.id.iv_clickOk);
        TextView content = (TextView) view.findViewById(R.id.showcontent);
        content.setText(getString(R.string.yewulichengalert));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mileDialog.dismiss();

            }
        });


    }

    @Override
    public void onClick(View view) {
        // One listener serves both the submit button and the mileage info icon.
        int id = view.getId();
        if (id == R.id.submit) {
            // Blocks submit while an upload is running, so the joined paths below include every
            // selected image.
            if (photoSelector.isUploading()) {
                CommonUtils.showToast(DriverTaskEndSubmitActivity.this, getString(R.string.upload_not_finished));
                return;
            }

            // Joins the uploaded paths with "|". Three images a, b, c give "a|b|c"; no images give
            // "", which fails a required photo check.
            ArrayList<SingleImage> picList = photoSelector.getSelectedImages();
            StringBuilder picStr = new StringBuilder();
            int size = picList.size();
            for (int i = 0; i < size; i++) {
                picStr.append(picList.get(i).getUploadedPath());
                if (i < size - 1) {
                    picStr.append("|");
                }
            }

            // Base parameters are sent on every submit, including the empty-attribute case.
            Map<String, String> params = new HashMap<>(15);
            params.put("orderId", orderId);
            params.put("orderSn", orderSn);
            params.put("", taskId);
            // Coordinates are read from LocationHelper's static fields at the moment of submit and
            // turned into strings by concatenation.
            params.put("endLng", "" + LocationHelper.longitude);
            params.put("endLat", "" + LocationHelper.latitude);
            params.put("newVersion", "2");

            // With no shown attributes, validation and field parameters are skipped entirely.
            if (!noTasks) {
                // Each row is handled in screen order. A shown, required row with blank trimmed
                // input shows its toast and returns before any request is made, so only the first
                // missing field is reported.
                if ("YES".equals(stopwatchFlag)) {
                    if ("YES".equals(stopwatchValue2) && TextUtils.isEmpty(stopwatchEdit.getText().toString().trim())) {
                        showToast(getString(R.string.edit_oil_stopwatch_un));
                        return;
                    }
                    params.put("nowWatch", stopwatchEdit.getText().toString().trim());
                }

                if ("YES".equals(transitFeeFlag)) {
                    if ("YES".equals(transitFeeValue) && TextUtils.isEmpty(transitFeeEdit.getText().toString().trim())) {
                        showToast(getString(R.string.driver_task_a_input_transit_fees));
                        return;
                    }
                    params.put("", transitFeeEdit.getText().toString().trim());
                }
                if ("YES".equals(parkingFeeFlag)) {
                    if ("YES".equals(parkingFeeValue) && TextUtils.isEmpty(parkingFeeEdit.getText().toString().trim())) {
                        showToast(getString(R.string.driver_task_a_input_parking_fee));
                        return;
                    }
                    params.put("", parkingFeeEdit.getText().toString().trim());
                }
                if ("YES".equals(addOilFlag)) {
                    if ("YES".equals(addOilValue) && TextUtils.isEmpty(addOilFeeEdit.getText().toString().trim())) {
                        showToast(getString(R.string.drivertask_inputaddoil));
                        return;
                    }
                    params.put("", addOilFeeEdit.getText().toString().trim());
                }

                // This add-oil state is taken from the edit text whether or not the add-oil row is
                // shown. The stopwatch reading is captured only when an amount is present;
                // otherwise stopwatchValue keeps its earlier value, which is null on the first
                // submit.
                if (JsonUtils.isEmpty(addOilFeeEdit.getText().toString())) {
                    addOilFilled = false;
                } else {
                    addOilFilled = true;
                    addOilAmount = addOilFeeEdit.getText().toString().trim();
                    stopwatchValue = stopwatchEdit.getText().toString().trim();
                }

                // A required photo row rejects an empty path string. A shown row sends the joined
                // paths, even when empty, under nowWatchPic.
                if ("YES".equals(photoFlag)) {
                    if ("YES".equals(photoValue) && TextUtils.isEmpty(picStr.toString())) {
                        showToast(getString(R.string.please_upload_image));
                        return;
                    }
                    params.put("nowWatchPic", picStr.toString());
                }
                if ("YES".equals(noteFlag)) {
                    if ("YES".equals(noteValue) && TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                        showToast(getString(R.string.drivertask_a_input_note));
                        return;
                    }
                    params.put("remark", remarkEdit.getText().toString().trim());
                }
            }

            // Posts the collected parameters; this activity receives the reply in onSubmitResult.
            HttpRequestTask2 submitResultTask = new HttpRequestTask2(this, null);
            submitResultTask.setRequestType(0);
            submitResultTask.setCallback(this);

            submitResultTask.execute(ApiUrls.orderCarEndUrl, params);
        }

        else if (id == R.id.iv_check) {
            showMileAlert();
        }
    }

    /**
     * The server message is shown on both success and failure; only success broadcasts and closes
     * the screens.
     */
    @Override
    public void onSubmitResult(Map<String, Object> result, Map<String, String> errorMap) {
        try {
            String flag = result.get("result").toString();
            String message = result.get("message").toString();
            showToast(message);

            if ("success".equals(flag)) {
                // The broadcast carries the order, the caller's position, the add-oil state and
                // the captured stopwatch reading as miles for receivers of this action.
                Intent intent = new Intent("com.obvoto.careasy.taskend.action");
                intent.putExtra("", orderId);
                intent.putExtra("position", position);
                intent.putExtra("", addOilFilled);
                intent.putExtra("", addOilAmount);
                intent.putExtra("miles", stopwatchValue);
                sendBroadcast(intent);
                // finish only schedules destruction, so onDestroy has not yet cleared the static
                // listener when it is checked below. The null check covers callers that passed no
                // listener.
                finish();
                ActivityStack.getInstance().finishAll();
                if (taskEndListener != null) {
                    taskEndListener.onSecondStep();
                }
            }
        } catch (Exception e) {
            Log.e("DriverTaskEndSubmitActi", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open mileage dialog so its window is not left attached to a destroyed
        // activity.
        if (mileDialog != null) {
            mileDialog.dismiss();
            mileDialog = null;
        }

        // Cleared only when the screen is really finishing. A recreation, for example on rotation,
        // keeps the listener for the new instance.
        if (isFinishing() && taskEndListener != null) {
            taskEndListener = null;
        }
        super.onDestroy();
    }

}
