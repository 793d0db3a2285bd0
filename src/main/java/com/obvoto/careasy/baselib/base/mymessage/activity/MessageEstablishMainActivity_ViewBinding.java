/*
 * Connects the activity's annotated fields to the views in its layout and sends taps on the
 * organisation row, the empty view and the confirm button to the activity's single onClick
 * handler. Each view is looked up as required and cast to its declared type. Through
 * DebouncingOnClickListener, a burst of taps is handled as one. The three clickable views are kept
 * so that unbind can remove their listeners after clearing the activity's fields.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

/**
 * 建群聊天 选择同事 布局
 **/
public class MessageEstablishMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessageEstablishMainActivity target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View emptyRetryView;
  private View okButtonView;
  private View organNameView;

  public MessageEstablishMainActivity_ViewBinding(final MessageEstablishMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout that lacks any of these ids fails here, and the error
    // names the field.
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", AutoCompleteTextView.class);
    target.tvCompanyFirstName = Utils.findRequiredViewAsType(source, R.id.tv_company_first_name, "field 'tvCompanyFirstName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", AlwaysMarqueeTextView.class);
    target.tvCompanyNum = Utils.findRequiredViewAsType(source, R.id.tv_company_num, "field 'tvCompanyNum'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", StickyListHeadersListView.class);
    // One lookup both fills the field and attaches the click handler, and the error text names
    // both uses.
    view = Utils.findRequiredView(source, R.id.ll_organ_name, "field 'llOrganName' and method 'onClick'");
    target.llOrganName = Utils.castView(view, R.id.ll_organ_name, "field 'llOrganName'", LinearLayout.class);
    organNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyAllGroup = Utils.findRequiredViewAsType(source, R.id.tv_my_all_group, "field 'tvMyAllGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onClick'");
    target.emptyView = Utils.castView(view, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    emptyRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", BigButton.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageEstablishMainActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.query = null;
    target.tvCompanyFirstName = null;
    target.tvCompany = null;
    target.tvCompanyNum = null;
    target.list = null;
    target.llOrganName = null;
    target.tvMyAllGroup = null;
    target.emptyView = null;
    target.btnOk = null;

    // Listeners are removed after the fields are nulled, so the views no longer call into the
    // released activity.
    organNameView.setOnClickListener(null);
    organNameView = null;
    emptyRetryView.setOnClickListener(null);
    emptyRetryView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
