/*
 * Lets the user pick car types from a server list for an organization and deploy sign, then hands
 * the checked ones back through a static callback. start() stores the caller's already-selected
 * list and callback in static fields, then launches the screen with the two ids as extras.
 * onCreate reads the extras, builds the views, binds the adapter to tmpCarTypeList and starts a
 * refresh load. Each response replaces or extends carTypeList, copies it into tmpCarTypeList,
 * reapplies the search text and re-marks types found in returnList. Confirming rebuilds returnList
 * from the selected entries and passes it to the callback.
 */
package com.obvoto.careasy.allocation.activity;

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
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.adapter.CarTypeAdapter2;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.allocation.constant.AllocationUrls;
import com.obvoto.careasy.allocation.helper.SelectCarUtil;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆类型
 */

public class ServiceCenterApplyCarSelectCarTypeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.OnResultListener,RefreshLayout.OnLoadListener {
    /**
     * currentMode takes one of these values; it decides whether fetched types replace the list or
     * are appended, and which progress indicator finishRefresh stops.
     */
    private static final int MODE_LOADMORE = 1;
    private static final int MODE_REFRESH = 2;

    private CarTypeAdapter2 adapter;
    /**
     * Every type loaded so far, in server order; onResult rebuilds tmpCarTypeList from it after
     * each response.
     */
    private List<AllocateCarBean> carTypeList = new ArrayList<AllocateCarBean>();
    /**
     * The list the adapter is bound to; selection flags and counts are written into its beans, and
     * sure() reads the selection back from it.
     */
    private List<AllocateCarBean> tmpCarTypeList = new ArrayList<AllocateCarBean>();
    private String keyword;
    /**
     * Static so that start() can hand the list to the new instance without an Intent; it is shared
     * by every instance and cleared in onDestroy once the screen finishes (not when it is recreated).
     */
    private static List<AllocateCarBean> returnList;

    private LinearLayout emptyView;
    private ListView listView;
    private StickyListHeadersListView stickyListView;
    /**
     * Set by start() together with returnList and read in sure(); onDestroy clears it under the
     * same finishing check.
     */
    private static SelectCarUtil.SelectCarTypeInterface selectCarType;

    private String organId;
    private String deploySign;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_selecte_cars_type);
        initData();
        initViews();
        initAdapter();
        // beginLoad runs after initAdapter because the response handler calls
        // adapter.notifyDataSetChanged.
        beginLoad();
    }

    /**
     * 跳转静态方法
     * @param context
     * @param mReturnList
     * @param mSelectCarType
     */
    public static void start(Context context,List<AllocateCarBean> mReturnList, SelectCarUtil.SelectCarTypeInterface mSelectCarType,String organId,String deploySign){
        // Both statics are assigned before startActivity so the new instance can read them in
        // initAdapter and sure().
        returnList = mReturnList;
        selectCarType = mSelectCarType;
        Intent intent = new Intent(context, ServiceCenterApplyCarSelectCarTypeActivity.class);
        intent.putExtra("organId",organId);
        intent.putExtra("deploySign",deploySign);
        context.startActivity(intent);
    }

    private void initData(){

        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectcartype));
        organId = getIntent().getStringExtra("organId");
        deploySign = getIntent().getStringExtra("deploySign");
    }

    private void initViews() {
        MiddleButton cancel = (MiddleButton) this.findViewById(R.id.text_cancel);
        cancel.setSituation(4);
        MiddleButton sure = (MiddleButton) this.findViewById(R.id.text_sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        stickyListView = findViewById(R.id.list);
        listView = findViewById(R.id.list1);
        // Only the plain ListView is used; the sticky list stays hidden, so its swipe listener
        // below toggles refresh for a view that is not shown.
        listView.setVisibility(View.VISIBLE);
        stickyListView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        swipeRefreshLayout = findViewById(R.id.swipe_check_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        swipeRefreshLayout.setOnRefreshListener(this);
        final AutoCompleteTextView searchView = findViewById(R.id.query);
        searchView.addTextChangedListener(new ServiceCenterApplyCarSelectCarTypeActivity.CarTypeSearchWatcher());
        searchView.setHint(getResources().getString(R.string.allocation_hint_input_key_name));

        stickyListView.setSwipeIsVaildListenr(new StickyListHeadersListView.SwipeValidListener() {
            @Override
            public void onSwipeValid() {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeInvalid() {
                swipeRefreshLayout.setEnabled(false);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the first row is flush with the top, so
                // dragging down mid-list scrolls instead of reloading; an empty list leaves it
                // disabled.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {

                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {

            public void onKeyboardShown(int paramInt) {
                LogUtils.log("mzkml", "键盘显示 高度" + paramInt);
            }

            public void onKeyboardHidden(int paramInt) {
                LogUtils.log("mzkml", "键盘隐藏 高度" + paramInt);
                // Dropping focus when the keyboard closes keeps the search box from holding the
                // cursor.
                searchView.clearFocus();
            }
        });
    }

    private void initAdapter() {
        // The adapter shares the tmpCarTypeList instance, so clearing and refilling it followed by
        // notifyDataSetChanged updates the rows without a new adapter.
        adapter = new CarTypeAdapter2(this,tmpCarTypeList,returnList);
        listView.setAdapter(adapter);
    }

    // loading from data source
    private void loadCarTypes(){
        // Request parameters are the two ids read from the intent in initData.
        Map<String, String> map = new HashMap<String,String>(2);
        map.put("organId", organId);
        map.put("deploySign", deploySign);
        HttpRequestTask getAllCarType = new HttpRequestTask(this, null);
        getAllCarType.setRequestMode(2);
        getAllCarType.setOnResultListener(this);
        getAllCarType.execute(AllocationUrls.CAR_TYPE_LIST, map);

    }

    @Override
    public void onResult(Map<String, Object> data, Map<String, String> info) {

        try {
            // A missing result or message key throws here; the catch below turns that into the
            // data-exception toast.
            String result = data.get("result").toString();
            String message = data.get("message").toString();

            if ("success".equals(result)) {
                Map<String, Object> map;
                map = JsonUtils.jsonToMap(data.get("model").toString());
                // If the model can't be parsed into a map, a map holding an empty list value is
                // used so the lookup below has a map to read.
                if(map == null){
                    map = new HashMap<String, Object>();
                    map.put("list","");
                }
                List<AllocateCarBean> carTypes = JsonUtils.fromJson(map.get("list").toString(),new TypeToken<List<AllocateCarBean>>(){});

                // An empty result on refresh clears the list and shows the empty view with the
                // server message; on load-more the rows already shown stay and a no-data toast
                // appears.
                if(carTypes == null || carTypes.size() == 0){
                    if(currentMode == MODE_REFRESH){
                        carTypeList.clear();
                        setEmptyVisible(true);
                        showToast(message);
                    }else{
                        showToast(getString(R.string.no_data));
                    }
                }else{
                    if(currentMode == MODE_REFRESH){
                        carTypeList.clear();
                        carTypeList.addAll(carTypes);
                    }else if(currentMode == MODE_LOADMORE){
                        carTypeList.addAll(carTypes);
                    }
                }

                // tmpCarTypeList is rebuilt from carTypeList, then the current keyword is
                // refiltered so a search typed before the reload still holds, and only then are
                // earlier selections restored onto the new beans.
                tmpCarTypeList.clear();
                tmpCarTypeList.addAll(carTypeList);
                applyKeyword();
                initAdapterSelectedItems(returnList);
                adapter.notifyDataSetChanged();

                finishRefresh();
            }else{
                finishRefresh();
                setEmptyVisible(true);
                showToast(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        }


    }

    /**
     * apply search keyword
     */
    private void applyKeyword() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    /**
     * For each previously chosen bean, the first loaded bean with the same car type id is marked
     * selected and given the chosen count; ids that are no longer loaded are skipped. For example,
     * a returned bean with id A and count 2 sets selected and count 2 on the loaded bean A.
     */
    private void initAdapterSelectedItems(List<AllocateCarBean> selectedBean){
        if(selectedBean != null){
            for (int i = 0; i < selectedBean.size(); i++) {
                AllocateCarBean bean = selectedBean.get(i);
                String carTypeId = bean.getCarTypeId();
                int count = bean.getSelectedCount();
                for(int j = 0;j< tmpCarTypeList.size();j++){
                    AllocateCarBean allBean = tmpCarTypeList.get(j);
                    if(allBean.getCarTypeId().equals(carTypeId)){
                        allBean.setSelected(true);
                        allBean.setSelectedCount(count);
                        break;
                    }
                }

            }
        }
    }

    /**
     * One layout serves both indicators: setRefreshing for pull-to-refresh and setLoading for
     * load-more.
     */
    private RefreshLayout swipeRefreshLayout;


    /**
     * set the empty view visible or not
     *
     * @param empty
     */
    private void setEmptyVisible(boolean empty) {
        // The empty state hides the refresh layout along with the list, so pull-to-refresh is also
        // unavailable while it is shown.
        boolean isListEmpty = empty;
        emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
        swipeRefreshLayout.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * stop refreshing data
     */
    private void finishRefresh() {
        // Only the indicator that matches the current mode is stopped.
        if (currentMode == MODE_REFRESH){
            swipeRefreshLayout.setRefreshing(false);
        }
        if (currentMode == MODE_LOADMORE) {
            swipeRefreshLayout.setLoading(false);
        }
    }

    /**
     * load result data from data source
     */
    private void beginLoad() {
        // The Thread object is only used as a Runnable; post runs it on the UI thread once the
        // view is ready, and no thread is started. The request itself is sent immediately rather
        // than inside the post.
        currentMode = MODE_REFRESH;
        swipeRefreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        }));
        loadCarTypes();
    }

    private int currentMode;

    @Override
    public void onLoad() {
    }

    @Override
    public void onRefresh() {
        // Unlike beginLoad, the request is sent from inside the posted runnable, after the spinner
        // is set.
        currentMode = MODE_REFRESH;
        swipeRefreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadCarTypes();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_cancel) {
            cancel();
        } else if (id == R.id.text_sure) {
            sure();
        }
    }

    private void cancel() {
        this.finish();
    }

    private void sure() {
        // A null list from the caller is replaced by a new one; otherwise the caller's own list is
        // cleared and refilled in place, so the caller's reference also sees the new selection.
        if(returnList == null){
            returnList = new ArrayList<AllocateCarBean>();
        }else{
            returnList.clear();
        }
        // tmpCarTypeList holds every loaded type, so selected types hidden by the current search
        // are still returned.
        for (int i = 0; i < tmpCarTypeList.size(); i++) {
            AllocateCarBean bean = tmpCarTypeList.get(i);
            if(bean.isSelected()){
                returnList.add(bean);
            }
        }
        // The callback gets the list before the screen closes; the next line releases this
        // instance's reference to the displayed list.
        selectCarType.onCarTypesSelected(returnList);
        tmpCarTypeList = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && returnList != null) {
            returnList = null;
        }
        // Cleared only when the screen is really finishing, not on recreation, so the static field
        // does not keep the caller's listener once the screen is gone.
        if(isFinishing() && selectCarType != null){
            selectCarType = null;
        }
    }

    class CarTypeSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The keyword is stored only when a filter exists, and applyKeyword reuses it to
            // refilter after each reload.
            if (adapter != null && adapter.getFilter() != null) {
                keyword = s.toString();
                adapter.getFilter().filter(s.toString());
            }

        }

    }
}
