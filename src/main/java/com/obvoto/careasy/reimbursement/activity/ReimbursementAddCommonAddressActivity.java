/*
 * Screen that lists the user's common addresses and lets them add or delete one. Each load, add
 * and delete creates a fresh ReimbursementCommonAddressModle. Loaded lists come back through
 * onAddressesLoaded, which swaps addressList and shows either the list or the empty view. Adding
 * launches the location search screen for a result and saves the returned location, and an
 * AddCommonUsedAddressFinishEvent on the main thread triggers a reload. The activity is registered
 * with EventBus in onCreate and unregistered in onDestroy, so events arrive only in between.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.address.adapter.CommonUsedAddressAdapter;
import com.obvoto.careasy.baselib.base.address.bean.AddCommonUsedAddressFinishEvent;
import com.obvoto.careasy.baselib.base.address.bean.ComonnUsedAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.reimbursement.modle.ReimbursementCommonAddressModle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用地址
 */
public class ReimbursementAddCommonAddressActivity extends BaseActivity implements View.OnClickListener, ReimbursementCommonAddressModle.AddressListCallback {
    private ExtendedListView addressListView;
    private LinearLayout emptyView;
    private LinearLayout contentLayout;

    private Button reloadNetButton;
    private Button reloadButton;
    private ImageView addAddressButton;


    private CommonUsedAddressAdapter addressAdapter;
    /**
     * Rows the adapter shows and the delete listener indexes by position; onAddressesLoaded
     * replaces the reference, so it can become null.
     */
    private List<ComonnUsedAddressBean> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.car_easy_fragment_common_used_address);
        setActionBarTitle();
        bindViews();
        bindRetryListeners();
        initAddressList();
    }

    /**
     * The load starts before the adapter exists; the adapter first gets the empty initial list and
     * receives real items in onAddressesLoaded.
     */
    private void initAddressList() {
        loadAddresses();
        addressAdapter = new CommonUsedAddressAdapter(ReimbursementAddCommonAddressActivity.this, true, itemDeleteListener);
        addressAdapter.setItems(addressList);
        addressListView.setAdapter(addressAdapter);
    }

    private void bindViews() {
        addressListView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) findViewById(R.id.loadagainnet);
        reloadButton = (Button) findViewById(R.id.loadagain);
        addAddressButton = (ImageView) findViewById(R.id.iv_add_address);

    }

    /**
     * Tapping the content area, the empty view or either reload button all start the same fresh
     * load, so each tap starts another load.
     */
    private void bindRetryListeners(){
        //点击后再次加载数据
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        //设置empty容器监听事件,再次加载数据
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        //重新加载按钮
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        //重新加载按钮
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });
        addAddressButton.setOnClickListener(this);
    }

    /**
     * Each call makes a new model, starts its load with argument 0 and points its callback at this
     * activity.
     */
    private void loadAddresses() {
        ReimbursementCommonAddressModle addressModle = new ReimbursementCommonAddressModle(ReimbursementAddCommonAddressActivity.this);
        addressModle.loadCommonAddresses(0);
        addressModle.setCallback(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddCommonUsedAddressFinishEvent event) {
        // Reloads the list when another screen reports an added address; a null event is ignored.
        if (event != null) {
            ReimbursementCommonAddressModle addressModle = new ReimbursementCommonAddressModle(ReimbursementAddCommonAddressActivity.this);
            addressModle.loadCommonAddresses(0);
            addressModle.setCallback(this);
        }
    }

    private View.OnClickListener itemDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row position comes from the delete icon's tag under the R.id.iv_delete key and
            // selects the entry whose sysAddressId is sent for deletion. No callback is attached
            // to this model.
            if (v.getId() == R.id.iv_delete) {
                //获取对应的item的position
                int position = (int) v.getTag(R.id.iv_delete);
                ComonnUsedAddressBean comonnUsedAddressBean = addressList.get(position);
                ReimbursementCommonAddressModle addressModle = new ReimbursementCommonAddressModle(ReimbursementAddCommonAddressActivity.this);
                addressModle.deleteCommonAddress(comonnUsedAddressBean.getSysAddressId());
            }
        }
    };

    private void setActionBarTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(ReimbursementAddCommonAddressActivity.this, getString(R.string.commonaddress));
    }

    @Override
    public void onAddressesLoaded(List<ComonnUsedAddressBean> addresses) {
        // The old list is cleared before the reference is replaced. A null or empty result hides
        // the list and shows the empty view, and notifyDataSetChanged runs in either case.
        if (addressList != null) {
            addressList.clear();
        }
        this.addressList = addresses;
        if (addressList == null || addressList.size() == 0) {
            addressListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            addressListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addressAdapter.setItems(addressList);
        }
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_address) {
            //设置地址
            Intent intent = new Intent(this, NewSearchLocationActivity.class);
            intent.putExtra("upOrDown", "getLocation");
            intent.putExtra("showSure", true);
            // Request code 9 ties this launch to the check in onActivityResult, with upOrDown set
            // to getLocation and showSure true.
            startActivityForResult(intent, 9);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked, not resultCode; the "location"
        // extra is saved as a new common address through a fresh model.
        if (requestCode == 9 && data != null) {
            //接收地址
            String locationAddress = data.getStringExtra("location");
            //保存常用地址
            ReimbursementCommonAddressModle addressModle = new ReimbursementCommonAddressModle(this);
            addressModle.addCommonAddress(locationAddress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
