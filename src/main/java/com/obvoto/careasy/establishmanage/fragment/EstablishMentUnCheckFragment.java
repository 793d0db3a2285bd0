package com.obvoto.careasy.establishmanage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.establishmanage.activity.EstablishMentDetailsActivity;
import com.obvoto.careasy.establishmanage.adapter.CheckListAdapter;
import com.obvoto.careasy.establishmanage.listener.OrganKeywordListener;

/**
 * 未审核列表页面: the records still to check (isCheck "NO"), with approve and refuse on each row;
 * a record approved or refused, here or on its detail screen, leaves the list.
 */
public class EstablishMentUnCheckFragment extends EstablishMentCheckFragment implements OrganKeywordListener {

    public EstablishMentUnCheckFragment() {
        isCheck = "NO";
    }

    public static EstablishMentUnCheckFragment newInstance() {
        return new EstablishMentUnCheckFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckListAdapter.setCheckListener(this);
        EstablishMentDetailsActivity.setCallback(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onKeywordChanged(String keyword) {
        onRefresh();
    }

    @Override
    public void onKeywordSubmitted(String keyword) {
        onRefresh();
    }
}
