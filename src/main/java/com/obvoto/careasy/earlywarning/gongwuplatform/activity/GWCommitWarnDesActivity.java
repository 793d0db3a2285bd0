/*
 * Lets an inspector file a handling record for a terminal warning. It shows the warning text and
 * plate number from the launching intent and collects an area, a business, an inspector and a
 * future inspection time. It then posts these, with an optional note, to the terminal-warning
 * endpoint. The business arrives as a BusinessBeanEvent over EventBus, the inspector as the result
 * of SelectApplyerActivity, and the area from a picker built from the local location.txt file.
 * These sources fill the shared fields (areaId, organId, inspectName, inspectPhone, checkTime)
 * that submitWarn checks before sending, and on success it posts WarnListUpdateEvent and finishes.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressDtailsEntity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.file.FileUtil;
import com.obvoto.careasy.baselib.view.area.AreaPickerPopup;
import com.obvoto.careasy.baselib.view.area.OnAreaSelectedListener;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.BusinessBean;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.BusinessBeanEvent;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.GWTerminalExpBean;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.WarnListUpdateEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GWCommitWarnDesActivity extends BaseActivity {
    private TextView areaTv;
    private TextView goodsNameShowTv;
    private TextView checkTimeShowTv;
    private TextView goodsAddressShowTv;
    private TextView goodsPhoneShowTv;
    private TextView inspectNameShowTv;
    private TextView inspectPhoneShowTv;
    private TextView warnDetailShowTv;
    private TextView carNoShowTv;
    private EditText noteEditText;
    private BigButton commitButton;
    /**
     * The activity itself, kept so that anonymous listeners and callbacks can use it as a context
     * and finish it.
     */
    private Activity hostActivity;
    private DateTimePickerDialog timePickerDialog;
    Calendar calendar;
    /**
     * The selected* fields hold the last time the picker accepted. Month, day and hour all at zero
     * means nothing has been chosen yet, and the picker then opens on the current time.
     */
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedHour = 0;
    private int selectedYear = 0;
    /**
     * Overwritten with the current year by initCalendar each time the picker opens, before it is
     * passed to the dialog.
     */
    private int defaultYear = 2019;
    private int selectedSecond = 0;
    private int selectedMinute = 0;
    /**
     * Starts as the areaId saved in preferences (empty if there is none) and is replaced whenever
     * the area picker reports a selection; it is also passed to the business selector.
     */
    private String areaId;
    /**
     * Id of the business chosen through the selector. It is cleared when the area changes and must
     * be set before submitting.
     */
    private String organId;
    private String inspectName;
    private String inspectPhone;
    /**
     * Request-formatted inspection time, set only when the picker accepts a time later than now.
     */
    private String checkTime;
    private String alarmRemark;
    private SharedPreferences userInfoPrefs;
    private GWTerminalExpBean terminalExpBean;
    private String terminalId;
    private AreaPickerPopup areaPicker;

    /**
     * 启动方法
     *
     * @param context
     */
    public static void launch(Context context, GWTerminalExpBean bean, String inspectName, String inspectPhone) {
        // The bean travels as a Serializable extra under "data" and is read back by
        // readIntentData; the inspector name and phone are initial values that the applicant
        // picker can replace.
        Intent intent = new Intent(context, GWCommitWarnDesActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("inspectName", inspectName);
        intent.putExtra("inspectPhone", inspectPhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warn_desc_activity);
        hostActivity = this;
        // Registration lets updateBusinessEvent receive the business chosen in
        // SelectorBusinessActivity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initTitleBar();
        // Intent data is read before initData uses it, and views are bound before listeners are
        // attached and before initData writes to them.
        readIntentData();
        bindViews();
        setListeners();
        initData();
    }

    private void setListeners() {
        goodsNameShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current areaId is passed with request code 10; the chosen business comes
                // back as an EventBus event, not through onActivityResult.
                SelectorBusinessActivity.start(hostActivity, areaId, 10);
            }
        });

        checkTimeShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(hostActivity);
            }
        });

        inspectNameShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectApplyer();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWarn();
            }
        });
    }

    private void submitWarn() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // warning data, area, business, inspector name, then inspection time. The phone number and
        // note are not checked.
        if(terminalExpBean == null) {
            showToast(R.string.earlywarning_warn_desc_commit_error);
            return;
        }

        if(JsonUtils.isEmpty(areaId)) {
            showToast(R.string.earlywarning_warn_address_wake);
            return;
        }

        if(JsonUtils.isEmpty(organId)) {
            showToast(R.string.earlywarning_warn_desc_name_wake);
            return;
        }

        if(JsonUtils.isEmpty(inspectName)) {
            showToast(R.string.earlywarning_warn_desc_check_name);
            return;
        }

        if(JsonUtils.isEmpty(checkTime)) {
            showToast(R.string.earlywarning_warn_desc_check_time);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // toString never returns null, so the trimmed note, possibly empty, is always included.
        if(noteEditText.getText().toString() != null) {
            alarmRemark = noteEditText.getText().toString().trim();
            params.put("alarmRemark", alarmRemark);
        }
        params.put("alarmDetail", terminalExpBean.getAlarmcontent());
        // terminalId is the bean's id, copied in readIntentData; the warning content and plate
        // number are also taken from the bean.
        params.put("terminalId", terminalId);
        params.put("organId", organId);
        params.put("inspectPhone", inspectPhone);
        params.put("inspectName", inspectName);
        params.put("reserveInspectTime", checkTime);
        params.put("carNo", terminalExpBean.getCarno());

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                // Any exception while handling the response, such as a missing "result" or
                // "message" entry, ends in the generic system error toast and leaves the screen
                // open.
                try {
                    String result = (String) map.get("result");
                    if(result.equals("success")) {
                        showToast(map.get("message").toString());
                        // The update event lets subscribed warning lists refresh before this
                        // screen closes.
                        EventBus.getDefault().post(new WarnListUpdateEvent());
                        if(hostActivity != null) {
                            hostActivity.finish();
                        }
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.dealTerminalWarnUrl, params);
    }

    private void selectApplyer() {
        Intent intent = new Intent(hostActivity, SelectApplyerActivity.class);
        // Request code 7 is the value onActivityResult matches to read back the chosen inspector.
        startActivityForResult(intent, 7);
    }

    /**
     * Delivered on the main thread, so the text views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBusinessEvent(BusinessBeanEvent<BusinessBean> event) {
        if(event == null) {
            return;
        }
        showBusinessInfo(event.getData());
    }

    private void showBusinessInfo(BusinessBean data) {
        if(data == null) {
            return;
        }
        // Stores the business id that submitWarn requires, then shows the business's name, address
        // and phone.
        organId = data.getId();
        goodsNameShowTv.setText(StringDisplayUtil.nullToDash(data.getOrganName()));
        goodsAddressShowTv.setText(StringDisplayUtil.nullToDash(data.getAddress()));
        goodsPhoneShowTv.setText(StringDisplayUtil.nullToDash(data.getPhone()));
    }

    private void initData() {
        // loadUserInfo must run first so that loadAreaData can preselect the saved areaId in the
        // picker.
        loadUserInfo();
        loadAreaData();
        showApplyerInfo();
        if(terminalExpBean != null) {
            String alarmcontent = terminalExpBean.getAlarmcontent();
            warnDetailShowTv.setText(StringDisplayUtil.nullToEmpty(alarmcontent));
            carNoShowTv.setText(StringDisplayUtil.nullToEmpty(terminalExpBean.getCarno()));
        }
    }


    private void showApplyerInfo() {
        inspectNameShowTv.setText(StringDisplayUtil.nullToEmpty(inspectName));
        inspectPhoneShowTv.setText(StringDisplayUtil.nullToEmpty(inspectPhone));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of result data is checked; the name and phone extras replace the
        // values from the launching intent and are shown again.
        if(requestCode == 7) {
            if(data != null) {
                inspectName = data.getStringExtra("selectRealName");
                inspectPhone = data.getStringExtra("selectPhone");
                showApplyerInfo();
            }
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.earlywarning_warn_commit_desc_str));
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        areaTv = findViewById(R.id.mAreaShowTv);
        goodsNameShowTv = findViewById(R.id.mGoodsNameShowTv);
        checkTimeShowTv = findViewById(R.id.mCheckTimeShowTv);
        goodsAddressShowTv = findViewById(R.id.mGoodsAddressShowTv);
        goodsPhoneShowTv = findViewById(R.id.mGoodsPhoneShowTv);
        inspectNameShowTv = findViewById(R.id.mNameShowTv);
        inspectPhoneShowTv = findViewById(R.id.mcheckPhoneShowTv);
        warnDetailShowTv = findViewById(R.id.mWarnDetailShowTv);
        carNoShowTv = findViewById(R.id.mCarNoShowTv);
        noteEditText = findViewById(R.id.mNoteShowTv);
        commitButton = findViewById(R.id.mCommitBtn);
    }


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        userInfoPrefs = CommonUtils.getSharedPreferences(hostActivity, "user_info_car");
        areaId = userInfoPrefs.getString("areaId","");
    }


    private void loadAreaData() {
        // If the file cannot be parsed or has no Result, the method returns before any picker
        // exists, and the area view gets no click listener.
        String areaStr = FileUtil.readFile(hostActivity, "location.txt");
        AddressModel model = JsonUtils.fromJson(areaStr, AddressModel.class);
        if (model == null) {
            return;
        }

        AddressDtailsEntity entity = model.Result;
        if (entity == null) {
            return;
        }

        // The picker is created before the province checks, so a Result without provinces still
        // leaves a picker, but with no provinces and no click listener on the area view.
        createAreaPicker();

        if (entity.ProvinceItems == null) {
            return;
        }
        if (entity.ProvinceItems.Province == null) {
            return;
        }

        areaPicker.setProvinces(entity.ProvinceItems.Province);

        // 得到区域id对应的显示文字，以;分隔
        String areaName = areaPicker.getAreaNameById(areaId);
        if (JsonUtils.isEmpty(areaName)) {
            areaPicker.selectArea("", "", "");
            areaTv.setText("");
        } else {
            // For example, the name "A;B;C" selects A, B and C in the picker and shows "ABC".
            // "A;B" selects A and B with an empty third level, and an empty name clears both the
            // picker and the text.
            String[] area = areaName.split(";");
            String show = areaName.replaceAll(";", "");

            if (area.length > 2) {
                areaPicker.selectArea(area[0], area[1], area[2]);
            } else if (area.length > 1) {
                areaPicker.selectArea(area[0], area[1], "");
            } else {
                areaPicker.selectArea(area[0], "", "");
            }
            areaTv.setText(show);
        }

        areaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPicker.show(v);
            }
        });
    }

    /**
     * 创建区域选择器
     */
    private void createAreaPicker() {
        areaPicker = new AreaPickerPopup(hostActivity);
        areaPicker.setOnAreaSelectedListener(new OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String province, String city, String area) {
                // Changing to a different area clears the chosen business and its details,
                // because businesses are chosen per area.
                if (areaId != null && !areaId.equals(areaPicker.getSelectedId())) {
                    organId = null;
                    goodsNameShowTv.setText("");
                    goodsAddressShowTv.setText("");
                    goodsPhoneShowTv.setText("");
                }

                areaId = areaPicker.getSelectedId();
                // The displayed text drops levels that are empty or still show the "please choose"
                // placeholder. An empty city shows the province alone, and a placeholder area
                // shows province and city. A placeholder city with an empty area shows the
                // province, and otherwise all given levels are joined without separators.
                if (!TextUtils.isEmpty(city) && city != null){
                    if (!TextUtils.isEmpty(area) && area != null){
                        if (TextUtils.equals(area,getString(R.string.pleasechoose))) {
                            areaTv.setText(province + city );
                        } else {
                            areaTv.setText(province + city + area);
                        }
                    } else {
                        if (TextUtils.equals(city,getString(R.string.pleasechoose))){
                            areaTv.setText(province);
                        } else {
                            areaTv.setText(province + city);
                        }
                    }
                } else {
                    areaTv.setText(province);
                }
            }
        });
    }

    private void readIntentData() {
        if(getIntent() != null) {
            terminalExpBean = (GWTerminalExpBean) getIntent().getSerializableExtra("data");
            if (terminalExpBean != null) {
                terminalId = terminalExpBean.getId();
            }
            inspectName = getIntent().getStringExtra("inspectName");
            inspectPhone = getIntent().getStringExtra("inspectPhone");

        }
    }

    private void initCalendar() {
        // A fresh calendar each time the picker opens keeps the default time and year current.
        calendar = Calendar.getInstance();
        defaultYear = calendar.get(Calendar.YEAR);
    }

    /**
     * 显示选择时间的组件
     *
     * @param mContext
     */
    private void showTimePicker(Context mContext) {
        String title = getString(R.string.earlywarning_warn_commit_desc);
        initCalendar();
        timePickerDialog = new DateTimePickerDialog(mContext, defaultYear, title);
        // With no earlier choice, the dialog starts at the current date and time; otherwise it
        // restores the last accepted selection.
        if (selectedMonth == 0 && selectedDay == 0
                && selectedHour == 0) {
            timePickerDialog.setDefaultTime(selectedYear, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            timePickerDialog.setDefaultTime(selectedYear, selectedMonth, selectedDay,
                    selectedHour, selectedMinute, selectedSecond);
        }
        timePickerDialog.setSelectMode(1);
        timePickerDialog.setShowLeadingZero(false);
        timePickerDialog.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int year, int month, int day, int hour, String minute, String second) {
                // The picker's fields are joined into one string and compared with the current
                // time formatted as "yyyy-MM-dd HH:mm". Only a time that DateUtils.isBefore places
                // after now is stored, displayed and kept for the request, and the dialog then
                // closes.
                String dateStr = month + "-" + day + "-" + hour + " " + minute + ":" + second +":00";
                String nowDate = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                try {
                    boolean afterNow = DateUtils.isBefore(nowDate, dateStr);
                    if (afterNow) {
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = day;
                        selectedHour = hour;
                        // Minute and second arrive as strings. A value that Integer.valueOf cannot
                        // parse throws into the catch below, which only prints the stack trace, so
                        // the dialog stays open.
                        selectedSecond = Integer.valueOf(second);
                        selectedMinute = Integer.valueOf(minute);
                        String time = DateUtils.formatDisplayTime(dateStr);
                        checkTimeShowTv.setText(time);
                        checkTime = DateUtils.formatRequestTime(dateStr);
                        timePickerDialog.dismiss();
                    } else {
                        // A time that is not after now keeps the dialog open and shows a reminder
                        // toast.
                        ToastHelper.getInstance().showToast(hostActivity, hostActivity.getString(R.string.earlywarning_warn_select_time_wake));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the bus keeps no reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
