/*
 * Shows two order pages in a pager, the first from EnterpricePersonFragment and the second from
 * NewSinglePersonFragment, both built from static fields of CarEasyApplication. The intent's
 * isPersonOrder flag picks the starting page. The radio group and the pager keep each other in
 * step: a checked tab moves the pager, and a selected page maps through tabIds to a tab id that
 * updateTabColors highlights and checks. onCreate reads the extra before initPages, which needs
 * it, and runs initViews first because updateTabColors uses the radio fields.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice.EnterpricePersonFragment;
import com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single.NewSinglePersonFragment;

import java.util.ArrayList;
import java.util.List;

public class NewRentDiaoduCarActivity extends BaseActivity {

    private ViewPager homeViewPager;
    private RadioButton enterpriseTab;
    private RadioButton singleTab;
    private List<Fragment> fragments = new ArrayList<>();
    private boolean isPersonOrder;

    /**
     * Maps page position to tab view id; its order must match the order in which pages are added
     * in initPages.
     */
    private final int[] tabIds = {R.id.tab_enterprise_person, R.id.tab_single_person};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of setContentView, as the window rejects feature requests after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_new_rent_diaodu_car);
        readIntentExtras();
        showTitle();
        initViews();
        initPages();
    }

    private void readIntentExtras(){
        // A missing extra reads as false, so the screen opens on the first page.
        isPersonOrder = getIntent().getBooleanExtra("isPersonOrder", false);
    }

    private void showTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.dingdanDiaodu));
    }

    private void initViews() {
        Button btnGoBack = (Button) findViewById(R.id.btn_title_back);
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeViewPager = (ViewPager) findViewById(R.id.viewpager_home);
        enterpriseTab = (RadioButton) findViewById(R.id.tab_enterprise_person);
        singleTab = (RadioButton) findViewById(R.id.tab_single_person);
        // Initial styling marks the first tab active; initPages then recolours both tabs for the
        // actual starting page.
        enterpriseTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
        enterpriseTab.setTextColor(getResources().getColor(R.color.white));
        singleTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);
    }

    private void initPages() {
        // The application's static values are read once, when the pages are created.
        EnterpricePersonFragment enterpricePersonFragment = EnterpricePersonFragment.newInstance(CarEasyApplication.updateChecked, CarEasyApplication.mobile);
        NewSinglePersonFragment singlePersonFragment = NewSinglePersonFragment.newInstance(CarEasyApplication.locationEnabled);
        fragments.add(enterpricePersonFragment);
        fragments.add(singlePersonFragment);
        MyFragmentAdapter pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        homeViewPager.setAdapter(pagerAdapter);
        // Colours are applied directly because the page change listener is attached only below, so
        // setting the starting item here notifies no one.
        if (isPersonOrder) {
            homeViewPager.setCurrentItem(1);
            updateTabColors(R.id.tab_single_person);
        } else {
            homeViewPager.setCurrentItem(0);
            updateTabColors(R.id.tab_enterprise_person);
        }

        homeViewPager.setOnPageChangeListener(pageChangeListener);
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.home_page_select);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_enterprise_person) {
                    homeViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.tab_single_person) {
                    homeViewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Position is 0 or 1 since the adapter holds two fragments; page 1, for example, yields
     * tab_single_person.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabColors(tabIds[position]);
        }
    };

    /**
     * Takes a tab view id, not a page index: both tabs go to the inactive colour, then the
     * matching one turns white and is checked. Checking it fires the group listener, which asks
     * the pager for the page already shown.
     */
    private void updateTabColors(int position) {
        enterpriseTab.setTextColor(getResources().getColor(R.color.bacncolo));
        singleTab.setTextColor(getResources().getColor(R.color.bacncolo));

        if (position == R.id.tab_enterprise_person) {
            enterpriseTab.setTextColor(getResources().getColor(R.color.white));
            enterpriseTab.setChecked(true);
        } else if (position == R.id.tab_single_person) {
            singleTab.setTextColor(getResources().getColor(R.color.white));
            singleTab.setChecked(true);
        }

    }

}
