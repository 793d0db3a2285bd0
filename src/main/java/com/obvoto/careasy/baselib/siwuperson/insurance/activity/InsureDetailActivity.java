/*
 * Shows a package's detail text from the content extra, titles the toolbar with the title extra,
 * and offers a booking button that opens InsureActivity with the same id extra. The order in
 * onCreate matters: initViews binds the detail view before readIntentExtras fills it, and
 * initToolbar runs last because it needs the title read from the intent.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

/**
 * 套餐详情
 */

public class InsureDetailActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    private String content;
    private String insureId;

    private LinearLayout contentLayout;
    private LinearLayout resultLayout;
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_detail);
        initViews();
        readIntentExtras();
        initToolbar();
    }

    private void readIntentExtras() {
        Intent intent =getIntent();
        content = intent.getStringExtra("content");
        title =intent.getStringExtra("title");
        insureId = intent.getStringExtra("id");
        detailText.setText(content);

    }

    private void initViews() {
        contentLayout = (LinearLayout)findViewById(R.id.ll_content);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);

        detailText =(TextView)findViewById(R.id.tv_detail);

        //预约按钮
        StateListDrawable sld = DrawableUtil.createRoundStateList(
                getResources().getColor(R.color.c3),
                getResources().getColor(R.color.c3Shadow),
                16.0F

        );

        Button booking = (Button) findViewById(R.id.bt_booking);
        booking.setBackgroundDrawable(sld);
        // Elevation is applied only on API 21 and above, where setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            booking.setElevation(5);
        }
        booking.setOnClickListener(this);

    }

    private void initToolbar() {
        new ActionBarTitleHelper().bindTitleBar(this,title);
    }

    @Override
    public void onClick(View v) {
        // The booking button is the only view with this listener, so any click starts a booking
        // and passes the id extra on unchanged.
        Intent intent  = new Intent(this,InsureActivity.class);
        intent.putExtra("id", insureId);
        startActivity(intent);

    }
}
