/*
 * Form screen for adding or editing one customer follow-up record: when or how the customer was
 * followed up, what was said, and an optional next visit time. The start method passes the
 * follow-up type list, the customer id and, for an edit, the existing record. A non-null record
 * switches the screen to edit mode: it pre-fills the form and chooses the update endpoint. The two
 * date-time pickers share the picked* fields and the selectedDate that onClick sets just before
 * opening one. submit validates the views' text and sends it, and onRequestFinished announces
 * success on the EventBus and closes the screen.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog2;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.AddStrenchEvent;
import com.obvoto.careasy.custominfo.bean.CustomerFollowUpTypeBean;
import com.obvoto.careasy.custominfo.bean.CustomerMarketbean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewStrenchActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private TextView followTimeView;
    private TextView followWayView;
    private String customerId;
    /**
     * Each entry pairs a value, which is the code sent to the server and matched against a stored
     * type name, with a text, which is the label shown to the user; this stays null if the extra
     * was absent.
     */
    private List<CustomerFollowUpTypeBean> followUpTypes;
    /**
     * A non-null value means edit mode; it decides the pre-fill, the update URL and whether
     * customerMarketingId is sent.
     */
    private CustomerMarketbean customerMarketBean;

    /**
     * The list is cast to Serializable for putExtra, so the runtime list class must implement it
     * (ArrayList does) or the cast throws ClassCastException; pass null as the bean to open an
     * empty form for a new record.
     */
    public static void start(Context context, List<CustomerFollowUpTypeBean> list, String customerId, CustomerMarketbean customerMarketbean) {
        Intent intent = new Intent(context, AddNewStrenchActivity.class);
        intent.putExtra("followuplist", (Serializable) list);
        intent.putExtra("customerId", customerId);
        intent.putExtra("followupbean", customerMarketbean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Extras are read and views are found before fillForm runs, because
        // it needs both the bean and the views to fill in the form.
        setContentView(R.layout.custominfo_add_new_strench_activity);
        showHint();
        readIntentExtras();
        findViews();
        bindClickListeners();
        fillForm();
    }

    //如果是修改就填进去
    private void fillForm() {
        // In add mode nothing is set, so the views keep whatever the layout gives them.
        if (customerMarketBean != null) {
            String followUpTime = customerMarketBean.getFollowUpTime();
            if (!JsonUtils.isEmpty(followUpTime)) {
                // Stored times are reformatted through DateUtils.formatTime for display; an empty
                // or missing time blanks the view.
                followUpTime = DateUtils.formatTime(followUpTime);
                followTimeView.setText(followUpTime);
            } else {
                followTimeView.setText("");
            }
            String nextVisitTime = customerMarketBean.getNextVisitTime();
            if (!JsonUtils.isEmpty(nextVisitTime)) {
                nextVisitTime = DateUtils.formatTime(nextVisitTime);
                nextFollowTimeView.setText(nextVisitTime);
            } else {
                nextFollowTimeView.setText("");
            }
            visitContentView.setText(StringDisplayUtil.nullToEmpty(customerMarketBean.getFollowUpDetail()));
            CustomerMarketbean.FollowUpTypeBean followUpType = customerMarketBean.getFollowUpType();
            if (followUpType == null) {
                followWayView.setText("");
            } else {
                String followUpTypeName = followUpType.getName();
                // The stored type name is matched against each entry's value, not its label; the
                // first match shows its label and records its index so the way picker opens on it.
                // With no match the view is left unchanged and selectedWayIndex stays 0.
                if (JsonUtils.isEmpty(followUpTypeName) || followUpTypes == null || followUpTypes.size() == 0) {
                    followWayView.setText("");
                } else {
                    int size = followUpTypes.size();
                    for (int i = 0; i < size; i++) {
                        if (followUpTypeName.equals(followUpTypes.get(i).getValue())) {
                            selectedWayIndex = i;
                            followWayView.setText(followUpTypes.get(i).getText());
                            break;
                        }
                    }
                }
            }
        }
    }

    //读取intent传递过来的值
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // Unchecked casts; a missing extra leaves the field null.
            followUpTypes = (List<CustomerFollowUpTypeBean>) intent.getSerializableExtra("followuplist");
            customerId = intent.getStringExtra("customerId");
            customerMarketBean = (CustomerMarketbean) intent.getSerializableExtra("followupbean");
        }
    }

    private void bindClickListeners() {
        followTimeView.setOnClickListener(this);
        nextFollowTimeView.setOnClickListener(this);
        followWayView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void showFollowTimePicker() {
        try {
            // The picked* fields are shared with the next-visit picker, so they are zeroed here
            // and the branch below opens the dialog from calendar rather than from an earlier
            // pick.
            pickedYear = 0;
            pickedMonth = 0;
            pickedDay = 0;
            pickedMinute = 0;
            pickedHour = 0;
            // "Now" is captured when the dialog opens, so a pick is compared with that moment and
            // not with the moment it is confirmed.
            final String currentTime = DateUtils.getCurrentTime();
            final Date currentDate;
            currentDate = DateUtils.parseDate(currentTime);
            // selectedDate was set by onClick to one year back just before this call.
            final DateTimePickerDialog2 dateTimePicKDialog = new DateTimePickerDialog2(this, true, selectedDate);
            dateTimePicKDialog.dialogType = 100;
            dateTimePicKDialog.setTitle(getString(R.string.custominfo_please_select_follow_up_time));

            if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                if (!CommonUtils.isSimpleMode()) {
                    // Calendar.MONTH is zero-based, so +1 turns the third month (2) into 3;
                    // calendar was created with the activity, so the dialog opens at that moment.
                    // Only the first argument differs between simple and normal mode.
                    dateTimePicKDialog.setDateTime(365, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                } else {
                    dateTimePicKDialog.setDateTime(0, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }
            } else {
                dateTimePicKDialog.setDateTime(pickerMode, pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute);
            }

            dateTimePicKDialog.setStyle(1);
            dateTimePicKDialog.show();
            dateTimePicKDialog.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int mode, int year, int month, int day, String hour, String minute) {
                    pickerMode = mode;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                    pickedHour = Integer.parseInt(hour);
                    pickedMinute = Integer.parseInt(minute);

                    // The string has no zero padding: month 3, day 5 at 9:07 gives "...-3-5 9:7",
                    // and it goes in that form to parseDate and parseDateTime.
                    String time = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;

                    Date time2 = DateUtils.parseDate(time);
                    // Without a current time there is nothing to compare against, so the pick is
                    // accepted as is.
                    if (TextUtils.isEmpty(currentTime) || TextUtils.equals(currentTime, null)) {
                        //都为空的时候选择时间
                        followTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(time));
                        followTimeText = followTimeValue;
                        followTimeView.setText(followTimeText);

                    } else {
                        //如果选择的时间大于当前时间
                        if (time2.after(currentDate)) {
                            followTimeValue = "";
                            followTimeText = "";
                            followTimeView.setText(followTimeText);
                            ToastHelper.getInstance().showToast(AddNewStrenchActivity.this, getString(R.string.custominfo_visit_time_limit));
                        } else {
                            // The time is normalised to yyyy-MM-dd HH:mm:ss, and this view text is
                            // what submit sends.
                            followTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(time));
                            followTimeText = followTimeValue;
                            followTimeView.setText(followTimeText);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        followTimeView = (TextView) findViewById(R.id.tv_follow_time);
        followWayView = (TextView) findViewById(R.id.tv_follow_way);
        visitContentView = (TextView) findViewById(R.id.ed_visit_content);
        nextFollowTimeView = (TextView) findViewById(R.id.tv_next_follow_time);
        confirmButton = (BigButton) findViewById(R.id.bt_sure);
    }

    /**
     * Set by onClick right before a picker opens and passed to that picker's dialog.
     */
    private Date selectedDate;
    /**
     * The last confirmed pick, shared by both pickers and zeroed each time one opens.
     */
    private int pickerMode;
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedMinute = 0;
    private int pickedHour = 0;
    /**
     * Created once at construction, so it holds the activity's start time and both pickers open
     * there.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Each value/text pair holds the same string; submit reads the views, not these fields.
     */
    private String followTimeValue;
    private String followTimeText;
    private String nextFollowTimeValue;
    private String nextFollowTimeText;
    /**
     * Rebuilt from followUpTypes each time the way picker opens.
     */
    private ArrayList<String> followUpWayNames = new ArrayList<>();
    private TextView visitContentView;
    private TextView nextFollowTimeView;
    private BigButton confirmButton;
    /**
     * Index into followUpTypes used to preselect the picker, set by pre-fill or by the last
     * selection.
     */
    private int selectedWayIndex = 0;

    private  void showHint(){
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.custominfo_add_new_shaky));
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_follow_time) {
            Calendar calendarStart = Calendar.getInstance();
            // The follow-up picker is anchored one year back, and the next-visit picker one month
            // ahead.
            calendarStart.add(Calendar.YEAR, -1);
            selectedDate = calendarStart.getTime();
            showFollowTimePicker();
        } else if (id == R.id.tv_next_follow_time) {
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.add(Calendar.MONTH, 1);
            selectedDate = calendarEnd.getTime();
            showNextVisitTimePicker();
        } else if (id == R.id.tv_follow_way) {
            showFollowWayPicker();
        } else if (id == R.id.bt_sure) {
            // Only these four ids are handled; any other view routed here does nothing.
            submit();
        }
    }

    //下次回访时间的设置
    private void showNextVisitTimePicker() {
        try {
            pickedYear = 0;
            pickedMonth = 0;
            pickedDay = 0;
            pickedMinute = 0;
            pickedHour = 0;
            // Same reset-and-open sequence as the follow-up picker, except the anchor and the time
            // rule differ.
            final String currentTime = DateUtils.getCurrentTime();
            final Date currentDate = DateUtils.parseDate(DateUtils.getCurrentTime());
            final DateTimePickerDialog2 dateTimePicKDialog = new DateTimePickerDialog2(this, false, selectedDate);
            dateTimePicKDialog.dialogType = 1000;
            dateTimePicKDialog.setTitle(getString(R.string.custominfo_please_select_next_visit_content));

            if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                if (!CommonUtils.isSimpleMode()) {
                    // Both branches pass the same arguments, so simple mode makes no difference
                    // for this picker.
                    dateTimePicKDialog.setDateTime(0, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                } else {
                    dateTimePicKDialog.setDateTime(0, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }
            } else {
                dateTimePicKDialog.setDateTime(pickerMode, pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute);
            }

            dateTimePicKDialog.setStyle(1);
            dateTimePicKDialog.show();
            dateTimePicKDialog.setOnTimeSetListener(new DateTimePickerDialog2.OnTimeSetListener() {
                @Override
                public void onTimeSet(int mode, int year, int month, int day, String hour, String minute) {
                    pickerMode = mode;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                    pickedHour = Integer.parseInt(hour);
                    pickedMinute = Integer.parseInt(minute);

                    String time = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                    Date time2 = DateUtils.parseDate(time);
                    if (TextUtils.isEmpty(currentTime) || TextUtils.equals(currentTime, null)) {
                        //都为空的时候选择时间是没有问题的
                        nextFollowTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(time));
                        nextFollowTimeText = nextFollowTimeValue;
                        nextFollowTimeView.setText(nextFollowTimeText);
                    } else {
                        // The next visit must be strictly later than "now": an earlier time and an
                        // exactly equal time are each rejected with their own message, and the
                        // view is cleared in both cases.
                        if (currentDate.after(time2)) {
                            nextFollowTimeValue = "";
                            nextFollowTimeText = "";
                            nextFollowTimeView.setText(nextFollowTimeText);
                            ToastHelper.getInstance().showToast(AddNewStrenchActivity.this, getString(R.string.custominfo_next_visit_time_limit));
                        } else if (currentDate.equals(time2)) {
                            nextFollowTimeValue = "";
                            nextFollowTimeText = "";
                            nextFollowTimeView.setText(nextFollowTimeText);
                            ToastHelper.getInstance().showToast(AddNewStrenchActivity.this, getString(R.string.custominfo_next_visit_time_limit_equal));
                        } else {
                            // An accepted time is stored in the same yyyy-MM-dd HH:mm:ss form as
                            // the follow-up time.
                            nextFollowTimeValue = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(time));
                            nextFollowTimeText = nextFollowTimeValue;
                            nextFollowTimeView.setText(nextFollowTimeText);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // Validation reads the views, so a time a picker rejected and cleared fails here; the
        // checks run in order, and only the first missing field is reported.
        String stringFollowUpTime = followTimeView.getText().toString().trim();
        if (JsonUtils.isEmpty(stringFollowUpTime)) {
            showToast(getResources().getString(R.string.custominfo_select_follow_up_time));
            return;
        }

        String stringFollowUpWay = followWayView.getText().toString().trim();
        if (JsonUtils.isEmpty(stringFollowUpWay)) {
            showToast(getResources().getString(R.string.custominfo_select_follow_up_way));
            return;
        }

        String stringVisitContentView = visitContentView.getText().toString().trim();
        if (JsonUtils.isEmpty(stringVisitContentView)) {
            showToast(getResources().getString(R.string.custominfo_input_visit_content));
            return;
        }

        // The next visit time is optional and is added to the request only when it is non-empty.
        String stringNextFollowTime = nextFollowTimeView.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        int size = followUpTypes.size();
        String followUpTypeValue = "";
        // The shown label is mapped back to its value; if no label matches, an empty followUpType
        // is sent.
        for (int i = 0; i < size; i++) {
            if (stringFollowUpWay.equals(followUpTypes.get(i).getText())) {
                followUpTypeValue = followUpTypes.get(i).getValue();
                break;
            }
        }
        map.put("customerId", customerId);
        map.put("followUpTime", stringFollowUpTime);
        map.put("followUpType", followUpTypeValue);
        map.put("followUpDetail", stringVisitContentView);
        if (!JsonUtils.isEmpty(stringNextFollowTime)) {
            map.put("nextVisitTime", stringNextFollowTime);
        }
        // In edit mode the record id tells the server which record to update.
        if (customerMarketBean != null) {
            map.put("customerMarketingId", customerMarketBean.getCustomerMarketingId());
        }

        String url;
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(0);
        // The server's reply comes back through onRequestFinished.
        requestTask.setCallback(this);
        // Both endpoints receive the same map; only the URL depends on edit mode.
        if (this.customerMarketBean != null) {
            url = CustomerApiUrls.updateCustomerMarketingUrl;
            requestTask.execute(url, map);
        } else {
            url = CustomerApiUrls.doAddCustomerMarketingUrl;
            requestTask.execute(url, map);
        }
    }

    private void showFollowWayPicker() {
        // With no follow-up types, tapping the way view does nothing.
        if (followUpTypes != null && followUpTypes.size() != 0) {
            followUpWayNames.clear();
            for (int i = 0; i < followUpTypes.size(); i++) {
                followUpWayNames.add(followUpTypes.get(i).getText());
            }
            StringSelectView stringSelectView = StringSelectView.createWithFlag(this, false);
            stringSelectView.setSelectedIndex(selectedWayIndex).setTitle(getString(R.string.custominfo_please_select_follow_up_way))
                    .addItems(followUpWayNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String selectedItem) {
                    followWayView.setText(selectedItem);
                    // The position is stored so the picker reopens on this item; the label shown
                    // is what submit later maps back to a value.
                    selectedWayIndex = position;
                }
            }).setBottomStyle(1).show();
            stringSelectView.getAddReasonIcon().setOnClickListener(this);
        }
    }


    @Override
    public void onRequestFinished(Map<String, Object> map, Map<String, String> map2) {
        try {
            // The reply must contain "message" and "result"; a missing key throws a
            // NullPointerException, which is caught below and turns into the generic error toast.
            String message = map.get("message").toString();
            if ("success".equals(map.get("result").toString())) {
                AddStrenchEvent addStrenchEvent = new AddStrenchEvent();
                // Any EventBus subscriber for AddStrenchEvent is notified before the screen
                // closes.
                EventBus.getDefault().post(addStrenchEvent);
                finish();
            }
            // The server's message is shown on success as well as on failure; after finish() the
            // toast still appears.
            showToast(StringDisplayUtil.nullToEmpty(message));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }
}
