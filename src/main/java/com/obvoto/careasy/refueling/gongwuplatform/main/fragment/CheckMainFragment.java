/*
 * Builds a three-tab indicator page for reviewing orders: pending review, orders to confirm and
 * confirmed orders, each backed by a newly created fragment. It requires the host to implement
 * CheckMainListener, which declares no methods, and drops that reference on detach.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.baselib.base.viewpager.IndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.CheckedFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.ConfirmOrderFragment;
import com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check.UnCheckFragment;

import java.util.List;

/**
 * 公务用车的审核主页面
 *
 */
public class CheckMainFragment extends IndicatorBaseFragment {

    private CheckMainListener listener;

    @Override
    protected int computeInitialTab(List<TabInfo> mTabInfoList) {
        Fragment secondFragment = UnCheckFragment.newInstance();
        Fragment thirdFragment = CheckedFragment.newInstance();
        Fragment confragment = ConfirmOrderFragment.newInstance();
        mTabInfoList.add(new TabInfo(10, getString(R.string.nomaintanceshenhe),secondFragment));
        mTabInfoList.add(new TabInfo(12, getString(R.string.confirmoilorder), confragment));
        mTabInfoList.add(new TabInfo(11,getString(R.string.refueling_oil_confirmed),thirdFragment));

        // The returned position 0 refers to the pending-review tab, the first one added.
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CheckMainListener) {
            listener = (CheckMainListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface CheckMainListener {

    }
}
