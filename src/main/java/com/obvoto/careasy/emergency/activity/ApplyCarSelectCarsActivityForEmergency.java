/*
 * Lets the user pick vehicle types, or brand-and-model entries when brandMode is set, from a list
 * fetched for one service organisation, and returns the choice through a callback. start() puts
 * the organisation id, earlier selection and callback in static fields before launching, and every
 * later step reads them there. onCreate builds views and the adapter, then requests data;
 * onRequestComplete merges the reply into fetchedCarTypes, copies it into the adapter's list,
 * reapplies the search text and re-marks earlier selections. confirm() collects selected rows into
 * carTypes, invokes the callback and finishes; onDestroy clears the static callback and selection.
 */
package com.obvoto.careasy.emergency.activity;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CarTypeAdapter2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;
import com.obvoto.careasy.emergency.util.SelectCarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆与车型的Activity
 */

public class ApplyCarSelectCarsActivityForEmergency extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {
    /**
     * Static so that start() can pass a callback and a list without Intent extras; they are shared
     * by every instance, the last start() call wins, and onDestroy resets callback and carTypes to
     * null.
     */
    private static SelectCarUtil.SelectCarTypeInterface callback;
    private static String serviceOrganId;
    private static List<CarTypeBean> carTypes; //点击之前已经勾选的list
    /**
     * Read by initViews, setupAdapter, requestData, onRequestComplete, showEmpty, confirm and the
     * query watcher to choose between the sticky brand-model list with CarTypeAdapter2 and the
     * plain type list with CarTypeAdapter.
     */
    private static boolean brandMode; //品牌型号模式

    private StickyListHeadersListView stickyListView; //品牌型号模式用到

    private ListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView; //没有数据时显示
    private int requestType; // 1：上拉加载； 2：下拉刷新；0：正常进页面请求数据
    private AutoCompleteTextView queryInput;
    private CarTypeAdapter carTypeAdapter;
    private CarTypeAdapter2 brandModelAdapter;
    /**
     * A refresh (requestType 2) replaces its contents and a load (1) appends to them; any other
     * type leaves it as it was.
     */
    private List<CarTypeBean> fetchedCarTypes = new ArrayList<>(); //单次获取的车型
    /**
     * The same list object is handed to CarTypeAdapter, so it is refilled with clear() and
     * addAll() rather than reassigned; a new list would not reach the adapter.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>(); //过滤前的list
    /**
     * Backing list of CarTypeAdapter2; like carTypeList it must keep its identity while the
     * adapter shows it.
     */
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>(); //品牌型号
    private int pageIndex = 0;
    private String queryText;


    /**
     * 启动器
     */
    public static void start(Context context, List<CarTypeBean> carTypeBeanList,
            SelectCarUtil.SelectCarTypeInterface selectCarsCallback, String serviceOrganId) {
        // The fields must be written before startActivity because onCreate reads them directly;
        // the carTypeBeanList reference itself is stored, so confirm() later clears and refills
        // the caller's own list.
        ApplyCarSelectCarsActivityForEmergency.serviceOrganId = serviceOrganId;
        ApplyCarSelectCarsActivityForEmergency.carTypes = carTypeBeanList;
        callback = selectCarsCallback;
        Intent intent = new Intent(context, ApplyCarSelectCarsActivityForEmergency.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars);
        // Order matters: views must exist before setupAdapter attaches an adapter, and initRefresh
        // sends the request last so onRequestComplete finds the adapter in place.
        initExtras();
        initTitle();
        initViews();
        setupAdapter();
        initRefresh();

    }

    private void initExtras() {

    }

    private void initTitle() {
        // 使用标题栏封装好的方法
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void initViews() {
        // Keyboard visibility only affects focus: showing it just logs the height, hiding it takes
        // focus off the search field.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyHeight) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + keyHeight);
            }

            @Override
            public void onKeyboardHidden(int keyHeight) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + keyHeight);
                queryInput.clearFocus();
            }
        });
        MiddleButton cancelBtn = (MiddleButton) findViewById(R.id.text_cancel);
        cancelBtn.setSituation(4);
        MiddleButton confirmBtn = (MiddleButton) findViewById(R.id.text_sure);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
        listView = (ListView) findViewById(R.id.list1);
        // Only one of the two lists is visible at a time; showEmpty later toggles whichever one
        // brandMode selects.
        if (brandMode) {
            //品牌型号
            stickyListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            //仅仅车型
            listView.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        }
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        queryInput = (AutoCompleteTextView) findViewById(R.id.query);

        queryInput.addTextChangedListener(new QueryTextWatcher());

        // The sticky list reports when it may be pulled to refresh and the refresh layout is
        // enabled or disabled to match, so a downward scroll inside the list is not taken as a
        // refresh.
        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void enableSwipe() {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void disableSwipe() {
                refreshLayout.setEnabled(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 只有当ListView的第一项完全显示在顶部时，才开启下拉刷新
                boolean enable = false;
                // Example: with row 3 first on screen, or row 0 at top -20, enable stays false;
                // only position 0 with top 0 turns pull-to-refresh on. An empty list has no
                // children, so refresh is disabled.
                if (listView != null && listView.getChildCount() > 0) {
                    //第一个项可见
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    //第一个项的最上边在最上边
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });

    }

    private void setupAdapter() {
        // Both adapters wrap the field lists, so clear/addAll followed by notifyDataSetChanged is
        // how new data reaches the screen; CarTypeAdapter also receives carTypes, the earlier
        // selection.
        if (brandMode) {
            //品牌型号
            brandModelAdapter = new CarTypeAdapter2(ApplyCarSelectCarsActivityForEmergency.this, brandModelList, serviceOrganId);
            stickyListView.setAdapter(brandModelAdapter);
        } else {
            //仅仅车型
            carTypeAdapter = new CarTypeAdapter(ApplyCarSelectCarsActivityForEmergency.this, carTypeList, carTypes);
            listView.setAdapter(carTypeAdapter);
        }
    }

    /**
     * 加载车型车牌数据
     */
    private void requestData() {
        // Sends the organisation id to the brand-model URL or the rent car-type URL; the reply
        // arrives in onRequestComplete through setCallback(this).
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceOrganId", serviceOrganId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(2);
        task.setCallback(this);
        if (brandMode) {
            task.execute(ApiUrls.carTypeListUrl, params);
        } else {
            task.execute(ApiUrls.rentCarTypeListUrl, params);
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onRequestComplete(Map<String, Object> object, Map<String, String> resultInfo) {
        try {
            // A missing result or message key makes toString() throw, which falls to the catch
            // below: the spinner stops and a data-exception toast shows.
            String result = object.get("result").toString();
            String message = object.get("message").toString();
            if ("success".equals(result)) {
                List<CarTypeBean> list = null;
                Map<String, Object> data = JsonUtils.parseToMap(object.get("model").toString());
                // A model that does not parse to a map is replaced by one whose list is an empty
                // string, so data.get("list") below has a value to convert.
                if (data == null) {
                    data = new HashMap<>();
                    data.put("list", "");
                }
                list = JsonUtils.fromJson(data.get("list").toString(),
                        new TypeToken<List<CarTypeBean>>() {
                        });

                // On an empty page only a refresh clears fetchedCarTypes and switches to the empty
                // view with the server message; a load keeps the rows already shown and toasts
                // no_data.
                if (list == null || list.size() == 0) {
                    if (requestType == 2) {
                        fetchedCarTypes.clear();
                        showEmpty(true);
                        showToast(message);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // Example: with 10 rows fetched, a load returning 5 leaves 15, while a refresh
                    // returning 5 leaves 5.
                    if (requestType == 2) {
                        //下拉刷新
                        fetchedCarTypes.clear();
                        fetchedCarTypes.addAll(list);
                    } else if (requestType == 1) {
                        //上拉加载
                        fetchedCarTypes.addAll(list);
                    }
                }
                // The steps run in a fixed order: data first, then the filter for queryText so new
                // rows respect the search box, then marking of earlier choices, then the redraw.
                if (brandMode) {
                    //合并获取到的品牌车系
                    mergeBrandModels();
                    //品牌车系过滤
                    filterBrandModels();
                    //标记选择的品牌车系
                    markSelectedBrandModels();
                    brandModelAdapter.notifyDataSetChanged();
                } else {
                    //车辆过滤
                    carTypeList.clear();
                    carTypeList.addAll(fetchedCarTypes);
                    filterCarTypes();
                    markSelectedCarTypes();
                    carTypeAdapter.notifyDataSetChanged();
                }
                stopRefreshing();
            } else {
                // A non-success result stops the spinner, hides the list behind the empty view and
                // shows the server's message.
                stopRefreshing();
                showEmpty(true);
                showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.data_exception));
        }
    }


    private void mergeBrandModels() {
        // First step of the brand-mode chain: CommonUtils.markSelected receives the adapter-backed
        // brandModelList and the fetched types, and the filtering and marking that follow work on
        // brandModelList.
        CommonUtils.markSelected(brandModelList, fetchedCarTypes);
    }

    private void filterCarTypes() {
        // Uses the last text typed; before anything is typed queryText is null and is passed to
        // the filter unchanged.
        if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
            carTypeAdapter.getFilter().filter(queryText);
        }
    }

    private void filterBrandModels() {
        if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
            brandModelAdapter.getFilter().filter(queryText);
        }
    }

    /**
     * 回显已选择的车辆
     */
    private void markSelectedCarTypes() {

        // Copies each earlier choice onto the fetched rows: the first row with an equal carTypeId
        // gets selected=true and the saved count, then the inner loop breaks. Example: a choice
        // with id A and count 2 against rows [B, A] marks the second row with count 2; a choice
        // whose id is absent marks nothing.
        if (carTypes != null) {

            // 遍历已选车辆
            for (int i = 0; i < carTypes.size(); i++) {
                //当前选中的车型
                CarTypeBean carTypeSelected = carTypes.get(i);
                String selectedCarTypeId = carTypeSelected.getCarTypeId();
                //已选的用车数量
                int selectedCount = carTypeSelected.getSelectedCount();
                for (int j = 0; j < carTypeList.size(); j++) {
                    //可供选择的车型
                    CarTypeBean carTypeCheckable = carTypeList.get(j);
                    if (carTypeCheckable.getCarTypeId().equals(selectedCarTypeId)) {
                        carTypeCheckable.setSelected(true);
                        carTypeCheckable.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
    }

    /**
     * 标记选择的品牌车系
     */
    private void markSelectedBrandModels() {
        // A row matches an earlier choice only when car type id, brand name and model name are all
        // equal, and TextUtils.equals counts two nulls as equal. Choices with a null or empty
        // brandModelList are skipped, and only the first matching row takes the selected flag and
        // count.
        if (carTypes != null) {

            // 遍历已选品牌车系
            for (int i = 0; i < carTypes.size(); i++) {
                CarTypeBean carTypeBean = carTypes.get(i);
                List<CarTypeBean.brandModelListBean> list = carTypeBean.getBrandModelList();
                String cartypeId = carTypeBean.getCarTypeId();
                if (list == null || list.size() == 0) {
                    continue;
                }
                for (int j = 0; j < list.size(); j++) {
                    CarTypeBean.brandModelListBean brandModelListBean = list.get(j);
                    String brandName = brandModelListBean.getBrandName();
                    String modelName = brandModelListBean.getModelName();
                    int selectedCount = brandModelListBean.getSelectedCount();
                    for (int k = 0; k < brandModelList.size(); k++) {
                        CarTypeBean.brandModelListBean banbModel = brandModelList.get(k);
                        if (TextUtils.equals(cartypeId, banbModel.getCartypeId())
                                && TextUtils.equals(brandName, banbModel.getBrandName())
                                && TextUtils.equals(modelName, banbModel.getModelName())) {
                            banbModel.setSelected(true);
                            banbModel.setSelectedCount(selectedCount);
                            break;
                        }
                    }
                }
            }
        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }
    }

    /**
     * 显示空页面
     */
    private void showEmpty(boolean isError) {
        // true shows the empty view and hides both the active list and the refresh layout, so
        // pull-to-refresh is unavailable while it shows; false reverses all three.
        emptyView.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (brandMode) {
            //品牌型号
            stickyListView.setVisibility(isError ? View.GONE : View.VISIBLE);
        } else {
            //仅仅车型
            listView.setVisibility(isError ? View.GONE : View.VISIBLE);
        }
        refreshLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新或加载动画
     */
    private void stopRefreshing() {
        // requestType picks which animation to stop: 2 the pull-down spinner, 1 the load-more
        // footer; 0 stops neither.
        if (requestType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 初始化刷新页面
     */
    private void initRefresh() {
        // Unlike onRefresh, only the spinner is posted and the request goes out at once; the reply
        // is handled as a refresh because requestType is 2.
        requestType = 2;
        pageIndex = 0;
        //显示刷新动画
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to refresh mode so the reply replaces fetchedCarTypes instead of appending; the
        // spinner and the request both run in the posted task.
        requestType = 2;
        pageIndex = 0;
        //显示刷新动画
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_cancel) {
            cancel();
        } else if (i == R.id.text_sure) {
            confirm();
        }
    }

    /**
     * 点击取消按钮
     */
    private void cancel() {
        finish();
    }

    /**
     * 点击确定
     */
    private void confirm() {
        // carTypes is the caller's list from start(), so it is cleared and refilled in place and
        // the callback receives that same object; a null selection gets a new list.
        if (carTypes == null) {
            carTypes = new ArrayList<>();
        } else {
            //先清空
            carTypes.clear();
        }
        if (brandMode) {
            List<CarTypeBean.brandModelListBean> modelListBeen = brandModelList;
            // With no brand-model rows the activity closes without calling back, even though
            // carTypes was already cleared above.
            if (modelListBeen == null || modelListBeen.size() == 0) {
                finish();
                return;
            }
            //将选中的车型和品牌车系组装起来
            CommonUtils.collectSelected(brandModelList, carTypes);
            // callback is only valid between start() and onDestroy, so it may be null here.
            if (callback != null) {
                callback.onCarTypesSelected(carTypes);
            }
            brandModelList = null;
        } else {
            // Adds each row whose selected flag is set, in list order.
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean bean = carTypeList.get(i);
                if (bean.isSelected()) {
                    carTypes.add(bean);
                }
            }
            if (callback != null) {
                callback.onCarTypesSelected(carTypes);
            }
            carTypeList = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields outlive this instance, so the callback and selection are dropped here
        // and the next start() must supply new ones; serviceOrganId is left as it is.
        if (callback != null) {
            callback = null;
        }
        if (carTypes != null) {
            carTypes = null;
        }
    }

    /**
     * Only afterTextChanged acts: it stores the text in queryText, which onRequestComplete
     * reapplies to later replies, and filters the current mode's adapter at once. If that adapter
     * or its filter is missing, the text is not stored either.
     */
    private class QueryTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (brandMode) {
                //品牌车型
                if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
                    queryText = s.toString();
                    brandModelAdapter.getFilter().filter(s.toString());
                }
            } else {
                // 车型
                if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
                    queryText = s.toString();
                    carTypeAdapter.getFilter().filter(s.toString());
                }
            }
        }
    }
}
