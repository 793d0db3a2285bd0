/*
 * Loads the recent message categories for the main message page into one list that is also handed
 * to the adapter. requestData builds the query from the keyword and values in the "user_info_car"
 * preferences, then posts it with this object as callback. The base class routes the answer to
 * onRefreshData or onLoadMoreData. These mutate the messages list in place, never replacing it,
 * tell the DataStateListener whether there is content, and show or hide the page through the
 * VisibilityListener. setStateListener must be called before any answer or offline check arrives,
 * since every branch uses stateListener.
 */
package com.obvoto.careasy.baselib.base.mymessage.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.MainMyMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.page.MainMyMessagePage;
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

public class MainMyMessageViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    /**
     * This same list instance is given to the adapter in the constructor; it is cleared and
     * refilled, never reassigned.
     */
    private List<MainMyMessageBean> messages = new ArrayList<>();
    private Context context;
    private BaseListViewModel.DataStateListener stateListener;
    private MainMyMessageAdapter adapter;
    /**
     * When set, it is appended after the server items on every successful refresh whose model is
     * not empty.
     */
    private MainMyMessageBean headerMessage;
    private String keyword;
    private MainMyMessagePage.VisibilityListener pageCallback;

    public MainMyMessageViewModel(Context context, MainMyMessagePage.VisibilityListener pageCallback) {
        super(context);
        this.context = context;
        this.pageCallback = pageCallback;
        adapter = new MainMyMessageAdapter(this.context, messages);
    }

    @Override
    protected void onRefreshData(Map data, Map result) {
        String resultStr;
        String message;
        try {
            // A null data map or a missing "result" key throws here and lands in the catch, which
            // shows the data-exception toast and hides the page.
            resultStr = data.get("result").toString();
            if ("success".equals(resultStr)) {
                // Unlike load-more, a missing "model" key throws here and is handled as a data
                // exception.
                String model = data.get("model").toString();
                // An empty model clears the previous messages from the list and shows the empty
                // state.
                if (TextUtils.isEmpty(model)) {
                    messages.clear();
                    stateListener.showEmpty(true);
                    pageCallback.hide();
                } else {
                    List<MainMyMessageBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("list").toString(),
                            new TypeToken<List<MainMyMessageBean>>() {
                            }
                    );
                    // The old items are cleared before the parse result is checked, so a null
                    // parse still drops the previous page.
                    messages.clear();
                    if (list == null) {
                        if (messages != null) {
                            // With a header message the list holds at least that entry, so this
                            // path shows content; for example a null parse plus a header gives a
                            // one-item list.
                            if (headerMessage != null) {
                                messages.add(headerMessage);
                                if (messages.size() > 0) {
                                    stateListener.showContent(true);
                                    pageCallback.show();
                                } else {
                                    stateListener.showEmpty(true);
                                    pageCallback.hide();
                                }
                            } else {
                                stateListener.showEmpty(true);
                                pageCallback.hide();
                            }
                        }
                    } else {
                        // Example: 3 parsed items plus a header give 4 entries, with the header
                        // last.
                        messages.addAll(list);
                        if (messages != null) {
                            if (headerMessage != null) {
                                messages.add(headerMessage);
                                if (messages.size() > 0) {
                                    stateListener.showContent(true);
                                    pageCallback.show();
                                } else {
                                    stateListener.showEmpty(true);
                                    pageCallback.hide();
                                }
                            } else {
                                if (messages.size() > 0) {
                                    stateListener.showContent(true);
                                    pageCallback.show();
                                } else {
                                    stateListener.showEmpty(true);
                                    pageCallback.hide();
                                }
                            }
                        }
                    }
                }
            } else {
                // A server failure only shows its message as a toast; the listener state and page
                // visibility are left as they were.
                message = data.get("message").toString();
                CommonUtils.showTextToast(context, message);
            }
        } catch (Exception e) {
            Log.e("MainMyMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
            pageCallback.hide();
        }
    }

    @Override
    protected void onLoadMoreData(Map data, Map result) {
        String resultStr;
        String message;
        try {
            resultStr = data.get("result").toString();
            if ("success".equals(resultStr)) {
                // A missing model key is treated as an empty model, meaning there is no more data.
                String model = StringDisplayUtil.nullToEmpty(data.get("model") == null ? "" : data.get("model").toString());
                if (TextUtils.isEmpty(model)) {
                    stateListener.showNoMoreData();
                } else {
                    List<MainMyMessageBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("list").toString(),
                            new TypeToken<List<MainMyMessageBean>>() {
                            }
                    );
                    if (list == null) {
                        stateListener.showNoMoreData();
                    } else {
                        // Fewer than 10 items marks the last page, but they are still appended.
                        // For example, with 7 items no-more-data is shown, then the 7 are added
                        // and content is shown.
                        if (list.size() < 10) {
                            stateListener.showNoMoreData();
                        }
                        messages.addAll(list);
                        if (messages.size() == 0) {
                            stateListener.showEmpty(false);
                            pageCallback.hide();
                        } else {
                            stateListener.showContent(false);
                            pageCallback.show();
                        }
                    }
                }
            } else {
                message = data.get("message").toString();
                CommonUtils.showTextToast(context, message);
            }
        } catch (Exception e) {
            Log.e("MainMyMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
            pageCallback.hide();
        }
    }

    @Override
    protected void requestData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map map = new HashMap<>();
            map.put("keyWord", keyword);
            // The offset is sent as text: a refresh sends 0 and a load-more sends pageOffset + 10.
            map.put("offset", "" + offset);
            SharedPreferences user = CommonUtils.getSharedPreferences(context, "user_info_car");
            String source = user.getString("appChannel", "");
            String authId = StringDisplayUtil.nullToEmpty(user.getString("auth_id", ""));
            String organId = user.getString("organid", "");
            // An empty auth id leaves the authId parameter out and only logs the problem; the
            // request is still sent.
            if (!TextUtils.isEmpty(authId)) {
                map.put("authId", authId);
            } else {
                Log.e("MainMyMessageViewModel", "requestData: ", new IllegalArgumentException("auth_id is error:" + authId));
            }
            map.put("msgType", "0,2");
            map.put("organId", organId);
            map.put("appChannel", source);
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestMode(2);
            // The answer comes back through BaseListViewModel.onRequestComplete, which picks the
            // handler by loadMode.
            task.setCallback(this);
            task.execute(ApiUrls.recentMessageCategoriesV4Url, map);
        } else {
            // Offset 0 only comes from a refresh, so the error is marked as first-page; a
            // load-more offset of 10 or more marks it as a later page.
            stateListener.showNetworkError(offset == 0);
        }
    }

    @Override
    public void setAdapterCallback(BaseListViewModel.AdapterCallback adapterCallback) {
        // The adapter built in the constructor is handed over directly, so every caller gets the
        // same instance.
        adapterCallback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(BaseListViewModel.DataStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Like the base refresh task, but run at once: it sets the refresh mode and resets pageOffset,
     * so the response replaces the list.
     */
    public void startRefresh() {
        loadMode = 2;
        pageOffset = 0;
        // Unlike the base task, no keyword check is made, and refreshLayout must already be bound
        // or this call fails.
        refreshLayout.setRefreshing(true);
        requestData(0);
    }

    /**
     * Removes at most one entry: the first whose latest message equals item's, compared with
     * equals on the stored entry's value.
     */
    public void removeMessage(MainMyMessageBean item, boolean refresh) {
        if (messages != null && messages.size()!=0) {
            for (int i = 0; i < messages.size(); i++) {
                if(messages.get(i).getLatestMsg().equals(item.getLatestMsg())){
                    messages.remove(i);
                    break;
                }
            }
        }
        // With refresh false the listener and page visibility are not updated; with true the state
        // is always reported as first-page.
        if (refresh) {
            if (messages != null) {
                if (messages.size() > 0) {
                    stateListener.showContent(true);
                    pageCallback.show();
                } else {
                    stateListener.showEmpty(true);
                    pageCallback.hide();
                }
            }
        }
    }
}
