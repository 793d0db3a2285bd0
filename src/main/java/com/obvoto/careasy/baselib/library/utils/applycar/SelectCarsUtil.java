/*
 * Makes the R.id.selectcartype view open ApplyCarSelectCarsActivity with a list of cars, an
 * optional car type string and a listener. It works from an activity or from a fragment with its
 * root view; the fragment path is used when both of those are set. show validates the setup in the
 * order host, view, listener, list, throws IllegalStateException for the first gap and then
 * installs the click listener. The picker reports the chosen cars through OnCarsSelectedListener.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarsActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;

import java.util.List;

public class SelectCarsUtil {

    private Activity activity;
    private Fragment fragment;
    private View view;
    private List<ApplyCarBaseBean> cars;
    private OnCarsSelectedListener listener;
    /**
     * Forwarded to the picker on every click; it stays null unless setCarsAndType supplied it.
     */
    private String carType;

    private SelectCarsUtil() {
    }

    public static SelectCarsUtil newInstance() {
        return new SelectCarsUtil();
    }

    public SelectCarsUtil setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SelectCarsUtil setFragmentAndView(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        return this;
    }

    /**
     * Sets both values at once; passing a null type clears any type set before.
     */
    public SelectCarsUtil setCarsAndType(List<ApplyCarBaseBean> cars, String carType) {
        this.cars = cars;
        this.carType = carType;
        return this;
    }
    /**
     * Changes only the list; carType keeps its previous value, which is null if never set, and
     * that value is what the picker gets.
     */
    public SelectCarsUtil setCars(List<ApplyCarBaseBean> cars) {
        this.cars = cars;
        return this;
    }

    public SelectCarsUtil setListener(OnCarsSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Checks and wires the view without opening anything; the picker starts only when the view is
     * tapped.
     */
    public void show() {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.selectcartype);
            // Uses the fragment's host activity, so the fragment should be attached when show is
            // called.
            activity = fragment.getActivity();
        } else {
            if (activity == null) {
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }
            view = activity.findViewById(R.id.selectcartype);
        }
        if (view == null) {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
        if (listener == null) {
            throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
        }
        if (cars == null) {
            throw new IllegalStateException("SelectCarUtil :please setListDate first");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so later setter calls change what this launch
                // receives.
                ApplyCarSelectCarsActivity.launch(activity, cars,carType, listener);
            }
        });
    }

    public interface OnCarsSelectedListener {
        void onSelected(List<ApplyCarBaseBean> carsList);
    }

}
