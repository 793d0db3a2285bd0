/*
 * Shows a bottom-anchored sheet of cancellation reasons read from a string array, keeps at most
 * one reason selected, and on confirm sends a cancel-use-car request. loadReasons must run before
 * show, because it stores the order id that submitCancellation sends and builds the list and its
 * adapter. The click listener and the submit loop share the same reasons list, whose chosen flags
 * hold the selection. A successful response is posted on the default EventBus as
 * GreenTravelCancleUseCarEvent and shown in a success dialog; any other response only shows a
 * toast, and only when a message is present.
 */
package com.obvoto.careasy.order.gw.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.gw.adapter.CancelReasonAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCancleUseCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelCarCancleReasonBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取消理由
 */

public class CancelReasonDialog extends ContentDialog implements View.OnClickListener {

    /**
     * Used for resources, the adapter, the request task and the dialogs; getContentWidth and the
     * success dialog cast it to Activity, so it must be an Activity.
     */
    private Context ownerContext;
    private LinearLayout contentLayout, titleLayout;

    private TextView cancelView, sureView;
    private NoScrollListView reasonListView;
    private CancelReasonAdapter adapter;
    /**
     * Shared with the adapter; each bean's chosen flag is the only record of which reason the user
     * picked.
     */
    private List<GreenTravelCarCancleReasonBean> reasons = new ArrayList<>();

    private String orderId;
    private String orderNo;

    /**
     * 绿色出行取消理由
     */
    CancelReasonDialog(Context context) {
        super(context, R.layout.order_car_easy_green_travel_dialog_cancle);
        ownerContext = context;

        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);

        cancelView = (TextView) findViewById(R.id.tv_cancle);
        sureView = (TextView) findViewById(R.id.tv_sure);

        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        reasonListView = (NoScrollListView) findViewById(R.id.lv_dicValue);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        init();
    }

    /**
     * Builds a white background whose 8-entry radii array has 10dp in the first four slots and
     * zero in the last four; in GradientDrawable's corner order (x/y pairs for top-left,
     * top-right, bottom-right, bottom-left) that rounds only the two top corners.
     */
    private void init() {
        float[] radii = new float[8];
        radii[0] = DensityUtils.dpToPx(ownerContext, 10.0F);
        radii[1] = DensityUtils.dpToPx(ownerContext, 10.0F);
        radii[2] = DensityUtils.dpToPx(ownerContext, 10.0F);
        radii[3] = DensityUtils.dpToPx(ownerContext, 10.0F);
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;
        GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackgroundRadii(GradientDrawable.RECTANGLE, ownerContext.getResources().getColor(R.color.white), radii, 0, ownerContext.getResources().getColor(R.color.white));
        if (contentLayout != null)
            contentLayout.setBackgroundDrawable(gradientDrawable);
    }

    public void loadReasons(String orderId, String orderNo) {
        this.orderId = orderId;
        this.orderNo = orderNo;

        // Beans are added to the existing list rather than replacing it; the first one starts
        // selected, so a remark is sent even if the user never taps a row.
        String[] array = ownerContext.getResources().getStringArray(R.array.green_travel_car_cancle_reason_list);
        for (int i = 0; i < array.length; i++) {
            String reason = array[i];
            GreenTravelCarCancleReasonBean bean = new GreenTravelCarCancleReasonBean();
            bean.setReason(reason);
            if (i == 0) {
                bean.setChoosed(true);
            } else {
                bean.setChoosed(false);
            }
            reasons.add(bean);
        }
        adapter = new CancelReasonAdapter(ownerContext, reasons);
        reasonListView.setAdapter(adapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the tapped item's flag and clears every other one, so at most one
                // reason is chosen. Example: with item 0 chosen, tapping item 2 leaves only 2
                // chosen; tapping 2 again leaves none, and submitCancellation then sends no remark
                // key.
                if (reasons != null && reasons.size() != 0) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (i == position) {
                            reasons.get(i).setChoosed(!reasons.get(i).isChoosed());
                        } else {
                            reasons.get(i).setChoosed(false);
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 对话框宽度取屏幕宽度
     */
    @Override
    protected int getContentWidth() {
        // Full screen width in pixels, taken from the owner Activity's default display.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ownerContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Closes the dialog, then posts orderId plus the first selected reason as remark.
     */
    private void submitCancellation() {
        // Dismissed before the request starts, so the sheet closes whether the call succeeds or
        // fails; the reasons keep their flags for a later show.
        dismiss();
        Map<String, String>params = new HashMap<>();
        params.put("orderId", orderId);
        // The first chosen bean supplies remark; if none is chosen, the request carries only
        // orderId.
        if (reasons != null && reasons.size() != 0) {
            for (int i = 0; i < reasons.size(); i++) {
                if (reasons.get(i).isChoosed()) {
                    params.put("remark", reasons.get(i).getReason());
                    break;
                }
            }
        }

        HttpRequestTask2 task = new HttpRequestTask2(ownerContext, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> map1) {
                // Only the exact result value "success" counts as success; message is shown either
                // way, in the success dialog or in a toast.
                String result = (String)map.get("result");
                String message = (String)map.get("message");
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    // Subscribers to GreenTravelCancleUseCarEvent on the default bus are told of
                    // the cancellation before the success dialog opens.
                    EventBus.getDefault().post(new GreenTravelCancleUseCarEvent());
                    CommonUtils.showSuccessMsgDialog((Activity) ownerContext, true, "" + message, true);
                } else {
                    if (!JsonUtils.isNullOrEmpty(message)) {
                        CommonUtils.showToast(ownerContext, "" + message);
                    }
                }
            }
        });
        task.execute(ApiUrls.cancelUseCarUrl, params);

    }


    @Override
    public void onClick(View view) {
        // One listener serves both buttons, so the view id picks the action: tv_cancle only
        // closes, and tv_sure submits.
        int id = view.getId();
        if (id == R.id.tv_cancle) {
            dismiss();

        } else if (id == R.id.tv_sure) {
            submitCancellation();
        }
    }
}
