/*
 * Edits one OTHER_FEE fee note, with a date, an amount, an invoice count and a remark, and sends
 * it to the server. Arguments from newInstance give the note being edited (or none), the list and
 * map name passed on to the record list, and whether actions are hidden. Validation runs in
 * onClick; submitData then builds the request map. The callback either clears the form and shows a
 * success dialog (submit), or opens ReimbursementConsumeListActivity and closes the host (import).
 * On success it posts RefreshDataEvent. The submitting flag, set per click, picks both the URL and
 * the callback's path.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.reimbursement.activity.ReimbursementConsumeListActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTakeNoteActivity;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.bean.RefreshDataEvent;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他费用: a fee note of the OTHER_FEE type (date, amount, invoice count, remark), added or
 * updated like the other fee notes of ReimbursementTakeNoteActivity.
 */
public class ReimbursementOtherFeeFragment extends BaseFragment implements View.OnClickListener {

    private TextView dateText;
    private ContainsEmojiEditText moneyEdit;
    private ContainsEmojiEditText ticketNumEdit;
    private ContainsEmojiEditText notesEdit;
    private CustomDatePicker datePicker;
    private String date;

    /**
     * Not read here; it is only passed on to ReimbursementConsumeListActivity.start together with
     * mapName.
     */
    private List<String> list = new ArrayList<>();
    private String mapName;
    /**
     * Null when a new note is being added; otherwise its fields fill the form.
     */
    private NoteListBean note;
    private boolean isFinish;
    /** True for submit (add and stay), false for import (save and open the record list). */
    private boolean submitting;
    /**
     * Kept so onDestroy can close a success dialog that is still showing.
     */
    private Dialog dialog;

    public static ReimbursementOtherFeeFragment newInstance(List<String> list, String mapName, NoteListBean bean, boolean isFinish) {
        ReimbursementOtherFeeFragment fragment = new ReimbursementOtherFeeFragment();
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list implementation such as ArrayList; any other list
        // throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("map", mapName);
        bundle.putSerializable("bean", bean);
        bundle.putBoolean("isFinish", isFinish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist but hold no "list", this becomes null rather than keeping the
            // empty default.
            list = (List<String>) getArguments().getSerializable("list");
            mapName = getArguments().getString("map");
            note = (NoteListBean) getArguments().getSerializable("bean");
            isFinish = getArguments().getBoolean("isFinish", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reimbursement_other_fee_fragment, container, false);
        RelativeLayout dateLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_data);
        dateText = (TextView) view.findViewById(R.id.tv_select_data);
        moneyEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_money);
        ticketNumEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_ticket_num);
        notesEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_notes);
        MiddleButton importButton = (MiddleButton) view.findViewById(R.id.import_record);
        MiddleButton submitButton = (MiddleButton) view.findViewById(R.id.submit);
        // When isFinish is true the import and submit buttons are hidden, so the form can only be
        // viewed.
        view.findViewById(R.id.ll_bottom_action).setVisibility(isFinish ? View.GONE : View.VISIBLE);
        moneyEdit.setFilters(EditTextLimits.decimalInputFilter(moneyEdit, 6, 2));
        dateLayout.setOnClickListener(this);
        importButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        datePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String time) {
                // Keeps the part before the first space, dropping the time, since only the date is
                // sent.
                date = time.split(" ")[0];
                dateText.setText(date);
            }
        }, "2010-01-01 00:00", DateUtils.getToday() + " 00:00");
        datePicker.setShowTime(false);
        // The date is copied into the field, not only into the view, so validation sees it.
        if (note != null) {
            date = note.getApplyDate();
            dateText.setText(StringDisplayUtil.nullToEmpty(date));
            moneyEdit.setText(StringDisplayUtil.nullToEmpty(note.getFee()));
            ticketNumEdit.setText(StringDisplayUtil.nullToEmpty(note.getInvoiceNum()));
            notesEdit.setText(StringDisplayUtil.nullToEmpty(note.getRemark()));
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_choice_data) {
            // Opens on the chosen date, or today when none is set.
            datePicker.show((JsonUtils.isEmpty(date) ? DateUtils.getToday() : date) + " 00:00");
        } else if (id == R.id.import_record || id == R.id.submit) {
            // Set before validation, so it always reflects the last button pressed.
            submitting = id == R.id.submit;
            String money = moneyEdit.getText().toString().trim();
            // The date is checked before the amount; invoice count and remark are optional and may
            // be sent empty.
            if (JsonUtils.isEmpty(date)) {
                showToast(getString(R.string.reimbursement_select_date));
            } else if (JsonUtils.isEmpty(money)) {
                showToast(getString(R.string.reimbursement_input_moeny));
            } else {
                submitData(money);
            }
        }
    }

    private void submitData(String money) {
        SharedPreferences userSp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        Map<String, String> map = new HashMap<>();
        // Sent whenever a note is being edited, on the add path as well as the update path.
        if (note != null) {
            map.put("feeNoteId", note.getFeeNoteId());
        }
        map.put("applyDate", date);
        map.put("fee", money);
        map.put("invoiceNum", ticketNumEdit.getText().toString().trim());
        map.put("feeNoteType", "OTHER_FEE");
        map.put("feeName", getString(R.string.reimbursement_other_fee));
        // Both ids come from the "user_info_car" preferences and default to empty text when
        // missing.
        map.put("organId", userSp.getString("organid", ""));
        map.put("userId", userSp.getString("applyUserId", ""));
        // Always "NO"; this form never confirms a reimbursement.
        map.put("confirmReimbursement", "NO");
        map.put("remark", notesEdit.getText().toString().trim());
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> resultMsg) {
                // Any exception while handling the answer, including a null result or a host that
                // is not ReimbursementTakeNoteActivity, ends in the data_exception toast instead
                // of a crash.
                try {
                    String message = String.valueOf(result.get("message"));
                    if ("success".equals(result.get("result"))) {
                        // Submit clears the form, date included, so the next note needs a new
                        // date; the dialog is kept for onDestroy.
                        if (submitting) {
                            date = "";
                            dateText.setText("");
                            moneyEdit.setText("");
                            ticketNumEdit.setText("");
                            notesEdit.setText("");
                            dialog = CommonUtils.showSuccessMsgDialog(getActivity(), true, StringDisplayUtil.toDisplay(message), true);
                        } else {
                            showToast(message);
                            // Assumes the host is ReimbursementTakeNoteActivity; it starts the
                            // record list, then finishes itself.
                            ReimbursementTakeNoteActivity activity = (ReimbursementTakeNoteActivity) getActivity();
                            ReimbursementConsumeListActivity.start(activity, list, mapName);
                            activity.finish();
                        }
                        // Posted after either success path, so open lists reload.
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        // Updates only on import with a note that has an id; a note "N1" is updated on import but
        // sent to the add URL on submit.
        boolean update = !submitting && note != null && !JsonUtils.isEmpty(note.getFeeNoteId());
        task.execute(update ? ApiUrls.updateFeeNoteUrl : ApiUrls.addFeeNoteUrl, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open when the fragment goes, so its window is not leaked.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
