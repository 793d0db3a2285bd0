/*
 * Collects meeting entries for a reception plan and hands them back to the plan screen. The user
 * picks a hotel from a list fetched at startup, a start time and a meeting type, and types a name,
 * head count and remark. Confirm appends one UseMeetingSchemeBeans to meetingBeans, which backs
 * the recycler. Entries arriving in the "meetingList" extra are preloaded, and removing one with
 * an id records that id in deIdList. Submit serializes meetingBeans with Gson, posts it with
 * deIdList as an AddSchemeEvent on the default EventBus, and closes the screen.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddMeetingSchemeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionHotelAdapter;
import com.obvoto.careasy.officialreceptions.adapter.StringListAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.AddSchemeEvent;
import com.obvoto.careasy.officialreceptions.beans.ReceptionCarUnitHotelBean;
import com.obvoto.careasy.officialreceptions.beans.UseMeetingSchemeBeans;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 添加会议行程
 * */
public class AddReceptionMeetingSchemeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback {

    private RecyclerView meetingRecycler;

    private ConstraintLayout submitLayout;
    /**
     * Created in initRecycler over meetingBeans, so the list must be changed in place and then
     * notified; it must exist before initIntentData runs.
     */
    private AddMeetingSchemeAdapter meetingAdapter;

    /**
     * Starts empty and is replaced by a new list when the hotel request succeeds, so a hotel
     * dialog opened before the response arrives shows no hotels.
     */
    private List<ReceptionCarUnitHotelBean> hotelList = new ArrayList<>();
    private List<UseMeetingSchemeBeans> meetingBeans = new ArrayList<>();
    /**
     * Read only once in initIntentData, where its entries are copied into meetingBeans; later
     * edits happen on meetingBeans alone.
     */
    private List<UseMeetingSchemeBeans> intentMeetings = new ArrayList<>();

    /**
     * hotelId and meetTypeCode are set by the two selection dialogs, checked by confirm, and reset
     * to null after each added entry.
     */
    private String hotelId;
    private String meetTypeCode;

    private TextView remarkWordNum;

    private TextView hotelSite, startTime, meetType, check;
    private ContainsEmojiEditText remark, meetName, peopleNum;

    private Calendar calendar;

    /**
     * Parallel to meetTypeCodes: the name at index 0 maps to the code at index 0, and any other
     * chosen name maps to index 1.
     */
    private String[] meetTypeNames = new String[]{"会见","会议"};
    private String[] meetTypeCodes = new String[]{"0","1"};

    /**
     * Last picker selection; year, month and day all being 0 means nothing was picked yet. These
     * are not reset after confirm, so the picker reopens on the previous choice while startTimeStr
     * is cleared.
     */
    private int year = 0, month = 0, day = 0, selectIndex = 0;
    private String hour = "", min = "", startTimeStr;
    /**
     * Ids of preloaded entries the user removed, passed back in the submit event so the receiver
     * can tell which stored entries are gone.
     */
    private ArrayList<String> deIdList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_meeting_scheme_activity);
        initTitleBar();
        initViews();
        // Must follow initViews, because it notifies meetingAdapter, which initRecycler creates.
        initIntentData();
        initData();
    }

    private void initViews() {
        remark = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content5);
        submitLayout = (ConstraintLayout) findViewById(R.id.netstep_layout);
        hotelSite = (TextView) findViewById(R.id.officialreceptions_textview125);
        startTime = (TextView) findViewById(R.id.officialreceptions_textview133);
        meetType = (TextView) findViewById(R.id.officialreceptions_textview121);
        check = (TextView) findViewById(R.id.officialreceptions_textview120);
        remarkWordNum = (TextView) findViewById(R.id.officialreceptions_textview128);
        meetName = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content3);
        peopleNum = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content7);
        calendar = Calendar.getInstance();
        submitLayout.setOnClickListener(this);
        hotelSite.setOnClickListener(this);
        startTime.setOnClickListener(this);
        meetType.setOnClickListener(this);
        check.setOnClickListener(this);
        peopleNum.setOnClickListener(this);

        initRecycler();


        // onTouch returns false, so this listener never consumes the touch and the edit box keeps
        // its normal handling.
        remark.setOnTouchListener(this);
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is updated only while the text is at most 100 characters. For
                // example, 100 characters show "100/100", and a longer text leaves the last shown
                // value in place.
                int len = editable.length();
                if(len <= 100){
                    remarkWordNum.setText(len + "/100");
                }
            }
        });
    }

    private void initIntentData() {
        if(getIntent() != null){
            // getSerializableExtra yields null when the extra is absent, which the null check
            // below covers; the cast is unchecked.
            intentMeetings = (List<UseMeetingSchemeBeans>) getIntent().getSerializableExtra("meetingList");
            if(intentMeetings != null && intentMeetings.size() > 0){
                meetingBeans.addAll(intentMeetings);
                meetingAdapter.notifyDataSetChanged();
            }

        }
    }

    private void initRecycler() {
        meetingRecycler = findViewById(R.id.recyclerView_master);
        setupLayoutManager(meetingRecycler);
        meetingAdapter = new AddMeetingSchemeAdapter(this, meetingBeans);
        meetingRecycler.setAdapter(meetingAdapter);
        meetingAdapter.setOnItemClickListener(new AddMeetingSchemeAdapter.MeetingItemClickListener() {
            @Override
            public void onItemClick(List<UseMeetingSchemeBeans> beans,int position) {
                // Entries built on this screen get the id "" at confirm, and only ids that
                // JsonUtils.isBlank rejects are recorded for deletion.
                String id = beans.get(position).getId();
                if(!JsonUtils.isBlank(id)){
                    //如果id不为空，需要添加到删除id里
                    deIdList.add(id);
                }
                // Removal goes by position in the list the adapter passes, followed by a full
                // refresh rather than a per-item notification.
                beans.remove(position);
                meetingAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLayoutManager(RecyclerView recyclerView){
        ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(this);
        linearLayoutManager.setOrientation(ScrollLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    private void initTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.officialreceptions_meetig_plan_title));
    }

    private void initData() {
        requestHotels();

    }

    private void requestHotels() {
        // Without a network the request is skipped silently and hotelList stays empty.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String > params = new HashMap<String, String>();
            params.put("isNeedInterceptUrl", "YES");
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            // reqGetComplete does not check the request code, so any response delivered to this
            // callback is treated as the hotel list.
            requestTask.setRequestCode(100);
            requestTask.setCallback(AddReceptionMeetingSchemeActivity.this);
            requestTask.execute(ReceptionUrls.hotelThirdPartyUrl + "?type=0", params);
        }
    }


    private void onHotelsLoaded() {

    }



    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Submit needs at least one entry; with none it only shows a toast and the screen stays
        // open.
        if(i == R.id.netstep_layout){
            //提交，回到方案页面
            if(meetingBeans != null && meetingBeans.size()>0){
                AddSchemeEvent addSchemeEvent = new AddSchemeEvent();
                // Both preloaded and newly added entries go into the JSON, so the receiver gets
                // the full current list.
                String json = new Gson().toJson(meetingBeans);
                addSchemeEvent.setAddSchemeJsonBeans(json);
                addSchemeEvent.setSchemeType("3");
                addSchemeEvent.setDeIdList(deIdList);
                EventBus.getDefault().post(addSchemeEvent);
                finish();
            }else{
                showToast(R.string.officialreceptions_add_meeting_tip);
            }

        }else if(i == R.id.officialreceptions_textview125){
            //选择酒店
            showHotelDialog();

        }else if(i == R.id.officialreceptions_textview133){
            //选择开始时间
            showTimePicker();

        }else if(i == R.id.officialreceptions_textview121){
            //选择会议类型
            showMeetTypeDialog();

        }else if(i == R.id.officialreceptions_textview120){
            //确认
            if(JsonUtils.isEmpty(hotelId)){
                showToast("请填写会议地点");
                return;
            }
            if(JsonUtils.isEmpty(meetName.getText().toString())){
                showToast("请填写会议名称");
                return;
            }
            if(JsonUtils.isEmpty(startTimeStr)){
                showToast("请选择会议时间");
                return;
            }
            if(JsonUtils.isEmpty(peopleNum.getText().toString())){
                showToast("请填写会议人数");
                return;
            }
            if(JsonUtils.isEmpty(meetTypeCode)){
                showToast("请选择会议类型");
                return;
            }

            //开始数据类添加数据，各种空值判断不能少
            UseMeetingSchemeBeans taksBeans = new UseMeetingSchemeBeans();
            taksBeans.setMeetType(meetTypeCode);
            taksBeans.setMeetTypeName(meetType.getText().toString().trim());
            taksBeans.setId("");
            taksBeans.setHotelId(hotelId);
            taksBeans.setHotelSite(hotelSite.getText().toString());
            // A non-numeric or out-of-int-range count such as "12a" or "99999999999" throws
            // NumberFormatException. That path shows the head-count toast and returns before the
            // entry is added.
            try {
                taksBeans.setPersonNum(Integer.parseInt(StringDisplayUtil.nullToEmpty(peopleNum.getText().toString())));
            } catch (NumberFormatException e) {
                showToast("请填写会议人数");
                return;
            }
            taksBeans.setMeetName(StringDisplayUtil.nullToEmpty(meetName.getText().toString()));
            // The start time comes from the TextView, which showTimePicker fills with the same
            // string it stores in startTimeStr.
            taksBeans.setStartTime(StringDisplayUtil.nullToEmpty(startTime.getText().toString()));
            taksBeans.setRemark(StringDisplayUtil.nullToEmpty(remark.getText().toString()));

            // The entry is added before the fields are cleared, since it copies the values out of
            // the views first.
            meetingBeans.add(taksBeans);
            meetingAdapter.notifyDataSetChanged();
            // The visible fields are cleared along with hotelId, meetTypeCode and startTimeStr,
            // so the next confirm needs fresh choices.
            hotelId = null;
            meetTypeCode = null;
            startTimeStr = null;
            hotelSite.setText("");
            startTime.setText("");
            meetType.setText("");
            peopleNum.setText("");
            meetName.setText("");
            remark.setText("");
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> response) {
        try {
            // A missing "success" key is treated as success, while any other value than "true"
            // shows the server's "msg". An exception here, such as a null "msg" or a non-String
            // "data", falls through to the generic error toast.
            String result = response.get("success") == null ? null : response.get("success").toString();
            if (result == null || "true".equals(result)) {
                String oriData = (String) response.get("data");
                JsonUtils.logJson(oriData);
                if(oriData!=null){
                    // Replaces the reference rather than filling the old list, so only dialogs
                    // opened after this point use the new hotels.
                    hotelList = JsonUtils.fromJson(oriData, new TypeToken<List<ReceptionCarUnitHotelBean>>(){});

                    onHotelsLoaded();
                }
            } else {
                showToast(response.get("msg").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }


    /**
     * Bottom-sheet list of meetTypeNames. Picking one sets both the visible name and meetTypeCode,
     * then closes the sheet.
     */
    private void showMeetTypeDialog() {
        final Dialog dialog;
        final View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题

        dialog.setCancelable(true);//可点击空白退出
        dialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ExtendedListView listView = (ExtendedListView) view.findViewById(R.id.listview);

        StringListAdapter selectAdapter = new StringListAdapter(this,Arrays.asList(meetTypeNames));
        listView.setAdapter(selectAdapter);

        selectAdapter.setListener(new StringListAdapter.StringClickListener() {
            @Override
            public void onItemSelected(final String s) {
                // Only an exact match with the first name yields code "0"; every other string
                // yields "1".
                if(s.equals(meetTypeNames[0])){
                    meetTypeCode = meetTypeCodes[0];
                }else{
                    meetTypeCode = meetTypeCodes[1];
                }
                meetType.setText(s);


                dialog.dismiss();
            }
        });


        //设置显示动画
        dialog.show();
        // The window is adjusted after show(). It gets zero padding, full width and content
        // height, is anchored to the bottom and uses the bottom-dialog animation.
        Window window = dialog.getWindow();
        if (null != window){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }
    /**
     * Same bottom-sheet layout as the type dialog, but its list is built from hotelList as it
     * stands when the dialog opens. Picking a hotel shows its name and stores its id, and confirm
     * validates only the id.
     */
    private void  showHotelDialog(){
        final Dialog dialog;
        final View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题

        dialog.setCancelable(true);//可点击空白退出
        dialog.setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ExtendedListView listView = (ExtendedListView) view.findViewById(R.id.listview);

        ReceptionHotelAdapter selectAdapter = new ReceptionHotelAdapter(this,hotelList);
        listView.setAdapter(selectAdapter);

        selectAdapter.setListener(new ReceptionHotelAdapter.OnHotelSelectedListener() {
            @Override
            public void onHotelSelected(String hotelName, String id) {
                hotelSite.setText(hotelName);
                hotelId = id;
                dialog.dismiss();
            }
        });

        //设置显示动画
        dialog.show();
        Window window = dialog.getWindow();
        if (null != window){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    private void showTimePicker(){
        // The picker allows years from 30 before to 30 after the year in calendar, which holds the
        // moment the views were initialised.
        com.obvoto.careasy.baselib.view.DateTimePickerDialog dateSelector = new com.obvoto.careasy.baselib.view.DateTimePickerDialog(this, calendar.get(Calendar.YEAR)-30);
        dateSelector.setMaxYear(calendar.get(Calendar.YEAR)+30);

        dateSelector.setMode(1);
        //创建年月日对象并赋值
        dateSelector.setOnDateTimeSelectedListener(new com.obvoto.careasy.baselib.view.DateTimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onTimeSelected(int selectIndex, int year, int month, int day, String hour, String min) {

                AddReceptionMeetingSchemeActivity.this.selectIndex = selectIndex;

                AddReceptionMeetingSchemeActivity.this.year = year;
                AddReceptionMeetingSchemeActivity.this.month = month;
                AddReceptionMeetingSchemeActivity.this.day = day;

                AddReceptionMeetingSchemeActivity.this.hour = hour;
                AddReceptionMeetingSchemeActivity.this.min = min;

                // The pieces are joined without zero padding, so month 3, day 5, hour "9" and
                // minute "07" give "…-3-5 9:07:00". DateUtils.parseDateTime parses that string and
                // DateUtils.formatDate writes it out with the pattern yyyy-MM-dd HH:mm:ss.
                String selectTime = year + "-" + month + "-" + day + " "+hour+":"+min+":"+"00";
                String localDateTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(selectTime));
                String currentTimestr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH)) + " "+(calendar.get(Calendar.HOUR_OF_DAY))+":"+(calendar.get(Calendar.MINUTE))+":00";
                DateUtils.toLocalTime(currentTimestr, "yyyy-MM-dd HH:mm:ss");
                DateUtils.toLocalTime(localDateTime, "yyyy-MM-dd HH:mm:ss");

                // This string is both what confirm checks and what it stores as the start time,
                // through the TextView.
                startTimeStr = localDateTime;
                startTime.setText(startTimeStr);
            }
        });
        // On the first open the picker starts at the current time with index 30, and the month is
        // shifted by one because Calendar.MONTH counts from 0. Later opens restore the stored
        // selection, parsing hour and min back from strings.
        if(year == 0 && month == 0 && day == 0){
            dateSelector.setDateTime(30,
                    calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1),
                    (calendar.get(Calendar.DAY_OF_MONTH)),
                    (calendar.get(Calendar.HOUR_OF_DAY)),
                    (calendar.get(Calendar.MINUTE))
            );
            dateSelector.setMaxYear(calendar.get(Calendar.YEAR)+30);
        }else{
            dateSelector.setDateTime(selectIndex,year,month,day, Integer.parseInt(hour), Integer.parseInt(min));
        }

        dateSelector.show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed so the remark box still handles it.
        return false;
    }
}
