/*
 * Loads the messages of one category, or of one parent entry, into a list shared with an
 * OrderMessageAdapter, which also receives the OrderCallback and a TextView. requestData chooses
 * the endpoint and query key from parentId, asks for pages of 10 and gets the answer back through
 * the base class. onRefreshData replaces the list and onLoadMoreData appends to it, each reporting
 * to the DataStateListener. The adapter's actions are exposed through getAdapterCallback, and
 * loadFirstPage starts the first page directly, without the refresh layout's task.
 */
package com.obvoto.careasy.baselib.base.mymessage.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.OrderMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.SecondaryMessageBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMessageViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    /**
     * This list is shared with the adapter, and getMessages returns this same instance, so callers
     * see later refreshes and appends.
     */
    private List<SecondaryMessageBean> messages = new ArrayList<>();
    private Context context;
    private DataStateListener stateListener;
    private OrderMessageAdapter adapter;

    /**
     * Used in the query only when parentId is empty.
     */
    private String category;
    private String parentId;

    private OrderCallback callback;

    public interface OrderCallback {
        void onShow();
        void onPageChanged(int page);
        void onHide();
    }

    public interface OrderActions {
        void onCancel();

        void onConfirm();

        void onComplete();
    }

    /**
     * callback and mTvRight are only passed on to the adapter; this class keeps the callback but
     * never calls it itself.
     */
    public OrderMessageViewModel(Context context, String category, OrderCallback callback, String parentId, TextView mTvRight) {
        super(context);
        this.context = context;
        this.category = category;
        this.callback = callback;
        this.parentId = parentId;
        adapter = new OrderMessageAdapter(context, messages, this.callback, mTvRight);
    }

    public BaseListViewModel.DataStateListener getStateListener() {
        return stateListener;
    }

    public OrderActions getAdapterCallback() {
        // Delegates to the adapter; OrderActions is the type of listener it hands back.
        return adapter.getActionListener();
    }

    public List<SecondaryMessageBean> getMessages() {
        return messages;
    }

    @Override
    protected void onRefreshData(Map<String, Object> data, Map<String, String> result) {
        String resultStr;
        String message;
        try {
            // The reset runs before the result is read, so it happens on success, on server
            // failure and on a null or malformed answer alike.
            adapter.setSelectedCount(0);
            resultStr = data.get("result").toString();
            if ("success".equals(resultStr)) {
                // A missing model key throws here and is caught as a data exception, while
                // load-more treats it as empty.
                String model = data.get("model").toString();
                if (TextUtils.isEmpty(model)) {
                    messages.clear();
                    stateListener.showEmpty(true);
                } else {
                    List<SecondaryMessageBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("list").toString(),
                            new TypeToken<List<SecondaryMessageBean>>() {
                            }
                    );
                    // The list is cleared before the null check, so a failed parse still drops the
                    // previous page.
                    messages.clear();
                    if (list == null) {
                        stateListener.showEmpty(true);
                    } else {
                        messages.addAll(list);
                        if (messages.size() > 0) {
                            stateListener.showContent(true);
                        } else {
                            stateListener.showEmpty(true);
                        }
                    }
                }
            } else {
                // A server failure only shows its message; the listener state is unchanged.
                message = data.get("message").toString();
                CommonUtils.showTextToast(context, message);
            }
        } catch (Exception e) {
            Log.e("OrderMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void onLoadMoreData(Map<String, Object> data, Map<String, String> result) {
        String resultStr;
        String message;
        try {
            resultStr = data.get("result").toString();
            if ("success".equals(resultStr)) {
                String model = StringDisplayUtil.nullToEmpty(data.get("model") == null ? "" : data.get("model").toString());
                if (TextUtils.isEmpty(model)) {
                    stateListener.showNoMoreData();
                } else {
                    List<SecondaryMessageBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("list").toString(),
                            new TypeToken<List<SecondaryMessageBean>>() {
                            }
                    );
                    if (list == null) {
                        stateListener.showNoMoreData();
                    } else {
                        // The request asks for 10, so a page of 6 items ends paging; the 6 are
                        // still appended and content is shown.
                        if (list.size() < 10) {
                            stateListener.showNoMoreData();
                        }
                        messages.addAll(list);
                        if (messages.size() == 0) {
                            stateListener.showEmpty(false);
                        } else {
                            stateListener.showContent(false);
                        }
                    }
                }
            } else {
                message = data.get("message").toString();
                CommonUtils.showTextToast(context, message);
            }
        } catch (Exception e) {
            Log.e("OrderMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    /**
     * This bypasses the base refresh task but sets its refresh mode and first offset, so the
     * response replaces the list.
     */
    public void loadFirstPage() {
        loadMode = 2;
        pageOffset = 0;
        // Unlike the base refresh task, no keyword check is made and the refresh spinner is not
        // started.
        requestData(0);
    }

    @Override
    protected void requestData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map map = new HashMap<>();
            map.put("offset", "" + offset);
            // A non-empty parentId keys the request by parentId and sends it to the V2 URL below;
            // otherwise category is used. Both checks run the same test, so the key and URL always
            // match.
            if (!JsonUtils.isEmpty(parentId)) {
                map.put("parentId", parentId);
            } else {
                map.put("category", category);
            }
            // This page size matches the 10 the base class adds to pageOffset and the under-10
            // end-of-data test in onLoadMoreData.
            map.put("max", "10");
            String authId = StringDisplayUtil.nullToEmpty(CommonUtils.getSharedPreferences(context, "user_info_car").getString("auth_id", ""));
            // An empty auth id leaves the authId parameter out and only logs it; the request is
            // still sent.
            if (!TextUtils.isEmpty(authId)) {
                map.put("authId", authId);
            } else {
                Log.e("OrderMessageViewModel", "requestData: ", new IllegalArgumentException("auth_id is error:" + authId));
            }
            map.put("msgType", "0,2");
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestMode(2);
            task.setCallback(this);
            if (!JsonUtils.isEmpty(parentId)) {
                task.execute(ApiUrls.recentMessagesByCategoryV2Url, map);
            } else {
                task.execute(ApiUrls.recentMessagesByCategoryUrl, map);
            }
        } else {
            // Offset 0 only comes from a refresh or loadFirstPage, so the error is marked as
            // first-page.
            stateListener.showNetworkError(offset == 0);
        }
    }

    @Override
    public void setAdapterCallback(BaseListViewModel.AdapterCallback adapterCallback) {
        adapterCallback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(BaseListViewModel.DataStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
