/*
 * Wires MessageModifyGroupNameActivity's name field and delete icon for ButterKnife, and forwards
 * debounced taps on the icon to the activity's onClick. unbind clears both fields and the
 * listener, and throws IllegalStateException if it is called again.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

public class MessageModifyGroupNameActivity_ViewBinding implements Unbinder {
  private MessageModifyGroupNameActivity target;

  private View ivDeleteView;

  public MessageModifyGroupNameActivity_ViewBinding(final MessageModifyGroupNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageModifyGroupNameActivity target = this.target;
    // target is set to null on the first unbind, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.ivDelete = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
