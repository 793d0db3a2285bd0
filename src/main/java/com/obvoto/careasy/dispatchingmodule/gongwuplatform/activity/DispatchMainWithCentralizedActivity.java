/*
 * Hosts two pages in a ViewPager, the dispatch fragment and the centralized-dispatch fragment,
 * switched by a two-button radio group. Checking a tab moves the pager, and selecting a page
 * recolors and checks the matching tab, so both stay in step. The start page comes from the
 * "sequence" int extra and defaults to 0.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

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
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.DispatchMainFragment;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.fragment.DispatchWithCentralizedMainFragment;

import java.util.ArrayList;
import java.util.List;

/*
    包含集中调度和调度功能的activity
 */
public class DispatchMainWithCentralizedActivity extends BaseActivity {
    private RadioButton dispatchTab; //调度车辆主页面
    private RadioButton centralizedTab; //集中调度主页面

    private ViewPager viewPager;

    //初始显示的页面位置
    private int startPage = 0;
    /**
     * The index order must match the fragment order in initFragments: onPageSelected maps page 0
     * to the dispatch tab and page 1 to the centralized tab.
     */
    private final int[] tabIds = new int[]{R.id.tab_dispatch, R.id.tab_centralized_scheduling};

    //把fragemen添加到list
    private List<Fragment> fragments = new ArrayList<>();

    //vp监听事件
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            //tab变颜色
            updateTabColors(tabIds[position]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_centralized_main_activity);
        // initViews must run first because initFragments uses viewPager, and readIntentExtras must
        // set startPage before initFragments applies it.
        initViews();
        readIntentExtras();
        initFragments();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                startPage = bundle.getInt("sequence", 0);
            }
        }

    }

    private void initFragments() {
        DispatchMainFragment dispatchMainFragment = new DispatchMainFragment();
        DispatchWithCentralizedMainFragment centralizedFragment = new DispatchWithCentralizedMainFragment();

        fragments.add(dispatchMainFragment);
        fragments.add(centralizedFragment);

        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myFragmentAdapter);
        // A limit equal to the page count keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(startPage);

        //tab切换
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.home_page_select);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The button ids map to fixed pages: dispatch is 0, centralized is 1.
                if (checkedId == R.id.tab_dispatch) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.tab_centralized_scheduling) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }


    private void initViews() {

        Button backBt = (Button) findViewById(R.id.btn_title_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        dispatchTab = (RadioButton)findViewById(R.id.tab_dispatch);
        centralizedTab = (RadioButton)findViewById(R.id.tab_centralized_scheduling);

    }

    //tab 选中后的颜色变化
    private void updateTabColors(int checkedId) {
        // Both tabs are reset to the unselected color first, then only the selected one is turned
        // white.
        dispatchTab.setTextColor(getResources().getColor(R.color.bacncolo));
        centralizedTab.setTextColor(getResources().getColor(R.color.bacncolo));

        if (checkedId == R.id.tab_dispatch) {
            dispatchTab.setTextColor(getResources().getColor(R.color.white));
            // setChecked fires the radio group listener, which calls setCurrentItem again for the
            // page already shown.
            dispatchTab.setChecked(true);
        } else if (checkedId == R.id.tab_centralized_scheduling) {
            centralizedTab.setTextColor(getResources().getColor(R.color.white));
            centralizedTab.setChecked(true);
        }
    }

}
