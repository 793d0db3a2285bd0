/*
 * Shows the user's common addresses in a list, with an empty-state view and reload controls, and
 * lets the user add or delete entries. Every load goes through a new CommonUsedAddressModle whose
 * listener is this fragment, so results come back through onListLoaded, which swaps addressList
 * and switches between the list and the empty view. Adding opens LuoexChooseAddressActivity for a
 * result and passes the picked place to the model. The list is loaded again when an
 * AddCommonUsedAddressFinishEvent arrives over EventBus, which the fragment listens for from
 * onCreateView until onDestroy.
 */
package com.obvoto.careasy.baselib.base.address.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.LuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedAddressAdapter;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressModle;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用地址列表
 *
 */

public class TBCommonUsedAddressFragment extends BaseFragment implements View.OnClickListener ,CommonUsedAddressModle.OnAddressListener{

    private ExtendedListView commonListView;

    /**
     * Shown in place of the list when a load returns null or no items; tapping it starts a reload.
     */
    private LinearLayout emptyView;

    private LinearLayout reloadLayout;

    private Button reloadNetButton;

    private Button reloadButton;

    private ImageView addAddressView;

    /**
     * Values returned by the address picker in onActivityResult; they are read only as the
     * arguments for addAddress.
     */
    private String location;
    private String longitude;
    private String latitude;
    private String lineAddress;
    private String city;

    private CommonUsedAddressAdapter adapter;

    /**
     * Items currently shown; onListLoaded replaces the whole list, and the position tags on the
     * delete buttons index into it.
     */
    private List<ComonnUsedAddressBean> addressList = new ArrayList<>();

    /**列表项删除按钮的点击事件*/
    private View.OnClickListener itemClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Only the delete button is handled. Its tag under the iv_delete key holds the row
            // position, which must index the current addressList.
            if (v.getId() == R.id.iv_delete){
                int position  = (int)v.getTag(R.id.iv_delete);
                final ComonnUsedAddressBean address = addressList.get(position);
                // Deletes by the item's own address id; the list on screen is not changed here.
                new CommonUsedAddressModle(getActivity()).deleteAddress(address.getOwnAddressId());
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here but unregistered only in onDestroy, so a subscriber stays registered
        // across view recreation; a second onCreateView on the same instance skips registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.car_easy_fragment_common_used_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because initAdapter and bindClickListeners both use the fields
        // that bindViews sets.
        bindViews(view);
        initAdapter();
        bindClickListeners();
    }

    public static TBCommonUsedAddressFragment newInstance() {
        return new TBCommonUsedAddressFragment();
    }

    private void bindClickListeners() {
        // The empty view, the reload area and both reload buttons all run the same reload, so any
        // of them retries a failed or empty load.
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
    }

    /**
     * 监听常用地址变更事件进行刷新界面
     *
     * @param finishEvent 变更完成后事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCommonUsedAddressFinishEvent finishEvent) {
        // Runs the same request as reloadData. MAIN thread mode delivers this handler on the UI
        // thread.
        if (finishEvent != null) {
            CommonUsedAddressModle addressModle = new CommonUsedAddressModle(getActivity());
            addressModle.loadList(0);
            addressModle.setListener(TBCommonUsedAddressFragment.this);
        }
    }

    private void initAdapter() {

        // The load is started before the adapter exists. The adapter is then built over the
        // current addressList, which is empty on first creation, and attached to the list.
        reloadData();

        adapter = new CommonUsedAddressAdapter(getActivity(), true, itemClickListener);
        adapter.setItems(addressList);
        commonListView.setAdapter(adapter);
    }

    private void bindViews(View view) {
        // The reload ids linearLayout3, loadagain and loadagainnet all lead to reloadData through
        // bindClickListeners.
        commonListView = (ExtendedListView) view.findViewById(R.id.lv_common);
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
        // A new model is made for each reload. Setting this fragment as its listener routes the
        // result to onListLoaded.
        CommonUsedAddressModle commonUsedAddressModle = new CommonUsedAddressModle(getActivity());
        commonUsedAddressModle.loadList(0);
        commonUsedAddressModle.setListener(TBCommonUsedAddressFragment.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_address) {   //添加常用地址
            // Request code 9 ties this launch to the check in onActivityResult. The extras open
            // the picker in destination mode with search on.
            Intent intent = new Intent(getActivity(), LuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "destination");
            intent.putExtra("isSearch", true);
            startActivityForResult(intent, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 9 when an intent came back; the result code is not checked.
        if (requestCode == 9 && data != null) {
            location = data.getStringExtra("location");
            longitude = data.getStringExtra("Lng");
            latitude = data.getStringExtra("Lat");
            LatLng latLng = data.getParcelableExtra("latng");
            lineAddress = data.getStringExtra("lineAddress");
            city = data.getStringExtra("city");
            // Arguments go in the order location, latitude, longitude, city, line address.
            // Latitude comes from the Lat extra and longitude from Lng. The list refresh follows
            // the finish event, not this call.
            new CommonUsedAddressModle(getActivity()).addAddress(location, latitude, longitude, city, lineAddress);
        }
    }

    @Override
    public void onListLoaded(List<ComonnUsedAddressBean> addressList) {
        // The previous list is emptied before the field points at the new one. On a null or empty
        // result the adapter is only notified and is not given the new list. For example, three
        // rows followed by an empty result hide the list and show the empty view.
        if (this.addressList != null) {
            this.addressList.clear();
        }
        this.addressList = addressList;
        if (addressList == null || addressList.size() == 0) {
            commonListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            commonListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(this.addressList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
