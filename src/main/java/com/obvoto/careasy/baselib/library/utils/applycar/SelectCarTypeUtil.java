/*
 * Turns the R.id.ll_cartype view into a button that opens ApplyCarSelectCarTypeActivity with the
 * held car types and listener. The host is either an activity, set with setActivity, or a fragment
 * together with its root view, set with setFragmentAndView. When both are given, the fragment
 * wins. A caller sets the list and listener, then calls show, which validates the setup, throws
 * IllegalStateException for the first missing piece and installs the click listener.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarTypeActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;

import java.util.List;

public class SelectCarTypeUtil {

    private Activity activity;
    private Fragment fragment;
    /**
     * Root view searched for R.id.ll_cartype in fragment mode; it must be the fragment's inflated
     * layout.
     */
    private View view;
    private List<CarTypeBean> carTypes;
    private OnCarTypeSelectedListener listener;

    private SelectCarTypeUtil() {
    }

    public static SelectCarTypeUtil newInstance() {
        return new SelectCarTypeUtil();
    }

    public SelectCarTypeUtil setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Both arguments must be non-null for fragment mode. With only one of them set, show falls
     * back to the activity path and needs setActivity.
     */
    public SelectCarTypeUtil setFragmentAndView(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        return this;
    }

    public SelectCarTypeUtil setCarTypes(List<CarTypeBean> carTypes) {
        this.carTypes = carTypes;
        return this;
    }

    public SelectCarTypeUtil setListener(OnCarTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * show does not open the picker itself; it installs a click listener, so the picker opens on
     * each tap of the view.
     */
    public void show() {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.ll_cartype);
            // The stored activity is replaced by the fragment's host, so call this while the
            // fragment is attached.
            activity = fragment.getActivity();
        } else {
            if (activity == null) {
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }
            view = activity.findViewById(R.id.ll_cartype);
        }
        if (view == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (listener == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (carTypes == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity, carTypes and listener are read from the fields at tap time, so setter
                // calls made after show still take effect.
                ApplyCarSelectCarTypeActivity.start(activity, carTypes, listener);

            }
        });
    }

    public interface OnCarTypeSelectedListener {
        void onSelected(List<CarTypeBean> carTypeBean);
    }

}
