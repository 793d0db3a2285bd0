/*
 * Builds and sends an office-room application. onCreate binds the views and requests the start-up
 * data, whose answer fills initData. Both the staffing screen and submit need initData. Attached
 * files come back through onActivityResult into attachmentJson. submit checks the typed area and
 * reason, adds the staffing and any attachments, posts the application and closes the screen on
 * success. Until initData arrives, the staffing row does nothing and submit refuses.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.OfficeApplyInitBeans;
import com.obvoto.careasy.gongfang.util.ApplyJsonBuilder;
import com.obvoto.careasy.gongfang.util.ProgressRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的申请：an office-room application of the user's organ. The organ, its category, addresses,
 * office area and staffing come from the apply start-up data; the user enters the area and reason,
 * may attach files (GongFangApplyAttachmentActivity), and submits the application.
 */
public class GongFangMyApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code that picks out the attachment screen's result in onActivityResult.
     */
    private static final int REQUEST_ATTACHMENT = 1001;

    /**
     * Null until the start-up request succeeds. It stays null if that request fails, or if there
     * is no network.
     */
    private OfficeApplyInitBeans initData;
    /** The attached files as the attachment screen returns them (JSON), or null. */
    private String attachmentJson;

    private TextView organNameView;
    private TextView organCategoryView;
    private TextView organAddressView;
    private TextView officeAreaView;
    private TextView personSumView;
    private TextView attachmentView;
    private EditText applyAreaEdit;
    private EditText applyReasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_my_apply_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.gongfang_my_request_use_room));
        organNameView = (TextView) findViewById(R.id.gongfang_apply_organ_name);
        organCategoryView = (TextView) findViewById(R.id.gongfang_apply_organ_category);
        organAddressView = (TextView) findViewById(R.id.gongfang_apply_organ_address);
        officeAreaView = (TextView) findViewById(R.id.gongfang_apply_has_office_area);
        personSumView = (TextView) findViewById(R.id.gongfang_apply_person_sum);
        attachmentView = (TextView) findViewById(R.id.gongfang_apply_attachment);
        applyAreaEdit = (EditText) findViewById(R.id.gongfang_apply_area_edit);
        applyReasonEdit = (EditText) findViewById(R.id.gongfang_apply_reason_edit);
        personSumView.setOnClickListener(this);
        attachmentView.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        loadInitData();
    }

    private void loadInitData() {
        // With no network nothing is requested here and initData stays null.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The same flag is sent again with the submit request.
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(this, GongFangApi.initOfficeApplyUrl, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultCode = (String) result.get("result");
                    // A missing result code counts as success here, so only an explicit value
                    // other than "success" stops the parse.
                    if (resultCode != null && !"success".equals(resultCode)) {
                        showToast(String.valueOf(result.get("message")));
                        return;
                    }
                    initData = JsonUtils.fromJson((String) result.get("data"), new TypeToken<OfficeApplyInitBeans>() {
                    });
                    showInitData();
                } catch (Exception e) {
                    // Parse or cast failures end here. initData may then still be null and the
                    // form stays blank.
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    private void showInitData() {
        if (initData == null) {
            return;
        }
        organNameView.setText(initData.getOrganName());
        organCategoryView.setText(initData.getOrganCategoryName());
        // Every "[" and "]" is removed from the joined text, so a result such as "[A, B]" shows as
        // "A, B". Brackets inside an address are removed as well.
        organAddressView.setText(CommonUtils.listToString(initData.getOrganAddressList()).replace("[", "").replace("]", ""));
        // Appending "" turns the area value, whatever its type, into text for setText.
        officeAreaView.setText(initData.getHasOfficeArea() + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gongfang_apply_person_sum) {
            // Before the start-up data arrives, a tap on the staffing row does nothing.
            if (initData != null) {
                Intent intent = new Intent(this, GongFangApplyPersonSumActivity.class);
                // Staffing is sent as JSON built from the same duty-type list that submit sends.
                intent.putExtra("personsum", ApplyJsonBuilder.toDutyTypeJson(initData.getDutyTypeResponses()));
                startActivity(intent);
            }
        } else if (id == R.id.gongfang_apply_attachment) {
            // The attachment screen can open at any time, and its result is handled in
            // onActivityResult.
            startActivityForResult(new Intent(this, GongFangApplyAttachmentActivity.class), REQUEST_ATTACHMENT);
        } else if (id == R.id.submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves any earlier attachments in place.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == RESULT_OK && data != null) {
            // A later pick replaces the earlier JSON rather than adding to it.
            attachmentJson = data.getStringExtra("imgUrlStr");
            attachmentView.setText(R.string.gongfang_apply_attachment_added);
        }
    }

    private void submit() {
        String area = applyAreaEdit.getText().toString().trim();
        String reason = applyReasonEdit.getText().toString().trim();
        // Both typed fields are trimmed, so blank input counts as missing. Missing start-up data
        // gets the same message.
        if (initData == null || TextUtils.isEmpty(area) || TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.gongfang_apply_fill_all));
            return;
        }
        // With no network, submit stops here and keeps the form as typed.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("organId", initData.getOrganId());
        params.put("applyArea", area);
        params.put("applyReason", reason);
        params.put("dutyTypeResponses", ApplyJsonBuilder.toDutyTypeJson(initData.getDutyTypeResponses()));
        // The file list is sent only after an attachment pick has returned.
        if (attachmentJson != null) {
            params.put("fileResponseList", attachmentJson);
        }
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(this, GongFangApi.doApplyUrl2, params, 0, null).executeWithCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                String resultCode = (String) result.get("result");
                // As with the start-up request, a missing result code counts as success.
                if (resultCode != null && !"success".equals(resultCode)) {
                    showToast(String.valueOf(result.get("message")));
                    return;
                }
                showToast(getString(R.string.gongfang_apply_submitted));
                // The screen closes only on success. A failure shows the message and keeps the
                // form.
                finish();
            }
        });
    }
}
