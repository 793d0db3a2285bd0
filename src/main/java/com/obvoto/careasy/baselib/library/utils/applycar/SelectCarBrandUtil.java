/*
 * Wires a click handler onto the R.id.ll_cartype view that opens ApplyCarSelectCarBrandActivity
 * with the held car type list, the listener and a type string. A caller chains newInstance,
 * setActivity, setCarTypes and setListener, then calls bind. bind checks the setup and throws
 * IllegalStateException for the first missing piece, in the order activity, view, listener, list.
 * Choices made in the picker come back through OnCarBrandSelectedListener.
 */
package com.obvoto.careasy.baselib.library.utils.applycar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ApplyCarSelectCarBrandActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;

import java.util.List;

public class SelectCarBrandUtil {

    /**
     * Used both to look up the bound view and as the context handed to the picker on click.
     */
    private Activity activity;
    /**
     * bind uses the fragment path only when this and view are both non-null: it searches inside
     * view and takes the activity from the fragment.
     */
    private Fragment fragment;
    private View view;
    /**
     * The click handler reads this field when the view is tapped, not when bind runs, so a later
     * setCarTypes changes what the picker receives.
     */
    private List<CarTypeBean> carTypes;
    private OnCarBrandSelectedListener listener;

    private SelectCarBrandUtil() {
    }

    public static SelectCarBrandUtil newInstance() {
        return new SelectCarBrandUtil();
    }

    public SelectCarBrandUtil setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SelectCarBrandUtil setCarTypes(List<CarTypeBean> carTypes) {
        this.carTypes = carTypes;
        return this;
    }

    public SelectCarBrandUtil setListener(OnCarBrandSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * type is captured when bind runs and passed unchanged on every click. Calling bind again
     * replaces the earlier click listener on the same view.
     */
    public void bind(final String type) {
        View view;
        if (fragment != null && this.view != null) {
            view = this.view.findViewById(R.id.ll_cartype);
            activity = fragment.getActivity();
        } else {
            if (activity == null) {
                throw new IllegalStateException("SelectCarUtil: please setActivity or setFragment first");
            }
            view = activity.findViewById(R.id.ll_cartype);
        }
        // A null here means the current layout has no R.id.ll_cartype view.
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
                ApplyCarSelectCarBrandActivity.start(activity, carTypes, listener,type);

            }
        });
    }

    /**
     * Called with the brand list chosen in the picker activity.
     */
    public interface OnCarBrandSelectedListener {
        void onSelected(List<CarTypeBean> carBrandBeanList);
    }

}
