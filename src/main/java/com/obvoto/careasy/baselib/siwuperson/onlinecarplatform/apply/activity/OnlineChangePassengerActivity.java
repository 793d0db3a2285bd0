/*
 * Lets the user edit a passenger's name and phone, pre-filled from a serialized OnlineOrderUser
 * passed under "passenger", and hands the trimmed values to OnlineChangePassengerViewModel on
 * confirm. A contacts link can fill both fields instead. It checks READ_CONTACTS and requests it
 * with code 100 if missing; when the permission is present or later granted, it asks
 * ItemPickerViewModel to load options. That helper receives every activity result and reports a
 * picked name and phone through its callback. readPassengerExtra has to run before initViews,
 * which copies the passenger into the fields.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model.OnlineChangePassengerViewModel;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;
import com.obvoto.careasy.baselib.siwuperson.travel.permission.ContactPermissionHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.ItemPickerViewModel;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

public class OnlineChangePassengerActivity extends BaseActivity implements View.OnClickListener {

    private ContainsEmojiEditText nameEdit;
    private EditText phoneEdit;

    private OnlineOrderUser passenger;
    private ItemPickerViewModel contactHelper;
    private OnlineChangePassengerViewModel viewModel;

    private String dataUri = "content://com.android.contacts/data";
    /**
     * The raw contacts table of the Android contacts provider, queried by checkContactsPermission
     * with the id and display name columns.
     */
    private static String rawContactsUri = "content://com.android.contacts/raw_contacts";
    private static String phonesUri = "content://com.android.contacts/data/phones";
    private static String emailsUri = "content://com.android.contacts/data/emails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_personal_travel_change_passenger);

        initTitle();
        readPassengerExtra();
        initViews();
        initViewModels();
        checkContactsPermission();
    }

    private void checkContactsPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 asks for read and write access together. onRequestPermissionsResult
            // only acts on code 100, so the answer to this request starts no contact loading.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 2);
        } else {
            ContentResolver content = getContentResolver();
            Cursor cursor = content.query(Uri.parse(rawContactsUri), new String[]{"_id", "display_name"}, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 标题栏
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.person_travel_order_change_passenger));
    }

    private void readPassengerExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            passenger = (OnlineOrderUser) extras.getSerializable("passenger");
        }
    }

    private void initViews() {
        nameEdit = (ContainsEmojiEditText) findViewById(R.id.passenger_name);

        TextView constants = (TextView) findViewById(R.id.constants_tv);
        constants.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.passenger_phone);
        TextView sureBtn = (TextView) findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        // With no passenger extra, both fields start empty.
        if (passenger != null) {
            nameEdit.setText(passenger.getUserRealName());
            phoneEdit.setText(passenger.getUserPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.sure_btn) {
            submit();
        } else if (vid == R.id.constants_tv) {
            openContactPicker();
        }
    }

    private void openContactPicker() {
        //检查通讯录权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Code 100 ties this request to onRequestPermissionsResult, which loads the contacts
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
        } else {
            Log.i("ChangePassengerActivity", "constants: 1");
            contactHelper.loadOptions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            //获取联系人
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("ChangePassengerActivity", "constants: 2");
                contactHelper.loadOptions();
            } else {
                ContactPermissionHelper.showPermissionDenied(this);
            }
        }
    }

    // 提交
    private void submit() {
        // Both values are trimmed and passed on as they are, empty or not; no check is made in
        // this class.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        viewModel.submitPassenger(name, phone);
    }

    private void initViewModels() {
        viewModel = new OnlineChangePassengerViewModel(this);
        // A pick overwrites both fields, replacing whatever the user typed.
        contactHelper = new ItemPickerViewModel(this, new ItemPickerViewModel.PickCallback() {
            @Override
            public void onItemPicked(String name, String phone) {
                nameEdit.setText(name);
                phoneEdit.setText(phone);
            }
        });
    }

    //实现onActivityResult()回调方法：
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded so that the contact picker's reply
        // reaches the pick callback.
        contactHelper.onActivityResult(requestCode, resultCode, data);
    }
}
