/*
 * Shows the confirmation screen for a refueling record by hosting AddOilConfirmFragment in
 * add_oil_container under a fixed title. Callers go through start, which stores the callback in a
 * static field and puts the order string in an extra. onCreate then hands both to the fragment, so
 * start must run before the activity is created.
 */
package com.obvoto.careasy.refueling.rentplatform.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.AddOilConfirmFragment;

/**
 * 加油部分 添加加油记录 确认 Activity（此为一层平台的Activity）
 */
public class AddOilConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refueling_add_oil_confirm_activity);
        initTitleBar();
        Intent intent = getIntent();
        String order = intent.getStringExtra("refueling_order");
        getSupportFragmentManager().beginTransaction().replace(R.id.add_oil_container, AddOilConfirmFragment.newInstance(order, callback)).commit();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.refueling_add_oil_confirm));
    }

    /**
     * Shared by every instance, this holds the callback from the latest start call, and onCreate
     * reads it when it builds the fragment.
     */
    private static BaseListViewModel.StringCallback callback;
    public static void start(Context context, String refuelingOrder, BaseListViewModel.StringCallback callback) {
        AddOilConfirmActivity.callback = callback;
        Intent intent = new Intent(context, AddOilConfirmActivity.class);

        // The order travels under the refueling_order key that onCreate reads. The launch below
        // casts context to Activity and uses request code 1111, so a context that is not an
        // Activity throws ClassCastException.
        intent.putExtra("refueling_order", refuelingOrder);
        ((Activity) context).startActivityForResult(intent, 1111);
    }
}
