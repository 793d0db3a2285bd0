/*
 * Asks the user to confirm cancelling one order, identified by the businessId given to the
 * constructor. Confirming posts a cancel request carrying the stored user id and name, and the
 * server's message is toasted. Only a "success" result closes the dialog and then tells the
 * optional listener. Choosing cancel just dismisses it.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.refueling.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    private String businessId;
    /**
     * The context given to the constructor, used for the request task; getContext() may return a
     * themed wrapper of it.
     */
    private Context context;
    private OnCancelSuccessListener listener;

    public interface OnCancelSuccessListener {
        void onCancelSuccess(String businessId);
    }

    public CancelOrderDialog(Context context, String businessId) {
        super(context);
        this.businessId = businessId;
        this.context = context;
    }

    public void setListener(OnCancelSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        int resLayout = R.layout.car_easy_common_title_dialog;
        setContentView(resLayout);
        // Neither back nor an outside tap closes it, so it closes only through its cancel button
        // or a successful cancel request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager m = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_background);
        // Width is the full display width less 64dp, which leaves 32dp on each side when centred.
        // Example: a 1080px display at density 3 gives 1080 - 192 = 888px.
        p.width = (int) (d.getWidth() * 1.0F);
        p.width = p.width - DensityUtils.dp2px(this.getContext(), 64.0F);
        dialogWindow.setAttributes(p);
        this.initViews();
    }

    /**
     * Reuses the common title dialog layout, overriding its title, its content and the OK button
     * text.
     */
    private void initViews() {
        ((TextView) this.findViewById(R.id.tv_title)).setText(R.string.refueling_order_cancel_title);
        ((TextView) this.findViewById(R.id.tv_content)).setText(R.string.refueling_order_cancel_content);
        ((TextView) this.findViewById(R.id.bt_cancle)).setOnClickListener(this);
        TextView tvOk = (TextView) this.findViewById(R.id.bt_sure);
        tvOk.setText(R.string.dialog_ok);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids come from the shared layout, and a click on any other view is ignored.
        if (view.getId() == R.id.bt_cancle) {
            dismiss();
        } else if (view.getId() == R.id.bt_sure) {
            submitCancel();
        }
    }

    private void submitCancel() {
        // Missing preference entries are sent as empty strings.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        String userId = sp.getString("userid", "");
        String applyUserRealName = sp.getString("applyUserRealName", "");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("addUserId", userId);
        paramMap.put("addRealName", applyUserRealName);
        paramMap.put("businessId", businessId);
        paramMap.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(context, null);
        task.setMode(0);
        task.setOnGetCompleteListener(new HttpRequestTask.OnGetCompleteListener() {
            @Override
            public void reqGetComplete(Map<String, Object> success) {
                // A missing key or other exception in the response shows the data-exception toast
                // and leaves the dialog open.
                try {
                    // A result other than "success" keeps the dialog open after the toast, so the
                    // user can try again or cancel.
                    String result = success.get("result").toString();
                    String msg = success.get("message").toString();
                    CommonUtils.showToast(getContext(), msg);
                    if ("success".equals(result)) {
                        // Dismissed before the listener runs, so the listener sees the dialog
                        // already closed. The listener is optional and may be null.
                        dismiss();
                        if (listener != null) {
                            listener.onCancelSuccess(businessId);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(getContext(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.oilCheckCancelOrderUrl, paramMap);
    }
}
