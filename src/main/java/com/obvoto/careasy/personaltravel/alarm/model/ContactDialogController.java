/*
 * Keeps one AddContactsDialog that is built the first time show runs, from the stored context,
 * contacts, title, subtitle and key, and reuses it on later calls. Activity results reach the
 * dialog only after it exists, so a result that arrives before the first show is dropped.
 */
package com.obvoto.careasy.personaltravel.alarm.model;

import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsSelectedBean;
import com.obvoto.careasy.personaltravel.alarm.contacts.AddContactsDialog;

import java.util.List;

public class ContactDialogController {

    private Context context;
    private List<OnlineContactsSelectedBean> contacts;
    private String title;
    private String subtitle;
    private String key;
    private AddContactsDialog dialog;

    public ContactDialogController(Context context, List<OnlineContactsSelectedBean> contacts, String title, String subtitle, String key) {
        this.context = context;
        this.contacts = contacts;
        this.title = title;
        this.subtitle = subtitle;
        this.key = key;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(dialog!=null){
            dialog.handleActivityResult(requestCode, resultCode,data);
        }
    }

    public void show() {
        // The dialog is built only on the first call, so later calls reopen the same instance and
        // do not create a new one.
        if (dialog == null) {
            dialog = new AddContactsDialog(context, contacts, title, subtitle, key);
        }
        dialog.show();
    }

    /**
     * Returns null until show has been called once.
     */
    public AddContactsDialog getDialog() {
        return dialog;
    }
}
