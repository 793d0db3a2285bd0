/*
 * Shows one row per contact with its relation and phone, and holds at most one call dialog at a
 * time. A tap closes any open dialog, then shows a new one with the phone number and a call
 * button. dismissDialog lets the screen close the held dialog from outside.
 */
package com.obvoto.careasy.personaltravel.alarm.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsBean;
import com.obvoto.careasy.personaltravel.R;

import java.util.List;

/**
 * The user's emergency contacts (relation and phone); tapping one asks whether to call it.
 */
public class ContactsAdapter extends BaseAdapter {

    private final Context context;
    private final List<OnlineContactsBean> contacts;
    /**
     * The one dialog this adapter opened, or null; kept so it can be closed before another opens
     * or when the screen goes.
     */
    private Dialog dialog;

    public ContactsAdapter(Context context, List<OnlineContactsBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_travel_contacts_item, parent, false);
        }
        // Final so the click listener below can use this row's contact.
        final OnlineContactsBean contact = contacts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_contacts_relation))
                .setText(StringDisplayUtil.nullToEmpty(contact.getModuleRelation()));
        ((TextView) convertView.findViewById(R.id.tv_contacts_phone))
                .setText(StringDisplayUtil.nullToEmpty(contact.getPhone()));
        // Set again on every bind, so a recycled row calls the contact it shows now, not the one
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this, two quick taps would stack two dialogs.
                dismissDialog();
                dialog = new AlertDialog.Builder(context)
                        .setMessage(StringDisplayUtil.nullToEmpty(contact.getPhone()))
                        .setPositiveButton(R.string.person_travel_call, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The number dialled is the same text shown in the message.
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(contact.getPhone()), context);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        return convertView;
    }

    /** Closes the call question if it is open (the screen calls this when it goes). */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when a button has already closed the dialog, so a later call does nothing.
        dialog = null;
    }
}
