/*
 * Shows the user's common-used addresses in a drag list and sends their current order to the
 * server. onViewCreated finds the views, starts a CommonUsedAddressModle load whose result arrives
 * in onListLoaded, and links four reload targets to that same request. The adapter and a weak
 * reference to the host activity are static, so the static submitSortOrder can read the order
 * without a fragment instance. Because of this, newInstance must run and a view must be created
 * before a submit. A "success" reply posts AddCommonUsedAddressFinishEvent on the EventBus and
 * finishes the host.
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
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedSortAddressActivity;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedAddressAdapter;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressModle;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.dragList.DragListView;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用地址排序
 */
public class TGCommonUsedSortAddressFragment extends BaseFragment implements View.OnClickListener, CommonUsedAddressModle.OnAddressListener {

    /**
     * The list whose adapter item order is what submitSortOrder sends.
     */
    private DragListView listView;
    /**
     * Shown instead of the list when a load returns null or no items; tapping it loads again.
     */
    private LinearLayout emptyView;
    private LinearLayout reloadLayout;
    private Button reloadNetButton;
    private Button reloadButton;
    private ImageView addAddressIcon;

    /**
     * Static so the static submitSortOrder can reach the items; every onViewCreated replaces it,
     * so the most recently created view's list is the one submitted.
     */
    private static CommonUsedAddressAdapter adapter;

    /**
     * Starts as an empty list handed to the adapter; onListLoaded replaces this reference with
     * each loaded list.
     */
    private List<ComonnUsedAddressBean> addressList = new ArrayList<>();
    /**
     * Set only by newInstance and cleared in onDestroy once the host finishes.
     */
    private static WeakReference<TGCommonUsedSortAddressActivity> activityRef;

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
        // Views must be found before initAdapter attaches the adapter and bindListeners sets
        // listeners, or those calls would hit null fields.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initAdapter();
        bindListeners();
    }

    /**
     * Every call overwrites the shared static reference, so the host passed last is the one
     * postSortOrder uses for its request and finishes.
     */
    public static TGCommonUsedSortAddressFragment newInstance(TGCommonUsedSortAddressActivity activity) {
        activityRef = new WeakReference<TGCommonUsedSortAddressActivity>(activity);
        return new TGCommonUsedSortAddressFragment();
    }

    /**
     * A tap on the empty view, the reload area or either reload button starts the same fresh load.
     */
    private void bindListeners() {
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddresses();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddresses();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddresses();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddresses();
            }
        });
        addAddressIcon.setOnClickListener(this);
        addAddressIcon.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // The load starts before the adapter exists; the adapter begins with the still-empty
        // addressList and is filled later by onListLoaded.
        requestAddresses();
        WeakReference<Context> weakReference = new WeakReference<>(getActivity());
        adapter = new CommonUsedAddressAdapter(weakReference.get(), false);
        adapter.setItems(addressList);
        listView.setAdapter(adapter);
    }

    private void initViews(View view) {
        listView = (DragListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
        addAddressIcon = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    private void requestAddresses() {
        // Each call builds a new model, starts its load and registers this fragment to receive the
        // result in onListLoaded.
        CommonUsedAddressModle modle = new CommonUsedAddressModle(getActivity());
        modle.loadList(0);
        modle.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_address) {
            // TODO: 添加地址

        }else if (v.getId() == R.id.acitionbar_right_title) {
            // TODO: 保存
        }
    }

    public static void submitSortOrder() {
        // Ids are joined in the adapter's current order; for ids 12, 7 and 30 the buffer holds
        // "12,7,30," and deleteCharAt trims it to "12,7,30". An empty list sends nothing.
        StringBuffer sb = new StringBuffer();
        List<ComonnUsedAddressBean> list = adapter.getItems();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getOwnAddressId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            postSortOrder(sb);
        }
    }

    /**
     * 提交更新后的排序
     */
    private static void postSortOrder(StringBuffer sb) {
        // Without a live host there is no context for the request and nothing to finish, so the
        // submit is dropped.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(activityRef.get(), null);
        task.setMode(0);
        Map<String, String> methodParams = new HashMap<>();
        // The server receives the whole order as one comma-separated string under this key.
        methodParams.put("ownAddressIdListStr", sb.toString());
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> jsonToMap, Map<String, String> result) {
                // A null parsed response is ignored: no toast, no event.
                if (jsonToMap != null) {
                    try {
                        // Both values are cast to String; a value of another type throws
                        // ClassCastException, which the catch turns into the system_error toast.
                        String obj = (String) jsonToMap.get("result");
                        String message = (String) jsonToMap.get("message");
                        // Only the exact text "success" counts; the server message is shown,
                        // subscribers learn of the new order through the event, and then the host
                        // closes.
                        if (!JsonUtils.isEmpty(obj) && "success".equals(obj)) {
                            CommonUtils.showToast(activityRef.get(), message);
                            // 完成,发布通知
                            AddCommonUsedAddressFinishEvent event = new AddCommonUsedAddressFinishEvent();
                            EventBus.getDefault().post(event);
                            // 终止当前activity
                            TGCommonUsedSortAddressActivity mActivity = activityRef.get();
                            mActivity.finish();
                        } else {
                            // A failure message is shown only when present and not the literal
                            // text "null".
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(activityRef.get(), message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The host may have been collected or cleared while the request ran, so it
                        // is checked again here.
                        if (activityRef != null && activityRef.get() != null) {
                            CommonUtils.showToast(activityRef.get(), activityRef.get().getString(R.string.system_error));
                        }
                    }
                }
            }
        });
        task.execute(ApiUrls.updateOwnAddressSortNoUrl, methodParams);
    }


    @Override
    public void onListLoaded(List<ComonnUsedAddressBean> list) {
        // The old list is cleared before the reference is replaced. A null or empty result shows
        // the empty view and does not call setItems, while a non-empty one goes to the adapter;
        // notifyDataSetChanged runs in both cases.
        if (addressList != null) {
            addressList.clear();
        }
        addressList = list;
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(addressList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are shared by every instance, so they are cleared only when the host finishes.
        if (adapter != null && getActivity() != null && getActivity().isFinishing()) {
            adapter = null;
        }

        if (activityRef != null && getActivity() != null && getActivity().isFinishing()) {
            activityRef = null;
        }
    }
}
