/*
 * Shows the brand-and-model rows for an order, lets the user tick them, and hands the ticked set
 * back through a listener. start() stores the order id, the caller's earlier selection and the
 * listener in static fields and launches with an empty Intent, so the screen reads its inputs from
 * those statics. onCreate builds the views and adapter, then refreshData (and later onRefresh)
 * sends the request whose onResponse stores the fetched types, reapplies the search filter,
 * re-ticks earlier choices and redraws. Confirm passes the rows and the shared list to
 * CommonUtils.collectSelected, calls the listener, and onDestroy drops the statics once the screen
 * is finishing.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.SelectedBrandModelAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarBrandTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarBrandUtil;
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
public class ApplyCarSelectCarBrandActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    private StickyListHeadersListView listView;

    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;

    /**
     * Fetched vehicle types: replaced on a refresh (loadMode 2) and appended to on load-more
     * (loadMode 1) in onResponse.
     */
    private List<CarTypeBean> carTypeList = new ArrayList<>();//"车辆类型列表数据"
    private List<CarTypeBean> allCarTypes = new ArrayList<>();//"车辆类型列表数据"
    /**
     * The list the adapter was built on; restoreBrandSelection ticks rows in it, and
     * confirmSelection reads it and then sets it to null.
     */
    private List<CarTypeBean.brandModelListBean> brandModelList = new ArrayList<>();//"车辆品牌车型列表数据"

    private int loadMode;//加载模式，0-未定义 1-上拉加载更多 2-下拉刷新
    private int pageNo = 0;//当前页
    /**
     * Last text typed in the search box, kept so filterAdapter can reapply it after each reload;
     * null until the user types.
     */
    private String searchKeyword;//搜索关键字
    /**
     * Static so start() can hand it over without Intent extras; it is sent as the orderId request
     * parameter.
     */
    private static String orderId;//订单ID

    /**
     * The caller's own list object stored by start(); restoreBrandSelection reads it to re-tick
     * earlier choices, and confirmSelection clears and refills it in place.
     */
    private static List<CarTypeBean> selectedCarTypes;
    /**
     * Listener given to start(); called from confirmSelection and set to null in onDestroy when
     * finishing.
     */
    private static SelectCarBrandUtil.OnCarBrandSelectedListener selectCallback;//回调接口

    private SelectedBrandModelAdapter brandAdapter;
    private AutoCompleteTextView searchInput;

    /**
     * Use this rather than a plain Intent, since the order id, earlier selection and listener
     * travel only in static fields; a second call before this screen is destroyed overwrites them.
     */
    public static void start(Context context, List<CarTypeBean> list, SelectCarBrandUtil.OnCarBrandSelectedListener listener, String orderId_){
        orderId = orderId_;
        selectedCarTypes = list;
        selectCallback = listener;
        Intent intent = new Intent(context, ApplyCarSelectCarBrandActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars);

        // Order matters: initAdapter needs listView from initViews, and refreshData needs the
        // adapter and refresh layout in place before a response can arrive.
        initEmptyAction();
        initTitle();
        initViews();
        initAdapter();
        refreshData();
    }

    private void initTitle(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void initViews() {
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
        MiddleButton btnCancel = (MiddleButton)findViewById(R.id.text_cancel);
        btnCancel.setSituation(4);
        MiddleButton btnSure = (MiddleButton)findViewById(R.id.text_sure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        listView=(StickyListHeadersListView)findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        emptyView=(LinearLayout)findViewById(R.id.empty_view);
        refreshLayout=(RefreshLayout)findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,R.color.color_bule,
                R.color.color_bule2,R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        searchInput = (AutoCompleteTextView)findViewById(R.id.query);

        searchInput.addTextChangedListener(new BrandSearchWatcher());

        // Pull-to-refresh is switched on and off following the list's swipe-valid signal, so the
        // refresh gesture starts only when the list reports it may.
        listView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                refreshLayout.setEnabled(true);
            }
            @Override
            public void onSwipeInvalid() {
                refreshLayout.setEnabled(false);
            }
        });

    }

    private void initAdapter(){
        brandAdapter = new SelectedBrandModelAdapter(this, brandModelList);
        listView.setAdapter(brandAdapter);
    }

    /**
     * "加载数据"
     */
    private void loadCarTypes(){
        // The request carries only the order id from start(); a null id is put into the map as it
        // is.
        Map<String,String> param = new HashMap<>();
        param.put("orderId", orderId);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this,null);
        httpRequestTask.setRequestMode(2);
        // Replies arrive in onResponse on this activity.
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.brandModelForUpdateOrderUrl,param);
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
                String model_str = content.get("model").toString();//车辆品牌车型列表数据
                // If model is not a JSON object the map is null; an entry holding an empty string
                // is put in so the lookup below still finds the key.
                Map<String, String> data = JsonUtils.parseJsonToMap(model_str);
                if(data == null){
                    data = new HashMap<String, String>();
                    data.put("carTypeBaseDTOList","");
                }
                String carBrandStr = data.get("carTypeBaseDTOList").toString();
                List<CarBrandTypeBean> carBrandTypeList = JsonUtils.fromJson(carBrandStr, new TypeToken<List<CarBrandTypeBean>>(){});
                // An empty result on a refresh wipes the stored types and shows the empty view
                // with the server message; on load-more it only toasts no_data and keeps what is
                // shown.
                if (carBrandTypeList == null || carBrandTypeList.size() == 0) {
                    if(loadMode == 2){
                        carTypeList.clear();
                        setEmptyState(true);
                        showToast(msg);
                    }else{
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // Server beans are converted to CarTypeBean; a refresh replaces the stored
                    // list, a load-more appends, and loadMode 0 leaves it untouched.
                    List<CarTypeBean> carTypeList = CommonUtils.toCarTypes(carBrandTypeList);
                    if(loadMode == 2){
                        this.carTypeList.clear();
                        this.carTypeList.addAll(carTypeList);
                    }else if(loadMode == 1){
                        this.carTypeList.addAll(carTypeList);
                    }
                }
                // Runs for empty and non-empty results alike: sync, refilter with the saved
                // keyword, re-tick earlier choices, redraw once, then stop the spinner.
                syncSelectedBrands();
                filterAdapter();
                restoreBrandSelection();
                brandAdapter.notifyDataSetChanged();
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
     * Passes the adapter's row list and the fetched types to CommonUtils.markSelected; onResponse
     * calls it before restoreBrandSelection.
     */
    private void syncSelectedBrands(){
        CommonUtils.markSelected(brandModelList, carTypeList);
    }


    /**
     * 刷新适配器
     */
    private void filterAdapter(){
        // Reapplies the saved keyword after a reload; the filter is still called when the keyword
        // is null.
        if(brandAdapter != null && brandAdapter.getFilter() != null){
            brandAdapter.getFilter().filter(searchKeyword);
        }
    }

    /**
     * For each earlier type and each brand/model under it, ticks the first row in brandModelList
     * whose type id, brand name and model name all match, copying its count. Example: an earlier
     * type "T1" with brand "A", model "M", count 2 ticks the first T1/A/M row and sets its count
     * to 2; rows with no match keep their state. TextUtils.equals treats two nulls as equal, so a
     * null name matches a null name.
     */
    private void restoreBrandSelection(){
        if(selectedCarTypes != null){
            for(int i=0; i<selectedCarTypes.size(); i++){
                CarTypeBean carType = selectedCarTypes.get(i);
                List<CarTypeBean.brandModelListBean> selectedBrands = carType.getBrandModelList();
                String carTypeId = carType.getCarTypeId();
                if(selectedBrands != null && selectedBrands.size() != 0){
                    for(int j=0; j<selectedBrands.size(); j++){
                        CarTypeBean.brandModelListBean selectedBrand = selectedBrands.get(j);
                        String brandName = selectedBrand.getBrandName();
                        String modelName = selectedBrand.getModelName();
                        int selectedCount = selectedBrand.getSelectedCount();
                        for(int k=0; k<brandModelList.size(); k++){
                            CarTypeBean.brandModelListBean brand = brandModelList.get(k);
                            if(TextUtils.equals(carTypeId, brand.getCartypeId()) && TextUtils.equals(brandName, brand.getBrandName())
                                    && TextUtils.equals(modelName, brand.getModelName())){
                                brand.setSelected(true);
                                brand.setSelectedCount(selectedCount);
                                break;
                            }
                        }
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
        // The Thread serves only as a Runnable: post runs it on the UI thread once the layout is
        // attached, so the spinner can show during onCreate; the request itself is sent right
        // away, not from the posted task.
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
     * 确定按钮,保存当前选择的车辆品牌车型，并关闭当前页面
     */
    private void confirmSelection() {
        // The shared list is cleared before the emptiness check, so with no rows it ends up empty
        // and the listener is not called.
        if(selectedCarTypes == null){
            selectedCarTypes = new ArrayList<>();
        }else{
            selectedCarTypes.clear();
        }
        if(brandModelList == null || brandModelList.size() == 0){

        }else{
            // CommonUtils.collectSelected fills the caller's list from the rows, then the listener
            // receives that same list object; brandModelList is set to null afterwards.
            CommonUtils.collectSelected(brandModelList, selectedCarTypes);
            selectCallback.onSelected(selectedCarTypes);
            brandModelList = null;
        }
        finish();
    }

    /**
     * 摧毁页面
     */
    @Override
    protected void onDestroy() {
        // Clearing the statics when the screen finishes drops the references to the caller's list
        // and listener so a later start() begins fresh; a recreated screen keeps them.
        super.onDestroy();
        if(isFinishing() && selectedCarTypes != null){
            selectedCarTypes = null;
        }
        if(isFinishing() && selectCallback != null){
            selectCallback = null;
        }
    }

    private void initEmptyAction(){
    }



    /**
     * Filters on every edit; the keyword is stored only when the adapter has a filter, so
     * filterAdapter can reapply it after a reload.
     */
    private class BrandSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(brandAdapter != null && brandAdapter.getFilter() != null) {
                searchKeyword = s.toString();
                brandAdapter.getFilter().filter(s.toString());
            }
        }
    }

}
