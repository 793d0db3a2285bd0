/*
 * Shows a title and a message from the launching Intent in a scrollable panel pinned to the bottom
 * of the screen, and closes when the confirm button is tapped. onCreate binds the views, scrolls
 * to the top and fills the text. onAttachedToWindow then reshapes the window.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.weibao.R;

public class RebateActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.sure)
    BigButton sure;
    private String title = "";
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_bid_bottom_rebate);
        ButterKnife.bind(this);
        //设置默认滚动到最上面
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        showTitleAndMessage();
    }


    private void showTitleAndMessage(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        msg = intent.getStringExtra("msg");
        // getStringExtra gives null for a missing extra. Null, empty and the literal text "null"
        // are all skipped, so the layout's default text stays.
        if (!TextUtils.isEmpty(title) && !TextUtils.equals("null",title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null",msg)){
            tvMsg.setText(msg);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = this.getWindow();
        // Zero decor padding plus MATCH_PARENT width lets the panel reach both screen edges.
        // WRAP_CONTENT height with BOTTOM gravity sizes it to its content at the foot of the
        // screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @OnClick(R.id.sure)
    public void onClick() {
        finish();
    }
}
