/*
 * Shows a paged list of the user's unclaimed expense notes for reimbursement and lets the user
 * filter, multi-select, delete or submit them. Every load goes through loadNotes: onRefresh and
 * resetAndLoad start at offset 0, onLoad adds a page of 10, and the callback either replaces or
 * appends to the shared notes list that the adapter draws. The fields loadMode and offset are
 * shared state between the request starters and the callback, and the failure paths step offset
 * back so a failed page can be asked for again. A RefreshDataEvent on the event bus, the retry
 * views and a successful delete all reload the first page.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTakeNoteActivity;
import com.obvoto.careasy.reimbursement.activity.ReimbursementTravelExpensesActivity;
import com.obvoto.careasy.reimbursement.adapter.NoteListAdapter;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.bean.RefreshDataEvent;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.ReimbursementFilterPopupWindow;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报销未认领费用记录列表fragment
 *
 */

public class ReimbursementConsumeUnclaimedListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, ReimbursementFilterPopupWindow.FilterListener{
    private NoScrollListView listView;
    protected Context context;
    private ImageView selectorAllImage;
    private LinearLayout reloadLayout, emptyView;
    private RefreshLayout refreshLayout;
    private Button loadAgainNetButton, loadAgainButton;
    private MiddleButton submitButton;
    private TextView numText, moneyText;
    private MiddleButton nextButton, deleteButton;
    private NoteListAdapter adapter;
    /**
     * Backing list shared with the adapter, which gets it in its constructor and again through
     * setBeans; the callback clears or appends to this list in place.
     */
    private List<NoteListBean> notes = new ArrayList<NoteListBean>();
    /**
     * Starts at -1, so stopRefreshing resets neither indicator until a load has set a mode.
     */
    private int loadMode = -1; //1:加载更多,2:刷新
    /**
     * Reused on every submit; it is cleared before being filled so notes from an earlier tap are
     * not sent twice.
     */
    private List<NoteListBean> selectedNotes = new ArrayList<NoteListBean>();
    private String mapKey;
    private ReimbursementFilterPopupWindow filterPopupWindow;
    private TextView filterText;
    private RelativeLayout filterLayout;
    private ImageView filterImage;
    /**
     * Row offset of the last page asked for, moved in steps of 10: onLoad adds 10 and a failed or
     * empty load-more takes it back, so 20 becomes 30 and returns to 20 if that page comes back
     * empty.
     */
    private int offset;

    /**
     * Null means no filter; onFilterConfirmed stores null for an empty filter, so loadNotes adds
     * no filter parameters then.
     */
    protected FilterData filterData;

    private String filterStartTime = "";
    private String filterEndTime = "";
    protected int queryType = 2;

    /**
     * Fee type codes from the arguments, in the order used for the filter types and for the index
     * passed when a note is opened.
     */
    private List<String> feeTypes;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reimbursement_consume_records_fragment, container, false);
        // onCreateView can run again for the same fragment instance while onDestroy runs only
        // once, so the check keeps this subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        // initFilter reads feeTypes and mapKey, which onCreate sets from the arguments, and it
        // starts the first load, so the views and listeners must exist by then.
        initFilter();

        initAdapter();
        bindListeners();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshDataEvent event) {
        // Reloads from the first page through onRefresh, so pages loaded earlier are replaced.
        if(event != null){
            onRefresh();
        }
    }

    public static ReimbursementConsumeUnclaimedListFragment newInstance(List<String> bean, String mapKey) {

        ReimbursementConsumeUnclaimedListFragment fragment = new ReimbursementConsumeUnclaimedListFragment();
        Bundle bundle = new Bundle();
        // The cast needs the list object itself to be Serializable, such as an ArrayList, or it
        // throws ClassCastException.
        bundle.putSerializable("list", (Serializable) bean);
        bundle.putString("map",mapKey );
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if the fragment was not built through newInstance, and initFilter calls
            // size() on it.
            feeTypes = (List<String>) getArguments().getSerializable("list");

            mapKey = getArguments().getString("map");
        }
    }


    private void bindListeners() {
        filterText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The reload layout, the empty view and both retry buttons all restart from the first page
        // through onRefresh.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ReimbursementConsumeUnclaimedListFragment.this.onRefresh(); }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ReimbursementConsumeUnclaimedListFragment.this.onRefresh(); }
        });

        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ReimbursementConsumeUnclaimedListFragment.this.onRefresh(); }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ReimbursementConsumeUnclaimedListFragment.this.onRefresh(); }
        });


        listView.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        Calendar calMax = Calendar.getInstance();
        Calendar calMin = Calendar.getInstance();
        // calMax and calMin are moved to the last and first day of the current month.
        calMax.set(Calendar.DAY_OF_MONTH, calMax.getActualMaximum(Calendar.DAY_OF_MONTH));
        calMin.set(Calendar.DAY_OF_MONTH, calMin.getActualMinimum(Calendar.DAY_OF_MONTH));
    }

    private void initFilter() {
        filterPopupWindow = new ReimbursementFilterPopupWindow(context, filterStartTime, filterEndTime);
        filterPopupWindow.applyFilterData(filterData);
        filterPopupWindow.setFilterListener(this);
        filterPopupWindow.setOnDismissListener(this);
        if (filterPopupWindow != null) {
            List<FilterType> types = new ArrayList<>();
            // Each fee type code becomes one FilterType holding its index as a string, the value
            // the mapKey JSON holds for that code, and the code itself; with feeTypes
            // ["OTHER_FEE"] the first entry is built from "0", the map's value for "OTHER_FEE" and
            // "OTHER_FEE".
            for(int i = 0; i<feeTypes.size(); i++){
                Map<String, Object> map = JsonUtils.jsonToMap(mapKey);
                String s = (String) map.get(feeTypes.get(i));
            FilterType type = new FilterType(""+i,s,feeTypes.get(i));
            types.add(type);
        }
            filterPopupWindow.setTypeText(getString(R.string.reimbursement_fee_type));
            filterPopupWindow.setFilterTypes(types);
        }
        // Refresh mode is set here so the first answer replaces the list and stops the refresh
        // spinner.
        loadMode = 2;
        onRefresh();
    }

    private void loadNotes() {
        // Hides the empty view up front; the callback shows it again only when the result leaves
        // nothing to list.
        setEmptyVisible(false);
        SharedPreferences preferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String applyUserId = preferences.getString("applyUserId", "");
        String organId = preferences.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        // The server is paged by offset; the page size of 10 is only implied by the steps in
        // onLoad and the rollbacks.
        params.put("offset",""+offset);
        params.put("organId",organId);
        params.put("userId",applyUserId);
        if (filterData != null) {
            if (filterData.getFilterType() != null) {
                params.put("feeNoteType", filterData.getFilterType().getmType());
            }
            // A time range is sent only when both ends are set; a filter with a single date sends
            // neither.
            if (!TextUtils.isEmpty(filterData.getStartTime()) && !TextUtils.isEmpty(filterData.getEndTime())) {
                params.put("startTime", filterData.getStartTime());
                params.put("endTime", filterData.getEndTime());
            }
        }
        params.put("confirmReimburse","NO");
        requestTask.setRequestType(2);
        // Captures the mode at request time so the callback can tell a stale load-more from the
        // current request.
        final int requestMode = loadMode;
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultInfoMap, Map<String, String> headers) {
                if (!isAdded()) { return; }
                // A load-more answered after a refresh started is dropped, so it cannot replace
                // the refreshed list with a later page.
                if (requestMode == 1 && loadMode != 1) {
                    refreshLayout.setLoading(false);
                    return;
                }
                String result = (String) resultInfoMap.get("result");
                if (!TextUtils.isEmpty(result)) {
                    if (!result.equals("success")) {
                        // A non-success answer to a load-more is treated as the end of the data:
                        // the offset is rolled back and the rows already shown stay visible.
                        if (loadMode == 1) {
                            offset -= 10;
                            CommonUtils.showToast(getActivity(), getString(R.string.nomorecars));
                            stopRefreshing(); //停止刷新
                            setEmptyVisible(false); //不是空界面
                        } else {
                            CommonUtils.showToast(getActivity(), resultInfoMap.get("message").toString());
                            stopRefreshing(); //停止刷新
                            setEmptyVisible(true); //刷新加载不成功, 一直处于无数据状态
                        }
                        return;
                    }
                    Map<String, Object> modelMap = JsonUtils.jsonToMap((String) resultInfoMap.get("model"));
                    if (modelMap == null) {
                        // A success result without a parseable model is reported as a system
                        // error and the rows already shown are kept.
                        if (loadMode == 1) {
                            offset -= 10;
                        }
                        CommonUtils.showToast(getActivity(), getString(R.string.system_error));
                        stopRefreshing();
                        setEmptyVisible(notes.isEmpty());
                        return;
                    }
                    // An empty page on refresh clears the list, while an empty page on load-more
                    // keeps the rows, rolls offset back and only shows a toast.
                    List<NoteListBean> list = JsonUtils.fromJson((String) modelMap.get("list"), new TypeToken<List<NoteListBean>>(){});
                    if(list == null || list.size() == 0) {
                        if(loadMode == 2){
                            notes.clear();
                            refreshAdapter();
                        }else {
                            offset -= 10;
                            showToast(getString(R.string.no_data));
                        }
                    }else{
                        if (loadMode == 2) {
                            notes.clear();
                            notes.addAll(list);
                        } else if (loadMode == 1) {
                            notes.addAll(list);
                        }
                        refreshAdapter();
                    }
                    // After a refresh that returned nothing the empty view replaces the list; a
                    // load-more never reaches this with an empty list unless the list was already
                    // empty.
                    if(notes==null||notes.size()==0){
                        setEmptyVisible(true);
                    }
                    stopRefreshing();
                } else {
                    // An empty result string is handled like a failed request; for a load-more the
                    // offset is stepped back so the same page is asked for next time.
                    if (loadMode == 1) {
                        offset -= 10;
                    }
                    CommonUtils.showToast(getActivity(), getString(R.string.system_error));
                    stopRefreshing(); //停止刷新
                    setEmptyVisible(true); //刷新加载不成功, 一直处于无数据状态
                }
            }
        });
        requestTask.execute(ApiUrls.feeNoteFindPageWithUrl, params);
    }

    private void initViews(View view) {
        listView = (NoScrollListView) view.findViewById(R.id.expandableListView);
        selectorAllImage = (ImageView) view.findViewById(R.id.iv_selector_all);
        numText = (TextView) view.findViewById(R.id.tv_num);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        nextButton = (MiddleButton) view.findViewById(R.id.tv_next);
        filterText = (TextView) view.findViewById(R.id.filter_tv);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
        filterImage = (ImageView) view.findViewById(R.id.filter_image);
        deleteButton = (MiddleButton)view.findViewById(R.id.bt_delete);
        submitButton = (MiddleButton)view.findViewById(R.id.submit);
        deleteButton.setSituation(4);
        deleteButton.setOnClickListener(this);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
    }

    private void initAdapter() {
        // The adapter gets the count and money views and the select-all image directly, and
        // reports selection changes back through the listener set below.
        adapter = new NoteListAdapter(getActivity(), numText, moneyText, false, notes,selectorAllImage);

        listView.setAdapter(adapter);
        adapter.setSelectionListener(new SelectionListener() {
            @Override
            public void onRangeSelected(String count, String amount) {
                // Count and amount come as strings and are parsed here; submit is enabled only
                // when both are above zero, so a count of "2" with amount "0" shows 0.00 and
                // leaves submit disabled in situation 8.
                if(Integer.valueOf(count)>0){
                    numText.setText(count);
                    if(Double.valueOf(amount)>0){
                        submitButton.setClickable(true);
                        submitButton.setSituation(1);
                        moneyText.setText(DecimalUtils.formatMoney(Double.valueOf(amount)));
                    }
                    else{
                        moneyText.setText("0.00");
                        submitButton.setClickable(false);
                        submitButton.setSituation(8);
                    }
                }
                else{
                    numText.setText("0");
                    submitButton.setClickable(false);
                    submitButton.setSituation(8);
                    moneyText.setText("0.00");
                }
            }
            @Override
            public void onCheckedChanged(boolean selectAll) {
                AssociatedOrderUtil.updateCheckbox(selectAll,selectorAllImage);
            }
        });
        // Select-all toggling is handled by the adapter's own listener when it provides one.
        if (adapter.getClickListener() != null) {
            selectorAllImage.setOnClickListener(adapter.getClickListener());
        }
    }



    protected void updateFilterState(boolean isFiltered) {
        // Only the unfiltered branch resets the arrow image; the filtered branch leaves the image
        // as it is.
        if (isFiltered) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onFilterConfirmed(FilterData filterData) {

        // An empty filter counts as no filter, and either way the list restarts at offset 0.
        if (filterData != null && !filterData.isEmpty()) {
            updateFilterState(true);
            this.filterData = filterData;
            resetAndLoad();
        } else {
            this.filterData = null;
            updateFilterState(false);
            resetAndLoad();
        }
    }


    /**
     * Restarts at offset 0 and loads without posting to the refresh layout or turning on its
     * spinner, unlike onRefresh; loadMode is left as it was.
     */
    public void resetAndLoad() {
        queryType = 2;
        offset = 0;
        loadNotes();
    }

    @Override
    public void onDismiss() {
        // Puts back the down arrow and the normal text color that the filter click set while the
        // popup was open.
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
            filterText.setTextColor(getResources().getColor(R.color.txtcolor2));
        }
    }


    private void refreshAdapter() {
        // The adapter is handed the same notes list again before being told to redraw.
        adapter.setBeans(notes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_filter) {
            if (filterPopupWindow != null) {
                filterPopupWindow.showWithFilter(filterData, view);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                filterText.setTextColor(getResources().getColor(R.color.C1));
            }
        } else if (i == R.id.bt_delete) {
            deleteSelected();
        } else if (i == R.id.submit) {
            // Selected notes are gathered in list order and passed on for a new travel expense
            // claim.
            selectedNotes.clear();
            for (int j = 0; j < notes.size(); j++) {
                if (notes.get(j).isSelect()) {
                    selectedNotes.add(notes.get(j));
                }
            }
            ReimbursementTravelExpensesActivity.launch(getActivity(),selectedNotes, "", "", true);
        }
    }

    private void deleteSelected() {
        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated id list, so selected notes with ids 11 and 12 give "11,12";
        // with nothing selected the string stays empty and no request is sent.
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).isSelect()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(notes.get(i).getFeeNoteId());
            }
        }
        if (JsonUtils.isBlank(sb.toString())) {
            showToast(getResources().getString(R.string.reimbursement_delete_note_fee));
            return;
        }
        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        params.put("feeNoteIdStr",sb.toString());
        requestTask.setRequestType(0);

        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultInfoMap, Map<String, String> headers) {
                // A missing result or message key throws here and ends in the data exception toast
                // instead of crashing the callback.
                try {
                    if ("success".equals(resultInfoMap.get("result").toString())) {
                        String modelstr = (String) resultInfoMap.get("model");
                        // A successful delete reloads from the first page so the deleted notes
                        // drop out of the list.
                        onRefresh();
                    } else {
                        String message = resultInfoMap.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    LogUtils.logJson("zkml","e--->"+e);
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.batchDeleteFeeNoteUrl, params);
    }


    @Override
    public void onLoad() {
        loadMode = 1;
        // The offset moves forward before the request; every failure or empty path in the callback
        // moves it back by the same 10.
        offset += 10;
        loadNotes();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        // The Thread is used only as a Runnable: View.post runs its run method on the main thread
        // and no new thread is started, so the spinner is turned on and the request is made after
        // the layout is ready.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadNotes(); //加载数据
            }
        }));
    }

    private void setEmptyVisible(boolean visible) {
        // The empty view and the list are mutually exclusive, and the refresh layout is hidden
        // together with the list, so the empty view's click listener is the way back to a refresh.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    private void stopRefreshing() {
        // Only the indicator that belongs to the current mode is reset, so a refresh spinner is
        // not left running by a load-more answer or the other way round.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into notes.
        NoteListBean bean = notes.get(position);
        String feeNoteType = bean.getFeeNoteType();
        // For each known fee type code, every index in feeTypes holding that code opens the note
        // editor with that index; a note whose type matches none of these codes opens nothing.
        if ("ACCOMMODATION_FEE".equals(feeNoteType)) {
            for(int i = 0; i<feeTypes.size(); i++) {
                if ("ACCOMMODATION_FEE".equals(feeTypes.get(i))) {
                    ReimbursementTakeNoteActivity.start(getActivity(),i,bean,false,true);
                }
            }
        } else if ("IN_CITY_TRAFFIC_FEE".equals(feeNoteType)) {
            for(int i = 0; i<feeTypes.size(); i++) {
                if ("IN_CITY_TRAFFIC_FEE".equals(feeTypes.get(i))) {
                    ReimbursementTakeNoteActivity.start(getActivity(),i,bean,false,true);
                }
            }

        } else if ("OUT_CITY_TRAFFIC_FEE".equals(feeNoteType)) {
            for(int i = 0; i<feeTypes.size(); i++) {
                if ("OUT_CITY_TRAFFIC_FEE".equals(feeTypes.get(i))) {
                    ReimbursementTakeNoteActivity.start(getActivity(),i,bean,false,true);
                }
            }


        }else if("OTHER_FEE".equals(feeNoteType)){
            for(int i = 0; i<feeTypes.size(); i++) {
                if ("OTHER_FEE".equals(feeTypes.get(i))) {
                    ReimbursementTakeNoteActivity.start(getActivity(),i,bean,false,true);
                }
            }
        }else if("TRAVELLING_ALLOWANCE_FEE".equals(feeNoteType)){
            for(int i = 0; i<feeTypes.size(); i++) {
                if ("TRAVELLING_ALLOWANCE_FEE".equals(feeTypes.get(i))) {
                    ReimbursementTakeNoteActivity.start(getActivity(),i,bean,false,true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, which may have run several times but registered
        // only once.
        EventBus.getDefault().unregister(this);
    }
}
