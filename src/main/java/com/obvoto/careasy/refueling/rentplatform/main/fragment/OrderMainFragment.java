/*
 * Builds the order screen's two tabs, waiting for refuelling first and all orders second, on the
 * tab indicator base fragment. It hands both child fragments the arguments this fragment was given
 * and requires an empty listener interface on its host.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.content.Context;

import com.obvoto.careasy.baselib.base.viewpager.TabIndicatorBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.TabInfo;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.order.AllOrderFragment;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.order.RefuelingOrderFragment;

import java.util.List;

/**
 * 订单主页
 */
public class OrderMainFragment extends TabIndicatorBaseFragment {
    private OrderMainFragmentListener listener;

    public static OrderMainFragment newInstance() {
        // Sets no arguments, so the children receive null unless the caller calls setArguments
        // before the fragment is shown.
        return new OrderMainFragment();
    }

    @Override
    protected String[] initTabs(List<TabInfo> tabInfoList) {
        //全部订单
        AllOrderFragment allOrderFragment = AllOrderFragment.newInstance();
        // Both children get the same Bundle object, so a value one of them changes there is seen
        // by the other.
        allOrderFragment.setArguments(getArguments());

        //待加油
        RefuelingOrderFragment refuelingOrderFragment = RefuelingOrderFragment.newInstance();
        refuelingOrderFragment.setArguments(getArguments());

        //待加油
        tabInfoList.add(new TabInfo(
                2,getString(R.string.waiting_refueling),refuelingOrderFragment));
        //全部订单
        tabInfoList.add(new TabInfo(
                0,getString(R.string.allorder),allOrderFragment));

        // Titles must stay in the same order as the tabInfoList entries: waiting (id 2) first, all
        // orders (id 0) second.
        return new String[]{getString(R.string.waiting_refueling),getString(R.string.allorder)};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderMainFragmentListener) {
            listener = (OrderMainFragmentListener) context;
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

    public interface OrderMainFragmentListener {
    }
}
