/*
 * Runs a help screen in two modes picked by the "from" extra: with no "from" it is the in-trip
 * alarm screen with call-police and call-for-help buttons and the current address, otherwise it
 * only manages emergency contacts. onCreate reads the extras, sets title and visibility, fetches
 * the user's contacts and, in alarm mode, starts a background location lookup. The contacts answer
 * arrives in onResponse, which fills the list and decides whether the add-contact row shows.
 * Call-for-help needs at least one contact and location permission; it sets isAddAlarm so that,
 * when the lookup finishes, addAlarm posts the alarm with order id, coordinates and address and,
 * on success, opens the success screen and closes this one.
 */
package com.obvoto.careasy.personaltravel.alarm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsSelectedBean;
import com.obvoto.careasy.baselib.siwuperson.permission.LocationPermissionHelper;
import com.obvoto.careasy.baselib.siwuperson.travel.permission.TravelPermissionHelper;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.alarm.adapter.ContactsAdapter;
import com.obvoto.careasy.personaltravel.alarm.contacts.AddContactsDialog;
import com.obvoto.careasy.personaltravel.alarm.model.ContactDialogController;
import com.obvoto.careasy.personaltravel.alarm.model.OnlineContactsRelationModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出行用车—呼叫帮助页面
 */
public class OnlineTravelForHelpActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private TextView describeText;
    private ImageView alarmButton, helpButton;
    private RelativeLayout haveContactsLayout;
    /**
     * Log tag passed to LogUtils by the location and alarm code.
     */
    private String tag = "OnlineTravelForHelpActivity";
    //定义的变量用来保存百度定位返回的信息
    private String address;

    /**
     * Sent with the alarm request and passed on to the success screen.
     */
    private String orderId;
    private String orderAlarmId;

    private ListView contactsList;

    //百度定位，用于获取用户位置
    private BDLoacationsingle bdLoacationsingle;
    /**
     * Coordinates from the last location lookup; index 0 is sent as lng and index 1 as lat.
     */
    private String[] gaoD = new String[2];

    private ContactsAdapter contactsAdapter;

    /**
     * Contacts from the last successful contacts response; null until then, and the help button
     * treats null or empty as having no contacts.
     */
    private List<OnlineContactsBean> availableContacts;
    private LinearLayout noContactsLayout;
    private RelativeLayout addPersonallayout;
    private LinearLayout locationLayout;
    //添加紧急联系人触发对象的Model
    private ContactDialogController alarmDialogModel;

    /**
     * Value of the "from" extra; empty selects alarm mode, any other value the contacts-only mode.
     */
    private String type;
    private TextView locationText;//获取定位信息TextView
    private boolean isAddAlarm = false;//定位完成后是否发起呼叫帮助
    /**
     * Kept so click handlers and onDestroy can dismiss them; each is replaced when its show method
     * runs again.
     */
    private Dialog addContactsDialog, callAlarmDialog, callHelpDialog;
    private TextView describeWarnText;//添加联系人前提醒的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_online_for_help_activity);
        getExtraData();
        setTitle();
        findViews();
        loadContacts();
        setOnClickListener();
        // 先请求定位权限再获取位置
        if (JsonUtils.isEmpty(type)) {
            // getLocationMessage below runs right after the request, without waiting for the
            // user's answer.
            if (!LocationPermissionHelper.isLocationGranted(this)) {
                LocationPermissionHelper.requestLocationPermission(this);
            }
            getLocationMessage();
        }
    }

    /**
     * 获取传入的数据
     */
    private void getExtraData() {
        // start writes either "from" or the two order keys, never both, so exactly one mode's
        // extras are present.
        type = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("orderId");
        orderAlarmId = getIntent().getStringExtra("orderAlarmId");
    }

    private void getLocationMessage() {
        //从百度地图获取地理位置
        if (bdLoacationsingle == null) {
            // One location helper is reused across lookups, but each call starts a new AsyncTask.
            bdLoacationsingle = new BDLoacationsingle(OnlineTravelForHelpActivity.this);
        }
        AsyncTask<String, String, String[]> asyncTask = new AsyncTask<String, String, String[]>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String[] doInBackground(String... params) {

                // Both slots start as null, so the loop runs at least once and keeps polling the
                // helper on the background thread until both location and address are non-null.
                String[] bdlocation = new String[2];
                //循环获取定位信息，直至经纬度和地址都获取到为止
                while (bdlocation[0] == null || bdlocation[1] == null) {
                    bdlocation[0] = bdLoacationsingle.getLocation();
                    bdlocation[1] = bdLoacationsingle.getAddress();
                }
                LogUtils.logLongInfo(tag, "lanlogs" + bdlocation[0] + bdlocation[1]);

                return bdlocation;
            }


            // Runs on the main thread, so it can update views and read isAddAlarm. The location
            // string is split on '|'; for example "116.40|39.91" gives gaoD {"116.40", "39.91"},
            // later sent as lng and lat.
            @Override
            protected void onPostExecute(String[] result) {
                //获取百度定位信息--经纬度信息
                gaoD = result[0].split("\\|");
                //获取百度地图定位信息--用户的详细地址
                address = result[1];

                //设置用户的详细地址
                if (!JsonUtils.isEmpty(address)) {
                    // With an empty address the label keeps its previous text.
                    locationText.setText(address);
                }

                //如果isAddAlarm为true则发起呼叫帮助
                if (isAddAlarm) {
                    // isAddAlarm stays true once set, so any lookup that finishes afterwards also
                    // posts an alarm.
                    addAlarm();
                }

                LogUtils.logLongInfo(tag, "lanlogs" + gaoD[0] + gaoD[1] + "mAddress" + address);
            }
        };
        asyncTask.execute();
    }


    /**
     * Fetches the user's emergency contacts using auth_id from the user_info_car preferences; the
     * answer arrives in this activity's onResponse. Offline, the contacts area is swapped for the
     * no-network layout, whose tap calls this again.
     */
    public void loadContacts() {

        if (NetworkUtil2.isNetworkAvailable(OnlineTravelForHelpActivity.this)) {
            //隐藏没有网络布局，展示有网络布局
            haveContactsLayout.setVisibility(View.VISIBLE);
            noContactsLayout.setVisibility(View.GONE);

            // A missing auth_id is sent as an empty string.
            String userId = CommonUtils.getSharedPreferences(OnlineTravelForHelpActivity.this, "user_info_car").getString("auth_id", "");
            Map<String, String> params = new HashMap<>();
            params.put("authId", userId);

            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setMethod(0);
            requestTask.setCallback(this);
            requestTask.execute(ApiUrls.onlineCarCommonContactsUrl, params);
        } else {
            haveContactsLayout.setVisibility(View.GONE);
            noContactsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 为布局添加监听
     */
    private void setOnClickListener() {
        // The no-network layout has id linearLayout, whose onClick branch reruns loadContacts.
        addPersonallayout.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        noContactsLayout.setOnClickListener(this);
    }

    private void findViews() {
        contactsList = (ListView) findViewById(R.id.lv_contacts);
        addPersonallayout = (RelativeLayout) findViewById(R.id.rl_add_contacts);
        alarmButton = (ImageView) findViewById(R.id.iv_ask_for_alarm);
        helpButton = (ImageView) findViewById(R.id.iv_ask_for_help);
        describeText = (TextView) findViewById(R.id.tv_describe);
        noContactsLayout = (LinearLayout) findViewById(R.id.linearLayout);
        haveContactsLayout = (RelativeLayout) findViewById(R.id.rl_have_contacts);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        describeWarnText = (TextView) findViewById(R.id.tv_describe_warn);

        //默认页面隐藏添加联系人布局
        addPersonallayout.setVisibility(View.GONE);

        // Alarm mode shows both call buttons, the location row and the warning title;
        // contacts-only mode hides them all. The greeting text is hidden in both modes.
        if (JsonUtils.isEmpty(type)) {

            //进入页面的问候语
            describeText.setVisibility(View.GONE);
            alarmButton.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);
            //定位
            locationLayout.setVisibility(View.VISIBLE);

            describeWarnText.setVisibility(View.VISIBLE);
        } else {
            //进入页面的问候语
            describeText.setVisibility(View.GONE);
            alarmButton.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            describeWarnText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置"联系人"和"添加联系人"栏距离顶部的高度
     * @param dpValue 距离顶部的像素值
     */
    private void setContactsTopMargin(int dpValue){

        // The cast needs the add-contact row's parent to be a LinearLayout; only the top margin
        // takes the value, the other three are set to 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addPersonallayout.getLayoutParams();
        params.setMargins(0, dpValue, 0, 0);
        //把margin设置给layout
        addPersonallayout.setLayoutParams(params);
    }


    /**
     * 设置标题栏，未传入来源时显示报警标题，否则显示紧急联系人标题
     */
    private void setTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        if (JsonUtils.isEmpty(type)) {
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.call_police));
        } else {
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.emergency_contact));
        }
    }

    public static void start(Context context, String from, String orderId, String orderAlarmId) {
        Intent intent = new Intent(context, OnlineTravelForHelpActivity.class);

        // Starts the screen only when exactly one of from and orderId is non-empty: order calls
        // pass orderId and orderAlarmId, contact management passes from. If both or neither are
        // set, nothing starts.
        if (JsonUtils.isEmpty(from) && !JsonUtils.isEmpty(orderId)) {
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderAlarmId", orderAlarmId);
            context.startActivity(intent);
        } else if (!JsonUtils.isEmpty(from) && JsonUtils.isEmpty(orderId)) {
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }

    /**
     * Handles clicks for this page and for the add-contacts dialog, whose views also route here;
     * ids are matched one by one, so a new clickable view needs its own branch.
     */
    @Override
    public void onClick(View v) {
        //点击"添加紧急联系人"
        if (v.getId() == R.id.rl_add_contacts) {

            /*******************************************************************************************
             * "添加紧急联系人"直接调用系统"添加联系人"弹框
             *******************************************************************************************/
            initAlarmModel("", "", "");

        } else if (v.getId() == R.id.iv_ask_for_help) {

            /*******************************************************************************************
             * 出行呼叫帮助的功能，如果有联系人，直接触发；如果没有联系人，弹出弹框，提示"添加紧急联系人"
             *******************************************************************************************/
            if (availableContacts != null && availableContacts.size() > 0) {
                // Runtime permission checks exist only from Android M; below that the help call
                // proceeds straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检测是否有定位的权限
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(OnlineTravelForHelpActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 leads to case 1 of onRequestPermissionsResult, which
                        // starts a lookup; isAddAlarm is not set on this path, so that lookup
                        // posts no alarm unless a help call was made before and the button has to
                        // be tapped again.
                        ActivityCompat.requestPermissions(OnlineTravelForHelpActivity.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        return;
                    } else {
                        // 发出呼叫帮助
                        requestLocationThenAlarm();
                        return;

                    }
                } else {
                    // 发出呼叫帮助
                    requestLocationThenAlarm();
                    return;
                }


            } else {

                /*******************************************************************************************
                 * 出行"呼叫帮助"弹框提示"添加紧急联系人"
                 *******************************************************************************************/
                showAddContactsDialog();
            }

        } else if (v.getId() == R.id.iv_ask_for_alarm) {
            //报警--弹框
            showCallForAlarmDialog();
        } else if (v.getId() == R.id.tv_add_contacts) {
            /*******************************************************************************************
             * addContactDialog--"添加紧急联系人"Click"去添加"直接调用系统弹框
             *******************************************************************************************/
            initAlarmModel("", "", "");

            //点击"添加紧急联系人"，则隐藏添加联系人Dialog
            if (addContactsDialog != null) {
                // Contact selection has already been started above; the dialog is closed
                // afterwards.
                addContactsDialog.dismiss();
            }
        } else if (v.getId() == R.id.iv_cancle) {
            if (addContactsDialog != null) {
                addContactsDialog.dismiss();
            }
        } else if (v.getId() == R.id.ll_call_help) {
            if (callHelpDialog != null) {
                //发起电话呼叫之前，dismiss掉电话呼叫Dialog，并跳转到拨号页
                callHelpDialog.dismiss();
                dialPoliceNumber();
            }
        } else if (v.getId() == R.id.iv_cancle_call) {
            if (callHelpDialog != null) {
                callHelpDialog.dismiss();
            }
        } else if (v.getId() == R.id.linearLayout) {
            // Retry from the no-network layout.
            loadContacts();
        }
    }

    /**
     * 呼叫帮助前先获取定位权限
     */
    private void requestLocationThenAlarm() {
        // 这边再次请求一遍定位权限
        if (LocationPermissionHelper.isLocationGranted(this)) {
            // Both branches start a lookup; when permission is missing the request is shown and
            // the lookup starts without waiting for the answer.
            getLocationMessage();

        } else {
            LocationPermissionHelper.requestLocationPermission(this);
            getLocationMessage();
        }
        // Setting the flag after starting the lookup still works, because onPostExecute runs on
        // the main thread only after this method has returned.
        isAddAlarm = true;
    }

    private void addAlarm() {


        // An alarm needs coordinates and an address; without them a geocode-failure toast shows
        // and no request is sent.
        if (JsonUtils.isEmpty(gaoD[0]) || JsonUtils.isEmpty(gaoD[0]) || JsonUtils.isEmpty(address)) {
            showToast(getString(R.string.car_easy_refueling_address_geo_code_fail));
            return;
        }
        //从SharedPerferences获取参数
        SharedPreferences info = CommonUtils.getSharedPreferences(OnlineTravelForHelpActivity.this, "user_info_car");
        String authId = info.getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("orderId", orderId);
        params.put("lng", gaoD[0]);
        params.put("lat", gaoD[1]);
        params.put("address", address);
        // 日志中不输出authId
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("authId");
        LogUtils.logLongInfo(tag, logParams.toString());

        //开来请求数据
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMethod(0);
        //设置返回的data
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> headers) {
                // A null map is ignored with no toast, unlike the contacts callback.
                if (map != null) {
                    try {
                        String result = (String) map.get("result");
                        String message = (String) map.get("message");
                        String model = (String) map.get("model");
                        LogUtils.logLongInfo(tag, map.toString());

                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {

                            // The model string is parsed as a JSON object and its alarmId goes
                            // with orderId to the success screen; this screen then finishes so
                            // back does not return to it.
                            Map<String, Object> orderModel = JsonUtils.parseMap(model);
                            String alarmId = (String) orderModel.get("alarmId");
                            CommonUtils.showToast(OnlineTravelForHelpActivity.this, message);
                            OnlineTravelScussActivity.start(OnlineTravelForHelpActivity.this, orderId, alarmId);
                            finish();
                        } else {
                            // A message that is empty or the literal text "null" is not shown, so
                            // a failed request can end without any feedback.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(OnlineTravelForHelpActivity.this, message);
                            }
                        }
                    } catch (Exception e) {
                        // Any cast or parse failure, such as a model that is not valid JSON, ends
                        // in a system-error toast.
                        e.printStackTrace();
                        CommonUtils.showToast(OnlineTravelForHelpActivity.this, getString(R.string.system_error));
                    }
                }

            }
        });
        //把url和参数传进去执行请求数据
        task.execute(ApiUrls.createOnlineCarAlarmUrl, params);
    }


    /**
     * "呼叫帮助"触发dialog，跳转到系统拨号页
     */
    private void dialPoliceNumber() {
        // ACTION_DIAL only fills the call_phone number into the dialer; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.call_phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 报警确认弹框
     */
    public void showCallForAlarmDialog() {
        // Reuses the car_easy_logout layout: bt_confirm closes the dialog and opens the dialer,
        // bt_switch is relabelled with the chongzhi string and only closes it.
        callAlarmDialog = CommonUtils.createDialog(this, View.inflate(this, R.layout.car_easy_logout, null));
        Button confrimButton = (Button) callAlarmDialog.findViewById(R.id.bt_confirm);
        Button cancelButton = (Button) callAlarmDialog.findViewById(R.id.bt_switch);
        cancelButton.setText(getResources().getString(R.string.chongzhi));
        TextView titleTv = (TextView) callAlarmDialog.findViewById(R.id.tv_show);
        titleTv.setText(getResources().getString(R.string.is_sure_call_for_help));

        //弹框的确认Button
        confrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAlarmDialog.dismiss();
                dialPoliceNumber();
            }
        });
        //弹框的取消Button
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callAlarmDialog.dismiss();
            }
        });
    }


    //弹出提示框

    private void showAddContactsDialog() {
        View addContactView = View.inflate(this, R.layout.car_easy_add_contacts_dialog, null);
        // The dialog is sized with the factors 1f and 0.5f; its add and close views send clicks to
        // this activity's onClick, to the tv_add_contacts and iv_cancle branches.
        addContactsDialog = CommonUtils.createDialog(this, addContactView, 1f, 0.5f);
        addContactsDialog.setCancelable(true);
        addContactsDialog.setCanceledOnTouchOutside(true);

        BigButton addContact = (BigButton) addContactView.findViewById(R.id.tv_add_contacts);
        ImageView cancle = (ImageView) addContactView.findViewById(R.id.iv_cancle);

        addContact.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    /**
     * Each call builds a new relation model; when it reports the selected contacts, a new
     * ContactDialogController replaces alarmDialogModel, is shown with the given name, phone and
     * relation, and gets the success callback. The callers here always pass blanks.
     */
    public void initAlarmModel(final String name, final String phone, final String relation) {
        OnlineContactsRelationModel contactsRelationModel = new OnlineContactsRelationModel(this);
        contactsRelationModel.setListener(new OnlineContactsRelationModel.ContactsSelectionListener() {
            public void onContactsSelected(List<OnlineContactsSelectedBean> selectedContacts) {
                alarmDialogModel = new ContactDialogController(OnlineTravelForHelpActivity.this, selectedContacts, name, phone, relation);
                alarmDialogModel.show();
                bindAlarmCallback();
            }
        });
    }

    /**
     * Must run after the controller is created; a successful add reloads the contacts, which hides
     * the add row once three or more exist.
     */
    private void bindAlarmCallback() {
        alarmDialogModel
                .getDialog().setSuccessListener(new AddContactsDialog.OnSuccessListener() {
                    public void onSuccess() {
                        loadContacts();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results are forwarded only once a controller exists, that is after a contact selection
        // has been reported.
        if (alarmDialogModel != null) {
            alarmDialogModel.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /*
   * 权限回调页面
   */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Code 1 comes from the help button's location request, and a grant starts a lookup; a
        // grant for code 100 reruns init on the current add-contact dialog. A denial of either
        // shows the helper's denied notice.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已授权
                    getLocationMessage();
                } else {
                    TravelPermissionHelper.showPermissionDenied(this);
                }
                break;
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已授权
                    if (alarmDialogModel != null) {
                        AddContactsDialog dialog = alarmDialogModel.getDialog();
                        if (dialog != null) {
                            dialog.init();
                        }
                    }
                } else {
                    TravelPermissionHelper.showPermissionDenied(this);
                }
                break;
        }
    }

    /**
     * Callback for loadContacts only; addAlarm installs its own callback.
     */
    @Override
    public void onResponse(Map<String, Object> map, Map<String, String> headers) {

        try {
            if (map != null) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    String model = (String) map.get("model");
                    availableContacts = JsonUtils.fromJson(model, new TypeToken<List<OnlineContactsBean>>() {
                    });

                    // A new adapter is built on every successful load, so onDestroy only reaches
                    // the dialogs of the latest one.
                    contactsAdapter = new ContactsAdapter(this, availableContacts);
                    contactsList.setAdapter(contactsAdapter);


                    updateContactsVisibility(availableContacts);

                } else {
                    // Same "null" rule as in addAlarm, but here a missing message falls back to a
                    // system-error toast.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showToast(this, message);
                    } else {
                        showToast(getString(R.string.system_error));
                    }
                }
            } else {
                showToast(getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Caps the add row at three contacts: three or more shows only the list; one or two show the
     * list and the add row with no top margin; zero hides the list and shows the add row 5dp from
     * the top. For example, two contacts show both with margin 0.
     */
    private void updateContactsVisibility(List<OnlineContactsBean> list) {
        if (list.size() >= 3) {
            contactsList.setVisibility(View.VISIBLE);
            addPersonallayout.setVisibility(View.GONE);
        } else if (list.size() < 3 && list.size() > 0) {
            contactsList.setVisibility(View.VISIBLE);
            addPersonallayout.setVisibility(View.VISIBLE);
            setContactsTopMargin(0);
        } else if (list.size() == 0) {
            contactsList.setVisibility(View.GONE);
            addPersonallayout.setVisibility(View.VISIBLE);
            setContactsTopMargin(DensityUtils.dipToPx(this, 5));
        }
    }

    @Override
    protected void onDestroy() {

        // Dialogs are dismissed before super.onDestroy so none stays attached to the closing
        // window.
        if (addContactsDialog != null) {

            addContactsDialog.dismiss();
            addContactsDialog = null;

        }
        if (callAlarmDialog != null) {

            callAlarmDialog.dismiss();
            callAlarmDialog = null;

        }


        if (contactsAdapter != null) {
            // The adapter may hold a dialog of its own, which is closed here as well.
            contactsAdapter.dismissDialog();
        }

        super.onDestroy();
    }
}
