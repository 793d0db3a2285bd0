/*
 * Confirmation dialog with an optional title and tip text and two buttons that report to an
 * OnTipActionListener. The text is applied in onCreate, which runs on the first show(), and show()
 * then widens the window to three quarters of the screen.
 */
package com.obvoto.careasy.officialreceptions.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.officialreceptions.R;

public class OfficalReceptionsTipDialog extends Dialog {

    private TextView titleView;
    private TextView tipView;
    private Button cancelButton;
    private Button sureButton;

    private Context context;
    private String title;
    private String tip;

    private OnTipActionListener listener;

    public OfficalReceptionsTipDialog(Context context) {
        super(context, R.style.officialreceptions_Dialog);
        this.context = context;
    }

    public OfficalReceptionsTipDialog(Context context, String title, String tip) {
        super(context, R.style.officialreceptions_Dialog);
        this.context = context;
        this.title = title;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_dialog_submit);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        // A null or empty title keeps whatever text the layout already has, and the same holds for
        // tip below.
        if (!JsonUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        tipView = (TextView) findViewById(R.id.tv_tip);
        if (!JsonUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        sureButton = (Button) findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        sureButton.setOnClickListener(v -> onSureClicked(v));
    }

    private void onCancelClicked(View v) {
        // Neither button dismisses the dialog, so closing it is left to the listener, which must
        // be set before any tap.
        listener.onCancel();
    }

    private void onSureClicked(View v) {
        listener.onConfirm();
    }

    public void setListener(OnTipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, 1080 - 1080/4 = 810 pixels wide.
        params.width = (wm.getDefaultDisplay().getWidth() - wm.getDefaultDisplay().getWidth() / 4);
        this.getWindow().setAttributes(params);
    }

    public interface OnTipActionListener {

        void onConfirm();
        void onCancel();
    }
}
