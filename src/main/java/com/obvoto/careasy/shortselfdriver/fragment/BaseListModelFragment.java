/*
 * Adds paged loading to the list fragment; subclasses give an adapter, a JSON parser and optional
 * query parameters. lazyLoad resets to page 1 and loadMore advances one page; both rebuild the
 * shared parameter map and go through an OrderRequest whose fetchPage hook runs loadData. loadData
 * adds offset and max, then replaces the list for page 1 or appends for later pages, stepping the
 * page back when a later page fails or comes back empty. Clearing the request's enabled flag in
 * onDestroyView makes replies that come in afterwards be ignored.
 */
package com.obvoto.careasy.shortselfdriver.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListModelFragment<T, K extends BaseViewHolder> extends BaseListFragment {

    private OrderRequest dataRequest;

    private Map<String, String> queryParams = new HashMap<>();

    private int pageIndex = 1;

    private int pageSize = 10;

    @Override
    public BaseQuickAdapter<T, K> createAdapter() {
        return createModelAdapter();
    }

    public abstract BaseQuickAdapter<T, K> createModelAdapter();

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        if (adapter == null) {
            throw new IllegalArgumentException("请初始化adapter！！！！！");
        }
        adapter.setNewData(new ArrayList<T>());
        // fetchPage ignores its argument; loadData reads the queryParams field, which lazyLoad and
        // loadMore have just filled.
        dataRequest = new OrderRequest(activity) {
            @Override
            public void fetchPage(Map<String, String> params) {
                loadData();
            }
        };
        dataRequest.setEnabled(true);
    }

    private void loadData() {
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        // Offset counts the items before the page: page 3 with size 10 gives offset 20 and max 10.
        queryParams.put("offset", ((pageIndex - 1) * pageSize) + "");
        queryParams.put("max", pageSize + "");
        if (adapter == null) {
            throw new IllegalArgumentException("请初始化adapter！！！！！");
        }
        // With no network the request is not sent; a raised page index is stepped back and the
        // refresh animation is stopped.
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            emptyView.showNoNetwork();
            finishRefresh();
        } else {
            HttpRequestTask2 requestTask = new HttpRequestTask2(activity, null);
            requestTask.setRequestType(0);
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> map, Map<String, String> map2) {
                    try {
                        // Replies after the view is destroyed skip all list updates, but
                        // finishRefresh in finally still runs.
                        if (dataRequest.isEnabled()) {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            String model = (String) map.get("model");
                            if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                List<T> carBeanList = parseList(model);
                                if (carBeanList == null || carBeanList.isEmpty()) {
                                    // An empty later page means no more data: page 3 empty steps
                                    // back to 2, so the next loadMore asks for page 3 again.
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    } else {
                                        adapter.setNewData(new ArrayList<T>());
                                        emptyView.showEmpty();
                                    }
                                } else {
                                    if (pageIndex == 1) {
                                        adapter.setNewData(carBeanList);
                                    } else {
                                        adapter.addData(carBeanList);
                                    }
                                }
                            } else {
                                // Shows the server message; a failed later page rolls back the
                                // index instead of clearing items already shown.
                                showToast(message);
                                if (pageIndex == 1) {
                                    adapter.setNewData(new ArrayList<T>());
                                    emptyView.showEmpty();
                                } else {
                                    pageIndex--;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a cast or parse failure, is reported as a system
                        // error and rolls back a later page.
                        e.printStackTrace();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(getString(R.string.system_error));
                    } finally {
                        finishRefresh();
                    }
                }
            });
            requestTask.execute(getRequestUrl(), queryParams);
        }
    }

    @Override
    public void lazyLoad() {
        // Cleared before buildParams so filters from an earlier search do not carry over.
        queryParams.clear();
        pageIndex = 1;
        buildParams(queryParams);
        dataRequest.fetchPage(queryParams);
    }

    @Override
    public void loadMore() {
        queryParams.clear();
        // Raised before the request; loadData and its callback lower it again if the page fails.
        pageIndex++;
        buildParams(queryParams);
        dataRequest.fetchPage(queryParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, pending replies leave the list untouched.
        dataRequest.setEnabled(false);
    }

    public abstract List<T> parseList(String json);

    /**
     * Hook for subclass filters; runs on a freshly cleared map, and loadData then adds offset and
     * max, overwriting any keys with those names.
     */
    protected void buildParams(Map<String, String> params) {

    }
}
