/*
 * Shows two fragment pages in a ViewPager under a pair of radio tabs and keeps the tabs and the
 * pager in step in both directions. The "isPersonOrder" intent flag picks the starting page.
 * Checking a tab moves the pager, and swiping a page calls selectTab, which recolours and checks
 * the matching tab. initViews must run before initFragments because selectTab uses the tab fields.
 */
package com.obvoto.careasy.jiaoche.servicecenter.activity;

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
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.fragment.PersonRentPrivateJiaoCarFragment;
import com.obvoto.careasy.jiaoche.servicecenter.fragment.SCPrivateJiaoCarFragment;

import java.util.ArrayList;
import java.util.List;

public class SCJiaoCarVerifyActivity extends BaseActivity {
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private RadioButton enterpriseTab, singleTab;
    private Button backButton;
    /**
     * Indexed by pager position: page 0 maps to the enterprise tab and page 1 to the single tab,
     * so this order must match the order the fragments are added to the list.
     */
    private final int[] tabIds = new int[]{R.id.tab_enterprise_person, R.id.tab_single_person};
    private MyFragmentAdapter pagerAdapter;
    private boolean personOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before the base onCreate and setContentView run,
        // or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_new_rent_myorder);
        // Runs before initFragments because personOrder decides which page is shown first.
        readIntent();
        initTitle();
        initViews();
        initFragments();
    }

    private void readIntent() {
        // When the extra is absent the value is false, so the enterprise page (index 0) is shown.
        personOrder = getIntent().getBooleanExtra("isPersonOrder", false);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.jiaoche_shenhe));
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        enterpriseTab = (RadioButton) findViewById(R.id.tab_enterprise_person);
        singleTab = (RadioButton) findViewById(R.id.tab_single_person);
        // This initial styling marks the enterprise tab white even when personOrder is set;
        // selectTab later resets both colours to the right state.
        enterpriseTab.setBackgroundResource(R.drawable.car_easy_jiaoche_check_left);
        enterpriseTab.setTextColor(getResources().getColor(R.color.white));
        singleTab.setBackgroundResource(R.drawable.car_easy_jiaoche_check_right);
    }

    private void initFragments() {
        SCPrivateJiaoCarFragment scPrivateWcarFragment = SCPrivateJiaoCarFragment.newInstance();
        PersonRentPrivateJiaoCarFragment pajF = PersonRentPrivateJiaoCarFragment.newInstance();

        fragments.add(scPrivateWcarFragment);
        fragments.add(pajF);

        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit equal to the page count keeps both fragments alive while
        // the user switches between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The current item is set before the page listener is attached, so onPageSelected does not
        // fire for it and selectTab is called directly.
        if (personOrder) {
            viewPager.setCurrentItem(1);
            selectTab(R.id.tab_single_person);
        } else {
            viewPager.setCurrentItem(0);
            selectTab(R.id.tab_enterprise_person);
        }
        viewPager.setOnPageChangeListener(pageChangeListener);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.home_page_select);
        // After a swipe, selectTab's setChecked fires this listener, which sets the pager to the
        // page it already shows.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                } else if (i == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void selectTab(int id) {
        // Both tabs are reset to blue first, then only the chosen one turns white; an unknown id
        // leaves both blue and checks nothing.
        enterpriseTab.setTextColor(getResources().getColor(R.color.color_4897FF));
        singleTab.setTextColor(getResources().getColor(R.color.color_4897FF));
        if (id == R.id.tab_enterprise_person) {
            enterpriseTab.setTextColor(getResources().getColor(R.color.white));
            enterpriseTab.setChecked(true);
        } else if (id == R.id.tab_single_person) {
            singleTab.setTextColor(getResources().getColor(R.color.white));
            singleTab.setChecked(true);
        }
    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Position 0 or 1 picks the tab; any other position would be out of range for the
            // two-entry array.
            int tabId = tabIds[position];
            selectTab(tabId);
        }
    };
}
