/*
 * Binds the route list fragment's ListView field from its inflated layout and clears it again on
 * unbind; lookup fails with an exception if the layout lacks the id or holds another view type.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class RentRouteListFragment_ViewBinding implements Unbinder {
  private RentRouteListFragment target;

  public RentRouteListFragment_ViewBinding(RentRouteListFragment target, View source) {
    this.target = target;

    target.mRouteListView = Utils.findRequiredViewAsType(source, R.id.route_list_view, "field 'mRouteListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RentRouteListFragment target = this.target;
    // Throws on a second call, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRouteListView = null;
  }
}
