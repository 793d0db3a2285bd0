/*
 * Shows a centred confirm/cancel dialog with an item name and, when built with showCode true, a
 * second line of code text followed by a full-width question mark. Callers set the listener, item
 * name and code text, then call show(). onCreate inflates the layout, wires the buttons to
 * TipActionListener and copies the stored strings into the views. The window is sized to three
 * quarters of the display width.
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

public class AssetsTipDialog extends Dialog {
    private boolean showCode = false;
    private Context context;
    private TextView itemNameView;
    private TextView codeView;
    private Button cancelButton;
    private Button sureButton;
    private TipActionListener listener;
    private String codeText;
    private String itemName;

    public AssetsTipDialog(Context context) {
        super(context, R.style.assets_ConfirmUseDialog);
        this.context = context;
    }

    public AssetsTipDialog(Context context, boolean showCode) {
        super(context, R.style.assets_ConfirmUseDialog);
        this.context = context;
        this.showCode = showCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assets_dialog_tip);

        initViews();
        updateText();
    }

    private void initViews() {
        itemNameView = (TextView) findViewById(R.id.tv_item_name);
        codeView = (TextView) findViewById(R.id.tv_code);
        // showCode is fixed at construction, so the code line's visibility is decided once, when
        // the views are created.
        if(showCode){
            codeView.setVisibility(View.VISIBLE);
        }else{
            codeView.setVisibility(View.GONE);
        }
        cancelButton = (Button) findViewById(R.id.tv_cancel);
        sureButton = (Button) findViewById(R.id.tv_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be set before either button is tapped, because there is no null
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

    /**
     * Empty or unset strings leave the layout's default text. Call this again after changing the
     * name or code on a created dialog, but not before onCreate, while the views are still null.
     */
    public void updateText() {
        if (!JsonUtils.isEmpty(itemName)) {
            itemNameView.setText(itemName);
        }
        if (!JsonUtils.isEmpty(codeText)) {
            // Appends a full-width question mark, so the code line reads as a question.
            codeView.setText(codeText+"？");
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 对话框监听器
     */
    public void setOnActionListener(TipActionListener listener) {
        this.listener = listener;
    }

    public void setCodeText(String codeText) {
        this.codeText = codeText;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public interface TipActionListener {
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
        // Uses integer arithmetic: a 1080 px display gives 1080 - 270 = 810 px, three quarters of
        // the width.
        p.width = wm.getDefaultDisplay().getWidth()-wm.getDefaultDisplay().getWidth()/4;
        getWindow().setAttributes(p);
    }
}
