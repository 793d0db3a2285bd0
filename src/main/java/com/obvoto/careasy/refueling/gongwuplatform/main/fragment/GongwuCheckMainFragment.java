/*
 * Hosts the review screens of fuel management as four swipeable tabs and keeps the counts shown in
 * the first two tab titles current. Initial counts arrive as string arguments. initViews registers
 * this fragment on static hooks of UnCheckViewModel and ConfirmOrderViewModel, which then either
 * pass a new total to onPrimaryAction and onFirstAction, or call onSecondaryAction and
 * onSecondAction to lower the stored count by one. onDestroyView removes those registrations.
 * refreshChecked lets outside code reload the checked tab.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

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
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.DualActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.PrimaryActionCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.AssistCompleteFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.CheckedFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.ConfirmOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.UnCheckFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check.UnCheckViewModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.ConfirmOrderViewModel;

import java.util.ArrayList;

/**
 * 加油管理中审核主页面
 */
public class GongwuCheckMainFragment extends BaseFragment implements PrimaryActionCallback, DualActionCallback {

    /**
     * tab
     */
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Their order must match the titles array, because the tab layout pairs them by position.
     */
    private ArrayList<Fragment> fragments;
    private String[] titles;

    /** 待审核公务加油单数量计数 */
    private String uncheckedCount;
    /**
     * Pending-confirmation count for the second tab title, kept as the string received in the
     * arguments or callbacks.
     */
    private String confirmCount;

    /**
     * Kept as a field so refreshChecked can reach its view model.
     */
    private CheckedFragment checkedFragment;

    public GongwuCheckMainFragment() {
        // Required empty public constructor
    }

    public static GongwuCheckMainFragment newInstance() {
        return new GongwuCheckMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refueling_checkmain_refuleing, container, false);
        // The counts are read here, before onViewCreated calls initViews, which uses them to label
        // the tabs.
        Bundle bundle = getArguments();
        if(bundle != null) {
            uncheckedCount = bundle.getString("newApplyOilOrderCount");
            confirmCount = bundle.getString("waitConfirmOilOrderCount");
            LogUtils.logInfo("zkml","newApplyOilOrderCount: "+ uncheckedCount + " waitConfirmOilOrderCount: "+ confirmCount);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static hooks so the view models do not keep a reference to a destroyed
        // fragment.
        UnCheckViewModel.setObserver((PrimaryActionCallback) null);
        UnCheckViewModel.setConfirmCountListener(null);
        ConfirmOrderViewModel.setCountListener(null);
        ConfirmOrderViewModel.setObserver((PrimaryActionCallback) null);
    }

    private void initViews(View view){
        // The hooks are static, so only the most recently registered fragment receives updates
        // until onDestroyView clears them.
        UnCheckViewModel.setObserver(this);
        UnCheckViewModel.setConfirmCountListener(this);
        ConfirmOrderViewModel.setCountListener(this);
        ConfirmOrderViewModel.setObserver(this);

        titles = getResources().getStringArray(R.array.refueling_check_title);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every tab fragment alive whichever tab is showing.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        Fragment firstFragment = UnCheckFragment.newInstance();
        checkedFragment = CheckedFragment.newInstance();
        Fragment thirdfragment = ConfirmOrderFragment.newInstance();
        Fragment forthfragment = AssistCompleteFragment.newInstance();
        // Insertion order sets the tab order: pending review, confirm, checked, assist complete.
        // Title indices 0 and 1 below therefore refer to pending review and confirm.
        fragments.add(firstFragment);
        fragments.add(thirdfragment);
        fragments.add(checkedFragment);
        fragments.add(forthfragment);
        tabLayout.setViewPager(viewPager, titles, getActivity(), fragments);

        // A count suffix is added only when a count is present and not "0".
        if(!TextUtils.isEmpty(uncheckedCount) && !"0".equals(uncheckedCount)){
            tabLayout.getTitleView(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, formatCount(uncheckedCount)));
        }
        if(!TextUtils.isEmpty(confirmCount) && !"0".equals(confirmCount)){
            tabLayout.getTitleView(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, formatCount(confirmCount)));
        }
    }

    /**
     * Caps long counts for the tab label: "1500" becomes "999+" and "42" stays "42". Null or
     * non-numeric text becomes "0".
     */
    private String formatCount(String count){
        if(count == null){
            return "0";
        }
        try{
            int num = Integer.parseInt(count);
            return num > 999 ? "999+" : count;
        }catch (NumberFormatException e){
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPrimaryAction(String value) {
        if(!TextUtils.isEmpty(value) && !"0".equals(value)){
            uncheckedCount = value;
            tabLayout.getTitleView(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, formatCount(value)));
        }else{
            tabLayout.getTitleView(0).setText(titles[0]);
        }
    }

    @Override
    public void onSecondaryAction(String value) {
        if(TextUtils.isEmpty(uncheckedCount) || "null".equals(uncheckedCount) || "1".equals(uncheckedCount) || "0".equals(uncheckedCount)){
            uncheckedCount = "0";
            tabLayout.getTitleView(0).setText(titles[0]);
        }else {
            int num = Integer.parseInt(uncheckedCount);
            num--;
            uncheckedCount = "" + num;
            tabLayout.getTitleView(0).setText(titles[0] + getString(R.string.refueling_tab_num_format, formatCount(uncheckedCount)));
        }
    }

    @Override
    public void onFirstAction(String value) {
        // 待确认
        if(!TextUtils.isEmpty(value) && !"0".equals(value)){
            confirmCount = value;
            tabLayout.getTitleView(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, formatCount(value)));
        }else{
            tabLayout.getTitleView(1).setText(titles[1]);
        }
    }

    @Override
    public void onSecondAction(String value) {
        if(TextUtils.isEmpty(confirmCount) || "null".equals(confirmCount) || "1".equals(confirmCount) || "0".equals(confirmCount)){
            confirmCount = "0";
            tabLayout.getTitleView(1).setText(titles[1]);
        }else {
            int num = Integer.parseInt(confirmCount);
            num--;
            confirmCount = "" + num;
            tabLayout.getTitleView(1).setText(titles[1] + getString(R.string.refueling_tab_num_format, formatCount(confirmCount)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the checked tab through its view model, and does nothing until that fragment and its
     * view model exist.
     */
    public void refreshChecked() {
        if(checkedFragment != null && checkedFragment.getViewModel() != null){
            checkedFragment.getViewModel().onRefresh();
        }
    }
}
