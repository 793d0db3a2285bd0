/*
 * Lets the user pick rental car types, or brand-and-model entries grouped under car types, for one
 * service organisation, and hands the choice back through a callback. A caller uses the static
 * start method, which stores the organisation id, the earlier selection, the callback and the
 * display mode in static fields before launching the screen. onCreate reads those fields, builds
 * the matching list and adapter, and starts a refresh. The network reply reaches
 * onRequestComplete, which rebuilds the adapter data, reapplies the current search text and
 * re-marks earlier selections. Confirming gathers the selected rows, calls the callback and
 * closes; onDestroy drops the static references.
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
import com.obvoto.careasy.applycar.confirm.SelectCarUtil;
import com.obvoto.careasy.baselib.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型车系车辆
 */
public class ApplyCarSelectCarsActivityForRent extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private AutoCompleteTextView queryInput;

    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    private StickyListHeadersListView stickyListView;
    private ListView listView;

    /**
     * Holds every row received from the server: a refresh replaces it and a load-more appends to
     * it, and both adapter lists are rebuilt from it.
     */
    private List<CarTypeBean> pageCarTypes = new ArrayList<>(); // 请求回来的数据
    private List<CarTypeBean> carTypeList = new ArrayList<>(); // 适配器的数据
    /**
     * Set only through start and read by the new instance, because the launching Intent carries no
     * extras; it is the caller's own list object, so confirmSelection clears and refills that same
     * list.
     */
    private static List<CarTypeBean> selectedCarTypes; // 传递过来的数据
    /**
     * Flattened brand/model rows that CommonUtils.collectBrandModels fills from pageCarTypes; used
     * only when showBrandModel is true.
     */
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>(); // 适配器的数据

    private CarTypeAdapter carTypeAdapter;
    private CarTypeAdapter2 brandModelAdapter;

    /**
     * Chooses which indicator stopRefreshing turns off and whether a reply replaces or extends
     * pageCarTypes.
     */
    private int loadMode; // 1-加载更多,2-刷新
    private int pageNumber = 0;

    /**
     * These statics must be set by start before onCreate runs, or the request goes out with a null
     * organisation id and no callback.
     */
    private static String serviceOrganId;
    private static SelectCarUtil.SelectCarTypeCallback selectCallback;
    private static boolean showBrandModel;

    private String searchKeyword;

    /**
     * All four arguments go into statics, so launching again before the previous screen is
     * destroyed overwrites the earlier screen's callback and selection.
     */
    public static void start(Context context, List<CarTypeBean> selectedData, SelectCarUtil.SelectCarTypeCallback callback, String serviceId, boolean showBrand) {
        serviceOrganId = serviceId;
        selectedCarTypes = selectedData;
        selectCallback = callback;
        showBrandModel = showBrand;
        Intent intent = new Intent(context, ApplyCarSelectCarsActivityForRent.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars);
        // Views must exist before the adapters are attached, and the adapters before startRefresh,
        // because the reply handler calls notifyDataSetChanged on them.
        initData();
        initTitle();
        initViews();
        initAdapter();
        startRefresh();
    }

    private void initData() {

    }


    private void initTitle() {
        ActionBarTitleHelper util = new ActionBarTitleHelper();
        util.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void initViews() {

        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logInfo("mzkml", "键盘隐藏 高度" + keyboardHeight);
                // Clearing focus when the keyboard hides keeps the search box from holding focus
                // without a visible keyboard.
                queryInput.clearFocus();
            }
        });

        MiddleButton text_cancel = (MiddleButton) findViewById(R.id.text_cancel);
        text_cancel.setSituation(4);
        MiddleButton text_sure = (MiddleButton) findViewById(R.id.text_sure);
        text_cancel.setOnClickListener(this);
        text_sure.setOnClickListener(this);
        stickyListView = (StickyListHeadersListView) findViewById(R.id.list);
        listView = (ListView) findViewById(R.id.list1);
        // Only one of the two lists is ever visible; showBrandModel picks the grouped sticky list
        // for brand/model rows and the plain list for car types.
        if (showBrandModel) {
            stickyListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        }
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        queryInput.addTextChangedListener(new SearchTextWatcher());

        // The sticky list reports for itself whether pull-to-refresh is allowed; the plain list
        // computes the same thing in its scroll listener below.
        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeEnabled() {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeDisabled() {
                refreshLayout.setEnabled(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只有当第一项展示正常，才让刷新控件添加监听
                boolean enable = false;
                // Pull-to-refresh is enabled only when position 0 is showing and its top edge sits
                // exactly at 0; when scrolled down, a downward swipe scrolls the list instead. An
                // empty list leaves refresh disabled.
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

    private void initAdapter() {
        if (showBrandModel) {
            // The brand/model adapter receives the organisation id, while the car-type adapter
            // receives the earlier selection list.
            brandModelAdapter = new CarTypeAdapter2(this, brandModelList, serviceOrganId);
            stickyListView.setAdapter(brandModelAdapter);
        } else {
            carTypeAdapter = new CarTypeAdapter(this, carTypeList, selectedCarTypes);
            listView.setAdapter(carTypeAdapter);
        }
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // Only the organisation id is sent; the mode picks the endpoint, so the two modes receive
        // differently shaped lists.
        params.put("serviceOrganId", serviceOrganId);


        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(2);
        // Registers this activity so the reply is delivered to onRequestComplete.
        task.setCallback(this);
        if (showBrandModel) {
            task.execute(ApiUrls.carTypeListUrl, params);
        } else {
            task.execute(ApiUrls.rentCarTypeListUrl, params);
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> whereArray, Map<String, String> houseArray) {
        // A missing "result", "message" or "model" key makes toString throw; the catch below turns
        // that, and any parse error, into a data-exception toast.
        try {
            String result = whereArray.get("result").toString();
            String message = whereArray.get("message").toString();
            if ("success".equals(result)) {
                Map listData = JsonUtils.jsonToMap(whereArray.get("model").toString());
                // When the model cannot be parsed into a map, a "list" entry holding an empty
                // string is inserted so the following get("list").toString() has something to
                // call.
                if (listData == null) {
                    listData = new HashMap<>();
                    listData.put("list", "");
                }
                List<CarTypeBean> pageCarszTypes = JsonUtils.fromJson(listData.get("list").toString(),
                        new TypeToken<List<CarTypeBean>>() {
                        });


                // An empty reply on refresh clears earlier rows and shows the empty view with the
                // server's message; on load-more it only says there is no more data and keeps what
                // is shown.
                if (pageCarszTypes == null || pageCarszTypes.size() == 0) {
                    if (loadMode == 2) {
                        pageCarTypes.clear();
                        setEmptyVisible(true);
                        showToast(message);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    if (loadMode == 2) {
                        pageCarTypes.clear();
                        pageCarTypes.addAll(pageCarszTypes);
                    } else if (loadMode == 1) {
                        pageCarTypes.addAll(pageCarszTypes);
                    }
                }

                // The order matters: rows are rebuilt first, then the saved keyword is reapplied,
                // then earlier choices are marked, then the list is redrawn.
                if (showBrandModel) {
                    copyBrandModels();
                    filterBrandModelAdapter();
                    markSelectedBrandModels();
                    brandModelAdapter.notifyDataSetChanged();

                } else {
                    // In non-brand mode carTypeList is rebuilt from pageCarTypes, which is
                    // replaced on refresh (loadMode 2) and appended on load-more (loadMode 1).
                    carTypeList.clear();
                    carTypeList.addAll(pageCarTypes);
                    // Reapplies the text already typed in the search box, so new data is not shown
                    // unfiltered.
                    filterCarTypeAdapter(); // 刷新前类型需要过滤
                    markSelectedCarTypes();
                    carTypeAdapter.notifyDataSetChanged();
                }
                stopRefreshing();


            } else {
                // A non-success result hides the list and shows the empty view with the server's
                // message.
                stopRefreshing();
                setEmptyVisible(true);
                showToast(message);
            }


        } catch (Exception e) {
            e.printStackTrace();
            stopRefreshing();
            showToast(getString(R.string.data_exception));
        }
    }

    // 控制品牌适配器
    private void copyBrandModels() {
        CommonUtils.collectBrandModels(brandModelList, pageCarTypes);
    }


    /**
     * Does nothing until the adapter exists; a null keyword is passed through to the filter
     * unchanged.
     */
    private void filterCarTypeAdapter() {
        if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
            carTypeAdapter.getFilter().filter(searchKeyword);
        }
    }

    private void filterBrandModelAdapter() {
        if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
            brandModelAdapter.getFilter().filter(searchKeyword);
        }
    }


    /**
     * 遍历传递过来的数据,标注已经选择的车型
     */
    private void markSelectedCarTypes() {

        // For each earlier choice, the first row with the same car type id is marked selected and
        // given the earlier count; for example a choice with id A and count 2 turns the row with
        // id A into selected with count 2. A row whose id is null throws, which the reply handler
        // catches.
        if (selectedCarTypes != null) {

            for (int k = 0; k < selectedCarTypes.size(); k++) {
                CarTypeBean carTypeClick = selectedCarTypes.get(k);
                String carTypeId = carTypeClick.getCarTypeId();
                int selectedCount = carTypeClick.getSelectedCount();
                for (int i = 0; i < carTypeList.size(); i++) {
                    CarTypeBean carTypeBean = carTypeList.get(i);

                    if (carTypeBean.getCarTypeId().equals(carTypeId)) {
                        carTypeBean.setSelected(true);
                        carTypeBean.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }

        } else {
            Log.i("ApplyCarSelectCarsActiv", "mListDataSelected is null");
        }

    }

    /**
     * A row matches an earlier choice only when the parent car type id, brand name and model name
     * are all equal; TextUtils.equals treats two nulls as equal. Earlier car types without
     * brand/model entries are skipped.
     */
    private void markSelectedBrandModels() {

        if (selectedCarTypes != null) {
            for (int i = 0; i < selectedCarTypes.size(); i++) {
                CarTypeBean carOld = selectedCarTypes.get(i);
                List<CarTypeBean.brandModelListBean> brandModelListBeans = carOld.getBrandModelList();
                String carOldCartypeId = carOld.getCarTypeId();
                if (brandModelListBeans == null || brandModelListBeans.size() == 0) {
                    continue;
                }
                for (int j = 0; j < brandModelListBeans.size(); j++) {
                    CarTypeBean.brandModelListBean carOldCarType = brandModelListBeans.get(j);
                    String oldBrandName = carOldCarType.getBrandName();
                    String oldModelName = carOldCarType.getModelName();
                    int oldCount = carOldCarType.getSelectedCount();
                    for (int k = 0; k < brandModelList.size(); k++) {
                        CarTypeBean.brandModelListBean carNewCarType = brandModelList.get(k);
                        String newCartypeId = carNewCarType.getCartypeId();
                        String newBrandName = carNewCarType.getBrandName();
                        String newModelName = carNewCarType.getModelName();
                        if (TextUtils.equals(carOldCartypeId, newCartypeId)
                                && TextUtils.equals(oldBrandName, newBrandName)
                                && TextUtils.equals(oldModelName, newModelName)) {
                            carNewCarType.setSelected(true);
                            carNewCarType.setSelectedCount(oldCount);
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
     * The refresh container is hidden along with the list, so pull-to-refresh is unavailable while
     * the empty view is showing.
     */
    private void setEmptyVisible(boolean isShow) {
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (showBrandModel) {
            stickyListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        } else {
            listView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the indicator that matches the current mode is turned off: the spinner for a refresh,
     * the footer for load-more.
     */
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }

        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void startRefresh() {
        loadMode = 2;
        pageNumber = 0;
        // Posting defers the spinner until the layout is attached; the Thread is only used as a
        // Runnable, so its run executes on the main thread and no new thread starts.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() { // 在主线程里面
                refreshLayout.setRefreshing(true);

            }
        }));
        // Unlike onRefresh, the request goes out at once instead of from the posted runnable.
        loadData();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        pageNumber = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() { // 在主线程里面
                refreshLayout.setRefreshing(true);
                // The request starts only after the posted runnable runs on the main thread.
                loadData();
            }
        }));

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            cancel();
        } else if (id == R.id.text_sure) {
            confirmSelection();
        }
    }

    private void cancel() {
        finish();
    }

    private void confirmSelection() {
        // The caller's list is emptied and refilled in place, so after confirming it holds exactly
        // the rows currently marked selected.
        if (selectedCarTypes == null) selectedCarTypes = new ArrayList<>();
        else selectedCarTypes.clear();
        if (showBrandModel) {
            // With no brand/model rows the callback is not called and the screen simply closes.
            if (brandModelList == null || brandModelList.size() == 0) {
            } else {
                CommonUtils.collectSelected(brandModelList, selectedCarTypes);
                if (selectCallback != null) {
                    selectCallback.onCarTypeSelected(selectedCarTypes);
                }
                brandModelList = null;
            }
        } else {
            // Every selected row in the adapter list is collected, and the callback runs even when
            // none are selected.
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeBean carTypeBean = carTypeList.get(i);
                if (carTypeBean.isSelected()) {
                    selectedCarTypes.add(carTypeBean);
                }
            }
            if (selectCallback != null) {
                selectCallback.onCarTypeSelected(selectedCarTypes);
            }
            carTypeList = null;
        }

        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops them from keeping the callback and list alive after the
        // screen closes; the next screen needs start to set them again.
        if (null != selectCallback) {
            selectCallback = null;
        }
        if (null != selectedCarTypes) {
            selectedCarTypes = null;
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * The keyword is saved so that filterCarTypeAdapter or filterBrandModelAdapter can reapply
         * it after new data arrives; it is saved only once the adapter of the current mode exists.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (showBrandModel) {
                if (brandModelAdapter != null && brandModelAdapter.getFilter() != null) {
                    searchKeyword = editable.toString();
                    brandModelAdapter.getFilter().filter(editable.toString());
                }
            } else {
                if (carTypeAdapter != null && carTypeAdapter.getFilter() != null) {
                    searchKeyword = editable.toString();
                    carTypeAdapter.getFilter().filter(editable.toString());
                }
            }

        }
    }
}
