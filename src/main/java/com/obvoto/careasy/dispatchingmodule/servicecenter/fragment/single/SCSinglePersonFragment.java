/*
 * Builds a four-tab screen where each tab label moves a ViewPager to its page, and the pager
 * slides a quarter-screen-wide cursor under the labels and recolors them. initView finds the
 * views, wires the label listeners, sizes the cursor and then fills the pager with four child
 * fragments. The page change listener shares currentTab with the cursor math, so currentTab holds
 * the last page the pager reported as selected.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.R;

import java.util.ArrayList;

public class SCSinglePersonFragment extends BaseFragment {


    /**
     * Tab labels in page order: label n+1 selects page n and is highlighted when that page is
     * selected.
     */
    private TextView tabText1, tabText2, tabText3, tabText4;
    private ViewPager viewPager;
    /**
     * 传给待派车页面的模式标识
     */
    private static boolean singleMode;

    /**
     * Starts at 0, matching the first page set in setupViewPager; it is written only by
     * onPageSelected and read by onPageScrolled to place the cursor.
     */
    private int currentTab;// 当前页卡编号

    /**
     * 滚动条
     */
    private TextView cursorView;

    public SCSinglePersonFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_diaodu_enterprise_single, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        //分别为四个按钮
        tabText1 = (TextView) view.findViewById(R.id.text_tv_guid1);
        tabText2 = (TextView) view.findViewById(R.id.text_tv_guid2);
        tabText3 = (TextView) view.findViewById(R.id.text_tv_guid3);
        tabText4 = (TextView) view.findViewById(R.id.text_tv_guid4);
        //滚动条和viewpager页
        cursorView = (TextView) view.findViewById(R.id.cursor);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        //viewpager页需要预加载的页数
        viewPager.setOffscreenPageLimit(2);
        //分别对应四个页卡点击事件
        tabText1.setOnClickListener(new TabClickListener(0));
        // These indexes follow the order the fragments are added in setupViewPager; changing one
        // order without the other sends a label to the wrong page.
        tabText2.setOnClickListener(new TabClickListener(1));
        tabText3.setOnClickListener(new TabClickListener(2));
        tabText4.setOnClickListener(new TabClickListener(3));
        //初始化滚动条宽度
        initCursorWidth();
        //设置pager，加载值fragment
        setupViewPager();
    }

    /**
     * 初始化滚动条宽度（屏幕宽度的四分之一）
     */
    public void initCursorWidth() {

        // getActivity() is available here because this runs from onCreateView, while the fragment
        // is attached; the cursor gets one quarter of the display width, one slot per tab.
        Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);

        int screenWidth = dm.widthPixels;

        // Example: a 1080 px display gives a 270 px cursor; integer division drops any remainder,
        // so 1081 px also gives 270.
        int currentWidth = screenWidth / 4;

        // The cast needs the cursor's parent in the layout to be a RelativeLayout; onPageScrolled
        // repeats the same cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
        layoutParams.width = currentWidth;
        cursorView.setLayoutParams(layoutParams);
    }

    /**
     * 向viewpager填充页数
     */
    public void setupViewPager() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // Only the first page receives the static singleMode flag; the other three pages are built
        // with their no-argument constructors.
        SCRentSingleSendingCarFragment sendingCarFragment = SCRentSingleSendingCarFragment.newInstance(singleMode);

        SCRentSingleSentCarFragment sentCarFragment = new SCRentSingleSentCarFragment();
        SCRentSingleRevokeCarFragment revokeCarFragment = new SCRentSingleRevokeCarFragment();
        SCRentSingleSendBackCarFragment sendBackCarFragment = new SCRentSingleSendBackCarFragment();

        fragmentList.add(sendingCarFragment);
        fragmentList.add(sentCarFragment);
        fragmentList.add(revokeCarFragment);
        fragmentList.add(sendBackCarFragment);


        // The child fragment manager ties the four pages to this fragment's lifecycle rather than
        // the activity's.
        MyFragmentAdapter mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), fragmentList);

        viewPager.setAdapter(mMyFragmentAdapter);
        viewPager.setCurrentItem(0);
        // The listener is registered after setCurrentItem(0), so that initial selection doesn't
        // reach it and the labels keep their layout colors until a page is selected.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    /**
     * 点击四个标签按钮，跳转到指定页面
     */
    public class TabClickListener implements View.OnClickListener {
        private int position = 0;

        public TabClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View view) {
            // A page change made here runs onPageScrolled and onPageSelected, which move the
            // cursor and recolor the labels.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 页面改变时，viewpager的改变监听事件
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // i is the first visible page and v the fraction scrolled past it. When i equals
            // currentTab, the pager is moving right: currentTab 1, v 0.5 and a 270 px cursor give
            // 270 + 135 = 405. When i is below currentTab, it is moving left: currentTab 2, i 1, v
            // 0.25 give 540 - 202.5, truncated to 337. In any other case the margin stays as it
            // was.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();

            //滚动条滑动动画
            if (currentTab == i) {
                layoutParams.leftMargin = (int) (currentTab * cursorView.getWidth() + (v
                        * cursorView.getWidth()));
            } else if (currentTab > i) {
                layoutParams.leftMargin = (int) (currentTab * cursorView.getWidth() - ((1 - v)
                        * cursorView.getWidth()));
            }
            cursorView.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // Exactly one label gets the waitshenhe color and the other three get tv_c8_color; an
            // index outside 0 to 3 only updates currentTab.
            currentTab = i;
            //下面为下标选中时效果变化
            if (currentTab == 0) {
                tabText1.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor((R.color.tv_c8_color)));

            }
            if (currentTab == 1) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor((R.color.tv_c8_color)));

            }
            if (currentTab == 2) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText4.setTextColor(getResources().getColor((R.color.tv_c8_color)));
            }
            if (currentTab == 3) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor((R.color.waitshenhe)));
            }

        }
    }
}
