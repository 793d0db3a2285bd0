/*
 * Fetches the contact relationship entries from the server as soon as an instance is built, and
 * passes them on to a listener as unselected OnlineContactsSelectedBean items. The constructor
 * starts the request through HttpRequestTask2 with this object as its callback. handleResponse
 * checks and parses the reply, and deliverRelations converts it and forwards it. A reply handled
 * while no listener is set is discarded, so setListener must run before the response is handled.
 */
package com.obvoto.careasy.personaltravel.alarm.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactRelationshipBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsSelectedBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineContactsRelationModel implements HttpRequestTask2.RequestCallback {

    private Context context;
    private ContactsSelectionListener listener;


    public OnlineContactsRelationModel(Context context) {
        this.context = context;
        loadRelations();
    }

    /**
     * This can be called again to fetch the list a second time, and each reply goes back through
     * handleResponse on this object.
     */
    public void loadRelations() {
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setMode(0);
        task.setCallback(this);
        task.execute(ApiUrls.onlineCarContactsRelationUrl, null);
    }

    @Override
    public void handleResponse(Map<String, Object> map, Map<String, String> map1) {
        // Any exception while reading the map or parsing the model is caught and shown as the
        // generic system error toast, such as a value that is not a String in one of the casts, or
        // bad JSON.
        try {
            if (map != null) {
                String result = (String) map.get("result");
                String message = (String) map.get("message");
                // A reply counts as good only when result is exactly "success". Its model entry
                // must then be a JSON array of relationship objects.
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    List<OnlineContactRelationshipBean> onlineContactRelationshipBeanList = JsonUtils.fromJson((String) map.get("model"), new TypeToken<List<OnlineContactRelationshipBean>>() {
                    });
                    deliverRelations(onlineContactRelationshipBeanList);
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                    CommonUtils.showToast(context, message);
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.system_error));
                }
            } else {
                CommonUtils.showToast(context, context.getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(context, context.getString(R.string.system_error));
        }
    }

    private void deliverRelations(List<OnlineContactRelationshipBean> onlineContactRelationshipBeanList) {
        // A null or empty list delivers nothing, so the listener is never called with an empty
        // list.
        if (onlineContactRelationshipBeanList != null && onlineContactRelationshipBeanList.size() != 0) {
            List<OnlineContactsSelectedBean> list = new ArrayList<>();
            for (int i = 0; i < onlineContactRelationshipBeanList.size(); i++) {
                // Each new bean takes only the entry's dicValue, stored as moduleRelation, and
                // starts unselected. Order is kept, so two entries give two beans in the same
                // order.
                OnlineContactsSelectedBean onlineContactsSelectedBean = new OnlineContactsSelectedBean();
                onlineContactsSelectedBean.setModuleRelation(onlineContactRelationshipBeanList.get(i).getDicValue());
                onlineContactsSelectedBean.setChildSelected(false);
                list.add(onlineContactsSelectedBean);
            }
            if (listener != null && list.size() > 0) {
                listener.onContactsSelected(list);
            }
        }
    }

    public void setListener(ContactsSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the converted list from deliverRelations. It is called at most once for each
     * successful, non-empty response.
     */
    public interface ContactsSelectionListener {
        void onContactsSelected(List<OnlineContactsSelectedBean> contacts);
    }
}
