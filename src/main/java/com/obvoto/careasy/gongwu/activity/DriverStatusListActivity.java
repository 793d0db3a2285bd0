/*
 * Hosts four driver lists, one per status, in a tab strip above a pager. The status string and tab
 * index arrive through the intent built by start. readIntentExtras must run first, because
 * initTitle chooses the title from status and initViewPager opens the pager at position.
 */
package com.obvoto.careasy.gongwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.driverstatus.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.gongwu.fragment.DriverAllStatusFragment;
import com.obvoto.careasy.gongwu.fragment.DriverFreeStatusFragment;
import com.obvoto.careasy.gongwu.fragment.DriverWaitStatusFragment;
import com.obvoto.careasy.gongwu.fragment.DriverWorkStatusFragment;

import java.util.ArrayList;

/**
 * 驾驶员状态列表界面
 *
 */
public class DriverStatusListActivity extends BaseActivity {

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;

    //VIEWPAGER有四个页面 fragment
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //选中的TAB位置
    private int position = 0;

    //四种状态
    private static String statusAll = "ALL";
    private static String statusFree = "FREE";
    private static String statusStandby = "STANDBY";
    private static String statusWorking = "WORKING";

    //驾驶员状态
    private String status;

    /**
     * Extras are read before anything else, since both the title and the pager's starting page
     * depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverststus_driver_status_list_activity);
        readIntentExtras();
        initTitle();
        initViewPager();
    }

    private void initViewPager(){

        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        titles = this.getResources().getStringArray(R.array.driverststus_title);

        // The fragment order ALL, FREE, STANDBY, WORKING defines the tab indices 0 to 3 that
        // callers pass as position. Each fragment also receives the starting position.
        fragments.add(DriverAllStatusFragment.newInstance(statusAll,position));
        fragments.add(DriverFreeStatusFragment.newInstance(statusFree,position));
        fragments.add(DriverWaitStatusFragment.newInstance(statusStandby,position));
        fragments.add(DriverWorkStatusFragment.newInstance(statusWorking,position));

        // The limit equals the fragment count (4), so every page stays alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        viewPager.setCurrentItem(position,false);
    }

    private void initTitle(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView textView = actionBarTitleHelper.getTitleView();
        // A status other than the four known codes leaves the title empty.
        if(status.equals(statusAll)){
            textView.setText(this.getResources().getString(R.string.driverststus_all_driver));
        }else if(status.equals(statusFree)){
            textView.setText(this.getResources().getString(R.string.driverststus_no_task));
        }else if(status.equals(statusStandby)){
            textView.setText(this.getResources().getString(R.string.driverststus_car_wait_state));
        }else if(status.equals(statusWorking)){
            textView.setText(this.getResources().getString(R.string.driverststus_working));
        }
    }

    protected void readIntentExtras() {
        status = getIntent().getStringExtra("status");
        // The key "positon" must match the one start writes. When it is missing, position defaults
        // to 0, the first tab.
        position = getIntent().getIntExtra("positon",0);
    }

    /**
     * 跳转到当前Activity
     * @param position 选中的TAB位置
     */
    public static void start(Context context, String status,int position) {

        // The status selects the title and the position selects the starting tab. The keys written
        // here must stay in step with readIntentExtras.
        Intent mainIntent = new Intent(context, DriverStatusListActivity.class);
        mainIntent.putExtra("status",status);
        mainIntent.putExtra("positon", position);
        context.startActivity(mainIntent);

    }


}
