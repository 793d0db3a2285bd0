/*
 * Shows the user's reimbursement orders that are still in progress, as a paged list with
 * pull-to-refresh, load-more and a status filter, plus a keyword search with saved history when
 * CommonUtils.isSearchStyle() is on. Filter picks, searches, clearing the search box, retry taps
 * and ReimbursementModifyStatusEvent broadcasts all funnel into onRefresh or reload. Those reset
 * offset and the list, then call requestOrders. requestOrders sends offset, reimburseStatus and
 * searchKeyword through HttpRequestTask2, and the reply comes back in onResult, which reads
 * loadMode to decide whether the page replaces or extends checkBeans. A load more that gets no
 * data moves offset back by 10, and so does one that fails offline or throws.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.TitleAdapter;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.PendingOrderAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementCheckBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, swipe-refresh, load-more and HTTP callback listener, so all paging state
 * lives in the fields below and is shared by those callbacks.
 */
public class RentReimbursementDoingOrderFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout orderStatusLayout;
    private TextView chooseStatusText;
    private LinearLayout emptyView;
    private LinearLayout reloadLayout;
    private Button reloadButton;

    //2下拉刷新，1上拉加载更多
    private int loadMode = -1;
    /**
     * Row offset sent with each request; 0 on refresh, then moved in steps of 10 by onLoadMore and
     * moved back when a load more yields nothing or fails.
     */
    private int offset = 0;

    private LinearLayout orderStatusContainer;

    private TextView orderStatusText;

    /**
     * Sent as reimburseFlowStatus; the default equals what popup position 0 sets, so the first
     * load matches the label shown first.
     */
    private String reimburseStatus = "PROCESSING";

    /**
     * Null until the first non-empty reply; a refresh replaces it with the reply's list, a load
     * more appends to it.
     */
    private List<RentReimbursementCheckBean> checkBeans;

    /**
     * Rebuilt in onResult whenever checkBeans is non-empty, so it always wraps the current list
     * object.
     */
    private PendingOrderAdapter adapter;
    private RelativeLayout chooseStatusLayout;

    /**
     * Built by whichever of setupStatusPopup or setupStatusChooser runs; both click handlers check
     * it for null before use.
     */
    private PopupWindow statusPopup;

    /**
     * Popup labels, indexed by the same position that picks the status code.
     */
    private String[] statusNames;

    private AutoCompleteTextView searchInput;
    /**
     * Sent as applySn when non-empty; set by search and reset to empty when the box is cleared.
     */
    private String searchKeyword = "";
    /**
     * Holds the comma-joined search history under "historykey".
     */
    private SharedPreferences historyPre;
    //输入行右侧的清空按钮
    private ImageButton searchClear;
    /**
     * Anchor of the status popup in search style; its measured width and bottom edge size the
     * popup.
     */
    private LinearLayout filterLayout;

    /**
     * The adapter may hold an open dialog; it is dismissed before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) adapter.dismissDialog();
        super.onDestroy();
    }

    /**
     * Order matters: views must exist before the history adapter is attached to searchInput, and
     * listeners are set before the first load is posted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reimbursement_fragment_order, container, false);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        initViews(view);

        loadSearchHistory();

        // Only one of the two filter UIs is visible, matching the visibility choices made in
        // initViews.
        if (CommonUtils.isSearchStyle()) {
            setupStatusPopup();
        } else {
            setupStatusChooser();
        }
        setupListeners();

        //刷新框被刷新时，刷新页面（异步任务等待加载页面完毕）
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                // The posted Runnable is a Thread object, but post only calls its run() on the UI
                // thread; it runs after the view is attached, so the spinner can show.
                loadMode = 2;//下拉刷新
                offset = 0;
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));


        ViewGroup parent = (ViewGroup) view.getParent(); // 得到父容器
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }

    /**
     * Called once per view creation; saveSearchHistory later rebuilds the adapter itself.
     */
    private void loadSearchHistory() {
        historyPre = getActivity().getSharedPreferences("key_search_history.xml",Context.MODE_PRIVATE);
        String historyInfo = historyPre.getString("historykey","");
        setupHistoryAdapter(historyInfo);
    }

    /**
     * History is one comma-joined string. Only the last 10 entries are offered as suggestions. An
     * empty stored string gives a single empty suggestion.
     */
    private void setupHistoryAdapter(String historyInfo) {
        // String.split drops trailing empty strings, so the trailing comma that saveSearchHistory
        // adds gives no blank entry: "a,b," yields ["a","b"].
        String[] histories = historyInfo.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, histories);
        // With 12 entries, arraycopy starts at index 2 and keeps indices 2 to 11, the newest 10.
        if (histories.length > 10) {
            String[] newHistory = new String[10];
            System.arraycopy(histories, histories.length - 10, newHistory, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, newHistory);
        }
        searchInput.setAdapter(adapter);
        //关联一个事件，当点击后进行搜索
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    /**
     * A tap on a suggestion and the keyboard's search key both land here.
     */
    private void search () {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // An empty keyword returns above with only a toast; searchKeyword is already set to empty
        // by then, so the next request runs unfiltered.
        offset = 0;
        saveSearchHistory();
        if (checkBeans != null) {
            checkBeans.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        // onRefresh clears the list again and resets offset itself; the request then carries the
        // new searchKeyword as applySn.
        onRefresh();
    }

    /**
     * The keyword is appended with a trailing comma, so the stored string always ends in ",". The
     * contains check on whole entries skips exact repeats. A keyword that is the tail of an
     * earlier one, e.g. "12" after "312,", is no repeat.
     */
    private void saveSearchHistory() {// 保存搜索词

        // Reads the box again rather than searchKeyword, so trimming matches what search() stored.
        String input = searchInput.getText().toString().trim();
        String text = historyPre.getString("historykey","");
        StringBuilder sb = new StringBuilder(text);
        if(!TextUtils.isEmpty(input)){
            sb.append(input).append(",");
            if(!(","+text).contains(","+input+",")){
                SharedPreferences.Editor editor = historyPre.edit();
                editor.putString("historykey",sb.toString());
                editor.apply();
                // Rebuilds suggestions so the new keyword is offered at once; repeats leave stored
                // history and suggestions unchanged.
                setupHistoryAdapter(sb.toString());
            }
        }
    }

    /**
     * Search-style filter: tapping the status container toggles one dropdown popup of statuses
     * under filterLayout.
     */
    private void setupStatusPopup() {
        orderStatusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        // Width follows filterLayout, which must have been measured, i.e. laid
                        // out, before the first tap.
                        statusPopup.setWidth(filterLayout.getMeasuredWidth());
                        //设置弹窗高度
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame = new Rect();
                            filterLayout.getGlobalVisibleRect(visibleFrame);
                            // Height fills the space under the anchor: with a 1920 px screen and
                            // an anchor bottom at 400 px, the popup is 1520 px tall; before N it
                            // keeps MATCH_PARENT.
                            int height = filterLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                            statusPopup.setHeight(height);
                            statusPopup.showAsDropDown(filterLayout);
                        } else {
                            statusPopup.showAsDropDown(filterLayout);
                        }
                    }
                }
            }
        });

        //设置筛选的选项
        statusNames = getResources().getStringArray(R.array.reimbursement_order_doing_list);
        List<String> statusChooses = new ArrayList<>();
        for (String name : statusNames) {
            statusChooses.add(name);
        }

        // Assumes the string array has at least one entry.
        orderStatusText.setText(statusNames[0]);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titlePopupMenuView = layoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);

        // Focusable, so the popup takes touches and key events while open.
        statusPopup = new PopupWindow(titlePopupMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so setOutsideTouchable has effect and taps outside close
        // the popup.
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final ListView listView = (ListView) titlePopupMenuView.findViewById(R.id.lv_selector);
        ShadowLinearLayout main = (ShadowLinearLayout) titlePopupMenuView.findViewById(R.id.ll_main);
        //去掉内边距
        main.setPadding(0,0, 0,0);
        // The selectable adapter marks the chosen row; the non-search chooser uses a plain
        // TitleAdapter instead.
        final SelectableTitleAdapter titleAdapter = new SelectableTitleAdapter(getActivity(), statusChooses);
        listView.setAdapter(titleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleAdapter.setSelectedPosition(position);
                orderStatusText.setText(statusNames[position]);
                //点击不同的筛选状态，改变筛选状态的值
                if (position == 0) {
                    // Positions 0 to 3 map to PROCESSING, NEWAPPLY, CHECKING and REJECT; each
                    // clears the shown list and reloads from offset 0 with the new status.
                    reimburseStatus = "PROCESSING";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    reimburseStatus = "NEWAPPLY";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    reimburseStatus = "CHECKING";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    reimburseStatus = "REJECT";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                // Any other position only changes the label and closes the popup, leaving
                // reimburseStatus as it was.
                statusPopup.dismiss();
            }
        });
        // ll_main is the popup's root, so tapping its area outside the list closes the popup.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    /**
     * Non-search filter: same status popup as setupStatusPopup, but anchored under
     * orderStatusLayout and opened from chooseStatusLayout, which gets a stroked background.
     */
    private void setupStatusChooser() {
        //绘制筛选框背景
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE
                , getResources().getColor(R.color.bg)
                , DensityUtils.dip2px(getActivity(), 2.0F)
                , DensityUtils.dip2px(getActivity(), 1.0F)
                , getResources().getColor(R.color.bg));
        chooseStatusLayout.setBackgroundDrawable(drawable);

        chooseStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        // Sized like the search-style popup but against orderStatusLayout, which
                        // is visible only in this style.
                        statusPopup.setWidth(orderStatusLayout.getMeasuredWidth());
                        //设置弹窗高度
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame = new Rect();
                            orderStatusLayout.getGlobalVisibleRect(visibleFrame);
                            int height = orderStatusLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                            statusPopup.setHeight(height);
                            statusPopup.showAsDropDown(orderStatusLayout);
                        } else {
                            statusPopup.showAsDropDown(orderStatusLayout);
                        }
                    }
                }
            }
        });

        //设置筛选的选项
        statusNames = getResources().getStringArray(R.array.reimbursement_order_doing_list);
        List<String> statusChooses = new ArrayList<>();
        for (String name : statusNames) {
            statusChooses.add(name);
        }

        chooseStatusText.setText(statusNames[0]);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titlePopupMenuView = layoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);

        statusPopup = new PopupWindow(titlePopupMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);

        final ListView listView = (ListView) titlePopupMenuView.findViewById(R.id.lv_selector);
        ShadowLinearLayout main = (ShadowLinearLayout) titlePopupMenuView.findViewById(R.id.ll_main);
        //去掉内边距
        main.setPadding(0,0, 0,0);
        // Plain TitleAdapter, so the chosen row is not marked in the list; only chooseStatusText
        // shows the choice.
        listView.setAdapter(new TitleAdapter(getActivity(), statusChooses));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseStatusText.setText(statusNames[position]);
                //点击不同的筛选状态，改变筛选状态的值
                if (position == 0) {
                    reimburseStatus = "PROCESSING";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    reimburseStatus = "NEWAPPLY";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    reimburseStatus = "CHECKING";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    reimburseStatus = "REJECT";
                    if (checkBeans != null) {
                        checkBeans.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                parent.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                statusPopup.dismiss();
            }
        });
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread; any status change event reloads from offset 0 with the current
     * filter and keyword kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReimbursementModifyStatusEvent event) {
        if (event != null) {
            reload();
        }
    }

    /**
     * Unregisters with the view, matching the register in onCreateView; a new view registers
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs when the fragment becomes visible; it does not load data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }

    /**
     * Looks up all views and shows either the search bar and filter row or the plain status row,
     * depending on isSearchStyle.
     */
    private void initViews(View view) {
        orderStatusLayout = (LinearLayout) view.findViewById(R.id.ll_order_status);
        if (CommonUtils.isSearchStyle()) {
            orderStatusLayout.setVisibility(View.GONE);
        } else {
            orderStatusLayout.setVisibility(View.VISIBLE);
        }
        chooseStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_choose_order_status);
        chooseStatusText = (TextView) view.findViewById(R.id.tv_choose_order_status);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2
                , R.color.color_bule
                , R.color.color_bule2
                , R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadButton = (Button) view.findViewById(R.id.loadagainnet);

        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        if (CommonUtils.isSearchStyle()) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        //处理搜索框默认文字
        searchInput.setHint(R.string.diaodu_search_hint);

        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchAdvanceBtn = (Button) view.findViewById(R.id.search);

        searchClear.setOnClickListener(this);
        searchAdvanceBtn.setOnClickListener(this);

        searchAdvanceBtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchAdvanceBtn.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or text equal to "null", drops the keyword and reloads so the
                // unfiltered list comes back.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //键盘点击搜索之后做搜索逻辑
                    search();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);

        // Visible only in search style, where it anchors the status popup.
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        if (CommonUtils.isSearchStyle()) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        orderStatusContainer = (LinearLayout) view.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) view.findViewById(R.id.order_status_tv);
    }

    /**
     * Swipe down triggers onRefresh, reaching the list bottom triggers onLoadMore, and the empty
     * view, retry layout and retry button all call reload.
     */
    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    /**
     * Like onRefresh, but the request is sent at once instead of being posted, so only the spinner
     * waits for the next frame.
     */
    private void reload() {
        Log.i("ReimbursementDoingOrder", "loadAgain: ");
        loadMode = 2;
        if (checkBeans != null) {
            checkBeans.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //刷新框被刷新时，刷新页面（异步任务等待加载页面完毕）
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        // reload is also called from the event handler, which has already run on the main thread.
        requestOrders();
    }

    //网络请求
    private void requestOrders() {

        // Without a network the retry layout is shown, the refreshing and loading spinners are
        // stopped (posted, after the spinner that reload posts) and a load-more step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setLoadingVisible(false);
            emptyView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);
            // All values are sent as strings; status and keyword are left out when empty, so the
            // request then carries only the offset.
            Map<String, String> map = new HashMap<>();
            map.put("offset", "" + offset);
            if (!JsonUtils.isEmpty(reimburseStatus)) {
                map.put("reimburseFlowStatus", reimburseStatus);
            }
            if (!JsonUtils.isEmpty(searchKeyword)) {
                map.put("applySn", searchKeyword);
            }
            // Replies come back through onResult, as this fragment is set as the callback.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ApiUrls.getPersonalReimburseApplyUrl, map);
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
            if (loadMode == 1) {
                offset -= 10;
            }
        }
    }

    /**
     * Assumes the previous page had 10 rows. A failed request moves offset back, so the next load
     * more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        // loadMode 1 makes onResult append the page and scroll to its first new row.
        loadMode = 1;
        offset += 10;

        requestOrders();
    }

    /**
     * Shared by the swipe gesture, search, status picks and the clear button; it always restarts
     * from offset 0.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        if (checkBeans != null) {
            checkBeans.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //刷新框被刷新时，刷新页面（异步任务等待加载页面完毕）
        offset = 0;
        // Both the spinner and the request wait for the next UI frame, so a call before layout
        // still shows the spinner.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));
    }

    /**
     * Reads result.model.list as a list of RentReimbursementCheckBean; a missing model throws and
     * lands in the catch below.
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> codes) {
        try {
            //fragment 已脱离 Activity 时不处理回调
            if (isAdded()) {
                // The model is converted to its string form and parsed back into a map before the
                // list is read.
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                Log.d("lyyo", "modelMap: " + modelMap);

                // A model that does not parse to a map gets an empty "list" entry, so the lookup
                // below does not fail on a missing key.
                if (modelMap == null) {
                    modelMap = new HashMap<String, Object>();
                    modelMap.put("list", "");
                }
                List<RentReimbursementCheckBean> tempItems = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<RentReimbursementCheckBean>>() {
                });

                //为空和最后面一页
                if (tempItems == null || tempItems.size() == 0) {
                    // loadMode is 1 or 2 after any call in this class; the else branch covers the
                    // initial -1.
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            // Undoes the step onLoadMore made, so the next load more asks the same
                            // offset again.
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            //请求回来的数据为空时显示空布局
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //请求回来的数据为空时显示空布局
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Refresh replaces the list object; loadMode 0 is treated the same way.
                    if (loadMode == 0 || loadMode == 2) {
                        checkBeans = tempItems;
                    } else if (loadMode == 1) {
                        if (checkBeans != null) {
                            // Appends at the end; a load more before any list exists appends
                            // nothing.
                            checkBeans.addAll(checkBeans.size(), tempItems);

                            // Fewer than 10 rows marks the last page: with offset 20 and 4 rows
                            // returned, loading stops and the no-more toast shows.
                            if (tempItems.size() < 10) {
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }
                    if (checkBeans != null && checkBeans.size() != 0) {
                        //列表不为空时展示数据
                        adapter = new PendingOrderAdapter(getActivity(), checkBeans);
                        // A new adapter is set on each non-empty reply, which moves the list back
                        // to the top before the setSelection below.
                        listView.setAdapter(adapter);
                    }

                    //根据加载方式更新列表
                    if (loadMode == 0 || loadMode == 2) {
                        // A refresh reply stops the pull spinner; the empty view was already
                        // hidden by requestOrders.
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first appended row: 20 rows plus 4 new gives 24 - 4 = 20.
                        listView.setSelection(checkBeans.size() - tempItems.size());
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or view error stops both spinners, undoes a load-more step and shows a
            // generic error toast.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }
        // Runs after success or failure, logging the current row count.
        if (checkBeans != null) {
            Log.e("ReimbursementDoingOrder", "postFormComplete tempItems.size(): " + checkBeans.size());
        }
    }

    /**
     * true shows the empty view and hides the list; requestOrders calls it with false before each
     * request.
     */
    private void setLoadingVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the clear button is handled; the search button is hidden, and clearing the text also
     * reaches the text watcher, which resets the keyword as well.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        }
    }
}
