/*
 * Looks up 22 views inside a given root view, stores each in the same-named field of the
 * order-detail activity, and clears those fields again on unbind. The constructor does every
 * lookup at once, so the root must already contain every listed id. unbind is the only other entry
 * point and works once per instance. Each lookup goes through ButterKnife's Utils, which throws an
 * exception naming the field when an id is absent or the view has another type.
 */
package com.obvoto.careasy.order.gw.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

/**
 * Implements Unbinder so the owner can release every bound view with one call. Until unbind runs,
 * holding this object keeps the activity reachable.
 */
public class NewVersionApplyInfoOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private NewVersionApplyInfoOrderDetailActivity target;

  /**
   * The source is the view tree to search. It must already be inflated, because all lookups happen
   * inside this constructor.
   */
  public NewVersionApplyInfoOrderDetailActivity_ViewBinding(
      NewVersionApplyInfoOrderDetailActivity target, View source) {
    this.target = target;

    // The quoted text only labels the exception if the lookup fails. It should name the field so
    // that the message points to the right place.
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
    target.llFlyTrain = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'llFlyTrain'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.llBeizhu = Utils.findRequiredViewAsType(source, R.id.ll_beizhu, "field 'llBeizhu'", LinearLayout.class);
    target.tvServiceUnit = Utils.findRequiredViewAsType(source, R.id.tv_service_unit, "field 'tvServiceUnit'", TextView.class);
    target.llServiceName = Utils.findRequiredViewAsType(source, R.id.ll_service_name, "field 'llServiceName'", LinearLayout.class);
    // The field names and the ids differ here. These two fields read the views whose ids end in
    // _top, so renaming those layout ids means changing these two lines.
    target.llIntentionCompany = Utils.findRequiredViewAsType(source, R.id.ll_intention_company_top, "field 'llIntentionCompany'", LinearLayout.class);
    target.tvIntentionCompany = Utils.findRequiredViewAsType(source, R.id.tv_intention_company_top, "field 'tvIntentionCompany'", TextView.class);
    target.tvTeamLeading = Utils.findRequiredViewAsType(source, R.id.tv_team_leading, "field 'tvTeamLeading'", TextView.class);
    target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.tv_primary_contact, "field 'tvPrimaryContact'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local first, so the instance field can be cleared before the views
    // themselves are released.
    NewVersionApplyInfoOrderDetailActivity target = this.target;
    // Guards against a repeated call. After the first unbind the field is null, so calling unbind
    // again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be released even if the activity object outlives its
    // layout. Activity code that touches these fields after unbind sees null.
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
    target.llFlyTrain = null;
    target.llAll = null;
    target.llBeizhu = null;
    target.tvServiceUnit = null;
    target.llServiceName = null;
    target.llIntentionCompany = null;
    target.tvIntentionCompany = null;
    target.tvTeamLeading = null;
    target.tvPrimaryContact = null;
  }
}
