/*
 * Connects MessageContactsDetailActivity to its layout for ButterKnife: the constructor looks up
 * each annotated view in source, stores it in the activity's field, and routes clicks on the phone
 * icon, send-message and add-friend views to the activity's single onClick. unbind undoes this
 * once, nulling the fields and removing the listeners so the views stop holding the activity.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;

public class MessageContactsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private MessageContactsDetailActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners after the activity's
     * own fields have been nulled.
     */
    private View viewIvPhone;
    private View viewTvSendMessage;
    private View viewTvAddFriend;

    public MessageContactsDetailActivity_ViewBinding(final MessageContactsDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.tvOrganName = Utils.findRequiredViewAsType(source, R.id.tv_organ_name, "field 'tvOrganName'", TextView.class);
        target.tvDutyName = Utils.findRequiredViewAsType(source, R.id.tv_duty_name, "field 'tvDutyName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // Looked up once and cast separately, so one reference serves both the field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onClick'");
        target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        viewIvPhone = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onClick once instead of opening two call dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDeptName = Utils.findRequiredViewAsType(source, R.id.tv_dept_name, "field 'tvDeptName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'onClick'");
        target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
        viewTvSendMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tvAddFriend' and method 'onClick'");
        target.tvAddFriend = Utils.castView(view, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
        viewTvAddFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageContactsDetailActivity target = this.target;
        // A second unbind fails at once instead of dereferencing the already nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOrganName = null;
        target.tvDutyName = null;
        target.tvPhone = null;
        target.ivPhone = null;
        target.tvDeptName = null;
        target.tvSendMessage = null;
        target.tvAddFriend = null;

        // Each listener captures target, so removing it drops the views' last path back to the
        // activity.
        viewIvPhone.setOnClickListener(null);
        viewIvPhone = null;
        viewTvSendMessage.setOnClickListener(null);
        viewTvSendMessage = null;
        viewTvAddFriend.setOnClickListener(null);
        viewTvAddFriend = null;
    }
}
