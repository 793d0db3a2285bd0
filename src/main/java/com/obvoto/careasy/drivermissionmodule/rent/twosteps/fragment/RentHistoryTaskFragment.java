/*
 * Reuses the current-task fragment's loading, paging and reloading unchanged. It only changes the
 * tab index to 1 and the requested status to FINISHED. It also builds a history adapter that
 * receives the applicant's real name saved in the user_info_car preferences.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.fragment;

import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter.RentHistoryTaskAdapter;

/**
 * 租赁两步任务：历史任务。The finished tasks, in the same list and paging as the current tasks.
 */
public class RentHistoryTaskFragment extends RentCurrentTaskFragment {

    public static RentHistoryTaskFragment newInstance(int openTab) {
        return withTab(new RentHistoryTaskFragment(), openTab);
    }

    @Override
    protected int tabIndex() {
        return 1;
    }

    @Override
    protected String taskStatus() {
        return "FINISHED";
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The preferences are read each time the adapter is rebuilt, which happens on every
        // first-page load. If no name is saved, the adapter gets an empty string.
        SharedPreferences prefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        return new RentHistoryTaskAdapter(getActivity(), taskList, "", "", "", "",
                prefs.getString("applyUserRealName", ""), false);
    }
}
