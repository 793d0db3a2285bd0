/*
 * Connects the activity's annotated fields and its onClick handler to views in the layout, and
 * undoes that on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. Clicks on submit and the choose-all icon go through a DebouncingOnClickListener
 * that forwards them to target.onClick. unbind nulls the fields and removes both listeners, and
 * calling it a second time throws.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.weibao.R;

public class WeiBaoChooseFactoryActivity_ViewBinding implements Unbinder {
  private WeiBaoChooseFactoryActivity target;

  /**
   * These keep the clicked views so unbind can still remove their listeners after the target's
   * fields have been nulled.
   */
  private View viewSubmit;

  private View viewChooseAll;

  public WeiBaoChooseFactoryActivity_ViewBinding(final WeiBaoChooseFactoryActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted field description when the layout lacks that id or
    // the view has the wrong type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_choose_all, "field 'ivChooseAll' and method 'onClick'");
    target.ivChooseAll = Utils.castView(view, R.id.iv_choose_all, "field 'ivChooseAll'", ImageView.class);
    viewChooseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llChooseAll = Utils.findRequiredViewAsType(source, R.id.ll_choose_all, "field 'llChooseAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeiBaoChooseFactoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.listView = null;
    target.submit = null;
    target.linearLayout2 = null;
    target.ivChooseAll = null;
    target.llBottom = null;
    target.llChooseAll = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewChooseAll.setOnClickListener(null);
    viewChooseAll = null;
  }
}
