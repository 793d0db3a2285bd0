/*
 * Confirms recording a refueling for a car order. When the dialog is created it requests the
 * driver task info for orderCarId, and the confirm button then starts the oil apply flow with
 * fields from the loaded order car data. The request callback fills taskInfo, which onClick reads;
 * if the load has not succeeded when confirm is tapped, the dialog just closes. Like the other
 * dialog, it uses the shared common layout, ignores back presses and outside taps, and takes its
 * width from the display.
 */
package com.obvoto.careasy.drivermissionmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.OilApplyUtils;
import com.obvoto.careasy.drivermissionmodule.api.DriverTaskUrls;
import com.obvoto.careasy.drivermissionmodule.gongwu.bean.TaskInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 对话框
 */
public class RecordConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private String content;
    private String title;
    /**
     * 用车单号
     */
    private String orderCarId;
    /**
     * recordId is passed unchanged to the oil apply flow, and orderCarId is passed there too after
     * keying the task info request.
     */
    private String recordId;
    private String hint;
    private String subtitle;

    /**
     * Chooses the request type: true sends type 0, false sends type 2.
     */
    private boolean isGet;

    /**
     * Null until a successful response is parsed; onClick checks it before use.
     */
    TaskInfoBean taskInfo;

    public RecordConfirmDialog(Context context,String title, String content, boolean isGet,String subtitle,String hint,String recordId,String orderCarId) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.isGet = isGet;
        this.subtitle = subtitle;
        this.hint = hint;
        this.recordId = recordId;
        this.orderCarId = orderCarId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_easy_common_dialog);

        setCancelable(false);// 点击返回键是否取消dialog
        setCanceledOnTouchOutside(false);// 点击外部是否取消dialog
        WindowManager manage = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display disp = manage.getDefaultDisplay();// 获得手机的宽度和高度
        Window dialogwindow = getWindow();

        dialogwindow.setWindowAnimations(R.style.AnimationFade);// 添加动画

        WindowManager.LayoutParams p = dialogwindow.getAttributes(); // 获取对话框当前的参数值

        dialogwindow.setGravity(Gravity.CENTER);
        dialogwindow.setBackgroundDrawableResource(R.drawable.dialog_background);

        p.width = (int) (disp.getWidth() * 1.0f) - DensityUtils.dip2px(this.getContext(), 64.0f);// 宽度为屏幕宽度减去64dp

        dialogwindow.setAttributes(p);

        initViews();
        // Loading starts after the views exist; the callback doesn't touch them and only fills
        // taskInfo or shows a toast.
        loadTaskInfo();

    }

    /**
     * 初始化界面控件
     */
    private void initViews() {

        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        tv_content.setText(R.string.drivermission_recorde_refuling_order);


        TextView bt_cancle = (TextView) findViewById(R.id.bt_cancle);
        bt_cancle.setText(R.string.drivermission_recorde_cancel);
        bt_cancle.setOnClickListener(this);
        TextView bt_sure = (TextView) findViewById(R.id.bt_sure);
        bt_sure.setText(R.string.drivermission_recorde_confirm);
        bt_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_cancle) {
            dismiss();
        } else if (view.getId() == R.id.bt_sure) {
            // Both taskInfo and its OrderCarVO must be present; otherwise confirm closes the
            // dialog without starting oil apply.
            if (taskInfo != null && taskInfo.getOrderCarVO() != null){
                OilApplyUtils.startOilApply(context,taskInfo.getOrderCarVO().getAddOilFee(),taskInfo.getOrderCarVO().getEndWatch(),taskInfo.getOrderCarVO().getEndTime(),
                        taskInfo.getOrderCarVO().getCarNo(),taskInfo.getOrderCarVO().getCarId(),recordId,orderCarId);
            }
            dismiss();
        }
    }

    private void loadTaskInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("orderCarId", orderCarId);

        // A new request object is built on each call, and loadTaskInfo runs once per onCreate.
        HttpRequestTask2 request = new HttpRequestTask2(context, null);
        request.setRequestType(isGet ? 0 : 2);
        request.setOnResultListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // A response that arrives after the dialog was dismissed is dropped, so a closed
                // dialog gets no toast and no state change.
                if (!isShowing()) {
                    return;
                }
                try {
                    // A missing result, model or message key makes toString throw. The catch below
                    // turns that into the generic data error toast.
                    if ("success".equals(result.get("result").toString())) {
                        String model = result.get("model").toString();
                        // The model value is parsed as JSON into TaskInfoBean; a parse failure
                        // also reaches the catch and leaves taskInfo as it was.
                        taskInfo = new Gson().fromJson(model, TaskInfoBean.class);

                    } else {
                        String message = result.get("message").toString();
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }

            }
        });
        // 按接口版本选择请求地址
        if (!CommonUtils.isNewApi()) {
            request.execute(DriverTaskUrls.findTaskInfoUrl, params);
        } else {
            request.execute(DriverTaskUrls.findTaskInfoV2Url, params);
        }
    }
}
