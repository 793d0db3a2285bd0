/*
 * Shows the device's current address and, after a confirmation dialog, opens the phone dialer with
 * a help number taken from resources. onCreate binds the title, wires the help button, requests
 * location permission when it is not yet granted, and then starts loading the location straight
 * away without waiting for the permission result. A background task keeps reading the locator
 * until it has both a location string and an address, then passes them to the UI thread, which
 * splits the location and shows the address. The confirm dialog is kept in a field so onDestroy
 * can dismiss it.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.permission.LocationPermissionHelper;

/**
 * 网约车紧急救助
 */
public class OnlineAlarmActivity extends BaseActivity {

  private TextView locationText;
  /**
   * Created on the first loadLocation call and reused on later calls.
   */
  private BDLoacationsingle locator;
  private  Dialog confirmDialog;
  /**
   * Replaced by the result of splitting the location string on '|', so its length is whatever the
   * split yields, not necessarily the two slots allocated here.
   */
  private String[] locationArray = new String[2];

  private String address;//具体地址

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.car_easy_alarm_activity);
    showPoliceTip();
    initViews();
    if (!LocationPermissionHelper.isLocationGranted(OnlineAlarmActivity.this)) {
      LocationPermissionHelper.requestLocationPermission(OnlineAlarmActivity.this);
    }
    loadLocation();
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, OnlineAlarmActivity.class));
  }

  private void loadLocation(){
    if (locator == null) {
      locator = new BDLoacationsingle(OnlineAlarmActivity.this);
    }
    // No parameters or progress are used; the result is a pair holding the location at index 0 and
    // the address at index 1.
    new AsyncTask<String, String, String[]>(){
      @Override
      protected void onPreExecute(){
      }
      @Override
      protected String[] doInBackground(String... params) {
        // poll the locator until both the location and the address are available
        String[] result = new String[2];
        // The loop ends only when one pass reads both values as non-null. Each pass overwrites
        // both slots, so a value read in an earlier pass is lost if a later read returns null.
        while (result[0] == null || result[1] == null) {
          result[0] = locator.getLocation();
          result[1] = locator.getAddress();
        }
        return result;
      }
      @Override
      protected void onPostExecute(String[] result) {
        // onPostExecute runs on the UI thread, so views can be updated here.
        showLocation(result);
      }
      protected void showLocation(String[] result) {
        // split takes a regex, so the pipe is escaped: "x|y" gives {"x", "y"}. result[0] cannot be
        // null here because the loop only exits once it is set.
        locationArray = result[0].split("\\|");
        address = result[1];
        // An empty address leaves the label's current text in place.
        if (!JsonUtils.isEmpty(address)) {
          locationText.setText(address);
        }
      }
    }.execute();

  }

  private void initViews() {
    locationText = (TextView) findViewById(R.id.tv_location_msg);
    findViewById(R.id.iv_call_for_help).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showConfirmDialog();
      }
    });
  }
  public  void showConfirmDialog() {
    View localView = View.inflate(this, R.layout.car_easy_logout, null);
    confirmDialog = com.obvoto.careasy.baselib.library.utils.CommonUtils.showCenterDialog(OnlineAlarmActivity.this, localView);
    Button button = (Button) confirmDialog.findViewById(R.id.bt_confirm);
    Button bt_switch = (Button) confirmDialog.findViewById(R.id.bt_switch);
    // The layout is shared with another dialog, so the second button gets the chongzhi label and
    // only closes the dialog.
    bt_switch.setText(getResources().getString(R.string.chongzhi));
    TextView tv_show = (TextView) confirmDialog.findViewById(R.id.tv_show);
    tv_show.setText(getResources().getString(R.string.is_sure_call_for_help));
    button
        .setOnClickListener(new View.OnClickListener() {
          public void onClick(View paramAnonymousView) {
            confirmDialog.dismiss();
            // The dialog is closed first, so it is already gone when the dialer opens.
            dialPhone();
          }
        });
    bt_switch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        confirmDialog.dismiss();
      }
    });

  }
  private void dialPhone() {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    Intent localIntent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getResources().getString(R.string.call_phone)));
    // Starts the dialer in its own task.
    localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(localIntent1);
  }

  private void showPoliceTip(){
    ActionBarTitleHelper helper = new ActionBarTitleHelper();
    helper.bindTitleBar(this, getString(R.string.call_police));
  }

  @Override
  protected void onDestroy() {
    // The null check covers the case where the help button was never pressed. Dismissing here
    // keeps the dialog window from outliving the activity.
    if (confirmDialog != null) {
      confirmDialog.dismiss();
      confirmDialog = null;
    }
    super.onDestroy();
  }
}
