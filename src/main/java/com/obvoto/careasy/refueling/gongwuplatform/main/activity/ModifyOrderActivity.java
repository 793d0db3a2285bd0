/*
 * Places an ApplyMainFragment in the container under the modify-order title, building it from all
 * extras of the launching intent passed as one Bundle to newInstance.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.ApplyMainFragment;

public class ModifyOrderActivity extends BaseActivity implements ApplyMainFragment.OnFragmentInteractionListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it while creating. The status
        // bar is then coloured white through TranslucentStatusBar.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        TranslucentStatusBar.setColor(this,Color.WHITE);
        setContentView(R.layout.refueling_modify_order_activity);
        this.initTitleBar();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ApplyMainFragment fragment = ApplyMainFragment.newInstance(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.modify_order_container, fragment).commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.refueling_modify_order));
    }
}
