/*
 * Shows and sends a travel-expense form (a date, start and end places, an amount, a bill count and
 * notes), prefilled either from a note passed in the arguments or by PostDataEvent messages. Each
 * edit to the date, amount, bill count or notes is copied into the user_info_car preferences, the
 * same store that supplies the user and organisation ids for the request. The two bottom buttons
 * share one validation and request path and differ only in two flags set just before it. Save
 * updates an existing note or adds one, then returns to the list screen. Submit always calls the
 * add endpoint, then clears the form behind a success dialog.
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
import com.obvoto.careasy.reimbursement.R;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报销 差旅费
 */

public class ReimbursementTraveleExpensesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Selected date as shown in the picker callback or event, or the raw apply date of an edited
     * note; empty means no date chosen, which blocks both buttons in checkAndRequest.
     */
    private String startDate = "";
    private TextView startAddressText, endAddressText;
    private RelativeLayout startAddressLayout, endAddressLayout;
    private RelativeLayout chooseDateLayout;
    private ContainsEmojiEditText moneyEdit;
    private ContainsEmojiEditText ticketNumEdit;
    private ContainsEmojiEditText notesEdit;

    private CustomDatePicker datePicker;
    private TextView selectDateText;

    /**
     * Host activity cast in onCreateView, so this fragment must be attached to a
     * ReimbursementTakeNoteActivity or the cast throws; it is later started from and finished
     * after a successful save.
     */
    private ReimbursementTakeNoteActivity takeNoteActivity;
    private MiddleButton importRecordButton;
    private MiddleButton submitButton;
    /**
     * Set together with isSubmitRequest on each button click; this one chooses what the success
     * callback does, while isSubmitRequest chooses which endpoint is called.
     */
    private boolean submitClicked = false;
    /**
     * Kept so onDestroy can dismiss a success dialog that is still showing when the fragment goes
     * away.
     */
    private Dialog resultDialog;
    //进入下个页面需要带进去的数据
    private List<String> itemList = new ArrayList<>();
    private String mapKey;
    //新建fragment是传过来的数据
    private NoteListBean noteBean;
    /**
     * True only for the submit button; when true the add endpoint is used even for an existing
     * note.
     */
    private boolean isSubmitRequest = false;
    /**
     * True when the note is already final; bindViews then hides the whole bottom action bar, so
     * neither button can be pressed.
     */
    private boolean isFinished = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views built here are used by bindViews, setupListeners and initDatePicker, which
        // must run in that order: listeners are attached only after the prefill, so prefilling an
        // edited note does not trigger saveFormData.
        View rootView = inflater.inflate(R.layout.reimbursement_travel_expenses_fragment, container, false);
        takeNoteActivity = (ReimbursementTakeNoteActivity) getActivity();
        //初始化ui
        bindViews(rootView);
        setupListeners();
        initDatePicker();
        return rootView;
    }

    /**
     * The argument keys written here must match the ones onCreate reads back; the list is cast to
     * Serializable, so it must be a serializable list implementation.
     */
    public static ReimbursementTraveleExpensesFragment newInstance(List<String> list, String map, NoteListBean noteListBean, boolean isFinish) {
        ReimbursementTraveleExpensesFragment fragment = new ReimbursementTraveleExpensesFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putString("map", map);
        args.putSerializable("bean", noteListBean);
        args.putBoolean("isFinish", isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so noteBean and isFinished are already set when
        // bindViews uses them; with no arguments, itemList stays an empty list and noteBean stays
        // null.
        if (getArguments() != null) {
            itemList = (List<String>) getArguments().getSerializable("list");
            mapKey = getArguments().getString("map");
            noteBean = (NoteListBean) getArguments().getSerializable("bean");
            isFinished = getArguments().getBoolean("isFinish", false);
        }
    }

    /**
     * Runs on the main thread because it writes straight into views; a clear event empties
     * everything and skips the field updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PostDataEvent event) {
        if (event != null) {
            if (event.isClear()) {
                clearForm();
                return;
            }
            // Only non-empty fields overwrite the form, so an event carrying just an amount leaves
            // the date, bill count and notes as they were; addresses are never changed here.
            if (!JsonUtils.isEmpty(event.getStartData())) {
                startDate = event.getStartData();
                // Unlike bindViews, the event date is shown as received, without
                // DateUtils.formatDate.
                selectDateText.setText(startDate);
            }
            if (!JsonUtils.isEmpty(event.getMoney())) {
                // Because the text watchers are already attached, each setText here also calls
                // saveFormData.
                moneyEdit.setText(event.getMoney());
            }
            if (!JsonUtils.isEmpty(event.getBillsNum())) {
                ticketNumEdit.setText(event.getBillsNum());
            }
            if (!JsonUtils.isEmpty(event.getNotes())) {
                notesEdit.setText(event.getNotes());
            }
        }
    }

    private void setupListeners() {
        chooseDateLayout.setOnClickListener(this);
        startAddressLayout.setOnClickListener(this);
        endAddressLayout.setOnClickListener(this);
        importRecordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        moneyEdit.setFilters(EditTextLimits.decimalInputFilter(moneyEdit, 6, 2));
        ticketNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(ticketNumEdit, 999, 1));
        CommonUtils.setDecimalLimit(getActivity(), 2, new EditText[]{ moneyEdit});
        // The three watchers below all call saveFormData after any change. Typing one character
        // therefore rewrites all four stored values, including the current date.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormData();
            }
        });
        ticketNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormData();
            }
        });
        notesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveFormData();
            }
        });
    }

    private void bindViews(View rootView) {
        chooseDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_data);
        selectDateText = (TextView) rootView.findViewById(R.id.tv_select_date);
        startAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_start_address);
        startAddressText = (TextView) rootView.findViewById(R.id.tv_start_address);
        endAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_end_address);
        endAddressText = (TextView) rootView.findViewById(R.id.tv_end_address);
        moneyEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_money);
        ticketNumEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_ticket_num);
        notesEdit = (ContainsEmojiEditText) rootView.findViewById(R.id.ed_notes);
        importRecordButton = (MiddleButton) rootView.findViewById(R.id.import_record);
        // The situation value is passed straight to MiddleButton, whose meaning is defined there.
        importRecordButton.setSituation(4);
        submitButton = (MiddleButton) rootView.findViewById(R.id.submit);
        //从编辑进来时存在的笔记本
        if (null != noteBean) {
            // Shown text is the formatted apply date, but startDate keeps the unformatted value,
            // which is what the request sends and what the picker is reopened with.
            selectDateText.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(noteBean.getApplyDate())));
            startDate = noteBean.getApplyDate();
            startAddressText.setText(StringDisplayUtil.nullToEmpty(noteBean.getStartAddress()));
            endAddressText.setText(StringDisplayUtil.nullToEmpty(noteBean.getEndAddress()));
            moneyEdit.setText(StringDisplayUtil.nullToEmpty(noteBean.getFee()));
            ticketNumEdit.setText(StringDisplayUtil.nullToEmpty(noteBean.getInvoiceNum()));
            notesEdit.setText(StringDisplayUtil.nullToEmpty(noteBean.getRemark()));
        }
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_action);
        //已定稿不显示保存
        if (isFinished) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化日期选择控件
     */
    private void initDatePicker() {
        String now = DateUtils.getCurrentDate();
        // Picker bounds are built as date strings with a midnight time, so the latest selectable
        // moment is today at 00:00.
        String nowDateTime = new StringBuffer(now).append(" 00:00").toString();
        // Earliest selectable date is the first of January two years before the current year. For
        // example, if the current year is N, the range runs from the start of year N minus 2 up to
        // today.
        int chooseYear = Integer.valueOf(DateUtils.getCurrentYear()).intValue() - 2;
        String chooseDateTime = new StringBuffer(String.valueOf(chooseYear)).append("-01").append("-01").append(" 00:00").toString();
        datePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // Keeps only the first ten characters of the picker string, dropping the time
                // part, since setShowTime(false) below means only a date is picked.
                startDate = time.substring(0, 10);
                selectDateText.setText(startDate);
                //保存信息
                saveFormData();
            }
        }, chooseDateTime, nowDateTime, getResources().getString(R.string.choose_time), false, false);
        datePicker.setShowTime(false);
        datePicker.setLoop(true);
    }

    /**
     * 将内容保存到本地
     */
    private void saveFormData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("selectstartTime", startDate);
        map.put("ed_money", moneyEdit.getText().toString().trim());
        map.put("ed_ticket_num", ticketNumEdit.getText().toString().trim());
        map.put("ed_notes", notesEdit.getText().toString().trim());
        CommonUtils.saveToPreferences(getActivity(), map, "user_info_car");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_choice_data) {
            //点击 选择开始 日期
            if (JsonUtils.isNullOrEmpty(startDate)) {
                String now = DateUtils.getCurrentDate();
                String nowDateTime = new StringBuffer(now).append(" 00:00").toString();
                datePicker.show(nowDateTime);
            } else {
                String chooseDateTime = new StringBuffer(startDate).append(" 00:00").toString();
                datePicker.show(chooseDateTime);
            }
        } else if (v.getId() == R.id.rl_start_address) {
            // Request codes 6 and 7 are matched in onActivityResult to decide which address field
            // receives the chosen city.
            startChooseArea(6);
        } else if (v.getId() == R.id.rl_end_address) {
            startChooseArea(7);
        } else if (v.getId() == R.id.import_record) {
            //点击 保存
            submitClicked = false;
            isSubmitRequest = false;
            checkAndRequest();
        } else if (v.getId() == R.id.submit) {
            //点击 提交
            submitClicked = true;
            isSubmitRequest = true;
            checkAndRequest();
        }
    }

    /**
     * 清空表单
     */
    private void clearForm() {
        selectDateText.setText("");
        //开始日期
        startDate = "";
        //出差始地
        startAddressText.setText("");
        //出差目的地
        endAddressText.setText("");
        //金额
        moneyEdit.setText("");
        //票据张数
        ticketNumEdit.setText("");
        //备注
        notesEdit.setText("");
    }

    private void checkAndRequest() {
        String moneyString = moneyEdit.getText().toString().trim();
        String numString = ticketNumEdit.getText().toString().trim();

        // Checks run in a fixed order, date then amount then bill count, and stop at the first
        // missing one with its own toast; addresses and notes may be empty.
        if (JsonUtils.isEmpty(startDate)) {
            showToast(getResources().getString(R.string.reimbursement_select_date));
            return;
        }
        if (JsonUtils.isEmpty(moneyString)) {
            showToast(getResources().getString(R.string.reimbursement_input_moeny));
            return;
        }
        if (JsonUtils.isEmpty(numString)) {
            showToast(getResources().getString(R.string.reimbursement_input_bill_num));
            return;
        }
        requestAddOrUpdateFeeNode(moneyString, numString);
    }

    /**
     * 更新或新增笔记本
     *
     * @param money
     * @param tickeNum
     */
    private void requestAddOrUpdateFeeNode(String money, String tickeNum) {
        // User and organisation ids come from the same preferences file the form is saved to, and
        // default to empty strings when absent.
        SharedPreferences shared = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String userId = shared.getString("applyUserId", "");
        String organId = shared.getString("organid", "");
        Map<String, String> params = new HashMap<String, String>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        // An existing note sends its id even on the submit path, although that path always calls
        // the add endpoint.
        if (null != noteBean) {
            params.put("feeNoteId", noteBean.getFeeNoteId());
        }
        // The chosen date is sent as both applyDate and startTime, and the start address is sent
        // as both startAddress and city.
        params.put("applyDate", startDate);
        params.put("startTime", startDate);
        params.put("fee", money);
        params.put("feeNoteType", "OUT_CITY_TRAFFIC_FEE");
        params.put("organId", organId);
        params.put("userId", userId);
        params.put("feeName", getResources().getString(R.string.reimbursement_transport_fare));
        params.put("confirmReimbursement", "NO");
        params.put("startAddress", startAddressText.getText().toString().trim());
        params.put("city", startAddressText.getText().toString().trim());
        params.put("endAddress", endAddressText.getText().toString().trim());
        params.put("remark", notesEdit.getText().toString().trim());
        params.put("invoiceNum", tickeNum);
        requestTask.setDialogType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> headers) {
                try {
                    // A response without a result or message entry makes toString throw; the catch
                    // below turns that into a generic data-error toast.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        if (!submitClicked) {
                            showToast(message);
                            ReimbursementConsumeListActivity.start(takeNoteActivity, itemList, mapKey);
                            takeNoteActivity.finish();
                        } else {
                            clearForm();
                            resultDialog = CommonUtils.showSuccessMsgDialog(getActivity(), true, StringDisplayUtil.nullToEmpty(message), true);
                        }
                        //保存成功后刷新其他界面
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml","e--->"+e);
                    showToast(getString(com.obvoto.careasy.baselib.R.string.data_exception));
                }
            }
        });
        // Endpoint choice: submit always adds; save updates only when an edited note has a
        // non-empty feeNoteId, otherwise it adds a new note.
        if (isSubmitRequest){
            requestTask.execute(ApiUrls.addFeeNoteUrl, params);
        }else {
            if (null != this.noteBean){
                if (!JsonUtils.isEmpty(this.noteBean.getFeeNoteId())){
                    requestTask.execute(ApiUrls.updateFeeNoteUrl, params);
                }else {
                    requestTask.execute(ApiUrls.addFeeNoteUrl, params);
                }
            }else {
                requestTask.execute(ApiUrls.addFeeNoteUrl, params);
            }
        }
    }

    private void startChooseArea(int reqest) {
        Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
        startActivityForResult(intent, reqest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is read for its data extra; a null intent, for example when the
        // picker is backed out of, leaves the address unchanged.
        if (requestCode == 6) {
            if (null != data) {
                String add = data.getStringExtra("data");
                startAddressText.setText(add);
            }
        } else if (requestCode == 7) {
            if (null != data) {
                String add = data.getStringExtra("data");
                endAddressText.setText(add);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView, skipped when already registered, and
        // unregistration only here, so a recreated view keeps the single registration.
        EventBus.getDefault().unregister(this);
        // Dismissed here so the dialog does not outlive the fragment that created it.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
