/*
 * Shows a paged list of fee notes for the start and end times passed in by the caller, lets the
 * user tick notes, and returns the choices to the caller. onCreate wires the views and then calls
 * onRefresh, which loads the first page; onLoadMore fetches the next page and appends it. The
 * shared field loadMode (2 for refresh, 1 for load more) tells the request callback whether to
 * replace or append records, and tells stopRefreshing which indicator to stop. Records whose
 * feeNoteId matches an entry in the caller's list are marked selected, and the next button sends
 * back the selected records with result code 1.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.NoteListAdapter;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimbursementConsumeRecordsActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private NoScrollListView listView;
    private List<NoteListBean> recordList = new ArrayList<>();
    private List<NoteListBean> selectList = new ArrayList<>();//选中的费用
    /**
     * Replaced in readIntentArgs by the list the caller passed as "list"; its feeNoteIds decide
     * which loaded records start out selected.
     */
    private List<NoteListBean> unSelectList = new ArrayList<>();//未选中的费用
    private NoteListAdapter adapter;
    private ImageView selectAllIcon;
    private TextView countText;
    private TextView moneyText;
    private MiddleButton nextButton;

    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private LinearLayout reloadLayout;
    private Button reloadButton;
    private Button reloadNetButton;

    /**
     * Stays -1 until the first request; after that it is 2 after onRefresh and 1 after onLoadMore,
     * and the request callback reads it when the response arrives.
     */
    private int loadMode = -1;
    /**
     * Index of the first record to request: 0 on refresh, then 10 more for each load-more, for
     * example 0, 10, 20.
     */
    private int offset;

    private String startTime, endTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_consume_records_activity);
        // Order matters here: view fields must exist before setListeners and initAdapter use them,
        // and unSelectList must be read before refreshSelection walks it. onRefresh comes last
        // because it posts to refreshLayout.
        initTitleBar();
        readIntentArgs();
        findViews();
        setListeners();
        initAdapter();
        onRefresh();
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    private void readIntentArgs() {
        // Unchecked cast of the Serializable extra; the entries are only compared by feeNoteId and
        // by their own select flag.
        unSelectList = (List<NoteListBean>) getIntent().getSerializableExtra("list");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
    }

    private void requestRecords() {
        // Hides the empty view before each request so the list area is visible while loading.
        showEmptyState(false);

        String idStr = "user_info_car";
        SharedPreferences sp = CommonUtils.getSharedPreferences(ReimbursementConsumeRecordsActivity.this, idStr);
        // Both ids default to an empty string when the preferences key is missing, and are sent as
        // they are.
        String ownUserId = sp.getString("applyUserId", "");
        String organId = sp.getString("organid", "");

        Map<String, String> postData = new HashMap<>();
        HttpRequestTask2 rt = new HttpRequestTask2(ReimbursementConsumeRecordsActivity.this, null);
        postData.put("organId", organId);
        postData.put("userId", ownUserId);
        postData.put("confirmReimburse", "NO");
        postData.put("offset", offset + "");
        postData.put("startTime", startTime);
        postData.put("endTime", endTime);
        rt.setRequestType(2);
        rt.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> error) {
                // The callback reads the result map under the keys "result", "model" and
                // "message"; an empty result goes to the system-error branch below.
                String resultStr = (String) result.get("result");
                if (!TextUtils.isEmpty(resultStr)) {
                    if (resultStr.equals("success")) {
                        //String message, String model, String result
                        String modelStr = (String) result.get("model");
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(modelStr);
                        if (modelMap != null) {
                            // The model JSON carries the page under "list" as a JSON string, which
                            // is parsed again into beans.
                            List<NoteListBean> list = JsonUtils.fromJson((String) modelMap.get("list"), new TypeToken<List<NoteListBean>>() {
                            });
                            if (list != null && list.size() != 0) {
                                // A refresh replaces all loaded records, while load more appends
                                // them. Either way refreshSelection then re-marks the caller's
                                // notes on the new beans.
                                if (loadMode == 2) {
                                    recordList.clear();
                                    recordList.addAll(list);
                                } else if (loadMode == 1) {
                                    recordList.addAll(list);
                                }
                                refreshSelection();
                            } else {
                                // An empty page clears the list on refresh; on load more it only
                                // shows a toast and keeps the records already loaded.
                                if (loadMode == 2) {
                                    recordList.clear();
                                } else {
                                    showToast(getString(R.string.no_data));
                                }
                            }
                            // For example, a refresh that returns no items leaves recordList
                            // empty, so the empty view replaces the list.
                            if (recordList == null || recordList.size() == 0) {
                                showEmptyState(true);
                            }
                            stopRefreshing();
                        } else {
                            throw new IllegalStateException("modelMap is null");
                        }

                    } else {
                        //失败
                        if (loadMode == 1) {
                            // A failed load more keeps the list visible and only reports that
                            // there is no more data.
                            CommonUtils.toast(ReimbursementConsumeRecordsActivity.this, getString(R.string.nomorecars));
                            stopRefreshing();
                            showEmptyState(false);

                        } else {
                            // A failed refresh shows the server's message and the empty view;
                            // tapping that view or its buttons calls onRefresh again.
                            CommonUtils.toast(ReimbursementConsumeRecordsActivity.this, result.get("message").toString());
                            stopRefreshing();
                            showEmptyState(true);
                        }

                    }
                } else {
                    CommonUtils.toast(ReimbursementConsumeRecordsActivity.this, getString(R.string.system_error));
                    stopRefreshing();
                    showEmptyState(true);
                }
            }
        });
        rt.execute(ApiUrls.feeNoteFindPageWithUrl, postData);
    }

    private void refreshSelection() {
        // Nested scan over the caller's entries and the loaded records, comparing each pair's
        // feeNoteId. It only ever sets select to true, so flags the user has changed on
        // already-matched records are left alone.
        for (int i = 0; i < unSelectList.size(); i++) {
            for (int j = 0; j < recordList.size(); j++) {
                if (unSelectList.get(i).getFeeNoteId().equals(recordList.get(j).getFeeNoteId())) {
                    recordList.get(j).setSelect(true);
                }
            }
        }
        // Hands the whole list to the adapter and redraws, so this also serves as the refresh step
        // after every load.
        adapter.setBeans(recordList);
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        //init adapter
        adapter = new NoteListAdapter(ReimbursementConsumeRecordsActivity.this, countText, moneyText, false, recordList, selectAllIcon);
        listView.setAdapter(adapter);
        //选中已经选中的费用
        refreshSelection();
        adapter.setSelectionListener(new SelectionListener() {
            @Override
            public void onRangeSelected(String count, String money) {
                // Count and money arrive as strings and are parsed here. If count is 0 or less,
                // both labels show zero. A positive count with zero money shows "0.00". For
                // example, count "2" with money "35.5" passes 35.5 to DecimalUtils.formatMoney.
                if (Integer.valueOf(count) > 0) {
                    countText.setText("" + count);
                    if (Double.valueOf(money) > 0) {
                        moneyText.setText(DecimalUtils.formatMoney(Double.valueOf(money)));
                    } else {
                        moneyText.setText("0.00");
                    }
                } else {
                    countText.setText("0");
                    moneyText.setText("0.00");
                }
            }

            @Override
            public void onCheckedChanged(boolean isAll) {
                AssociatedOrderUtil.updateCheckbox(isAll, selectAllIcon);
            }
        });
        //listen click on the selector all button
        if (adapter.getClickListener() != null) {
            selectAllIcon.setOnClickListener(adapter.getClickListener());
        }
    }

    private void findViews() {
        listView = (NoScrollListView) findViewById(R.id.expandableListView);
        selectAllIcon = (ImageView) findViewById(R.id.iv_selector_all);
        countText = (TextView) findViewById(R.id.tv_num);
        moneyText = (TextView) findViewById(R.id.tv_money);
        nextButton = (MiddleButton) findViewById(R.id.tv_next);

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) findViewById(R.id.loadagainnet);
        reloadButton = (Button) findViewById(R.id.loadagain);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_common);
        // Sets the four colors the refresh spinner cycles through.
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.reimbursement_records));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // Cleared first so that a repeated tap does not add the same records twice.
            selectList.clear();
            //选中的支出
            for (int i = 0; i < recordList.size(); i++) {
                if (recordList.get(i).isSelect()) {
                    selectList.add(recordList.get(i));
                }
            }
            //移除unselect中未被选中的条目，倒序遍历以免删除后跳过元素
            for (int i = unSelectList.size() - 1; i >= 0; i--) {
                // An entry is kept only while its own select flag is true.
                if (!unSelectList.get(i).isSelect()) {
                    unSelectList.remove(i);
                }
            }
            //list继承serializable
            Intent intent = new Intent();
            intent.putExtra("selectList", (Serializable) selectList);
            intent.putExtra("unselectList", (Serializable) unSelectList);
            // Uses result code 1 rather than RESULT_OK, so the caller has to check for 1 to read
            // "selectList" and "unselectList".
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging: mode 2 means replace, and offset 0 requests the first page again.
        loadMode = 2;
        offset = 0;
        // The Thread is never started; it is only used as a Runnable. post runs it on the main
        // thread once the layout is ready, so the spinner can be shown even when this is called
        // from onCreate.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestRecords();
            }
        }));
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Moves forward one page of 10, so the third page uses offset 20. The callback then
        // appends because loadMode is 1.
        offset += 10;
        requestRecords();
    }

    private void showEmptyState(boolean isShow) {
        // The empty view and the list area are always shown in opposite states. Hiding
        // refreshLayout also turns off swipe-to-refresh, so only the empty view's click handlers
        // can retry.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Stops only the indicator started by the current mode: the swipe spinner for a refresh,
        // or the footer loader for load more.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

}
