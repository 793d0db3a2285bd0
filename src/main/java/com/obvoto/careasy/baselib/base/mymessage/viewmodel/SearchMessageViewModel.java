/*
 * Runs a keyword search over the user's messages and keeps the results in one list that the
 * adapter shows. search stores the keyword and, when asked, calls the inherited reload.
 * requestData posts the keyword, paging offset and stored auth id to the message endpoint, with
 * this object as result listener. Results arrive in onRefreshData, which replaces the list, or
 * onLoadMoreData, which appends to it. setStateListener must be called before any response is
 * handled, since both handlers and the offline branch call the listener.
 */
package com.obvoto.careasy.baselib.base.mymessage.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.SearchMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.SearchMessageBean;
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

public class SearchMessageViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private DataStateListener listener;
    /**
     * Shared with the adapter made in the constructor, so clearing or filling this list changes
     * what the adapter shows.
     */
    private List<SearchMessageBean> messages = new ArrayList<>();
    private SearchMessageAdapter adapter;
    private String keyword;
    private Context context11;
    public SearchMessageViewModel(Context context) {
        super(context);
        this.context11 = context;
        adapter = new SearchMessageAdapter(context11, messages);
    }

    public void search(String keyword, boolean isSearch) {
        this.keyword = keyword;
        // A null keyword is turned into an empty one and stopped here with a toast, though it has
        // already been stored above.
        if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(this.keyword))) {
            CommonUtils.showToast(context11, R.string.input_key_word);
            return;
        }
        // With isSearch false the keyword is only stored, to be used by the next requestData call.
        if (isSearch) {
            reload();
        }
    }

    public void clearMessages() {
        messages.clear();
        // The adapter holds this same list, so only a notify is needed to redraw it.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefreshData(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            // A missing "result" or "message" key throws, and the catch below shows the
            // data-exception toast instead.
            if (!"success".equals(resultMap.get("result").toString())) {
                String message = resultMap.get("message").toString();
                CommonUtils.showMessage(context11, message);
            } else {
                String model = resultMap.get("model").toString();
                // An empty model empties the old results and shows the empty state for a first
                // page.
                if (TextUtils.isEmpty(model)) {
                    messages.clear();
                    listener.showEmpty(true);
                    return;
                }
                // The model is itself a JSON string whose "messageList" field holds the array of
                // beans.
                List<SearchMessageBean> searchMessageBeans = JsonUtils.fromJson(JsonUtils.jsonToMap(model).get("messageList").toString(), new TypeToken<List<SearchMessageBean>>() {
                });
                // Clearing before adding makes a refresh replace the old results rather than
                // extend them.
                messages.clear();
                if (searchMessageBeans == null) {
                    listener.showEmpty(true);
                } else {
                    messages.addAll(searchMessageBeans);
                    if (messages.size() > 0) {
                        listener.showContent(true);
                    } else {
                        listener.showEmpty(true);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SearchMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context11, R.string.data_exception);
        }
    }

    @Override
    protected void onLoadMoreData(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            if (!"success".equals(resultMap.get("result").toString())) {
                String message = resultMap.get("message").toString();
                CommonUtils.showMessage(context11, message);
            } else {
                // Unlike the refresh path, a null model here counts as empty and ends paging
                // instead of reaching the catch.
                String model = StringDisplayUtil.nullToEmpty(resultMap.get("model") == null ? "" : resultMap.get("model").toString());
                if (TextUtils.isEmpty(model)) {
                    listener.showNoMoreData();
                    return;
                }
                List<SearchMessageBean> searchMessageBeans = JsonUtils.fromJson(JsonUtils.jsonToMap(model).get("messageList").toString(), new TypeToken<List<SearchMessageBean>>() {
                });
                if (searchMessageBeans == null) {
                    listener.showNoMoreData();
                } else {
                    // A page with fewer than 10 entries is the last one
                    if (searchMessageBeans.size() < 10) {
                        listener.showNoMoreData();
                    }
                    messages.addAll(searchMessageBeans);
                    // The list is only empty here if it was empty before and this page added
                    // nothing.
                    if (messages.size() == 0) {
                        listener.showEmpty(false);
                    } else {
                        listener.showContent(false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SearchMessageViewModel", "refreshFinishData: ", e);
            CommonUtils.showToast(context11, R.string.data_exception);
        }
    }

    @Override
    protected void requestData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context11)) {
            Map<String, String> params = new HashMap<>();
            // The offset travels as a string, e.g. 20 becomes "20".
            params.put("content", keyword);
            params.put("offset", "" + offset);
            String authId = StringDisplayUtil.nullToEmpty(CommonUtils.getSharedPreferences(context11, "user_info_car").getString("auth_id", ""));
            if (!TextUtils.isEmpty(authId)) {
                params.put("authId", authId);
            } else {
                // The request is still sent, only without an authId parameter.
                Log.e("SearchMessageViewModel", "requestData: ", new IllegalArgumentException("auth_id is error:" + authId));
            }
            HttpRequestTask2 task2 = new HttpRequestTask2(context11, null);
            task2.setRequestType(2);
            task2.setOnResultListener(SearchMessageViewModel.this);
            task2.execute(ApiUrls.messageByAuthIdUrl, params);
        } else {
            // Offset 0 marks a first-page request, so true here matches the true passed to
            // showEmpty and showContent on refresh.
            listener.showNetworkError(offset == 0 ? true : false);
        }
    }

    @Override
    public void setAdapterCallback(AdapterCallback callback) {
        // The adapter is handed over at once, since it is built in the constructor.
        callback.onAdapterReady(adapter);
    }

    @Override
    public void setStateListener(DataStateListener listener) {
        this.listener = listener;
    }
}
