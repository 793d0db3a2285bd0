/*
 * Connects the views of WeiBaoWXAndBYProjectActivity. The constructor finds each view by id and
 * throws if any is missing or of the wrong type. It also gives the submit view a debounced click
 * listener that calls target.onClick. unbind nulls those fields, removes the listener, and throws
 * if called a second time.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;

/**
 * 维修保养项目
 */

public class WeiBaoWXAndBYProjectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards marks the binding as cleared.
   */
  private WeiBaoWXAndBYProjectActivity target;

  /**
   * Kept separately so unbind can still remove the listener after target.submit has been nulled.
   */
  private View viewSubmit;

  public WeiBaoWXAndBYProjectActivity_ViewBinding(final WeiBaoWXAndBYProjectActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    // The message names both the field and the method, since the submit view feeds both.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", BigButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", ContainsEmojiEditText.class);
  }

  @Override
  public void unbind() {
    WeiBaoWXAndBYProjectActivity target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.submit = null;
    target.tvAdd = null;
    target.etContent = null;

    // Removing the listener stops later clicks from reaching the activity after unbind.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
