/*
 * Binds NewCheckActivity's views in the ButterKnife style: the constructor finds each view by id
 * in source, casts it into the activity's fields, and gives the four clickable views a debouncing
 * listener that forwards to target.onClick. The clicked views are kept in fields so unbind can
 * detach their listeners, and unbind also nulls the activity's view fields and the target.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;

public class NewCheckActivity_ViewBinding implements Unbinder {
  private NewCheckActivity target;

  private View viewMyHandSignature;

  private View viewIvPic;

  private View viewTvEditor;

  private View viewSubmit;

  /**
   * Each required lookup fails with the quoted description if the id is missing or the view has
   * the wrong type, so layout and field types must match.
   */
  public NewCheckActivity_ViewBinding(final NewCheckActivity target, View source) {
    this.target = target;

    View view;
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid_view, "field 'noScrollGridView'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_hand_signature, "field 'llMyHandSignature' and method 'onClick'");
    target.llMyHandSignature = Utils.castView(view, R.id.ll_my_hand_signature, "field 'llMyHandSignature'", LinearLayout.class);
    viewMyHandSignature = view;
    // The debouncing listener suppresses clicks arriving in quick succession before calling the
    // shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swTransfer = Utils.findRequiredViewAsType(source, R.id.sw_transfer, "field 'swTransfer'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    viewIvPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    target.llShowSignature = Utils.findRequiredViewAsType(source, R.id.ll_show_signature, "field 'llShowSignature'", LinearLayout.class);
    // tv_editor and submit have no field on the activity; they are looked up only to attach the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_editor, "method 'onClick'");
    viewTvEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewCheckActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editComment = null;
    target.noScrollGridView = null;
    target.llMyHandSignature = null;
    target.swTransfer = null;
    target.ivPic = null;
    target.llPic = null;
    target.llShowSignature = null;

    // Removing the listeners drops their captured reference to the activity.
    viewMyHandSignature.setOnClickListener(null);
    viewMyHandSignature = null;
    viewIvPic.setOnClickListener(null);
    viewIvPic = null;
    viewTvEditor.setOnClickListener(null);
    viewTvEditor = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
