/*
 * Shows a titled input dialog and, on submit, posts the order id with the trimmed reason to the
 * reject endpoint; cancel only dismisses. The server's message is shown for every answer, but only
 * a "success" result dismisses the dialog and calls the listener, so a failed refusal leaves the
 * dialog open for another try. The listener is read when the answer arrives, so it may be set any
 * time before that.
 */
package com.obvoto.careasy.allocation.rent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a reason and refuses an allocation the unit received (allocationRejectUrl); the
 * listener gets the order id only when the server answers "success".
 */
public class CancelOrderDialog extends Dialog {

    public interface OnCancelConfirmListener {
        void onConfirm(String orderId);
    }

    private final String orderId;
    /**
     * Optional; with none set, a successful refusal only closes the dialog.
     */
    private OnCancelConfirmListener listener;

    public CancelOrderDialog(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    public void setOnCancelConfirmListener(OnCancelConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_easy_cancel_dialog);
        ((TextView) findViewById(R.id.title)).setText(R.string.allocation_reject);
        final EditText reasonEdit = (EditText) findViewById(R.id.et_reason);
        reasonEdit.setHint(R.string.allocation_input_cancle_reason);
        ((Button) findViewById(R.id.dialogcancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.dialogsubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reject(reasonEdit.getText().toString().trim());
            }
        });
    }

    private void reject(String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // orderId is always sent; rejectReason only when JsonUtils.isEmpty says the trimmed text
        // is not empty.
        if (!JsonUtils.isEmpty(reason)) {
            params.put("rejectReason", reason);
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                Object message = result.get("message");
                // Concatenation turns a missing message into the text "null".
                CommonUtils.showMessage(getContext(), "" + message);
                if ("success".equals(String.valueOf(result.get("result")))) {
                    // Dismissed before the listener runs, so the listener sees the dialog already
                    // closed.
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(orderId);
                    }
                }
            }
        });
        task.execute(ApiUrls.allocationRejectUrl, params);
    }
}
