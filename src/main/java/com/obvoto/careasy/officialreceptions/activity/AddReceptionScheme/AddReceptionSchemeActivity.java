/*
 * Collects the first page of a reception scheme and hands it to AddReceptionSchemeFollowActivity:
 * a task name, start and end times, a visit type, a reception level and attachments. onCreate
 * starts a dictionary request with request code 0, answered by reqGetComplete, which fills the
 * type and level lists and preselects defaults. Only when a plan id came in, it also starts a plan
 * detail request with request code 100, answered by fillPlanDetail, which prefills every field for
 * editing. The pickers and bottom dialogs write into fields that validateForm checks and
 * submitScheme packs into a ReceptionSchemeBean. The follow screen's result comes back through
 * onActivityResult and is merged into the bean on the next submit, so later pages' data survive
 * going back and forth.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.content.Context;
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionDictAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.util.upload.PhotoPickerCallbacks;
import com.obvoto.careasy.officialreceptions.upload.PhotoPickerHelper;
import com.obvoto.careasy.officialreceptions.util.FileSizeUtil;
import com.obvoto.careasy.officialreceptions.beans.AttachmentBean;
import com.obvoto.careasy.officialreceptions.beans.DelDetailBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDictBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionSchemeBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接待管理-新增接待方案
 */
public class AddReceptionSchemeActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback {
    private ContainsEmojiEditText contentEdit;
    private TextView countText;
    private ConstraintLayout submitLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView visitTypeText;
    private TextView receptLevelText;
    private NoScrollGridView photoGridView;
    private PhotoPickerHelper photoSelector;
    /**
     * Captured once in initViews and never refreshed, so the pickers' default time and their year
     * range of 30 years either side are based on the moment the screen opened.
     */
    private Calendar calendar;
    /**
     * Chosen start and end as yyyy-MM-dd HH:mm:ss text. Each picker compares its pick against the
     * other, and validateForm needs both non-empty. fillPlanDetail may set them to whatever the
     * server sent, including null.
     */
    private String startTime;
    private String endTime;
    /**
     * Dictionary values, or keys, of the chosen visit type and reception level. The matching text
     * views show the display names instead, and these keys are what go into the bean.
     */
    private String visitType;
    private String receptLevel;
    /**
     * Parsed from the D01 and D02 dictionaries in reqGetComplete. They stay null until that
     * response arrives, and the selection dialogs are built from them.
     */
    private List<ReceptionDictBean> visitTypeList;
    private List<ReceptionDictBean> receptLevelList;
    /**
     * Bean returned by the follow screen through onActivityResult, null until it returns once. Its
     * guests, units, lists and deletion ids are copied into every later submitted bean.
     */
    private ReceptionSchemeBean scheme;
    /**
     * Also returned by the follow screen, and passed back to it on each later submit.
     */
    private List<String> schemeTypes;
    /**
     * Id of an existing plan. When empty, the screen creates a new scheme and no detail is loaded.
     */
    private String planId;
    /**
     * Last values chosen in either picker. Both pickers share them, so opening the end picker
     * starts from the last start choice and the reverse. All three date parts at zero mean nothing
     * has been picked yet.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedYearIndex = 0;
    private String pickedHourText = "";
    private String pickedMinuteText = "";
    /**
     * Ids of existing attachments the user removed, collected by the delete listener and sent in
     * the bean's DelDetail. The list only grows while the screen lives.
     */
    private ArrayList<String> delAttachIds = new ArrayList<>();
    /**
     * These three come as raw strings from the plan detail and are forwarded as extras on submit
     * only when non-empty.
     */
    private String masterListStr;// 客人信息串
    private String guestPeopleCount;// 总人数
    private String receptUnitListStr;// 多个单位的名称串
    /**
     * Launches the screen. A null or empty planId opens it for a new scheme; otherwise the plan
     * with that id is loaded for editing.
     */
    public static void start(Context from, String planId) {
        Intent in = new Intent(from, AddReceptionSchemeActivity.class);
        in.putExtra("PLAN_ID", planId);
        from.startActivity(in);
    }

    /**
     * Both requests start only after the views exist, because their callbacks write into the text
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // bindListeners, which uses the text views and photoSelector.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_receptions_scheme_basic_activity);
        initTitle();
        readIntentExtras();
        initViews();
        bindListeners();
        loadDictionaries();
        loadPlanDetail();
    }


    private void initViews(){
        contentEdit = findViewById(R.id.ed_content);
        countText = findViewById(R.id.officialreceptions_textview114);
        submitLayout = findViewById(R.id.netstep_layout);
        startTimeText = findViewById(R.id.officialreceptions_textview10);
        endTimeText = findViewById(R.id.officialreceptions_textview8);
        visitTypeText = findViewById(R.id.officialreceptions_textview6);
        receptLevelText = findViewById(R.id.officialreceptions_textview55);
        // 默认当前时间
        calendar = Calendar.getInstance();

        // 附件
        photoGridView = findViewById(R.id.picgridview);
        // The helper owns the attachment grid and the adapter that bindListeners hooks into. It is
        // limited here to one image, with adding allowed, and is given the upload URL.
        photoSelector = PhotoPickerHelper.create(this, photoGridView, 5,
                R.mipmap.officialreceptions_add_photos);
        photoSelector.setMaxCount(1);
        photoSelector.setAllowAdd(true);
        photoSelector.setUploadUrl(ReceptionUrls.fileUploadUrl);

        // 下一步
        submitLayout.setOnClickListener(this);
    }
    /**
     * Binds the action bar title for this screen through the shared helper.
     */
    private void initTitle() {
        ActionBarTitleHelper helper=new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.officialreceptions_add_reception_scheme));

    }

    /**
     * Reads PLAN_ID. It stays null when the intent lacks the extra, and loadPlanDetail treats that
     * as a new scheme.
     */
    private void readIntentExtras() {
        Intent in = getIntent();
        if (in != null) {
            planId = in.getStringExtra("PLAN_ID");
        }
    }

    private void bindListeners() {

        submitLayout.setOnClickListener(this);
        // onTouch returns false, so touches are not consumed and the edit box keeps its normal
        // focus and typing behaviour.
        contentEdit.setOnTouchListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        visitTypeText.setOnClickListener(this);
        receptLevelText.setOnClickListener(this);
        //编辑框内容变动监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed only while the text has at most 100 characters. Past
                // that, it keeps its last value, for example 100/100.
                if(s.length() <= 100){
                    countText.setText(s.length() + "/100");
                }
            }
        });
        // 删除掉的附件id集合
        photoSelector.adapter.setListener(new PhotoPickerCallbacks.OnImageDeletedListener() {
            @Override
            public void onImageDeleted(SingleImage singleImage) {
                // Images without an id are not recorded. Only attachments that carry one, such as
                // those loaded by fillPlanDetail, end up in delAttachIds.
                String id = singleImage.getId();
                if (!JsonUtils.isEmpty(id)) {
                    delAttachIds.add(id);
                }
            }
        });
    }

    /**
     * Requests the D01 and D02 dictionaries in one call, and the response reaches reqGetComplete
     * with request code 0. Without a network it does nothing, leaving both lists null and the
     * dialogs with no data.
     */
    private void loadDictionaries() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestCode(0);
            httpRequestTask.setCallback(this);
            // The dictionary codes are appended to the URL as a comma-separated list.
            httpRequestTask.execute(ReceptionUrls.sysDicItemsAltUrl+"D01,D02", map);
        }
    }

    /**
     * Opens a date-time picker for the start time, spanning 30 years either side of the year held
     * in calendar.
     */
    private void showStartTimePicker() {
        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(this, calendar.get(Calendar.YEAR) - 30);
        timePickerDialog.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        timePickerDialog.setType(1);
        timePickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute) {
                // Saved before validation, so the next picker opens at this choice even when the
                // choice is rejected.
                pickedYearIndex = yearIndex;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHourText = hour;
                pickedMinuteText = minute;
                // Builds unpadded text from the parts, where month 5 and day 3 give "-5-3", then
                // reformats it to the yyyy-MM-dd HH:mm:ss pattern, where they become "-05-03".
                String startTime1 = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHourText + ":" + pickedMinuteText + ":00"));
                String presentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";

                // Here currentDate is the picked start and endDate is the saved end. endDate is
                // null while no end is set, and then any parsable start is accepted.
                Date currentDate = DateUtils.parseDate(startTime1, "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
                // 结束时间<开始时间
                if (currentDate != null && endDate != null && currentDate.getTime() >= endDate.getTime()) {
                    showToast(getResources().getString(R.string.officialreceptions_select_begin_time_fail));
                } else if(currentDate == null) {
                    showToast(getResources().getString(R.string.officialreceptions_select_time_failure));
                } else {
                    startTime = startTime1;
                    startTimeText.setText(startTime);
                }
            }
        });
        // With no earlier pick, the picker opens at the current date and time with year index 30.
        // That is the current year's offset from the minimum year, the current year minus 30,
        // passed to the constructor.
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            timePickerDialog.setDateTime(30, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            timePickerDialog.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        } else {
            // Reopens at the last pick from either picker. The saved hour and minute texts are
            // parsed back to numbers here.
            timePickerDialog.setDateTime(pickedYearIndex, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHourText), Integer.parseInt(pickedMinuteText));
        }
        timePickerDialog.show();
    }

    /**
     * Mirror of showStartTimePicker for the end time, checking the pick against the saved start
     * instead of the saved end.
     */
    private void showEndTimePicker() {
        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(this, calendar.get(Calendar.YEAR) - 30);
        timePickerDialog.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        timePickerDialog.setType(1);
        timePickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int yearIndex, int year, int month, int day, String hour, String minute) {
                pickedYearIndex = yearIndex;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHourText = hour;
                pickedMinuteText = minute;
                String endTime1 = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHourText + ":" + pickedMinuteText + ":00"));
                String presentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";

                // Here currentDate is the picked end and endDate is the saved start. An unset
                // start gives null and lets any parsable end through.
                Date currentDate = DateUtils.parseDate(endTime1, "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
                // 结束时间<开始时间
                if (currentDate != null && endDate != null && currentDate.getTime() <= endDate.getTime()) {
                    showToast(getResources().getString(R.string.officialreceptions_select_end_time_fail));
                } else if(currentDate == null) {
                    showToast(getResources().getString(R.string.officialreceptions_select_time_failure));
                } else {
                    endTime = endTime1;
                    endTimeText.setText(endTime);
                }
            }
        });
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            timePickerDialog.setDateTime(30, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            timePickerDialog.setMaxYear(calendar.get(Calendar.YEAR) + 30);
        } else {
            timePickerDialog.setDateTime(pickedYearIndex, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHourText), Integer.parseInt(pickedMinuteText));
        }
        timePickerDialog.show();
    }

    /**
     * Touch listener for the name box. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Routes clicks by view id. The next-step area submits only when validateForm passes.
     */
    @Override
    public void onClick(View v) {
        if (R.id.officialreceptions_textview10 == v.getId()) {// 开始时间
            showStartTimePicker();
        }else if (R.id.officialreceptions_textview8 == v.getId()) {
            showEndTimePicker();
        }else if (R.id.officialreceptions_textview6 == v.getId()) { // 接待类型
            showVisitTypeDialog();
        }else if (R.id.officialreceptions_textview55 == v.getId()) { // 接待级别
            showReceptLevelDialog();
        }else if (R.id.netstep_layout == v.getId()) { // 下一步
            if (validateForm()) {
                submitScheme();
            }
        }
    }

    /**
     * Checks fields in a fixed order: name, start, end, visit type, then level. Only the first
     * missing field's toast is shown, so fixing one may reveal the next. Attachments are optional.
     */
    private boolean validateForm() {
        if(JsonUtils.isEmpty(contentEdit.getText().toString().trim())){
            showToast(R.string.officialreceptions_task_name_tip);
            return false;
        } else if (JsonUtils.isEmpty(startTime)) {// 开始时间
            showToast(R.string.officialreceptions_start_time_tip);
            return false;
        } else if (JsonUtils.isEmpty(endTime)){
            showToast(R.string.officialreceptions_end_time_tip);
            return false;
        }else if (JsonUtils.isEmpty(visitType)) {// 接待类型
            showToast(R.string.officialreceptions_task_type_tip);
            return false;
        }else if (JsonUtils.isEmpty(receptLevel)) {// 接待级别
            showToast(R.string.officialreceptions_task_level_tip);
            return false;
        }
        return true;
    }

    /**
     * 下一步
     */
    private void submitScheme() {
        // A fresh bean is built on every submit. Data from earlier returns of the follow screen is
        // copied in from scheme below.
        ReceptionSchemeBean bean = new ReceptionSchemeBean();

        bean.setName(contentEdit.getText().toString().trim());
        bean.setVisitType(visitType);
        bean.setReceptLevel(receptLevel);
        // Times are read from the text views, which hold the same text as startTime and endTime
        // after a pick or a prefill.
        bean.setVisitTimeStart(startTimeText.getText().toString().trim());
        bean.setVisitTimeEnd(endTimeText.getText().toString().trim());

        // 已删除附件id
        DelDetailBean delDetail = new DelDetailBean();
        // The whole delAttachIds list goes in, so every deletion made so far is sent each time.
        delDetail.setDelAttachIdList(delAttachIds);
        bean.setDelDetail(delDetail);

        ArrayList<SingleImage> images = photoSelector.getImages();
        if (images != null && images.size() > 0) {
            List<ReceptionSchemeBean.AttachmentBean> attachmentList = new ArrayList<>();
            // Each image the helper holds, whether prefilled from the plan or newly picked,
            // becomes one attachment carrying its name, uploaded path and id.
            for (SingleImage sel : images) {
                ReceptionSchemeBean.AttachmentBean attachment = new ReceptionSchemeBean.AttachmentBean();
                attachment.setFileName(sel.getName());
                attachment.setFileType(0);
                attachment.setFileUrl(sel.getUploadedPath());
                attachment.setUploadStaffId("");
                attachment.setId(sel.getId());
                try {
                    // The size comes from the file at getPath and is cast to int. Any exception
                    // leaves the size at 0, and the attachment is still added.
                    int size = (int) FileSizeUtil.getFileSize(new File(sel.getPath()));
                    attachment.setSize(size);
                } catch (Exception e) {
                    attachment.setSize(0);
                    e.printStackTrace();
                }

                attachmentList.add(attachment);
            }
            bean.setAttachmentList(attachmentList);
        }
        // 沿用后续页面返回的方案信息
        if (scheme != null) {
            bean.setMasterList(scheme.getMasterList());
            bean.getDelDetail().setDelPersonIdList(scheme.getDelDetail().getDelPersonIdList());
            bean.getDelDetail().setDelUnitIdList(scheme.getDelDetail().getDelUnitIdList());
            bean.getDelDetail().setDelCarIdList(scheme.getDelDetail().getDelCarIdList());
            bean.getDelDetail().setDelAccomIdList(scheme.getDelDetail().getDelAccomIdList());
            bean.getDelDetail().setDelMealsIdList(scheme.getDelDetail().getDelMealsIdList());
            bean.getDelDetail().setDelMeetingIdList(scheme.getDelDetail().getDelMeetingIdList());
            bean.setGuestPeopleCount(scheme.getGuestPeopleCount());
            bean.setReceptUnitList(scheme.getReceptUnitList());
            bean.setPlanCarList(scheme.getPlanCarList());
            bean.setNewAccommodationList(scheme.getNewAccommodationList());// 新增接待住宿信息
            bean.setNewMealsList(scheme.getNewMealsList());// 新增招待用餐信息
            bean.setNewMeetingList(scheme.getNewMeetingList());// 新增招待会议信息
        }

        // Passes the bean plus any returned scheme types and the three raw plan strings. Each
        // optional extra is added only when present.
        Intent intent = new Intent(this, AddReceptionSchemeFollowActivity.class);

        intent.putExtra("receptionSchemeBean", bean);

        if(schemeTypes != null){
            intent.putExtra("schemeTypeList", (Serializable) schemeTypes);
        }
        if(!JsonUtils.isEmpty(masterListStr)){
            intent.putExtra("masterListStr",masterListStr);
        }
        if(!JsonUtils.isEmpty(guestPeopleCount)){
            intent.putExtra("guestPeopleCount",guestPeopleCount);
        }
       if (!JsonUtils.isEmpty(receptUnitListStr)){
           intent.putExtra("receptUnitListStr",receptUnitListStr);
       }
        if(!JsonUtils.isEmpty(planId)){
            intent.putExtra("PLAN_ID", planId);
        }
        // Request code 11 is the code onActivityResult matches to read the follow screen's result.
        startActivityForResult(intent, 11);
    }

    /**
     * Callback for the dictionary request only, because the plan detail uses its own lambda. It
     * proceeds when success reads "true"; otherwise it shows the server's msg. Any exception, such
     * as a missing key or bad JSON, ends in the generic system error toast.
     */
    @Override
    public void reqGetComplete(Map<String, Object> resultMap) {
        try {
            String success = resultMap.get("success").toString();
            if (success == null || "true".equals(success)) {
                // The data value is itself a JSON string, and its D01 and D02 entries are JSON
                // arrays held as strings.
                Map<String, Object> dsRst = JsonUtils.jsonToMap((String) resultMap.get("data"));

                String visitTypeDict = (String) dsRst.get("D01");
                String receptLevelDict = (String) dsRst.get("D02");

                // Only the presence of D01 is checked. D02 is parsed in the same branch with the
                // same type token.
                if (visitTypeDict != null) {
                    TypeToken<List<ReceptionDictBean>> typeToken = new TypeToken<List<ReceptionDictBean>>() {
                    };
                    visitTypeList = JsonUtils.fromJson(visitTypeDict, typeToken);
                    receptLevelList = JsonUtils.fromJson(receptLevelDict, typeToken);

                    // Defaults are applied after the dictionaries load. If the plan detail arrives
                    // later, its values replace these defaults, and if it arrives earlier, the
                    // plan values are kept.
                    applyDefaultDicts();
                }
            } else {
                showToast(resultMap.get("msg").toString());
            }


        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * For each list whose field is still empty, the first entry whose isDefault is "1" is preselected. With no such entry,
     * the field stays empty until the user picks one.
     */
    private void applyDefaultDicts() {
        if (visitTypeList != null && visitTypeList.size() > 0 && JsonUtils.isEmpty(visitType)) {

            for (int i = 0; i < visitTypeList.size(); i++) {
                // The field keeps the dictionary value while the text view shows the entry's name,
                // the same split the selection dialogs use.
                if ("1".equals(visitTypeList.get(i).getIsDefault())) {
                    visitType = visitTypeList.get(i).getValue();
                    visitTypeText.setText(visitTypeList.get(i).getName());
                    break;
                }
            }
        }
        if (receptLevelList != null && receptLevelList.size() > 0 && JsonUtils.isEmpty(receptLevel)) {

            for (int i = 0; i < receptLevelList.size(); i++) {
                if ("1".equals(receptLevelList.get(i).getIsDefault())) {
                    receptLevel = receptLevelList.get(i).getValue();
                    receptLevelText.setText(receptLevelList.get(i).getName());
                    break;
                }
            }
        }
    }

    /**
     * Shows a bottom sheet listing visitTypeList. Choosing a row stores its key in visitType,
     * shows its name and closes the sheet, and Cancel only closes it. The list is whatever the
     * dictionary request left, null before it answers.
     */
    private void showVisitTypeDialog() {
        View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView btCancel = view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ExtendedListView listView = view.findViewById(R.id.listview);
        ReceptionDictAdapter typeAdapter1 = new ReceptionDictAdapter(
                this, visitTypeList);
        listView.setAdapter(typeAdapter1);
        typeAdapter1.setListener(new ReceptionDictAdapter.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(String name, String key) {
                visitType = key;
                visitTypeText.setText(name);
                dialog.dismiss();

            }
        });

        dialog.show();
        // The window is reshaped after show() to full width and content height, anchored at the
        // bottom edge with the bottom animation style.
        Window window = dialog.getWindow();
        if (window != null) {
            //消除默认对话框的四周空白效果，控制window（窗口）北屏幕中显示
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }
    /**
     * Same bottom sheet as showVisitTypeDialog, built on receptLevelList and writing receptLevel
     * and its label.
     */
    private void showReceptLevelDialog() {
        View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView btCancel = view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ExtendedListView listView = view.findViewById(R.id.listview);
        ReceptionDictAdapter typeAdapter1 = new ReceptionDictAdapter(
                this, receptLevelList);
        listView.setAdapter(typeAdapter1);
        typeAdapter1.setListener(new ReceptionDictAdapter.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(String name, String key) {
                receptLevel = key;
                receptLevelText.setText(name);
                dialog.dismiss();

            }
        });
        dialog.show();
        Window window = dialog.getWindow();

        if (window != null) {
            //消除默认对话框的四周空白效果，控制window（窗口）北屏幕中显示
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * Only request 11 with returned data is handled. The result code is not checked, so any return
     * carrying data replaces scheme and schemeTypes, and extras that are absent leave them null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && data != null) {
            scheme = (ReceptionSchemeBean) data.getSerializableExtra("receptionSchemeBean");
            schemeTypes = (List<String>) data.getSerializableExtra("schemeTypeList");
        }
    }


    /**
     * Loads the existing plan when planId is set. It needs a network; otherwise the form stays
     * empty apart from dictionary defaults.
     */
    private void loadPlanDetail() {
        if (JsonUtils.isEmpty(planId)) return;

        // The plan id is appended directly to the base URL.
        String baseUrl = ReceptionUrls.plansV2BaseUrl + planId;

        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setRequestCode(100);
            // This request has its own callback in place of the activity's reqGetComplete, so the
            // plan response never reaches the dictionary handler.
            httpRequestTask.setCallback(resultMap -> {
                fillPlanDetail(resultMap);
            });
            httpRequestTask.execute(baseUrl, params);
        }
    }

    /**
     * Uses the same success, msg and exception handling as reqGetComplete. It overwrites the name,
     * times, type, level and their labels with the plan's values, rebuilds the attachments, and
     * keeps three raw strings for the follow screen. A null or empty data string changes nothing.
     */
    private void fillPlanDetail(Map resultMap) {
        try {
            String success = resultMap.get("success").toString();
            if (success == null || "true".equals(success)) {
                String dataStr = (String) resultMap.get("data");
                if (dataStr != null && !dataStr.equals("")) {
                    Map<String, Object> data = JsonUtils.jsonToMap(dataStr);
                    // 任务名称
                    String name = (String) data.get("name");
                    contentEdit.setText(StringDisplayUtil.nullToEmpty(name));
                    // 开始时间
                    startTime = (String) data.get("visitTimeStart");
                    startTimeText.setText(StringDisplayUtil.nullToEmpty(startTime));
                    // 结束时间
                    endTime = (String) data.get("visitTimeEnd");
                    endTimeText.setText(StringDisplayUtil.nullToEmpty(endTime));
                    // 接待类型
                    visitType = (String) data.get("visitType");
                    String visitTypeName = (String) data.get("visitTypeName");
                    visitTypeText.setText(StringDisplayUtil.nullToEmpty(visitTypeName));
                    // 接待级别
                    receptLevel = (String) data.get("receptLevel");
                    String receptLevelName = (String) data.get("receptLevelName");
                    receptLevelText.setText(StringDisplayUtil.nullToEmpty(receptLevelName));
                    // 附件
                    String attachmentListStr = (String) data.get("attachmentList");
                    if (!JsonUtils.isEmpty(attachmentListStr)) {
                        List<AttachmentBean> attachments = JsonUtils.fromJson(attachmentListStr, new TypeToken<List<AttachmentBean>>() {
                        });
                        if (attachments != null && attachments.size() > 0) {
                            ArrayList<SingleImage> images = new ArrayList<>();
                            for (int i = 0; i < attachments.size(); i++) {
                                // Each server attachment becomes a SingleImage with its remote URL
                                // as path and its server id. Deleting it in the grid therefore
                                // feeds delAttachIds.
                                SingleImage image = new SingleImage(false);
                                AttachmentBean attachment = attachments.get(i);
                                image.setName(attachment.getFileName());
                                image.setUploadedPath(attachment.getFileUrl());
                                image.setPath(attachment.getAbsoluteUrl());
                                image.setId(attachment.getId());
                                image.setFileSize(attachment.getSize());
                                image.setModify(false);
                                images.add(image);
                            }
                            // Replaces the helper's images with the list built from the server
                            // attachments.
                            photoSelector.setImages(images);
                        }
                    }
                    // These stay raw strings here; they are not parsed, only forwarded as extras
                    // when the user submits.
                    masterListStr = (String) data.get("masterList");// 客人信息串
                    guestPeopleCount = (String) data.get("guestPeopleCount");// 总人数
                    receptUnitListStr = (String) data.get("receptUnitList");// 多个单位的名称串
                }

            } else {
                showToast(resultMap.get("msg").toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.system_error));
        }
    }
}
