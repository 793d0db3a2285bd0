/*
 * Shows one settlement statement split into hotel, meeting, meal, print, other and attachment
 * sections, and lets the user approve or reject it. onCreate reads the settlement id and state,
 * binds views, gives each section adapter its own backing list, and fetches the detail. The fetch
 * callback parses nested JSON strings, fills the lists and text views, shows each section that has
 * data, and stores the instance id used by the history button. Agree or disagree records
 * auditResult and opens an AuditDialog. A non-empty comment from the dialog triggers submitAudit,
 * which posts the id, the pass flag and the comment as a form. A state of "1" hides the approval
 * bar.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.useinstruction.TBSActivity;
import com.obvoto.careasy.baselib.library.http.FormRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.adapter.SettlementAttachmentAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementHotelAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMealAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMeetingAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementOtherAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.SettlementDetailBean;
import com.obvoto.careasy.officialreceptions.view.AuditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算单详情
 */
public class StatementDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passing state "1" opens the screen without the approval bar; any other value keeps it.
     */
    public static void start(Context context, String settlementId, String state) {
        Intent intent = new Intent(context, StatementDetailActivity.class);
        intent.putExtra("SETTLEMENT_ID", settlementId);
        intent.putExtra("STATE", state);
        context.startActivity(intent);
    }

    /**
     * Defaults to "", but it becomes null if the launching intent lacks the extra.
     */
    private String settlementId = "";
    /**
     * Each list is shared with its section's adapter, and loadDetail appends to it with addAll, so
     * these lists must not be reassigned.
     */
    private List<SettlementDetailBean.HotelBean> hotelList = new ArrayList<>();
    private List<SettlementDetailBean.MeetingBean> meetingList = new ArrayList<>();
    private List<SettlementDetailBean.MealBean> mealList = new ArrayList<>();
    private List<SettlementDetailBean.OtherBean> otherList = new ArrayList<>();
    private List<SettlementDetailBean.AttachmentBean> attachmentList = new ArrayList<>();

    // view
    private Button backButton;
    private TextView totalCostView;

    private LinearLayout hotelLayout;
    private RecyclerView hotelRecycler;
    private TextView hotelTotalView;
    private TextView hotelSelfCostView;
    private SettlementHotelAdapter hotelAdapter;

    private LinearLayout meetingLayout;
    private RecyclerView meetingRecycler;
    private TextView meetingTotalView;
    private SettlementMeetingAdapter meetingAdapter;

    private LinearLayout mealLayout;
    private RecyclerView mealRecycler;
    private TextView mealTotalView;
    private TextView mealSelfCostView;
    private SettlementMealAdapter mealAdapter;

    private LinearLayout printLayout;
    private TextView printDescView;
    private TextView printCostView;
    private TextView printTotalView;

    private LinearLayout otherLayout;
    private RecyclerView otherRecycler;
    private TextView otherTotalView;
    private SettlementOtherAdapter otherAdapter;

    private LinearLayout attachmentLayout;
    private RecyclerView attachmentRecycler;
    private SettlementAttachmentAdapter attachmentAdapter;

    private TextView historyView;
    private TextView disagreeView;
    private TextView agreeView;
    private AuditDialog auditDialog;
    private LinearLayout submitLayout;

    /**
     * Holds "0" for disagree or "1" for agree. It is set in onClick before the dialog opens and
     * sent as the "isPass" form field.
     */
    private String auditResult = "";
    /**
     * Filled from base.instanceId in the detail response. Until then it is empty, so tapping the
     * history entry does nothing.
     */
    private String historyInstanceId = "";
    /**
     * Holds the comment typed in the audit dialog. It is sent unchanged as the "comment" form
     * field.
     */
    private String auditComment = "";
    private String state = "";

    @Override
    protected void onCreate(Bundle bundle) {
        // Both are set before super.onCreate. requestWindowFeature must run before any content
        // view is set.
        statusBarColor = R.color.officialreceptions_color_5F53DD;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.officialreceptions_activity_statement_detail);

        // setupRecyclers needs the views bound first, and loadDetail needs both the views and the
        // adapters in place before its callback runs.
        readIntentExtras();
        bindViews();
        setupRecyclers();
        loadDetail();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            settlementId = intent.getStringExtra("SETTLEMENT_ID");
            state = intent.getStringExtra("STATE");
            LogUtils.logLongInfo("zzz1", "state " + state);
        }
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.bt_back);
        totalCostView = (TextView) findViewById(R.id.tv_total_cost);

        hotelLayout = (LinearLayout) findViewById(R.id.ll_hotel);
        hotelRecycler = (RecyclerView) findViewById(R.id.recyclerview_hotel);
        hotelTotalView = (TextView) findViewById(R.id.tv_total_cost_hotel);
        hotelSelfCostView = (TextView) findViewById(R.id.tv_self_cost_hotel);

        meetingLayout = (LinearLayout) findViewById(R.id.ll_meeting);
        meetingRecycler = (RecyclerView) findViewById(R.id.recyclerview_meeting);
        meetingTotalView = (TextView) findViewById(R.id.tv_total_cost_meeting);

        mealLayout = (LinearLayout) findViewById(R.id.ll_meal);
        mealRecycler = (RecyclerView) findViewById(R.id.recyclerview_meal);
        mealTotalView = (TextView) findViewById(R.id.tv_total_cost_meal);
        mealSelfCostView = (TextView) findViewById(R.id.tv_self_cost_meal);

        printLayout = (LinearLayout) findViewById(R.id.ll_print);
        printDescView = (TextView) findViewById(R.id.tv_print_desc);
        printCostView = (TextView) findViewById(R.id.tv_cost_print);
        printTotalView = (TextView) findViewById(R.id.tv_total_cost_print);

        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        otherRecycler = (RecyclerView) findViewById(R.id.recyclerview_other);
        otherTotalView = (TextView) findViewById(R.id.tv_total_cost_other);

        attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);
        attachmentRecycler = (RecyclerView) findViewById(R.id.recyclerview_attachment);

        historyView = (TextView) findViewById(R.id.tv_history_record);
        disagreeView = (TextView) findViewById(R.id.tv_disagree);
        agreeView = (TextView) findViewById(R.id.tv_agree);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        // Only the exact string "1" hides the submit bar; null or any other state leaves it
        // visible.
        if ("1".equals(state)) {
            submitLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecyclers() {

        // Each section gets its own LinearLayoutManager, which lays rows out vertically by
        // default.
        hotelRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotelAdapter = new SettlementHotelAdapter(this, hotelList);
        hotelRecycler.setAdapter(hotelAdapter);

        meetingRecycler.setLayoutManager(new LinearLayoutManager(this));
        meetingAdapter = new SettlementMeetingAdapter(this, meetingList);
        meetingRecycler.setAdapter(meetingAdapter);

        mealRecycler.setLayoutManager(new LinearLayoutManager(this));
        mealAdapter = new SettlementMealAdapter(this, mealList);
        mealRecycler.setAdapter(mealAdapter);

        otherRecycler.setLayoutManager(new LinearLayoutManager(this));
        otherAdapter = new SettlementOtherAdapter(this, otherList);
        otherRecycler.setAdapter(otherAdapter);

        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        attachmentAdapter = new SettlementAttachmentAdapter(this, attachmentList);
        // Tapping an attachment passes its URL and file name to TBSActivity.start. An entry with
        // an empty URL is ignored.
        attachmentAdapter.setListener(new SettlementAttachmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes attachmentList, which is the same list the adapter renders, so
                // the tapped row maps to this bean.
                SettlementDetailBean.AttachmentBean attachmentBean = attachmentList.get(position);
                if (attachmentBean != null) {
                    String url = attachmentBean.getAbsoluteUrl();
                    String name = attachmentBean.getFileName();
                    if (JsonUtils.isEmpty(url)) {
                        return;
                    } else if (!JsonUtils.isEmpty(url)) {
                        TBSActivity.start(StatementDetailActivity.this, url, name);
                    }
                }
            }
        });
        attachmentRecycler.setAdapter(attachmentAdapter);

        // All four clickable views share this activity's onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        historyView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.tv_history_record) {
            // The history screen opens only after a detail load has stored an instance id.
            if (!JsonUtils.isEmpty(historyInstanceId)) {
                SettlementRecordActivity.start(this, historyInstanceId);
            }
        } else if (id == R.id.tv_disagree) {
            // The result code is stored before the dialog opens so that submitAudit sends the
            // matching "isPass" value. The same code is passed on to the dialog.
            auditResult = "0";
            showAuditDialog("0");
        } else if (id == R.id.tv_agree) {
            auditResult = "1";
            showAuditDialog("1");
        }
    }

    /**
     * 批复提交框
     */
    private void showAuditDialog(String type) {
        // A dialog that is still showing is dismissed before the field is replaced, so at most one
        // audit dialog is on screen.
        if (auditDialog != null && auditDialog.isShowing()) {
            auditDialog.dismiss();
        }
        auditDialog = new AuditDialog(StatementDetailActivity.this);
        auditDialog.setAuditType(type);
        if (auditDialog != null) {
            // An outside touch cannot dismiss the dialog; it closes only through its own controls
            // or after a successful hand-off below.
            auditDialog.setCanceledOnTouchOutside(false);
            auditDialog.setAuditListener(new AuditDialog.OnAuditListener() {
                @Override
                public void onAudit(String auditType, String comment) {
                    auditComment = comment;
                    // An empty comment shows a toast and leaves the dialog open for input.
                    if (!JsonUtils.isEmpty(auditComment)) {
                        submitAudit();
                        // The dialog closes only when the network is available. Offline,
                        // submitAudit shows a network toast and the dialog stays open with its
                        // text, so the user can retry.
                        if (auditDialog != null && NetworkUtil2.isNetworkAvailable(StatementDetailActivity.this)) {
                            auditDialog.dismiss();
                        }
                    } else {
                        showToast(getString(R.string.officialreceptions_need_option));
                    }
                }
            });
            auditDialog.show();
        }
    }

    /**
     * 获取结算单详情
     */
    private void loadDetail() {
        // Offline, a network toast is shown and every section keeps its initial state.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // The settlement id is appended to the base URL. A null id becomes the text "null".
            String url = ReceptionUrls.settlementOneUrl + settlementId;
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setTimeout(100);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @SuppressWarnings({"unchecked"})
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        // The same success check as the other requests: a value other than "true"
                        // shows the server's "msg", and a missing key falls into the catch.
                        String success = map.get("success").toString();
                        if (success != null && !"true".equals(success)) {
                            showToast(map.get("msg").toString());
                            return;
                        }
                        // The response nests JSON inside strings: "data" holds "base" and
                        // "detail", and detail holds one string per section. Each level is parsed
                        // again with jsonToMap and cast to String.
                        String data = (String) map.get("data");
                        if (!JsonUtils.isEmpty(data)) {
                            Map<String, Object> map1 = JsonUtils.jsonToMap(data);
                            String base = (String) map1.get("base");
                            if (!JsonUtils.isEmpty(base)) {
                                Map<String, Object> map2 = JsonUtils.jsonToMap(base);
                                String costStr = (String) map2.get("totalCost");
                                // Double.valueOf throws on a null or non-numeric string, for
                                // example "abc". The catch then shows the system error toast, and
                                // sections after this point are not filled.
                                totalCostView.setText(DecimalUtils.formatAmount(Double.valueOf(costStr)));
                                // Stored for the history button in onClick.
                                historyInstanceId = (String) map2.get("instanceId");
                            }
                            String detail = (String) map1.get("detail");
                            if (!JsonUtils.isEmpty(detail)) {
                                Map<String, Object> map3 = JsonUtils.jsonToMap(detail);
                                // The accommodation object carries the server's subtotal, the
                                // own-expense amount and the row list. The row list is shown only
                                // if it parses to at least one entry.
                                String accommodation = (String) map3.get("accomResponse");
                                if (!JsonUtils.isEmpty(accommodation)) {
                                    Map<String, Object> mapAccommodation = JsonUtils.jsonToMap(accommodation);
                                    String subtotalStr = (String) mapAccommodation.get("subtotal");
                                    hotelTotalView.setText(getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(subtotalStr)));
                                    String ownStr = (String) mapAccommodation.get("ownExpense");
                                    // The own-expense amount is shown with a leading "-" before
                                    // the currency string, as a deduction.
                                    hotelSelfCostView.setText("-" + getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(ownStr)));
                                    String hotelStr = (String) mapAccommodation.get("accomDetailList");
                                    if (!JsonUtils.isEmpty(hotelStr)) {
                                        List<SettlementDetailBean.HotelBean> dataList = JsonUtils.fromJson(hotelStr, new TypeToken<List<SettlementDetailBean.HotelBean>>(){});
                                        // The section is made visible only when at least one row
                                        // parsed.
                                        if (dataList != null && dataList.size() > 0) {
                                            hotelLayout.setVisibility(View.VISIBLE);
                                            hotelList.addAll(dataList);
                                            hotelAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                String meeting = (String) map3.get("meetingResponseList");
                                if (!JsonUtils.isEmpty(meeting)) {
                                    List<SettlementDetailBean.MeetingBean> datamap = JsonUtils.fromJson(meeting, new TypeToken<List<SettlementDetailBean.MeetingBean>>(){});
                                    if (datamap != null && datamap.size() > 0) {
                                        meetingLayout.setVisibility(View.VISIBLE);
                                        meetingList.addAll(datamap);
                                        meetingAdapter.notifyDataSetChanged();

                                        // The meeting total is summed on the client from the rows,
                                        // whereas the hotel and meal totals use the server's
                                        // "subtotal".
                                        updateMeetingTotal();
                                    }
                                }
                                String meals = (String) map3.get("mealsResponse");
                                if (!JsonUtils.isEmpty(meals)) {
                                    Map<String, Object> mapMeals = JsonUtils.jsonToMap(meals);
                                    String mealSubtotalStr = (String) mapMeals.get("subtotal");
                                    // Meals follow the same pattern as accommodation: subtotal,
                                    // own expense with a leading "-", then the row list.
                                    mealTotalView.setText(getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(mealSubtotalStr)));
                                    String mealOwnStr = (String) mapMeals.get("ownExpense");
                                    mealSelfCostView.setText("-" + getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(mealOwnStr)));
                                    String mealStr = (String) mapMeals.get("mealsDetailList");
                                    if (!JsonUtils.isEmpty(mealStr)) {
                                        List<SettlementDetailBean.MealBean> mealBeanList = JsonUtils.fromJson(mealStr, new TypeToken<List<SettlementDetailBean.MealBean>>(){});
                                        if (mealBeanList != null && mealBeanList.size() > 0) {
                                            mealLayout.setVisibility(View.VISIBLE);
                                            mealList.addAll(mealBeanList);
                                            mealAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // Print is a single object rather than a list. Its cost is shown
                                // twice, as the line cost and as the section total with the
                                // currency prefix.
                                String print = (String) map3.get("prints");
                                if (!JsonUtils.isEmpty(print)) {
                                    Map<String, Object> mapPrint = JsonUtils.jsonToMap(print);
                                    String desc = (String) mapPrint.get("description");
                                    String costStr = (String) mapPrint.get("cost");

                                    // The print section is shown whenever a "prints" string is
                                    // present. A missing "cost" then throws in Double.valueOf
                                    // after the layout is already visible.
                                    printLayout.setVisibility(View.VISIBLE);
                                    printDescView.setText(StringDisplayUtil.nullToEmpty(desc));
                                    printCostView.setText(DecimalUtils.formatAmount(Double.valueOf(costStr)));
                                    printTotalView.setText(getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(costStr)));
                                }

                                String other = (String) map3.get("othersList");
                                if (!JsonUtils.isEmpty(other)) {
                                    List<SettlementDetailBean.OtherBean> otherList1 = JsonUtils.fromJson(other, new TypeToken<List<SettlementDetailBean.OtherBean>>(){});

                                    if (otherList1 != null && otherList1.size() > 0) {
                                        otherLayout.setVisibility(View.VISIBLE);
                                        otherList.addAll(otherList1);
                                        otherAdapter.notifyDataSetChanged();

                                        // Like meetings, this total is computed from the parsed
                                        // rows.
                                        updateOtherTotal();
                                    }
                                }
                                String attachment = (String) map3.get("attachmentResponseList");
                                if (!JsonUtils.isEmpty(attachment)) {
                                    List<SettlementDetailBean.AttachmentBean> attachList = JsonUtils.fromJson(attachment, new TypeToken<List<SettlementDetailBean.AttachmentBean>>(){});

                                    if (attachList != null && attachList.size() > 0) {
                                        attachmentLayout.setVisibility(View.VISIBLE);
                                        attachmentList.addAll(attachList);
                                        attachmentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // A response that succeeds but has an empty "data" string is reported
                            // as a system error.
                            showToast(getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(url, param);
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Adds each meeting's getCost into an int. For example, costs of 120 and 80 give 200, shown as
     * the currency string followed by formatAmount(200.0).
     */
    private void updateMeetingTotal() {
        int total = 0;
        for (int i = 0; i < meetingList.size(); i++) {
            SettlementDetailBean.MeetingBean bean = meetingList.get(i);
            total += bean.getCost();
        }
        meetingTotalView.setText(getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(total)));
    }

    /**
     * Uses the same summation as updateMeetingTotal, applied to the other-expense rows.
     */
    private void updateOtherTotal() {
        int total = 0;
        for (int i = 0; i < otherList.size(); i++) {
            SettlementDetailBean.OtherBean bean = otherList.get(i);
            total += bean.getCost();
        }
        otherTotalView.setText(getString(R.string.officialreceptions_rmb) + DecimalUtils.formatAmount(Double.valueOf(total)));
    }

    /**
     * 提交批复
     */
    private void submitAudit() {
        // Returns with no toast when the id is empty. The dialog has already been dismissed in
        // that case if the network is up.
        if (JsonUtils.isEmpty(settlementId)) {
            return;
        }
        // The settlement id goes both into the URL path and into the "settlementId" form field.
        String url = ReceptionUrls.settlementFlowExamApprovalUrl + settlementId;
        if (NetworkUtil2.isNetworkAvailable(this)) {
            FormRequestTask formRequestTask = new FormRequestTask(this, null);
            Map<String, String> param = new HashMap<>();
            param.put("settlementId", settlementId);
            // auditResult is "0" or "1" from the button pressed, and auditComment is non-empty
            // because the dialog listener checked it.
            param.put("isPass", auditResult);
            param.put("comment", auditComment);
            param.put("isNeedInterceptUrl", "YES");
            formRequestTask.setTimeout(100);
            formRequestTask.setCallback(new FormRequestTask.FormCallback() {
                @Override
                public void putFormComplete(Map<String, Object> map, Map<String, String> headers) {
                    try {
                        String success = map.get("success").toString();
                        if (success != null && !"true".equals(success)) {
                            showToast(map.get("msg").toString());
                            return;
                        }

                        // Only a toast is shown on success. The detail is not reloaded and the
                        // approval bar stays visible.
                        showToast(getResources().getString(R.string.officialreceptions_submit_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.system_error));
                    }
                }
            });
            formRequestTask.execute(url, param);
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }
}
