/*
 * Assigns JianduWarningInfoActivity's tab layout and pager from views located under the supplied
 * root, and nulls both fields when unbind is called.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.earlywarning.R;

public class JianduWarningInfoActivity_ViewBinding implements Unbinder {
  private JianduWarningInfoActivity target;

  @UiThread
  public JianduWarningInfoActivity_ViewBinding(JianduWarningInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw with the field name in its
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPagerCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JianduWarningInfoActivity target = this.target;
    // Calling unbind a second time fails, since the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}
