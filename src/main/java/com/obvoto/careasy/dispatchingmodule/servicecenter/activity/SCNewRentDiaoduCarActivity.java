/*
 * Hosts two dispatch pages, one for enterprise orders and one for single-person orders, in a
 * ViewPager that uses a two-button radio group as its tabs. The intent flag isPersonOrder chooses
 * the starting page. Page swipes and radio checks drive each other. onPageSelected calls
 * selectTab, which checks the matching radio button and recolors the labels, and a radio check
 * moves the pager to its page.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice.SCEnterpricePersonFragment;
import com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single.SCNewSinglePersonFragment;

import java.util.ArrayList;
import java.util.List;

public class SCNewRentDiaoduCarActivity extends BaseActivity {
    private ViewPager viewPager;
    private RadioButton tabEnterprisepersion;
    private RadioButton tabSinglePerson;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Radio ids indexed by page position; this order must match the order in which initPages adds
     * the fragments.
     */
    private final int[] tab = new int[]{R.id.tab_enterprise_person,R.id.tab_single_person};
    private boolean isPersonOrder;

    ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(tab[position]);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must run before any content is set on the window, otherwise the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_diaodu_car);
        readIntentExtras();
        initTitle();
        initViews();
        initPages();

    }

    private void readIntentExtras() {
        // Defaults to false, so a launch without the extra opens the enterprise page.
        isPersonOrder = getIntent().getBooleanExtra("isPersonOrder", false);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.dingdanDiaodu));
    }

    private void initViews() {
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //找到组件
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        tabEnterprisepersion = (RadioButton) findViewById(R.id.tab_enterprise_person);
        tabSinglePerson = (RadioButton) findViewById(R.id.tab_single_person);

        // Starting look only; the selectTab call in initPages sets the final label colors.
        tabEnterprisepersion.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
        tabEnterprisepersion.setTextColor(getResources().getColor(R.color.white));

        tabSinglePerson.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);
    }

    private void initPages(){
        //创建两个页面的对象
        SCEnterpricePersonFragment tab1 = SCEnterpricePersonFragment.newInstance(CarEasyApplication.updateChecked, CarEasyApplication.locationEnabled);
        SCNewSinglePersonFragment tab2 = SCNewSinglePersonFragment.newInstance(CarEasyApplication.locationEnabled);

        //把对象加入集合
        fragmentList.add(tab1);
        fragmentList.add(tab2);

        //初始化适配器
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        // Both the page and the tab are set before either listener is attached, so this initial
        // choice fires neither listener.
        if(isPersonOrder){
            viewPager.setCurrentItem(1);
            selectTab(R.id.tab_single_person);
        }else {
            viewPager.setCurrentItem(0);
            selectTab(R.id.tab_enterprise_person);
        }

        viewPager.setOnPageChangeListener(pageListener);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.home_page_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moving the pager fires onPageSelected, which calls selectTab and re-checks this
                // already-checked button; that sends no new check event, so the two listeners do
                // not loop.
                if (checkedId == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void selectTab(int checkedId) {
        // Both labels are reset first so that only the chosen tab ends up white; an unknown id
        // leaves both in the reset color.
        tabEnterprisepersion.setTextColor(getResources().getColor(R.color.bacncolo));
        tabSinglePerson.setTextColor(getResources().getColor(R.color.bacncolo));

        if (checkedId == R.id.tab_enterprise_person) {
            tabEnterprisepersion.setTextColor(getResources().getColor(R.color.white));
            tabEnterprisepersion.setChecked(true);
        } else if (checkedId == R.id.tab_single_person) {
            tabSinglePerson.setTextColor(getResources().getColor(R.color.white));
            tabSinglePerson.setChecked(true);
        }
    }


}
