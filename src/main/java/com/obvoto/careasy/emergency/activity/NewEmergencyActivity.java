/*
 * Hosts NewEmergencyPaiCarFragment under the emergency title bar: onCreate inflates the container
 * layout, binds the title, then places the fragment.
 */
package com.obvoto.careasy.emergency.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.emergency.fragment.NewEmergencyPaiCarFragment;

public class NewEmergencyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_myorder);
        initTitle();
        showTaskListFragment();
    }

    /**
     * replace() puts a new fragment in the car_easy_rent_myorder container on every onCreate,
     * swapping out any fragment already there, such as one restored after recreation.
     */
    private void showTaskListFragment(){
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = ft.beginTransaction();
        NewEmergencyPaiCarFragment taskListFragment = new NewEmergencyPaiCarFragment();
        fragmentTransaction.replace(R.id.car_easy_rent_myorder, taskListFragment);
        fragmentTransaction.commit();
    }

    private void initTitle() {
        // 使用标题栏封装好的方法
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.emergency));
    }

}
