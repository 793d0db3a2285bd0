/*
 * Connects RentNewDispatchCheckCheckActivity's four view fields to views under a root and routes
 * clicks on the branch row and submit button to the activity's onClick. The two clickable views
 * are also kept in serviceView and submitView so unbind can detach their listeners and clear every
 * reference.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.check.R;

public class RentNewDispatchCheckCheckActivity_ViewBinding implements Unbinder {
  private RentNewDispatchCheckCheckActivity target;

  private View serviceView;
  private View submitView;

  public RentNewDispatchCheckCheckActivity_ViewBinding(RentNewDispatchCheckCheckActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup and cast are split because the same view is stored both as a field and for listener
    // cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'll_service' and method 'onClick'");
    target.ll_service = Utils.castView(view, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    serviceView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one is
    // released, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both views share one handler, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RentNewDispatchCheckCheckActivity target = this.target;
    // A repeated unbind throws here before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_service = null;
    target.tv_service_name = null;
    target.editComment = null;
    target.submit = null;

    // Removing the listeners drops their references to the activity, so these views no longer call
    // into an unbound screen.
    serviceView.setOnClickListener(null);
    serviceView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
