/*
 * Hosts the three approval tabs (pending, waiting confirmation, reviewed) in a ViewPager and keeps
 * count badges on the first two tab labels. Initial counts come from the fragment arguments in
 * onCreateView and are drawn by initViews once the view exists. initViews also hands this
 * fragment, which implements both count listeners, to UnCheckViewModel and ConfirmOrderViewModel.
 * Later counts arrive through the update and decrement callbacks, which rewrite a tab label as its
 * title plus the formatted count. Counts are kept as strings exactly as received.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.listener.ApplyCountListener;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.listener.ConfirmCountListener;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.CheckedFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.ConfirmOrderFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.UnCheckFragment;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.check.UnCheckViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.ConfirmOrderViewModel;

import java.util.ArrayList;

/**
 * 租用平台 审核 主fragment
 */
public class RentCheckMainFragment extends BaseFragment implements ApplyCountListener, ConfirmCountListener {

    private ViewPager ViewPager;
    private SlidingTabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    private String[] titles;
    /**
     * Latest pending-approval count, kept as a string as received. initViews and the decrement
     * methods treat empty, "0" and the literal "null" as no badge.
     */
    private String newApplyCount;
    /**
     * Same as newApplyCount, but for the waiting-confirmation tab at index 1.
     */
    private String waitConfirmCount;

    public static RentCheckMainFragment newInstance() {
        return new RentCheckMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.refueling_checkmain_refuleing, container, false);
        // Arguments are optional; without them both counts stay null and no badge is drawn.
        Bundle arguments = getArguments();
        if (arguments != null) {
            newApplyCount = arguments.getString("newApplyOilOrderCount");
            waitConfirmCount = arguments.getString("waitConfirmOilOrderCount");
            LogUtils.logJson("zkml", "newApplyOilOrderCount: " + newApplyCount + " waitConfirmOilOrderCount: " + waitConfirmCount);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // Registers this fragment with both view model classes before the child pages are created
        // below.
        UnCheckViewModel.setFragment(this);
        ConfirmOrderViewModel.setCountCallback(this);
        titles = getResources().getStringArray(R.array.refueling_check_title);
        tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager = view.findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // never destroys and rebuilds one.
        ViewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        //待审核
        Fragment uncheckFragment = UnCheckFragment.newInstance();
        //我审核的
        Fragment checkedFragment = CheckedFragment.newInstance();
        //待确认
        Fragment confirmOrderFragment = ConfirmOrderFragment.newInstance();
        // The add order sets the tab positions: 0 pending, 1 waiting confirmation, 2 reviewed. The
        // badge code relies on indices 0 and 1, and titles must follow the same order.
        fragments.add(uncheckFragment);
        fragments.add(confirmOrderFragment);
        fragments.add(checkedFragment);
        tabLayout.setViewPager(ViewPager, titles, getActivity(), fragments);
        // Uses the raw argument string; for example, newApplyCount "7" gives titles[0] followed by
        // "7" run through refueling_tab_num_format.
        if (!TextUtils.isEmpty(newApplyCount) && !"0".equals(newApplyCount) && !"null".equals(newApplyCount)) {
            tabLayout.a(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, newApplyCount));
        }
        if (!TextUtils.isEmpty(waitConfirmCount) && !"0".equals(waitConfirmCount) && !"null".equals(waitConfirmCount)) {
            tabLayout.a(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, waitConfirmCount));
        }
    }

    /**
     * 超过999显示999+
     */
    private String formatCount(String count) {
        // Null and non-numeric text give "0", and values above 999 give "999+". Anything else,
        // including negatives, comes back unchanged, so "1200" gives "999+" and "42" gives "42".
        if (count == null) {
            return "0";
        }
        try {
            int intCount = Integer.parseInt(count);
            if (intCount > 999) {
                return "999+";
            } else {
                return count;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void updateNewApplyCount(String count) {
        // Stores the raw value first so a later decrement starts from it. Empty or "0" shows the
        // bare title; anything else goes through formatCount, so "1500" shows as 999+.
        newApplyCount = count;
        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
            tabLayout.a(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, formatCount(count)));
        } else {
            tabLayout.a(0).setText(titles[0]);
        }
    }

    @Override
    public void decrementNewApplyCount(String count) {
        // Counts down from the stored newApplyCount. Empty, "null", "1" and "0" all end at "0"
        // with a bare title. For example, stored "5" becomes "4", and stored "1000" becomes "999",
        // which formatCount leaves as is.
        if (TextUtils.isEmpty(newApplyCount) || "null".equals(newApplyCount) || "1".equals(newApplyCount) || "0".equals(newApplyCount)) {
            newApplyCount = "0";
            tabLayout.a(0).setText(titles[0]);
        } else {
            int i = Integer.parseInt(newApplyCount);
            i--;
            newApplyCount = "" + i;
            tabLayout.a(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, formatCount(newApplyCount)));
        }
    }

    @Override
    public void updateWaitConfirmCount(String count) {
        // Mirror of updateNewApplyCount, for waitConfirmCount and tab index 1.
        waitConfirmCount = count;
        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
            tabLayout.a(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, formatCount(count)));
        } else {
            tabLayout.a(1).setText(titles[1]);
        }
    }

    @Override
    public void decrementWaitConfirmCount(String count) {
        // Mirror of decrementNewApplyCount on waitConfirmCount and tab index 1. Stored "2" becomes
        // "1" with a badge, and the next call clears it to "0".
        if (TextUtils.isEmpty(waitConfirmCount) || "null".equals(waitConfirmCount) || "1".equals(waitConfirmCount) || "0".equals(waitConfirmCount)) {
            waitConfirmCount = "0";
            tabLayout.a(1).setText(titles[1]);
        } else {
            int i = Integer.parseInt(waitConfirmCount);
            i--;
            waitConfirmCount = "" + i;
            tabLayout.a(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, formatCount(waitConfirmCount)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
