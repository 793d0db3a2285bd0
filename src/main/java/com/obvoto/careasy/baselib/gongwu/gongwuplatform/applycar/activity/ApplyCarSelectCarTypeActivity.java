/*
 * Shows the list of vehicle types, lets the user tick them, and returns the ticked ones through a
 * listener. start() stores the caller's selection list and listener in static fields and launches
 * with an empty Intent, so the screen reads its inputs from those statics. refreshData and
 * onRefresh send a request whose onResponse stores the types in allCarTypes, copies them into
 * carTypeList for the adapter, reapplies the search filter, re-ticks earlier choices and redraws.
 * Confirm fills the shared list with the ticked entries of carTypeList, calls the listener, and
 * onDestroy drops the statics once finishing.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the click, pull-to-refresh, network-callback and load-more listener, so
 * every registration below passes this.
 */
public class ApplyCarSelectCarTypeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    /**
     * The layout holds two lists; only the plain ListView below is shown and given the adapter,
     * the sticky one is hidden in initViews.
     */
    private StickyListHeadersListView stickyListView;
    private ListView listView;

    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;

    /**
     * Adapter rows: cleared and refilled from allCarTypes on each response, ticked by
     * restoreTypeSelection, read by confirmSelection and then set to null.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();//"车辆类型列表数据"
    /**
     * Every fetched type; a refresh replaces it and load-more appends to it, and carTypeList is
     * copied from it.
     */
    private List<CarTypeBean> allCarTypes = new ArrayList<>();//"车辆类型列表数据"
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>();//"车辆品牌车型列表数据"

    private int loadMode;//加载模式，0-未定义 1-上拉加载更多 2-下拉刷新
    private int pageNo = 0;//当前页
    /**
     * Last search text, kept so filterAdapter can reapply it after each reload; null until the
     * user types.
     */
    private String searchKeyword;//搜索关键字

    /**
     * The caller's own list object stored by start(); read to re-tick earlier choices and cleared
     * and refilled in place on confirm.
     */
    private static List<CarTypeBean> selectedCarTypes;// 已选车辆类型
    /**
     * Listener given to start(); called from confirmSelection and set to null in onDestroy when
     * finishing.
     */
    private static SelectCarTypeUtil.OnCarTypeSelectedListener selectCallback;//回调接口
    private CarTypeAdapter typeAdapter;



    /**
     * Use this rather than a plain Intent, since the earlier selection and listener travel only in
     * static fields; a second call before this screen is destroyed overwrites them.
     */
    public static void start(Context context, List<CarTypeBean> list, SelectCarTypeUtil.OnCarTypeSelectedListener listener){
        selectedCarTypes = list;
        selectCallback = listener;
        Intent intent = new Intent(context, ApplyCarSelectCarTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars_type);

        // Order matters: initAdapter needs listView from initViews, and refreshData needs the
        // adapter and refresh layout ready before a response can arrive.
        initTitle();
        initViews();
        initAdapter();
        refreshData();
    }

    private void initTitle(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.selectcartype));
    }

    private void initViews() {
        MiddleButton btnCancel = (MiddleButton)findViewById(R.id.text_cancel);
        btnCancel.setSituation(4);
        MiddleButton btnSure = (MiddleButton)findViewById(R.id.text_sure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        stickyListView = (StickyListHeadersListView)findViewById(R.id.list);
        listView = (ListView)findViewById(R.id.list1);
        // Only the plain list is used here; the sticky list stays hidden.
        listView.setVisibility(View.VISIBLE);
        stickyListView.setVisibility(View.GONE);

        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout)findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,R.color.color_bule,
                R.color.color_bule2,R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        // A local, captured by the keyboard listener below, which clears its focus.
        AutoCompleteTextView searchInput = (AutoCompleteTextView)findViewById(R.id.query);
        searchInput.addTextChangedListener(new CarTypeSearchWatcher());

        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                refreshLayout.setEnabled(true);
            }
            @Override
            public void onSwipeInvalid() {
                refreshLayout.setEnabled(false);
            }
        });

        // Pull-to-refresh is enabled only when row 0 is the first visible row and its top sits at
        // 0. Example: after scrolling 10 px, getChildAt(0).getTop() is -10, so refresh is
        // disabled; with no rows drawn it is disabled too.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                boolean enable = false;
                if(listView != null && listView.getChildCount() > 0){
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });

        // When the soft keyboard hides, the search box loses focus; the heights are only logged.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度"+height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度"+height);
                searchInput.clearFocus();
            }
        });

    }

    private void initAdapter(){
        // The adapter receives the static selected list as it stands at this point, which can be
        // null.
        typeAdapter = new CarTypeAdapter(this, carTypeList, selectedCarTypes);
        listView.setAdapter(typeAdapter);
    }


    /**
     * "加载数据"
     */
    private void loadCarTypes(){
        // No parameters are sent; the endpoint depends on CommonUtils.isLogisticsMode().
        Map<String,String> param = new HashMap<>();

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
        httpRequestTask.setRequestMode(2);
        httpRequestTask.setCallback(this);
        if(CommonUtils.isLogisticsMode()){
            httpRequestTask.execute(ApiUrls.logisticsCarTypeListUrl,param);
        }else{
            httpRequestTask.execute(ApiUrls.mobileCarTypeListUrl,param);
        }
    }

    /**
     * 网络返回
     * @param content 内容
     * @param params 参数
     */
    @Override
    public void onResponse(Map<String, Object> content, Map<String, String> params) {
        // A missing result, message or model key makes toString() throw, which lands in the catch
        // and shows the data-exception toast.
        try {
            String result= content.get("result").toString();
            String msg = content.get("message").toString();
            if("success".equals(result)) {
                String model_str = content.get("model").toString();//车辆类型列表数据
                // If model is not a JSON object the map is null; an entry holding an empty string
                // is put in so the lookup below still finds the key.
                Map<String,String> data = JsonUtils.parseJsonToMap(model_str);
                if(data == null){
                    data = new HashMap<>();
                    data.put("list","");
                }
                String carTypeStr = data.get("list").toString();
                List<CarTypeBean> carTypes = JsonUtils.fromJson(carTypeStr, new TypeToken<List<CarTypeBean>>(){});
                // An empty result on a refresh wipes allCarTypes and shows the empty view with the
                // server message; on load-more it only toasts no_data.
                if (carTypes == null || carTypes.size() == 0) {
                    if(loadMode == 2){
                        allCarTypes.clear();
                        setEmptyState(true);
                        showToast(msg);
                    }else{
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A refresh replaces the stored types, a load-more appends, and loadMode 0
                    // leaves them untouched.
                    if(loadMode == 2){
                        allCarTypes.clear();
                        allCarTypes.addAll(carTypes);
                    }else if(loadMode == 1){
                        allCarTypes.addAll(carTypes);
                    }
                }
                // carTypeList is cleared and refilled from allCarTypes on every response, then
                // filtered, re-ticked and redrawn in that order.
                carTypeList.clear();
                carTypeList.addAll(allCarTypes);
                filterAdapter();
                restoreTypeSelection();
                typeAdapter.notifyDataSetChanged();
                stopRefreshing();
            } else {
                // On a non-success result the spinner stops and the empty view shows with the
                // server message.
                stopRefreshing();
                setEmptyState(true);
                showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }
    }


    /**
     * 刷新适配器
     */
    private void filterAdapter(){
        // Reapplies the saved keyword after a reload; the filter is still called when the keyword
        // is null.
        if(typeAdapter != null && typeAdapter.getFilter() != null ){
            typeAdapter.getFilter().filter(searchKeyword);
        }
    }

    /**
     * 恢复已选车辆类型的选中状态
     */
    private void restoreTypeSelection(){
        // For each earlier type, ticks the first row of carTypeList with an equal id and copies
        // its count. Example: an earlier entry with id "7" and count 3 ticks the first row with id
        // "7" and sets its count to 3. A row with a null id throws here, and the catch in
        // onResponse shows the data-exception toast.
        if(selectedCarTypes != null){
            for(int i=0; i<selectedCarTypes.size(); i++){
                CarTypeBean carType = selectedCarTypes.get(i);
                String carTypeId = carType.getCarTypeId();
                int selectedCount = carType.getSelectedCount();
                for(int j=0; j<carTypeList.size(); j++) {
                    CarTypeBean selectedType = carTypeList.get(j);
                    if (selectedType.getCarTypeId().equals(carTypeId)) {
                        selectedType.setSelected(true);
                        selectedType.setSelectedCount(selectedCount);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows either the empty view or the list with its refresh layout, never both.
     */
    private void setEmptyState(boolean visible){
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that matches the current loadMode; with loadMode 0 nothing is
     * stopped.
     */
    private void stopRefreshing(){
        if(loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if(loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 下拉刷新页面数据
     */
    private void refreshData(){
        // Marks the load as a refresh so onResponse replaces rather than appends.
        loadMode = 2;
        pageNo = 0;
        // The Thread serves only as a Runnable run on the UI thread by post; the request itself is
        // sent right away, not from the posted task.
        refreshLayout.post(
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                })
        );
        loadCarTypes();
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        // Same as refreshData, except the request is sent from inside the posted task, after the
        // spinner is set.
        loadMode = 2;
        pageNo = 0;
        refreshLayout.post(
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        loadCarTypes();
                    }
                })
        );
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {

    }

    /**
     * 点击事件
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Only the cancel and confirm buttons register this listener; any other id does nothing.
        int viewId = v.getId();
        if (viewId == R.id.text_cancel) {
            cancelSelection();
        } else if (viewId == R.id.text_sure) {
            confirmSelection();
        }
    }

    /**
     * 取消按钮
     */
    private void cancelSelection() {
        // Leaves without touching the caller's list or calling the listener.
        finish();
    }

    /**
     * 确定按钮
     */
    private void confirmSelection() {
        // The caller's list is cleared and refilled in place, so the caller sees the new choice in
        // its own list as well as in the callback.
        if(selectedCarTypes == null){
            selectedCarTypes = new ArrayList<>();
        }else{
            selectedCarTypes.clear();
        }
        // Only rows of carTypeList whose selected flag is set are collected, in list order.
        for(int i=0; i<carTypeList.size(); i++){
            CarTypeBean appSinleCarType = carTypeList.get(i);
            if(appSinleCarType.isSelected()){
                selectedCarTypes.add(appSinleCarType);
            }
        }
        selectCallback.onSelected(selectedCarTypes);
        carTypeList = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Statics are cleared only when the screen is finishing, so a recreated screen still has
        // the caller's list and listener.
        if(isFinishing() && selectCallback != null) {
            selectCallback = null;
        }
        if(isFinishing() && selectedCarTypes != null) {
            selectedCarTypes = null;
        }
    }



    /**
     * Filters on every edit; the keyword is stored only when the adapter has a filter, so
     * filterAdapter can reapply it after a reload.
     */
    private class CarTypeSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(typeAdapter != null && typeAdapter.getFilter() != null) {
                searchKeyword = s.toString();
                typeAdapter.getFilter().filter(s.toString());
            }
        }
    }

}
