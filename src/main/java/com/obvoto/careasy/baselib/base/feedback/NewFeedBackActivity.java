/*
 * The screen reads the feedback text and an optional contact, checks that the text isn't blank and
 * posts both with the stored auth id. The request's callback decides what comes next: on success
 * it opens the history and closes this screen, otherwise it shows the server's message. The
 * history link opens the history screen without sending anything.
 */
package com.obvoto.careasy.baselib.base.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback (from the My tab): the user writes what to report and, if wanted, how to be reached,
 * and sends it; "feedback history" opens the feedback sent before and its replies.
 */
public class NewFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_new_feedback_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.feedback));
        // Opens the history without closing this screen, so back returns to the form.
        findViewById(R.id.tv_feedback_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFeedBackHistoryActivity.start(NewFeedBackActivity.this);
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        contactEdit = (EditText) findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback_submit) {
            submit();
        }
    }

    /**
     * Text that is only spaces becomes empty after trim, so it is stopped with a toast and no
     * request is made.
     */
    private void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_content_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The auth id comes from the "user_info_car" preferences; if none is stored, an empty
        // string is sent.
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        params.put("content", content);
        // Contact is optional, so an empty string is sent when the box is left blank.
        params.put("contact", contactEdit.getText().toString().trim());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                // Only a result equal to the string "success" counts; then the history is opened
                // and this screen finishes, so back skips the form.
                if ("success".equals(json.get("result"))) {
                    showToast(getString(R.string.feedback_sent));
                    NewFeedBackHistoryActivity.start(NewFeedBackActivity.this);
                    finish();
                } else if (json.get("message") != null) {
                    showToast(json.get("message").toString());
                }
            }
        });
        task.execute(ApiUrls.addFeedbackUrl, params);
    }
}
