/*
 * Lets the user pick a device contact and hands the contact's name and distinct phone numbers to a
 * ContactCallback. pickContact starts the system picker with request code 0. The host activity
 * must forward its onActivityResult here. That reads the chosen contact through two
 * ContentResolver queries: first the contact row, then its phone rows.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactPicker {

    private BaseActivity activity;
    private ContactCallback callback;

    /**
     * Reused for each pick. It is cleared before the phone rows are read and passed to the
     * callback as the same instance, so a callee that keeps it sees it change on the next pick.
     */
    private List<String> phoneNumbers = new ArrayList<>();

    public interface ContactCallback {
        void onContactPicked(String name, List<String> numbers);
    }

    public ContactPicker(Context context, ContactCallback callback) {
        // The context must be a BaseActivity; anything else throws ClassCastException here.
        this.activity = (BaseActivity) context;
        this.callback = callback;
    }

    // 打开联系人
    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 0);
        Log.i("ContactsModel", "onActivityResult  contactData: 2222222");
    }

    // 选择联系人后调用
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used by pickContact; cancelled picks and other codes only
        // log.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            readContact(data);
            Log.i("ContactsModel", "onActivityResult  contactData: 1111111");
        } else {
            Log.i("ContactsModel", "onActivityResult  contactData: ");
        }
    }

    private void readContact(Intent data) {
        ContentResolver reContentResolverol = activity.getContentResolver();
        if (reContentResolverol == null || data == null) {
            return;
        }
        Cursor cursor = null;
        Cursor cursorPhone = null;
        try {
            // A null Uri makes toString throw, which ends in the catch with the contact_is_null
            // toast.
            Uri contactData = data.getData();
            Log.i("ContactsModel", "onActivityResult  contactData: " + contactData.toString());
            cursor = reContentResolverol.query(contactData, null, null, null, null);
            if (null != cursor) {
                // On an empty cursor moveToFirst returns false and the getString calls below
                // throw, ending in the catch with the toast.
                cursor.moveToFirst();
                //取得联系人姓名
                int indexDISPLAY_NAME = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                Log.i("ContactsModel", "onActivityResult: indexDISPLAY_NAME = " + indexDISPLAY_NAME);
                String name = cursor.getString(indexDISPLAY_NAME);
                Log.i("ContactsModel", "onActivityResult: name = " + name);
                //取得联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
                Log.i("ContactsModel", "onActivityResult: contactId = " + contactId);
                //取得电话号码
                cursorPhone = reContentResolverol.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);

                phoneNumbers.clear();
                if (null != cursorPhone) {
                    while (cursorPhone.moveToNext()) {
                        int indexNUMBER = cursorPhone.getColumnIndex(Phone.NUMBER);
                        Log.i("ContactsModel", "onActivityResult: indexNUMBER = " + indexNUMBER);
                        String mPhone = cursorPhone.getString(indexNUMBER);

                        // Keeps the first occurrence of each exact number string, so the same
                        // number stored twice is passed once, while differently formatted copies
                        // stay separate.
                        if (!phoneNumbers.contains(mPhone)) {
                            phoneNumbers.add(mPhone);
                        }

                        Log.i("ContactsModel", "onActivityResult: mPhone = " + mPhone);
                    }
                }else{
                    CommonUtils.showToastRes(activity, R.string.person_travel_contact_is_null);
                }

                if (callback != null) {
                    Log.i("ContactsModel", "onActivityResult: mPhone = " + name + "list" + phoneNumbers.toString());
                    callback.onContactPicked(name, phoneNumbers);
                }
            }else {
                CommonUtils.showToastRes(activity, R.string.person_travel_contact_is_null);
            }
        } catch (Exception e) {
            Log.e("ContactsModel", "onActivityResult: ", e);
            CommonUtils.showToastRes(activity, R.string.person_travel_contact_is_null);
        } finally {
            // Both cursors are closed here whether reading succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
            if (cursorPhone != null) {
                cursorPhone.close();
            }
        }
    }
}
