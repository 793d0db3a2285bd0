/*
 * Makes the R.id.usedriver view inside a fragment's layout open ChooseEmergencyDriverActivity with
 * a list of ZhuanCheBean drivers and a listener. Only fragment mode exists: show throws
 * IllegalStateException unless setFragmentAndView received a non-null fragment and view. It then
 * checks the view, listener and list in that order and installs the click listener. The picker
 * reports one chosen driver.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ChooseEmergencyDriverActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;

import java.util.List;

public class SelectEmergencyDriverUtil {

    private Activity activity;
    private Fragment fragment;
    /**
     * Root of the fragment layout; show searches it for R.id.usedriver.
     */
    private View view;
    private List<ZhuanCheBean> drivers;
    private OnEmergencyDriverSelectedListener listener;

    /**
     * The implicit public constructor also works; this factory only allows chained setup.
     */
    public static SelectEmergencyDriverUtil newInstance() {
        return new SelectEmergencyDriverUtil();
    }

    public SelectEmergencyDriverUtil setFragmentAndView(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        return this;
    }

    public SelectEmergencyDriverUtil setDrivers(List<ZhuanCheBean> drivers) {
        this.drivers = drivers;
        return this;
    }

    public SelectEmergencyDriverUtil setListener(OnEmergencyDriverSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Requires both the fragment and view to be set; otherwise it throws before doing anything
     * else. It only binds the click listener, and a second call replaces the first listener.
     */
    public void show() {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.usedriver);
            // Uses the fragment's host activity, so call this while the fragment is attached.
            activity = fragment.getActivity();
        } else {
            throw new IllegalStateException("SelectEmergencyDriverUtil: please setActivity or setFragment first");
        }
        if (view == null) {
            throw new IllegalStateException("SelectEmergencyDriverUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (listener == null) {
            throw new IllegalStateException("SelectEmergencyDriverUtil :please setSelectDriverUtilInterface first");
        }
        if (drivers == null) {
            throw new IllegalStateException("SelectEmergencyDriverUtil :please setListDate first");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity, drivers and listener are read at tap time, so setter calls after show
                // still apply.
                ChooseEmergencyDriverActivity.start(activity, drivers, listener);

            }
        });
    }

    public interface OnEmergencyDriverSelectedListener {
        /**
         * Receives one ZhuanCheBean, the driver picked in the activity.
         */
        void onSelected(ZhuanCheBean driver);
    }

}
