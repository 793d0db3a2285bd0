/*
 * Asks the user to confirm use of the devices assigned under a named item, with an extra line
 * giving how many of them are invalid. Callers pass the name and counts through setData, set a
 * ConfirmActionListener, then call show(). onCreate inflates the layout, wires both buttons to the
 * listener and builds the message. The window is sized to three quarters of the display width.
 */
package com.obvoto.assetsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class ConfirmUseDialog extends Dialog {
    private Context context;
    private TextView itemNameView;
    private TextView invalidView;
    private Button cancelButton;
    private Button sureButton;
    private ConfirmActionListener listener;
    private String projectName;
    private int deviceCount;
    private int invalidCount;

    public ConfirmUseDialog(Context context) {
        super(context, R.style.assets_ConfirmUseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assets_dialog_confirm_use);

        initViews();
        // updateMessage runs only here, so setData must be called before the first show. Later
        // changes need an explicit updateMessage call.
        updateMessage();
    }

    private void initViews() {
        itemNameView = (TextView) findViewById(R.id.tv_item_name);
        invalidView = (TextView) findViewById(R.id.tv_invalid);
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        sureButton = (Button) findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before either button is tapped, because there is no null
                // check.
                listener.onCancelClick();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick();
            }
        });
    }

    public void updateMessage() {
        // With no project name, the message keeps the layout's default text and the invalid line
        // keeps its layout visibility.
        if (JsonUtils.isEmpty(projectName) || JsonUtils.isEmpty(projectName)) {
            return;
        }
        // Joins the name and deviceCount into the question line; a count of 0 is shown as 0.
        itemNameView.setText("事项名称：" + projectName + "中分配的" + deviceCount + "件设备吗？");
        // The invalid line is shown only while the invalid count is above zero.
        if (invalidCount > 0) {
            invalidView.setVisibility(View.VISIBLE);
            invalidView.setText("其中有" + invalidCount + "件 已经失效");
        } else {
            invalidView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 对话框监听器
     */
    public void setOnConfirmListener(ConfirmActionListener listener) {
        this.listener = listener;
    }

    public void setData(String name, int count, int invalidCount) {
        projectName = name;
        deviceCount = count;
        this.invalidCount = invalidCount;
    }

    public interface ConfirmActionListener {
        /**
         * 确定
         */
        void onConfirmClick();

        /**
         * 取消
         */
        void onCancelClick();
    }

    @Override
    public void show() {
        super.show();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Uses integer arithmetic: a 1080 px display gives 1080 - 270 = 810 px.
        p.width = wm.getDefaultDisplay().getWidth()-wm.getDefaultDisplay().getWidth()/4;
        getWindow().setAttributes(p);
    }
}
