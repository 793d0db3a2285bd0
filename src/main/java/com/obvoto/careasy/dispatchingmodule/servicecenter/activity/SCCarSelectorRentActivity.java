/*
 * Hosts two car-selection fragments in a ViewPager: one by plate number and one by car type. Both
 * fragments get the same dispatched-car JSON, supply-unit id and applicant-unit id read from the
 * intent. Page and radio tab stay in sync: checking a radio button moves the pager, and selecting
 * a page recolours and checks the matching radio button. The only click listener is the title back
 * button, which leads to onBackPressed().
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.SCCarSelectorByNoRentFragment;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.SCCarSelectorByTypeRentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：调度管理-服务中心的选择车辆界面(容器)
 */
public class SCCarSelectorRentActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private Button backButton;
    private RadioGroup radioGroup;
    private RadioButton carNoRadio;
    private RadioButton carTypeRadio;
    private MyFragmentAdapter pagerAdapter;
    /**
     * 用于存储选择车辆的界面包含的Fragment列表
     **/
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 从上一个页面带过来的已派车辆Json字符串
     **/
    private String hasPaiCarJson;
    /**
     * 从上一个页面带过来的供应机构Id
     **/
    private String branchId;
    /**
     * 申请单位的Id
     **/
    private String fromOrganId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView. Here it is also called
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_car_selector_activity);
        readIntentExtras();
        initViews();
        initPager();
    }

    private void readIntentExtras() {
        // Only reads the intent extras; it must run before initPager(), which
        // passes these values to both fragments.
        Intent intent = getIntent();
        if (intent != null) {
            //已派车辆的数据:
            hasPaiCarJson = intent.getStringExtra("mHasPaiCarListData");
            //供应机构Id
            branchId = intent.getStringExtra("branch_id");
            //申请单位Id
            fromOrganId = intent.getStringExtra("from_organ_id");
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.car_list_pager);
        backButton = findViewById(R.id.btn_title_back);
        carNoRadio = findViewById(R.id.car_no_rb);
        carTypeRadio = findViewById(R.id.car_type_rb);
        radioGroup = findViewById(R.id.car_no_rg);
        // Page 0 is shown first, so its radio button starts with the white text of the selected
        // state.
        carNoRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_left);
        carNoRadio.setTextColor(getResources().getColor(R.color.white));
        carTypeRadio.setBackgroundResource(R.drawable.car_easy_jiaoche_check_right);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only backButton registers this listener, so every click here means going back.
        onBackPressed();
    }

    private void initPager() {
        SCCarSelectorByNoRentFragment carNoFragment = SCCarSelectorByNoRentFragment.newInstance(hasPaiCarJson, branchId, fromOrganId);
        SCCarSelectorByTypeRentFragment carTypeFragment = SCCarSelectorByTypeRentFragment.newInstance(hasPaiCarJson, branchId, fromOrganId);
        fragments.add(carNoFragment);
        fragments.add(carTypeFragment);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two fragments, a limit of 2 keeps both pages alive, and neither is destroyed when
        // the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        // When updateTabColors() calls setChecked, this listener fires and asks for the page
        // already showing, so the pager and radio updates do not loop.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.car_no_rb) {
                    viewPager.setCurrentItem(0);
                } else if (i == R.id.car_type_rb) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both tabs are first reset to blue, and then the tab for the shown page turns white; any
     * position other than 0 or 1 leaves both blue.
     */
    private void updateTabColors(int position) {
        carNoRadio.setTextColor(getResources().getColor(R.color.color_4897FF));
        carTypeRadio.setTextColor(getResources().getColor(R.color.color_4897FF));
        if (position == 0) {
            carNoRadio.setTextColor(getResources().getColor(R.color.white));
            carNoRadio.setChecked(true);
        } else if (position == 1) {
            carTypeRadio.setTextColor(getResources().getColor(R.color.white));
            carTypeRadio.setChecked(true);
        }
    }
}
