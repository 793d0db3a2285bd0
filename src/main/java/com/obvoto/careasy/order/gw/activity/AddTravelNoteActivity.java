/*
 * Lets the user write a trip note for one order and post it to the server. The order id comes in
 * as an Intent extra written by start(), and onCreate reads it before binding views and listeners.
 * A text watcher keeps a character-count label up to date. Submit sends the trimmed text with the
 * order id through HttpRequestTask2; on a "success" result it opens the order log for the same
 * order and closes. Pressing back asks for confirmation in a dialog only while unsent text
 * remains, and onDestroy dismisses that dialog if it still exists.
 */
package com.obvoto.careasy.order.gw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.order.R;

import java.util.HashMap;
import java.util.Map;

public class AddTravelNoteActivity extends BaseActivity {

    private ContainsEmojiEditText noteInput;
    private BigButton submitButton;

    private TextView wordCountView;

    /**
     * Stays null when the launching intent has no extras, and is then put into the request map as
     * null.
     */
    private String orderId;
    private Dialog logoutDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_add_travel_note_activity);
        // Extras are read first so that orderId is set before any listener can send it.
        readIntentExtras();
        initTitleBar();
        // Must run before setupListeners, which dereferences noteInput, wordCountView and
        // submitButton.
        bindViews();
        setupListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderId = bundle.getString("mOrderid");
        }
    }

    /**
     * This is the only writer of the "mOrderid" extra. Renaming the key here means changing it in
     * readIntentExtras() too.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, AddTravelNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mOrderid", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setupListeners() {
        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the current length and a fixed "200" as format arguments; typing "hello"
                // gives "5" and "200". The length is taken before trimming, so spaces count.
                wordCountView.setText(AddTravelNoteActivity.this.getString(R.string.order_travel_note_limit, s.length() + "", "200"));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNote();
            }
        });
    }

    private void submitNote() {
        String content = noteInput.getText().toString().trim();

        // Whitespace-only input trims to empty, so it shows the hint toast and sends no request.
        if (!JsonUtils.isEmpty(content)) {
            HttpRequestTask2 addTripRemarkTask = new HttpRequestTask2(this, null);
            addTripRemarkTask.setRequestType(0);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("remark", content);
            addTripRemarkTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> result, Map<String, String> allHeaders) {
                    try {
                        // A null result shows nothing and leaves the page open.
                        if (result != null) {
                            String resultCode = (String) result.get("result");
                            String message = (String) result.get("message");
                            if (JsonUtils.isEqual(resultCode, "success")) {
                                showToast(AddTravelNoteActivity.this.getString(R.string.order_save_success));
                                // The order log is opened before finish(), so it replaces this
                                // page for the same order.
                                ActivityNavigator.getInstance().openOrderLogById(AddTravelNoteActivity.this, orderId);
                                finish();
                            } else {
                                // On any other result code the server message is shown and the
                                // page stays open so the user can retry.
                                showToast(StringDisplayUtil.nullToDash(message));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            addTripRemarkTask.execute(ApiUrls.addTripRemarkUrl, params);
        } else {
            showToast(getString(R.string.order_add_travel_note_tip));
        }
    }

    private void bindViews() {
        noteInput = findViewById(R.id.ed_note);
        wordCountView = findViewById(R.id.tv_number);

        submitButton = findViewById(R.id.bt_submit);
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.order_travel_note));
    }

    @Override
    public void onBackPressed() {
        // Uses the same trimmed test as submitNote, so whitespace-only text exits without asking.
        if (!JsonUtils.isEmpty(noteInput.getText().toString().trim())) {
            showExitDialog();
        } else {
            finish();
        }

    }

    private void showExitDialog() {
        // Reuses a two-button layout: confirm discards the note and closes the page, and the
        // second button is relabelled as cancel and only closes the dialog.
        View beforeLogout = View.inflate(this, R.layout.car_easy_logout, null);
        // Kept in a field so that onDestroy can dismiss it.
        logoutDialog = CommonUtils.createDialog(this, beforeLogout);
        TextView showInfo = logoutDialog.findViewById(R.id.tv_show);
        showInfo.setText(getResources().getString(R.string.order_travel_note_tip));
        Button btn_confirm = logoutDialog.findViewById(R.id.bt_confirm);
        Button btn_switchEnter = logoutDialog.findViewById(R.id.bt_switch);
        btn_switchEnter.setText(getResources().getString(R.string.cancel));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                finish();
            }
        });

        btn_switchEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
    }




    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaking the dialog window when the activity is destroyed while
        // the dialog is open.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        super.onDestroy();
    }
}
