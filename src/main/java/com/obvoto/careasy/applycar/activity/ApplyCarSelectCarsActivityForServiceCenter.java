/*
 * Lets the user pick car types for a service organization, either as a flat list of car types or,
 * in grouped mode, as brand-and-model rows under sticky headers. The static start method stores
 * the caller's selected list, listener, organization id and display mode, then launches the
 * screen. onCreate builds the views and the adapter for that mode and sends the first request.
 * Each server result rebuilds the backing lists, re-applies the current search text and restores
 * earlier selections. Confirming writes the chosen rows back into the caller's list and notifies
 * the listener.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyCarSelectCarsActivityForServiceCenter extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Static so that start can hand these objects to the new instance without an Intent extra;
     * each start call overwrites them, and onDestroy clears the list and the listener.
     */
    private static List<CarTypeBean> selectedCarTypes; // 已传过来的值
    private static CarTypeListener selectionListener; // 传过来的一个接口
    private static String serviceOrganId;
    /**
     * True selects the grouped brand-and-model view (sticky list, CarTypeAdapter2,
     * carTypeListUrl); false selects the flat car-type view (plain list, CarTypeAdapter,
     * rentCarTypeListUrl).
     */
    private static boolean stickyMode;
    private StickyListHeadersListView stickyListView; // 滚动listView
    private ListView listView;
    private LinearLayout emptyView; // 空视图
    private RefreshLayout refreshLayout; // 刷新布局
    private CarTypeAdapter carTypeAdapter; // 车类适配器
    private CarTypeAdapter2 brandModelAdapter; // 品牌适配器
    /**
     * Rows from the latest server result; carTypeList in flat mode and brandModelList in grouped
     * mode are both derived from it.
     */
    private List<CarTypeBean> fetchedCarTypes = new ArrayList<>(); // 增加的数据
    private List<CarTypeBean> carTypeList = new ArrayList<>(); // 总的数据
    /**
     * 2 means a full refresh that replaces fetchedCarTypes, 1 means appending a further page; both
     * start paths in this class set 2.
     */
    private int loadMode;
    /**
     * Grouped-mode rows built from fetchedCarTypes by CommonUtils.collectBrandModels and shared
     * with brandModelAdapter, so changes here show after notifyDataSetChanged.
     */
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>(); // 品牌集合
    /**
     * Last search text typed, kept so each new server result is filtered by the same query; null
     * until something is typed.
     */
    private String filterText;
    private AutoCompleteTextView queryInput; // 品牌查询输入框

    /**
     * @param mListSelected   已传过来的数据
     * @param l               回调接口
     * @param isGroup         是否分组显示
     */
    public static void start(final Context context, List<CarTypeBean> mListSelected, CarTypeListener l, String serviceOrganId, boolean isGroup) {
        // These must be set before startActivity, because onCreate of the new screen reads them to
        // choose the mode, the adapter and the request parameters.
        ApplyCarSelectCarsActivityForServiceCenter.serviceOrganId = serviceOrganId;
        ApplyCarSelectCarsActivityForServiceCenter.selectedCarTypes = mListSelected;
        ApplyCarSelectCarsActivityForServiceCenter.selectionListener = l;
        ApplyCarSelectCarsActivityForServiceCenter.stickyMode = isGroup;
        Intent intent = new Intent(context, ApplyCarSelectCarsActivityForServiceCenter.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_select_cars_for_service_center);
        initData();
        setupTitleBar();
        initViews();
        initAdapters();
        // Runs last because the request callback needs refreshLayout and the adapter built by the
        // earlier steps.
        startRefresh();
    }

    private void initData() {
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void initViews() {
        // 软键盘监听
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + i);
            }

            @Override
            public void onKeyboardHidden(int i) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + i);
                // 监听到软件盘隐藏的时候要将光标从输入框移除
                queryInput.clearFocus();
            }
        });

        // 取消确认按钮
        MiddleButton textCancel = (MiddleButton) findViewById(R.id.text_cancel);
        textCancel.setSituation(4);
        MiddleButton textSure = (MiddleButton) findViewById(R.id.text_sure);
        textCancel.setOnClickListener(this);
        textSure.setOnClickListener(this);
        // 汽车滑动listView
        stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
        // 汽车listView
        listView = (ListView) findViewById(R.id.list1);
        if (stickyMode) {
            stickyListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        }
        // 空视图
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // 刷新布局
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this); // 刷新和加载监听
        // 查询输入框
        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        queryInput.addTextChangedListener(new CarSearchWatcher());
        // The sticky list reports whether a swipe counts as a pull-down, so scrolling inside the
        // grouped list does not start a reload.
        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {

            @Override
            public void onSwipeValid() {// 有效事件继续处理下拉刷新
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeInvalid() {// 无效事件直接拦截，不进行下拉刷新操作
                refreshLayout.setEnabled(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the list sits at its very top: item 0 is
                // the first visible item and its top edge is at 0. Example: scrolled so that item
                // 0 has top -40, enable stays false; with no children it also stays false.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    private void initAdapters() {
        if (stickyMode) {
            // The grouped adapter gets the organization id, while the flat adapter gets the
            // caller's selected list instead.
            brandModelAdapter = new CarTypeAdapter2(this, brandModelList, serviceOrganId);
            stickyListView.setAdapter(brandModelAdapter);
        } else {
            carTypeAdapter = new CarTypeAdapter(this, carTypeList, selectedCarTypes);
            listView.setAdapter(carTypeAdapter);
        }
    }

    // 请求网络数据
    private void requestCarTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(this);
        // The endpoint depends on the mode; both endpoints receive only serviceOrganId.
        if (stickyMode) {
            // 汽车滑动listView
            task.execute(ApiUrls.carTypeListUrl, params);
        } else {
            // 汽车listView
            task.execute(ApiUrls.rentCarTypeListUrl, params);
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> headerMap) {
        try {
            // Any exception in this block, such as a missing result or message key, falls to the
            // catch below, which stops the spinner and shows the data-exception toast.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            if ("success".equals(result)) {
                // When model does not parse to a map, a placeholder list entry lets the next line
                // read list without working on a null map.
                Map model = JsonUtils.jsonToMap(data.get("model").toString());
                if (model == null) {
                    model = new HashMap<>();
                    model.put("list", "");
                }
                List<CarTypeBean> carTypeBeans = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<CarTypeBean>>() {
                });
                // An empty refresh clears the raw rows and shows the empty view with the server
                // message; an empty page load only shows no_data and keeps the rows already there.
                if (carTypeBeans == null || carTypeBeans.size() == 0) {
                    if (loadMode == 2) {
                        fetchedCarTypes.clear();
                        showEmptyView(true);
                        showToast(message);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadMode == 2) { // 刷新
                        fetchedCarTypes.clear();
                        fetchedCarTypes.addAll(carTypeBeans);
                    } else if (loadMode == 1) { // 加载更多
                        fetchedCarTypes.addAll(carTypeBeans);
                    }
                }
                // Order matters: rows are rebuilt, then filtered by filterText, then earlier
                // selections are marked, and only then is the adapter told to redraw.
                if (stickyMode) {
                    // 汽车滑动显示
                    collectBrandModels();
                    filterBrandModelAdapter();
                    markSelectedBrandModels();
                    brandModelAdapter.notifyDataSetChanged();
                } else {
                    // carTypeList is rebuilt from fetchedCarTypes on each result, so repeated
                    // refreshes do not stack rows on top of what is already there.
                    carTypeList.clear();
                    carTypeList.addAll(fetchedCarTypes);
                    // 调用过滤方法
                    filterCarTypeAdapter();
                    markSelectedCarTypes();
                    carTypeAdapter.notifyDataSetChanged();
                }
                stopRefreshing();
            } else {
                stopRefreshing();
                showEmptyView(true);
                showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.data_exception));
        }
    }

    // 生成品牌车型数据
    private void collectBrandModels() {
        CommonUtils.collectBrandModels(brandModelList, fetchedCarTypes);
    }

    // 过滤数据
    private void filterCarTypeAdapter() {
        if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
            // Re-filters with the stored query so a reload keeps the user's search.
            carTypeAdapter.getFilter().filter(filterText);
        }
    }

    // 过滤品牌车型数据
    private void filterBrandModelAdapter() {
        if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
            brandModelAdapter.getFilter().filter(filterText);
        }
    }

    // 绑定汽车数据
    private void markSelectedCarTypes() {
        // For each car type passed in, finds the first row with the same id and copies the
        // selected flag and count onto it. Example: a passed-in type with id A and count 2, and
        // row 3 has id A, so row 3 becomes selected with count 2 and the search for A stops; ids
        // not found in carTypeList are ignored.
        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) { // 外循环 传过来的汽车id
                CarTypeBean carTypeSelected = selectedCarTypes.get(i);
                String carTypeSelectId = carTypeSelected.getCarTypeId();
                int selectedCount = carTypeSelected.getSelectedCount();
                for (int j = 0; j < carTypeList.size(); j++) { // 内循环
                    CarTypeBean addCarType = carTypeList.get(j);
                    if (addCarType.getCarTypeId().equals(carTypeSelectId)) {
                        addCarType.setSelected(true);
                        addCarType.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
    }

    // 绑定品牌车型数据
    private void markSelectedBrandModels() {
        // A brand-model row matches only when car type id, brand name and model name are all
        // equal; TextUtils.equals treats two nulls as equal. The first match takes the selected
        // count and ends the inner search. Passed-in car types with no brand-model list are
        // skipped.
        if (selectedCarTypes != null) {
            // 外循环，选择的汽车数组
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                CarTypeBean carTypeSelected = selectedCarTypes.get(i);
                List<CarTypeBean.brandModelListBean> brandModelListSelected = carTypeSelected.getBrandModelList();
                String carTypeSelectId = carTypeSelected.getCarTypeId();
                if (brandModelListSelected != null && brandModelListSelected.size() != 0) {
                    for (int j = 0; j < brandModelListSelected.size(); j++) {
                        CarTypeBean.brandModelListBean carTypeBrandSelected = brandModelListSelected.get(j);
                        String brandNameSelect = carTypeBrandSelected.getBrandName();
                        String modelNameSelect = carTypeBrandSelected.getModelName();
                        int selectedCount = carTypeBrandSelected.getSelectedCount();
                        // 内循环 ，去对比传过来的数据
                        for (int k = 0; k < brandModelList.size(); k++) {
                            CarTypeBean.brandModelListBean brandModel = brandModelList.get(k);
                            if (TextUtils.equals(carTypeSelectId, brandModel.getCartypeId())) {
                                if (TextUtils.equals(brandNameSelect, brandModel.getBrandName())) {
                                    if (TextUtils.equals(modelNameSelect, brandModel.getModelName())) {
                                        brandModel.setSelected(true);
                                        brandModel.setSelectedCount(selectedCount);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
    }


    // 控制空布局和list显示情况
    private void showEmptyView(boolean isShow) {
        // Showing the empty view hides both the active list and the refresh layout; hiding it
        // restores them.
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (stickyMode) {
            stickyListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        } else {
            listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    // 停止刷行
    private void stopRefreshing() {
        // Ends only the indicator that matches loadMode: the pull spinner for 2, the loading state
        // for 1.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }

    }

    private void startRefresh() {
        loadMode = 2;
        // The Thread is never started; post runs its run method on the UI thread, which calls the
        // inner Runnable, so the spinner appears once the layout is ready. The request itself is
        // sent right away, not inside the posted task.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestCarTypes();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        // Unlike startRefresh, the request is sent from inside the posted task, after the spinner
        // is set.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestCarTypes();
            }

        }));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            onCancel();
        } else if (id == R.id.text_sure) {
            confirmSelection();
        }
    }

    // 执行关闭操作
    private void onCancel() {
        finish();
    }

    /**
     * 添加数据到传过来的数据中
     */
    private void confirmSelection() {
        // 先将传过来的数据清空，在存数据
        if (selectedCarTypes == null) {
            selectedCarTypes = new ArrayList<>();
        } else {
            selectedCarTypes.clear();
        }
        if (stickyMode) {
            // 品牌车型显示界面
            if (brandModelList != null && brandModelList.size() != 0) {
                CommonUtils.collectSelected(brandModelList, selectedCarTypes);
                if (selectionListener != null) {
                    selectionListener.onCarTypesLoaded(selectedCarTypes);
                }
            }
        } else {
            // Collects each row of carTypeList whose selected flag is set.
            for (int i = 0; i < carTypeList.size(); i++) { // 外循环 汽车
                CarTypeBean carType = carTypeList.get(i);
                if (carType.isSelected()) {
                    selectedCarTypes.add(carType);
                }
            }
            if (selectionListener != null) {
                selectionListener.onCarTypesLoaded(selectedCarTypes);
            }
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        // Drops the static references so the closed screen no longer holds the caller's list and
        // listener; serviceOrganId and stickyMode keep their last values until the next start.
        if (selectedCarTypes != null) {
            selectedCarTypes = null;
        }
        if (selectionListener != null) {
            selectionListener = null;
        }
        super.onDestroy();
    }

    private class CarSearchWatcher implements TextWatcher {

        /**
         * 这个方法内部进行实质的文本内容改变之后的操作。对EditText内容的修改要放在这里进行。
         */
        @Override
        public void afterTextChanged(Editable s) {
            // filterText is updated only when the active mode's adapter has a filter, and a later
            // server result then reuses the same query.
            if (stickyMode) {
                if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
                    filterText = s.toString();
                    brandModelAdapter.getFilter().filter(s.toString());
                }
            } else {
                if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
                    filterText = s.toString();
                    carTypeAdapter.getFilter().filter(s.toString());
                }
            }

        }

        /**
         * 这个方法内部不可以对EditText内容进行修改，要对其内容改变做什么。
         *
         * @param s     改变之前，输入框原本的内容
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        /**
         * 这个方法内部也是不可以对EditText内容进行修改，在这里可以储存一些文本改变之后的变量，便于进入afterTextChanged()时使用。
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
