/*
 * Shows the user's list of common addresses and lets them add or delete entries.
 * CommonAddressModel does the loading, adding and deleting, and hands lists back through
 * onAddressesLoaded, which refills the list the adapter draws from. New addresses are picked in
 * NewSearchLocationActivity under request code 9, and the returned "location" extra is passed to
 * addAddress. Two EventBus events steer the screen: AddAddressFinishEvent reloads the list and
 * NoCommonAddressEvent opens the search screen. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.UseAddressAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddAddressFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NoCommonAddressEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonAddressModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommonAddressActivity extends BaseActivity implements CommonAddressModel.AddressListener {
    private LinearLayout emptyView;
    private RelativeLayout reasonLayout;
    private BigButton applyButton;
    private NoScrollListView listView;
    private UseAddressAdapter adapter;
    /**
     * The adapter is given this exact list object, so updates must change it in place rather than
     * assign a new list.
     */
    private List<UseAddressBean> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_custom_reason);
        // Registered before the list loads so that events posted while loading still reach the
        // handlers below. onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
        initTitleBar();
        initViews();
        initAddressList();

    }


    /**
     * Each event builds a fresh model and reloads. This reload passes 0, while the first load in
     * initAddressList passes 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddAddressFinishEvent event) {
        if(event != null) {
            // 更新
            CommonAddressModel model = new CommonAddressModel(this, emptyView);
            model.loadAddresses(0);
            model.setListener(this);
        }
    }

    /**
     * Opens the same search screen as the title bar's add button, with the same extras and request
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NoCommonAddressEvent event) {
        if(event != null) {
            Intent intent = new Intent(this, NewSearchLocationActivity.class);
            intent.putExtra("upOrDown", "getLocation");
            intent.putExtra("showSure", true);
            // Request code 9 must match the check in onActivityResult, or the picked location is
            // never saved.
            startActivityForResult(intent, 9);
        }
    }

    private void initAddressList() {
        adapter = new UseAddressAdapter(this, addresses, deleteListener);
        listView.setAdapter(adapter);
        CommonAddressModel model = new CommonAddressModel(this, emptyView);
        model.loadAddresses(2);
        model.setListener(this);
    }

    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        reasonLayout = (RelativeLayout) findViewById(R.id.rl_reason);
        // The layout also holds a reason row and an apply button, which this screen hides.
        reasonLayout.setVisibility(View.GONE);
        applyButton = (BigButton) findViewById(R.id.bt_apply);
        applyButton.setVisibility(View.GONE);
        listView = (NoScrollListView) findViewById(R.id.lv_car_reason);
    }



    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.commonaddress));
        TextView rightTextView = helper.getRightTitleView();
        rightTextView.setText(R.string.newadd);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCommonAddressActivity.this, NewSearchLocationActivity.class);
                intent.putExtra("upOrDown", "getLocation");
                intent.putExtra("showSure", true);
                startActivityForResult(intent, 9);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 9 that carry an Intent are handled. resultCode is not checked.
        if(requestCode == 9 && data != null){
            String location = data.getStringExtra("location");
            new CommonAddressModel(this, emptyView).addAddress(location);
        }
    }


    @Override
    public void onAddressesLoaded(List<UseAddressBean> addressesBack) {
        // A null result leaves the current rows as they are.
        if(addressesBack != null) {
            // Clear plus addAll keeps the list instance the adapter holds, so notifyDataSetChanged
            // shows the new rows.
            addresses.clear();
            addresses.addAll(addressesBack);
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_delete) {
                // The row position is read from the tag stored under R.id.iv_delete and indexes
                // addresses. It must match the adapter's current rows, or get() picks the wrong
                // entry or throws.
                int position = (int) v.getTag(R.id.iv_delete);
                UseAddressBean bean = addresses.get(position);
                new CommonAddressModel(NewCommonAddressActivity.this, emptyView).deleteAddress(bean.getOwnAddressId());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
