/*
 * Makes the R.id.chooseDriver view open ChooseDriverActivity with a list of drivers and a
 * listener. The host is an activity, or a fragment plus its root view; when the fragment and view
 * are both set, the fragment path is taken and the activity comes from the fragment. show
 * validates the setup, throwing IllegalStateException for the first missing piece in the order
 * host, view, listener, list, and then installs the click listener. The picker reports the chosen
 * drivers through OnDriverSelectedListener.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ChooseDriverActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;

import java.util.List;

public class SelectDriverUtil {

    private Activity activity;
    private Fragment fragment;
    private View view;
    /**
     * Handed to the picker on each tap; the handler reads this field at tap time, so setDrivers
     * after show still applies.
     */
    private List<UserBaseBean> drivers;
    private OnDriverSelectedListener listener;

    private SelectDriverUtil() {
    }

    public static SelectDriverUtil newInstance() {
        return new SelectDriverUtil();
    }

    public SelectDriverUtil setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SelectDriverUtil setFragmentAndView(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        return this;
    }

    public SelectDriverUtil setDrivers(List<UserBaseBean> drivers) {
        this.drivers = drivers;
        return this;
    }

    public SelectDriverUtil setListener(OnDriverSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Binds the click listener only; calling it again on the same view replaces the previous
     * listener.
     */
    public void show() {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.chooseDriver);
            // The fragment's host replaces any activity set earlier, so call this while the
            // fragment is attached.
            activity = fragment.getActivity();
        } else {
            if (activity == null) {
                throw new IllegalStateException("SelectDriverUtil: please setActivity or setFragment first");
            }
            view = activity.findViewById(R.id.chooseDriver);
        }
        if (view == null) {
            // A null view means the searched layout has no R.id.chooseDriver.
            throw new IllegalStateException("SelectDriverUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (listener == null) {
            throw new IllegalStateException("SelectDriverUtil :please setSelectDriverUtilInterface first");
        }
        if (drivers == null) {
            throw new IllegalStateException("SelectDriverUtil :please setSelectedDriver first");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity, drivers and listener are read from the fields when the view is tapped.
                ChooseDriverActivity.launch(activity, drivers, listener);
            }
        });
    }

    public interface OnDriverSelectedListener {
        void onSelected(List<UserBaseBean> drivers);
    }

}
