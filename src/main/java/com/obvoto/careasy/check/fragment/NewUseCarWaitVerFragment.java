/*
 * Shows a pull-to-refresh, pageable list of approval requests fetched with hasCheck set to NO,
 * filtered by organisation scope and by order entry type. Tab clicks, popup picks, the retry views
 * and a posted NewCheckFinishEvent all lead into onRefresh or reloadData, which reset the paging
 * state and call loadData; onLoadMore advances the offset and calls loadData instead. loadData
 * posts a request to one of two URLs, and onRequestComplete parses the reply, updates the tab
 * counts and fills or extends applyList behind a single adapter. loadMode, offset, isOwnList and
 * orderEntry are shared fields that each request reads and each reply relies on, so they must be
 * set before loadData runs.
 */
package com.obvoto.careasy.check.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.bean.NewCheckFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.check.adapter.ApplyListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh, load-more and HTTP callback listener, so all paging replies arrive in
 * onRequestComplete.
 */
public class NewUseCarWaitVerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    //空白信息布局
    private LinearLayout emptyView;
    //网络不给力布局
    private LinearLayout netWorkError;
    //重新加载
    private Button reLoad;
    private ApplyListAdapter2 adapter;
    private View headerView;
    private LinearLayout organStatusLayout;
    private RelativeLayout chooseOrganStatusLayout;
    private TextView chooseOrganStatusText;
    /**
     * Labels for the organisation scope popup; index 0 selects the own list and index 1 the
     * outside list.
     */
    private String[] checkItems;
    private PopupWindow organPopupWindow;
    //首先确定加载模式
    private int loadMode = -1;
    /**
     * Row offset sent to the server; it moves in steps of 10, the page size.
     */
    private int offset = 0;
    /**
     * Backing list handed to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ApplyBaseBean> applyList = new ArrayList<>();
    private LinearLayout topStatusLayout;
    private TextView leftTab;
    private TextView rightTab;
    //是否是自己组织的审批单
    private boolean isOwnList = true;
    private LinearLayout filterLayout;//筛选框
    private LinearLayout orderStatusLayout;//筛选订单状态的地方
    private TextView orderStatusText;//订单类型的文字
    private PopupWindow orderPopupWindow;//筛选订单状态
    //订单类型，国内 or 国际
    private String orderEntry = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the container is only used for layout parameters.
        View mainView = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        // Paired with the unregister in onDestroyView, giving one subscription per view lifetime.
        EventBus.getDefault().register(this);
        initViews(mainView);
        //初始化状态选择器
        initOrganPopup();
        //初始化订单type
        initOrderTypePopup();
        bindClickListeners();
        // Posted so the first load starts once the layout is attached and the spinner can show;
        // the Thread is only used as a Runnable, so run executes on the main thread.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));

        // If the view already has a parent, that parent's children are cleared so the view can be
        // returned and attached again.
        ViewGroup parent = (ViewGroup)mainView.getParent();
        if (parent!=null){
            parent.removeAllViewsInLayout();
        }
        return mainView;
    }
    /**
     * Delivered on the main thread, so reloadData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NewCheckFinishEvent event) {
        if (event != null) {
            reloadData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Done here rather than in onDestroy because the subscriber reloads views that no longer
        // exist after the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the organisation scope popup and wires its opening toggle; it must run after
     * initViews because it uses the looked-up layouts.
     */
    private void initOrganPopup() {
        /** 状态选择器功能Start */
        GradientDrawable background = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,getResources().getColor(R.color.bg),
                DensityUtils.dp2px(getActivity(), 2f),DensityUtils.dp2px(getActivity(), 1f),getResources().getColor(R.color.bg));
        chooseOrganStatusLayout.setBackgroundDrawable(background);
        chooseOrganStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(organPopupWindow != null) {
                    if (organPopupWindow.isShowing()){
                        organPopupWindow.dismiss();
                    } else {
                        // The popup takes the scope bar's measured width and, on Android N and
                        // later, a height equal to the screen height minus the bar's visible
                        // bottom, e.g. 1920 minus 300 gives 1620 px, so it fills the area below
                        // the bar.
                        organPopupWindow.setWidth(organStatusLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect r = new Rect();
                            organStatusLayout.getGlobalVisibleRect(r);
                            int height = organStatusLayout.getResources().getDisplayMetrics().heightPixels - r.bottom;
                            organPopupWindow.setHeight(height);
                            organPopupWindow.showAsDropDown(organStatusLayout);
                        }else {
                            organPopupWindow.showAsDropDown(organStatusLayout);
                        }
                    }
                }
            }
        });
        // Copied into a list because showStringList takes a List, while the array stays in use for
        // the header label.
        checkItems = getResources().getStringArray(
                R.array.check_gongwu_check_list);
        List<String> scopeItems = new ArrayList<String>();
        for (String item : checkItems) {
            scopeItems.add(item);
        }
        // The label starts on the first entry, matching the default isOwnList of true.
        chooseOrganStatusText.setText(checkItems[0]);
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View countsCustomView = layoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // The true argument makes the popup focusable; together with the background drawable and
        // outside touch, taps outside it close it.
        organPopupWindow  = new PopupWindow(countsCustomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        organPopupWindow.setBackgroundDrawable(new ColorDrawable());
        organPopupWindow.setOutsideTouchable(true);
        organPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        ListView lv_selector = (ListView) countsCustomView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll_main = (ShadowLinearLayout) countsCustomView.findViewById(R.id.ll_main);
        ll_main.setPadding(0,0,0,0);
        // Fills the popup's ListView with the scope labels.
        ActivityNavigator.getInstance().showStringList(this.getActivity(), scopeItems, lv_selector);
        lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                chooseOrganStatusText.setText(checkItems[position]);
                // Only positions 0 and 1 change the scope; the list is emptied and redrawn first
                // so old rows vanish before the refresh reply arrives.
                if (position == 0) {
                    isOwnList = true;
                    if (applyList != null) {
                        applyList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    isOwnList = false;
                    if (applyList != null) {
                        applyList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                // Any other position still updates the label and closes the popup, but triggers no
                // reload.
                organPopupWindow.dismiss();
            }
        });
        // Tapping the popup's container area outside the list closes it.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                organPopupWindow.dismiss();
            }
        });
        /** 状态选择器功能 End */
    }
    /**
     * Builds the order type popup in the same form as the scope popup, but shows it through
     * togglePopup anchored on the filter bar.
     */
    private void initOrderTypePopup(){
        //筛选订单类型
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePopup(orderPopupWindow);
            }
        });
        // The type labels are kept final so the item listener can read them by position.
        final String[] orderTypes = getResources().getStringArray(R.array.gongwu_global_trip);
        List<String> scopeItems = new ArrayList<>();
        for (String s : orderTypes) {
            scopeItems.add(s);
        }
        LayoutInflater layoutInflater1 = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View countsCustomView1 = layoutInflater1.inflate(R.layout.car_easy_rent_pop_title, null);
        orderPopupWindow = new PopupWindow(countsCustomView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        orderPopupWindow.setBackgroundDrawable(new ColorDrawable());
        orderPopupWindow.setOutsideTouchable(true);
        orderPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        orderPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lv_selector1 = countsCustomView1.findViewById(R.id.lv_selector);
        com.obvoto.careasy.baselib.view.ShadowLinearLayout ll_main1 = countsCustomView1.findViewById(R.id.ll_main);
        ll_main1.setPadding(0, 0, 0, 0);
        // This adapter keeps the selected row marked, updated through setSelectedPosition on each
        // pick.
        final com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter adapter1 = new com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter(getActivity(), scopeItems);
        lv_selector1.setAdapter(adapter1);
        lv_selector1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter1.setSelectedPosition(i);
                orderStatusText.setText(orderTypes[i]);
                // Positions beyond 1 keep the previous orderEntry and still trigger a reload.
                if (i == 0) {
                    orderEntry = "";
                } else if (i == 1) {
                    orderEntry = "GLOBAL_TRIP";
                }
                // Emptied before onRefresh so the list shows no rows of the old type while the new
                // request runs.
                if (applyList != null)
                    applyList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onRefresh();
                orderPopupWindow.dismiss();
            }
        });
        ll_main1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPopupWindow.dismiss();

            }
        });
    }
    /**
     * Opens the popup when hidden and closes it when shown; a null popup is ignored.
     */
    private void togglePopup(PopupWindow popupWindow) {
        if(popupWindow != null) {
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            } else {
                popupWindow.setWidth(filterLayout.getMeasuredWidth());
                // On Android N and later the height is the screen height minus the filter bar's
                // visible bottom, so the popup covers only the area under the bar; earlier
                // versions keep the MATCH_PARENT height from construction.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect r = new Rect();
                    filterLayout.getGlobalVisibleRect(r);
                    int height = filterLayout.getResources().getDisplayMetrics().heightPixels - r.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(filterLayout);
                }else {
                    popupWindow.showAsDropDown(filterLayout);
                }
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
    }

    /**
     * Looks up every view the other methods use, so it must run before the popup setup and
     * listener binding.
     */
    private void initViews(View mainView) {
        topStatusLayout = (LinearLayout) mainView.findViewById(R.id.ll_top_status);
        leftTab = (TextView) mainView.findViewById(R.id.tv_left);
        rightTab = (TextView) mainView.findViewById(R.id.tv_right);
        topStatusLayout.setVisibility(View.VISIBLE);
        organStatusLayout = (LinearLayout) mainView.findViewById(R.id.ll_organ_status);
        // The scope bar starts hidden, leaving the top tabs as the visible way to switch scope.
        organStatusLayout.setVisibility(View.GONE);
        chooseOrganStatusLayout = (RelativeLayout) mainView.findViewById(R.id.rl_choose_organ_status);
        chooseOrganStatusText = (TextView) mainView.findViewById(R.id.tv_choose_organ_status);
        refreshLayout = (RefreshLayout) mainView.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) mainView.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) mainView.findViewById(R.id.empty_view);
        netWorkError = (LinearLayout) mainView.findViewById(R.id.linearLayout3);
        reLoad = (Button) mainView.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        filterLayout = mainView.findViewById(R.id.ll_filter);
        orderStatusLayout = mainView.findViewById(R.id.order_status_ll);
        orderStatusText = mainView.findViewById(R.id.order_status_tv);
        orderStatusText.setText(getResources().getString(R.string.order_type));
        // The order type filter is shown, with its label starting on the generic order type text.
        orderStatusLayout.setVisibility(View.VISIBLE);//显示
    }

    /**
     * Wires refresh, load-more, the three retry targets and the two scope tabs.
     */
    private void bindClickListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The network error view, the empty view and the reload button all retry through
        // reloadData.
        netWorkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        // The active tab gets colour c1 and the other c9; the list is emptied and a fresh first
        // page is requested for the chosen scope.
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftTab.setTextColor(getResources().getColor(R.color.c1));
                rightTab.setTextColor(getResources().getColor(R.color.c9));
                isOwnList = true;
                if (applyList != null) {
                    applyList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onRefresh();
            }
        });
        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightTab.setTextColor(getResources().getColor(R.color.c1));
                leftTab.setTextColor(getResources().getColor(R.color.c9));
                isOwnList = false;
                if (applyList != null) {
                    applyList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onRefresh();
            }
        });
    }

    /**
     * 刷新数据,点击网络错误，或是操作后的刷新
     */
    private void reloadData() {
        // Unlike onRefresh, this calls loadData directly and only posts the spinner start.
        Log.i("UseCarWaitVerFragment", "loadAgain: ");
        loadMode = 2;
        if (applyList != null) {
            applyList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network only the error layout is shown and no request is made; any running
        // spinner is stopped and a load-more offset step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // A request is about to run, so the empty and error views are hidden and the list area
            // is shown.
            setLoadingVisible(false);
            emptyView.setVisibility(View.GONE);
            netWorkError.setVisibility(View.GONE);
            // Example parameters for the second page of the global trip filter: offset 10,
            // hasCheck NO, orderEntry GLOBAL_TRIP.
            Map<String, String> params = new HashMap<String, String>();
            params.put("offset", offset + "");
            params.put("hasCheck", "NO");
            //订单类型
            params.put("orderEntry",orderEntry);
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setCallback(this);
            //自己组织请求头地址
            if (isOwnList) {
                httpRequestTask.execute(ApiUrls.myCheckListUrl, params);
            } else {//外单位审批请求头地址
                httpRequestTask.execute(ApiUrls.myOuterOrganCheckListUrl, params);
            }
        } else {
            netWorkError.setVisibility(View.VISIBLE);
            // Posted, because reloadData posts its spinner after this call.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
            // Undoes the step taken by onLoadMore, e.g. 10 goes back to 0, so the next load-more
            // asks for the same page again.
            if (loadMode == 1) {
                offset -= 10;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Marks the reply as a page to append, not a list to replace.
        loadMode = 1;
        // Offset must step by the same page size that onRequestComplete compares against (10); offset
        // 0 asks for rows 0 to 9, offset 10 for rows 10 to 19, and so on.
        offset += 10;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list before the spinner and request are posted
        // together.
        loadMode = 2;
        if (applyList != null) {
            applyList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }

        }));
    }

    /**
     * Parses the server model, updates both tab counts, then replaces or extends applyList by
     * loadMode; any exception stops both spinners and shows a system error toast.
     */
    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> stringMap) {
        try {
            // Skips all view work when the fragment is no longer attached, since getString and the
            // views need it.
            if (isAdded()) {
                Map<String, String> model = JsonUtils.parseJsonToMap(map.get("model").toString());
                Log.d("lyyo", "modelMap: " + model);
                if(model == null){
                    // With no model, a placeholder with an empty checkList is used so the
                    // empty-result branch runs.
                    model = new HashMap<>();
                    model.put("checkList","");
                }
                String inOrderCount = model.get("inOrderCount");
                String outOrderCount = model.get("outOrderCount");
                // Missing counts show as 0, e.g. a null inOrderCount makes the left tab read the
                // own_organ text followed by (0) in the bracket strings.
                if (JsonUtils.isEmpty(inOrderCount)) {

                    inOrderCount = "0";
                }
                if (JsonUtils.isEmpty(outOrderCount)) {

                    outOrderCount = "0";
                }

                leftTab.setText(getString(R.string.own_organ) + getString(R.string.leftbracket) + inOrderCount + getString(R.string.rightbracket));
                rightTab.setText(getString(R.string.out_organ) + getString(R.string.leftbracket) + outOrderCount + getString(R.string.rightbracket));

                String checkListString = model.get("checkList").toString();
                String enumTypeStr = model.get("typeEnumMap");
                String attachFlag = model.get("isUseApplyUploadAttach");
                boolean isUseAttach = false;
                // True only when the flag is exactly YES; null, the text null or any other value
                // gives false.
                if(!TextUtils.isEmpty(attachFlag) && !TextUtils.equals("null",attachFlag) && TextUtils.equals(attachFlag,"YES")) {
                    isUseAttach = true;
                }else {
                    isUseAttach = false;
                }
                List<ApplyBaseBean> checkList = JsonUtils.fromJson(
                        checkListString, new TypeToken<List<ApplyBaseBean>>() {
                        }
                );
                // No rows: load more stops its footer and says there is no more data, a full
                // reload shows the empty view.
                if (checkList == null || checkList.size() == 0) {
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Modes 0 and 2 replace the list, mode 1 appends the page at the end.
                    if (loadMode == 0 || loadMode == 2) {
                        applyList.clear();
                        applyList.addAll(checkList);
                    } else if (loadMode == 1) {
                        if (applyList != null) {
                            applyList.addAll(applyList.size(), checkList);
                            // A page shorter than 10 rows is the last one, e.g. 4 rows at offset
                            // 10 means nothing follows, so loading stops and a toast says so.
                            if (checkList.size() < 10) {
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }
                    // The adapter is created once, with the first non-empty list; later replies
                    // only pass it the new type map and attachment flag.
                    if (applyList != null && applyList.size() != 0) {
                        if (adapter == null) {
                            adapter = new ApplyListAdapter2(getActivity(), applyList, enumTypeStr,isUseAttach);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.updateDictType(enumTypeStr,isUseAttach);
                        }
                    }
                    // The adapter is non-null here because applyList has just received at least
                    // one row.
                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first newly added row, e.g. 10 old rows plus 4 new gives
                        // position 14 minus 4, which is 10.
                        listView.setSelection(applyList.size() - checkList.size());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.system_error));
        }
        // Logs the list size after every reply, including failed ones.
        if (applyList != null) {
            Log.e("UseCarWaitVerFragment", "postFormComplete tempItems.size(): " + applyList.size());
        }
    }

    /**
     * True shows the empty view and hides the list and refresh layout; false does the reverse.
     */
    private void setLoadingVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }


}
