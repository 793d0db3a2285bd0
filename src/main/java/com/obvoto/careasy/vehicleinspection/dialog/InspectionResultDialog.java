/*
 * Shows a modal, non-cancelable dialog that summarises one inspection result and, on confirm,
 * posts that result to the server. onCreate sizes and styles the window, then bindContent fills
 * the title, message and buttons from the InspectionResultBean passed to the constructor. The
 * confirm button runs submitResult, which copies the bean's fields into a request map and sends it
 * with HttpRequestTask2. Only a reply whose result is "success" closes the dialog and notifies the
 * OnResultSavedListener. The cancel button just dismisses the dialog without sending anything.
 */
package com.obvoto.careasy.vehicleinspection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.vehicleinspection.R;
import com.obvoto.careasy.vehicleinspection.api.ApiUrls;
import com.obvoto.careasy.vehicleinspection.bean.InspectionResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 年检结果对话框
 */
public class InspectionResultDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private InspectionResultBean result;
    /**
     * Optional: if setListener is never called this stays null, and a successful save simply
     * closes the dialog.
     */
    private OnResultSavedListener listener;

    /**
     * Called once per successful save, after the dialog has been dismissed.
     */
    public interface OnResultSavedListener {
        void onResultSaved();
    }

    public void setListener(OnResultSavedListener listener) {
        this.listener = listener;
    }

    public InspectionResultDialog(Context context, InspectionResultBean result) {
        super(context);
        this.context = context;
        this.result = result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_easy_common_title_dialog);
        // With both turned off, the back key and touches outside do nothing, so the dialog closes
        // only through the cancel button or a successful save.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        //设置背景
        window.setBackgroundDrawableResource(R.drawable.dialog_background);
        //设置宽度
        lp.width = (int) (1.0f * display.getWidth()) - DensityUtils.dp2px(this.getContext(), 64f);
        // Applies the width set just above, which is the display width less 64dp, leaving 32dp on
        // each side when centered; e.g. if 64dp is 192px on a 1080px display, the dialog is 888px
        // wide.
        window.setAttributes(lp);
        
        // This must run after setContentView, because bindContent looks up views in that layout.
        bindContent();
    }

    private void bindContent() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.inspection_result);
        
        TextView tvContent = findViewById(R.id.tv_content);
        
        TextView btCancel = findViewById(R.id.bt_cancle);
        btCancel.setOnClickListener(this);
        
        TextView btSure = findViewById(R.id.bt_sure);
        btSure.setText(R.string.dialog_ok);
        btSure.setOnClickListener(this);
        
        // 显示年检结果
        if (result != null) {
            // Only an exact "QUALIFIED" counts as qualified; any other value, including null,
            // shows the unqualified text.
            String status = "QUALIFIED".equals(result.getCheckStatus()) ? 
                    context.getString(R.string.inspection_qualified) : 
                    context.getString(R.string.inspection_unqualified);
            String fee = result.getCheckFee();
            String unit = result.getCheckUnit();
            
            String content = context.getString(R.string.inspection_result_content, status, fee, unit);
            tvContent.setText(content);
        } else {
            // With no result the message stays blank, and confirming sends nothing.
            tvContent.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_cancle) {
            dismiss();
        } else if (v.getId() == R.id.bt_sure) {
            submitResult();
        }
    }

    private void submitResult() {
        // Without a result there is nothing to send, so no request is made and the dialog stays
        // open.
        if (result == null) {
            return;
        }
        
        // Bean fields that are null go in as null values, which HashMap accepts.
        Map<String, String> params = new HashMap<>();

        params.put("orderCarSn", result.getOrderCarSn());
        params.put("carNo", result.getCarNo());
        params.put("carId", result.getCarId());
        params.put("checkerName", result.getCheckerName());
        params.put("checkMile", result.getCheckMile());
        params.put("checkUnit", result.getCheckUnit());
        params.put("checkAddress", result.getCheckAddress());
        params.put("checkFee", result.getCheckFee());
        params.put("checkStatus", result.getCheckStatus());
        params.put("remark", result.getRemark());
        params.put("checkProjectJson", result.getCheckProjectJson());
        params.put("imgStr", result.getImgStr());
        
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errorMap) {
                // A missing "result" or "message" key, or a null map, throws here; the user is
                // told the save failed and the dialog stays open.
                try {
                    String resultCode = map.get("result").toString();
                    String message = map.get("message").toString();
                    // The server's message is shown whatever the result code, so failures are
                    // reported to the user too.
                    CommonUtils.showToast(getContext(), message);

                    // Any other code leaves the dialog open, so the user can confirm again to
                    // retry.
                    if ("success".equals(resultCode)) {
                        dismiss();
                        if (listener != null) {
                            listener.onResultSaved();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getContext(), context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.addCarCheckUrl, params);
    }
}
