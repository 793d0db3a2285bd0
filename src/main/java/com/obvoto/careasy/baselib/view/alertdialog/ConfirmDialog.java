/*
 * Shows a message with two labelled buttons in a dialog built by CommonUtils.createDialog from the
 * car_easy_logout layout, not in this Dialog's own window. All views are bound in the constructor,
 * so the texts must be known when it is built. No click handling is attached here, so callers get
 * the buttons through the getters to add listeners, and call dismissDialog to close.
 */
package com.obvoto.careasy.baselib.view.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * 基座通用的confirm或者switch的对话框
 *
 */
public class ConfirmDialog extends Dialog {
    public Context context;
    public String message;
    
    private String confirmText;
    private String switchText;
    private Button confirmButton;
    private Button switchButton;

    
    /**
     * The dialog that holds the inflated views. The getters and dismissDialog work on its buttons
     * and window, not on this instance.
     */
    private Dialog dialog;
    public ConfirmDialog(Context context, String message, String confirmText, String switchText) {
        super(context);
        this.context = context;
        this.message = message;
        this.confirmText = confirmText;
        this.switchText = switchText;
        
        initViews();
    }
    
    private void initViews() {
        
        View view = View.inflate(context, R.layout.car_easy_logout, null);
        dialog = CommonUtils.createDialog(context, view);
        
        confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);
        switchButton = (Button) dialog.findViewById(R.id.bt_switch);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_show);

        textView.setText(message);
        confirmButton.setText(confirmText);
        switchButton.setText(switchText);
    }
    

    /**
     *  关闭对话框
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public TextView getSwitchButton() {
        return switchButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }
}
