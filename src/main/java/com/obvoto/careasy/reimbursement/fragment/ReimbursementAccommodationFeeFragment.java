/*
 * Runs an accommodation fee entry form inside ReimbursementTakeNoteActivity. The form has check-in
 * and leave dates chosen through two date pickers, a day count derived from them, a city, an
 * amount, an invoice count and notes. Fragment arguments supply an optional existing note that
 * prefills the form, and a finished flag that hides the bottom buttons. Date picks and edits to
 * the amount, invoice count and notes are mirrored into the user_info_car preferences, and
 * PostDataEvent messages on the main thread can fill or clear the form. Both bottom buttons run
 * the same validation and request but differ in which endpoint is chosen and in what happens on
 * success; a RefreshDataEvent is posted on either path.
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
import com.obvoto.careasy.baselib.base.ChooseCityActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for its own layouts and buttons, and onClick dispatches on the view
 * id.
 */
public class ReimbursementAccommodationFeeFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout layoutCheckInDate;
    private TextView tvCheckInDate;
    private RelativeLayout layoutLeftDate;
    private TextView tvLeftDate;
    private ContainsEmojiEditText etDay;
    private RelativeLayout layoutCity;
    private TextView tvStartAddress;
    private ContainsEmojiEditText etMoney;
    private ContainsEmojiEditText etTicketNum;
    private ContainsEmojiEditText etNotes;
    private MiddleButton btnImportRecord;
    private MiddleButton btnSubmit;
    /**
     * Built once in onCreateView. Its range runs from January 1 two years before the current year
     * up to midnight today.
     */
    private CustomDatePicker startDatePicker;
    /**
     * Check-in date as sent to the server. It is set by the start picker, by a PostDataEvent or
     * from the edited note, and emptied by clearFields.
     */
    private String startDate;
    /**
     * Rebuilt whenever the start date changes, because both its lower bound and its day count use
     * the start date captured when it was built.
     */
    private CustomDatePicker endDatePicker;
    private String endDate;
    /**
     * Passed unchanged, together with mapArg, to ReimbursementConsumeListActivity.start after a
     * successful import.
     */
    private List<String> selectedList;
    private String mapArg;
    /**
     * The note being edited, or null for a new entry. When present it prefills the form and its
     * feeNoteId goes into the request.
     */
    private NoteListBean noteBean;
    private ReimbursementTakeNoteActivity activity;
    private Dialog loadingDialog;
    /**
     * Chooses the success path. True clears the form and shows a success dialog; false shows a
     * toast, opens the consume list and finishes the host activity.
     */
    private boolean isSubmitting = false;
    /**
     * When true, the request always goes to addFeeNoteUrl, even for an existing note with an id.
     */
    private boolean forceSubmit = false;

    /**
     * When true, the bottom action bar is hidden.
     */
    private boolean isFinished = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here, skipped when already registered, and unregistered only in onDestroy.
        // Events may arrive after onDestroyView while the view fields still point at old views.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.reimbursement_accommodation_expenses_fragment, container, false);
        // This cast ties the fragment to ReimbursementTakeNoteActivity; any other host throws
        // ClassCastException here.
        activity = (ReimbursementTakeNoteActivity) getActivity();
        // bindViews must run before setListeners so that its prefill setText calls happen before
        // the text watchers exist, which means loading a note does not write it back to
        // preferences.
        bindViews(view);
        setListeners();
        initStartDatePicker();
        return view;
    }

    /**
     * selectedList is cast to Serializable, so callers must pass a serializable List
     * implementation or the cast throws. The four keys must match the ones read in onCreate.
     */
    public static ReimbursementAccommodationFeeFragment newInstance(List<String> selectedList, String mapArg,NoteListBean noteBean, boolean isFinished) {
        ReimbursementAccommodationFeeFragment fragment = new ReimbursementAccommodationFeeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) selectedList);
        bundle.putString("map",mapArg);
        bundle.putSerializable("bean", noteBean);
        bundle.putBoolean("isFinish",isFinished);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before onCreateView, where bindViews uses
        // noteBean and isFinished.
        if (getArguments() != null) {
            selectedList =(List<String>) getArguments().getSerializable("list");
            mapArg = getArguments().getString("map");
            noteBean = (NoteListBean) getArguments().getSerializable("bean");
            isFinished = getArguments().getBoolean("isFinish",false);
        }

    }


    /**
     * A clear request takes precedence over every other field. Otherwise only non-empty values
     * overwrite the form, so an event that carries only a money value leaves the dates untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PostDataEvent bean) {
        if (bean != null) {
            if (bean.isClear()){
                clearFields();
                return;
            }
            if (!JsonUtils.isEmpty(bean.getStartData())){
                startDate = bean.getStartData();
                tvCheckInDate.setText(startDate);
                // Rebuilding the end picker moves its lower bound to the new start date.
                initEndDatePicker();
            }
            if (!JsonUtils.isEmpty(bean.getEndData())){
                endDate = bean.getEndData();
                tvLeftDate.setText(endDate);
            }
            if (!JsonUtils.isEmpty(bean.getMoney())){
                // Calling setText on the amount, invoice count or notes fires that field's
                // watcher, which saves the whole form to preferences.
                etMoney.setText(bean.getMoney());
            }
            if (!JsonUtils.isEmpty(bean.getBillsNum())){
                etTicketNum.setText( bean.getBillsNum());
            }
            if (!JsonUtils.isEmpty(bean.getNotes())){
                etNotes.setText(bean.getNotes());
            }

        }
    }

    private void setListeners() {
        layoutCheckInDate.setOnClickListener(this);
        layoutLeftDate.setOnClickListener(this);
        layoutCity.setOnClickListener(this);
        btnImportRecord.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etMoney.setFilters(EditTextLimits.decimalInputFilter(etMoney,6,2));
        etTicketNum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(etTicketNum,999,1));
        CommonUtils.setDecimalLimit(getActivity(),2,new EditText[]{etMoney});

        // Each of these watchers saves the whole form, not just its own field, after every change.
        // This includes changes made by setText in onReceiveEvent and clearFields.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormToPrefs();
            }
        });
        etTicketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormToPrefs();
            }
        });
        etNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormToPrefs();
            }
        });
    }

    private void initStartDatePicker() {
        String nowDate = DateUtils.getCurrentDate();

        // Picker bounds are date strings with an " 00:00" time appended, so the upper bound is
        // midnight of the current date.
        String now = new StringBuffer(nowDate).append(" 00:00").toString();
        // With a current year of Y, the lower bound becomes January 1 of Y-2 at 00:00.
        int mYear = Integer.valueOf(DateUtils.getCurrentYear())-2;
        String beginTime =new StringBuffer(String.valueOf(mYear)).append("-01").append("-01").append(" 00:00").toString();
        startDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // Only the first 10 characters, the date part, are stored and shown, while the day
                // count below still parses the full picked string.
                startDate = time.substring(0,10);
                tvCheckInDate.setText(startDate);
                // The day count is recomputed only when an end date already exists. It is measured
                // from the picked start to midnight of that end date.
                if (!JsonUtils.isBlank(endDate)){
                    int day = (int) DateUtils.daysBetween(DateUtils.parseDateTime(time),DateUtils.parseDateTime(new StringBuffer(endDate).append(" 00:00").toString()));
                    etDay.setText(""+day);
                }
                saveFormToPrefs();
                // Rebuilding the end picker after each pick makes it begin at the new start date.
                initEndDatePicker();

            }
        },beginTime,now,getResources().getString(R.string.choose_time),false,false);
        startDatePicker.setShowTime(false);
        startDatePicker.setLoop(true);
    }

    /**
     * Writes both dates and the three text fields into the user_info_car preferences, the same
     * file submitData reads applyUserId and organid from. The city and the day count are not
     * saved.
     */
    private void saveFormToPrefs(){
        Map<String ,String > map = new HashMap<>();
        map.put("selectstartTime",startDate);
        map.put("selectEndTime",endDate);
        map.put("ed_money",etMoney.getText().toString().trim());
        map.put("ed_ticket_num",etTicketNum.getText().toString().trim());
        map.put("ed_notes",etNotes.getText().toString().trim());
        CommonUtils.saveToPreferences(getActivity(),map,"user_info_car");
    }

    private void initEndDatePicker() {
        String nowDate = DateUtils.getCurrentDate();
        String now = new StringBuffer(nowDate).append(" 00:00").toString();
        // beginTime is fixed when the picker is built, so this picker's day count always measures
        // from the start date that was current at that moment.
        String beginTime =new StringBuffer(startDate).append(" 00:00").toString();
        endDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                endDate = time.substring(0,10);
                tvLeftDate.setText(endDate);
                // The count runs from the captured start at midnight to the picked end time.
                int day = (int) DateUtils.daysBetween(DateUtils.parseDateTime(beginTime),DateUtils.parseDateTime(time));
                etDay.setText(""+day);
                saveFormToPrefs();
            }
        },beginTime,now,getResources().getString(R.string.choose_time),false,false);
        endDatePicker.setShowTime(false);
        endDatePicker.setLoop(true);
    }

    private void bindViews(View view) {
        layoutCheckInDate = (RelativeLayout) view.findViewById(R.id.rl_check_in_data);
        tvCheckInDate = (TextView) view.findViewById(R.id.tv_select_check_in_date);
        layoutLeftDate = (RelativeLayout) view.findViewById(R.id.rl_left_data);
        tvLeftDate = (TextView) view.findViewById(R.id.tv_select_left_date);
        etDay = (ContainsEmojiEditText) view.findViewById(R.id.ed_day);
        layoutCity = (RelativeLayout) view.findViewById(R.id.rl_city);
        tvStartAddress = (TextView) view.findViewById(R.id.tv_start_address);
        etMoney = (ContainsEmojiEditText) view.findViewById(R.id.ed_money);
        etTicketNum = (ContainsEmojiEditText) view.findViewById(R.id.ed_ticket_num);
        etNotes = (ContainsEmojiEditText) view.findViewById(R.id.ed_notes);
        btnImportRecord = (MiddleButton) view.findViewById(R.id.import_record);
        btnImportRecord.setSituation(4);
        btnSubmit = (MiddleButton) view.findViewById(R.id.submit);

        if (null != noteBean){
            // The displayed dates go through DateUtils.formatDate, while startDate and endDate
            // keep the raw note values that are sent back in the request.
            tvCheckInDate.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(noteBean.getApplyDate())));
            tvLeftDate.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(noteBean.getEndTime())));
            startDate = noteBean.getApplyDate();
            endDate = noteBean.getEndTime();
            tvStartAddress.setText(StringDisplayUtil.nullToEmpty(noteBean.getStartAddress()));
            etMoney.setText(StringDisplayUtil.nullToEmpty(noteBean.getFee()));
            etTicketNum.setText(StringDisplayUtil.nullToEmpty(noteBean.getInvoiceNum()));
            etNotes.setText(StringDisplayUtil.nullToEmpty(noteBean.getRemark()));
            etDay.setText(StringDisplayUtil.nullToEmpty(noteBean.getDay()));
            etTicketNum.setText(StringDisplayUtil.nullToEmpty(noteBean.getInvoiceNum()));
        }

        LinearLayout bottomActionLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_action);
        if (isFinished) {
            bottomActionLayout.setVisibility(View.GONE);
        } else {
            bottomActionLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_check_in_data) {
            // The picker opens on today when there is no start date, and on the current start date
            // otherwise.
            if (JsonUtils.isBlank(startDate)){
                String nowDate = DateUtils.getCurrentDate();
                String now = new StringBuffer(nowDate).append(" 00:00").toString();
                startDatePicker.show(now);
            }else {
                String beginTime =new StringBuffer(startDate).append(" 00:00").toString();
                startDatePicker.show(beginTime);
            }
            // Opening the start picker blanks the shown dates, the end date and the day count
            // because the end range depends on the start. startDate itself is kept until a new
            // date is picked.
            tvCheckInDate.setText("");
            tvLeftDate.setText("");
            endDate = "";
            etDay.setText("");
        } else if (vId == R.id.rl_left_data) {

            // The end picker needs a start date to use as its lower bound.
            if (JsonUtils.isEmpty(startDate)){
                showToast(getResources().getString(R.string.reimbursement_select_start_time_first));
                return;
            }

            // The picker can be null here when the start date came from the edited note and none
            // has been picked yet, because only start picks and start events build it.
            if (endDatePicker == null){
                initEndDatePicker();
            }
            // With no end date yet, the picker opens at the start date.
            if (JsonUtils.isBlank(endDate)){
                String beginTime =new StringBuffer(startDate).append(" 00:00").toString();
                endDatePicker.show(beginTime);

            }else {
                String d = new StringBuffer(endDate).append(" 00:00").toString();
                endDatePicker.show(d);
            }
        } else if (vId == R.id.rl_city) {
            chooseArea(6);
        } else if (vId == R.id.import_record) {
            // Import record updates or adds depending on the note id, then moves on to the consume
            // list on success.
            isSubmitting = false;
            forceSubmit = false;
            validateAndSubmit();
        } else if (vId == R.id.submit) {
            // Submit always adds, then clears the form so another entry can be made.
            isSubmitting = true;
            forceSubmit = true;
            validateAndSubmit();
        }
    }

    /**
     * Resets every form field and both dates. startDate and endDate are emptied first, so the
     * watchers fired by the later setText calls save empty dates to preferences.
     */
    private void clearFields() {
        tvCheckInDate.setText("");
        startDate = "";
        tvLeftDate.setText("");
        endDate = "";
        etDay.setText("");
        etTicketNum.setText("");
        etMoney.setText("");
        tvStartAddress.setText("");
        etNotes.setText("");
    }

    /**
     * Checks start date, end date, amount and invoice count in that order and stops at the first
     * empty one with its own toast. City, day count and notes are optional.
     */
    private void validateAndSubmit() {
        String money = etMoney.getText().toString().trim();
        String ticketNum = etTicketNum.getText().toString().trim();
        if (JsonUtils.isEmpty(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_check_in_data));
            return;
        }
        if (JsonUtils.isEmpty(endDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_left_data));
            return;
        }
        if (JsonUtils.isEmpty(money)) {
            showToast(getResources().getString(R.string.reimbursement_input_moeny));
            return;
        }
        if (JsonUtils.isEmpty(ticketNum)) {
            showToast(getResources().getString(R.string.reimbursement_input_bill_num));
            return;
        }

        submitData(money, ticketNum);
    }

    private void submitData(final String money, String ticketNum) {

        // The user and organization ids come from the same preferences file the form is saved
        // into; a missing key gives an empty string.
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String userId = sp.getString("applyUserId", "");
        String organId = sp.getString("organid", "");
        final Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);

        if (null != noteBean){
            //修改
            params.put("feeNoteId", noteBean.getFeeNoteId());
        }

        params.put("applyDate", startDate);
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        // The day count is sent as it appears in etDay, whether the pickers computed it or the
        // note supplied it.
        params.put("day", etDay.getText().toString().trim());
        params.put("fee", money);
        params.put("feeNoteType", "ACCOMMODATION_FEE");
        params.put("organId", organId);
        params.put("userId", userId);
        params.put("feeName",getResources().getString(R.string.reimbursement_accommodation_fee) );
        params.put("confirmReimbursement","NO");
        params.put("startAddress",tvStartAddress.getText().toString().trim());
        // The chosen city fills both startAddress and city.
        params.put("city",tvStartAddress.getText().toString().trim());
        params.put("remark", etNotes.getText().toString().trim());
        //invoiceNum为发票份数
        params.put("invoiceNum", ticketNum);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                // If the result or message key is missing, toString throws inside this try, and
                // the catch ends in the data-exception toast.
                try {
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    if ("success".equals(resultCode)) {
                        // Import path: toast, then open the consume list with the original
                        // arguments and close the host activity.
                        if (!isSubmitting){
                            showToast(message);
                            ReimbursementConsumeListActivity.start(activity,selectedList,mapArg);
                            activity.finish();
                        }else {
                            clearFields();
                            loadingDialog = CommonUtils.showSuccessMsgDialog(getActivity(), true, StringDisplayUtil.nullToEmpty(message), true);
                        }
                        // Other listeners are told to reload after either success path.
                        EventBus.getDefault().post(new RefreshDataEvent());

                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml","e--->"+e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });

        // Endpoint choice: forceSubmit always adds. Otherwise a note with a non-empty feeNoteId is
        // updated, and every other case is added.
        if (forceSubmit){
            requestTask.execute(ApiUrls.addFeeNoteUrl, params);
        }else {
            if (null != noteBean){
                // 有 Id 走修改
                if (!JsonUtils.isEmpty(noteBean.getFeeNoteId())){
                    requestTask.execute(ApiUrls.updateFeeNoteUrl, params);
                }else {
                    requestTask.execute(ApiUrls.addFeeNoteUrl, params);
                }
            }else {
                requestTask.execute(ApiUrls.addFeeNoteUrl, params);
            }
        }


    }

    /**
     * The request code passed here must match the 6 checked in onActivityResult.
     */
    private void chooseArea(int code) {
        startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent for request code 6 sets the address
        // from its data extra.
        if (requestCode == 6 && data != null) {
            String address = data.getStringExtra("data");
            // The address is not part of the form saved to preferences.
            tvStartAddress.setText(address);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only here, pairing with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        // Dismisses a success dialog that is still showing when the fragment is destroyed.
        if (null != loadingDialog){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
