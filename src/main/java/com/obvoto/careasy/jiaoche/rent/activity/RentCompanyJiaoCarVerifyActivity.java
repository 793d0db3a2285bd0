/*
 * Shows a two-page verification screen whose pages are an enterprise fragment and a single-person
 * fragment, switched either by swiping a ViewPager or by tapping two radio tabs. onCreate reads
 * the boolean "isPersonOrder" extra, sets the title, looks up the views, then builds the pages and
 * opens on page 1 when the flag is true and page 0 otherwise. Pager and tabs stay in step both
 * ways: a page change highlights the matching tab through tabIds, and a checked tab moves the
 * pager to its page.
 */
package com.obvoto.careasy.jiaoche.rent.activity;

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
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.fragment.RentCompanyPersonRentPrivateJiaoCarFragment;
import com.obvoto.careasy.jiaoche.rent.fragment.RentCompanyPrivateJiaoCarFragment;

import java.util.ArrayList;
import java.util.List;

public class RentCompanyJiaoCarVerifyActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter pagerAdapter;
    private Button backButton;
    private RadioButton enterprisePersonTab;
    private RadioButton singlePersonTab;
    /**
     * Indexed by pager position, so its order must match the order fragments are added in
     * initFragments: 0 is the enterprise tab, 1 the single-person tab.
     */
    private final int[] tabIds = {R.id.tab_enterprise_person,
    R.id.tab_single_person};

    private boolean personOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoche_car_easy_new_rent_myorder);

        // Order matters: personOrder must be read before initFragments picks the start page, and
        // initViews must fill the view fields that initFragments and selectTab use.
        readIntentData();
        showVerifyDialog();
        initViews();
        initFragments();
    }


    private void readIntentData() {
        Intent intent = getIntent();
        personOrder = intent.getBooleanExtra("isPersonOrder", false);
    }

    /**
     * 设置标题栏
     */
    private void showVerifyDialog() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.jiaoche_shenhe));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        enterprisePersonTab = (RadioButton) findViewById(R.id.tab_enterprise_person);
        singlePersonTab = (RadioButton) findViewById(R.id.tab_single_person);

        // Gives the enterprise tab the selected text colour up front; when personOrder is true,
        // selectTab later recolours the text, but these backgrounds stay as set here.
        enterprisePersonTab.setBackgroundResource(R.drawable.car_easy_jiaoche_check_left);
        enterprisePersonTab.setTextColor(getResources().getColor(R.color.white));
        singlePersonTab.setBackgroundResource(R.drawable.car_easy_jiaoche_check_right);
    }

    /**
     * 初始化Fragment界面
     */
    private void initFragments() {
        RentCompanyPrivateJiaoCarFragment enterpriseFragment = RentCompanyPrivateJiaoCarFragment.newInstance();
        RentCompanyPersonRentPrivateJiaoCarFragment singleFragment = RentCompanyPersonRentPrivateJiaoCarFragment.newInstance();
        fragments.add(enterpriseFragment);
        fragments.add(singleFragment);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two pages this limit keeps both fragments alive while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Example: isPersonOrder true gives page 1 and the single-person tab; false or absent
        // gives page 0. Neither listener is attached yet, so this first selection triggers neither
        // of them.
        if (personOrder) {
            viewPager.setCurrentItem(1);
            selectTab(R.id.tab_single_person);
        } else {
            viewPager.setCurrentItem(0);
            selectTab(R.id.tab_enterprise_person);
        }
        viewPager.setOnPageChangeListener(pageChangeListener);
        RadioGroup group = (RadioGroup) findViewById(R.id.home_page_select);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Checking a tab from selectTab also lands here, asking the pager for the page it
                // already shows.
                if (i == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                } else if (i == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(tabIds[position]);
        }
    };

    private void selectTab(int viewId) {
        // Both tabs are reset to the unselected colour first so only the chosen one ends up white;
        // an id other than the two tab ids leaves both unselected and neither checked.
        enterprisePersonTab.setTextColor(getResources().getColor(R.color.color_4897FF));
        singlePersonTab.setTextColor(getResources().getColor(R.color.color_4897FF));
        if (viewId == R.id.tab_enterprise_person) {
            enterprisePersonTab.setTextColor(getResources().getColor(R.color.white));
            enterprisePersonTab.setChecked(true);
        } else if (viewId == R.id.tab_single_person) {
            singlePersonTab.setTextColor(getResources().getColor(R.color.white));
            singlePersonTab.setChecked(true);
        }
    }
}
