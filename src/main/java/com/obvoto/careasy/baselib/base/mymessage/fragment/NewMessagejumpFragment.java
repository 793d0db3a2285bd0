/*
 * Chooses which message screen to put in its fl_content container, based on imLoginAuthSwitch from
 * the "user_info_car" preferences. Exactly "YES" picks the tabbed NewMainMyMessageFragment, and
 * any other value picks MainMyMessageFragment. The choice is made every time the view is created,
 * by hiding any child already held and then showing or adding the selected one in one transaction.
 */
package com.obvoto.careasy.baselib.base.mymessage.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

public class NewMessagejumpFragment extends BaseFragment{

    private NewMainMyMessageFragment newMessageFragment;
    private MainMyMessageFragment messageFragment;
    private String imLoginAuthSwitch;
    private SharedPreferences prefs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.car_easy_new_message_jump_fragment, container, false);
        showMessageFragment();
        return view;
    }
    private void showMessageFragment() {
        //接入过IM的可以切换，否则无法切换
        prefs = CommonUtils.getSharedPreferences(getActivity(),"user_info_car");
        imLoginAuthSwitch = prefs.getString("imLoginAuthSwitch","");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        // Example: "YES" adds NewMainMyMessageFragment; "" or "NO" add MainMyMessageFragment.
        if(!JsonUtils.isEmpty(imLoginAuthSwitch) && TextUtils.equals("YES",imLoginAuthSwitch)){
            if (newMessageFragment == null) {
                newMessageFragment = new NewMainMyMessageFragment();
                transaction.add(R.id.fl_content, newMessageFragment);
            } else {
                transaction.show(newMessageFragment);
            }
        }else{
            if(messageFragment == null){
                messageFragment = new MainMyMessageFragment();
                transaction.add(R.id.fl_content, messageFragment);
            }else{
                transaction.show(messageFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Only children that exist are hidden, so on the first call neither is touched.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (newMessageFragment != null) {
            transaction.hide(newMessageFragment);
        }
        if(messageFragment != null){
            transaction.hide(messageFragment);
        }
    }
}
