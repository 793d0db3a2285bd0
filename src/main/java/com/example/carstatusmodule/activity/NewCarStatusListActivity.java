/*
 * Shows one screen of car lists for a single car status, given as the "status" Intent extra that
 * start() puts in. loadStatus() copies that extra into the status field. onCreate uses the field
 * to choose the action-bar title, and addTabs passes it to the three fragment factories.
 * setTitleForStatus calls status.equals, so the field must already hold a non-null value when
 * onCreate reaches it.
 */
package com.example.carstatusmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.example.carstatusmodule.fragment.NewCarAllSatutsFragment;
import com.example.carstatusmodule.fragment.NewCarDrivingSatutsFragment;
import com.example.carstatusmodule.fragment.NewCarStaticSatutsFragment;
import com.obvoto.careasy.baselib.base.viewpager.IndicatorFragmentActivity;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.List;

public class NewCarStatusListActivity extends IndicatorFragmentActivity {

    /**
     * Filled only by loadStatus from the launching Intent, and read by both the title logic and
     * addTabs.
     */
    private String status;

    /**
     * Values matched against status in setTitleForStatus, one title string each; any other value
     * leaves the title text as bindTitleBar set it.
     */
    private static String statusAll = "";
    private static String statusFree = "FREE";
    private static String statusStandby = "STANDBY";
    private static String statusUse = "USE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleForStatus();
    }

    /**
     * Compares status to each constant in turn and writes the matching string resource into the
     * title view that the helper returns after binding.
     */
    private void setTitleForStatus() {
        ActionBarTitleHelper  actionBarTitleHelper  = new ActionBarTitleHelper ();
        actionBarTitleHelper.bindTitleBar(this,"");
        TextView textView = actionBarTitleHelper.getTitleView();
        if(status.equals(statusAll)){
            textView.setText(getResources().getString(R.string.all_car));
        }else if(status.equals(statusFree)){
            textView.setText(getResources().getString(R.string.no_task));
        }else if(status.equals(statusStandby)){
            textView.setText(getResources().getString(R.string.car_wait_state));
        }else if(status.equals(statusUse)){
            textView.setText(getResources().getString(R.string.working));
        }
    }

    /**
     * Registers the three tabs by index 0 to 2. Each TabInfo keeps only the fragment's Class,
     * taken from an instance built with the current status.
     */
    @Override
    protected int addTabs(List<TabInfo> tabs) {

        tabs.add(new TabInfo(0, getString(R.string.all), NewCarAllSatutsFragment.newInstance(status).getClass()));
        tabs.add(new TabInfo(1, getString(R.string.carstatusfordiaodu3), NewCarDrivingSatutsFragment.newInstance(status).getClass()));
        tabs.add(new TabInfo(2, getString(R.string.motionless), NewCarStaticSatutsFragment.newInstance(status).getClass()));

        return 0;
    }

    @Override
    protected void loadStatus() {
        status = getIntent().getStringExtra("status");
    }

    /**
     * Puts the status under the same "status" key that loadStatus reads back.
     */
    public static void start(Context context, String status) {
        Intent intent = new Intent(context, NewCarStatusListActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }
}
