/*
 * Binds the list view of MessageSetUserToGroupManagerActivity: the constructor looks up R.id.list
 * in the given view and stores it in the target's list field, and unbind clears that field again.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

public class MessageSetUserToGroupManagerActivity_ViewBinding implements Unbinder {
    private MessageSetUserToGroupManagerActivity target;

    public MessageSetUserToGroupManagerActivity_ViewBinding(MessageSetUserToGroupManagerActivity target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", StickyListHeadersListView.class);
    }

    @Override
    public void unbind() {
        MessageSetUserToGroupManagerActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
    }
}
