/*
 * Butter Knife binding that assigns a GroupViewHolder's car type text and expand indicator from
 * its group row, and clears them again when unbound.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;

public class CarTypeListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private CarTypeListAdapter.GroupViewHolder target;

    /**
     * Both views are required; a missing id or a wrong type fails here instead of later during
     * binding.
     */
    public CarTypeListAdapter$GroupViewHolder_ViewBinding(CarTypeListAdapter.GroupViewHolder target, View source) {
        this.target = target;

        target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", AlwaysMarqueeTextView.class);
        target.mExpandCb = Utils.findRequiredViewAsType(source, R.id.expand_cb, "field 'mExpandCb'", ImageView.class);
    }

    @Override
    public void unbind() {
        CarTypeListAdapter.GroupViewHolder target = this.target;
        // Clearing target first makes any later unbind call throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarTypeTv = null;
        target.mExpandCb = null;
    }
}
