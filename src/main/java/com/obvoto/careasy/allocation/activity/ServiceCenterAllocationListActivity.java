/*
 * Hosts two allocation lists in a ViewPager, the issued list at index 0 and
 * ReceivedAllocationMainFragment at index 1, with a two-button RadioGroup as the tab bar. Checking
 * a radio button moves the pager. Swiping the pager calls updateTabSelection, which recolors the
 * buttons and checks the matching one. tabIds must list the button ids in the same order as the
 * fragments.
 */
package com.obvoto.careasy.allocation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.fragment.ScIssueAllocationFragment;
import com.obvoto.careasy.allocation.rent.fragment.ReceivedAllocationMainFragment;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SC 调拨列表的tab入口
 */
public class ServiceCenterAllocationListActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioButton enterpriseTab;
    private RadioButton singleTab;


    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The index in this array is the pager position, so the order must match the fragment order
     * built in initViewPager.
     */
    private final int[] tabIds = new int[]{
            R.id.tab_enterprise_person, R.id.tab_single_person,
    };
    /**
     * Maps the new page position to its button id; for example, position 1 gives
     * tab_single_person.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(tabIds[position]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_service_center_list_activity);
        setPageTitle();
        initViews();

        initViewPager();
    }

    private void initViewPager() {
        ScIssueAllocationFragment scIssueAllocationFragment = new ScIssueAllocationFragment();
        fragments.add(scIssueAllocationFragment);
        fragments.add(new ReceivedAllocationMainFragment());
        MyFragmentAdapter orgFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(orgFragmentAdapter);
        // Page 0 matches the enterprise tab, which initViews styles as selected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        RadioGroup radioGroup = findViewById(R.id.home_page_select);
        // Checking a button moves the pager; when updateTabSelection checks a button after a
        // swipe, this runs again with that page already current.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void setPageTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allocation_issue_allocation));
    }

    private void initViews() {
        Button btnBack = findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager_home);
        enterpriseTab = findViewById(R.id.tab_enterprise_person);
        singleTab = findViewById(R.id.tab_single_person);
        // The starting state marks the left tab selected, matching page 0.
        enterpriseTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
        enterpriseTab.setTextColor(getResources().getColor(R.color.white));
        singleTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);
    }

    /**
     * Takes a button id, not a position: both buttons first get the R.color.bacncolo text color,
     * then the matching one is made white and checked.
     */
    private void updateTabSelection(int index) {
        enterpriseTab.setTextColor(getResources().getColor(R.color.bacncolo));
        singleTab.setTextColor(getResources().getColor(R.color.bacncolo));
        if (index == R.id.tab_enterprise_person) {
            enterpriseTab.setTextColor(getResources().getColor(R.color.white));
            enterpriseTab.setChecked(true);
        } else if (index == R.id.tab_single_person) {
            singleTab.setTextColor(getResources().getColor(R.color.white));
            singleTab.setChecked(true);
        }
    }

}
