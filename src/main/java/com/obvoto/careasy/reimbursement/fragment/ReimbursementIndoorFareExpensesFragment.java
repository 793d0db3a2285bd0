/*
 * Edits one in-city traffic fee note with a date, a city, an amount, an invoice count and remarks,
 * optionally prefilled from a NoteListBean passed through newInstance. onCreate unpacks the
 * arguments before onCreateView binds the views, so bindViews can prefill from bean and hide the
 * action bar when isFinish is set; the listeners are attached only after that prefill. Each edit
 * of the three text fields and each date pick mirrors the form into the "user_info_car"
 * preferences, and PostDataEvent messages from EventBus can refill or clear the form. Save and
 * submit both go through judge() and then addFee(). Depending on the button, the server reply
 * either returns to the consumption list or clears the form for another entry.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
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

public class ReimbursementIndoorFareExpensesFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_city_traffic_fee;
    private RelativeLayout rl_city;
    private TextView tv_start_address;
    private ContainsEmojiEditText ed_money;
    private ContainsEmojiEditText ed_ticket_num;
    private ContainsEmojiEditText ed_notes;
    private MiddleButton saveBtn;
    private MiddleButton submitBtn;
    private CustomDatePicker customDatePicker1;
    private String selectstartTime;
    private Dialog progressDialog;
    private ReimbursementTakeNoteActivity reimbursementTakeNoteActivity;

    /**
     * Set together with isBtnSubmit by onClick: false for the save button, true for submit.
     * isSubmit picks what happens after a successful reply, and isBtnSubmit picks the endpoint.
     */
    private boolean isSubmit = false;
    private boolean isBtnSubmit = false;
    private TextView tv_select_date;//选择日期
    /**
     * Passed unchanged, together with map, to ReimbursementConsumeListActivity.start after a
     * successful save.
     */
    private List<String> list;
    private String map;
    /**
     * Existing note to edit, or null for a new one; it supplies the prefilled values and the
     * feeNoteId that decides between update and add when saving.
     */
    private NoteListBean bean;
    /**
     * When true, bindViews hides the bottom bar that holds the save and submit buttons.
     */
    private boolean isFinish=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a recreated view from registering a second time; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.reimbursement_innerdoor_expenses_fragment, container, false);
        // The host must be a ReimbursementTakeNoteActivity or this cast throws; the host is used
        // after a successful save to start the list screen and finish itself.
        reimbursementTakeNoteActivity = (ReimbursementTakeNoteActivity) getActivity();
        bindViews(view);
        regListener();
        initDatePicker();
        return view;
    }
    /**
     * The list must be a Serializable implementation, since it is cast before being stored. All
     * four arguments are read back in onCreate.
     */
    public static ReimbursementIndoorFareExpensesFragment newInstance(List<String> list, String map, NoteListBean bean,boolean isFinish) {
        ReimbursementIndoorFareExpensesFragment fragment = new ReimbursementIndoorFareExpensesFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putString("map", map);
        args.putSerializable("bean", bean);
        args.putBoolean("isFinish",isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are ready when bindViews prefills.
        // Without arguments they stay null or false, so the form starts empty with the action bar
        // shown.
        if(getArguments()!=null){
            list = (List<String>) getArguments().getSerializable("list");
            map = getArguments().getString("map");
            bean = (NoteListBean) getArguments().getSerializable("bean");
            isFinish=getArguments().getBoolean("isFinish",false);
        }
    }
    /**
     * 添加按钮监听器
     */
    private void regListener() {
        rl_city_traffic_fee.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        //输入金额只能输入两位小数,而且整数6位数
        ed_money.setFilters(EditTextLimits.decimalInputFilter(ed_money, 6, 2));
        ed_ticket_num.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(ed_ticket_num, 999, 1));
        CommonUtils.setDecimalLimit(getActivity(),2, new EditText[]{ed_money});
        // The three watchers below copy the whole form to preferences after every change. They are
        // attached after bindViews, so the prefill from bean does not trigger a cache write, while
        // later setText calls from events or clearForm do.
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveFormCache();
            }
        });
        ed_ticket_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveFormCache();
            }
        });
        ed_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                saveFormCache();
            }
        });
    }


    private void bindViews(View v) {
        rl_city_traffic_fee = (RelativeLayout) v.findViewById(R.id.rl_choice_data);
        tv_select_date = (TextView) v.findViewById(R.id.tv_select_date);
        rl_city = (RelativeLayout) v.findViewById(R.id.rl_city);
        tv_start_address = (TextView) v.findViewById(R.id.tv_start_address);
        ed_money = (ContainsEmojiEditText) v.findViewById(R.id.ed_money);
        ed_ticket_num = (ContainsEmojiEditText) v.findViewById(R.id.ed_ticket_num);
        
        ed_notes = (ContainsEmojiEditText) v.findViewById(R.id.ed_notes);
        saveBtn = (MiddleButton) v.findViewById(R.id.import_record);
        saveBtn.setSituation(4);
        submitBtn = (MiddleButton) v.findViewById(R.id.submit);
        if(bean!=null){
            // The raw apply date is kept in selectstartTime while the view shows the
            // DateUtils-formatted one; the raw value is what addFee sends.
            tv_select_date.setText(DateUtils.formatDate(StringDisplayUtil.nullToEmpty(bean.getApplyDate())));
            this.selectstartTime = bean.getApplyDate();
            tv_start_address.setText(StringDisplayUtil.nullToEmpty(bean.getStartAddress()));
            ed_money.setText(StringDisplayUtil.nullToEmpty(bean.getFee()));
            ed_ticket_num.setText(StringDisplayUtil.nullToEmpty(bean.getInvoiceNum()));
            ed_notes.setText(StringDisplayUtil.nullToEmpty(bean.getRemark()));
        }

        LinearLayout ll_bottom_action = (LinearLayout) v.findViewById(R.id.ll_bottom_action);
        if (isFinish) {
            ll_bottom_action.setVisibility(View.GONE);
        } else {
            ll_bottom_action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择日期
     */
    private void initDatePicker() {
        // Builds two bounds for the picker: today at 00:00, and January 1 of two years before the
        // current year at 00:00. In year N the second bound is N-2, month 01, day 01.
        String beginTime = DateUtils.currentDate();
        StringBuffer beginDateBuffer = new StringBuffer(beginTime);
        beginDateBuffer.append(" ").append("00:00");
        beginTime = beginDateBuffer.toString();
        int startYear = (Integer.valueOf(DateUtils.currentYear()) - 2);
        beginDateBuffer = new StringBuffer(String.valueOf(startYear));
        beginDateBuffer.append("-");
        beginDateBuffer.append("01");
        beginDateBuffer.append("-");
        beginDateBuffer.append("01");
        beginDateBuffer.append(" ");
        beginDateBuffer.append("00:00");
        String endTime1 = beginDateBuffer.toString();
        customDatePicker1 = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String dateString) {
                // Keeps the first ten characters, the date part of a string shaped like the
                // "yyyy-MM-dd HH:mm" bounds above, so the time is dropped. The cache is refreshed
                // here because the date has no text watcher.
                selectstartTime = dateString.substring(0, 10);
                tv_select_date.setText(selectstartTime);
                saveFormCache();
            }
        }, endTime1, beginTime, getResources().getString(R.string.choose_time), false, false);
        customDatePicker1.setLoop(false);
        customDatePicker1.setShowTime(true);
    }

    /**
     * Runs on the main thread so it can touch views. A clear event empties the form; otherwise
     * only non-empty fields overwrite, leaving the other inputs as they are, and the city is never
     * set from an event. Each setText fires the watchers and so rewrites the preference cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PostDataEvent postData) {
        if (postData != null) {
            if (postData.isClear()) {
                clearForm();
            } else {
                if (!JsonUtils.isEmpty(postData.getStartData())) {
                    selectstartTime = postData.getStartData();
                    tv_select_date.setText(selectstartTime);
                }

                if (!JsonUtils.isEmpty(postData.getMoney())) {
                    ed_money.setText(postData.getMoney());
                }

                if (!JsonUtils.isEmpty(postData.getBillsNum())) {
                    ed_ticket_num.setText(postData.getBillsNum());
                }


                if (!JsonUtils.isEmpty(postData.getNotes())) {
                    ed_notes.setText(postData.getNotes());
                }

            }

        }
    }

    private void clearForm() {
        // The date is reset before the text fields, so the cache writes triggered by their
        // watchers store an empty date too. The city view has no watcher, and saveFormCache does
        // not store it anyway.
        selectstartTime = "";
        tv_select_date.setText(selectstartTime);
        ed_money.setText("");
        ed_ticket_num.setText("");
        tv_start_address.setText("");
        ed_notes.setText("");
    }

    @Override
    public void onClick(View view) {
        // With no date chosen the picker opens at today; otherwise it opens at the chosen date. In
        // both cases 00:00 is appended to match the date-time form of the picker bounds.
        if (view.getId() == R.id.rl_choice_data) {
            if (JsonUtils.isNullOrEmpty(selectstartTime)) {
                String beginTime = DateUtils.currentDate();
                StringBuffer beginDateBuffer = new StringBuffer(beginTime);
                beginDateBuffer.append(" ").append("00:00");
                customDatePicker1.show(beginDateBuffer.toString());
            } else {
                StringBuffer beginDateBuffer = new StringBuffer(selectstartTime);
                beginDateBuffer.append(" ").append("00:00");
                customDatePicker1.show(beginDateBuffer.toString());
            }
        } else if (view.getId() == R.id.rl_city) {//选择地点
            openCityChooser(6);
        } else if (view.getId() == R.id.import_record) {//保存
            isSubmit = false;
            isBtnSubmit = false;
            judge();
        } else if (view.getId() == R.id.submit) {//提交
            isSubmit = true;
            isBtnSubmit = true;
            judge();
        }
    }

    private void saveFormCache() {
        // Writes a fixed set of keys into the same "user_info_car" preferences that addFee reads
        // the user and organization ids from. selectEndTime is always empty for this fee type, and
        // the city is not included.
        Map<String, String> feeInfoMap = new HashMap<>();
        feeInfoMap.put("selectstartTime", selectstartTime);
        feeInfoMap.put("selectEndTime", "");
        feeInfoMap.put("ed_money", ed_money.getText().toString().trim());
        feeInfoMap.put("ed_ticket_num", ed_ticket_num.getText().toString().trim());
        feeInfoMap.put("ed_notes", ed_notes.getText().toString().trim());
        CommonUtils.saveToPreferences(getActivity(), feeInfoMap, "user_info_car");
    }

    private void judge() {
        String money = ed_money.getText().toString().trim();
        String ticketNum = ed_ticket_num.getText().toString().trim();
        // Checks run in the order date, amount, invoice count, and only the first missing one is
        // reported; remarks and city are optional. For example, an empty date together with an
        // empty amount shows only the date message.
        if (JsonUtils.isEmpty(selectstartTime)) {
            showToast(getResources().getString(R.string.reimbursement_select_date));
        } else if (JsonUtils.isEmpty(money)) {
            showToast(getResources().getString(R.string.reimbursement_input_moeny));
        } else if (JsonUtils.isEmpty(ticketNum)) {
            showToast(getResources().getString(R.string.reimbursement_input_bill_num));
        } else {
            addFee(money, ticketNum);
        }
    }

    private void addFee(String money, String ticketNum) {
        // applyUserId and organid fall back to empty strings when absent, and are sent as such.
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        String userId = preferences.getString("applyUserId", "");
        String organId = preferences.getString("organid", "");
        Map<String, Object> params = new HashMap<>();
        final HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);

        // feeNoteId is sent only when editing an existing bean. It may still be empty, in which
        // case the save branch below adds rather than updates.
        if(ReimbursementIndoorFareExpensesFragment.this.bean!=null)
        params.put("feeNoteId", this.bean.getFeeNoteId());
        // The single chosen date fills both applyDate and startTime, and the one city text fills
        // both city and startAddress.
        params.put("applyDate", selectstartTime);
        params.put("startTime", selectstartTime);
        params.put("fee", money);
        params.put("feeNoteType", "IN_CITY_TRAFFIC_FEE");
        params.put("organId", organId);
        params.put("userId", userId);
        params.put("feeName", getResources().getString(R.string.reimbursement_city_fare));
        params.put("confirmReimbursement", "NO");
        params.put("city", tv_start_address.getText().toString().trim());
        params.put("startAddress", tv_start_address.getText().toString().trim());
        params.put("remark", ed_notes.getText().toString().trim());
        params.put("invoiceNum", ticketNum);

        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> baseMap, Map<String, String> headMap) {
                try {
                        // A missing result or message entry makes toString throw, which the catch
                        // turns into the data-exception toast instead of a crash.
                        String result = baseMap.get("result").toString();
                        String message = baseMap.get("message").toString();

                        if ("success".equals(result)) {
                            // Save shows a toast, opens the consumption list with the original
                            // list and map, and closes the host. Submit clears the form and shows
                            // a success dialog, kept in progressDialog so onDestroy can dismiss
                            // it. Both then broadcast RefreshDataEvent.
                            if (!isSubmit) {
                                showToast(message);
                                ReimbursementConsumeListActivity.start(reimbursementTakeNoteActivity,list,map);
                                reimbursementTakeNoteActivity.finish();
                            } else {
                                clearForm();
                                progressDialog = CommonUtils.showSuccessMsgDialog(getActivity(), true, StringDisplayUtil.nullToEmpty(message), true);
                            }
                            EventBus.getDefault().post(new RefreshDataEvent());
                        } else {
                            showToast(message);
                        }
                } catch (Exception e) {
                    LogUtils.logJson("zkml", "e--->" + e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        // Submit always calls the add endpoint, even when params carries a feeNoteId. Save calls
        // update only when bean exists with a non-empty feeNoteId, and calls add otherwise. The
        // request starts only after the callback has been set.
        if (isBtnSubmit) {
            task.execute(ApiUrls.addFeeNoteUrl, params);
        } else {
            if(bean!=null) {
                if (!JsonUtils.isEmpty(bean.getFeeNoteId())) {
                    task.execute(ApiUrls.updateFeeNoteUrl, params);
                } else {
                    task.execute(ApiUrls.addFeeNoteUrl, params);
                }
            }else{
                task.execute(ApiUrls.addFeeNoteUrl, params);
            }

        }
    }


    private void openCityChooser(int requestCode) {
        Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
        ReimbursementIndoorFareExpensesFragment.this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 6 matches openCityChooser(6) from onClick. The result code is not checked, so any
        // returned intent replaces the city with its "data" extra, and a null intent leaves the
        // city unchanged.
        if (requestCode == 6) {
            if (intent != null) {
                String reslut = intent.getStringExtra("data");
                tv_start_address.setText(reslut);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. The success dialog is dismissed so it does
        // not outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
