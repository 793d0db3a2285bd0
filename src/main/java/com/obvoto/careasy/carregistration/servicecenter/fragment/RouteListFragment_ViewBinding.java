/*
 * Binds the list view of a RouteListFragment by id and clears it again when unbound.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class RouteListFragment_ViewBinding implements Unbinder {
  private RouteListFragment target;

  public RouteListFragment_ViewBinding(RouteListFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks route_list_view or if that view is not a ListView.
    target.mRouteListView = Utils.findRequiredViewAsType(source, R.id.route_list_view, "field 'mRouteListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RouteListFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRouteListView = null;
  }
}
