/*
 * Lists fee notes that the server returns for confirmReimburse YES, in pages of 10, with pull-down
 * refresh, load-more at the bottom and a popup that filters by fee type and by a start and end
 * time. newInstance stores the fee-type codes and a JSON string in the arguments, and onCreate
 * reads them back. onCreateView then binds the views, builds the popup's type choices from those
 * arguments, and attaches the adapter and listeners. Every reload goes through onRefresh or
 * onLoadMore, which set loadMode and offset before loadNotes sends the request. The callback reads
 * the same fields to replace or append rows, roll back the offset and stop the matching indicator.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTakeNoteActivity;
import com.obvoto.careasy.reimbursement.adapter.NoteListAdapter;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.util.ReimbursementFilterPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimbursementConsumeClaimedListFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, ReimbursementFilterPopupWindow.FilterListener{
    /**
     * Set in onAttach, which runs before onCreateView, so setupFilterPopup can hand it to the
     * popup.
     */
    protected Context context;

    private NoScrollListView noteListView;
    private ImageView selectAllIcon;
    private TextView countText,moneyText;
    private MiddleButton nextButton;

    private ReimbursementFilterPopupWindow filterPopup;
    private TextView filterText;
    private ImageView filterImage;
    private RelativeLayout filterLayout;
    /**
     * Null means no filter; loadNotes then sends no type or time parameters.
     */
    protected FilterData filterData;

    private LinearLayout emptyView;
    private LinearLayout loadAgainLayout;
    private Button loadAgainButton;
    private Button loadAgainNetButton;

    protected int defaultMode = 2;
    protected int defaultOffset = 0;

    /**
     * The adapter gets this same list object in setupAdapter, so it must be changed in place
     * (clear/addAll) and never reassigned.
     */
    private List<NoteListBean> noteList = new ArrayList<>();
    private NoteListAdapter adapter;
    private List<String> typeList;
    /**
     * JSON text that setupTypeFilter parses into a map keyed by the codes in typeList, to get each
     * type's display text.
     */
    private String mapKey;

    private RefreshLayout refreshLayout;//刷新布局
    /**
     * Starts at -1, a value for which finishLoading stops neither indicator; the request callback
     * reads the current value, not the one at send time, except for the load-more guard.
     */
    private int loadMode = -1;//1：加载更多操作，2：刷新操作

    /**
     * True once bindViews has found every view; cleared again when a successful load leaves the
     * list empty, so setUserVisibleHint stops auto-refreshing after that.
     */
    private boolean viewReady = false;

    private int offset;               //加载更多使用

    /**
     * Both stay empty and are passed only to the popup's constructor.
     */
    private String filterStart = "";
    private String filterEnd = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // The steps depend on this order: the popup and adapter need views from bindViews,
        // setupTypeFilter needs typeList from onCreate, and the listeners need all of them.
        View view = inflater.inflate(R.layout.reimbursement_consume_unclaimed_fragment,container,false);
        bindViews(view);
        setupFilterPopup();
        setupAdapter();
        bindListeners();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visibility hint that arrives before onCreateView finds viewReady false and sends
        // nothing.
        if (isVisibleToUser && viewReady) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static ReimbursementConsumeClaimedListFragment newInstance(List<String> typeList,String mapKey){
        ReimbursementConsumeClaimedListFragment reimbursementConsumeClaimedListFragment = new ReimbursementConsumeClaimedListFragment();
        Bundle bundle = new Bundle();
        // The cast needs a list that is Serializable at runtime, such as an ArrayList, or it
        // throws ClassCastException.
        bundle.putSerializable("list", (Serializable) typeList);
        bundle.putString("map",mapKey);
        reimbursementConsumeClaimedListFragment.setArguments(bundle);

        return reimbursementConsumeClaimedListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            // Callers must supply the list, since setupTypeFilter and onItemClick iterate over
            // typeList without a null check.
            typeList = (List<String>) getArguments().getSerializable("list");
            mapKey = getArguments().getString("map");
        }
    }

    private void loadNotes(){
        setEmptyState(false);
        // Missing values fall back to empty strings and are still sent as organId and userId.
        SharedPreferences share = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String applyUserId = share.getString("applyUserId", "");
        String organId = share.getString("organid", "");
        Map<String, String> paramsMap = new HashMap<>();
        HttpRequestTask2 request2 = new HttpRequestTask2(getActivity(), null);

        paramsMap.put("offset",offset + "");
        paramsMap.put("organId", organId);
        paramsMap.put("userId", applyUserId);
        paramsMap.put("confirmReimburse", "YES");

        // The fee type is sent only when one was chosen, and the time range only when both ends
        // are non-empty; a lone start or end time is dropped.
        if (filterData != null) {
            if (filterData.getFilterType() != null) {
                paramsMap.put("feeNoteType", filterData.getFilterType().getmType());
            }

            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                paramsMap.put("startTime", filterData.getStartTime());
                paramsMap.put("endTime", filterData.getEndTime());
            }
        }

        request2.setRequestType(2);
        // Captures the mode at send time. Example: a load-more sends offset 10, then a pull-down
        // sets loadMode to 2; when the load-more reply arrives, requestMode is 1 but loadMode is
        // 2, so it only closes the loading footer and is not appended to the refreshed list.
        final int requestMode = loadMode;
        request2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // Replies that arrive after the fragment is detached are ignored, since getString
                // and the views need a host.
                if (!ReimbursementConsumeClaimedListFragment.this.isAdded()){
                    return;
                }

                if (requestMode == 1 && loadMode != 1){
                    refreshLayout.setLoading(false);
                    return;
                }

                String resultStr = (String) result.get("result");
                if (!TextUtils.isEmpty(resultStr)){
                    if (resultStr.equals("success")){
                        Map<String, Object> modelMap = JsonUtils.jsonToMap((String) result.get("model"));
                        if (modelMap == null) {
                            // A success response without a parseable "model" is reported as a
                            // system error and the rows already shown are kept.
                            if (loadMode == 1){
                                offset -= 10;
                            }
                            CommonUtils.showToast(getActivity(), getString(R.string.system_error));
                            finishLoading();
                            setEmptyState(noteList.isEmpty());
                            return;
                        }
                        // The page rows come from the model's "list" field, itself a JSON string,
                        // parsed with Gson through a TypeToken.
                        List<NoteListBean> tmpList = JsonUtils.fromJson((String) modelMap.get("list"),new TypeToken<List<NoteListBean>>(){});
                        // A non-empty page replaces the rows on refresh and is appended on
                        // load-more.
                        if (tmpList != null && tmpList.size() != 0){
                            if (loadMode == 2){
                                noteList.clear();
                                noteList.addAll(tmpList);
                            }else if (loadMode == 1){
                                noteList.addAll(tmpList);
                            }

                            refreshAdapter();
                        }else {
                            // An empty page clears the list on refresh; on load-more it keeps the
                            // rows and undoes the offset step, so offset 20 goes back to 10.
                            if (loadMode == 2){
                                noteList.clear();
                                refreshAdapter();
                            }else {
                                offset -= 10;
                                showToast(getString(R.string.no_data));
                            }
                        }

                        // An empty list after any success shows the empty view, which hides the
                        // swipe layout; the only way to retry is then a click on the empty view or
                        // a retry button.
                        if (noteList == null || noteList.size() == 0){
                            setEmptyState(true);
                            viewReady = false;
                        }

                        finishLoading();
                    }else {
                        // A non-success reply during load-more keeps the rows visible and only
                        // rewinds the offset; during refresh it shows the server's message and
                        // switches to the empty view.
                        if (loadMode == 1){
                            offset -= 10;
                            CommonUtils.showToast(getActivity(),getString(R.string.nomorecars));
                            finishLoading();
                            setEmptyState(false);
                        }else {
                            CommonUtils.showToast(getActivity(), result.get("message").toString());
                            finishLoading();
                            setEmptyState(true);
                        }
                    }
                }else {
                    // A missing or empty "result" is treated as a system error and always ends in
                    // the empty view.
                    if (loadMode == 1){
                        offset -= 10;
                    }
                    CommonUtils.showToast(getActivity(), getString(R.string.system_error));
                    finishLoading();
                    setEmptyState(true);
                }
            }
        });
        request2.execute(ApiUrls.feeNoteFindPageWithUrl, paramsMap);
    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter(){
        // Re-passes the shared list before notifying, so the adapter points at noteList even if
        // setBeans replaces its reference.
        adapter.setBeans(noteList);
        adapter.notifyDataSetChanged();
    }

    private void bindListeners(){
        // The filter label and its surrounding layout both open the popup through onClick.
        filterText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The empty view and the three retry views all run the same full refresh from offset 0.
        loadAgainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        

        noteListView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Calendar startTime = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        // startTime is moved to the last day of the current month and nowCalendar to the first
        // day.
        startTime.set(Calendar.DAY_OF_MONTH, startTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        nowCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
    }

    private void setupFilterPopup() {
        // Built before filterData has been set in a new instance, so filterData is normally still
        // null when applyFilterData runs.
        filterPopup = new ReimbursementFilterPopupWindow(context, filterStart, filterEnd);
        filterPopup.applyFilterData(filterData);
        filterPopup.setFilterListener(this);
        filterPopup.setOnDismissListener(this);
        setupTypeFilter();
    }

    private void setupTypeFilter() {
        if (filterPopup != null){
            List<FilterType> filterTypeList = new ArrayList<>();
            // Each code becomes one choice whose id is its index. Example: typeList
            // ["OTHER_FEE","ACCOMMODATION_FEE"] gives ids "0" and "1", each with the text mapped
            // to its code in the mapKey JSON.
            for (int i=0 ; i < typeList.size();i++){
                String str = (String) JsonUtils.jsonToMap(mapKey).get(typeList.get(i));
                FilterType filterType = new FilterType(i+"",str,typeList.get(i));
                filterTypeList.add(filterType);
            }
            filterPopup.setTypeText(getString(R.string.reimbursement_fee_type));
            filterPopup.setFilterTypes(filterTypeList);
        }
    }

    protected void updateFilterState(boolean isFiltered) {
        // The arrow is reset only when the filter is cleared; while the popup is open, onClick and
        // onDismiss swap it.
        if (isFiltered) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onFilterConfirmed(FilterData data) {
        // A null or empty result clears the filter, so the next request carries no type or time
        // parameters.
        if (data != null && !data.isEmpty()) {
            updateFilterState(true);
            this.filterData = data;
            resetAndRefresh();
        } else {
            updateFilterState(false);
            this.filterData = null;
            resetAndRefresh();
        }
    }

    public void resetAndRefresh() {
        // The default fields are reset to their starting values; the paging state loadNotes
        // actually uses is reset by onRefresh.
        defaultMode = 2;
        defaultOffset = 0;
        onRefresh();
    }

    @Override
    public void onDismiss() {
        // Restores the collapsed look set by onClick; the null check covers a dismissal before
        // bindViews has run.
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_filter || v.getId() == R.id.filter_tv) {
            if(filterPopup != null){
                // The popup opens anchored to the filter layout and preloaded with the active
                // filter, so reopening it shows the current choices.
                filterPopup.showWithFilter(filterData,filterLayout);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }

        }
    }

    @Override
    public void onRefresh() {
        // Mode and offset change at once, before the posted task runs, so a load-more reply still
        // in flight sees loadMode 2 and is dropped.
        loadMode = 2;
        offset = 0;
        // View.post queues the Runnable on the UI thread and calls its run method there, so the
        // spinner and the request start after the current caller returns.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadNotes();
            }
        }));
    }

    /**
     * 描述：是否显示暂无数据布局
     */
    private void setEmptyState(boolean isEmptyState) {
        // The list and the swipe layout are always shown or hidden together, opposite to the empty
        // view.
        emptyView.setVisibility(isEmptyState ? View.VISIBLE : View.GONE);
        noteListView.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
    }

    /**
     * 描述：收起刷新
     */
    private void finishLoading() {
        // Stops only the indicator for the current mode, so one refresh and one load-more never
        // both have to be closed.
        if (loadMode == 2){
            refreshLayout.setRefreshing(false);
        }

        if (loadMode == 1){
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Marks the request as a load-more, so the callback appends rows and the guard in
        // loadNotes can tell a stale page from a refreshed one.
        loadMode = 1;
        // Each load-more moves the offset by a page of 10, so the sequence of requests is 0, 10,
        // 20 and so on. onRefresh resets it to 0. The offset is rolled back when a request fails
        // or a page comes back empty.
        offset += 10;
        loadNotes();
    }

    /**
     * 初始化视图
     */
    private void bindViews(View view) {
        noteListView = (NoScrollListView) view.findViewById(R.id.expandableListView);
        selectAllIcon = (ImageView) view.findViewById(R.id.iv_selector_all);
        countText = (TextView) view.findViewById(R.id.tv_num);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        nextButton = (MiddleButton) view.findViewById(R.id.tv_next);

        filterText = (TextView) view.findViewById(R.id.filter_tv);
        filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
        filterImage = (ImageView) view.findViewById(R.id.filter_image);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);

        loadAgainLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        // Set last, after all views are found, so a visibility hint never refreshes against views
        // that are still null.
        viewReady = true;
    }

    private void setupAdapter(){
        // Gets the shared noteList plus the count, money and select-all views, which it updates
        // itself.
        adapter = new NoteListAdapter(getActivity(), countText, moneyText, true, noteList, selectAllIcon);
        noteListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes noteList directly, matching the list the adapter was given.
        NoteListBean noteListBean = noteList.get(position);

        // Only these five fee types open the editor; any other type, or a type missing from
        // typeList, does nothing. The index passed is the type's position in typeList, so with
        // ["ACCOMMODATION_FEE","OTHER_FEE"] an OTHER_FEE note opens with index 1.
        if ("ACCOMMODATION_FEE".equals(noteListBean.getFeeNoteType())){
            for (int i=0;i<typeList.size();i++){
                if ("ACCOMMODATION_FEE".equals(typeList.get(i))){
                    ReimbursementTakeNoteActivity.start(getActivity(),i,noteListBean,true,true);
                }
            }

        }else if ("IN_CITY_TRAFFIC_FEE".equals(noteListBean.getFeeNoteType())){
            for (int i=0;i<typeList.size();i++){
                if ("IN_CITY_TRAFFIC_FEE".equals(typeList.get(i))){
                    ReimbursementTakeNoteActivity.start(getActivity(),i,noteListBean,true,true);
                }
            }
        }else if ("OUT_CITY_TRAFFIC_FEE".equals(noteListBean.getFeeNoteType())){
            for (int i=0;i<typeList.size();i++){
                if ("OUT_CITY_TRAFFIC_FEE".equals(typeList.get(i))){
                    ReimbursementTakeNoteActivity.start(getActivity(),i,noteListBean,true,true);
                }
            }
        }else if ("OTHER_FEE".equals(noteListBean.getFeeNoteType())){
            for (int i=0;i<typeList.size();i++){
                if ("OTHER_FEE".equals(typeList.get(i))){
                    ReimbursementTakeNoteActivity.start(getActivity(),i,noteListBean,true,true);
                }
            }
        }else if ("TRAVELLING_ALLOWANCE_FEE".equals(noteListBean.getFeeNoteType())){
            for (int i=0;i<typeList.size();i++){
                if ("TRAVELLING_ALLOWANCE_FEE".equals(typeList.get(i))){
                    ReimbursementTakeNoteActivity.start(getActivity(),i,noteListBean,true,true);
                }
            }
        }
    }
}
