/*
 * Binds the group row's type-name label and expand indicator from the source view into the holder,
 * and sets both fields back to null on unbind.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

public class DiaoDuSelectCarNewAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private DiaoDuSelectCarNewAdapter.GroupViewHolder target;

  public DiaoDuSelectCarNewAdapter$GroupViewHolder_ViewBinding(DiaoDuSelectCarNewAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.mCarTypeTv = Utils.findRequiredViewAsType(source, R.id.car_type_tv, "field 'mCarTypeTv'", AlwaysMarqueeTextView.class);
    target.mExpandCb = Utils.findRequiredViewAsType(source, R.id.expand_cb, "field 'mExpandCb'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiaoDuSelectCarNewAdapter.GroupViewHolder target = this.target;
    // Clearing the stored reference before the fields makes any repeated unbind call throw instead
    // of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarTypeTv = null;
    target.mExpandCb = null;
  }
}
