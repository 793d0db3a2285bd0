/*
 * Makes the R.id.usecar view inside a fragment's layout open ApplyCarSelectEmergencyCarsActivity
 * with a list of emergency cars and a listener. This class works only in fragment mode: show
 * throws IllegalStateException unless setFragmentAndView received a non-null fragment and view. It
 * then checks the view, listener and list in that order before installing the click listener. The
 * picker reports a single chosen car, not a list.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectEmergencyCarsActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;

import java.util.List;

/**
 * 选择车辆，申请车辆
 */

public class SelectEmergencyCarUtil {

    private Activity activity;
    private Fragment fragment;
    /**
     * Root of the fragment layout; show searches it for R.id.usecar.
     */
    private View view;
    private List<ZhuanCheBean> emergencyCars;
    private OnEmergencyCarSelectedListener listener;

    /**
     * The class has only the implicit public constructor, so this factory just exists for
     * chaining.
     */
    public static SelectEmergencyCarUtil newInstance() {
        return new SelectEmergencyCarUtil();
    }

    public SelectEmergencyCarUtil setFragmentAndView(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        return this;
    }

    public SelectEmergencyCarUtil setEmergencyCars(List<ZhuanCheBean> emergencyCars) {
        this.emergencyCars = emergencyCars;
        return this;
    }

    public SelectEmergencyCarUtil setListener(OnEmergencyCarSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Requires setFragmentAndView with both arguments non-null; with no host set, the else branch
     * throws at once. It installs the click listener and does not open the picker itself.
     */
    public void show() {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.usecar);
            // The activity comes from the fragment, so the fragment must be attached when show
            // runs.
            activity = fragment.getActivity();
        } else {
            throw new IllegalStateException("SelectEmergencyCarUtil: please setActivity or setFragment first");
        }
        if (view == null) {
            throw new IllegalStateException("SelectEmergencyCarUtil :select car view id(R.id.usecar) is wrong");
        }
        if (listener == null) {
            throw new IllegalStateException("SelectEmergencyCarUtil :please setSelectCarTypeInterface first");
        }
        if (emergencyCars == null) {
            throw new IllegalStateException("SelectEmergencyCarUtil :please setListDate first");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so later setter calls affect this launch.
                ApplyCarSelectEmergencyCarsActivity.launch(activity, emergencyCars, listener);
            }
        });
    }

    public interface OnEmergencyCarSelectedListener {
        /**
         * Receives one ZhuanCheBean, the car picked in the activity.
         */
        void onSelected(ZhuanCheBean zhuanCheBeans);
    }

}
