/*
 * Binds a click handler that opens the emergency car-type picker screen. Callers chain create(),
 * setFragmentAndView, setCarTypes and setListener, then call bindClickListener. That last call
 * finds the selectcartype view, checks that the required pieces are present and throws
 * IllegalStateException if any is missing. On click, the stored car types, listener and query text
 * are handed to ApplyCarSelectCarsActivityForEmergency.start.
 */
package com.obvoto.careasy.emergency.util;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.emergency.activity.ApplyCarSelectCarsActivityForEmergency;

import java.util.List;

/**
 * 说明：选择车辆
 */

public class SelectCarUtil {
    private Fragment fragment;
    private View view;
    private List<CarTypeBean> carTypes;
    private SelectCarTypeInterface listener;
    private Activity activity;
    /**
     * Private constructor, so instances come only from create().
     */
    private SelectCarUtil(){}

    public static SelectCarUtil create(){
        return new SelectCarUtil();
    }



    public SelectCarUtil setFragmentAndView(Fragment fragment,View view){
        this.fragment = fragment;
        this.view = view;
        return this;
    }


    public SelectCarUtil setCarTypes(List<CarTypeBean> carTypes){
        this.carTypes = carTypes;
        return this;
    }

    public SelectCarUtil setListener(SelectCarTypeInterface listener) {
        this.listener = listener;
        return this;
    }


    public void bindClickListener(final String queryText){
        View selectcartype;
        if (fragment != null && view != null) {
            selectcartype = view.findViewById(R.id.selectcartype);
            // The activity field is assigned only here, so the activity branch below runs only
            // when an earlier call in fragment mode already filled it.
            activity = fragment.getActivity();
        }else if(activity != null){
            selectcartype =  activity.findViewById(R.id.selectcartype);
        }else{
            throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
        }
        // The listener is checked before carTypes, so when both are missing the listener message
        // is the one thrown.
        if (selectcartype != null) {
            if(listener == null){
                throw new IllegalStateException("SelectCarUtil :please setSelectCarTypeInterface first");
            }else if(carTypes == null){
                throw new IllegalStateException("SelectCarUtil :please setListDate first");
            }
            selectcartype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // carTypes and listener are read from the fields when the click happens, so
                    // setters called after binding change what the picker receives.
                    ApplyCarSelectCarsActivityForEmergency.start(activity,carTypes,listener,queryText);
                }
            });
        } else {
            throw new IllegalStateException("SelectCarUtil :select car view id(R.id.selectcartype) is wrong");
        }
    }




    public interface SelectCarTypeInterface{
        void onCarTypesSelected(List<CarTypeBean> carTypes);
    }
}
