/*
 * Finds the expandable list and the empty view by id in the given root and stores them on the
 * activity; unbind nulls both fields and rejects a second call with IllegalStateException.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.carregistration.R;

public class SelectCarActivity_ViewBinding implements Unbinder {
    private SelectCarActivity target;

    public SelectCarActivity_ViewBinding(SelectCarActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, fails here with the quoted field name in the
        // message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ExpandableListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
    }
}
