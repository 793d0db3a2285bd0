/*
 * Wires the @BindView fields and the @OnClick method of AppealDialog to the views of an inflated
 * layout, and reverses that in unbind. The constructor looks up each view by id and stores it into
 * the dialog's package-private fields. It routes both buttons to onViewClicked through debounced
 * listeners. It also keeps the two button views so their listeners can be removed later.
 */
package com.obvoto.careasy.earlywarning.rentplatform.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.earlywarning.R;

public class AppealDialog_ViewBinding implements Unbinder {
    private AppealDialog target;

    private View cancleBtnView;
    private View confirmBtnView;

    public AppealDialog_ViewBinding(final AppealDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once if the id is absent from the layout or the view is
        // of a different type.
        target.mAppealInfoTv = Utils.findRequiredViewAsType(source, R.id.appeal_info_tv, "field 'mAppealInfoTv'", TextView.class);
        target.mAppealEdt = Utils.findRequiredViewAsType(source, R.id.appeal_edt, "field 'mAppealEdt'", ContainsEmojiEditText.class);
        view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleBtn' and method 'onViewClicked'");
        target.mCancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'mCancleBtn'", Button.class);
        // Held only so unbind can detach this listener.
        cancleBtnView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly. Both buttons
        // call the same method, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSnNoGroup = Utils.findRequiredViewAsType(source, R.id.sn_no_group, "field 'mSnNoGroup'", Group.class);
        target.mSnNoEdt = Utils.findRequiredViewAsType(source, R.id.sn_no_edt, "field 'mSnNoEdt'", ContainsEmojiEditText.class);
    }

    @Override
    public void unbind() {
        AppealDialog target = this.target;
        // A second unbind is rejected, so callers must call it only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding destroyed views after onDestroyView.
        target.mAppealInfoTv = null;
        target.mAppealEdt = null;
        target.mCancleBtn = null;
        target.mConfirmBtn = null;
        target.mSnNoGroup = null;
        target.mSnNoEdt = null;

        cancleBtnView.setOnClickListener(null);
        cancleBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
