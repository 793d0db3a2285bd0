/*
 * Shows the common addresses in a drag list with the add button hidden, and saves their order to
 * the server. The list loads through CommonUsedAddressModle into onListLoaded, as on the plain
 * address list. The adapter and the host activity are kept in static fields, set by initAdapter
 * and newInstance, so the host can call the static saveSortOrder. That method joins the ids in the
 * adapter's current item order and posts them. On success it posts both refresh events and closes
 * the host. onDestroy clears the static fields only when the host is finishing.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedAddressAdapter;
import com.obvoto.careasy.baselib.base.address.activity.TBCommonUsedSortAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.bean.TBRefreshDataEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressModle;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.dragList.DragListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *常用地址排序
 */

public class TBCommonUsedSortAddressFragment extends BaseFragment implements View.OnClickListener, CommonUsedAddressModle.OnAddressListener{

    private DragListView dragListView;

    private LinearLayout emptyView;

    private LinearLayout reloadLayout;

    private Button reloadNetButton;

    private Button reloadButton;

    private ImageView addAddressView;

    /**
     * Static so that saveSortOrder can read it without an instance. It is null until a fragment
     * runs initAdapter, and the last fragment to do so owns it.
     */
    private static CommonUsedAddressAdapter adapter;

    private List<ComonnUsedAddressBean> addressList = new ArrayList<>();

    /**
     * Host activity set by newInstance; the request and its callback read it, and onDestroy clears
     * it when the host finishes.
     */
    private static WeakReference<TBCommonUsedSortAddressActivity> activityRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_easy_fragment_common_sort_address, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        bindClickListeners();
    }

    public static TBCommonUsedSortAddressFragment newInstance(TBCommonUsedSortAddressActivity activity) {
        // Stores the host before any fragment exists. A second call replaces the reference for
        // every instance, since the field is static.
        activityRef = new WeakReference<TBCommonUsedSortAddressActivity>(activity);
        return new TBCommonUsedSortAddressFragment();
    }

    private void bindClickListeners() {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        addAddressView.setOnClickListener(this);
        // The add button is hidden on this screen, so the click listener just set on it is not
        // reached from it.
        addAddressView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        reloadData();
        WeakReference<Context> activityRef = new WeakReference<Context>(getActivity());
        // Built with false and no item listener, unlike the plain address list. It is assigned to
        // the static field that saveSortOrder reads.
        adapter = new CommonUsedAddressAdapter(activityRef.get(), false);
        adapter.setItems(addressList);
        dragListView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        dragListView = (DragListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        addAddressView = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    /**
     * 刷新数据
     */
    private void reloadData(){
        // A new model is made for each reload, with this fragment as listener, so the result lands
        // in onListLoaded.
        CommonUsedAddressModle commonUsedAddressModle = new CommonUsedAddressModle(getActivity());
        commonUsedAddressModle.loadList(0);
        commonUsedAddressModle.setListener(TBCommonUsedSortAddressFragment.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_address) {

        }else if (id == R.id.acitionbar_right_title) {

        }

    }

    /**
     * Requires the static adapter to be set, meaning a fragment has run initAdapter and has not
     * been destroyed with a finishing host. Ids are joined in the adapter's current item order;
     * for example ids 12, 7 and 30 give "12,7,30".
     */
    public static void saveSortOrder(){
        StringBuffer buffer = new StringBuffer();
        List<ComonnUsedAddressBean> addressList = adapter.getItems();

        // An empty list sends nothing, so the host stays open.
        if(addressList.size() > 0){
            for(int i = 0 ; i < addressList.size() ; i++){
                buffer.append(addressList.get(i).getOwnAddressId());
                buffer.append(",");
            }
            // Removes the comma after the last id.
            buffer.deleteCharAt(buffer.length()-1);

            postSortOrder(buffer);
        }

    }

    private static void postSortOrder(StringBuffer buffer) {
        // The request takes its context from the static host reference.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(activityRef.get(), null);
        httpRequestTask2.setMode(0);
        HashMap<String, String> paraMap = new HashMap<>();
        // The server receives the whole order as one comma-separated string under
        // ownAddressIdListStr.
        paraMap.put("ownAddressIdListStr",buffer.toString());

        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                // A null data map or a missing host skips the callback entirely.
                TBCommonUsedSortAddressActivity activity = activityRef == null ? null : activityRef.get();
                if (data != null && activity != null) {
                    try {
                        String result = (String) data.get("result");
                        String message = (String) data.get("message");
                        // On success the server message is shown, the address lists and
                        // TBRefreshDataEvent subscribers are told to refresh, and the host is
                        // closed.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            CommonUtils.showMessage(activity, message);
                            EventBus.getDefault().post(new AddCommonUsedAddressFinishEvent());
                            EventBus.getDefault().post(new TBRefreshDataEvent());
                            // The activity was read once above, so a cleared weak reference
                            // skips the whole callback.
                            activity.finish();
                        } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                            CommonUtils.showMessage(activity, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, such as a result that is not a String, shows the generic
                        // system error.
                        CommonUtils.showMessage(activity, activity.getString(R.string.system_error));
                    }
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.updateOwnAddressSortNoUrl, paraMap);

    }

    @Override
    public void onListLoaded(List<ComonnUsedAddressBean> addressList) {
        // The old list is emptied before the field is replaced. Only a non-empty result is handed
        // to the static adapter, which is what saveSortOrder reads. A null or empty one shows the
        // empty view.
        if (this.addressList != null) {
            this.addressList.clear();
        }
        this.addressList = addressList;
        if (addressList == null || addressList.size() == 0) {

            dragListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            dragListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(this.addressList);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static references once the host finishes, so that the static fields do not
        // hold this adapter or the activity after it; they are shared by every instance.
        if (adapter != null && getActivity() != null && getActivity().isFinishing()) {
            adapter = null;
        }
        if (activityRef != null && getActivity() != null && getActivity().isFinishing()) {
            activityRef = null;
        }
    }
}
