/*
 * Collects a driver's end-of-task report and posts it to the order-car end URL: a trimmed reading
 * from a decimal field, comma-joined uploaded photo paths and the current coordinates. start packs
 * the position, task id, order number and order-car id into the intent, and onCreate reads them
 * back before initViews wires the views and click listeners. Tapping submit runs submit, which
 * also saves any drawn signature pads to files, and the server reply comes back in
 * postFormComplete. On success it broadcasts the finished task and closes the activity stack. The
 * captured signature bitmaps are recycled on success or in onDestroy.
 */
package com.obvoto.careasy.drivermissionmodule.rent.sidaodrivertask.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.helpers.ActivityStack;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.WritePaintView1;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机结束任务提交页
 */
public class RentSiDaoDriverTaskEndSubmitActivity extends BaseRentActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    /**
     * Reads result and message from the response, and shows the message as a toast whatever the
     * result. Only a result of "success" recycles both signature bitmaps, sends the sidaotaskend
     * broadcast, and finishes this activity and then everything on ActivityStack. If a key is
     * missing, toString throws, and the catch turns that into a data-exception toast instead of a
     * crash.
     */
    @Override
    public void postFormComplete(Map<String, Object> responseData, Map<String, String> errData) {
        try {
            String result = responseData.get("result").toString();
            showToast(responseData.get("message").toString());
            if ("success".equals(result)) {
                FileUtils.recycleBitmap(driverHandWriteBitmap);
                FileUtils.recycleBitmap(userHandWriteBitmap);
                // The broadcast carries back the same id and position that start put into this
                // activity's intent, under the same keys.
                Intent intent = new Intent("com.obvoto.careasy.sidaotaskend.action");
                intent.putExtra("id", taskId);
                intent.putExtra("position", position);
                sendBroadcast(intent);
                finish();
                ActivityStack.getInstance().finishAll();
            }
        } catch (Exception e) {
            Log.e("RentDriverTaskEnd", "postFormComplete: ", e);
            showToast(R.string.data_exception);
        }
    }

    /**
     * The caller's list position, or -1 when the extra is absent. It is only echoed back in the
     * success broadcast.
     */
    private int position;

    /**
     * Sent to the server as orderId, and sent in the success broadcast as id.
     */
    private String taskId;
    private String orderSn;
    private String orderCarId;

    private TextView handWriteToggleView;

    private LinearLayout handWriteLayout;

    private LinearLayout handWriteSwitchLayout;

    private WritePaintView1 driverHandWriteView;

    private WritePaintView1 userHandWriteView;

    private TextView driverClearView;

    private TextView userClearView;

    private ContainsEmojiEditText1 remarkEditText;

    /**
     * Its trimmed text is sent as endWatch. initViews attaches a decimal input filter to it.
     */
    private EditText stopwatchNumberEditText;

    private ImageSelector imageSelector;

    /**
     * The onGranted branches set it to true when hiding the signature panel and to false when
     * showing it.
     */
    private boolean handWriteHidden = false;

    /**
     * Only used to post the scroll to the bottom after the signature panel opens. onDestroy
     * empties its queue so that no post runs after teardown.
     */
    private Handler handler = new Handler();
    private ScrollView scrollView;
    /**
     * Assigned in submit only when the driver pad's getFlag is true. It stays null otherwise,
     * which the null checks in onDestroy allow for.
     */
    private Bitmap driverHandWriteBitmap;
    private String driverHandWritePath;
    private Bitmap userHandWriteBitmap;
    private String userHandWritePath;
    private String picFlag = "NO";

    /**
     * loadIntentExtras reads these back under the same keys, so a renamed key must change in both
     * places.
     */
    public static void start(Context context, int position, String taskId, String orderSn, String orderCarId) {
        Intent intent = new Intent(context, RentSiDaoDriverTaskEndSubmitActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("id", taskId);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("orderCarId", orderCarId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivermission_car_easy_rent_sidaodriver_task_end_submit);

        initTitle();
        // Extras are loaded before initViews registers the submit listener, so taskId and the
        // order fields are set before any submit can run.
        loadIntentExtras();
        initViews();
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.driver_task_finish_task));
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        taskId = intent.getStringExtra("id");
        orderSn = intent.getStringExtra("orderSn");
        orderCarId = intent.getStringExtra("orderCarId");
    }

    private void initViews() {
        // Binds the image picker to the photo grid. submit later asks it whether an upload is in
        // progress and reads its images.
        imageSelector = ImageSelector.create(this, (NoScrollGridView) findViewById(R.id.picgridview), 5, R.drawable.car_easy_photo_add_normal);
        remarkEditText = (ContainsEmojiEditText1) findViewById(R.id.remark);
        findViewById(R.id.tips_tv).setVisibility(View.GONE);

        ((BigButton) findViewById(R.id.submit)).setOnClickListener(this);

        handWriteSwitchLayout = (LinearLayout) findViewById(R.id.showHandWriteBySwitch);

        driverClearView = (TextView) findViewById(R.id.driverClear);
        userClearView = (TextView) findViewById(R.id.userpersonClear);

        scrollView = (ScrollView) findViewById(R.id.driverScrollView);
        handWriteToggleView = (TextView) findViewById(R.id.showhandwrite);
        handWriteLayout = (LinearLayout) findViewById(R.id.showhandwriteLayout);
        driverHandWriteView = (WritePaintView1) findViewById(R.id.driverhand_view);
        userHandWriteView = (WritePaintView1) findViewById(R.id.userpersonhand_view);
        stopwatchNumberEditText = (EditText) findViewById(R.id.current_stopwatch_number);
        stopwatchNumberEditText.setFilters(EditTextLimits.decimalInputFilter(stopwatchNumberEditText, 7, 2));
        handWriteToggleView.setOnClickListener(this);
        driverClearView.setOnClickListener(this);
        userClearView.setOnClickListener(this);

        if("YES".equals(CarEasyApplication.city)){
            handWriteSwitchLayout.setVisibility(View.GONE);
        } else {
            handWriteSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void submit() {
        // Returns with a toast while an upload is in progress, so the request never goes out with
        // a partial URL list.
        if (imageSelector.isUploading()) {

            CommonUtils.showToast(RentSiDaoDriverTaskEndSubmitActivity.this, getString(R.string.upload_not_finished));
            return;
        }
        ArrayList<SingleImage> images = imageSelector.getImages();
        // Joins uploaded paths with commas and no trailing separator. For example, paths a and b
        // give "a,b", and no images give an empty string.
        StringBuilder urls = new StringBuilder();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            urls.append(images.get(i).getUploadedPath());
            if (i < size - 1) {
                urls.append(",");
            }
        }

        // When getFlag is true, the pad's cached bitmap is kept in a field for later recycling and
        // saved as driverHandWriteImage. Otherwise the path becomes empty. The user pad below
        // follows the same rule.
        if (driverHandWriteView.getFlag()) {
            driverHandWriteBitmap = driverHandWriteView.getCachebBitmap();
            driverHandWritePath = FileUtils.saveBitmap(driverHandWriteBitmap, "driverHandWriteImage").getAbsolutePath();
        } else {
            driverHandWritePath = "";
        }
        if(userHandWriteView.getFlag()) {
            userHandWriteBitmap = userHandWriteView.getCachebBitmap();
            userHandWritePath = FileUtils.saveBitmap(userHandWriteBitmap, "userpersonHandWriteImage").getAbsolutePath();
        } else {
            userHandWritePath = "";
        }
        Map<String, String> params = new HashMap<>(12);

        params.put("orderId", taskId);
        params.put("orderSn", orderSn);
        params.put("orderCarId", orderCarId);

        LogUtils.logJson("zkml", "====图片: " + picFlag + " pic-->" + urls.toString());

        params.put("endWatchImg", urls.toString());
        // Coordinates are whatever LocationHelper's static fields hold at submit time, turned into
        // strings by concatenation.
        params.put("endLng", LocationHelper.longitude + "");
        params.put("endLat", LocationHelper.latitude + "");
        params.put("endWatch", stopwatchNumberEditText.getText().toString().trim());
        // Dialog mode and callback are set before execute. The reply arrives in postFormComplete.
        HttpRequestTask2 task = new HttpRequestTask2(RentSiDaoDriverTaskEndSubmitActivity.this, null);
        task.setDialogMode(0);
        task.setCallback(RentSiDaoDriverTaskEndSubmitActivity.this);
        task.execute(ApiUrls.bizTravelOrderCarEndUrl, params);
    }

    /**
     * The panel only toggles after the storage read and write permissions are granted; a denial
     * leaves everything unchanged. Each grant flips handWriteHidden, and because it starts false,
     * the first granted tap hides the panel and the second shows it again.
     */
    private void toggleHandWrite() {
        PermissionHelper.requestPermissions2(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (handWriteHidden) {
                    handWriteHidden = false;
                    handWriteLayout.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_combo_normal);
                    // setCompoundDrawables does not size the drawable itself, so its bounds are
                    // set first to the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    handWriteToggleView.setCompoundDrawables(null, null, drawable, null);
                    // Posted rather than run at once, so the scroll happens after the now-visible
                    // panel has been laid out and reaches the new bottom.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                } else {
                    handWriteHidden = true;
                    handWriteLayout.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.car_easy_list_control_down_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    handWriteToggleView.setCompoundDrawables(null, null, drawable, null);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void clearDriverHandWrite() {
        driverHandWriteView.clear();
    }

    private void clearUserHandWrite() {
        userHandWriteView.clear();
    }

    @Override
    public void onClick(View view) {

        // Routes by view id. The four ids are the ones whose listeners initViews registers.
        int i = view.getId();
        if (i == R.id.submit) {
            submit();
        } else if (i == R.id.showhandwrite) {
            toggleHandWrite();
        } else if (i == R.id.driverClear) {
            clearDriverHandWrite();
        } else if (i == R.id.userpersonClear) {
            clearUserHandWrite();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Bitmaps exist here only if submit captured a signature. Setting the fields to null stops
        // any later use of the recycled bitmaps.
        if (driverHandWriteBitmap != null) {
            driverHandWriteBitmap.recycle();//回收图片所占的内存
            driverHandWriteBitmap = null;
        }
        if (userHandWriteBitmap != null) {
            userHandWriteBitmap.recycle();//回收图片所占的内存
            userHandWriteBitmap = null;
        }
    }

}
