/*
 * Builds the review screen's three tabs (to be confirmed, refuelling confirmation slip, confirmed)
 * on top of the indicator base fragment. It also requires its host activity to implement an empty
 * listener interface.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.content.Context;

import com.obvoto.careasy.baselib.base.viewpager.IndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.CheckedFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.ConfirmOrderFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.check.UnCheckFragment;

import java.util.List;

/**
 * 审核主页
 */
public class CheckMainFragment extends IndicatorBaseFragment {
    private CheckMainFragmentListener listener;

    /**
     * Adds the tabs in display order with ids 10, 12 and 11, so an id does not match its position.
     * It returns 0 as the initial tab, which is the first tab added.
     */
    @Override
    protected int computeInitialTab(List<TabInfo> tabInfoList) {
        UnCheckFragment unCheckFragment = UnCheckFragment.newInstance();
        CheckedFragment checkedFragment = CheckedFragment.newInstance();
        ConfirmOrderFragment confirmOrderFragment = ConfirmOrderFragment.newInstance();
        //待确认
        tabInfoList.add(new TabInfo(
                10,getString(R.string.nomaintanceshenhe),unCheckFragment));
        //加油确认单
        tabInfoList.add(new TabInfo(
                12,getString(R.string.confirmoilorder),confirmOrderFragment));

        //已确认
        tabInfoList.add(new TabInfo(
                11,getString(R.string.refueling_oil_confirmed),checkedFragment));

        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement CheckMainFragmentListener fails immediately
        // with a RuntimeException.
        if (context instanceof CheckMainFragmentListener) {
            listener = (CheckMainFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding on to the detached activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface CheckMainFragmentListener {
    }
}
