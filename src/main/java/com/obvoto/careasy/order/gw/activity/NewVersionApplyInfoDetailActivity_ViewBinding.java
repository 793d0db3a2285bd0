/*
 * Binds views from a layout into fields of a NewVersionApplyInfoDetailActivity and later releases
 * them, following ButterKnife's Unbinder contract. The constructor looks up each id under the
 * given root view and stores the typed result in the matching target field. unbind nulls those
 * same fields and drops the target. The constructor must run before unbind, and unbind may succeed
 * only once per binding object.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.order.R;

public class NewVersionApplyInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind call is
     * detected.
     */
    private NewVersionApplyInfoDetailActivity target;

    /**
     * Every lookup is required: if an id is missing under source, or the view is not the stated
     * class, ButterKnife throws IllegalStateException and the quoted field name appears in the
     * message. Later fields are then left unassigned.
     */
    public NewVersionApplyInfoDetailActivity_ViewBinding(NewVersionApplyInfoDetailActivity target, View source) {
        this.target = target;

        // The TextView.class argument decides the cast, so changing a layout view to another type
        // breaks binding at runtime, not at compile time.
        target.tvApplyer = Utils.findRequiredViewAsType(source, R.id.tv_applyer, "field 'tvApplyer'", TextView.class);
        target.tvUsernum = Utils.findRequiredViewAsType(source, R.id.tv_usernum, "field 'tvUsernum'", TextView.class);
        target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tv_driver, "field 'tvDriver'", TextView.class);
        target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
        target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
        target.tvProjectno = Utils.findRequiredViewAsType(source, R.id.tv_projectno, "field 'tvProjectno'", TextView.class);
        target.llProjecjno = Utils.findRequiredViewAsType(source, R.id.ll_projecjno, "field 'llProjecjno'", LinearLayout.class);
        target.tvFlyTrain = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tvFlyTrain'", TextView.class);
        target.flyTrain = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'flyTrain'", TextView.class);
        target.tvServiceUnit = Utils.findRequiredViewAsType(source, R.id.tv_service_unit, "field 'tvServiceUnit'", TextView.class);
        target.llFlyTrain = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'llFlyTrain'", LinearLayout.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.llBeizhu = Utils.findRequiredViewAsType(source, R.id.ll_beizhu, "field 'llBeizhu'", LinearLayout.class);
        target.llServiceName = Utils.findRequiredViewAsType(source, R.id.ll_service_name, "field 'llServiceName'", LinearLayout.class);
        // The layout id ends in _top while the field name does not, so renaming either side means
        // editing this line by hand.
        target.llIntentionCompany = Utils.findRequiredViewAsType(source, R.id.ll_intention_company_top, "field 'llIntentionCompany'", LinearLayout.class);
        target.tvIntentionCompany = Utils.findRequiredViewAsType(source, R.id.tv_intention_company_top, "field 'tvIntentionCompany'", TextView.class);
        target.tvTeamLeading = Utils.findRequiredViewAsType(source, R.id.tv_team_leading, "field 'tvTeamLeading'", TextView.class);
        target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.tv_primary_contact, "field 'tvPrimaryContact'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local first so it can be cleared before the view fields are
        // nulled.
        NewVersionApplyInfoDetailActivity target = this.target;
        // A repeated unbind fails loudly here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, so the activity keeps no view
        // references after unbinding; a field added above needs a matching line below.
        target.tvApplyer = null;
        target.tvUsernum = null;
        target.tvCartype = null;
        target.tvReason = null;
        target.tvScope = null;
        target.tvUser = null;
        target.tvDriver = null;
        target.tvCar = null;
        target.tvBeizhu = null;
        target.tvProjectno = null;
        target.llProjecjno = null;
        target.tvFlyTrain = null;
        target.flyTrain = null;
        target.tvServiceUnit = null;
        target.llFlyTrain = null;
        target.llAll = null;
        target.llBeizhu = null;
        target.llServiceName = null;
        target.llIntentionCompany = null;
        target.tvIntentionCompany = null;
        target.tvTeamLeading = null;
        target.tvPrimaryContact = null;
    }
}
