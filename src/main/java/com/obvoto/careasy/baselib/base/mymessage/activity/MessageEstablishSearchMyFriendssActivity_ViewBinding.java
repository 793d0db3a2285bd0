/*
 * Connects the activity's btnOk field to the R.id.btn_ok view and forwards that view's clicks to
 * the activity's onClick() through ButterKnife's debouncing listener. unbind reverses both steps
 * and may be called only once.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;

public class MessageEstablishSearchMyFriendssActivity_ViewBinding implements Unbinder {
    private MessageEstablishSearchMyFriendssActivity target;

    private View viewBtnOk;

    public MessageEstablishSearchMyFriendssActivity_ViewBinding(final MessageEstablishSearchMyFriendssActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the layout has no R.id.btn_ok; the description string is used in that error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", BigButton.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        MessageEstablishSearchMyFriendssActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOk = null;

        // Removes the click listener so the view no longer calls into the activity.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
    }
}
