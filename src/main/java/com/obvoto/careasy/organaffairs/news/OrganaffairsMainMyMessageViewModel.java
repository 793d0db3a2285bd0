/*
 * Loads the organ-affairs message list through two chained requests: the group request turns group
 * notices into list items, sums their unread counts and posts the total on EventBus, and only then
 * does its callback send the category request. The category response comes back to this view
 * model, which rebuilds the list for a refresh or appends to it for a later page. The messages
 * list is shared with the adapter and refilled in place. The group items come first, then the
 * categories, then extraItem if it is set. stateCallback and pageListener are called without null
 * checks in most paths, so the state listener must be set before any response arrives.
 */
package com.obvoto.careasy.organaffairs.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.MessageTabNumEvent;
import com.obvoto.careasy.organaffairs.beans.OrganaffairsMainMyMessageBean;
import com.obvoto.careasy.organaffairs.beans.OrganaffairsMessageBean;

import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganaffairsMainMyMessageViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    /**
     * Passed to the adapter at construction and only cleared and refilled, never replaced, so the
     * adapter always reads this same list.
     */
    private List<OrganaffairsMainMyMessageBean> messages = new ArrayList<>();
    /**
     * Group items from the latest group response that had data; when a response has no data the
     * previous items stay and are placed at the head of the list again.
     */
    private List<OrganaffairsMainMyMessageBean> fetchedItems = new ArrayList<>();
    private BaseListViewModel.DataStateListener stateCallback;
    /**
     * Added to the end of the list on refresh whenever it is non-null.
     */
    private OrganaffairsMainMyMessageBean extraItem;
    private String keyword;

    /**
     * Reset to 0 at the start of each successful group response, then summed across its groups.
     */
    private int unreadTotal = 0;

    private Context context;

    private OrganaffairsMainMyMessagePage.MessagePageListener pageListener;


    private MainMyMessageAdapter adapter;

    public OrganaffairsMainMyMessageViewModel(Context context, OrganaffairsMainMyMessagePage.MessagePageListener pageListener) {
        super(context);
        this.context = context;
        this.pageListener = pageListener;
        adapter = new MainMyMessageAdapter(this.context, messages);
    }

    /**
     * Handles the category response for a refresh: it first triggers the push-switch reload, then
     * rebuilds messages and shows the content and header when the list has items, or the empty
     * state and no header otherwise; for example, two groups and an empty model give two items and
     * content.
     */
    @Override
    protected void onRefreshData(Map result, Map headers) {
        if (pageListener != null) {
            pageListener.retry();
        }
        try {
            // A missing result or model key throws here and ends in the catch below, which toasts
            // and hides the header.
            if ("success".equals(result.get("result").toString())) {
                String model = result.get("model").toString();
                if (TextUtils.isEmpty(model)) {
                    // An empty model still shows the notice groups that were fetched.
                    messages.clear();
                    messages.addAll(fetchedItems);
                    if (messages.size() > 0) {
                        stateCallback.showContent(true);
                        pageListener.showHead();
                        return;
                    }
                    stateCallback.showEmpty(true);
                    pageListener.hideHead();
                    return;
                }
                Map modelMap = JsonUtils.jsonToMap(model);

                List<OrganaffairsMainMyMessageBean> fetchedMessages = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<OrganaffairsMainMyMessageBean>>() {
                });
                messages.clear();
                messages.addAll(fetchedItems);
                // With no category list the rebuilt list holds only the group items, plus
                // extraItem if it is set.
                if (fetchedMessages == null) {
                    if (messages != null) {
                        if (extraItem != null) {
                            messages.add(extraItem);

                            if (messages.size() > 0) {
                                stateCallback.showContent(true);
                                pageListener.showHead();
                            } else {
                                stateCallback.showEmpty(true);
                                pageListener.hideHead();
                            }
                        } else if (messages.size() > 0) {
                            stateCallback.showContent(true);
                            pageListener.showHead();
                        } else {
                            stateCallback.showEmpty(true);
                            pageListener.hideHead();
                        }
                    }
                } else {
                    // 设置消息数目
                    for (int i = 0, size = fetchedMessages.size(); i < size; i++) {
                        // Category counts are blanked, so only the group items carry unread
                        // numbers.
                        fetchedMessages.get(i).setNum("");
                    }
                    messages.addAll(fetchedMessages);
                    if (messages != null) {
                        if (extraItem != null) {
                            messages.add(extraItem);

                            if (messages.size() > 0) {
                                stateCallback.showContent(true);
                                pageListener.showHead();
                            } else {
                                stateCallback.showEmpty(true);
                                pageListener.hideHead();
                            }
                        } else {
                            if (messages.size() > 0) {
                                stateCallback.showContent(true);
                                pageListener.showHead();
                            } else {
                                stateCallback.showEmpty(true);
                                pageListener.hideHead();
                            }
                        }
                    }
                }

            } else {
                // A non-success result only toasts the server message and leaves the list and its
                // state untouched.
                String msg = result.get("message").toString();
                CommonUtils.showToast(context, msg);
            }
        } catch (Exception e) {
            Log.e("MainMyMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
            pageListener.hideHead();
        }
    }

    @Override
    protected void onLoadMoreData(Map result, Map headers) {
        try {
            if ("success".equals(result.get("result").toString())) {
                // A null model becomes "", which is treated as no more data.
                String model = StringDisplayUtil.nullToEmpty(result.get("model") == null ? "" : result.get("model").toString());
                if (TextUtils.isEmpty(model)) {
                    stateCallback.showNoMoreData();
                    return;
                }
                Map modelMap = JsonUtils.jsonToMap(model);
                List<OrganaffairsMainMyMessageBean> fetchedMessages = JsonUtils.fromJson(modelMap.get("list").toString(), new TypeToken<List<OrganaffairsMainMyMessageBean>>() {
                });
                if (fetchedMessages == null) {
                    stateCallback.showNoMoreData();
                } else {
                    if (fetchedMessages.size() < 10) {
                        stateCallback.showNoMoreData();
                    }
                    messages.addAll(fetchedMessages);
                    // The list can only be empty here if it was empty before and this page added
                    // nothing.
                    if (messages.size() == 0) {
                        stateCallback.showEmpty(false);
                        pageListener.hideHead();
                    } else {
                        stateCallback.showContent(false);
                        pageListener.showHead();
                    }

                }
            } else {
                String msg = result.get("message").toString();
                CommonUtils.showToast(context, msg);
            }
        } catch (Exception e) {
            Log.e("MainMyMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToastRes(context, R.string.data_exception);
            pageListener.hideHead();

        }

    }

    @Override
    protected void requestData(final int offset) {
        // While refresh is blocked, the spinner stops and no request is sent.
        if (CommonUtils.isRefreshBlocked()) {
            this.refreshLayout.setRefreshing(false);
            return;
        }

        if (NetworkUtil2.isNetworkAvailable(context)) {

            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(context, null);
            task.setType(2);

            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // Success here is the string "true" under success, not the result key that
                        // the category response uses.
                        if ("true".equals(result.get("success").toString())) {
                            unreadTotal = 0;
                            String model = result.get("data").toString();
                            // When data is the text "null", the old fetchedItems stay, unreadTotal
                            // stays 0 and no count event is posted.
                            if (model != null && !model.equals("null")) {

                                List<OrganaffairsMessageBean> fetchedMessageNotices = JsonUtils.fromJson(
                                        model, new TypeToken<List<OrganaffairsMessageBean>>() {
                                        });
                                fetchedItems.clear();
                                for (int i = 0; i < fetchedMessageNotices.size(); i++) {
                                    OrganaffairsMessageBean notice = fetchedMessageNotices.get(i);
                                    OrganaffairsMainMyMessageBean message = new OrganaffairsMainMyMessageBean();
                                    message.setLatestDateCreated(OrganSettingsUtils.valueOrDash(notice.getReceiveTime()));
                                    message.setCategoryTitle(OrganSettingsUtils.valueOrDash(notice.getGroupName()));
                                    message.setLatestMsg(OrganSettingsUtils.valueOrDash(notice.getBriefMessage()));
                                    message.setCategoryIcon(OrganSettingsUtils.valueOrDash(notice.getGroupIcon()));
                                    // The unread quantity is stringified, so 3 becomes "3" before
                                    // it is stored as the count.
                                    message.setNum(OrganSettingsUtils.valueOrDash(notice.getUnreadQuantity()+""));
                                    message.setLatestDateCreated(OrganSettingsUtils.valueOrDash(notice.getReceiveTime()+""));
                                    message.setOrganaffairsNews(true);
                                    message.setGroupingType(OrganSettingsUtils.valueOrDash(notice.getGroupingType()));
                                    fetchedItems.add(message);

                                    // Counts 3 and 2 give a total of 5; a count that is not a
                                    // plain integer throws into the catch, which skips the event
                                    // but keeps the items added so far, and the category request
                                    // still runs.
                                    unreadTotal += Integer.parseInt(fetchedItems.get(i).getNum());
                                }
                                MessageTabNumEvent event = new MessageTabNumEvent();
                                event.setMessageTotleNum(String.valueOf(unreadTotal));
                                // The total is posted as a string, for example "5", on the default
                                // EventBus.
                                EventBus.getDefault().post(event);

                            }

                        } else {
                            String msg = result.get("msg").toString();
                            CommonUtils.showToast(context, msg);
                            // A failed group request stops the spinner, returns here and skips
                            // the category request entirely.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, and control falls through to the
                        // category request.
                        Log.e("MainMyMessageViewModel", "refreshFinishData: ", e);
                    }

                    // The network is checked again because the group response arrives later.
                    if (NetworkUtil2.isNetworkAvailable(context)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("keyWord", keyword);
                        params.put("offset", "" + offset);
                        SharedPreferences prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
                        String authId = StringDisplayUtil.nullToEmpty(prefs.getString(
                                "auth_id", ""));
                        if (!TextUtils.isEmpty(authId)) {
                            params.put("authId", authId);
                        } else {
                            // A missing auth_id is only logged; the request is still sent, without
                            // authId.
                            Log.e("MainMyMessageViewModel", "requestData: ", new IllegalArgumentException("auth_id is error:" + authId));
                        }
                        params.put("msgType", "0,2");
                        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                        task2.setType(2);
                        // The view model itself receives the category response.
                        task2.setCallback(OrganaffairsMainMyMessageViewModel.this);
                        // When message requests are blocked, the list shows the empty state and
                        // the category request is not sent.
                        if (CommonUtils.isMessageRequestBlocked()) {
                            stateCallback.showEmpty(false);
                            return;
                        }
                        task2.execute(ApiUrls.recentMessageCategoriesV4Url, params);
                    } else {
                        // The network-error state is flagged as first-page only when offset is 0.
                        stateCallback.showNetworkError(offset == 0);
                    }

                }
            });
            task.execute(com.obvoto.careasy.organaffairs.api.ApiUrls.appGroupsUrl, mapParams);

        } else {
            stateCallback.showNetworkError(offset == 0);
        }
    }


    @Override
    public void setAdapterCallback(AdapterCallback callback) {
        // The adapter already exists from the constructor, so it is handed over at once.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(DataStateListener stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * Forces a first-page reload: it resets loadMode and pageOffset, shows the spinner and
     * requests offset 0.
     */
    public void refresh() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        requestData(0);
    }
}
