/*
 * Hosts the order-confirmation screen. The launcher passes an order string under
 * "refueling_order", and onCreate hands it unchanged to an AddOilConfirmFragment placed in the
 * container. start is the entry point and expects a result back.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.AddOilConfirmFragment;

/**
 * 确定加油订单信息
 */

public class AddOilConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_add_oil_confirm_activity);
        this.initTitleBar();

        Intent intent = getIntent();
        String data = intent.getStringExtra("refueling_order");
        AddOilConfirmFragment fragment = AddOilConfirmFragment.newInstance(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.add_oil_container, fragment).commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.refueling_modify_order));
    }

    /**
     * The context must be an Activity, since the cast fails for any other kind. The result comes
     * back to that activity's onActivityResult with request code 1111.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, AddOilConfirmActivity.class);
        intent.putExtra("refueling_order", data);
        ((Activity)context).startActivityForResult(intent,1111);
    }
}
