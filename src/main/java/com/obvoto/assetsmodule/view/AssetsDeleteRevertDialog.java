/*
 * Shows a confirm/cancel dialog at the bottom of the screen, at full display width, and passes
 * button taps to a DeleteRevertActionListener. The owner sets the listener and optional
 * confirm-button text, then calls show(). The first show runs onCreate, which inflates the layout,
 * finds the buttons and applies the stored text. updateText reads the stored text, so text set
 * after the dialog is created appears only once updateText is called again.
 */
package com.obvoto.assetsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class AssetsDeleteRevertDialog extends Dialog {
    private boolean deleteMode = false;
    private Context context;
    private Button cancelButton;
    private Button sureButton;
    private DeleteRevertActionListener listener;
    private String sureText;

    public AssetsDeleteRevertDialog(Context context) {
        super(context, R.style.assets_ConfirmUseDialog);
        this.context = context;
    }

    public AssetsDeleteRevertDialog(Context context, boolean deleteMode) {
        super(context, R.style.assets_ConfirmUseDialog);
        this.context = context;
        this.deleteMode = deleteMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assets_delete_revert_dialog_tip);

        // initViews must run before updateText, because updateText writes to sureButton, which
        // stays null until it is looked up here.
        initViews();
        updateText();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        sureButton = (Button) findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be set before the user can tap either
                // button; otherwise the tap throws NullPointerException.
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

    /**
     * Keeps the layout's own button text when sureText is unset or JsonUtils.isEmpty reports it
     * empty. Calling this before onCreate fails because sureButton is still null.
     */
    public void updateText() {
        if (!JsonUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 对话框监听器
     */
    public void setOnActionListener(DeleteRevertActionListener listener) {
        this.listener = listener;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public interface DeleteRevertActionListener {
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
        // Stretches the window to the full default display width in pixels. The width and bottom
        // gravity are written back through setAttributes after super.show().
        p.width = wm.getDefaultDisplay().getWidth();

        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }
}
