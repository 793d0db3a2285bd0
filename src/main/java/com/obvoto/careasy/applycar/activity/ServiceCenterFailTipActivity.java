/*
 * Shows a tip page built from a service start time and end time passed as Intent extras, under an
 * empty title bar. start() puts both strings into the Intent. onCreate then finds the text view
 * and formats the two values into the tip string.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

public class ServiceCenterFailTipActivity extends BaseActivity {

    private TextView tipView;
    private String startServiceTime;
    private String endServiceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applycar_activity_service_center_tip);
        ButterKnife.bind(this);

        initTitle();
        // bindViews runs before showServiceTimeTip, which writes into the view it finds.
        bindViews();
        showServiceTimeTip();
    }

    /**
     * The extra keys here must match the ones read in showServiceTimeTip.
     */
    public static void start(Context context, String startServiceTime, String endServiceTime) {
        Intent starter = new Intent(context, ServiceCenterFailTipActivity.class);
        starter.putExtra("startServiceTime", startServiceTime);
        starter.putExtra("endServiceTime", endServiceTime);
        context.startActivity(starter);
    }

    private void showServiceTimeTip() {
        Intent intent = getIntent();
        if (intent != null) {
            startServiceTime = intent.getStringExtra("startServiceTime");
            endServiceTime = intent.getStringExtra("endServiceTime");
            // The two values fill the tip string's two format arguments in order, start first and
            // end second; a missing extra is null.
            tipView.setText(getString(R.string.serverice_center_tip_activity, startServiceTime, endServiceTime));
        }
    }

    private void bindViews() {
        tipView = (TextView) findViewById(R.id.tv_tip);
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
    }

}
