/*
 * Shows one reception plan's request text and its approval trail in one of two modes chosen by the
 * FORM argument. In mode "1" the applicant edits and submits the text; in mode "2" the text is
 * read-only and agree/disagree buttons appear while AUDIT_FORM is "0". readArguments fills the
 * fields before initViews branches on them, and a fixed list of four opinion rows backs the
 * RecyclerView. Approval history fetched by instance id is copied into the first three of those
 * rows. A successful application or audit posts an EventBus event and finishes the host activity.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.DualResultHttpTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.PlanApproveRecordActivity;
import com.obvoto.careasy.officialreceptions.adapter.AuditOpinionItemAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.AuditHistoryBeans;
import com.obvoto.careasy.officialreceptions.beans.BeAuditEvent;
import com.obvoto.careasy.officialreceptions.beans.BeSureSubmitEvent;
import com.obvoto.careasy.officialreceptions.view.AuditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：公务接待申请页面 + 审核页面
 */
public class OfficialReceptionsApplicationAndAuditFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask.RequestCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private AuditOpinionItemAdapter adapter;

    // 接待申请
    private ContainsEmojiEditText edContent;
    private TextView tvNumber;
    private LinearLayout btnApplication;
    private TextView tvCancel, tvSure;

    // 审核
    private LinearLayout btnAudit;
    private TextView tvDisagree, tvAgree;
    private ImageView ivRecordHistory;

    private AuditDialog auditDialog;
    /**
     * readArguments replaces these defaults with whatever the Bundle holds, which is null for any
     * key the Bundle lacks.
     */
    private String planId = "";
    private String planNo = "";
    private String instanceId = "";
    // 1 申请     2 审核
    private String form = "";
    // 0 未审批  1 已审批
    private String auditForm = "";
    private String status = "";
    // 接待人员申请内容
    private String submitContent = "";
    // 情况说明
    private String infoRemark = "";
    // 是否可提交接待申请
    private boolean showSubmit = false;
    // 内容
    private String remark = "";

    /**
     * Parsed approval history from the server; fillApproveHistory copies it into the rows of
     * initBeans rather than showing it directly.
     */
    private List<AuditHistoryBeans> beans = new ArrayList<>();
    /**
     * The four fixed rows handed to the adapter: three opinion rows followed by the situation-note
     * row.
     */
    private List<AuditHistoryBeans> initBeans = new ArrayList<>();

    @Override
    public void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.officialreceptions_fragment_official_receptions_application, container, false);
        // Must run before initViews, whose visibility branches read form, auditForm, showSubmit
        // and submitContent.
        readArguments();
        initViews();
        initListeners();
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            planId = bundle.getString("PLAN_ID");
            planNo = bundle.getString("PLAN_NO");
            instanceId = bundle.getString("INSTANCE_ID");
            form = bundle.getString("FORM");
            auditForm = bundle.getString("AUDIT_FORM");
            status = bundle.getString("status");
            submitContent = bundle.getString("submitContent");
            infoRemark = bundle.getString("infoRemark");
            showSubmit = bundle.getBoolean("isShowSubmit", false);
        }
    }

    /**
     * Arguments travel through the Bundle, so they are restored when the system recreates the
     * fragment; readArguments reads them back under the same keys.
     */
    public static OfficialReceptionsApplicationAndAuditFragment newInstance(String planId, String planNo, String instanceId, String form, String auditForm, String status, String submitContent, String infoRemark, boolean isShowSubmit) {
        OfficialReceptionsApplicationAndAuditFragment fragment = new OfficialReceptionsApplicationAndAuditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PLAN_ID", planId);
        bundle.putString("PLAN_NO", planNo);
        bundle.putString("INSTANCE_ID", instanceId);
        bundle.putString("FORM", form);
        bundle.putString("AUDIT_FORM", auditForm);
        bundle.putString("status", status);
        bundle.putString("submitContent", submitContent);
        bundle.putString("infoRemark", infoRemark);
        bundle.putBoolean("isShowSubmit", isShowSubmit);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Builds the four rows before the adapter is created, so the list is never shown empty.
        initItems();
        adapter = new AuditOpinionItemAdapter(getContext(), initBeans);
        recyclerView.setAdapter(adapter);

        // 接待申请
        edContent = rootView.findViewById(R.id.ed_content);
        tvNumber = rootView.findViewById(R.id.tv_number);
        btnApplication = rootView.findViewById(R.id.btn_application);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvSure = rootView.findViewById(R.id.tv_sure);

        // 审核
        btnAudit = rootView.findViewById(R.id.btn_audit);
        tvDisagree = rootView.findViewById(R.id.tv_disagree);
        tvAgree = rootView.findViewById(R.id.tv_agree);
        ivRecordHistory = (ImageView) rootView.findViewById(R.id.iv_record_history);

        // Mode "1" with showSubmit enables editing and fetches the current text from the server;
        // without showSubmit it falls back to the passed-in submitContent as read-only text.
        if (form.equals("1")) {
            if (showSubmit) {
                btnApplication.setVisibility(View.VISIBLE);
                edContent.setEnabled(true);
                tvNumber.setVisibility(View.VISIBLE);
                // The response arrives in reqGetComplete, which is the fragment-level callback
                // only this request uses.
                loadApplication();
            } else {
                btnApplication.setVisibility(View.GONE);
                edContent.setEnabled(false);
                tvNumber.setVisibility(View.GONE);
                if (!JsonUtils.isEmpty(submitContent)) {
                    setRemarkText(submitContent);
                }
            }
        } else if (form.equals("2")) {
            // Audit buttons appear only for "0", the not-yet-approved case; the text stays
            // read-only in either case.
            if (auditForm.equals("0")) {
                btnAudit.setVisibility(View.VISIBLE);
            } else {
                btnAudit.setVisibility(View.GONE);
            }
            edContent.setEnabled(false);
            tvNumber.setVisibility(View.GONE);
            if (!JsonUtils.isEmpty(submitContent)) {
                setRemarkText(submitContent);
            }
        }
        // 加载审核记录
        loadApproveHistory();
    }

    /**
     * 初始化审核意见条目及情况说明
     */
    private void initItems() {
        AuditHistoryBeans initBean1 = new AuditHistoryBeans();
        initBean1.setOpinionTitle("处室意见");
        initBean1.setShowDot(false);
        AuditHistoryBeans initBean2 = new AuditHistoryBeans();
        initBean2.setOpinionTitle("分管领导审批");
        initBean2.setShowDot(false);
        AuditHistoryBeans initBean3 = new AuditHistoryBeans();
        initBean3.setOpinionTitle("领导审批");
        initBean3.setShowDot(false);
        AuditHistoryBeans initBean4 = new AuditHistoryBeans();
        initBean4.setOpinionTitle("情况说明");
        initBean4.setShowDot(false);
        // The note row shows its dot only when a note was passed in; the three opinion rows get
        // theirs only from fillApproveHistory.
        if (!JsonUtils.isEmpty(infoRemark)) {
            initBean4.setRemark(infoRemark);
            initBean4.setShowDot(true);
        }
        // Clearing first keeps the list at exactly four rows if this runs again.
        initBeans.clear();
        initBeans.add(initBean1);
        initBeans.add(initBean2);
        initBeans.add(initBean3);
        initBeans.add(initBean4);
    }


    private void initListeners() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        ivRecordHistory.setOnClickListener(this);
        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeping remark in step with the box means submitComment always sends the current
                // text. The counter only reports the length, for example 12 characters gives
                // "12/500", and does not cut the text.
                remark = editable.toString();
                tvNumber.setText(editable.length() + "/500");
            }
        });
    }

    /**
     * 接待申请内容
     */
    private void loadApplication() {
        // The plan id is appended straight to the base URL as the last path part.
        String url = ReceptionUrls.contentsUrl + planId;
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            HttpRequestTask task = new HttpRequestTask(getContext(), null);
            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            task.setRequestCode(100);
            task.setCallback(this);
            task.execute(url, map);
        } else {
            showToast(getString(R.string.officialreceptions_exception_tip));
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            String success = map.get("success").toString();
            if (null != success && !"true".equals(success)) {
                showToast(map.get("msg").toString());
                return;
            }
            setRemarkText(map.get("data").toString());
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getContext().getResources().getString(R.string.system_error));
        }
    }

    public void setRemarkText(String content) {
        if (content == null) {
            return;
        }
        // The regex matches the literal four characters backslash, r, backslash, n, so stored text
        // such as a\r\nb becomes a, a real line break, then b.
        remark = content.replaceAll("\\\\r\\\\n", "\n");
        // setText fires the TextWatcher, which sets remark again and refreshes the character
        // counter.
        edContent.setText(remark);
    }

    @Override
    public void onClick(View view) {
        // 取消
        if (view.getId() == R.id.tv_cancel) {
            getActivity().finish();
        } else if (view.getId() == R.id.tv_sure) {
            // 确定
            submitComment(planId, remark);
        } else if (view.getId() == R.id.tv_disagree) {
            // 不同意
            showAuditDialog("0");
        } else if (view.getId() == R.id.tv_agree) {
            // "1" marks agreement and "0" disagreement; the dialog hands this back as isPass to
            // submitAudit.
            showAuditDialog("1");
        } else if (view.getId() == R.id.iv_record_history) {
            // History can only be opened with an instance id; otherwise a toast explains there is
            // no record.
            if (JsonUtils.isEmpty(instanceId)) {
                showToast(getResources().getString(R.string.officialreceptions_approve_record_empty));
                return;
            }
            PlanApproveRecordActivity.start(getActivity(), instanceId);
        }
    }

    private void loadApproveHistory() {
        if (JsonUtils.isEmpty(instanceId)) {
            return;
        }
        String url = ReceptionUrls.recordsApproveUrl + instanceId;
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            HttpRequestTask task = new HttpRequestTask(getContext(), null);
            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            task.setRequestCode(100);
            task.setCallback(success -> {
                try {
                    String requestSuccess = success.get("success").toString();
                    if (null != requestSuccess && !"true".equals(requestSuccess)) {
                        showToast(success.get("msg").toString());
                        return;
                    }
                    // The data value is cast to String, so a response whose data is another type
                    // falls into the catch and shows the system error.
                    String data = (String) success.get("data");
                    if (data != null && !data.equals("")) {
                        // The result replaces the beans field and is then merged into the
                        // displayed rows.
                        beans = JsonUtils.fromJson(data, new TypeToken<List<AuditHistoryBeans>>() {
                        });
                        fillApproveHistory(beans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getContext().getResources().getString(R.string.system_error));
                }
            });
            task.execute(url, map);
        }
    }

    private void fillApproveHistory(List<AuditHistoryBeans> beans) {
        // null值检测及越界检测
        if (null == beans || beans.size() == 0 || beans.size() > 3) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            initBeans.get(i).setId(beans.get(i).getId());
            initBeans.get(i).setApplyUserId(beans.get(i).getApplyUserId());
            initBeans.get(i).setApplyUserName(beans.get(i).getApplyUserName());
            initBeans.get(i).setPass(beans.get(i).getPass());
            initBeans.get(i).setRemark(beans.get(i).getRemark());
            initBeans.get(i).setIsHandTerminal(beans.get(i).getIsHandTerminal());
            initBeans.get(i).setSuggestPicture(beans.get(i).getSuggestPicture());
            initBeans.get(i).setSubmitContent(beans.get(i).getSubmitContent());
            initBeans.get(i).setOptTime(beans.get(i).getOptTime());
            initBeans.get(i).setInstanceId(beans.get(i).getInstanceId());
            initBeans.get(i).setRoleType(beans.get(i).getRoleType());
            initBeans.get(i).setRoleInfo(beans.get(i).getRoleInfo());
            // 显示点
            initBeans.get(i).setShowDot(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 审核意见
     */
    private void showAuditDialog(String auditType){
        // An open dialog is closed first, so only one audit dialog exists at a time.
        if (auditDialog != null && auditDialog.isShowing()){
            auditDialog.dismiss();
        }
        auditDialog = new AuditDialog(getContext());
        auditDialog.setAuditType(auditType);
        if (auditDialog == null) return;
        auditDialog.setCanceledOnTouchOutside(false);
        auditDialog.setAuditListener(new AuditDialog.OnAuditListener() {
            @Override
            public void onAudit(String isPass, String content) {
                // The dialog is closed only while the network is available, so offline it stays
                // open with the entered text while submitAudit shows the network toast.
                submitAudit(instanceId, isPass, content);
                if (auditDialog != null && NetworkUtil2.isNetworkAvailable(getContext())){
                    auditDialog.dismiss();
                }
            }
        });
        auditDialog.show();
    }

    /**
     * 提交接待申请内容
     */
    private void submitComment(String planId, String comment) {
        // When offline this method does nothing and shows no message, unlike submitAudit.
        String url = ReceptionUrls.applyFlowV2Url;
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            HttpRequestTask task = new HttpRequestTask(getContext(), null);

            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("planId", planId);
            map.put("comment", comment);

            task.setRequestCode(100);
            task.setCallback((success -> {
                try {
                    String requestSuccess = success.get("success").toString();
                    if (null != requestSuccess && !"true".equals(requestSuccess)) {
                        showToast(success.get("msg").toString());
                        return;
                    }
                    showToast(success.get("msg").toString());
                    // The event is posted before the activity is finished, and finishing is
                    // skipped when the fragment is no longer attached.
                    EventBus.getDefault().post(new BeSureSubmitEvent());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getContext().getResources().getString(R.string.system_error));
                }
            }));
            task.execute(url, map);
        }
    }

    /**
     * 接待审批
     */
    private void submitAudit(String instanceId, String isPass, String comment) {
        String url = ReceptionUrls.flowApprovalV2Url + instanceId;
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            // This task's callback receives two values; only the response map is read.
            DualResultHttpTask task = new DualResultHttpTask(getContext(), null);

            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("isPass", isPass);
            // String concatenation turns a null comment into the text "null".
            map.put("comment", "" + comment);

            task.setRequestCode(100);
            task.setCallback(((success, bean) -> {
                try {
                    String requestSuccess = success.get("success").toString();
                    if (null != requestSuccess && !"true".equals(requestSuccess)) {
                        showToast(success.get("msg").toString());
                        return;
                    }
                    showToast(success.get("msg").toString());
                    EventBus.getDefault().post(new BeAuditEvent());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getContext().getResources().getString(R.string.system_error));
                }
            }));
            task.execute(url, map);
        } else {
            showToast(getString(R.string.officialreceptions_exception_tip));
        }
    }

}
