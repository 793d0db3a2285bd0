/*
 * Shows reception plan applications as a paged list with pull-to-refresh, load-more, keyword
 * search and a filter screen, and lets each row be opened, edited, recalled or deleted. Every list
 * fetch goes through loadPlanList, whose response comes back to reqGetComplete and then
 * bindPlanList. loadMode and pageNo are set by onRefresh or onLoad just before the fetch, and they
 * tell those steps whether to replace or append rows and how to undo a page step on failure. The
 * search keyword and filter values sit in fields and are sent with each fetch. Row actions pass
 * selectedId from the tapped row through a confirmation dialog to the recall or delete request.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.http.CancelRequestTask;
import com.obvoto.careasy.baselib.library.http.FormRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme.AddReceptionSchemeActivity;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionPlanAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.BeSureSubmitEvent;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;
import com.obvoto.careasy.officialreceptions.beans.MealReminderMarkEvent;
import com.obvoto.careasy.officialreceptions.beans.ReceptionsPlanApplicationModel;
import com.obvoto.careasy.officialreceptions.view.OfficalReceptionsTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh, load-more and list-response callback, so onRefresh, onLoad and
 * reqGetComplete are called by the refresh layout and by loadPlanList's request as well as by code
 * here.
 */
public class PlanApplicationActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask.RequestCallback,RefreshLayout.OnLoadListener {

    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ReceptionPlanAdapter adapter;
    /**
     * Filled only by loadStaffInfo. It stays null until that request succeeds, and it is passed to
     * the detail screen when a row is opened.
     */
    private String staffId;

    private AutoCompleteTextView searchInput;

    private ImageButton clearButton;



    ReceptionsPlanApplicationModel planApplicationModel;
    /**
     * Id of the row last acted on. The adapter callbacks set it, and cancelPlanApply or
     * deletePlanApply read it later, after the user confirms a dialog.
     */
    private String selectedId;

    private OfficalReceptionsTipDialog tipDialog;
    private OfficalReceptionsTipDialog deleteDialog;

    private String realName;

    /**
     * Page number sent to the server, starting at 1. onRefresh resets it to 1 and onLoad steps it
     * up. A failed or empty load-more steps it back, so the next load-more asks for the same page
     * again.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    //1是上拉加载更多 2是下拉刷新
    private int loadMode = -1;

    /**
     * Rows shown by the adapter. A refresh replaces its contents and a load-more appends to it,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<ReceptionsPlanApplicationModel.ListBean> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_activity_main);
        // Set before the first fetch so that its response is bound as a refresh, which replaces
        // the rows and stops the refresh spinner.
        loadMode = 2;
        initTitleBar();
        //绑定列表
        initViews();
        // initViews has to run first, because the staff callback and initListeners both use the
        // adapter, refresh layout and search box it creates.
        loadStaffInfo();
        //加载列表
        initListeners();
        loadPlanList();
    }


    private void initViews(){
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) findViewById(R.id.listview_reception);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // The adapter is given dataList. bindPlanList, doSearch and the delete callback later
        // change that list and then call notifyDataSetChanged.
        adapter = new ReceptionPlanAdapter(this, dataList);
        adapter.setListener(new ReceptionPlanAdapter.ItemActionListener() {
            // Opens the detail screen for the row with its ids, state and texts, plus the current
            // staffId and realName, which are still null if the staff request has not finished.
            @Override
            public void onSubmit(View view, ReceptionsPlanApplicationModel.ListBean bean) {
                //跳转详情
                ReceptionsDetailActivity.startDetail(PlanApplicationActivity.this,bean.getId(),bean.getPlanNo(),bean.getInstanceId(),"1",
                        bean.getState(),bean.getName(),bean.getSubmitContent(),bean.getInfoRemark(),true,true,staffId,realName,-1,-1);
            }

            // Recall and delete only remember the row id here. The request is sent later from the
            // dialog's confirm button.
            @Override
            public void onRecall(View view, ReceptionsPlanApplicationModel.ListBean bean, int position) {
                selectedId = bean.getId();
                showCancelDialog();
            }

            @Override
            public void onDelete(View view, ReceptionsPlanApplicationModel.ListBean bean, int position) {
                selectedId = bean.getId();
                showDeleteDialog();
            }

            // Editing opens the scheme screen for the row id and does nothing when the id is
            // empty.
            @Override
            public void onEdit(View view, ReceptionsPlanApplicationModel.ListBean bean, int position) {
                selectedId = bean.getId();
                if(!JsonUtils.isEmpty(selectedId)){
                    AddReceptionSchemeActivity.start(PlanApplicationActivity.this,selectedId);
                }

            }
        });
        listView.setAdapter(adapter);
        searchInput = findViewById(R.id.query);
        searchInput.setHint(R.string.officialreceptions_search_hint);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        Button searchButton =(Button)findViewById(R.id.search);


        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The search button is styled and then hidden, so a search runs from the keyboard's search
        // action even though onClick still handles the button id.
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchButton.setVisibility(View.GONE);
    }

    private void initListeners(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Guarded because EventBus rejects registering the same subscriber twice. onDestroy
        // removes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        //软件盘显示 隐藏事件处理
        SoftKeyboardWatcher.watch(this,new SoftKeyboardWatcher.KeyboardListener(){
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度"+keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+keyboardHeight);
                // The search box loses focus each time the keyboard hides. The keyboard heights
                // are only logged.
                searchInput.clearFocus();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box does anything here: the keyword is reset and the full list
                // reloads from page 1, which is how the clear button ends a search. Typing text
                // never changes keyword by itself; that waits for doSearch.
                if(TextUtils.isEmpty(s.toString())) {
                    keyword = "";
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetInvalidated();
                    }
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other editor action is left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The filter screen's last result as JSON. It is sent back to that screen on the next open and
     * parsed in onActivityResult.
     */
    private String filterJson = "";
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_receptions_application));
        TextView rightTitleView = actionBarTitleHelper.getRightTitleView();
        rightTitleView.setText(getString(R.string.officialreceptions_filter));
        rightTitleView.setTextColor(getResources().getColor(R.color.officialreceptions_color_333333));
        rightTitleView.setOnClickListener(view -> {
            startFilter(view);
        });
    }

    private void startFilter(View view){
        Intent filterIntent = new Intent(PlanApplicationActivity.this,PlanFilterActivity.class);
        // Request code 1 is matched in onActivityResult. The filter screen receives the "REQUEST"
        // and "JSON" extras.
        filterIntent.putExtra("REQUEST", "D02,D34");
        filterIntent.putExtra("JSON",filterJson);
        startActivityForResult(filterIntent, 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clearing the text fires afterTextChanged, which resets the keyword and refreshes, so no
        // request is made here directly.
        if(id == R.id.search_clear){
            searchInput.setText("");
        }else if(view.getId() == R.id.search){
           doSearch();
        }
    }


    /**
     * 获取登陆人信息
     */
    private void loadStaffInfo(){
        // Without a network only a toast is shown, and staffId stays null.
        if(NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            Map<String , String > param  = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            requestTask.setTimeout(100);
            requestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> mapData) {
                    try{
                        // A missing success or msg key throws here and falls into the catch, which
                        // shows the generic error toast.
                        String success = mapData.get("success").toString();
                        if(null != success && !"true".equals(success)){
                            String msg = mapData.get("msg").toString();
                            showToast(msg);
                            return ;
                        }
                        String data = (String) mapData.get("data");
                        if(null == data || data.equals("")){
                            return ;
                        }
                        Map<String, Object> dataMap = JsonUtils.parseMap(data);
                        staffId = (String) dataMap.get("currentStaffId");
                        realName = (String) dataMap.get("realName");
                        // The adapter is given the user only when a staff id came back; realName
                        // is passed along with it.
                        if(!JsonUtils.isEmpty(staffId)){
                            adapter.setCurrentUserId(staffId);
                            adapter.setRealName(realName);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(ReceptionUrls.userInfoUrl,param);
        }else {
            showToast(R.string.officialreceptions_exception_tip);
        }

    }

    /**
     * Filter values sent with each list request, as empty strings when no filter is set.
     * onActivityResult fills receptLevel and flowState; visitType and currentState never get a
     * non-empty value in this class.
     */
    String receptLevel = "";
    String visitType  ="";
    String currentState = "";
    String flowState  ="";
    /**
     * 加载计划列表
     */
    private void loadPlanList(){
        if(NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask requestTask = new HttpRequestTask(this, null);
            Map<String , String > param  = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            param.put("receptLevel",receptLevel);
            param.put("visitType",visitType);
            param.put("currentState",currentState);
            param.put("flowState",flowState);
            param.put("planNameOrApplyUserName",keyword);
            param.put("pageNo",pageNo+"");
            param.put("pageSize",pageSize+"");
            requestTask.setTimeout(100);
            // The response returns to this activity's reqGetComplete, which handles both refresh
            // and load-more; loadMode tells them apart.
            requestTask.setCallback(this);
            requestTask.execute(ReceptionUrls.planPageListForApplyV2Url,param);
        }else {
            showToast(R.string.officialreceptions_exception_tip);
            // Without a network, the refresh spinner or load-more footer is stopped and a
            // load-more page step is undone, the same as for a failed response.
            onListLoadFailed();
        }
    }

    private void onListLoadFailed(){
        // Example: on page 2, onLoad sets pageNo to 3, and a failure brings it back to 2, so the
        // next load-more asks for page 3 again. For a refresh pageNo is already 1, so only the
        // spinner is stopped.
        if(loadMode == 1){
            refreshLayout.setLoading(false);
            pageNo--;
        }else{
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> mapData) {
        try{
            // success is compared as text, so only "true" counts. On a failure message,
            // onListLoadFailed stops the indicator.
            String success = mapData.get("success").toString();
            if(null != success && !"true".equals(success)){
                String msg = mapData.get("msg").toString();
                showToast(msg);
                onListLoadFailed();
                return ;
            }
            String data = (String) mapData.get("data");
            if(null == data || data.equals("")){
                return ;
            }
            // The data string is parsed into the page model, which is kept in planApplicationModel
            // before binding.
            planApplicationModel = JsonUtils.fromJson(data,new TypeToken<ReceptionsPlanApplicationModel>(){}) ;
            bindPlanList(planApplicationModel);
        }catch (Exception e){
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            // When parsing fails on a refresh, the empty view is shown. The spinner or load-more
            // footer is stopped, and a load-more page number steps back.
            if(loadMode != 1){
                showEmptyView(true);
            }
            onListLoadFailed();
        }
    }

    private void bindPlanList(ReceptionsPlanApplicationModel model){

        // Hiding the empty view first brings the list back after an earlier empty refresh. The
        // empty branch below shows it again when needed.
        showEmptyView(false);
        if(null == model || null == model.getList() || model.getList().size() == 0){
            // An empty load-more keeps the rows already shown, undoes the page step and tells the
            // user there is no more. An empty refresh clears the rows and shows the empty view.
            if(loadMode == 1){
                refreshLayout.setLoading(false);
                pageNo--;
                showToast(getString(R.string.notdatemore));
            }else if( loadMode == 2){
                dataList.clear();
                refreshLayout.setRefreshing(false);
                showEmptyView(true);
            }
        }else{
            if(loadMode == 2){
                dataList.clear();
                dataList.addAll(model.getList());
            }else  if(loadMode == 1){
                // Inserting at dataList.size() appends the new page after the existing rows, in
                // the order the server sent them.
                dataList.addAll(dataList.size(),model.getList());
            }

            if(loadMode == 2){
                refreshLayout.setRefreshing(false);
            }else  if(loadMode == 1){
                refreshLayout.setLoading(false);
            }
        }
        // Runs on every path through this method, so the adapter matches dataList, including after
        // a refresh has cleared it.
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView(boolean isEmpty){
        // The refresh layout is hidden along with the list. While the empty view shows, reloads
        // come from search, the filter, the events or a completed recall or delete.
        emptyView.setVisibility(isEmpty ? View.VISIBLE :View.GONE);
        listView.setVisibility(isEmpty ? View.GONE :View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE :View.VISIBLE);
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the rows when the response arrives.
        loadMode = 2;
        pageNo = 1;
        loadPlanList();
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // pageNo is raised before the request, and onListLoadFailed or an empty page lowers it
        // again.
        pageNo++;
        loadPlanList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from startFilter with result code 2 is handled. Any other result
        // leaves the filters unchanged.
        if(requestCode ==1 && resultCode == 2){
            // Level, visit type and audit state are cleared first, so a group with nothing checked
            // sends an empty value. currentState is not touched.
            receptLevel = "";
            visitType ="";
            flowState  ="";
            filterJson = data.getStringExtra("JSON");
            List<List<FilterModel>> filterList = JsonUtils.fromJson(filterJson,new TypeToken<List<List<FilterModel>>>(){}) ;
            // Items are matched by title against the level and audit-status strings, and other
            // titles are ignored. A checked item overwrites the value for its title, so if several
            // matching items are checked, the last one wins.
            for(int i = 0;i< filterList.size();i++){
                for(int j=0; j< filterList.get(i).size();j++){
                    FilterModel filterModel = (FilterModel) filterList.get(i).get(j);
                    //级别
                    if(getString(R.string.officialreceptions_reception_level1).equals(filterModel.getTitle())){
                        if(filterModel.isCheck()){
                            receptLevel = filterModel.getValue();
                        }
                    }
                    //取审核状态
                    if(getString(R.string.officialreceptions_audit_status).equals(filterModel.getTitle())){
                        if(filterModel.isCheck()){
                            flowState = filterModel.getValue();
                        }
                    }
                }
            }
            // The new filter values take effect through a refresh from page 1.
            onRefresh();
        }
    }

    /**
     * Both events are delivered on the main thread and reload the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeSureSubmitEvent receiveEvent){
        //刷新列表
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MealReminderMarkEvent receiveEvent){
        //刷新列表
        if(null != receiveEvent){
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initListeners, so events stop reaching this activity
        // once it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Search text sent as planNameOrApplyUserName. Only doSearch sets it, and emptying the box
     * resets it.
     */
    private String keyword = "";
    private void doSearch(){
        // The text is trimmed, so a box holding only spaces counts as empty and shows a toast
        // instead of searching.
        keyword = searchInput.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        if(null != dataList){
            // Rows are cleared and the adapter notified before the request, so the old results
            // disappear while the search runs.
            dataList.clear();
        }
        if(null != adapter){
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }


    private void cancelPlanApply(){
        //撤回
        if(JsonUtils.isEmpty(selectedId)){
            return;
        }
        // The row id is appended to the recall URL instead of being sent as a parameter.
        String cancelUrl = ReceptionUrls.recallUrl + selectedId;
        if(NetworkUtil2.isNetworkAvailable(this)){
            CancelRequestTask requestTask = new CancelRequestTask(PlanApplicationActivity.this, null);
            Map<String , String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            requestTask.setTimeout(100);
            requestTask.setCallback((result, cacheHeaders) -> {
                onCancelResult(result,cacheHeaders);
            });
            requestTask.execute(cancelUrl,params);
        }
    }

    private void onCancelResult(Map<String ,Object> result, Map<String, String> cacheHeaders){
        try{
            String success = result.get("success").toString();
            // The server's msg is shown in both cases; only a success of "true" reloads the list
            // from page 1.
            if(JsonUtils.isEmpty(success) || !"true".equals(success)){
                showToast(result.get("msg").toString());
            }else{
                showToast(result.get("msg").toString());
                if(null != adapter){
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                }
                    onRefresh();
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast(getResources().getString(R.string.system_error));
        }
    }

    private void showCancelDialog(){
        // Any recall prompt still showing is dismissed before a new one replaces tipDialog, so
        // only one is open at a time.
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        String apply = getResources().getString(R.string.officialreceptions_dialog_tip);
        tipDialog = new OfficalReceptionsTipDialog(this, null, apply);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setListener(new OfficalReceptionsTipDialog.OnTipActionListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before the request is sent, and cancelPlanApply then
                // reads selectedId.
                if(tipDialog != null){
                    tipDialog.dismiss();
                    cancelPlanApply();
                }
            }

            @Override
            public void onCancel() {
                if(tipDialog != null){
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.show();
    }

    private void showDeleteDialog(){
        // Works like the recall dialog: a delete prompt still showing is dismissed and replaced,
        // and confirming dismisses it before deletePlanApply reads selectedId.
        if(deleteDialog != null && deleteDialog.isShowing()){
            deleteDialog.dismiss();
        }
        String apply = getResources().getString(R.string.officialreceptions_delete_apply_tip);
        deleteDialog = new OfficalReceptionsTipDialog(this, null, apply);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setListener(new OfficalReceptionsTipDialog.OnTipActionListener() {
            @Override
            public void onConfirm() {
                if(deleteDialog != null){
                    deleteDialog.dismiss();
                    deletePlanApply();
                }
            }

            @Override
            public void onCancel() {
                if(deleteDialog != null){
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }


    private void deletePlanApply(){
        //删除
        if(JsonUtils.isEmpty(selectedId)){
            return;
        }
        // The id goes into the URL, and the request body is the JSON of an empty map.
        String deletePlanUrl = ReceptionUrls.deletePlanUrl + selectedId;
        if(NetworkUtil2.isNetworkAvailable(this)){
            FormRequestTask requestTask = new FormRequestTask(this, null);
            Map<String , String> params = new HashMap<>();
            requestTask.setTimeout(100);
            requestTask.setCallback(new FormRequestTask.ResultCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> cacheHeaders) {
                    try{
                        String success = result.get("success").toString();
                        // On success the rows are cleared and the list reloads from page 1. The
                        // server's msg is shown in both cases.
                        if(!JsonUtils.isEmpty(success) && "true".equals(success)){
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            onRefresh();
                        }
                        showToast(result.get("msg").toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(deletePlanUrl,null,JsonUtils.toJson(params));
        }
    }

}
