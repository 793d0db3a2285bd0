/*
 * ButterKnife binding for NewCarStatusActivity. The constructor finds nine views under source by
 * id and stores them in the activity's fields, and unbind clears those fields again. The activity
 * must declare each of these fields with a type the found view can be assigned to.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class NewCarStatusActivity_ViewBinding implements Unbinder {
  private NewCarStatusActivity target;

  /**
   * Each lookup fails at bind time if the id has no view under source or the view is not of the
   * stated class. The quoted text names the field in that error.
   */
  public NewCarStatusActivity_ViewBinding(NewCarStatusActivity target, View source) {
    this.target = target;

    target.ll_fly_train = Utils.findRequiredViewAsType(source, R.id.ll_fly_train, "field 'll_fly_train'", LinearLayout.class);
    target.tv_fly_train = Utils.findRequiredViewAsType(source, R.id.tv_fly_train, "field 'tv_fly_train'", TextView.class);
    target.fly_train = Utils.findRequiredViewAsType(source, R.id.fly_train, "field 'fly_train'", TextView.class);

    target.llServiceName = Utils.findRequiredViewAsType(source, R.id.ll_service_name, "field 'llServiceName'", LinearLayout.class);
    target.tvServiceUnit = Utils.findRequiredViewAsType(source, R.id.tv_service_unit, "field 'tvServiceUnit'", TextView.class);

    target.llIntentionCompany =  Utils.findRequiredViewAsType(source, R.id.ll_intention_company_top, "field 'llIntentionCompany'", LinearLayout.class);
    target.tvIntentionCompany = Utils.findRequiredViewAsType(source, R.id.tv_intention_company_top, "field 'tvIntentionCompany'", TextView.class);
    target.tvTeamLeading = Utils.findRequiredViewAsType(source, R.id.tv_team_leading, "field 'tvTeamLeading'", TextView.class);
    target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.tv_primary_contact, "field 'tvPrimaryContact'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind throws instead of repeating. The nulls that
    // follow release the activity's view references.
    NewCarStatusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ll_fly_train = null;
    target.tv_fly_train = null;
    target.fly_train = null;
    target.llServiceName = null;
    target.tvServiceUnit = null;
    target.llIntentionCompany = null;
    target.tvIntentionCompany = null;
    target.tvTeamLeading = null;
    target.tvPrimaryContact = null;
  }
}
