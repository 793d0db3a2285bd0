/*
 * Shows or hides a slide-down back-to-field bar for the driver and records the task mode the
 * server reports. initViews must run first: it binds the bar, the head layout and the button, and
 * measures the bar's height for the slide animations. requestStatus fetches the server state.
 * postFormComplete then swaps the head layout and the bar, and writes appMode and mode on
 * CarEasyApplication, which getStatusFlag reads back. A tap on the button sends a finish request
 * whose own callback slides the bar away and restores the head layout.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

/**
 * 司机版“返岗”功能相关控制方法
 */
public class BackToFieldController implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private Context context;
    /**
     * Measured height of backLayout in pixels, used as the slide distance; it stays 0 until the
     * runnable posted in initViews has run.
     */
    private int layoutHeight;
    private RelativeLayout backLayout;
    private TextView backButton;
    private RelativeLayout headLayout;

    /**
     * Must be called before requestStatus; the context is kept for the HTTP tasks, toasts and
     * string lookups.
     */
    public void initViews(Context context, View view) {
        this.context = context;

        backLayout = view.findViewById(R.id.back_to_the_field_relative_layout);
        headLayout = view.findViewById(R.id.car_easy_rent_head_layout);
        backButton = view.findViewById(R.id.back_to_the_field);

        // Posting defers the read until after the layout pass, when getMeasuredHeight returns the
        // real size; the bar is measured while visible and only then set to GONE, so it starts
        // hidden.
        backLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutHeight = backLayout.getMeasuredHeight();
                backLayout.setVisibility(View.GONE);
            }
        });

        // Raises the button so it draws above neighbouring views with a shadow; through ViewCompat
        // the call does nothing on platform versions without elevation.
        ViewCompat.setElevation(backButton, 24f);

        backButton.setOnClickListener(this);
    }

    public void requestStatus() {
        // Only backLayout and backButton are checked; headLayout is used without a check by the
        // response handler.
        if (backLayout == null || backButton == null) {
            Log.e("DriverVersionBackToTheF", "requestStatus: 请先初始化内容");
            return;
        }

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        // This controller is the callback, so the response goes to its postFormComplete override
        // below.
        httpRequestTask.setRequestMode(2);
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.showGoBackButtonUrl);
    }

    public String getStatusFlag() {
        // Holds YES for the three- and four-step modes and NO for any other mode, as set in
        // postFormComplete; before any response is parsed it holds whatever the application last
        // stored.
        return CarEasyApplication.mode; // YES,用到时只判断是YES还是NO
    }

    @Override
    public void onClick(View v) {
        // Every tap on the bound button sends a new finish request.
        submitFinish();
    }

    private void submitFinish() {
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestMode(0);

        // An anonymous callback keeps this response out of the status handler below.
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> resultMap, Map<String, String> headMap) {
                try {
                    // A missing result or message key throws a NullPointerException, which lands
                    // in the catch and shows the generic data error; the head layout is then left
                    // as it was.
                    if ("success".equals(resultMap.get("result").toString())) {
                        CommonUtils.showToast(context, context.getString(R.string.driver_task_a_do_success));
                        // On success the bar slides up and away and the head layout is shown
                        // again; on failure only the head layout is restored and the bar stays
                        // where it is.
                        slideOutBackLayer();
                        headLayout.setVisibility(View.VISIBLE);
                    } else {
                        CommonUtils.showToast(context, resultMap.get("message").toString());
                        headLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("DriverVersionBackToTheF", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });

        httpRequestTask.execute(ApiUrls.waitCheckOrderCarUrl);
    }

    @Override
    public void postFormComplete(Map<String, Object> resultMap, Map<String, String> headMap) {
        try {
            // The model entry is a JSON string parsed into a map. A missing model, showButton or
            // driverTaskMode key throws and falls to the catch, and a failure before the mode
            // block leaves appMode and mode unchanged.
            Map dataMap = JsonUtils.jsonToMap(resultMap.get("model").toString());
            // 控制“返回”按钮显示
            if ("true".equals(dataMap.get("showButton").toString())) {
                headLayout.setVisibility(View.GONE);
                // Skipping the slide when the bar is already visible keeps repeated status
                // responses from replaying the animation.
                if (backLayout.getVisibility() != View.VISIBLE) {
                    slideInBackLayer();
                }
            } else {
                headLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                if (backLayout.getVisibility() == View.VISIBLE) {
                    slideOutBackLayer();
                }
            }

            // Example: FOUR_STEP_MODE sets appMode to FOUR_STEP_MODE and mode to YES; an unknown
            // value such as EASY, or an empty string, falls to the last branch, EASY_MODE with NO.
            String driverTaskMode = dataMap.get("driverTaskMode").toString();
            if ("FOUR_STEP_MODE".equals(driverTaskMode)) {
                CarEasyApplication.appMode = "FOUR_STEP_MODE";
                CarEasyApplication.mode = "YES";
            } else if ("THREE_STEP_MODE".equals(driverTaskMode)) {
                CarEasyApplication.appMode = "THREE_STEP_MODE";
                CarEasyApplication.mode = "YES";
            } else {
                CarEasyApplication.appMode = "EASY_MODE";
                CarEasyApplication.mode = "NO";
            }
        } catch (Exception e) {
            Log.e("DriverVersionBackToTheF", "postFormComplete: ", e);
            CommonUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 滑入“返岗”布局
     */
    private void slideInBackLayer() {
        // Example: with layoutHeight 120 the bar starts 120 px above its place and moves down to 0
        // over 500 ms.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(backLayout, "translationY", -layoutHeight, 0f);

        translationYAnimator.setDuration(500);
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The bar is GONE before the slide, so it is made visible as the animation starts.
                backLayout.setVisibility(View.VISIBLE);
            }

        });
        translationYAnimator.start();
    }

    /**
     * 滑出“返岗”布局
     */
    private void slideOutBackLayer() {
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(backLayout, "translationY", 0f, -layoutHeight);

        translationYAnimator.setDuration(500);
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Forced visible at the start so the slide-out can be seen whatever the bar's
                // state was.
                backLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // After moving off by its own height the bar is set to GONE, so it no longer takes
                // space or clicks; translationY stays at -layoutHeight until slideInBackLayer
                // animates it back.
                backLayout.setVisibility(View.GONE);
            }
        });
        translationYAnimator.start();
    }
}
