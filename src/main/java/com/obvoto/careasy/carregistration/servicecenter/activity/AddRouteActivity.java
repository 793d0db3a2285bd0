package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.fragment.AddRouteFragment;

/**
 * 添加备案路线
 */

public class AddRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain add_route_container before the fragment transaction below runs.
        setContentView(R.layout.carregistration_car_easy_add_route_activity);
        initTitleBar();
        // The bundle is passed whole, so whatever extras the caller put on the intent reach the
        // fragment; a null bundle is passed through as is. After a configuration change the
        // restored fragment stays in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.add_route_container,
                    AddRouteFragment.newInstance(getIntent().getExtras())).commit();
        }
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(AddRouteActivity.this,getString(R.string.carregistration_add_route))
                ;}
}
