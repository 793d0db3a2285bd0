/*
 * Shows one of three workbench child fragments in R.id.car_easy_rent_workplate, chosen by a type
 * value and by whether schedule mode is on. onCreateView first picks up any children the child
 * fragment manager restored, so later calls reuse them instead of adding duplicates. It then shows
 * the tab for SwitchOrganUtil.switchType. showTab builds a single transaction that hides the
 * current children, adds or shows the chosen one, and commits allowing state loss. After the
 * commit it refreshes the chosen page, but only if that page was already attached.
 */
package com.obvoto.careasy.baselib.base.maintab.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule.NewMainMyHuBeiFragmentForSchdule;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.mainschdulebus.schdule.WorkPlateMainGovFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.maintab.fragment.WorkPlateMainRentFragment;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * 主界面全部fragment
 */
public class MainWorkPlateAllFragment extends BaseFragment {

    /**
     * Each stays null until it is first needed; once set, showTab shows the existing instance
     * rather than adding a new one.
     */
    private WorkPlateMainGovFragment govFragment;
    private NewMainMyHuBeiFragmentForSchdule scheduleFragment;
    private WorkPlateMainRentFragment rentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_main_workplate, container, false);

        // After recreation the child fragment manager has already restored its children; without
        // picking them up here, showTab would add second copies on top of them.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof WorkPlateMainGovFragment) {
                govFragment = (WorkPlateMainGovFragment) fragment;
            } else if (fragment instanceof NewMainMyHuBeiFragmentForSchdule) {
                scheduleFragment = (NewMainMyHuBeiFragmentForSchdule) fragment;
            } else if (fragment instanceof WorkPlateMainRentFragment) {
                rentFragment = (WorkPlateMainRentFragment) fragment;
            }
        }

        showTab(SwitchOrganUtil.switchType);

        return view;
    }

    /**
     * 可以根据不同的type显示单位用车或是租赁
     * type=0  单位用车   =1  租车
     */
    public void showTab(int type) {
        // Any type above 0 becomes 1, so a type of 2 shows the rent page. A negative type matches
        // no case, so the transaction only hides pages.
        if (type >= 1) {
            type = 1;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (type) {
            case 0:
                // In schedule mode both types show the same schedule page; the type only matters
                // outside schedule mode.
                if (CommonUtils.isScheduleMode(getActivity())) {
                    if (scheduleFragment == null) {
                        scheduleFragment = new NewMainMyHuBeiFragmentForSchdule();
                        transaction.add(R.id.car_easy_rent_workplate, scheduleFragment);
                    } else {
                        transaction.show(scheduleFragment);
                    }
                } else {
                    if (govFragment == null) {
                        govFragment = new WorkPlateMainGovFragment();
                        transaction.add(R.id.car_easy_rent_workplate, govFragment);
                    } else {
                        transaction.show(govFragment);
                    }
                }
                break;
            case 1:
                if (CommonUtils.isScheduleMode(getActivity())) {
                    if (scheduleFragment == null) {
                        scheduleFragment = new NewMainMyHuBeiFragmentForSchdule();
                        transaction.add(R.id.car_easy_rent_workplate, scheduleFragment);
                    } else {
                        transaction.show(scheduleFragment);
                    }
                } else {
                    if (rentFragment == null) {
                        rentFragment = new WorkPlateMainRentFragment();
                        transaction.add(R.id.car_easy_rent_workplate, rentFragment);
                    } else {
                        transaction.show(rentFragment);
                        // refreshData runs here, before the transaction commits, and only on a
                        // rent page that already exists.
                        rentFragment.refreshData();
                    }
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run even after the host's state has been saved; the
        // change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();

        // Only a page that was already there is refreshed: one added just above is not attached
        // yet (no activity, preferences or views) and loads itself when it resumes.
        switch (type) {
            case 0:
                if (CommonUtils.isScheduleMode(getActivity())) {
                    // For the schedule page, being added is enough to send the broadcast, while
                    // the gov and rent menus are refreshed only when resumed.
                    if (scheduleFragment != null && scheduleFragment.isAdded()) {
                        scheduleFragment.sendDriverTaskNoShowBroadcast();
                    }
                } else {
                    if (govFragment != null && govFragment.isResumed()) {
                        govFragment.refreshMenus();
                    }
                }
                break;
            case 1:
                if (CommonUtils.isScheduleMode(getActivity())) {
                    if (scheduleFragment != null && scheduleFragment.isAdded()) {
                        scheduleFragment.sendDriverTaskNoShowBroadcast();
                    }
                } else {
                    if (rentFragment != null && rentFragment.isResumed()) {
                        rentFragment.refreshMenus();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // Whether the schedule page or the gov page is hidden follows the current mode; the rent
        // page is hidden whenever it exists.
        if (CommonUtils.isScheduleMode(getActivity())) {
            if (scheduleFragment != null) {
                transaction.hide(scheduleFragment);
            }
        } else {
            if (govFragment != null) {
                transaction.hide(govFragment);
            }
        }

        if (rentFragment != null) {
            transaction.hide(rentFragment);
        }
    }

}
