/*
 * Customer detail screen that pages between a profile fragment and a management fragment, both
 * built from the customerId and customerOrganId passed in the intent. A two-button RadioGroup
 * moves the ViewPager and shows the add-new view only on the second page. Swiping the pager comes
 * back through pageChangeListener, which recolors and checks the matching tab, so the two stay in
 * step. tabIds maps each page position to its tab id, so its order must match the order of
 * fragments.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.fragment.CustomerManagementFragment;
import com.obvoto.careasy.custominfo.fragment.CustomerProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */

public class CustomAndContactsActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioButton enterpriseTab, singlePersonTab;
    /**
     * The array index is the page index: 0 is the enterprise tab and the profile page, 1 is the
     * single-person tab and the management page.
     */
    private final int[] tabIds = new int[]{R.id.tab_enterprise_person, R.id.tab_single_person};
    private String customerId;
    private TextView addNewView;
    private String customerOrganId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call precedes
        // super.onCreate and setContentView; requesting it afterwards throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_custom_and_contacts_activity);
        readIntentExtras();
        initViews();
        setupPages();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            customerId = intent.getStringExtra("customerId");
            customerOrganId = intent.getStringExtra("customerOrganId");
        }
    }

    private void initViews() {
        Button mBack = (Button) findViewById(R.id.btn_title_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        enterpriseTab = (RadioButton) findViewById(R.id.tab_enterprise_person);
        singlePersonTab = (RadioButton) findViewById(R.id.tab_single_person);
        // Starts the first tab styled as selected with white text, matching page 0. The left and
        // right drawables give the two tabs their segment shapes.
        enterpriseTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
        enterpriseTab.setTextColor(getResources().getColor(R.color.white));
        singlePersonTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);
        // Its starting visibility comes from the layout; afterwards only the RadioGroup listener
        // changes it.
        addNewView = (TextView) findViewById(R.id.tv_add_new);

    }

    /**
     * Page order here is the order the pager shows and the order tabIds assumes.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void setupPages() {
        CustomerProfileFragment profileFragment = CustomerProfileFragment.newInstance(customerId, customerOrganId);
        CustomerManagementFragment managementFragment = CustomerManagementFragment.newInstance(customerId, customerOrganId, "");
        fragments.add(profileFragment);
        fragments.add(managementFragment);

        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Page 0 is set before the page listener is attached, so no page-selected callback runs
        // for this initial page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);

        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.home_page_select);
        // Checking a tab moves the pager and toggles addNewView. When the page changes from a
        // swipe, updateTabColors calls setChecked, which also reaches this listener, so addNewView
        // follows swipes too.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                    addNewView.setVisibility(View.GONE);
                } else if (checkedId == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                    addNewView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With two fragments the position is 0 or 1, which indexes tabIds safely.
            updateTabColors(tabIds[position]);
        }
    };

    /**
     * Despite its name, the parameter is a tab id. Both tabs are reset to the bacncolo color, then
     * the matching tab gets white text and is checked; for page 1 this is tabIds[1], so the
     * single-person tab turns white and addNewView becomes visible.
     */
    private void updateTabColors(int position) {
        enterpriseTab.setTextColor(getResources().getColor(R.color.bacncolo));
        singlePersonTab.setTextColor(getResources().getColor(R.color.bacncolo));
        if (position == R.id.tab_enterprise_person) {
            enterpriseTab.setTextColor(getResources().getColor(R.color.white));
            enterpriseTab.setChecked(true);
        } else if (position == R.id.tab_single_person) {
            singlePersonTab.setTextColor(getResources().getColor(R.color.white));
            singlePersonTab.setChecked(true);
        }
    }
}
