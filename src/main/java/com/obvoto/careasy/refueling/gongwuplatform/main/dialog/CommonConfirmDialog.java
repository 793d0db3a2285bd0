/*
 * Shows a centered confirmation dialog whose text comes from a string resource, and on confirm
 * posts the business id to the check-back-to-car-center endpoint. Cancel dismisses the dialog at
 * once and calls the listener's onCancel. Confirm does not dismiss; it waits for the server reply.
 * A "success" result dismisses and reports onResult(id, true), while any other result or an
 * unreadable reply keeps the dialog open and reports false. The listener is optional and is
 * null-checked before every call.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class CommonConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * The message is resolved here, so res must be a valid string resource for the given context.
     */
    public CommonConfirmDialog(Context context, String bussinessId, int res) {

        super(context);
        this.context = context;
        this.bussinessId = bussinessId;
        message = this.context.getString(res);

    }

    /**
     * The listener is read only when a button is tapped or a reply arrives, so it can be set
     * before or after show().
     */
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private Context context;
    private String bussinessId;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.car_easy_common_dialog);
        // The Back key and outside touches cannot close the dialog, so the buttons and a success
        // reply are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Window window = getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(com.obvoto.careasy.R.style.AnimationFade);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.CENTER);
        // 设置窗口背景
        window.setBackgroundDrawableResource(R.drawable.dialog_background);


        // Leaves a 32dp margin on each side. If dpToPx converts at density 3.0, 64dp is 192px, so
        // a 1080px-wide screen gives 888px.
        lp.width = (int) (1.0 * display.getWidth()) - DensityUtils.dpToPx(getContext(), 64);
        window.setAttributes(lp);

        // This must follow setContentView, because findViewById searches the inflated layout.
        initViews();
    }

    private void initViews() {

        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.bt_cancle).setOnClickListener(this);
        TextView sure = (TextView) findViewById(R.id.bt_sure);

        // The confirm label is always replaced with dialog_ok, whatever the layout declares.
        sure.setText(R.string.dialog_ok);
        sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_cancle) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view.getId() == R.id.bt_sure) {

            // The dialog stays open during the request, so after a failed reply the user can try
            // again or cancel.
            submit();
        }
    }

    private void submit() {

        Map<String, String> p = new HashMap<>();
        p.put("bussinessId", bussinessId);
        p.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {

                try {

                    // A missing "result" or "message" key throws here, and the catch shows the
                    // data-exception toast and reports it to the listener as an unconfirmed result.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    CommonUtils.showToast(getContext(), message);
                    // Only the exact string "success" counts as confirmed; any other value reports
                    // false and leaves the dialog open.
                    if ("success".equals(result)) {
                        dismiss();
                        if (listener != null) {
                            listener.onResult(bussinessId, true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(bussinessId, false);
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.showToastRes(getContext(), R.string.data_exception);
                    if (listener != null) {
                        listener.onResult(bussinessId, false);
                    }
                }
            }
        });

        task.execute(ApiUrls.oilCheckBackToCarCenterUrl, p);

    }

    /**
     * onResult gets back the same business id that was passed to the constructor.
     */
    public interface ConfirmListener {

        void onResult(String bussinessId, boolean confirmed);

        void onCancel();

    }
}
