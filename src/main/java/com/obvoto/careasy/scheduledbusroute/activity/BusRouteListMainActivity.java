/*
 * Shows the scheduled bus routes that the current user created for their organisation, in a
 * pull-to-refresh list with a search box that filters by route name. onCreate builds the title and
 * views, and then loadUserInfo reads the organ and user ids, wires the refresh listener and
 * adapter, and starts the first refresh. Pull-down, the search key, the retry button and a
 * successful return from editing a route all call autoRefresh, which leads to loadRouteList; that
 * method posts the request and passes the parsed list to showRoutes. Tapping a row opens
 * AddRouteActivity in modify mode. The add button and the empty view's button both open
 * AddRouteDialog.
 */
package com.obvoto.careasy.scheduledbusroute.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.adapter.BusRouteListAdapter;
import com.obvoto.careasy.scheduledbusroute.api.OrganLineStoreUrls;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteBean;
import com.obvoto.careasy.scheduledbusroute.dialog.AddRouteDialog;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRouteListMainActivity extends BaseActivity implements View.OnClickListener {
    private CommonEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader header;
    private RecyclerView recyclerView;
    private TextView addButton;
    private ContainsEmojiEditText1 queryEditText;
    private BusRouteListAdapter adapter;
    /**
     * Read once from shared preferences in loadUserInfo. Sent with every list request, and organId
     * is also passed to AddRouteDialog.
     */
    private String organId;
    private String userId;

    /**
     * The query box text, captured fresh at the start of each loadRouteList.
     */
    private String searchName;
    /**
     * Set by each request according to whether a search term was sent, so that showRoutes can
     * choose the matching empty message.
     */
    private boolean isSearching = false;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_route_list_main_activity);
        initTitle();
        // Must come after setContentView so findViewById can find the views. loadUserInfo must
        // follow this call because it uses refreshLayout, header and recyclerView.
        initViews();
        loadUserInfo();
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.bus_route_app_name));

    }

    private void initViews() {

        emptyView = (CommonEmptyView) findViewById(R.id.empty_ll);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_layout);
        header = (MaterialHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.route_recycler);
        addButton = (TextView) findViewById(R.id.add_btn);
        queryEditText = (ContainsEmojiEditText1) findViewById(R.id.query_Complete_tv);
        emptyText = (TextView) findViewById(R.id.textViewshow);
        // Sets the empty view's default text and picture here; showRoutes later swaps the text
        // between the plain and the search-empty message.
        emptyText.setText(R.string.bus_route_empty_info);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_empty_img_bus, 0, 0);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyText.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 20));
        emptyText.setTextColor(getResources().getColor(R.color.c7));

        Button button = (Button) findViewById(R.id.loadagain);
        button.setText(R.string.bus_route_empty_buton_text);
        button.setVisibility(View.VISIBLE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cast requires the button's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(this, 26);
        // The empty view's button shares onClick with the add button, so both open the add dialog.
        button.setOnClickListener(this);

        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View view, Bundle bundle) {
            }

            @Override
            public void onRetryClick(View view, Bundle bundle) {
                // Retry goes through autoRefresh so the spinner shows and onRefresh runs
                // loadRouteList.
                refreshLayout.autoRefresh();
            }
        });
        queryEditText.setHint(R.string.bus_route_search_hint);
        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a refresh and is consumed. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshLayout.autoRefresh();

                    return true;
                }
                return false;
            }
        });
        addButton.setOnClickListener(this);

    }

    private void loadUserInfo() {
        // Both keys default to "", so missing login data sends empty ids instead of null.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(BusRouteListMainActivity.this, "user_info_car");
        organId = sharedPreferences.getString("organid", "");
        userId = sharedPreferences.getString("userid", "");

        // init refresh, load route list
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadRouteList();
            }

        });

        header.setColorSchemeColors(getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule),
                getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule3));

        // recycler init
        adapter = new BusRouteListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's own adapter field. A null item, for example from a
                // stale position, opens nothing.
                BusRouteBean route = (BusRouteBean) BusRouteListMainActivity.this.adapter.getItem(position);
                if (route != null) {
                    Intent intent = new Intent(BusRouteListMainActivity.this, AddRouteActivity.class);
                    intent.putExtra("route_name", route.getLineStoreName());
                    intent.putExtra("line_store_id", route.getOrganLineStoreId());
                    intent.putExtra("is_modify", true);
                    // The code 123 is matched in onActivityResult to reload after an edit.
                    startActivityForResult(intent, 123);
                }
            }
        });

        // The first load, started only after the listener and adapter exist so the response has a
        // list to fill.
        refreshLayout.autoRefresh();
    }

    private void loadRouteList() {
        searchName = queryEditText.getText().toString();
        // Checked before every request.
        if (!NetworkUtil2.isNetworkAvailable(BusRouteListMainActivity.this)) {
            // With no network the request is skipped; the old list stays as it was and the refresh
            // spinner is stopped.
            emptyView.showNoNetwork();
            refreshLayout.finishRefresh(false);
            return;
        }
        // Clears any earlier no-network view before the request goes out.
        emptyView.hideEmpty();
        Map<String, Object> params = new HashMap<>();
        params.put("organId", organId);
        params.put("createUserId", userId);
        // Only a non-empty term adds lineStoreName. For example, typing "abc" sends
        // lineStoreName=abc and sets isSearching to true, while an empty box fetches the full
        // list.
        if (!JsonUtils.isEmpty(searchName)) {
            params.put("lineStoreName", searchName);
            isSearching = true;
        } else {
            isSearching = false;
        }

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestType(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // Stops the spinner first, so it closes even when parsing below throws. A
                    // failed server result still counts as a finished refresh.
                    refreshLayout.finishRefresh(true);
                    if (map != null) {
                        String res = (String) map.get("result");
                        String message = (String) map.get("message");
                        // Only a "success" result parses "model" as a JSON array of routes. A
                        // missing model throws inside the try block and ends in the system-error
                        // toast.
                        if (!JsonUtils.isEmpty(res) && "success".equals(res)) {
                            String routeJson = map.get("model").toString();
                            List<BusRouteBean> routes = JsonUtils.fromJson(routeJson, new TypeToken<List<BusRouteBean>>() {
                            });

                            showRoutes(routes);
                        } else {
                            // 获取班线信息失败, 只显示错误信息
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                // The toast is skipped when the message is empty or is the literal
                                // text "null".
                                showToast(message);
                            }

                        }
                    } else {
                        // A null response map shows the generic system error.
                        showToast(getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The callback above handles the response; nothing here waits for it.
        httpRequestTask2.execute(OrganLineStoreUrls.urlFindByOrganIdAndUserId, params);
    }

    private void showRoutes(List<BusRouteBean> routes) {
        // The search branch and the non-search branch differ only in the message. In both, the add
        // button is hidden while the empty view's own button offers adding.
        if (routes == null || routes.isEmpty()) {
            if(isSearching) {
                emptyText.setText(R.string.bus_route_search_empty_info);
                emptyView.showEmpty();
                addButton.setVisibility(View.GONE);
            } else {
                emptyText.setText(R.string.bus_route_empty_info);
                emptyView.showEmpty();
                addButton.setVisibility(View.GONE);
            }
        } else {
            emptyView.hideEmpty();
            addButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // Runs even for a null or empty list, so an empty result also clears the rows shown
            // before.
            adapter.setNewData(routes);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores which view was clicked; the add button and the empty view button act the same.
        new AddRouteDialog(this, organId).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the modify screen reloads the list; a cancelled edit leaves it as
        // it is.
        if(requestCode == 123 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
