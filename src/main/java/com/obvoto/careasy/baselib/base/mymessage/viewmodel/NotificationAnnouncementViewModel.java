/*
 * Loads a paged list of notices for one category and feeds them to a NotificationAdapter that
 * shares the messages list. The auth id is read once from preferences at construction. The
 * category code and deploy sign used in the query come from setFilter, which must run before a
 * request if the category-specific parameters are to be sent. Answers arrive through the base
 * class and are parsed from the "noticeInfoFromDTOList" entry of the model; a refresh replaces the
 * list, a load-more appends to it, and the state goes to the DataStateListener. No page visibility
 * callback is involved here.
 */
package com.obvoto.careasy.baselib.base.mymessage.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.adapter.NotificationAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.NotificationAnnouncementBean;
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

public class NotificationAnnouncementViewModel<T extends BaseAdapter> extends BaseListViewModel<T> {
    private List<NotificationAnnouncementBean> messages = new ArrayList<>();
    private Context context;
    private BaseListViewModel.DataStateListener stateListener;
    private NotificationAdapter adapter;
    private String category;
    private String deploySign;
    /**
     * Read once in the constructor, so a later change to the stored auth id is not seen by this
     * instance or its adapter.
     */
    private String authId;

    /**
     * The category argument goes only to the log and the adapter; the field that requestData reads
     * is set by setFilter.
     */
    public NotificationAnnouncementViewModel(Context context, String category) {
        super(context);
        Log.i("SecondaryMessageViewMod", "NotificationAnnouncementViewModel category: " + category);
        this.context = context;
        authId = CommonUtils.getSharedPreferences(context, "user_info_car").getString("auth_id", "");
        this.adapter = new NotificationAdapter(context, messages, category, authId);
    }

    public void setFilter(String categoryCode, String deploySign) {
        this.category = categoryCode;
        this.deploySign = deploySign;

        Log.i("SecondaryMessageViewMod", "setData category: " + categoryCode);
        Log.i("SecondaryMessageViewMod", "setData deploySign: " + deploySign);
    }

    @Override
    protected void onRefreshData(Map<String, Object> data, Map<String, String> result) {
        String resultStr;
        String message;
        try {
            resultStr = data.get("result").toString();
            if ("success".equals(resultStr)) {
                // A missing model key throws here and is caught as a data exception, while
                // load-more treats it as empty.
                String model = data.get("model").toString();
                if (TextUtils.isEmpty(model)) {
                    messages.clear();
                    stateListener.showEmpty(true);
                } else {
                    List<NotificationAnnouncementBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("noticeInfoFromDTOList").toString(),
                            new TypeToken<List<NotificationAnnouncementBean>>() {
                            }
                    );
                    // The list is cleared before the null check, so a failed parse leaves an empty
                    // list behind the empty state.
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
            // No state callback is made here, so the view keeps whatever state it showed before
            // the exception.
            Log.e("SecondaryMessageViewMod", "refreshFinishData: ", e);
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
                    List<NotificationAnnouncementBean> list = JsonUtils.fromJson(
                            JsonUtils.parseToMap(model).get("noticeInfoFromDTOList").toString(),
                            new TypeToken<List<NotificationAnnouncementBean>>() {
                            }
                    );
                    if (list == null) {
                        stateListener.showNoMoreData();
                    } else {
                        // A short page of under 10 items ends paging but is still appended; for
                        // example 4 items give no-more-data followed by content.
                        if (list.size() < 10) {
                            stateListener.showNoMoreData();
                        }
                        messages.addAll(list);
                        // This branch runs only when the list was already empty and the page came
                        // back with zero items.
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
            Log.e("SecondaryMessageViewMod", "refreshFinishData: ", e);
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void requestData(int offset) {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map map = new HashMap<>();
            map.put("offset", "" + offset);
            // authId is sent even when empty, unlike the main and order view models, which leave
            // it out.
            map.put("authId", authId);
            // "SYSTEMNOTICE" adds the system-notice flag, the deploy sign and blank source fields;
            // "NOTICEBULLETIN" only sets the flag to NO; any other value, including null before
            // setFilter, sends neither.
            if ("SYSTEMNOTICE".equals(category)) {
                map.put("isSysNotice", "YES");
                map.put("deploySign", deploySign);
                map.put("belongSource", "");
                map.put("toOrganPlatform", "");
            } else if ("NOTICEBULLETIN".equals(category)) {
                map.put("isSysNotice", "NO");
            }
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.noticeListUrl, map);
        } else {
            // Offset 0 marks a first-page error, and only a refresh produces that offset.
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
