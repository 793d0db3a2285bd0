/*
 * Hosts three route-choosing pages in a ViewPager, under a row of three tab labels and a sliding
 * cursor one third of the screen wide. A sticky ToChooseRouteEvent received during registration
 * decides the starting page from its type, so registration has to come before setupViewPager. Page
 * selection recolours the labels, scrolling moves the cursor by changing its left margin, and
 * tapping a label jumps to its page.
 */
package com.obvoto.careasy.applycar.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ToChooseRouteEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择路程Fragment
 */
public class ChooseRouteMainFragment extends BaseFragment {

    private TextView guid0TextView;
    private TextView guid1TextView;
    private TextView cancelTextView;
    private TextView cursorView;
    private ViewPager viewPager;
    /**
     * Starts at 0 and is compared with the scrolled position in onPageScrolled.
     */
    private int currentPage;

    /**
     * Stays a fresh instance until a sticky event replaces it.
     */
    private ToChooseRouteEvent routeEvent = new ToChooseRouteEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.applycar_car_easy_re_choose_route_main, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        // Order matters: the cursor needs cursorView from initViews, and setupViewPager reads
        // routeEvent, which the register call above has already filled from any sticky event.
        setCursorWidth();
        setupViewPager();
        return view;
    }

    /**
     * Unregistration is tied to onDestroy rather than onDestroyView, so a recreated view only
     * registers when the fragment is not already registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(ToChooseRouteEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ToChooseRouteEvent event) {
        if (event != null) {
            this.routeEvent = event;
        }
    }

    private void initViews(View view) {
        guid0TextView = (TextView) view.findViewById(R.id.pic_tv_guid0);
        guid1TextView = (TextView) view.findViewById(R.id.pic_tv_guid1);
        cancelTextView = (TextView) view.findViewById(R.id.pic_tv_cancle);
        cursorView = (TextView) view.findViewById(R.id.cursor);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // A limit of 3 covers more than the two neighbours any of the three pages can have, so no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(3); // 保持各页面的生命周期
        guid0TextView.setOnClickListener(new ChooseRouteTabClickListener(0));
        guid1TextView.setOnClickListener(new ChooseRouteTabClickListener(1));
        cancelTextView.setOnClickListener(new ChooseRouteTabClickListener(2));
    }

    /**
     * 游标宽度设为屏幕宽度的三分之一；滑动时在onPageScrolled中根据position和positionOffset修改cursorView的leftMargin
     */
    public void setCursorWidth() {
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Example: a 1080-pixel-wide display gives a 360-pixel cursor, one width per tab.
        int width = displayMetrics.widthPixels / 3;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cursorView
                .getLayoutParams();
        linearParams.width = width;
        cursorView.setLayoutParams(linearParams);
    }

    public void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CarTravelFragment());
        fragments.add(new PickUpAndSendStationFragment());
        fragments.add(new ChooseRouteSendAirFragment());

        // List order fixes the page indices used by the type mapping and the tab listeners: 0
        // CarTravelFragment, 1 PickUpAndSendStationFragment, 2 ChooseRouteSendAirFragment.
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        // The listener is attached before setCurrentItem, so a jump to page 1 or 2 reaches
        // onPageSelected and recolours the labels.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        int type = 0;
        if (routeEvent != null) {
            type = routeEvent.getType();
        }
        // Type 0 opens page 0, types 1 to 4 open page 1 and types 5 to 8 open page 2; any other
        // type leaves the pager on its first page.
        if (type == 0) {
            viewPager.setCurrentItem(0);
        }else if (type == 1 || type == 2 || type == 3 || type == 4) {
            viewPager.setCurrentItem(1);
        }else if (type == 5 || type == 6 || type == 7 || type == 8) {
            viewPager.setCurrentItem(2);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //滑动监听
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            //获取要改变的TextView对象
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cursorView
                    .getLayoutParams();
            // Example: position 0, offset 0.5 and a 360-pixel cursor give a margin of 180; both
            // branches work out to (position + offset) × width.
            if (currentPage <= position) {//当前页面左滑
                linearParams.leftMargin = (int) ((position
                        * cursorView.getWidth() + positionOffset * cursorView
                        .getWidth()));
            } else if (currentPage > position) {//右慢慢滑动到左边不完全显示
                // When dragging back toward an earlier page, the margin is measured from the page
                // after position. For example, with position 1, an offset of 0.25 and a width of
                // 360, the margin is 720 − 270 = 450.
                linearParams.leftMargin = (int) ((position + 1)
                        * cursorView.getWidth() - (1 - positionOffset)
                        * cursorView.getWidth());
            }
            //动态更改移动位置
            cursorView.setLayoutParams(linearParams);
        }

        //定当处于哪个Fragement更改TextView状态，形成背景滑动
        @Override
        public void onPageSelected(int position) {
            // currentPage changes only here; the margin formulas above measure from the scrolled
            // position.
            currentPage = position;
            // The selected label gets waitshenhe and the other two get tv_c8_color; index 2
            // colours cancelTextView, the third label.
            if (currentPage == 0) {
                guid0TextView.setTextColor(getResources().getColor(
                        R.color.waitshenhe));
                guid1TextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
                cancelTextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
            }
            if (currentPage == 1) {
                guid1TextView.setTextColor(getResources().getColor(
                        R.color.waitshenhe));
                guid0TextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
                cancelTextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
            }
            if (currentPage == 2) {
                cancelTextView.setTextColor(getResources().getColor(
                        R.color.waitshenhe));
                guid1TextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
                guid0TextView.setTextColor(getResources().getColor(
                        R.color.tv_c8_color));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class ChooseRouteTabClickListener implements View.OnClickListener {
        /**
         * Page index fixed at construction: 0 and 1 for the guide labels, 2 for cancelTextView.
         */
        private int index = 0;

        ChooseRouteTabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Uses ViewPager's default scrolling; onPageSelected then updates currentPage and the
            // label colours.
            viewPager.setCurrentItem(index);
        }
    }

}
