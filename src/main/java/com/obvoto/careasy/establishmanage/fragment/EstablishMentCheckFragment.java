/*
 * Shows a pull-to-refresh list of checked records fetched from the server ten rows at a time. The
 * list is filtered by area, source and an optional organisation taken from the arguments or from a
 * search screen. First visibility, pull-down, retry and a search result each reset offset and
 * loadMode and end in loadData, while load-more advances offset by ten. The asynchronous reply
 * arrives in postFormComplete, which reads the loadMode set by whoever started the request to
 * decide whether to replace or append rows. readyToRefresh lets returning to this page reload only
 * until a reply has been handled.
 */
package com.obvoto.careasy.establishmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.adapter.CheckListAdapter;
import com.obvoto.careasy.establishmanage.activity.EstablishMentSearchOrganActivity;
import com.obvoto.careasy.establishmanage.bean.SuperviseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已审核列表页面
 */
public class EstablishMentCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    //0 初始化，1 加载更多，2 下拉刷新
    private int loadMode = -1;
    /**
     * Index of the first row requested; it moves in steps of 10 to match the max parameter (0, 10,
     * 20 as pages load) and drops back by 10 when a load-more fails.
     */
    private int offset = 0;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button loadAgainButton;
    /**
     * Becomes true once the views exist, false after a reply is handled while attached, and true
     * again if handling throws; while it is true, each switch to this page reloads.
     */
    private boolean readyToRefresh = false;


    /**
     * A new instance is made for every non-empty page, so it stays null until the first rows
     * arrive.
     */
    private CheckListAdapter adapter;
    /**
     * Holds the list parsed from the first non-empty page; load-more pages are appended to it, and
     * refreshes clear it before a new list replaces it.
     */
    private List<SuperviseBean> items;

    /**
     * Sent as the isCheck request parameter and also handed to the adapter.
     */
    protected String isCheck = "YES";//YES：查询已审核的数据
    /**
     * Used only as an adapter argument.
     */
    private String checkType = "CHECK";


    private View headerView;

    /**
     * Read from the arguments; areaId and belongSource go into every request, and areaId and
     * organType are also passed to the search screen.
     */
    private String areaId;
    private String belongSource;
    private String establishOrganId;
    private String organType;

    private String searchOrganId ;//这个保存下当前查询的车队机构
    private String searchContent;//保存搜索框内容

    //  这个是默认查询上级机构下属的机构，默认是11
    private String parentId = "11";


    private TextView searchText;
    private ImageButton clearButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if no non-empty page ever arrived, so there is then nothing to dismiss.
        if (adapter != null) {
            adapter.dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.establishmanage_car_easy_establishment_checkfragment, container, false);
        // With no arguments all four filters stay null.
        Bundle b = getArguments();
        if(b!=null) {
            areaId = b.getString("areaId");
            belongSource = b.getString("belongSource");
            establishOrganId = b.getString("establishorganId");
            organType = b.getString("organ_type");
            LogUtils.logJson("zkml", "areaId:1222333 " + areaId + " belongSource: " + belongSource + " establishorganId" + establishOrganId);
        }

        // initViews must run before bindListeners and before any refresh, because both use the
        // views it looks up and it sets readyToRefresh.
        initViews(view);

        bindListeners();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // The pager's first page is told it is visible before its views exist: it loads now.
        if (getUserVisibleHint()) {
            onRefresh();
        }
        return view;
    }



    /**
     * Arguments are attached afterwards with setArguments, as EstablishMentMainCheck does.
     */
    public static EstablishMentCheckFragment newInstance() {
        return new EstablishMentCheckFragment();
    }

    /**
     * 需要做首次判断，懒加载
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView, readyToRefresh is still false, so no load starts; afterwards each
        // switch to visible reloads from offset 0 until a reply has been handled.
        if (isVisibleToUser) {
            if(readyToRefresh){
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        // Set first so setUserVisibleHint starts loads only once the views below have been found.
        readyToRefresh = true;
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);

        int colorIds[] = {R.color.color_bule2, R.color.color_bule,R.color.color_bule2, R.color.color_bule3};
        refreshLayout.setColorSchemeResources(colorIds);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);//点击重新加载
        loadAgainButton = (Button) view.findViewById(R.id.loadagainnet);


        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        searchText = (TextView) view.findViewById(R.id.query);
        // Inflated with no parent; it is added once as a list header when the first rows arrive.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);


        searchText.setHint(R.string.establishmanage_alerthint);//设置搜索框的文字
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到搜索界面
                Intent intent = new Intent(getActivity(), EstablishMentSearchOrganActivity.class);
                intent.putExtra("organ_type", organType);
                intent.putExtra("areaId", areaId);
                intent.putExtra("searchContent", searchContent);
                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(intent,10);


            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both the shown text and the organisation filter, then reloads
                // the unfiltered list from offset 0.
                searchText.setText("");
                searchContent = "";
                searchOrganId = "";
                clearButton.setVisibility(View.GONE);
                onRefresh();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logJson("zkml", "resultCode----》"+resultCode);

        // resultCode is not checked, so any returned data is applied.
        if (requestCode ==10){
            if(data != null){
                // Becomes the filter for this load and later ones; getStringExtra gives null if
                // the extra is absent.
                searchOrganId = data.getStringExtra("organId");
                final String searchName = data.getStringExtra("organName");


                searchContent = data.getStringExtra("searchContent");

                LogUtils.logJson("zkml", "resultCode----》 searchOrganId  ===》"+searchOrganId+"  searchName===>"+searchName);
                searchText.setText(searchContent);


                // The literal text "null" counts as empty, so the clear button shows only for real
                // search text.
                if(TextUtils.isEmpty(searchContent) || "null".equals(searchContent)){
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Posting runs the reset and the load on the UI thread after this callback; the
                // Thread is never started, and post just calls its run method.
                refreshLayout.post(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadMode = 2;
                        offset = 0;
                        if (null != items) {
                            items.clear();
                        }
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.setRefreshing(true);

                        loadData(searchOrganId);




                    }
                }));

            }else {
                // With no data only the shown text is cleared; the previous searchOrganId and
                // searchContent stay in effect.
                searchText.setText("");
            }
        }
    }
    /**
     * 设置点击事件，监听
     */
    private void bindListeners() {
        // The same layout drives both pull-down (onRefresh) and load-more (onLoad).
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        //重新加载设置监听，没有网络和加载数据错误时候使用
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // The empty view is tappable too, so an empty result can be retried.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }


    /**
     * Works like onRefresh, but loadData runs at once and only the spinner start is posted.
     */
    private void reload(){
        Log.i("UseCarWaitVerFragment", "loadAgain: ");
        loadMode = 2;
        if(null!=items){
            items.clear();
        }
        if(null!=adapter){
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);

            }
        }));
        loadData(searchOrganId);
    }


    /**
     * searchOrganId is the organisation filter; it is null or empty when no search is active.
     */
    private void loadData(String searchOrganId) {
        // With no network, the retry layout is shown, the spinners stop (the refresh one through
        // the UI queue, after a start that reload posted) and a load-more offset step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {//网络可用
            setLoadingState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            // Example: the third page sends offset "20" with max "10".
            Map<String, String> params = new HashMap<>();
            params.put("offset",offset+"");
            params.put("areaId", areaId);
            params.put("parentId",parentId);
            params.put("belongSource", belongSource);
            params.put("organId", searchOrganId);
            params.put("isCheck",isCheck);
            params.put("max","10");
            //创建异步加载类
            HttpRequestTask2 hq = new HttpRequestTask2(getActivity(), null);
            hq.setRequestType(2);
            hq.setCallback(this);
            hq.execute(ApiUrls.appCompileListUrl, params);
        } else {
            retryLayout.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
        }


    }



    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // The offset advances before the request; an empty page does not roll it back.
        loadMode = 1;
        // Example: after the first page offset is 0; this makes it 10, so the request asks for
        // rows from index 10.
        offset += 10;
        loadData(searchOrganId);
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        if (null != items) {
            items.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        // The spinner start and the request are posted to the refresh layout's queue, so they run
        // after the current call returns.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData(searchOrganId);
            }
        }));
    }

    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> params) {
        try {
            if (isAdded()) {
                // Once any reply is handled, returning to the page no longer reloads; pull-down
                // and search still do.
                readyToRefresh = false;
                // A result with no model entry throws here, which ends in the error toast in the
                // catch.
                Map model = JsonUtils.jsonToMap(result.get("model").toString());
                Log.d("lyyo", "modelMap: " + model);
                // A missing model is replaced by one with an empty compileList, so the lookup
                // below has a value to parse.
                if (null == model) {
                    model = new HashMap();
                    model.put("compileList", "");
                }

                List<SuperviseBean> tempItems = JsonUtils.fromJson(model.get("compileList").toString(), new TypeToken<List<SuperviseBean>>() {
                });

                if (null != tempItems && tempItems.size() != 0) {
                    if (loadMode == 0 || loadMode == 2) {//初始化或下拉刷新
                        items = tempItems;
                    } else if (loadMode == 1 && null != items) {//加载更多
                        items.addAll(items.size(), tempItems);
                        // Example: a load-more page of 4 rows instead of 10 is the last one, so
                        // the load-more spinner stops and the no-more toast shows.
                        if (tempItems.size() < 10) {//说明数据已经看完了
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }
                    }


                    if (null != items && items.size() != 0) {
                        // The header is added only once; passing false makes it non-selectable.
                        if (listView.getHeaderViewsCount() == 0) {
                            listView.addHeaderView(headerView,null,false);
                        }
                        // The whole list gets a fresh adapter on each page, so setSelection below
                        // is what brings load-more back to the new rows.
                        adapter = new CheckListAdapter(getActivity(), items,isCheck, checkType);
                        listView.setAdapter(adapter);
                    }

                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Example: with 10 old rows and 4 new ones this selects position 14 - 4 =
                        // 10.
                        listView.setSelection(items.size() - tempItems.size());
                    }
                } else {

                    // Empty page: both spinners stop, load-more shows the no-more toast and
                    // refresh shows the empty view.
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Other modes only show the empty view and leave the spinners as they are.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Lets the next switch to this page retry, and a failed load-more returns offset to
            // its previous page.
            readyToRefresh = true;
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }

        if (null != items) {
            Log.e("UseCarWaitVerFragment", "postFormComplete tempItems.size(): " + items.size() );
        }



    }

    /**
     * 查看是否需要显示空的列表
     */
    private void setLoadingState(boolean b) {
        // true shows only the empty view; false shows the list and the refresh layout, and
        // loadData passes only false.
        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        listView.setVisibility(b ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }


}
