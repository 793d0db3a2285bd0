/*
 * Shows the private-car task screen: a title bar, two tabs for current and history tasks, and a
 * pager holding the two task lists. The lists are built through a path-based router. The
 * current-task list depends on the application-wide mode, where YES picks one route and anything
 * else another; the history list is the same in both. The page listener moves a cursor under the
 * tabs during a swipe and recolors the tabs on selection, and tab clicks set the pager's page.
 */
package com.obvoto.careasy.baselib.base.maintab.driver.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseRentFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.ArrayList;

/**
 * Description:  私车公用任务
 */
public class DriverTaskSingleFragment extends BaseRentFragment {
    private ViewPager viewPager;
    private TextView cursorView;
    /**
     * Index of the selected page, 0 or 1, used as the start point in the cursor offset math.
     */
    private int currentPage;
    private TextView currentTaskTab;
    private TextView historyTaskTab;
    private TextView titleText;
    private RelativeLayout topLayout;

    public DriverTaskSingleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.car_easy_main_new_version_order, container, false);
        LogUtils.logJson("DriverTaskSingleFragment","onCreateView");
        currentTaskTab = (TextView) contentView.findViewById(R.id.text_tv_guid1);
        historyTaskTab = (TextView) contentView.findViewById(R.id.text_tv_guid2);
        currentTaskTab.setText(getString(R.string.currenttask));
        historyTaskTab.setText(getString(R.string.historytask));
        cursorView = (TextView) contentView.findViewById(R.id.cursor);
        titleText = (TextView) contentView.findViewById(R.id.actionbar_title);
        titleText.setText(R.string.privatecartask);
        // Runs after cursorView is found, because it resizes that view.
        adjustCursorWidth();
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);

        // Tab 0 is current tasks and tab 1 is history, matching the order the pages are added.
        currentTaskTab.setOnClickListener(new TabClickListener(0) );
        historyTaskTab.setOnClickListener(new TabClickListener(1));
        // Needs viewPager, so it runs after the pager is found.
        setupViewPager();

        topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_top);

        //动态设置沉浸式状态栏高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, so the title bar sits below the status bar.
        params.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
        topLayout.setLayoutParams(params);

        Button leftBack = (Button) contentView.findViewById(R.id.btn_title_back);

        // INVISIBLE hides the back button but keeps its space in the layout.
        leftBack.setVisibility(View.INVISIBLE);

        return contentView;
    }

    public void adjustCursorWidth() {
        Display disp = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        // The cursor spans half the screen, one tab's width; for example, a 1080 px wide screen
        // gives 540 px.
        int displayWidth = dm.widthPixels / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        layoutParams.width = displayWidth;
        cursorView.setLayoutParams(layoutParams);
    }

    /**
     * 加载界面 tab fragment
     */
    public void setupViewPager() {

        ArrayList<Fragment> fragments = new ArrayList<>();

        // Only an exact YES selects the step-mode current list; any other value, including null,
        // uses the rent list.
        if ("YES".equals(CarEasyApplication.mode)){
            Fragment fragment1 = (Fragment) ARouter.getInstance().build("/drivermissionmodule/CurrentTaskFragment").navigation();
            Fragment fragment2 = (Fragment) ARouter.getInstance().build("/drivermissionmodule/RentHistoryTaskFragment").navigation();

            fragments.add(fragment1);
            fragments.add(fragment2);
        }else {
            Fragment fragment1 = (Fragment) ARouter.getInstance().build("/drivermissionmodule/RentCurrentTaskFragment").navigation();
            Fragment fragment2 = (Fragment) ARouter.getInstance().build("/drivermissionmodule/RentHistoryTaskFragment").navigation();
            fragments.add(fragment1);
            fragments.add(fragment2);
        }


        // Uses the child manager so that the pages belong to this fragment.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
            if (currentPage == position) {
                // Dragging forward from the current page: with width 540, currentPage 0 and offset
                // 0.5, the margin is 0 + 270 = 270.
                layoutParams.leftMargin = (int) (currentPage * cursorView.getWidth() + positionOffset * cursorView.getWidth());
            } else if (currentPage > position) {
                // Dragging back: position is one below currentPage and the offset runs from 1 down
                // to 0. With currentPage 1, width 540 and offset 0.25, the margin is 540 − 405 =
                // 135.
                layoutParams.leftMargin = (int) (currentPage * cursorView.getWidth() - (1 - positionOffset) * cursorView.getWidth());
            }
            cursorView.setLayoutParams(layoutParams);

        }

        @Override
        public void onPageSelected(int position) {
            // Changed only on selection, so during a swipe the cursor math uses the page the swipe
            // started from.
            currentPage = position;
            // The selected tab gets one color and the other tab gets the second; only pages 0 and
            // 1 exist.
            if (currentPage == 0) {
                currentTaskTab.setTextColor(getResources().getColor(R.color.waitshenhe));
                historyTaskTab.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 1) {
                currentTaskTab.setTextColor(getResources().getColor(R.color.tv_c8_color));
                historyTaskTab.setTextColor(getResources().getColor(R.color.waitshenhe));
            }
        }

    }


    private class TabClickListener implements View.OnClickListener {

        /**
         * The page index this listener moves the pager to.
         */
        private int tabIndex = 0;

        public TabClickListener(int position) {
            tabIndex = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
