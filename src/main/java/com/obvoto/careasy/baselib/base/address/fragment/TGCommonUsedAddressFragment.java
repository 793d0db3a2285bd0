/*
 * Lists the user's common addresses, lets them add one by picking a location and delete one from
 * its row. onViewCreated binds the views, builds the adapter and starts loading through
 * CommonUsedAddressModle, whose results reach onListLoaded. onListLoaded swaps the list shared
 * with the adapter and switches to the empty view when there is nothing to show. A new address
 * comes back from the location search screen through onActivityResult and is passed to the model.
 * An AddCommonUsedAddressFinishEvent, received on the main thread, triggers a reload.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedAddressAdapter;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressModle;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用地址
 */

public class TGCommonUsedAddressFragment extends BaseFragment implements View.OnClickListener,CommonUsedAddressModle.OnAddressListener{

    private ExtendedListView listView;
    private LinearLayout emptyView;
    private LinearLayout retryLayout;
    private Button retryNetButton;
    private Button retryButton;
    private CommonUsedAddressAdapter addressAdapter;
    private ImageView addAddressImage;
    private boolean reimburse;
    /**
     * Shared with the adapter. The row positions stored on delete buttons index into this list, so
     * both must hold the same items in the same order.
     */
    private List<ComonnUsedAddressBean> addresses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here but unregistered in onDestroy; the view may be created more than once in
        // one fragment lifetime, so registration is skipped while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.car_easy_fragment_common_used_address, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance. Without them, or
        // without the key, reimburse stays false.
        if(getArguments() != null){
            reimburse = getArguments().getBoolean("isReimburse", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        setListeners();
    }
    public static TGCommonUsedAddressFragment newInstance(boolean isReimburse) {
        TGCommonUsedAddressFragment fragment = new TGCommonUsedAddressFragment();
        Bundle bundle = new Bundle();
        // Passing the flag as an argument instead of a field keeps it when the system recreates
        // the fragment.
        bundle.putBoolean("isReimburse", isReimburse);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread for any non-null event of this type and reloads the list the same
     * way loadAddresses does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCommonUsedAddressFinishEvent event) {
        if (event != null){
            CommonUsedAddressModle modle = new CommonUsedAddressModle(getActivity());
            modle.loadList(0);
            modle.setListener(this);
        }
    }
    private void setListeners() {
        // Every retry control and the empty view start the same reload.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        retryNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        // The add icon is handled by this fragment's own onClick.
        addAddressImage.setOnClickListener(this);
    }

    private void initAdapter() {

        loadAddresses();
        // The adapter receives deleteClickListener for the row delete buttons and starts on the
        // still-empty addresses list.
        addressAdapter = new CommonUsedAddressAdapter(getActivity(), true, deleteClickListener);
        addressAdapter.setItems(addresses);
        listView.setAdapter(addressAdapter);
    }

    private void bindViews(View view) {
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        retryNetButton = (Button) view.findViewById(R.id.loadagainnet);
        retryButton = (Button) view.findViewById(R.id.loadagain);
        addAddressImage = (ImageView) view.findViewById(R.id.iv_add_address);
    }

    private void loadAddresses() {
        CommonUsedAddressModle modle = new CommonUsedAddressModle(getActivity());
        modle.loadList(0);
        modle.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_address) {
            // Opens the location search with upOrDown=getLocation and showSure=true. Request code
            // 9 is matched again in onActivityResult.
            Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
            intent.putExtra("upOrDown","getLocation");
            intent.putExtra("showSure", true);
            startActivityForResult(intent, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9 is handled, and only when an Intent came back; the result code is not
        // consulted. Note that latitude is passed to addAddress before longitude.
        switch (requestCode) {
            case 9:
                if (data != null) {
                    String addressDetil = data.getStringExtra("location");
                    String longtitude = data.getStringExtra("Lng");
                    String latitude = data.getStringExtra("Lat");
                    String cityCode = data.getStringExtra("city");
                    String lineAddress = data.getStringExtra("lineAddress");
                    CommonUsedAddressModle modle = new CommonUsedAddressModle(getActivity());
                    modle.addAddress(addressDetil, latitude, longtitude, cityCode, lineAddress);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment itself is destroyed, pairing with the guarded
        // register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_delete) {
                // The delete button carries its row position as a tag keyed by iv_delete. With
                // three items, a tag of 2 picks the last one from addresses.
                int position = (Integer) v.getTag(R.id.iv_delete);
                ComonnUsedAddressBean bean = addresses.get(position);
                WeakReference<Activity> activityWeakReference = new WeakReference<>(getActivity());
                CommonUsedAddressModle modle = new CommonUsedAddressModle(activityWeakReference.get());
                // The delete goes to the model by the bean's ownAddressId; the local list is not
                // changed here.
                modle.deleteAddress(bean.getOwnAddressId());
            }
        }
    };
    @Override
    public void onListLoaded(List<ComonnUsedAddressBean> addresses) {
        // Clears the previous list, which the adapter also holds, before keeping the new one. On
        // null or empty input the adapter keeps the cleared list and shows no rows.
        if (this.addresses != null) {
            this.addresses.clear();
        }
        this.addresses = addresses;
        if (addresses == null || addresses.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addressAdapter.setItems(this.addresses);
        }

        addressAdapter.notifyDataSetChanged();


    }
}
