/*
 * Connects MessageStartGroupChatActivity to its layout by looking up the search box, list, empty
 * view, create-group row and group header by id into the activity's fields. Only the create-group
 * row gets a click handler, which forwards to the activity's onClick with no argument. unbind
 * clears these fields and that one listener, and throws if it runs twice.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;

public class MessageStartGroupChatActivity_ViewBinding implements Unbinder {
  private MessageStartGroupChatActivity target;

  private View llEstablishGroupChatView;

  public MessageStartGroupChatActivity_ViewBinding(final MessageStartGroupChatActivity target,
      View source) {
    this.target = target;

    View view;
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", AutoCompleteTextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_establish_group_chat, "field 'llEstablishGroupChat' and method 'onClick'");
    target.llEstablishGroupChat = Utils.castView(view, R.id.ll_establish_group_chat, "field 'llEstablishGroupChat'", LinearLayout.class);
    // Kept so unbind can detach the listener after the activity field is cleared.
    llEstablishGroupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The call takes no argument, matching the activity's handler, which does not need to know
        // which view was tapped.
        target.onClick();
      }
    });
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageStartGroupChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.query = null;
    target.list = null;
    target.emptyView = null;
    target.llEstablishGroupChat = null;
    target.rlGroup = null;

    llEstablishGroupChatView.setOnClickListener(null);
    llEstablishGroupChatView = null;
  }
}
