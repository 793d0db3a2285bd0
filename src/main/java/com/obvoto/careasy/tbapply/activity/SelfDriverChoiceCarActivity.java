/*
 * Opens the car-choice screen for self-driven trips and builds its pages from the launch extras.
 * start packs the trip details into an Intent, and onCreate unpacks them. The unit-car page is
 * always added. A personal-car page is added only when isRent is neither 1 nor 2 and the stored
 * "enablePersonCarSwitch" preference is "YES". The mileage is turned into a two-decimal string
 * before the fragments are created, so both pages receive the same formatted value.
 */
package com.obvoto.careasy.tbapply.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.fragment.PersonCarFragment;
import com.obvoto.careasy.tbapply.fragment.UnitCarFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SelfDriverChoiceCarActivity extends BaseActivity {

    /**
     * Pager pages in tab order. setupTabs appends to this list and never clears it, so it relies
     * on being called once per instance, as onCreate does.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * initialPosition is never assigned in this class, so it keeps 0 and the pager opens on the
     * unit-car page. isRent is -1 when the extra is absent.
     */
    private int initialPosition, isRent;
    private SlidingTabLayout tabLayout;
    private ViewPagerCompat viewPager;
    private String[] tabTitles;
    private String startDate, endDate, upLat, upLng, downLat, downLng,
            organId, branchId;
    private boolean isNeedWFFlag, isTG;
    private String carTypeFlagValue = "0";
    /**
     * Trip mileage taken from the "mile" extra. It is 0.0 when that extra is missing.
     */
    private Double mile = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbapply_self_driver_chocie_car_activity);

        // The order matters. The extras must be read and the views bound before showMileage,
        // because it goes on to build fragments from those fields and configure tabLayout and
        // viewPager; otherwise it would pass nulls or touch unbound views.
        setupTitle();
        readIntentExtras();
        bindViews();
        showMileage();
    }

    private void readIntentExtras() {
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        upLat = getIntent().getStringExtra("upLat");
        upLng = getIntent().getStringExtra("upLng");
        downLat = getIntent().getStringExtra("downLat");
        downLng = getIntent().getStringExtra("downLng");
        isNeedWFFlag = getIntent().getBooleanExtra("isNeedWFFlag", false);
        // A missing value gives -1, which matches neither 1 nor 2 in setupTabs, so that screen
        // takes the personal-car branch.
        isRent = getIntent().getIntExtra("isRent", -1);
        organId = getIntent().getStringExtra("organId");
        mile = getIntent().getDoubleExtra("mile",0.0);
        isTG = getIntent().getBooleanExtra("isTG", false);
        branchId = getIntent().getStringExtra("branchId");
    }

    /**
     * Single entry point for starting this screen. The extra keys here must match the ones read
     * back in readIntentExtras.
     */
    public static void start(Context context, String startDate, String endDate, String upLat,
                             String upLng, String downLat, String downLng, boolean isNeedWFFlag,
                             int isRent, String organId, Double mile,boolean isTG, String branchId) {
        Intent intent = new Intent(context, SelfDriverChoiceCarActivity.class);
        intent.putExtra("startDate", startDate);//开始用车时间
        intent.putExtra("endDate", endDate);//结束用车时间
        intent.putExtra("upLat", upLat);//开始地点纬度
        intent.putExtra("upLng", upLng);//开始地点经度
        intent.putExtra("downLat", downLat);//结束地点纬度
        intent.putExtra("downLng", downLng);//结束地点经度
        intent.putExtra("isNeedWFFlag", isNeedWFFlag);
        intent.putExtra("isRent", isRent);//1租车 2服务中心
        intent.putExtra("organId", organId);
        intent.putExtra("mile", mile);//里程数
        intent.putExtra("isTG", isTG);
        intent.putExtra("branchId", branchId);
        context.startActivity(intent);
    }

    private void showMileage() {
        // Locale.US fixes the decimal separator as a dot whatever the device locale is. For
        // example, 3.5 becomes "3.50" and a missing mileage becomes "0.00".
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String strFloat = df.format(mile);
        setupTabs(strFloat);
    }

    private void bindViews() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    private void setupTitle() {
        ActionBarTitleHelper head = new ActionBarTitleHelper();
        head.bindTitleBar(this, getString(R.string.selectcar));
    }


    //组合tab
    private void setupTabs(String strFloat) {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPrefs(this, "user_info_car");
        // The default is an empty string, so a missing key or any value other than exactly "YES"
        // leaves only the unit-car page.
        String enablePersonCarSwitch = sharedPreferences.getString("enablePersonCarSwitch", "");
        tabTitles = getResources().getStringArray(R.array.use_car);
        fragments.add(UnitCarFragment.newInstance(startDate, endDate, strFloat, isRent, organId, isTG, branchId));
        //租车和服务中心没有个人用车
        if (isRent == 1 || isRent ==2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            if ("YES".equals(enablePersonCarSwitch)) {
                fragments.add(PersonCarFragment.newInstance(startDate, endDate, strFloat, isRent, isTG));
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }


        // The limit equals the page count (one or two), so every page stays alive and is not
        // destroyed and recreated when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);//设置不会左右滑动
        // The full title array is passed even when only one fragment exists; in that case the
        // strip is already hidden.
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);
        viewPager.setCurrentItem(initialPosition, false);
    }

}
