/*
 * Hosts two order tabs, a waiting-for-refueling list at index 0 and an all-orders list at index 1,
 * and keeps the first tab's title showing a pending count. initTabs creates both child fragments
 * and registers child lifecycle callbacks that hand this fragment, as a KeywordCallback, to the
 * refueling tab's view model, so count updates come back through onKeywordChanged. A
 * FinishedOilEvent from EventBus switches to the all-orders tab and refreshes it, and
 * refreshAllOrders lets callers trigger the same refresh directly.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvoto.careasy.baselib.base.viewpager.TabIndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.FinishedOilEvent;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback.KeywordCallback;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.AllOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order.RefuelingOrderFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OrderMainFragment.OnFragmentInteractionListener} interface.
 */
public class OrderMainFragment extends TabIndicatorBaseFragment implements KeywordCallback {
    private String[] tabTitles;
    private OnFragmentInteractionListener listener;
    private AllOrderFragment allOrderFragment;
    private RefuelingOrderFragment refuelingOrderFragment;
    /**
     * Last nonzero count string passed to onKeywordChanged; empty or "0" values leave it
     * unchanged.
     */
    private String orderCount;
    /**
     * Registered in initTabs without recursion, so it fires for direct children only, but for
     * either tab, not just the refueling one; each created child view re-attaches this fragment as
     * the count listener and each destroyed child view clears it.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // The view model can still be null when a child view appears before that fragment has
            // built it; then this callback sets no listener.
            if (refuelingOrderFragment.getViewModel() != null){
                refuelingOrderFragment.getViewModel().setTotalCountListener(OrderMainFragment.this);
            }
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            if (refuelingOrderFragment.getViewModel() != null){
                refuelingOrderFragment.getViewModel().setTotalCountListener((KeywordCallback) null);
            }
        }
    };

    public OrderMainFragment() {
        // Required empty public constructor
    }

    public static OrderMainFragment newInstance() {
        return new OrderMainFragment();
    }

    @Override
    protected String[] initTabs(List<TabInfo> fragmentsList) {
        allOrderFragment = AllOrderFragment.newInstance();
        allOrderFragment.setArguments(getArguments());
        refuelingOrderFragment = RefuelingOrderFragment.newInstance();
        refuelingOrderFragment.setArguments(getArguments());

        getChildFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        fragmentsList.add(new TabInfo(2, getString(R.string.waiting_refueling), refuelingOrderFragment));
        fragmentsList.add(new TabInfo(0, getString(R.string.allorder), allOrderFragment));
        tabTitles = new String[]{getString(R.string.waiting_refueling), getString(R.string.allorder)};
        return tabTitles;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that does not implement the listener interface makes attachment fail with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive between
        // onDestroyView and onDestroy, which is why onReceiveEvent checks tabLayout for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from this fragment's own child manager, the same manager that registration
        // in addTabs used.
        if (isAdded()){
            getChildFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        if (!TextUtils.isEmpty(keyword) && !"0".equals(keyword)){
            orderCount = keyword;
            tabLayout.getTitleView(0).setText(tabTitles[0] + getString(R.string.refueling_tab_num_format, formatCount(keyword)));
        }else {
            tabLayout.getTitleView(0).setText(tabTitles[0]);
        }
    }

    /**
     * Caps the display at 999: any parsed value above 999 becomes "999+", otherwise the original
     * text is returned unchanged; null or unparsable text yields "0".
     */
    private String formatCount(String text){
        if (text == null){
            return "0";
        }
        try {
            int count = Integer.parseInt(text);
            return count > 999 ? "999+" : text;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Does nothing before initTabs has created the all-orders tab or before that tab's view model
     * exists.
     */
    public void refreshAllOrders(){
        if (allOrderFragment != null && allOrderFragment.getViewModel() != null){
            allOrderFragment.getViewModel().onRefresh();
        }
    }


    /**
     * POSTING delivery runs this on the thread that posted the event, and priority 0 is the
     * default order among subscribers. Tab index 1 is the all-orders tab added second in initTabs;
     * the refresh then reloads that list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0)
    public void onReceiveEvent(FinishedOilEvent event) {
        //跳转至全部订单tab
        if (tabLayout != null){
            tabLayout.setCurrentTab(1);
        }
        if (allOrderFragment != null && allOrderFragment.getViewModel() != null){
            allOrderFragment.getViewModel().onRefresh();
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
