/*
 * Shows a customer's contacts in a ListView and lets the user add, edit or delete them. lazyLoad
 * and taps on the retry views call showContacts, which attaches a fresh CustomContactsAdapter to
 * the shared contacts list and, when the network is up, requests the list. onResult then clears
 * and refills that same list in place and notifies the adapter. Row buttons carry their position
 * in the view tag and go through itemClickListener, either to the delete dialog or to
 * AddOrEditContactsActivity. A confirmed delete sends its own request and removes the bean locally
 * on success, and an AddContactEvent from the bus reloads everything.
 */
package com.obvoto.careasy.custominfo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.activity.AddOrEditContactsActivity;
import com.obvoto.careasy.custominfo.adapter.CustomContactsAdapter;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.AddContactEvent;
import com.obvoto.careasy.custominfo.bean.CustomContactsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情 -- 联系人
 */
public class CustomerManagementFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private ListView contactsListView;
    private RelativeLayout emptyView;
    private RelativeLayout noNetworkView;
    private String customerId;
    private String customerName;
    private Dialog dialog;
    private CustomContactsAdapter contactsAdapter;
    /**
     * Backing list for the adapter. It is only changed in place (clear, addAll, remove) and never
     * reassigned, so every adapter built over it sees the changes once notifyDataSetChanged is
     * called.
     */
    private List<CustomContactsInfoBean> contacts = new ArrayList<>();
    private BigButton sureButton;
    /**
     * Holds the most recent delete dialog so its buttons and onDestroy can dismiss it; each
     * showDeleteDialog call overwrites it.
     */
    private Dialog deleteDialog;
    /**
     * Scratch list reused on every edit tap. It holds the current contacts minus the one being
     * edited.
     */
    private List<CustomContactsInfoBean> tempContacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on the first view creation only; onDestroy unregisters it, and a second
        // register on the same object would throw in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.custominfo_custom_introducation_fragment, container, false);
        initViews(view);
        bindClickListeners();
        return view;
    }

    /**
     * 接收到通知后展示列表
     * @param event 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddContactEvent event) {
        // On AddContactEvent the whole showContacts path runs again, which builds a new adapter
        // and reloads from the server.
        if (event != null) {
            showContacts();
        }
    }

    private void bindClickListeners() {
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * customerOrganId is put into the arguments, but onCreate here reads back only customerId and
     * customerName.
     */
    public static CustomerManagementFragment newInstance(String customerId, String customerOrganId, String customerName) {
        CustomerManagementFragment fragment = new CustomerManagementFragment();
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        args.putString("customerOrganId", customerOrganId);
        args.putString("customerName", customerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("customerId");
            customerName = getArguments().getString("customerName");
        }
    }

    // 联系人删除和编辑操作
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the adapter tagged the button with an int index into contacts; any
            // other tag throws ClassCastException.
            int position = (int) v.getTag();
            int id = v.getId();
            if (id == R.id.iv_delete) {
                showDeleteDialog(position);
            } else if (id == R.id.iv_edit) {
                // 编辑联系人
                CustomContactsInfoBean infoBean = contacts.get(position);
                String contactsId = infoBean.getContactsId();
                // The edited contact is removed from the copy only, so the editor receives the
                // other contacts while contacts itself stays intact.
                tempContacts.clear();
                tempContacts.addAll(contacts);
                tempContacts.remove(infoBean);
                AddOrEditContactsActivity.launch(getActivity(), customerName, customerId, tempContacts, contactsId);
            }
        }
    };

    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog(final int position) {
        View viewGroup = View.inflate(getActivity(), R.layout.car_easy_title_comon_dailog, null);
        // A new view and dialog are built on every delete tap; the position is captured by the
        // confirm handler below.
        deleteDialog = CommonUtils.createDialog(getActivity(), viewGroup, 1.0f, 0.5f);

        TextView titleTv = viewGroup.findViewById(R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.delete));
        titleTv.setVisibility(View.VISIBLE);

        TextView contentTv = viewGroup.findViewById(R.id.tv_content);
        Button btnCancle = viewGroup.findViewById(R.id.bt_cancle);
        Button btnSure = viewGroup.findViewById(R.id.bt_sure);

        contentTv.setText(R.string.custominfo_delete_contacts);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts; position is still the index
                // captured when the dialog opened.
                deleteDialog.dismiss();
                // 删除联系人
                deleteContact(position);
            }
        });
    }

    /**
     * 删除联系人
     */
    private void deleteContact(final int position) {
        // The bean is looked up now and captured for the callback, so on success the code removes
        // this object rather than whatever sits at position when the response arrives.
        final CustomContactsInfoBean infoBean = contacts.get(position);
        String contactsId = infoBean.getContactsId();
        // With an empty contactsId no request is sent and the list is left unchanged.
        if (JsonUtils.isEmpty(contactsId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("contactsId", contactsId);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> header) {
                try {
                    String resultCode = (String) result.get("result");
                    String msg = (String) result.get("message");
                    // The local list changes only when the server reports success and an adapter
                    // exists. The empty view then follows the new size; for example, deleting the
                    // only contact leaves size 0 and shows the empty view.
                    if ("success".equals(resultCode) && contactsAdapter != null) {
                        contacts.remove(infoBean);
                        contactsAdapter.notifyDataSetChanged();
                        int size = contacts.size();
                        if (size == 0) {
                            setEmptyState(true);
                        } else {
                            setEmptyState(false);
                        }
                    }
                    // The server message is shown whether or not the delete succeeded.
                    showToast(StringDisplayUtil.nullToEmpty(msg));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(CustomerApiUrls.deleteCustomerContactsUrl, params);
    }

    private void showContacts() {
        // A new adapter is created on every call, but over the same contacts list, so entries from
        // the previous load stay visible until onResult clears the list.
        contactsAdapter = new CustomContactsAdapter(getActivity(), itemClickListener, contacts);
        contactsListView.setAdapter(contactsAdapter);
        // When offline, only the no-network view is made visible. The list and empty view keep
        // their current visibility and no request is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            // 加载联系人
            loadContacts();
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载联系人列表
     */
    private void loadContacts() {
        // Without a customerId no request is sent, so contacts keeps whatever an earlier load put
        // there.
        if (JsonUtils.isEmpty(customerId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("customerId", customerId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(0);
        requestTask.setCallback(this);
        requestTask.execute(CustomerApiUrls.customerContactsListUrl, params);
    }

    /**
     * 设置空界面状态
     * @param state true - 空界面  false - 正常状态
     */
    private void setEmptyState(boolean state) {
        // The empty view and the list are always shown opposite each other; the no-network view is
        // switched separately in showContacts.
        emptyView.setVisibility(state ? View.VISIBLE : View.GONE);
        contactsListView.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    private void initViews(View parent) {
        contactsListView = parent.findViewById(R.id.elv_check);
        emptyView = parent.findViewById(R.id.rl_empty_view);
        noNetworkView = parent.findViewById(R.id.rl_no_network_view);
        sureButton = parent.findViewById(R.id.bt_sure);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        try {
            // A missing "result" key, or a missing "model" on success, throws here, and the catch
            // shows the system-error toast without changing visibility.
            String resultCode = result.get("result").toString();
            // A non-success code shows the empty view but leaves the entries in contacts as they
            // were.
            if (!"success".equals(resultCode)) {
                setEmptyState(true);
                return;
            }
            String model = result.get("model").toString();

            Map<String, Object> dataMap = JsonUtils.jsonToMap(model);
            // "list" is another JSON string inside the model. It is parsed with a Gson TypeToken
            // so the element type survives erasure.
            String mapModel = (String) dataMap.get("list");
            List<CustomContactsInfoBean> list = JsonUtils.fromJson(mapModel,
                    new TypeToken<List<CustomContactsInfoBean>>() {
            });
            // An empty or missing list clears the old entries in contacts and shows the empty
            // view.
            contacts.clear();
            if (list == null || list.size() == 0) {
                if (contactsAdapter != null) {
                    contactsAdapter.notifyDataSetChanged();
                }
                setEmptyState(true);
                return;
            }
            // setEmptyState(false) is not needed here, because every path into loadContacts passes
            // through showContacts, which already made the list visible.
            contacts.addAll(list);
            if (contactsAdapter != null) {
                contactsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void lazyLoad() {
        // 显示联系人列表
        showContacts();
    }

    @Override
    public void onClick(View view) {
        // Tapping the empty view or the no-network view retries by running showContacts again.
        // Adding passes the full contacts list and an empty contactsId, whereas editing passes the
        // list without the edited contact and that contact's id.
        int id = view.getId();
        if (id == R.id.rl_empty_view) {
            showContacts();
        } else if (id == R.id.rl_no_network_view) {
            showContacts();
        } else if (id == R.id.bt_sure) {
            // 新增联系人
            AddOrEditContactsActivity.launch(getActivity(), customerName, customerId, contacts, "");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching the fragment during teardown, and an
        // open delete dialog is dismissed so it does not outlive the fragment.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }
}
