/*
 * Shows a pull-to-refresh list of message records fetched from the server ten rows at a time,
 * sending only offset and max. A refresh load is posted as soon as the view is created, whatever
 * the tab visibility. Pull-down, retry and the empty view restart from offset 0, and load-more
 * advances offset by ten. Each reply arrives in postFormComplete, which uses the loadMode set by
 * the method that started the request to replace or append items and rebuild the adapter.
 * loadMode, offset and items are the state these methods share.
 */
package com.obvoto.careasy.establishmanage.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.adapter.MessageListAdapter;
import com.obvoto.careasy.establishmanage.bean.SuperviseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表页面
 */
public class EstablishMentMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    //0 初始化，1 加载更多，2 下拉刷新
    private int loadMode = -1;
    /**
     * Index of the first row requested, stepped by 10 to match max; a failed load-more steps it
     * back.
     */
    private int offset = 0;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button loadAgainButton;


    /**
     * Made anew for each non-empty page and null until then.
     */
    private MessageListAdapter adapter;
    private List<SuperviseBean> items;

    /**
     * Both are passed only to MessageListAdapter.
     */
    private String msgType = "MSG";
    private String msgSource = "MSG";


    private View headerView;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.establishmanage_car_easy_establishment_messagefragment, container, false);

        initViews(view);

        bindListeners();

        // Unlike onRefresh, the first load does not clear items; the Thread is only the posted
        // Runnable, and its run executes on the UI thread.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return view;
    }



    /**
     * This page reads no arguments, so none are needed.
     */
    public static EstablishMentMessageFragment newInstance() {
        return new EstablishMentMessageFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is only logged; loading is not tied to the tab being shown.
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);

        int colorIds[] = {R.color.color_bule2, R.color.color_bule,R.color.color_bule2, R.color.color_bule3};
        refreshLayout.setColorSchemeResources(colorIds);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);//点击重新加载
        loadAgainButton = (Button) view.findViewById(R.id.loadagainnet);


        // Added once as a non-selectable header when the first rows arrive.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);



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

        // Tapping the empty view retries as well.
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
        loadData();
    }


    private void loadData() {
        // With no network, the retry layout is shown, the spinners stop (the refresh one through
        // the UI queue, after a start that reload posted) and a load-more offset step is undone.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {//网络可用
            setLoadingState(false);
            emptyView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // Example: the second page sends offset "10" with max "10".
            params.put("offset",offset+"");
            params.put("max","10");
            //创建异步加载类
            HttpRequestTask2 hq = new HttpRequestTask2(getActivity(), null);
            hq.setRequestType(2);
            hq.setCallback(this);
            hq.execute(ApiUrls.compileListUrl, params);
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
        // An empty page does not roll back the advanced offset.
        loadMode = 1;
        // Example: offset 10 becomes 20; with no network loadData puts it back to 10.
        offset += 10;
        loadData();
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
        // The spinner start and the request are posted, so they run after the current call
        // returns.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        }));
    }

    @Override
    public void postFormComplete(Map<String, Object> result, Map<String, String> params) {
        try {
            if (isAdded()) {
                // A result with no model entry throws here and ends in the error toast in the
                // catch.
                Map model = JsonUtils.jsonToMap(result.get("model").toString());
                Log.d("lyyo", "modelMap: " + model);
                // A missing model becomes one with an empty compileList, so the lookup below has a
                // value.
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
                        // Example: a load-more page of 6 rows is the last one, so load-more stops
                        // and the no-more toast appears.
                        if (tempItems.size() < 10) {//说明数据已经看完了
                            refreshLayout.setLoading(false);
                            showToast(getString(R.string.notdatemore));
                        }
                    }


                    if (null != items && items.size() != 0) {
                        if (listView.getHeaderViewsCount() == 0) {
                            listView.addHeaderView(headerView,null,false);
                        }
                        // A fresh adapter over the whole list is set for each page, so
                        // setSelection below brings load-more back to the new rows.
                        adapter = new MessageListAdapter(getActivity(), items,msgType, msgSource);
                        listView.setAdapter(adapter);
                    }

                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Example: with 20 old rows and 6 new ones this selects 26 - 6 = 20.
                        listView.setSelection(items.size() - tempItems.size());
                    }
                } else {

                    // Empty page: load-more shows the no-more toast and refresh shows the empty
                    // view; any other mode only shows the empty view.
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            showToast(getString(R.string.notdatemore));
                        } else if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Only the spinners are stopped here, and a failed load-more steps offset back by 10.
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
        // Only called with false, which shows the list and the refresh layout and hides the empty
        // view.
        emptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        listView.setVisibility(b ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }


}
