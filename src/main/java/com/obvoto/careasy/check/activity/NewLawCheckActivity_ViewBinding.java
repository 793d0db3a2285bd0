/*
 * Connects NewLawCheckActivity's fields to the views under a given root view and routes clicks on
 * seven of them to the activity's onClick. Each lookup throws when the id is missing or the view
 * has the wrong type, and the error message names the field or method. The clickable views are
 * kept so unbind can detach their listeners. unbind also nulls every bound field and fails if it
 * is called twice.
 */
package com.obvoto.careasy.check.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.check.R;

public class NewLawCheckActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private NewLawCheckActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewMyHandSignature;

  private View viewPic;

  private View viewChecker;

  private View viewEditor;

  private View viewSubmit;

  private View viewCheckEnd;

  private View viewCheckContinue;

  public NewLawCheckActivity_ViewBinding(final NewLawCheckActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are found and cast in one call. Clickable ones are found first, so the same
    // view can be cast into the field and also given a listener.
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.no_scroll_grid_view, "field 'noScrollGridView'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_hand_signature, "field 'llMyHandSignature' and method 'onClick'");
    target.llMyHandSignature = Utils.castView(view, R.id.ll_my_hand_signature, "field 'llMyHandSignature'", LinearLayout.class);
    viewMyHandSignature = view;
    // DebouncingOnClickListener drops clicks that follow too quickly. Every listener forwards the
    // view to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swTransfer = Utils.findRequiredViewAsType(source, R.id.sw_transfer, "field 'swTransfer'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    viewPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'llPic'", LinearLayout.class);
    target.llShowSignature = Utils.findRequiredViewAsType(source, R.id.ll_show_signature, "field 'llShowSignature'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_checker, "field 'tvChecker' and method 'onClick'");
    target.tvChecker = Utils.castView(view, R.id.tv_checker, "field 'tvChecker'", TextView.class);
    viewChecker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llChecker = Utils.findRequiredViewAsType(source, R.id.ll_checker, "field 'llChecker'", LinearLayout.class);
    target.ivCheckEnd = Utils.findRequiredViewAsType(source, R.id.iv_check_end, "field 'ivCheckEnd'", ImageView.class);
    target.ivCheckContinue = Utils.findRequiredViewAsType(source, R.id.iv_check_continue, "field 'ivCheckContinue'", ImageView.class);
    target.llCheckProcedure = Utils.findRequiredViewAsType(source, R.id.ll_check_procedure, "field 'llCheckProcedure'", LinearLayout.class);
    // tv_editor, submit and the two check-mode rows have no field, only a click handler, so the
    // message names just the method.
    view = Utils.findRequiredView(source, R.id.tv_editor, "method 'onClick'");
    viewEditor = view;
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
    view = Utils.findRequiredView(source, R.id.ll_check_end, "method 'onClick'");
    viewCheckEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_continue, "method 'onClick'");
    viewCheckContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewLawCheckActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once unbound.
    target.editComment = null;
    target.noScrollGridView = null;
    target.llMyHandSignature = null;
    target.swTransfer = null;
    target.ivPic = null;
    target.llPic = null;
    target.llShowSignature = null;
    target.tvChecker = null;
    target.llChecker = null;
    target.ivCheckEnd = null;
    target.ivCheckContinue = null;
    target.llCheckProcedure = null;

    // Listeners are removed from the kept views so those views no longer reach the activity
    // through them.
    viewMyHandSignature.setOnClickListener(null);
    viewMyHandSignature = null;
    viewPic.setOnClickListener(null);
    viewPic = null;
    viewChecker.setOnClickListener(null);
    viewChecker = null;
    viewEditor.setOnClickListener(null);
    viewEditor = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCheckEnd.setOnClickListener(null);
    viewCheckEnd = null;
    viewCheckContinue.setOnClickListener(null);
    viewCheckContinue = null;
  }
}
