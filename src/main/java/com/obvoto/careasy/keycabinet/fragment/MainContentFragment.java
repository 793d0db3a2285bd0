/*
 * Lists the doors of one key cabinet in a two-column grid and lets the user open a door remotely.
 * The cabinet name and device serial come from the fragment arguments. lazyLoad posts a page
 * request through the anonymous CabinetAdapterBase and keeps only the cabinet whose name matches.
 * Tapping an item opens its detail screen; tapping a child view stores the item in selectedCabinet
 * and asks the host activity for a bind dialog, and openCabinet later sends the door-open request
 * for that stored item. The request object and the views are created in onCreateView, so lazyLoad
 * and openCabinet must run after it.
 */
package com.obvoto.careasy.keycabinet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.activity.BaseKeyCabinetActivity;
import com.obvoto.careasy.keycabinet.activity.KeyCabinetContentDetailActivity;
import com.obvoto.careasy.keycabinet.adapter.CabinetContentAdapter;
import com.obvoto.careasy.keycabinet.base.CabinetAdapterBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.CabinetBean.CabinetContentBean;
import com.obvoto.careasy.keycabinet.bean.CabinetBindEvent;
import com.obvoto.careasy.shortselfdriver.utils.GridSpaceItemDecoration;
import com.obvoto.careasy.keycabinet.utils.KeyCabinetUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainContentFragment extends LazyBaseFragment {

    BaseKeyCabinetActivity activity;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader header;
    CommonEmptyView emptyView;

    CabinetAdapterBase request;
    CabinetContentAdapter adapter;

    //1上拉，2下拉
    int loadMode = 2;
    /**
     * Paging offset, moved in steps of 8000 to match the "max" page size. refresh sets it to 0 and
     * loadMore adds 8000; if a load-more comes back empty, updateList subtracts 8000 again, so 0 →
     * 8000 → 0.
     */
    int offset = 0;

    String cabinetName;
    private String deviceSn;

    /**
     * Item whose child view was tapped last; openCabinet and the onUnbindKey success message both
     * read it.
     */
    CabinetContentBean selectedCabinet;

    private boolean enabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseKeyCabinetActivity; dialogs
        // and the request object depend on that type.
        activity = (BaseKeyCabinetActivity) context;

        // Missing arguments leave cabinetName and deviceSn null; present ones default to "" when a
        // key is absent.
        if (getArguments() != null) {
            cabinetName = getArguments().getString("name", "");
            deviceSn = getArguments().getString("deviceSn", "");
        }

        enabled = KeyCabinetUtils.isEnabled(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keycabinet_main_content_fragment, container, false);

        recyclerView = view.findViewById(R.id.mKeyCabinetContentRv);
        refreshLayout = view.findViewById(R.id.mSmartLayout);
        header = view.findViewById(R.id.mHeader);
        emptyView = view.findViewById(R.id.mEmptyLL);
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {

            @Override
            public void onEmptyClick(View v, Bundle bundle) {
                refresh();
            }

            @Override
            public void onRetryClick(View v, Bundle bundle) {
                refresh();
            }

        });

        // Registered here and unregistered in onDestroyView, so bind events reach this fragment for
        // as long as its view exists.
        EventBus.getDefault().register(this);

        // initRequest must run before any load, because lazyLoad calls into request without a null
        // check.
        initRequest();
        initList();
        return view;
    }

    private void initList() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
                // finishRefresh is called as soon as refresh() returns, without waiting for the
                // response callback.
                refreshLayout.finishRefresh();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
                refreshLayout.finishLoadMore();
            }

        });

        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off here, so the pull-up listener above only fires if something
        // enables it later.
        refreshLayout.setEnableLoadMore(false);

        header.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule3));

        adapter = new CabinetContentAdapter(activity);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dpToPx(activity, 3f), 2));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CabinetContentBean cabinetContentBean = MainContentFragment.this.adapter.getItem(position);
                KeyCabinetContentDetailActivity.start(MainContentFragment.this.getActivity(), cabinetContentBean);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in the field rather than passed along, so the later openCabinet call knows
                // which door to open.
                selectedCabinet = MainContentFragment.this.adapter.getItem(position);

                if (selectedCabinet != null) {
                    activity.showBindDialog(getString(R.string.keycabinet_cabinet_msg_in, selectedCabinet.getCabinetid()), selectedCabinet);
                }
            }
        });
    }

    /**
     * Advances one page and marks the next response to be appended rather than replace the list.
     */
    private void loadMore() {
        offset += 8000;
        loadMode = 1;
        lazyLoad();
    }

    /**
     * Restarts from the first page; loadMode 2 makes updateList replace the data and update the
     * empty view.
     */
    private void refresh() {
        offset = 0;
        loadMode = 2;
        lazyLoad();
    }

    /**
     * Checks connectivity first; with no network only the network-error view is shown and no
     * request is made.
     */
    @Override
    public void lazyLoad() {
        if (NetworkUtil2.isNetworkAvailable(activity)) {
            emptyView.hideEmptyView();
            Map<String, String> params = new HashMap<>();
            // Filter fields are sent as empty strings, and deviceSn is added only when the
            // argument was non-empty.
            params.put("offset", "" + offset);
            params.put("max", "8000");
            params.put("cabinetId", "");
            params.put("name", "");
            params.put("carNo", "");

            params.put("state", "");

            if (!JsonUtils.isEmpty(deviceSn)) {
                params.put("deviceSn", deviceSn);
            }

            request.onBindKeyOut(params);
        } else {
            emptyView.showNetworkError();
        }
    }

    /**
     * If no item has been selected, the request is still sent, with an empty parameter map. Type
     * "5" is sent with the door, cabinet, device and car of selectedCabinet, plus the user's name
     * and phone from the "user_info_car" preferences, which default to "".
     */
    public void openCabinet(String reason) {
        Map<String, String> params = new HashMap<>();
        if (selectedCabinet != null) {
            SharedPreferences prefs = CommonUtils.getPreferences(activity, "user_info_car");
            params.put("type", "5");
            params.put("cupboardDoorId", selectedCabinet.getCupboardDoorId());
            params.put("cabinetId", selectedCabinet.getCabinetid());
            params.put("deviceSn", selectedCabinet.getDeviceSn());
            params.put("carNo", selectedCabinet.getCarno());
            params.put("name", prefs.getString("applyUserRealName", ""));
            params.put("phone", prefs.getString("phone", ""));
            // A non-empty reason is sent trimmed, so "  late  " goes out as "late"; otherwise
            // "reason" is "".
            if (!JsonUtils.isEmpty(reason)) {
                params.put("reason", reason.trim());
            } else {
                params.put("reason", "");
            }
        }
        request.onUnbindKey(params);
    }

    private void initRequest() {
        request = new CabinetAdapterBase(activity) {
            @Override
            public void onBindKeyOut(Map<String, String> params) {
                HttpRequestTask2 mTask = new HttpRequestTask2(activity, null);
                mTask.setMode(0);
                mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> m, Map<String, String> h) {
                        try {
                            if (m != null) {
                                String result = (String) m.get("result");
                                String message = (String) m.get("message");
                                // A missing or non-"success" result shows the server message only
                                // when it is non-empty and not the literal text "null"; otherwise
                                // nothing is shown.
                                if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                        showToast(message);
                                    }
                                } else {
                                    // The model holds every cabinet; the loop keeps the list of
                                    // the first cabinet whose name equals cabinetName. When no
                                    // cabinet matches, or cabinetList is absent, updateList
                                    // receives null.
                                    Map<String, Object> kind = JsonUtils.toMap(m.get("model").toString());
                                    if (kind.containsKey("cabinetList")) {
                                        List<CabinetBean> cabinetList = JsonUtils.fromJson(kind.get("cabinetList").toString(), new
                                                TypeToken<List<CabinetBean>>() {
                                                });

                                        List<CabinetContentBean> cabinetContentList = null;

                                        if (null != cabinetList) {
                                            for (CabinetBean cabinet : cabinetList) {
                                                if (JsonUtils.isEqual(cabinet.getCabinetName(), cabinetName)) {
                                                    cabinetContentList = cabinet.getList();
                                                    break;
                                                }
                                            }
                                        }

                                        updateList(cabinetContentList);
                                    } else {
                                        updateList(null);
                                    }

                                }
                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }

                    // In refresh mode the data is replaced, and a null or empty list shows the
                    // empty view. In load-more mode a non-empty page is appended, while an empty
                    // one only steps offset back by 8000, so the next loadMore asks for the same
                    // page again.
                    private void updateList(List<CabinetContentBean> cabinetContentList) {
                        if (loadMode == 2) {
                            if (null != cabinetContentList && !cabinetContentList.isEmpty()) {
                                emptyView.hideEmptyView();
                            } else {
                                emptyView.showEmptyView();
                            }
                            if (null != adapter) {
                                adapter.setNewData(cabinetContentList);
                            }
                        } else {
                            if (null != cabinetContentList && !cabinetContentList.isEmpty()) {
                                if (null != adapter) {
                                    adapter.addData(cabinetContentList);
                                }
                            } else {
                                // nothing more to load: step the offset back
                                offset -= 8000;
                            }
                        }
                    }

                });
                mTask.execute(ApiUrls.pageKeyCabinetUrl, params);
            }

            @Override
            public void onUnbindKey(Map<String, String> params) {
                HttpRequestTask2 mTask = new HttpRequestTask2(activity, null);
                mTask.setMode(0);
                mTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> m, Map<String, String> h) {
                        try {
                            if (m != null) {
                                String result = (String) m.get("result");
                                String message = (String) m.get("message");
                                if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                        showToast(message);
                                    }
                                } else {
                                    // Reads selectedCabinet when the response arrives, not when
                                    // the request was sent.
                                    if (selectedCabinet != null) {
                                        activity.showMessageDialog(getString(R.string.keycabinet_cabinet_msg_open, selectedCabinet.getCabinetid()));
                                    }
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                });
                mTask.execute(ApiUrls.doOperationUrl, params);
            }

            // Only onBindKeyOut and onUnbindKey are used by this fragment; the remaining callbacks
            // do nothing.
            @Override
            public void onBindKeyIn(Map<String, String> params) {

            }

            @Override
            public void onCabinetOnline(Map<String, String> params) {

            }

            @Override
            public void onCabinetOffline(Map<String, String> params) {

            }
        };
    }

    /**
     * Delivered on the main thread; it reloads with the current offset and loadMode, so after a
     * loadMore the result is appended instead of replacing the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContent(CabinetBindEvent event) {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so no event reaches a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request object outlives the view and is deactivated only when the fragment itself is
        // destroyed.
        if (null != request) {
            request.deactivate();
        }
    }

}
