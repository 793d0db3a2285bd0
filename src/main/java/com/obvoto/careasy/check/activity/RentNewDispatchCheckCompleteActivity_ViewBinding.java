/*
 * Binds five view fields of the dispatch-check completion activity from a root view and clears
 * them again, so the constructor must run before those fields are read, and unbind may succeed
 * only once per instance.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.check.R;

public class RentNewDispatchCheckCompleteActivity_ViewBinding implements Unbinder {
    private RentNewDispatchCheckCompleteActivity target;

    public RentNewDispatchCheckCompleteActivity_ViewBinding(RentNewDispatchCheckCompleteActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.ll_fly_train = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'll_fly_train'", LinearLayout.class);
        target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
        target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);
        target.tvTeamLeading = Utils.findRequiredViewAsType(source, R.id.tv_team_leading, "field 'tvTeamLeading'", TextView.class);
        target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.tv_primary_contact, "field 'tvPrimaryContact'", TextView.class);
    }

    @Override
    public void unbind() {
        RentNewDispatchCheckCompleteActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_fly_train = null;
        target.tv_fly_train = null;
        target.fly_train = null;
        target.tvTeamLeading = null;
        target.tvPrimaryContact = null;
    }
}
