/*
 * Shows a travel-allowance expense form with check-in and leave dates, a day count, a count field,
 * a city, an amount and remarks, and sends it as a fee note. Arguments from newInstance are read
 * in onCreate. onCreateView then registers for EventBus, binds the views, fills them from an
 * existing note and builds the start-date picker. Picking a start date rebuilds the end picker
 * from that date up to today, and both pickers write the inclusive day count. Edits to amount and
 * remarks, and date picks, save a snapshot to the "user_info_car" preferences, and a PostDataEvent
 * can refill or clear the form. submit validates the form, then submitData posts it to the add or
 * update URL and reacts to the reply.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.activity.ReimbursementConsumeListActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTakeNoteActivity;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.bean.PostDataEvent;
import com.obvoto.careasy.reimbursement.bean.RefreshDataEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desic : 出差补助
 */

public class ReimbursementTravelAllowanceFragment extends BaseFragment implements View.OnClickListener {

    //入住时间
    private RelativeLayout checkInLayout;
    private TextView checkInDateText;

    //离开时间
    private RelativeLayout leftDataLayout;
    private TextView leftDateText;
    private ContainsEmojiEditText dayEdit;
    private ContainsEmojiEditText ticketNumEdit;


    private RelativeLayout cityLayout;
    private ContainsEmojiEditText startAddressEdit;

    //金额
    private ContainsEmojiEditText moneyEdit;

    //备注
    private ContainsEmojiEditText notesEdit;

    private MiddleButton importButton;
    private MiddleButton submitButton;

    private CustomDatePicker startPicker;
    /**
     * Date part only ("yyyy-MM-dd", the first 10 characters of a picker result), or the note's
     * apply date as the note gives it; empty or null while unset.
     */
    private String startDate;

    private CustomDatePicker endPicker;
    /**
     * Same form as startDate; emptied whenever the check-in row is tapped or the form is cleared.
     */
    private String endDate;

    private String mapName;
    private NoteListBean note;

    /**
     * The host must be a ReimbursementTakeNoteActivity or the cast in onCreateView throws; it is
     * finished after a successful import-button save.
     */
    private ReimbursementTakeNoteActivity activity;
    /**
     * Success dialog from the submit-button path, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    //是否再次提交
    private boolean submitting = false;
    /**
     * Only passed on to ReimbursementConsumeListActivity.start after a successful import-button
     * save.
     */
    private List<String> list = new ArrayList<>();

    //判断是否点击了提交按钮
    private boolean isSubmit = false;
    /**
     * When true, findViews hides the bottom action bar, so neither button can be pressed.
     */
    private boolean isFinish = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for one fragment instance when its view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.reimbursement_travel_allowance_fragment, container, false);
        activity = (ReimbursementTakeNoteActivity) getActivity();
        findViews(view);
        setListeners();
        // Only the start picker is built here; the end picker needs a start date for its lower
        // bound, so it is built later.
        initStartPicker();
        return view;

    }


    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList; any other List makes the cast throw.
     */
    public static ReimbursementTravelAllowanceFragment newInstance(List<String> list, String mapName, NoteListBean bean, boolean isFisishActivity) {
        ReimbursementTravelAllowanceFragment fragment = new ReimbursementTravelAllowanceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("map", mapName);
        bundle.putSerializable("bean", bean);
        bundle.putBoolean("isFinish", isFisishActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so note and isFinish are already set when
            // findViews reads them.
            list = (List<String>) getArguments().getSerializable("list");
            mapName = getArguments().getString("map");
            note = (NoteListBean) getArguments().getSerializable("bean");
            isFinish = getArguments().getBoolean("isFinish", false);
        }
    }

    /**
     * Delivered on the main thread because it writes to views. Blank event fields leave the
     * current values alone. A new start date rebuilds the end picker so its range starts there,
     * but the day count is not recomputed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PostDataEvent event) {
        if (event != null) {
            if (event.isClear()) {
                clearForm();
            } else {
                if (!JsonUtils.isEmpty(event.getStartData())) {
                    startDate = event.getStartData();
                    checkInDateText.setText(startDate);
                    initEndPicker();
                }

                if (!JsonUtils.isEmpty(event.getEndData())) {
                    endDate = event.getEndData();
                    leftDateText.setText(endDate);
                }


                if (!JsonUtils.isEmpty(event.getMoney())) {
                    moneyEdit.setText(event.getMoney());
                }

                if (!JsonUtils.isEmpty(event.getNotes())) {
                    notesEdit.setText(event.getNotes());
                }
            }
        }
    }

    private void setListeners() {
        checkInLayout.setOnClickListener(this);
        leftDataLayout.setOnClickListener(this);
        importButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both fields get a decimal input filter and a two-decimal limit from the shared helpers.
        moneyEdit.setFilters(EditTextLimits.decimalInputFilter(moneyEdit, 6, 2));
        ticketNumEdit.setFilters(EditTextLimits.decimalInputFilter(moneyEdit, 6, 2));

        CommonUtils.setDecimalLimit(getActivity(), 2, new EditText[]{moneyEdit});
        CommonUtils.setDecimalLimit(getActivity(), 2, new EditText[]{ticketNumEdit});

        //监听输入金额
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change rewrites the whole snapshot, including the current dates.
                cacheFormData();
            }
        });
        //监听输入备注
        notesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cacheFormData();
            }
        });
    }

    /**
     * Overwrites the snapshot keys in the shared "user_info_car" file, which submitData also reads
     * for the user and organisation ids. The dates may be null or empty, and the ticket-number key
     * is always written as an empty string.
     */
    private void cacheFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("selectstartTime", startDate);
        map.put("selectEndTime", endDate);
        map.put("ed_money", moneyEdit.getText().toString().trim());
        map.put("ed_ticket_num", "");
        map.put("ed_notes", notesEdit.getText().toString().trim());

        CommonUtils.saveToPreferences(getActivity(), map, "user_info_car");
    }

    //初始化开始时间
    private void initStartPicker() {
        // The range runs from January 1 two years before the current year up to today. If getYear
        // returns Y, the first day offered is Y-2, January 1, at 00:00.
        String today = DateUtils.getToday();
        String todayEnd = new StringBuffer().append(today).append(" 00:00").toString();
        int year = Integer.valueOf(DateUtils.getYear()).intValue() - 2;
        String yearStart = new StringBuffer().append(year).append("-01").append("-01").append(" 00:00").toString();
        startPicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String date) {
                // The picker returns the date with a time part, so only the first 10 characters
                // are kept.
                startDate = date.substring(0, 10);
                checkInDateText.setText(startDate);
                if (!JsonUtils.isNullOrEmpty(endDate)) {
                    // The day count is inclusive: a stay from the 3rd to the 5th gives daysBetween
                    // 2, and the field shows 3. This runs only when an end date is present at
                    // selection time, since tapping the check-in row empties endDate before the
                    // picker opens.
                    int betweenDays = (int) DateUtils.daysBetween(DateUtils.parseDate(date), DateUtils.parseDate(new StringBuffer().append(endDate).append(" 00:00").toString()));
                    dayEdit.setText(betweenDays + 1 + "");
                }
                cacheFormData();
                // The end picker is rebuilt so its lower bound follows the newly chosen start
                // date.
                initEndPicker();
            }
        }, yearStart, todayEnd, getResources().getString(R.string.choose_time), false, false);

        startPicker.setShowTime(false);
        startPicker.setLoop(true);
    }

    //结束时间
    private void initEndPicker() {
        String today = DateUtils.getToday();
        String todayEnd = new StringBuffer().append(today).append(" 00:00").toString();
        // Captured once when the picker is built; the end callback always measures from this
        // value, which is why every change of start date has to rebuild the picker.
        final String startDay = new StringBuffer(startDate).append(" 00:00").toString();
        endPicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String date) {
                endDate = date.substring(0, 10);
                leftDateText.setText(endDate);
                // Same inclusive count as the start picker, from the start date (at 00:00) to the
                // picked date.
                int betweenDays = (int) DateUtils.daysBetween(DateUtils.parseDate(startDay), DateUtils.parseDate(date));
                dayEdit.setText(betweenDays + 1 + "");
                cacheFormData();

            }
        }, startDay, todayEnd, getResources().getString(R.string.choose_time), false, false);

        endPicker.setShowTime(false);
        endPicker.setLoop(true);
    }

    private void findViews(View view) {

        checkInLayout = (RelativeLayout) view.findViewById(R.id.rl_check_in_data);
        checkInDateText = (TextView) view.findViewById(R.id.tv_select_check_in_date);

        leftDataLayout = (RelativeLayout) view.findViewById(R.id.rl_left_data);
        leftDateText = (TextView) view.findViewById(R.id.tv_select_left_date);
        //天数
        dayEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_day);
        //张(单据数量)
        ticketNumEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_ticket_num);

        cityLayout = (RelativeLayout) view.findViewById(R.id.rl_city);

        startAddressEdit = (ContainsEmojiEditText) view.findViewById(R.id.tv_start_address);

        moneyEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_money);

        notesEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_notes);

        importButton = (MiddleButton) view.findViewById(R.id.import_record);
        importButton.setSituation(4);

        submitButton = (MiddleButton) view.findViewById(R.id.submit);

        // When editing, the labels show formatted dates, but startDate and endDate keep the note's
        // raw values, and those raw values are what submitData sends.
        if (note != null) {
            checkInDateText.setText(DateUtils.formatDate(StringDisplayUtil.toDisplay(note.getApplyDate())));
            leftDateText.setText(DateUtils.formatDate(StringDisplayUtil.toDisplay(note.getEndTime())));

            startDate = note.getApplyDate();
            endDate = note.getEndTime();
            startAddressEdit.setText(StringDisplayUtil.toDisplay(note.getStartAddress()));
            moneyEdit.setText(StringDisplayUtil.toDisplay(note.getFee()));
            ticketNumEdit.setText(StringDisplayUtil.toDisplay(note.getInvoiceNum()));
            notesEdit.setText(StringDisplayUtil.toDisplay(note.getRemark()));
            dayEdit.setText(StringDisplayUtil.toDisplay(note.getDay()));
            // The count field is written a second time here, so it ends up showing the note's day
            // fee rather than its invoice number; submitData sends that field back as dayFee.
            ticketNumEdit.setText(StringDisplayUtil.toDisplay(note.getDayFee()));
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_action);

        // Hides the bottom actions when the caller passed isFinish true.
        if (isFinish) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The picker opens on the current start date, or today when none is set. The label, end
        // date and day count are cleared as soon as the row is tapped, not on selection, while
        // startDate keeps its old value until a date is picked.
        if (id == R.id.rl_check_in_data) {
            //入住时间
            if (JsonUtils.isNullOrEmpty(startDate)) {
                String today = DateUtils.getToday();
                String todayEnd = new StringBuffer().append(today).append(" 00:00").toString();
                startPicker.show(todayEnd);
            } else {
                String startDay = new StringBuffer(startDate).append(" 00:00").toString();
                startPicker.show(startDay);
            }
            checkInDateText.setText("");
            endDate = "";
            dayEdit.setText("");


        } else if (id == R.id.rl_left_data) {
            // The end picker needs a start date, so the row asks for one first. A loaded note has a
            // start date but no picker yet, so the picker is built here when missing.
            if (JsonUtils.isEmpty(startDate)) {
                showToast(getResources().getString(R.string.reimbursement_select_start_time_first));
                return;
            }
            if (endPicker == null) {
                initEndPicker();
            }
            // With no end date yet, the picker opens on the start date, its earliest allowed day.
            if (JsonUtils.isNullOrEmpty(endDate)) {
                String startDay = new StringBuffer(startDate).append(" 00:00").toString();
                endPicker.show(startDay);
            } else {
                String endDay = new StringBuffer(endDate).append(" 00:00").toString();
                endPicker.show(endDay);
            }

        } else if (id == R.id.rl_city) {
            //出差地点(目前无逻辑)

        } else if (id == R.id.import_record) {
            // Import path: a success opens the consume list, and a note with an id is updated
            // instead of added.
            submitting = false;
            isSubmit = false;
            submit();

        } else if (id == R.id.submit) {
            // Submit path: the add URL is always used, and a success clears the form so another
            // entry can follow.
            submitting = true;
            isSubmit = true;
            submit();
        }
    }

    /**
     * Dates are emptied before the text fields, so the watcher on moneyEdit or notesEdit that
     * fires during clearing caches a snapshot that already has empty dates.
     */
    private void clearForm() {
        checkInDateText.setText("");
        startDate = "";

        leftDateText.setText("");
        endDate = "";

        dayEdit.setText("");
        ticketNumEdit.setText("");
        moneyEdit.setText("");
        startAddressEdit.setText("");
        notesEdit.setText("");

    }


    /**
     * Checks run in a fixed order: check-in date, leave date, amount, city. The first missing
     * value shows its toast and no request is sent.
     */
    private void submit() {
        String moneyStr = moneyEdit.getText().toString().trim();
        String startAddressStr = startAddressEdit.getText().toString().trim();

        if (JsonUtils.isEmpty(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_check_in_data));

        } else if (JsonUtils.isEmpty(endDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_left_data));

        } else if (JsonUtils.isEmpty(moneyStr)) {
            showToast(getResources().getString(R.string.reimbursement_input_moeny));

        } else if (JsonUtils.isEmpty(startAddressStr)) {
            showToast(getResources().getString(R.string.reimbursement_input_business_city));
        } else {
            submitData(moneyStr, startAddressStr);
        }

    }

    private void submitData(String moneyStr, String city) {
        // Ids absent from preferences are sent as empty strings.
        SharedPreferences userSp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String userId = userSp.getString("applyUserId", "");
        String organId = userSp.getString("organid", "");


        Map<String, String> map = new HashMap<>();
        // A new task is built on every submit.
        final HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);


        // feeNoteId is added only when editing an existing note; otherwise the key is left out of
        // the request.
        if (note != null) {
            map.put("feeNoteId", note.getFeeNoteId());
        }

        // applyDate and startTime both carry the check-in date.
        map.put("applyDate", startDate);
        map.put("startTime", startDate);
        map.put("endTime", endDate);
        map.put("day", dayEdit.getText().toString().trim());
        // dayFee is read from ticketNumEdit, the field findViews fills with the note's day fee.
        map.put("dayFee", ticketNumEdit.getText().toString().trim());
        map.put("fee", moneyStr);
        map.put("feeNoteType", "TRAVELLING_ALLOWANCE_FEE");
        map.put("organId", organId);
        map.put("userId", userId);
        map.put("feeName", getResources().getString(R.string.reimbursement_travel_allowance));
        map.put("confirmReimbursement", "NO");
        // startAddress and city both carry the trimmed address field text.
        map.put("startAddress", city);
        map.put("city", startAddressEdit.getText().toString().trim());
        map.put("remark", notesEdit.getText().toString().trim());

        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> resultMsg) {
                // A reply without "result" or "message" throws on toString; the catch logs it and
                // shows the data-exception toast instead of crashing.
                try {
                    String apply = result.get("result").toString();
                    String message = result.get("message").toString();
                    if (apply.equals("success")) {
                        // Which success branch runs depends on which button set submitting.
                        if (!submitting) {
                            showToast(message);
                            ReimbursementConsumeListActivity.start(activity, list, mapName);
                            activity.finish();
                        } else {
                            clearForm();
                            dialog = CommonUtils.showSuccessMsgDialog(getActivity(), true, StringDisplayUtil.toDisplay(message), true);
                        }
                        // Posted on both success branches so that listening screens can reload
                        // their data.
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        // A non-success result shows only the server message and keeps the form as
                        // it is.
                        showToast(message);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml","e--->"+e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        //如果用户点击提交数据
        if (isSubmit) {
            //添加
            task.execute(ApiUrls.addFeeNoteUrl, map);
        } else {
            //如果是修改
            if (note != null) {
                // Update is used only on the import path for a note with a non-empty id; the
                // import path with no note, or with an empty id, adds a new note, as does the
                // submit button.
                if (!JsonUtils.isEmpty(note.getFeeNoteId())) {
                    //修改
                    task.execute(ApiUrls.updateFeeNoteUrl, map);
                } else {
                    task.execute(ApiUrls.addFeeNoteUrl, map);
                }
            } else {
                //添加
                task.execute(ApiUrls.addFeeNoteUrl, map);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 6 and non-null data fills the address field with its "data"
        // extra.
        if (requestCode == 6 && data != null) {
            //出差地点
            String city = data.getStringExtra("data");
            startAddressEdit.setText(city);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Any success dialog still open is dismissed
        // here so it does not outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
