/*
 * Connects the activity's annotated fields and its submit handler to views found under a given
 * root view, and undoes that on unbind.
 */
package com.obvoto.careasy.weibao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;

public class WeiBaoOtherProjectActivity_ViewBinding implements Unbinder {
  private WeiBaoOtherProjectActivity target;

  private View submitView;

  public WeiBaoOtherProjectActivity_ViewBinding(final WeiBaoOtherProjectActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws at once, naming the
    // quoted field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WeiBaoOtherProjectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvAdd = null;
    target.etContent = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
