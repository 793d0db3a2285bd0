/*
 * Shows a form for one piece of equipment and submits it as a maintenance record (mode "1"), a
 * repair application (mode "2") or a scrap application (mode "3"), either as a new entry or as an
 * edit of an existing one. The intent picks the mode: a "type" extra means create and an
 * "updateType" extra means edit. onCreate reads the extras, sets titles and the reason input for
 * the mode, and prefills existing repair or scrap data. It then requests equipment details, and
 * reqGetComplete fills the read-only fields from the reply. The picker callback stores the date
 * and the image selector collects photos. Submitting checks date, content and images, posts the
 * request, and on success sends a mode-specific string event on the EventBus and closes.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsIdleDetailBeans;
import com.obvoto.assetsmodule.bean.AssetsRepairDetailBeans;
import com.obvoto.assetsmodule.bean.AttachmentList;
import com.obvoto.assetsmodule.bean.MaintenanceBean;
import com.obvoto.assetsmodule.bean.SysAttachmentBase;
import com.obvoto.assetsmodule.utils.FileSizeUtils;
import com.obvoto.assetsmodule.utils.StringUtils;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, touch, request and date-picker listener, so each callback below
 * switches on view ids or on the mode fields.
 */
public class MaintenanceFormActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,HttpRequestTask.RequestCallback, DateTimePickerDialog.OnDateSetListener {
    private ActionBarTitleHelper loadingHelper;

    /**
     * Rebuilt from the selected images on every submit and cleared first, so a second tap on
     * submit does not duplicate entries.
     */
    private List<SysAttachmentBase> attachments = new ArrayList<>();
    private TextView tvMaintenanceDate, tvEquipmentName, tvCode, tvModel, tvTimeUse,
            tvInvalidDate, tvMaintenanceInterval, tvAmount, tvSure,tvNumber,tvContentTitle,tvDateTitle,tvContentSelect;
    private ContainsEmojiEditText contentEdit;
    private LinearLayout contentLayout, dateLayout;
    private RelativeLayout rlReason;

    private Calendar calendar;
    private ImageSelector photoSelector;
    private NoScrollGridView picGridView;
    /**
     * selectedDate stays empty until the picker accepts a date; an empty value blocks submitting.
     * Edit mode reloads it from the date text view instead.
     */
    private String selectedDate = "", content = "";
    //时间选择器转换
    private int pickedYear = 0, pickedMonth = 0, pickedDay = 0, pickedPosition = 0;
    private String pickedHour = "", pickedMinute = "";
    private MaintenanceBean maintenanceBean;
    private AssetsRepairDetailBeans repairDetailBean;
    private AssetsIdleDetailBeans idleDetailBean;
    private Intent intent;
    /**
     * relateId, repairId and scrapId identify the record being edited. formType is only set when
     * creating and updateType only when editing.
     */
    private String relateId = "", equipId = "",repairId = "",scrapId = "",formType = "",updateType = "";

    /**
     * Filled only in mode 3 with four entries. Index 3, the last one, is the entry that shows the
     * free-text reason box and sends the typed text.
     */
    private ArrayList<String> selectOptions = new ArrayList<>();
    /**
     * Position of the chosen entry in selectOptions. It is shared by the selector dialog, the edit
     * prefill and both submit paths.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_maintenance_form);
        initViews();
        bindListeners();
        // This runs after initViews because equipId is only read from the intent inside initViews.
        loadMaintainForm();
    }

    /**
     * Function: 刷新数据
     *
     */
    private void loadMaintainForm() {
        // With no network the screen closes at once instead of showing an empty form.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, Object> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("equipId", equipId);
            // Request code 100 is set, but reqGetComplete does not check it, so every reply of
            // this task is treated as the equipment details.
            httpRequestTask.setRequestCode(100);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(AssetsApi.toMaintainUrl, params);
        }else {
            finish();
        }
    }

    private void initViews() {
        // Must run first, because configureFormByType and fillDetailFromIntent both branch on
        // formType and updateType.
        readIntentExtras();
        loadingHelper = new ActionBarTitleHelper();

        calendar = Calendar.getInstance();

        contentEdit = (ContainsEmojiEditText) findViewById(R.id.ed_content);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        dateLayout = (LinearLayout) findViewById(R.id.layout_maintenance_date);
        tvDateTitle = (TextView) findViewById(R.id.tv_date_title);
        tvMaintenanceDate = (TextView) findViewById(R.id.tv_maintenance_date);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        tvContentTitle = (TextView) findViewById(R.id.tv_content_title);
        tvContentSelect = (TextView) findViewById(R.id.tv_content_select);
        rlReason = (RelativeLayout) findViewById(R.id.rl_reason);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // Runs once loadingHelper and the header views exist, since it binds the title bar and
        // changes those views. It must also come before fillDetailFromIntent, because the mode-3
        // prefill matches against the options it adds.
        configureFormByType();


        tvEquipmentName = (TextView) findViewById(R.id.tv_equipment_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvTimeUse = (TextView) findViewById(R.id.tv_time_use);
        tvInvalidDate = (TextView) findViewById(R.id.tv_invalid_date);
        tvMaintenanceInterval = (TextView) findViewById(R.id.tv_maintenance_interval);
        tvAmount = (TextView) findViewById(R.id.tv_amount);

        picGridView = (NoScrollGridView) findViewById(R.id.picgridview);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // The image selector owns the picture grid and uploads picked photos to uploadFileUrl;
        // submit later reads their uploaded paths from it.
        photoSelector = ImageSelector.create(this, picGridView,5, R.drawable.car_easy_photo_add_normal);
        photoSelector.setSelectMode(1);
        photoSelector.setShowCamera(true);
        photoSelector.setUploadUrl(AssetsApi.uploadFileUrl);

        // Called last, because the prefill writes into photoSelector and the views found above.
        fillDetailFromIntent();

    }

    private void readIntentExtras() {
        intent = getIntent();
        relateId = intent.getStringExtra("relateId");
        equipId = getIntent().getStringExtra("equipId");
        formType = getIntent().getStringExtra("type");
        updateType = getIntent().getStringExtra("updateType");
        repairId = getIntent().getStringExtra("repairId");
    }

    private void configureFormByType() {
        // Create and edit share one layout, and either extra selects the mode. If neither holds
        // "1", "2" or "3", none of the branches runs and the layout keeps its defaults.
        if ("1".equals(formType)||"1".equals(updateType)){
            loadingHelper.bindTitleBar(this, getString(R.string.assets_maintenance_form));
            tvDateTitle.setText(getString(R.string.assets_maintenance_date));
            tvContentTitle.setText(getString(R.string.assets_maintenance_content));
            tvSure.setText(getString(R.string.assets_maintenance_submit));
            // In modes 1 and 2 the content row does not open a selector, and the reason text box
            // is always visible for typing.
            contentLayout.setClickable(false);
            tvContentSelect.setVisibility(View.GONE);
            rlReason.setVisibility(View.VISIBLE);
            contentEdit.setHint(getString(R.string.assets_maintenance_hint));
        }else if ("2".equals(formType)||"2".equals(updateType)){
            loadingHelper.bindTitleBar(this, getString(R.string.assets_repaire_form));
            tvDateTitle.setText(getString(R.string.assets_repaire_date));
            tvContentTitle.setText(getString(R.string.assets_repaire_content));
            tvSure.setText(getString(R.string.assets_repaire_submit));
            contentLayout.setClickable(false);
            tvContentSelect.setVisibility(View.GONE);
            rlReason.setVisibility(View.VISIBLE);
            contentEdit.setHint(getString(R.string.assets_repaire_hint));
        }else if ("3".equals(formType)||"3".equals(updateType)){
            loadingHelper.bindTitleBar(this, getString(R.string.assets_useless_form));
            tvDateTitle.setText(getString(R.string.assets_useless_date));
            tvContentTitle.setText(getString(R.string.assets_useless_content));
            tvSure.setText(getString(R.string.assets_uselesssubmit));
            // In mode 3 the row opens the option selector in onClick. The text box stays hidden
            // until the last option is chosen.
            contentLayout.setClickable(true);
            selectOptions.add("\u4e34\u8fd1\u5931\u6548");
            selectOptions.add("\u5df2\u5931\u6548");
            selectOptions.add("\u635f\u574f\u7a0b\u5ea6\u8fc7\u9ad8");
            selectOptions.add("\u5176\u4ed6");
            tvContentSelect.setVisibility(View.VISIBLE);
            rlReason.setVisibility(View.GONE);
            contentEdit.setHint(getString(R.string.assets_useless_hint));
        }
    }

    private void fillDetailFromIntent(){
        // Edit mode 1 prefills nothing here; its date and content come only from what the user
        // enters.
        if ("1".equals(updateType)){

        }else if ("2".equals(updateType)){
            // The repair record arrives as JSON in the "repairDetailBean" extra. Its repairId
            // replaces the one read from the intent and is sent back on update.
            repairDetailBean = new Gson().fromJson(intent.getStringExtra("repairDetailBean"), AssetsRepairDetailBeans.class);
            repairId = repairDetailBean.getRepairId();
            List<AttachmentList> attachments = repairDetailBean.getAttachmentList();
            ArrayList<SingleImage> imageList = new ArrayList<>();
            for (AttachmentList attachmentList : attachments) {
                // Each stored attachment becomes a SingleImage carrying only its uploaded URL and
                // the modify flag, so the selector shows images that are already on the server.
                SingleImage si = new SingleImage(false);
                si.setUploadedPath(attachmentList.getUrl());// 已经选中的图片路径
                si.setModify(true);
                imageList.add(si);
            }

            photoSelector.setImages(imageList);
            tvMaintenanceDate.setText(repairDetailBean.getApplyTime());
            String reason = repairDetailBean.getApplyReason();
            contentEdit.setText(reason);
            // The counter is set by hand here because the TextWatcher is only attached later, in
            // bindListeners.
            tvNumber.setText(reason.length() + "/200");

        }else if ("3".equals(updateType)){
            // Same flow as the repair branch, but the scrap record comes from the "idleDetailBean"
            // extra and supplies scrapId.
            idleDetailBean = new Gson().fromJson(intent.getStringExtra("idleDetailBean"), AssetsIdleDetailBeans.class);
            scrapId = idleDetailBean.getScrapId();
            List<AttachmentList> attachments = idleDetailBean.getAttachmentList();
            ArrayList<SingleImage> imageList = new ArrayList<>();
            for (AttachmentList attachmentList : attachments) {
                SingleImage si = new SingleImage(false);
                si.setUploadedPath(attachmentList.getUrl());// 已经选中的图片路径
                si.setModify(true);
                imageList.add(si);
            }
            photoSelector.setImages(imageList);
            tvMaintenanceDate.setText(idleDetailBean.getApplyTime());
            tvContentSelect.setVisibility(View.VISIBLE);
            String applyReason = idleDetailBean.getApplyReason().trim();
            // The stored reason is compared with every option except the last. On a match the
            // option is shown, the box is hidden and cleared, and the loop stops. Each earlier
            // mismatch sets index 3 with the reason as free text, and a later match overwrites
            // that. Example: a reason equal to option 1 first mismatches option 0, which sets
            // index 3, then matches option 1, which sets index 1. A reason matching none of them
            // ends at index 3.
            for (int i = 0; i < selectOptions.size()-1; i++) {
                if (selectOptions.get(i).equals(applyReason)){
                    rlReason.setVisibility(View.GONE);
                    tvContentSelect.setText(applyReason);
                    selectedIndex = i;
                    contentEdit.setText("");
                    tvNumber.setText("0/200");
                    break;
                }else {
                    rlReason.setVisibility(View.VISIBLE);
                    contentEdit.setText(applyReason);
                    tvNumber.setText(applyReason.length() + "/200");
                    selectedIndex = 3;
                    tvContentSelect.setText(selectOptions.get(selectedIndex));
                }
            }

        }
    }

    private void bindListeners() {
        // setOnClickListener makes the row clickable, so setClickable(false) has to come after it.
        // Any non-empty updateType locks the date row, which means edits keep the prefilled date.
        dateLayout.setOnClickListener(this);

        if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(updateType)){
            dateLayout.setClickable(false);
        }

        tvSure.setOnClickListener(this);
        // See onTouch: this lets a long text scroll inside the box instead of the page.
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the counter text "n/200" is updated; this watcher does not limit the length
                // to 200.
                tvNumber.setText(s.length() + "/200");
            }
        });
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {

            String result = map.get("success").toString();
            if (result != null && !"true".equals(result)) {
                String message = map.get("msg").toString();
                showToast(message);
                finish();
                return;
            }
            String data = (String) map.get("data");

            if (data != null) {
                // The parsed bean also supplies the code list that onClick and the submit paths
                // read.
                maintenanceBean = com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(data, new TypeToken<MaintenanceBean>() {
                    }
                );
                showMaintenanceInfo(maintenanceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finish();
        }
    }

    /**
     * Each field shows its value, or what StringUtils.valueOrDash returns for it.
     */
    private void showMaintenanceInfo(MaintenanceBean maintenanceBean) {
        if (maintenanceBean == null) {
            finish();
        }

        tvEquipmentName.setText(StringUtils.valueOrDash(maintenanceBean.getEquipName()));
        tvCode.setText(StringUtils.valueOrDash(maintenanceBean.getCode()));
        tvModel.setText(StringUtils.valueOrDash(maintenanceBean.getModel()));
        tvTimeUse.setText(StringUtils.valueOrDash(maintenanceBean.getConfirmUseDate()));
        tvInvalidDate.setText(StringUtils.valueOrDash(maintenanceBean.getInvalidDays()));
        tvMaintenanceInterval.setText(StringUtils.valueOrDash(maintenanceBean.getMaintainDays()));
        tvAmount.setText(StringUtils.valueOrDash(maintenanceBean.getNum() + ""));
    }

    private void showDatePicker() {
        // The picker's year range starts 30 years before the current year.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, calendar.get(Calendar.YEAR) - 30);
        dialog.setPickerType(1);
        dialog.setOnDateSetListener(this);
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            // On the first opening, position 30 counted from a start year 30 years back lands on
            // the current year. The end year is set 30 years ahead, and the current month is
            // shifted to 1-based.
            dialog.setDateTime(30, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            dialog.setEndYear(calendar.get(Calendar.YEAR) + 30);
        } else {
            // Later openings restore the last selection. The fields are stored before the
            // future-date check, so a rejected selection is restored too. The hour and minute
            // strings are parsed back to ints.
            dialog.setDateTime(pickedPosition, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        dialog.show();
    }

    @Override
    public void onDateSelected(int position, int year, int month, int day, String hour, String minute) {
        pickedPosition = position;
        pickedYear = year;
        pickedMonth = month;
        pickedDay = day;
        pickedHour = hour;
        pickedMinute = minute;
        // Builds "year-month-day hour:minute:00" without zero padding, then parses and reformats
        // it to yyyy-MM-dd HH:mm:ss.
        String selectedDayTime = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute + ":00";
        String selectedDate1 = DateUtils.format("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(selectedDayTime));
        // calendar was captured in initViews, so "now" is the moment the screen opened. A pick
        // later than that is rejected, even if it is earlier than the real current time.
        String nowDayTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";

        Date selectedDay = DateUtils.stringToDate(selectedDate1, "yyyy-MM-dd HH:mm:ss");
        Date nowDay = DateUtils.stringToDate(nowDayTime, "yyyy-MM-dd HH:mm:ss");
        // If either string fails to parse, a failure toast is shown and the previous date is kept.
        if (selectedDay != null && nowDay != null) {
            if (selectedDay.getTime() > nowDay.getTime()) {
                showToast(getResources().getString(R.string.assets_select_time_over_now));
                return;
            }
            selectedDate = selectedDate1;
            tvMaintenanceDate.setText(selectedDate);
        } else {
            showToast(getResources().getString(R.string.assets_select_time_failure));
            return;
        }
    }

    private void submitAddForm() {
        // Checks run in order: date, then content, then images. The first failure shows a toast
        // and stops the submit.
        content = contentEdit.getText().toString().trim();
        ArrayList<SingleImage> imageList = photoSelector.getSelectedImages();
        if (selectedDate.equals("")) {
            showToast(getResources().getString(R.string.assets_not_maintenance_data));
            return;
        }else if ("3".equals(formType)){
            // In mode 3, index 3 sends the typed text. Any other index sends the option label
            // shown in tvContentSelect, and an empty label or "--" counts as missing.
            if (selectedIndex == 3){
                content = contentEdit.getText().toString().trim();
                if (content.equals("")){
                    showToast(getResources().getString(R.string.assets_not_maintenance_content));
                    return;
                }
            }else {
                content = tvContentSelect.getText().toString().trim();
                if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(content)||"--".equals(content)){
                    showToast(getResources().getString(R.string.assets_not_maintenance_content));
                    return;
                }
            }
        }else if (content.equals("")) {
            showToast(getResources().getString(R.string.assets_not_maintenance_content));
            return;
        }
        // At least one image is required.
        if (imageList.size() == 0) {
            showToast(getResources().getString(R.string.assets_not_maintenance_img));
            return;
        } else {
            attachments.clear();
            for (SingleImage singleImage : imageList) {
                SysAttachmentBase attachment = new SysAttachmentBase();
                attachment.name = singleImage.getName();
                attachment.type = "IMAGE";
                try {
                    File file = new File(singleImage.getPath());
                    // The size comes from the local file. If any step throws, the size falls back
                    // to a fixed resource string, so one bad path does not stop the submit.
                    attachment.size = FileSizeUtils.formatFileSize(FileSizeUtils.getFileSize(file));
                } catch (Exception e) {
                    attachment.size = getResources().getString(R.string.assets_img_size);
                    e.printStackTrace();
                }
                // The URL is whatever the selector recorded after uploading, including URLs
                // prefilled from an existing record.
                attachment.url = singleImage.getUploadedPath();
                attachments.add(attachment);
            }
        }

        // Joins the codes with commas and leaves no trailing comma when there are two or more. For
        // example, [A, B, C] gives "A,B,C", while a single [A] gives "A,".
        String str_code = "";
        if (maintenanceBean != null && maintenanceBean.getCodeList() != null) {
            for (int i = 0; i < maintenanceBean.getCodeList().size(); i++) {
                if (maintenanceBean.getCodeList().size() != 1 && maintenanceBean.getCodeList().size() - 1 <= i) {
                    str_code += maintenanceBean.getCodeList().get(i);
                } else {
                    str_code = str_code + maintenanceBean.getCodeList().get(i) + ",";
                }

            }
        }

        // Mode 1 sends the attachments as a JSON string inside the form parameters. Modes 2 and 3
        // put the list itself into the map, and the whole map is serialized as a JSON body below.
        String attachmentStr = new Gson().toJson(attachments);
        // Without a network nothing is sent and no message is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            Map<String, Object> params = new HashMap<>();
            if ("1".equals(formType)){
                params.put("maintainDate", selectedDate);
                params.put("content", content);
                params.put("equipId", equipId);
                params.put("sysAttachmentBaseList", attachmentStr);
            }else if ("2".equals(formType)){
                params.put("applyReason",content);
                params.put("applyTime",selectedDate);
                params.put("baseEquipId",equipId);
                params.put("attachmentList",attachments);
                // A new application sends an empty repairId; submitUpdateForm sends the stored id
                // instead. scrapId follows the same pattern below.
                params.put("repairId","");
            }else if ("3".equals(formType)){
                params.put("applyReason",content);
                params.put("applyTime",selectedDate);
                params.put("baseEquipId",equipId);
                params.put("attachmentList",attachments);
                params.put("scrapId","");
            }

            httpRequestTask.setRequestCode(100);
            // A reply other than "true" shows msg and keeps the form open for another try. On
            // success the activity shows msg, posts the event for its mode so other screens can
            // react, and closes.
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> map, Map<String, String> headers) {
                    try {
                        String result = map.get("success").toString();
                        if (result != null && !"true".equals(result)) {
                            String message = map.get("msg").toString();
                            showToast(message);
                            return;
                        }
                        String message = map.get("msg").toString();
                        CommonUtils.showMessage(MaintenanceFormActivity.this, message);
                        if ("1".equals(formType)){
                            EventBus.getDefault().post("submitSuccessMainten");
                        }else if ("2".equals(formType)){
                            EventBus.getDefault().post("submitSuccessRepaire");
                        }else if ("3".equals(formType)){
                            EventBus.getDefault().post("submitSuccessIdle");
                        }
                        finish();
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            // Mode 1 posts form parameters through the two-argument execute. Modes 2 and 3 pass a
            // JSON body through the three-argument form.
            if ("1".equals(formType)){
                httpRequestTask.execute(AssetsApi.addMaintainUrl, params);
            }else if ("2".equals(formType)){
                httpRequestTask.execute(AssetsApi.repairApplyAddUrl,null, JsonUtils.toJson(params));
            }else if ("3".equals(formType)){
                httpRequestTask.execute(AssetsApi.scrapApplyAddUrl,null, JsonUtils.toJson(params));
            }

        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_code) {
            // The code list can only be opened after the details reply has set maintenanceBean.
            if (maintenanceBean != null && maintenanceBean.getCodeList() != null) {
                AssetBarCodingListActivity.start(this, maintenanceBean.getCodeList());
            }
        } else if (i == R.id.layout_maintenance_date) {
            showDatePicker();
        } else if (i == R.id.tv_sure) {
            // The create check and the edit check are separate if statements, so the extras decide
            // which submit path runs.
            if ("1".equals(formType)||"2".equals(formType)||"3".equals(formType)){
                submitAddForm();
            }
            if ("1".equals(updateType)||"2".equals(updateType)||"3".equals(updateType)){
                submitUpdateForm();
            }
        } else if (i == R.id.ll_content) {
            // The dialog opens on the current selection. Choosing index 3 shows the reason box,
            // and any other index hides it. The typed text is kept, but submit ignores it unless
            // index 3 is chosen.
            StringSelectView.create(this).setSelectedIndex(selectedIndex)
                    .setTitle(getString(R.string.assets_useless_content_tip))
                    .addItems(selectOptions)
                    .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String selectedOptions) {
                            tvContentSelect.setText(selectedOptions);
                            selectedIndex = position;
                            if (selectedIndex == 3){
                                rlReason.setVisibility(View.VISIBLE);
                            }else {
                                rlReason.setVisibility(View.GONE);
                            }
                        }
                    }).setBottomStyle(1)
                    .show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text box can scroll, the parent is told not to intercept touches until
        // ACTION_UP. Returning false lets the text box still handle the event itself.
        if (v.getId() == R.id.ed_content) {
            if (hasScrollableText(contentEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * range is the text layout height minus the visible inner height. For example, a layout of 600
     * in a 400 view with 20 padding top and bottom gives 600 − 360 = 240, and scrollY 0 < 239
     * counts as scrollable. Text shorter than the box gives a negative range, and the method
     * returns false.
     */
    private boolean hasScrollableText(ContainsEmojiEditText et) {
        int scrollY = et.getScrollY();
        int range = et.getLayout().getHeight() - (et.getHeight() - et.getCompoundPaddingTop() - et.getCompoundPaddingBottom());
        if (range == 0) return false;
        return scrollY > 0 || scrollY < range - 1;
    }

    /**
     * Same validation as submitAddForm, except the date is read from the date text view. In modes
     * 2 and 3 that view holds the prefilled date, so the picker is not needed.
     */
    private void submitUpdateForm() {
        content = contentEdit.getText().toString().trim();
        ArrayList<SingleImage> imageList = photoSelector.getSelectedImages();
        selectedDate = tvMaintenanceDate.getText().toString().trim();
        if (selectedDate.equals("")) {
            showToast(getResources().getString(R.string.assets_not_maintenance_data));
            return;
        }else if ("3".equals(updateType)){
            if (selectedIndex == 3){
                content = contentEdit.getText().toString().trim();
                if (content.equals("")){
                    showToast(getResources().getString(R.string.assets_not_maintenance_content));
                    return;
                }
            }else {
                content = tvContentSelect.getText().toString().trim();
                if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(content)||"--".equals(content)){
                    showToast(getResources().getString(R.string.assets_not_maintenance_content));
                    return;
                }
            }
        }else if (content.equals("")) {
            showToast(getResources().getString(R.string.assets_not_maintenance_content));
            return;
        }
        if (imageList.size() == 0) {
            showToast(getResources().getString(R.string.assets_not_maintenance_img));
            return;
        } else {
            attachments.clear();
            for (SingleImage singleImage : imageList) {
                SysAttachmentBase attachment = new SysAttachmentBase();
                attachment.name = singleImage.getName();
                attachment.type = "IMAGE";
                try {
                    File file = new File(singleImage.getPath());
                    attachment.size = FileSizeUtils.formatFileSize(FileSizeUtils.getFileSize(file));
                } catch (Exception e) {
                    attachment.size = getResources().getString(R.string.assets_img_size);
                    e.printStackTrace();
                }
                attachment.url = singleImage.getUploadedPath();
                attachments.add(attachment);
            }
        }

        String str_code = "";
        if (maintenanceBean != null && maintenanceBean.getCodeList() != null) {
            for (int i = 0; i < maintenanceBean.getCodeList().size(); i++) {
                if (maintenanceBean.getCodeList().size() != 1 && maintenanceBean.getCodeList().size() - 1 <= i) {
                    str_code += maintenanceBean.getCodeList().get(i);
                } else {
                    str_code = str_code + maintenanceBean.getCodeList().get(i) + ",";
                }

            }
        }

        String attachmentStr = new Gson().toJson(attachments);
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            Map<String, Object> params = new HashMap<>();
            if ("1".equals(updateType)){
                params.put("maintainDate", selectedDate);
                params.put("content", content);
                params.put("equipId", equipId);
                // relateId from the intent identifies which maintenance record to update.
                params.put("id",relateId);
                params.put("sysAttachmentBaseList", attachmentStr);
            }else if ("2".equals(updateType)){
                params.put("applyReason",content);
                params.put("applyTime",selectedDate);
                params.put("baseEquipId",equipId);
                params.put("attachmentList",attachments);
                params.put("repairId",repairId);
            }else if ("3".equals(updateType)){
                // Re-reads the option label when index 3 is not chosen. By this point content
                // already holds the same label from the validation step.
                if (selectedIndex != 3){
                    rlReason.setVisibility(View.GONE);
                    content = tvContentSelect.getText().toString().trim();
                }
                params.put("applyReason",content);
                params.put("applyTime",selectedDate);
                params.put("baseEquipId",equipId);
                // equipGroupId is sent empty, and only in the mode-3 update.
                params.put("equipGroupId","");
                params.put("attachmentList",attachments);
                params.put("scrapId",scrapId);
            }

            httpRequestTask.setRequestCode(100);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> map, Map<String, String> headers) {
                    try {
                        String result = map.get("success").toString();
                        if (result != null && !"true".equals(result)) {
                            String message = map.get("msg").toString();
                            showToast(message);
                            return;
                        }
                        String message = map.get("msg").toString();
                        CommonUtils.showMessage(MaintenanceFormActivity.this, message);

                        if ("1".equals(updateType)){
                            EventBus.getDefault().post("submitSuccessMainten");
                        }else if ("2".equals(updateType)){
                            EventBus.getDefault().post("submitSuccessRepaire");
                        }else if ("3".equals(updateType)){
                            EventBus.getDefault().post("submitSuccessIdle");
                        }

                        finish();
                    } catch (Exception e) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            // Each mode has its own update endpoint, using the same form-versus-JSON split as
            // create.
            if ("1".equals(updateType)){
                httpRequestTask.execute(AssetsApi.updateMaintainUrl, params);
            }else if ("2".equals(updateType)){
                httpRequestTask.execute(AssetsApi.repairApplyUpdateUrl,null, JsonUtils.toJson(params));
            }else if ("3".equals(updateType)){
                httpRequestTask.execute(AssetsApi.scrapApplyUpdateUrl,null, JsonUtils.toJson(params));
            }

        }
    }
}
