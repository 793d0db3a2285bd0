/*
 * Shows a two-tab pager of ongoing and history orders, opening on the tab index passed in the
 * arguments. A "form_message" argument of "true" shows a back button that finishes the host
 * activity; any other value hides it and pushes the top bar below the status bar. The fragment
 * registers with the default EventBus once its pages are built. Its two subscribers switch tabs
 * after a 500 ms delay through one shared Handler. onDestroy unregisters, drops the sticky
 * ToMyOrderFinishEvent and cancels any pending switch.
 */
package com.obvoto.careasy.order.gw.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseGovFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ToMyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVersionMainGWOrderFragment extends BaseGovFragment {
    private String formMessage;

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Shared by both event callbacks so that onDestroy can cancel every pending delayed tab switch
     * with a single call.
     */
    private Handler handler = new Handler();

    /**
     * Tab to open first; stays 0 when there are no arguments or the "position" key is absent.
     */
    private int position = 0;

    /**
     * Fragment集合
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            formMessage = bundle.getString("form_message");
            position = bundle.getInt("position", 0);
        }
        View view = inflater.inflate(R.layout.order_car_easy_main_new_version_order_main, container,false);
        TextView title = (TextView) view.findViewById(R.id.actionbar_title);
        title.setText(R.string.gongwuorder);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        RelativeLayout rlTop = view.findViewById(R.id.rl_top);
        // Only the exact string "true" takes this branch; null or any other value falls to the
        // else branch.
        if ("true".equals(formMessage)) {
            Button btnBack = view.findViewById(R.id.btn_title_back);
            Drawable drawable = getResources().getDrawable(R.drawable.zkml_image_selector_nav_back_normal_blue);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnBack.setCompoundDrawables(drawable, null, null, null);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            btnBack.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
            rlTop.setLayoutParams(layoutParams);

            Button btnBack = view.findViewById(R.id.btn_title_back);
            // INVISIBLE rather than GONE, so the button still takes up its space in the title bar.
            btnBack.setVisibility(View.INVISIBLE);
        }

        initPages();

        // Registration comes after initPages, so a sticky event delivered during register finds
        // the pager already built; the guard avoids EventBus's error on registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;

    }


    /**
     * 初始化选项卡页面
     */
    private void initPages() {
        // Titles are paired with fragments by index: 0 is the ongoing list, 1 the history list.
        String[] orderStatus = getResources().getStringArray(R.array.gw_order_list);
        // Cleared first so a recreated view does not append a second pair of pages.
        fragments.clear();
        fragments.add(new NewVersionGWDoingOrderFragment());
        fragments.add(new NewVersionGWHistoryOrderFragment());

        // A limit equal to the page count (2) keeps both pages alive while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, orderStatus, getActivity(), fragments);

        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Without removing it, the last sticky event would be redelivered to the next instance on
        // register and move its pager again.
        EventBus.getDefault().removeStickyEvent(ToMyOrderFinishEvent.class);

        if (handler != null) {
            // A null token removes every queued runnable, so no delayed setCurrentItem runs on a
            // destroyed fragment's pager.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered once it does;
     * the tab index comes from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(final ToMyOrderFinishEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(event.getPosition());
            }
        }, 500);
    }

    /**
     * Not sticky: only events posted while registered arrive, and each one returns the pager to
     * the first (ongoing) tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyCancleOrderFinishEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
            }
        }, 500);
    }

}
