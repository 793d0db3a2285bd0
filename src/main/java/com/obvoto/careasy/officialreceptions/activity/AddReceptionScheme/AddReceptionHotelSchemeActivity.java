/*
 * Collects one or more hotel stays for an official reception scheme and hands them back to the
 * caller through an EventBus event. The hotel list is fetched from the server into hotelBeans and
 * offered in a bottom dialog, the two date pickers fill the stay and leave times, and room counts
 * come back as JSON from AddReceptionHotelTypeNumActivity. The confirm button checks the four
 * required fields, appends a new UseHotelSchemeBeans to addedHotels and clears the form; deleting
 * a row that carries an id records that id in removedIds. The next-step area posts addedHotels as
 * JSON, the type "1" and removedIds, then finishes.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddHotelSchemeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionHotelAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.AddSchemeEvent;
import com.obvoto.careasy.officialreceptions.beans.ReceptionCarUnitHotelBean;
import com.obvoto.careasy.officialreceptions.beans.UseHotelSchemeBeans;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddReceptionHotelSchemeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback {

    /**
     * Created once in initViews, so its fields hold the time the screen opened; the picker year
     * range and the picker default both read from it.
     */
    private Calendar calendar;
    private TextView stayTimeText;
    private TextView leaveTimeText;
    private TextView hotelNameText;
    private TextView roomTypeText;
    private ContainsEmojiEditText remarkEdit;
    private TextView wordCountText;
    private TextView submitButton;
    private ConstraintLayout layoutNetStep;
    // 住店时间
    private String stayTime;
    /**
     * Last date and time picked in either picker; both pickers write these fields, so the leave
     * picker reopens at the stay time just chosen, and the reverse. All three date parts at 0 mean
     * nothing has been picked yet.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedYearIndex = 0;
    private String selectedHour = "";
    private String selectedMinute = "";
    private TextView leaveTimeView;
    private RecyclerView recyclerView;
    /**
     * Shows addedHotels; every insert or remove on that list is followed by notifyDataSetChanged
     * so the rows stay in step.
     */
    private AddHotelSchemeAdapter hotelAdapter;
    private String leaveTime;
    private
    List<ReceptionCarUnitHotelBean> hotelBeans;
    //承接酒店的id
    private
    String hotelId;
    /**
     * Hotels that will be posted on next step: entries passed in by the intent plus those added on
     * this screen.
     */
    private List<UseHotelSchemeBeans> addedHotels = new ArrayList<>();
    //记录页面携带过来的
    private List<UseHotelSchemeBeans> intentHotels = new ArrayList<>();

    /**
     * Room counts last returned by the room-type screen; submit copies its four counts into the
     * new bean, so a room type must have been chosen before adding.
     */
    private UseHotelSchemeBeans useHotelSchemeBeans;


    private String hotelDetailStr;       //酒店房间种类数量的具体信息
    /**
     * Text built in onActivityResult; the room-type click resets it so a new result replaces the
     * old summary instead of being appended to it.
     */
    private String roomSummaryText = "";
    private String luxSuiteText = "";
    private String suiteText = "";
    private String separateText = "";
    private String standardText = "";
    private
    ArrayList<String> removedIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the adapter must exist before loadIntentHotels fills the list, so this order
        // matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_hotel_scheme_activity);
        initTitle();
        initViews();
        loadIntentHotels();
        loadHotelData();
    }

    private void initViews() {
        calendar = Calendar.getInstance();

        remarkEdit = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content3);
        wordCountText = (TextView) findViewById(R.id.officialreceptions_textview128);
        layoutNetStep = (ConstraintLayout) findViewById(R.id.netstep_layout);
        stayTimeText = (TextView) findViewById(R.id.officialreceptions_textview171);
        leaveTimeText = (TextView) findViewById(R.id.officialreceptions_textview125);
        hotelNameText = (TextView) findViewById(R.id.officialreceptions_textview6);
        roomTypeText = (TextView) findViewById(R.id.officialreceptions_textview121);
        submitButton = (TextView) findViewById(R.id.officialreceptions_textview120);

        stayTimeText.setOnClickListener(this);
        leaveTimeText.setOnClickListener(this);
        hotelNameText.setOnClickListener(this);
        roomTypeText.setOnClickListener(this);
        layoutNetStep.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        initAdapter();

        remarkEdit.setOnTouchListener(this);
        remarkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is updated only while the text is at most 100 characters; longer
                // text leaves the last count on screen.
                if (editable.length() <= 100) {
                    wordCountText.setText(editable.length() + "/100");
                }
            }
        });

    }

    private void loadIntentHotels() {
        if (getIntent() != null) {
            // The intent extra may be absent, leaving intentHotels null. Only a non-empty list is
            // copied into addedHotels. The adapter already exists at this point because initViews
            // runs initAdapter first.
            intentHotels = (List<UseHotelSchemeBeans>) getIntent().getSerializableExtra("hotelList");
            if (intentHotels != null && intentHotels.size() > 0) {
                addedHotels.addAll(intentHotels);
                hotelAdapter.notifyDataSetChanged();
            }
        }
    }


    private void initAdapter() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_master);
        setupRecyclerView(recyclerView);
        hotelAdapter = new AddHotelSchemeAdapter(this, addedHotels);
        recyclerView.setAdapter(hotelAdapter);
        // Handles row deletion for the adapter.
        hotelAdapter.setListener(new AddHotelSchemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(List<UseHotelSchemeBeans> addedHotels, int position) {
                String id = addedHotels.get(position).getId();
                //判断是否是ID传过来的
                if (!JsonUtils.isBlank(id)) {
                    removedIds.add(id);
                }
                // Removing after reading the id keeps position valid for the lookup above.
                addedHotels.remove(position);
                hotelAdapter.notifyDataSetChanged();
            }
        });
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.officialreceptions_hotel_scheme));
    }

    private void loadHotelData() {
        requestHotelData();
    }


    private void requestHotelData() {
        // Without a network nothing is requested, so hotelBeans stays null and the hotel dialog
        // gets an empty source.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask taskOld = new HttpRequestTask(this, null);
            // reqGetComplete does not check this code; it is the only request the screen makes.
            taskOld.setRequestCode(100);
            taskOld.setCallback(this);
            taskOld.execute(ReceptionUrls.hotelThirdPartyUrl + "?type=0", param);
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.officialreceptions_textview171) {
            showStayTimePicker();

        } else if (i == R.id.officialreceptions_textview125) {
            showLeaveTimePicker();


        } else if (i == R.id.officialreceptions_textview6) {
            showHotelDialog();

        } else if (i == R.id.officialreceptions_textview121) {
            // Reset before launching so the result in onActivityResult starts a fresh summary.
            roomSummaryText = "";
            Intent intent = new Intent(this, AddReceptionHotelTypeNumActivity.class);
            // The current room counts go along only once the hotel list has loaded; before any
            // result this bean is still null.
            if(hotelBeans != null) {
                intent.putExtra("HOTEL_BEAN", useHotelSchemeBeans);
            }
            startActivityForResult(intent, 200);

        } else if (i == R.id.officialreceptions_textview120) {
            leaveTimeView = (TextView) findViewById(R.id.officialreceptions_textview125);
            hotelNameText = (TextView) findViewById(R.id.officialreceptions_textview6);
            roomTypeText = (TextView) findViewById(R.id.officialreceptions_textview121);
            // Validation reads the text views, not the stored fields, so each required field must
            // show a value again after the previous add cleared them.
            if (JsonUtils.isEmpty(stayTimeText.getText().toString())) {
                showToast("请填写抵达时间");
                return;
            }
            if (JsonUtils.isEmpty(leaveTimeText.getText().toString())) {
                showToast("请填写离开时间");
                return;
            }
            if (JsonUtils.isEmpty(hotelNameText.getText().toString())) {
                showToast("请填写入住酒店");
                return;
            }
            if (JsonUtils.isEmpty(roomTypeText.getText().toString())) {
                showToast("请填写所需房间");
                return;
            }

            // A local bean that shadows the field; the this. prefix below reads the counts from
            // the room-type result.
            UseHotelSchemeBeans useHotelSchemeBeans = new UseHotelSchemeBeans();
            useHotelSchemeBeans.setHotelId(hotelId);
            useHotelSchemeBeans.setHotelName(hotelNameText.getText().toString());
            useHotelSchemeBeans.setStayTime(stayTime);
            useHotelSchemeBeans.setLeaveTime(leaveTime);
            useHotelSchemeBeans.setSuiteNum(this.useHotelSchemeBeans.getSuiteNum());
            useHotelSchemeBeans.setLuxSuiteNum(this.useHotelSchemeBeans.getLuxSuiteNum());
            useHotelSchemeBeans.setSeparateNum(this.useHotelSchemeBeans.getSeparateNum());
            useHotelSchemeBeans.setStandardNum(this.useHotelSchemeBeans.getStandardNum());
            useHotelSchemeBeans.setRemark(remarkEdit.getText().toString());

            addedHotels.add(useHotelSchemeBeans);
            hotelAdapter.notifyDataSetChanged();
            //清空
            stayTimeText.setText("");
            leaveTimeText.setText("");
            hotelNameText.setText("");
            roomTypeText.setText("");
            remarkEdit.setText("");


        } else if (i == R.id.netstep_layout) {
            // With no hotels nothing is posted and the screen stays open with a tip.
            if (addedHotels != null && addedHotels.size() > 0) {
                AddSchemeEvent addSchemeEvent = new AddSchemeEvent();
                addSchemeEvent.setAddSchemeJsonBeans(new Gson().toJson(addedHotels));
                addSchemeEvent.setSchemeType("1");
                // Type "1" and the removed ids travel with the JSON so the receiver can apply
                // additions and deletions together.
                addSchemeEvent.setDeIdList(removedIds);
                EventBus.getDefault().post(addSchemeEvent);
                finish();
            } else {
                showToast(R.string.officialreceptions_add_hotel_tip);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply to the room-type request (code 200) is handled; a cancelled
        // return leaves the previous counts and summary unchanged.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                hotelDetailStr = intent.getStringExtra("hotelDetailListBeans");
                // The extra is a JSON string of UseHotelSchemeBeans.
                useHotelSchemeBeans = new Gson().fromJson(hotelDetailStr, UseHotelSchemeBeans.class);
                LogUtils.logLongInfo("zzz1", "mChoiceHotelDetailStr " + hotelDetailStr);
                // Each nonzero count adds one line and a zero count adds none; for example counts
                // 1, 0, 2, 0 give "三间套x1\n单间x2\n".
                if (useHotelSchemeBeans.getLuxSuiteNum() != 0) {
                    luxSuiteText = "三间套x" + useHotelSchemeBeans.getLuxSuiteNum() + "\n";
                } else {
                    luxSuiteText = "";
                }
                if (useHotelSchemeBeans.getSuiteNum() != 0) {
                    suiteText = "普通套房x" + useHotelSchemeBeans.getSuiteNum() + "\n";
                } else {
                    suiteText = "";
                }
                if (useHotelSchemeBeans.getSeparateNum() != 0) {
                    separateText = "单间x" + useHotelSchemeBeans.getSeparateNum() + "\n";
                } else {
                    separateText = "";
                }
                if (useHotelSchemeBeans.getStandardNum() != 0) {
                    standardText = "标间x" + useHotelSchemeBeans.getStandardNum() + "\n";
                } else {
                    standardText = "";
                }
                // Lines are appended in a fixed order: three-room suite, ordinary suite, single
                // room, standard room.
                roomSummaryText = roomSummaryText + luxSuiteText;
                roomSummaryText = roomSummaryText + suiteText;
                roomSummaryText = roomSummaryText + separateText;
                roomSummaryText = roomSummaryText + standardText;

                roomTypeText.setText(roomSummaryText);
            }
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> response) {
        try {
            // The flag is compared as the string "true"; any other value shows the server message.
            // A missing key throws inside the try and ends in the system-error toast.
            String success = response.get("success").toString();
            if (success != null && !("true".equals(success))) {
                showToast(response.get("msg").toString());
                return;
            }
            // The data field is a JSON string that is parsed into the hotel list; a null data
            // leaves hotelBeans as it was.
            String result = (String) response.get("data");
            JsonUtils.logJson(result);
            if (result != null) {
                hotelBeans = JsonUtils.fromJson(result, new TypeToken<List<ReceptionCarUnitHotelBean>>() {
                });
                onHotelDataLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    //选择酒店的弹框
    private void showHotelDialog() {
        View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ExtendedListView listView = (ExtendedListView) view.findViewById(R.id.listview);
        // The adapter is built from hotelBeans each time the dialog opens, so it reflects the list
        // loaded at that moment.
        ReceptionHotelAdapter adapter = new ReceptionHotelAdapter(this, hotelBeans);
        listView.setAdapter(adapter);
        adapter.setListener(new ReceptionHotelAdapter.OnHotelSelectedListener() {
            @Override
            public void onHotelSelected(String organName, String oid) {
                hotelNameText.setText(organName);
                hotelId = oid;
                dialog.dismiss();
            }
        });
        dialog.show();

        // Window settings are applied after show, making the dialog full width, sized to content,
        // anchored at the bottom with its slide animation.
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    private void onHotelDataLoaded() {
    }

    //住店时间
    private void showStayTimePicker() {
        // Years run from thirty before to thirty after the year the screen opened.
        DateTimePickerDialog picker = new DateTimePickerDialog(this, calendar.get(Calendar.YEAR) - 30);
        picker.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        picker.setDisplayMode(1);
        picker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute) {
                selectedYearIndex = yearIndex;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                // Parts are joined without padding, with seconds fixed at 00, then normalised
                // through DateUtils to the yyyy-MM-dd HH:mm:ss pattern that is stored and shown.
                String date = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute + ":00";
                String formatDateTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(date));
                String nowTime = calendar.get(java.util.Calendar.YEAR) + "-" + (calendar.get(java.util.Calendar.MONTH) + 1) + "-" + calendar.get(java.util.Calendar.DAY_OF_MONTH) + " " + calendar.get(java.util.Calendar.HOUR_OF_DAY) + ":" + calendar.get(java.util.Calendar.MINUTE) + ":00";

                DateUtils.parseWithPattern(formatDateTime, "yyyy-MM-dd HH:mm:ss");
                DateUtils.parseWithPattern(nowTime, "yyyy-MM-dd HH:mm:ss");

                stayTime = formatDateTime;
                stayTimeText.setText(stayTime);
            }
        });

        // With no earlier pick, the picker opens at the screen's opening date and time with year
        // index 30; otherwise it reopens at the last pick, parsing the stored hour and minute
        // strings back to integers.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            picker.setDateTime(30, calendar.get(java.util.Calendar.YEAR), (calendar.get(java.util.Calendar.MONTH) + 1), calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.get(java.util.Calendar.HOUR_OF_DAY),
                    calendar.get(java.util.Calendar.MINUTE));
            picker.setMaxYear(calendar.get(java.util.Calendar.YEAR) + 30);
        } else {
            picker.setDateTime(selectedYearIndex, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
        }
        picker.show();
    }


    private void showLeaveTimePicker() {
        // Same range and display mode as the stay picker, writing the same shared selection
        // fields.
        DateTimePickerDialog picker = new DateTimePickerDialog(this, calendar.get(Calendar.YEAR) - 30);
        picker.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        picker.setDisplayMode(1);
        picker.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute) {
                selectedYearIndex = yearIndex;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                String date = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute + ":00";
                String formatDateTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(date));
                String nowTime = calendar.get(java.util.Calendar.YEAR) + "-" + (calendar.get(java.util.Calendar.MONTH) + 1) + "-" + calendar.get(java.util.Calendar.DAY_OF_MONTH) + " " + calendar.get(java.util.Calendar.HOUR_OF_DAY) + ":" + calendar.get(java.util.Calendar.MINUTE) + ":00";

                DateUtils.parseWithPattern(formatDateTime, "yyyy-MM-dd HH:mm:ss");
                DateUtils.parseWithPattern(nowTime, "yyyy-MM-dd HH:mm:ss");

                // Stored for the bean built on submit; the text view only shows it.
                leaveTime = formatDateTime;

                leaveTimeText.setText(leaveTime);
            }
        });

        // Defaults mirror the stay picker, so after a stay pick this picker opens at the stay
        // time.
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            picker.setDateTime(30, calendar.get(java.util.Calendar.YEAR), (calendar.get(java.util.Calendar.MONTH) + 1), calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.get(java.util.Calendar.HOUR_OF_DAY),
                    calendar.get(java.util.Calendar.MINUTE));

            picker.setMaxYear(calendar.get(java.util.Calendar.YEAR) + 30);
        } else {
            picker.setDateTime(selectedYearIndex, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
        }
        picker.show();
    }




    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
