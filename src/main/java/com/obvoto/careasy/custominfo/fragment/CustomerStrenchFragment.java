/*
 * Lists a customer's follow-up records and opens AddNewStrenchActivity to add or edit one.
 * lazyLoad and each AddStrenchEvent from the bus run refreshStrench, which checks the network,
 * resets the overlay views and requests the records. onResult replaces both marketingList and
 * followUpTypes from two JSON strings inside the response model and builds a new FollowUpAdapter
 * over them. The add button and the row edit listener read those two fields at click time, so they
 * use whatever the latest response set.
 */
package com.obvoto.careasy.custominfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.activity.AddNewStrenchActivity;
import com.obvoto.careasy.custominfo.adapter.FollowUpAdapter;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.AddStrenchEvent;
import com.obvoto.careasy.custominfo.bean.CustomerFollowUpTypeBean;
import com.obvoto.careasy.custominfo.bean.CustomerMarketbean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情 -- 跟进记录
 */
public class CustomerStrenchFragment extends LazyBaseFragment implements HttpRequestTask2.RequestCallback {
    private String customerId;
    private ListView listView;
    private LinearLayout emptyView;
    private LinearLayout noNetworkView;
    private FollowUpAdapter strenchAdapter;
    private BigButton addButton;
    /**
     * Follow-up types handed to the adapter and to AddNewStrenchActivity. The list is empty until
     * a response is parsed, and each response replaces it as a whole.
     */
    private List<CustomerFollowUpTypeBean> followUpTypes = new ArrayList<>();
    /**
     * Records behind the list, reassigned on each response. The edit listener indexes it with a
     * row position, which matches the rows only because the adapter is built over this same list.
     */
    private List<CustomerMarketbean> marketingList = new ArrayList<>();

    public static CustomerStrenchFragment newInstance(String customerId, String customerOrganId) {
        CustomerStrenchFragment fragment = new CustomerStrenchFragment();
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        args.putString("customerOrganId", customerOrganId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only customerId is read back; customerOrganId stays unused in the arguments.
        if (getArguments() != null) {
            customerId = getArguments().getString("customerId");
        }
    }

    /**
     * 跟进记录新增后更新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddStrenchEvent event) {
        // Posting an AddStrenchEvent anywhere reloads the records through the same network check
        // as the first load.
        if (event != null) {
            refreshStrench();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.custominfo_strench_fragment, container, false);
        initViews(rootView);
        bindAddButton();
        return rootView;
    }

    /**
     * 增加跟进记录
     */
    private void bindAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null last argument starts the activity without an existing record, whereas
                // the edit listener passes the tapped record.
                AddNewStrenchActivity.start(getActivity(), followUpTypes, customerId, null);
            }
        });
    }

    private void initViews(View rootView) {
        listView = rootView.findViewById(R.id.elv_check);
        emptyView = rootView.findViewById(R.id.empty_view);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        addButton = rootView.findViewById(R.id.bt_sure);
    }

    /**
     * 加载跟进列表
     */
    private void loadStrench() {
        if (JsonUtils.isEmpty(customerId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("customerId", customerId);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(0);
        // The response comes back to this fragment's onResult, the only place marketingList and
        // followUpTypes are replaced.
        requestTask.setCallback(CustomerStrenchFragment.this);
        requestTask.execute(CustomerApiUrls.findCustomerMarketingListUrl, params);
    }

    /**
     * 设置空界面状态
     * @param state true - 空界面  false - 正常状态
     */
    private void setEmptyState(boolean state) {
        emptyView.setVisibility(state ? View.VISIBLE : View.GONE);
        listView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * 刷新跟进记录
     */
    private void refreshStrench() {
        // When offline, only the no-network view is shown and no request is sent. When online,
        // both overlay views are hidden and the list is made visible before loading.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            // 加载跟进列表
            loadStrench();
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void lazyLoad() {
        refreshStrench();
    }

    /**
     * 跟进记录编辑操作监听器
     */
    View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold the row's int position, which indexes marketingList as it stands
            // at click time.
            int position = (int) v.getTag();
            if (v.getId() == R.id.iv_edit) {
                // 编辑跟进记录
                CustomerMarketbean bean = marketingList.get(position);
                AddNewStrenchActivity.start(getActivity(), followUpTypes, customerId, bean);
            }
        }
    };

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        try {
            // "model" is read before the result code is checked, so a response without it ends in
            // the catch and the system-error toast.
            String model = result.get("model").toString();
            String resultCode = result.get("result").toString();
            if (!"success".equals(resultCode)) {
                setEmptyState(true);
                return;
            }
            Map<String, Object> dataMap = JsonUtils.jsonToMap(model);
            // Both lists arrive as JSON strings inside the model. They are parsed with Gson
            // TypeTokens so the element types survive erasure.
            String mapModel = (String) dataMap.get("customerMarketingList");
            marketingList = JsonUtils.fromJson(mapModel, new TypeToken<List<CustomerMarketbean>>() {
            });
            String followUpTypeList = (String) dataMap.get("followUpTypeList");
            // followUpTypes is assigned before the empty check, so the add button gets the current
            // types even when there are no records yet.
            followUpTypes = JsonUtils.fromJson(followUpTypeList,
                    new TypeToken<List<CustomerFollowUpTypeBean>>() {
            });
            // Example: a successful response with an empty customerMarketingList shows the empty
            // view, while the previous adapter stays attached to the now hidden list.
            if (marketingList == null || marketingList.size() == 0) {
                setEmptyState(true);
                return;
            }
            // Each non-empty response replaces the adapter instead of updating the old one.
            strenchAdapter = new FollowUpAdapter(getActivity(), editClickListener, marketingList, followUpTypes);
            listView.setAdapter(strenchAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps bus events from reaching the fragment while
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
