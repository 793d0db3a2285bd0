/*
 * Shows the bus-line list for picking a line, using one BusLinesListFragment built from this
 * activity's intent extras and placed in a ViewPager. The activity registers with
 * ActivityCollector on creation and removes itself on destroy, so finishAll can close it. On back
 * press it asks the list fragment to finish with a result before the default back handling runs.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.ActivityCollector;
import com.obvoto.careasy.scheduledbus.bus.adapter.BusViewPagerAdapter;
import com.obvoto.careasy.scheduledbus.bus.fragment.BusLinesListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班线选择
 */
public class BusLineAddLineActivity extends BaseActivity {
    private BusLinesListFragment listFragment;
    private ViewPager viewPager;
    private Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.car_easy_bus_line_add_line);
        setupTitle();
        // Must run before initViews, since setupViewPager passes extras to the fragment factory;
        // with no intent or no extras the fragment receives null.
        readIntentExtras();
        initViews();
    }


    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            extras = intent.getExtras();
        }
    }
    private void setupTitle(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.bus_line_all));
    }

    private void initViews(){
        setupViewPager();
    }

    private void setupViewPager(){
        viewPager = (ViewPager) findViewById(R.id.bus_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        // Kept in a field so onBackPressed reaches the same fragment instance that the pager
        // shows.
        listFragment = BusLinesListFragment.newInstance( extras);
        fragmentList.add(listFragment);
        BusViewPagerAdapter viewPagerAdapter = new BusViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (listFragment != null){
            // Called before super.onBackPressed, so the fragment acts while the activity is still
            // open.
            listFragment.finishWithResult();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the entry added in onCreate; List.remove takes out one matching entry, so a
        // duplicate registration would leave another behind.
        ActivityCollector.getInstance().removeActivity(this);
    }
}
