/*
 * Loads the user's complaints ten at a time into a list, with pull-to-refresh and load-more, and
 * opens the details screen on tap. The driver flag from the arguments decides whether the query
 * filters by sender or receiver, using the auth and organisation ids read from shared preferences
 * in onCreate. Refresh resets the offset to 0 and replaces the list. Load-more moves the offset
 * forward by 10 and appends the new page. offset and loadType are set before each request and read
 * by its callback. Each request gets a sequence number so only the latest answer is applied. The
 * adapter is created when the first non-empty page arrives and shares the complaints list.
 */
package com.obvoto.careasy.complaint.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.activity.ComplaintDetailsActivity;
import com.obvoto.careasy.complaint.adapter.ComplaintListAdapter;
import com.obvoto.careasy.complaint.api.ApiUrls;
import com.obvoto.careasy.complaint.bean.ComplaintBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉建议列表界面
 */
public class ComplaintListFragment extends LazyBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ComplaintListAdapter adapter;

    private boolean isDriver;// 是否是司机
    private String authId;
    private String organId;// 组织id

    /**
     * While true, a failed load-more may show its error toast; it turns false after one toast and
     * back to true after a non-empty page, so repeated load-more failures show the message only
     * once.
     */
    protected boolean errorToastShown = true;

    /**
     * Index of the first record requested; it moves in steps of 10 to match the "max" sent with
     * each request.
     */
    private int offset = 0; //获取数据的偏移量
    /**
     * Read by the callback to decide whether a page replaces the list or is appended to it.
     */
    private int loadType = 2; //1加载更多 2下拉刷新
    private int requestSeq = 0; // number of the latest request; earlier answers are ignored
    private List<ComplaintBean> complaints = new ArrayList<>();//建议列表

    /**
     * The flag is stored under "is_driver" and read back in onCreate, defaulting to false.
     */
    public static ComplaintListFragment newInstance(boolean bool) {
        ComplaintListFragment fragment = new ComplaintListFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_driver", bool);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDriver = getArguments().getBoolean("is_driver", false);
        }
        // Missing ids default to empty strings and are sent unchanged in the query.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        authId = sharedPreferences.getString("auth_id", "");
        organId = sharedPreferences.getString("organid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @Override
    public void lazyLoad() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter stays null until the first non-empty page, so taps before then do nothing.
        if (adapter != null){
            ComplaintBean complaintBean = adapter.getComplaint(position);
            ComplaintDetailsActivity.start(getContext(), complaintBean.getId());
        }
    }

    @Override
    public void onRefresh() {
        // Starts again from the first page, shows the refresh indicator and clears any load-more
        // indicator; refreshLayout must already be set by initViews.
        loadType = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadComplaints();
    }

    /**
     * @param show true 显示空视图，false 不显示
     */
    protected void showEmptyView(boolean show) {
        // The empty view and the list container are never visible together.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新、加载更多
     */
    protected void stopRefreshing() {
        // Only the indicator matching the current load type is stopped.
        if (2 == loadType) {
            refreshLayout.setRefreshing(false);
        }
        if (1 == loadType) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // For example, after a refresh at offset 0 the first load-more asks for offset 10 and the
        // next one for 20.
        loadType = 1;
        // Offset moves forward before the request is answered and is moved back on failure or
        // error; empty pages are not moved back.
        offset += 10;
        loadComplaints();
    }

    private void initViews(View view){
        emptyView = view.findViewById(R.id.empty_view);
        listView = view.findViewById(R.id.complaint_list_view);
        refreshLayout = view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 获取投诉建议列表
     */
    private void loadComplaints(){
        // The counter is incremented and captured for this request. If a refresh (seq 1) is
        // followed by a load-more (seq 2), a late answer to request 1 is dropped and leaves the
        // list untouched.
        final int seq = ++requestSeq;
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset+"");
        map.put("max", "10");
        // Non-drivers filter by the sender ids and drivers by the receiver ids.
        if (!isDriver){
            map.put("fromAuthId", authId);
            map.put("fromOrgId",organId);
        }else{
            map.put("toAuthId", authId);
            map.put("toOrgId",organId);
        }
        map.put("isNeedInterceptUrl", "YES");

        HttpRequestTask getData = new HttpRequestTask(getContext(), null);
        getData.setMode(2);
        getData.execute(ApiUrls.complaintListUrl, map);
        getData.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                if (seq != requestSeq) {
                    return;
                }
                try {
                    // If "result" or "message" is missing, toString throws and the catch below
                    // shows the data-exception toast.
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    if (resultCode.equals("success")) {
                        Map<String, Object> map = JsonUtils.jsonToMap(result
                                .get("model").toString());
                        // A missing model becomes a map with an empty list entry, so the lookup
                        // below does not act on a null map; a model without that key throws on
                        // toString and ends in the catch.
                        if (map == null) {
                            map = new HashMap<>();
                            map.put("applyComplaintInfoBOList", "");
                        }
                        List<ComplaintBean> complaintList = JsonUtils.fromJson(map.get(
                                "applyComplaintInfoBOList").toString(),
                                new TypeToken<List<ComplaintBean>>() {
                                });
                        // For an empty page, a refresh clears the shown rows, while a load-more
                        // keeps the current rows and only shows a no-data toast.
                        if (complaintList == null || complaintList.isEmpty()) {
                            if (2 == loadType) {
                                complaints.clear();
                                if (adapter != null){
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                showToast(getString(R.string.no_data));
                            }
                        }else{
                            // A refresh replaces the rows and a load-more appends them; the first
                            // non-empty page creates the adapter over this same list.
                            if (2 == loadType) {
                                complaints.clear();
                                complaints.addAll(complaintList);
                            } else if (1 == loadType){
                                complaints.addAll(complaintList);
                            }
                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter = new ComplaintListAdapter(getContext(), complaints);
                                listView.setAdapter(adapter);
                            }
                            // Re-arms the load-more error toast after a successful page.
                            errorToastShown = true;
                        }

                        // The empty view is shown whenever the list holds no rows after the page
                        // has been applied.
                        if (complaints == null || complaints.isEmpty()) {
                            showEmptyView(true);
                        } else {
                            showEmptyView(false);
                        }
                        stopRefreshing();
                    } else {
                        // When the server reports failure, a refresh clears the list, shows the
                        // empty view and the message. A load-more instead moves the offset back by
                        // 10, so the next attempt asks for the same page, and shows the message
                        // only once until a later page succeeds.
                        if (loadType != 1) {
                            complaints.clear();
                            if (adapter != null){adapter.notifyDataSetChanged();}
                            showEmptyView(true);
                            CommonUtils.showToast(getActivity(), message);
                        } else {
                            offset -= 10;
                            if (errorToastShown) {
                                CommonUtils.showToast(getActivity(), message);
                                errorToastShown = false; //失败的时候显示已经显示
                            }
                        }
                        stopRefreshing();
                        // Returns early because stopRefreshing has already stopped the indicator
                        // for this load type.
                        return;
                    }
                }catch (Exception e){
                    // A load-more that throws takes back its offset step. The toast is shown only
                    // while the fragment is attached, because getString on a detached fragment
                    // throws.
                    if (1 == loadType) {
                        offset -= 10;
                    }
                    if (isAdded()){
                        CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    }
                }
                // Both indicators are stopped here, so an exception during load-more does not
                // leave it running.
                if (refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

}
