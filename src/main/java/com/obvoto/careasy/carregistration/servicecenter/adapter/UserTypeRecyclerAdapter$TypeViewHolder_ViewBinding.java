/*
 * Binds the two views of UserTypeRecyclerAdapter.TypeViewHolder. The constructor looks up iv_icon
 * and tv_text in the row view, and each must exist with the stated type. unbind nulls both fields
 * and can run only once.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class UserTypeRecyclerAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private UserTypeRecyclerAdapter.TypeViewHolder target;

  public UserTypeRecyclerAdapter$TypeViewHolder_ViewBinding(UserTypeRecyclerAdapter.TypeViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  public void unbind() {
    UserTypeRecyclerAdapter.TypeViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvText = null;
  }
}
