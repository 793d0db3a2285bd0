/*
 * Shows three swipeable pages of car lists (running locations, abnormal statuses and static
 * locations) under three tabs with a sliding underline cursor. Callers go through start, which
 * parks the three lists, the starting tab and a car number in static fields before launching, and
 * initViewPager later reads them to build one fragment per page. onCreate must run initViews
 * before initCursor and initViewPager, since both use views it looks up. Tab clicks move the
 * pager, and the page listener then moves the cursor and recolors the tabs, keeping currentPage in
 * step.
 */
package com.obvoto.careasy.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.bean.CarLocationBean;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;
import com.obvoto.careasy.monitor.fragment.AbnormalCarFragment;
import com.obvoto.careasy.monitor.fragment.RunningCarFragment;
import com.obvoto.careasy.monitor.fragment.StaticCarFragment;

import java.util.ArrayList;
import java.util.List;

public class CarInfoActivity extends BaseActivity {
    private ViewPager viewPager;

    private TextView guideTab0, guideTab1, cancelTab;
    private int currentPage = 0; // 选中的是第几页。
    private TextView cursor;
    /**
     * Filled by start and read in initViewPager; being static, they hold whatever the latest start
     * call passed and are shared by every instance of this screen.
     */
    private static List<CarLocationBean> runningLocations;
    private static List<CarStatusListBean> abnormalStatuses;
    private static List<CarLocationBean> staticLocations;
    private static int startTab1;
    private static String carNo1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_car_easy_car_info_activity);
        initTitle();
        initViews();
        initCursor();
        initViewPager();
    }

    /**
     * Data travels through the static fields rather than the Intent, so it is set before
     * startActivity and read when the pages are built in onCreate.
     */
    public static void start(Context context, List<CarLocationBean> runningLocations,
                             List<CarStatusListBean> abnormalStatuses, List<CarLocationBean> staticLocations,
                             int startTab, String carNo) {
        CarInfoActivity.runningLocations = runningLocations;
        CarInfoActivity.abnormalStatuses = abnormalStatuses;
        CarInfoActivity.staticLocations = staticLocations;
        CarInfoActivity.startTab1 = startTab;
        CarInfoActivity.carNo1 = carNo;
        context.startActivity(new Intent(context, CarInfoActivity.class));
    }

    public void initViewPager() {
        ArrayList<Fragment> views2 = new ArrayList<>();
        RunningCarFragment adReleaseFragment = new RunningCarFragment();
        views2.add(RunningCarFragment.newInstance(runningLocations, carNo1));
        AbnormalCarFragment attestationFragment = new AbnormalCarFragment();
        views2.add(AbnormalCarFragment.newInstance(abnormalStatuses, carNo1));
        StaticCarFragment staticCarFragment = new StaticCarFragment();
        views2.add(StaticCarFragment.newInstance(staticLocations, carNo1));
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), views2));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Any value other than 0, 1 or 2 leaves the pager on its first page. Because the page
        // listener is registered first, choosing page 1 or 2 here also runs onPageSelected, which
        // records currentPage and colors the tabs.
        if (startTab1 == 0){
            viewPager.setCurrentItem(0);
        }else if (startTab1 == 1){
            viewPager.setCurrentItem(1);
        }else if (startTab1 == 2){
            viewPager.setCurrentItem(2);
        }

    }

    private void initViews() {
        guideTab0 = findViewById(R.id.pic_tv_guid0);
        guideTab1 = findViewById(R.id.pic_tv_guid1);
        cancelTab = findViewById(R.id.pic_tv_cancle);
        cursor = findViewById(R.id.cursor);
        viewPager = findViewById(R.id.viewpager);
        // A limit of 4 exceeds the three pages, so every page fragment stays alive while swiping
        // between them.
        viewPager.setOffscreenPageLimit(4);

        // Indexes 0, 1 and 2 match the order the fragments were added: running, abnormal, static.
        guideTab0.setOnClickListener(new TabClickListener(0));
        guideTab1.setOnClickListener(new TabClickListener(1));
        cancelTab.setOnClickListener(new TabClickListener(2));
    }

    public void initCursor() {
        Display currentDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        int displayWidth = dm.widthPixels;
        // Each tab gets a third of the screen width, e.g. 1080 px gives a 360 px cursor; the
        // scroll offsets below are multiples of this width.
        int heightDivideWidth = displayWidth / 3;
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        para.width = heightDivideWidth;
        cursor.setLayoutParams(para);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.supervision));
    }

    /**
     * Only moves the pager to a fixed page; the page listener does the visual update.
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();

            if (currentPage == position) {
                // Dragging forward from the current page slides the cursor right by the fraction
                // scrolled: currentPage 1, width 360, offset 0.5 gives 360 + 180 = 540.
                params.leftMargin = (int) (currentPage * cursor.getWidth() + positionOffset * cursor.getWidth());
            } else if (currentPage > position) {
                // Dragging back reports the left page as position, so the cursor starts from
                // currentPage and moves left by the part not yet offset: currentPage 2, width 360,
                // offset 0.25 gives 720 - 0.75 * 360 = 450.
                params.leftMargin = (int) (currentPage * cursor.getWidth() - (1 - positionOffset) * cursor.getWidth());
            }
            cursor.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // onPageScrolled compares against currentPage, so it is updated before the colors; the
            // selected tab gets c12 and the other two get tv_c7_color.
            currentPage = position;

            if (currentPage == 0) {
                guideTab0.setTextColor(getResources().getColor(R.color.c12));
                guideTab1.setTextColor(getResources().getColor(R.color.tv_c7_color));
                cancelTab.setTextColor(getResources().getColor(R.color.tv_c7_color));
            }
            if (currentPage == 1) {
                guideTab0.setTextColor(getResources().getColor(R.color.tv_c7_color));
                guideTab1.setTextColor(getResources().getColor(R.color.c12));
                cancelTab.setTextColor(getResources().getColor(R.color.tv_c7_color));
            }
            if (currentPage == 2) {
                guideTab0.setTextColor(getResources().getColor(R.color.tv_c7_color));
                guideTab1.setTextColor(getResources().getColor(R.color.tv_c7_color));
                cancelTab.setTextColor(getResources().getColor(R.color.c12));
            }

        }
    }
}
