/*
 * Chooses which order screen to show inside its child container. It switches between screens with
 * hide/show transactions, so each child keeps its state. When its arguments carry a form_message,
 * it shows the government or rental order list for the given is_gov type. Otherwise, or when a
 * sticky MainSwitchOrderEvent arrives, it shows the multi-order overview. The three child
 * references are shared state: hideAllFragments hides whichever exist, and each show method
 * creates its child once and then reuses it.
 */
package com.obvoto.careasy.order.base.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.BaseGovFragment;
import com.obvoto.careasy.baselib.base.BaseRentFragment;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.maintab.common.bean.MainSwitchOrderEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.order.gw.fragment.NewVersionMainGWOrderFragment;
import com.obvoto.careasy.order.servicecenter.fragment.NewVersionMainRentOrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainOrderFragment extends BaseFragment {

    /**
     * Each child is null until it is first shown or picked up from the restored child fragments.
     * After that it stays set, so later switches only show it.
     */
    private BaseGovFragment govFragment;
    private BaseRentFragment rentFragment;
    /**
     * Stays 0 unless the arguments give another value; it is read when showTypeFragment builds the
     * gov or rent child.
     */
    private int position =0;
    /**
     * Copied unchanged into the arguments of whichever list child gets created.
     */
    private String formMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_main_order_change, container, false);
        // Picks up children the child fragment manager restored, so they are not added twice.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof NewVersionMainGWOrderFragment) {
                govFragment = (NewVersionMainGWOrderFragment) child;
            } else if (child instanceof NewVersionMainRentOrderFragment) {
                rentFragment = (NewVersionMainRentOrderFragment) child;
            } else if (child instanceof NewVersionMainMulOrderFragment) {
                mulOrderFragment = (NewVersionMainMulOrderFragment) child;
            }
        }
        // Registering before the arguments are read lets a sticky MainSwitchOrderEvent show the
        // overview first. The argument branch below then hides it again, through hideAllFragments.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle && !JsonUtils.isEmpty(bundle.getString("form_message"))){
            int isGov = bundle.getInt("is_gov",-1);
            position = bundle.getInt("position",0);
            formMessage = bundle.getString("form_message");
            Log.i("MainOrderFragment", "onCreateView mMsgTurnIsGov: " + isGov);
            
            // Examples: is_gov 0 shows the government list. is_gov 2, sent by the service-center
            // path, is clamped to 1 and shows the rental list. -1 falls back to
            // SwitchOrganUtil.switchType.
            if (isGov != -1){
                showTypeFragment(isGov);
            }else{
                showTypeFragment(SwitchOrganUtil.switchType);
            }

        }else if (mulOrderFragment == null){
            // A sticky switch delivered at registration has already shown the overview it asks for.
            showMulOrderFragment(SwitchOrganUtil.switchType);
        }
        return view;
    }

    /**
     * Hides every existing child, then adds or shows the child for type, all in one transaction. A
     * type below 0 matches no case, so every child is left hidden and nothing new is added.
     */
    private void showTypeFragment(int type){
        //转role对应type
        if(type >1) {
            type =1;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (type){
            case 0:
                if(govFragment==null){
                    govFragment = new NewVersionMainGWOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    bundle.putString("form_message",formMessage);
                    govFragment.setArguments(bundle);
                    // The child becomes a member of this fragment only from this commit onward.
                    // The null check above stops later calls from adding a second copy.
                    fragmentTransaction.add(R.id.car_easy_rent_myorder,govFragment);
                } else {
                    fragmentTransaction.show(govFragment);
                }
                break;
            case 1:
                if (rentFragment == null) {
                    rentFragment = new NewVersionMainRentOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    bundle.putString("form_message",formMessage);
                    rentFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.car_easy_rent_myorder, rentFragment);

                } else {
                    fragmentTransaction.show(rentFragment);
                }
                break;
        }
        // Allows the commit even after the host has saved its state, for example when an event
        // arrives late. Such a change may be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view can register again
        // without EventBus rejecting a duplicate registration.
        EventBus.getDefault().unregister(this);
        // Clearing the sticky switch keeps the next view of this fragment from replaying it at
        // registration.
        EventBus.getDefault().removeStickyEvent(MainSwitchOrderEvent.class);
    }

    /**
     * MAIN delivery runs the fragment transaction on the UI thread. Sticky delivery also hands
     * over the latest switch posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(MainSwitchOrderEvent event) {
        if(event != null){
            showMulOrderFragment(event.getPos());
        }
    }

    private NewVersionMainMulOrderFragment mulOrderFragment;
    /**
     * Values above 1 are clamped to 1; the value goes into the overview's "pos" argument, and an
     * instance that already has its view is refreshed through showByType.
     */
    private void showMulOrderFragment(int position){
        if(position >1) {
            position =1;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        if(mulOrderFragment==null){
            mulOrderFragment = new NewVersionMainMulOrderFragment();
            fragmentTransaction.add(R.id.car_easy_rent_myorder,mulOrderFragment);
            Bundle bundle = new Bundle();
            bundle.putInt("pos",position);
            mulOrderFragment.setArguments(bundle);
        } else {
            // A sticky switch delivered while this view is created makes the child before its view exists,
            // which then shows its "pos" argument.
            mulOrderFragment.getArguments().putInt("pos", position);
            if (mulOrderFragment.getView() != null) {
                mulOrderFragment.showByType(position);
            }
            fragmentTransaction.show(mulOrderFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Only adds hide operations to the caller's transaction. The caller commits, so the hides and
     * the following add or show take effect together.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction){
        //隐藏所有的Fragment
        if(govFragment != null) {
            fragmentTransaction.hide(govFragment);
        }
        if(rentFragment != null) {
            fragmentTransaction.hide(rentFragment);
        }
        if(mulOrderFragment != null) {
            fragmentTransaction.hide(mulOrderFragment);
        }
    }
}
