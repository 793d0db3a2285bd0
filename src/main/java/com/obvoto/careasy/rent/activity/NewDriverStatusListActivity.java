package com.obvoto.careasy.rent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.gongwu.bean.ChoiceDepartEvent;
import com.obvoto.careasy.gongwu.fragment.DriverAllStatusFragment;
import com.obvoto.careasy.rent.fragment.NewDriverFreeStatusFragment;
import com.obvoto.careasy.rent.fragment.NewDriverWaitStatusFragment;
import com.obvoto.careasy.rent.fragment.NewDriverWorkStatusFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶员状态列表界面 (rent platform): the four status tabs, filtered by the department chosen on
 * NewDriverStatusActivity, which the status pages receive as a sticky ChoiceDepartEvent.
 */
public class NewDriverStatusListActivity extends BaseActivity {

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverststus_driver_status_list_activity);
        String status = getIntent().getStringExtra("status");
        int position = getIntent().getIntExtra("position", 0);
        String selectId = getIntent().getStringExtra("data");
        if (selectId != null) {
            ChoiceDepartEvent event = new ChoiceDepartEvent();
            event.setSelectId(selectId);
            EventBus.getDefault().postSticky(event);
        }
        String[] titles = getResources().getStringArray(R.array.driverststus_title);
        new ActionBarTitleHelper().bindTitleBar(this, titles[position]);

        ViewPagerCompat viewPager = findViewById(R.id.pager);
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        // The order All, Free, Standby, Working matches the titles and the indexes callers pass.
        fragments.add(DriverAllStatusFragment.newInstance("ALL", position));
        fragments.add(NewDriverFreeStatusFragment.newInstance("FREE", position));
        fragments.add(NewDriverWaitStatusFragment.newInstance("STANDBY", position));
        fragments.add(NewDriverWorkStatusFragment.newInstance("WORKING", position));
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * @param status   the status code of the tab (ALL, FREE, STANDBY, WORKING)
     * @param position the tab to show first
     * @param selectId the chosen department filter, or null for all
     * @param selectIdList the chosen department ids
     */
    public static void start(Context context, String status, int position, String selectId, List<String> selectIdList) {
        Intent intent = new Intent(context, NewDriverStatusListActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("position", position);
        intent.putExtra("data", selectId);
        intent.putExtra("selectIdList", (Serializable) selectIdList);
        context.startActivity(intent);
    }
}
