/*
 * Hosts two fragment pages in a ViewPager and uses a two-button radio group as tabs, keeping the
 * two in step in both directions. Swiping calls highlightTab with the id at the same index in
 * tabIds, which recolours the labels and checks that button. Checking a button moves the pager to
 * the matching page. From onCreate to onDestroy the activity is subscribed on EventBus, and each
 * ReceiveAllocationNumEvent shows or hides a marker drawable on the second tab.
 */
package com.obvoto.careasy.allocation.rent.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.fragment.ScIssueAllocationFragment;
import com.obvoto.careasy.allocation.rent.bean.ReceiveAllocationNumEvent;
import com.obvoto.careasy.allocation.rent.fragment.ReceivedAllocationMainFragment;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveAllocateActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioButton enterpriseTab;
    private RadioButton singleTab;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index i must be the tab for fragments.get(i), because onPageSelected looks up
     * tabIds[position]. So page 1 maps to tab_single_person.
     */
    private final int[] tabIds = new int[]{
            R.id.tab_enterprise_person,
            R.id.tab_single_person
    };
    //viewPager的滑动事件
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            highlightTab(tabIds[position]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the unregister in onDestroy, so the subscription lasts exactly as long as
        // the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_receive_activity);
        initTitle();
        initViews();
        initViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReceiveAllocationNumEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the tab's drawable can be changed
        // directly. A null event is ignored.
        if (event == null) {
            return;
        }
        // true puts the marker drawable at the end side of the single tab. false clears all four
        // compound drawables.
        if (event.isShow()) {
            singleTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.allocation_bg_unallocation, 0);
        } else {
            singleTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void initViewPager() {
        ScIssueAllocationFragment scIssueAllocationFragment = new ScIssueAllocationFragment();
        ReceivedAllocationMainFragment receivedAllocationMainFragment = new ReceivedAllocationMainFragment();
        // The order of the adds fixes the page order: page 0 is the ScIssue fragment and page 1
        // the received one. This matches tabIds and the checked-change mapping below.
        fragments.add(scIssueAllocationFragment);
        fragments.add(receivedAllocationMainFragment);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // This runs before the page listener is attached, so the initial selection does not call
        // highlightTab. initViews already styles the first tab as selected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);

        //tab切换，切换到对应页面
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.home_page_select);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button from inside highlightTab can also land here. It then sets the
                // current item to the page that is already shown.
                if (checkedId == R.id.tab_enterprise_person) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.tab_single_person) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allocation_issue_allocation));
    }

    private void initViews() {
        Button backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        enterpriseTab = (RadioButton) findViewById(R.id.tab_enterprise_person);
        singleTab = (RadioButton) findViewById(R.id.tab_single_person);
        //初始化背景
        enterpriseTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_left);
        // Starting look: the first tab has white text, the second keeps its default colour until
        // highlightTab runs, and the second starts with no marker drawable.
        enterpriseTab.setTextColor(getResources().getColor(R.color.white));
        singleTab.setBackgroundResource(R.drawable.car_easy_order_diaobo_right);
        singleTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * @description 设置选中tab的文字颜色
     */
    private void highlightTab(int id) {
        //每次切换重置tab的文字颜色
        enterpriseTab.setTextColor(getResources().getColor(R.color.bacncolo));
        singleTab.setTextColor(getResources().getColor(R.color.bacncolo));
        if (id == R.id.tab_enterprise_person) {
            enterpriseTab.setTextColor(getResources().getColor(R.color.white));
            enterpriseTab.setChecked(true);
        } else if (id == R.id.tab_single_person) {
            singleTab.setTextColor(getResources().getColor(R.color.white));
            singleTab.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no later event reaches this destroyed activity's
        // views.
        EventBus.getDefault().unregister(this);
    }
}
