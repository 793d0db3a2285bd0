/*
 * Lets the user pick one branch from a list passed in by the caller and returns it as the activity
 * result. onCreate runs in a fixed order: title bar, then intent extras, then views, then
 * loadData. That order matters because loadData needs both the list read from the intent and the
 * views found in initViews. A search bar added as a list header filters the adapter as the user
 * types. Tapping a row finishes with result code 2 carrying the chosen branch.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.BranchListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RentDiaoduSelectServicePointActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout topLayout;
    private View headerView;
    private String orderId;
    /**
     * Starts empty but is replaced by the intent extra, which is null when that extra is absent;
     * loadData treats null like an empty list.
     */
    private List<BranchListBean> servicePoints = new ArrayList<>();
    private ListView listView;
    private LinearLayout emptyView;
    private BranchListAdapter adapter;
    private AutoCompleteTextView searchView;
    /**
     * Last text typed in the search bar, kept only once an adapter exists; applyFilter reuses it.
     */
    private String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatching_rent_diaodu_selectservicepoint);

        initTitleBar();

        readIntent();

        initViews();

        loadData();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this,
                getString(R.string.service_station));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            orderId =intent.getStringExtra("orderId");
            // A value under this key that is not a List fails this cast.
            servicePoints = (List<BranchListBean>) intent.getSerializableExtra("mServicePointListDataPrimary");
        }
    }

    private void initViews() {
        listView= (ListView) findViewById(R.id.list);
        emptyView= (LinearLayout) findViewById(R.id.empty_view);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        headerView = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car,null);
        // The header is added before any adapter is set, which ListView required on older platform
        // versions, and it shifts every row position by one.
        listView.addHeaderView(headerView);
        searchView = (AutoCompleteTextView) headerView.findViewById(R.id.query);
        searchView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);

        // Whenever the keyboard hides, focus is dropped from the search box so it no longer holds
        // the cursor.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml","键盘显示 高度"+height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml","键盘隐藏 高度"+height);
                searchView.clearFocus();
            }
        });
    }

    /**
     * Builds a fresh adapter on the given list each call; filtering works through this adapter, so
     * applyFilter and the search watcher do nothing until it exists.
     */
    private void fillAdapter(List<BranchListBean> list) {
        adapter = new BranchListAdapter(list,this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        // With no list the adapter is never created, so the list and its search header stay hidden
        // and applyFilter does nothing.
        if(servicePoints==null||servicePoints.size()==0){
            toggleEmptyState(true);
        }else{
            toggleEmptyState(false);
            fillAdapter(servicePoints);
        }
        applyFilter();
    }

    /**
     * Shows exactly one of the empty placeholder and the list.
     */
    private void toggleEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        listView.setVisibility(isEmpty?View.GONE:View.VISIBLE);
    }

    private void applyFilter() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(this.searchKeyword);
        }
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the search bar header
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        // Subtracting one maps the list position to the adapter index because exactly one header
        // is added; tapping the first row, at position 1, reads item 0.
        BranchListBean branchListBean = (BranchListBean) adapter.getItem(position-1);
        Intent intent = new Intent();
        intent.putExtra("mBranchListBean",branchListBean);
        // The chosen branch travels back under the key mBranchListBean with result code 2.
        setResult(2,intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 搜索框输入监听
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering happens after each edit; the typed text is stored in searchKeyword only
            // while an adapter exists, so text typed over an empty list is not kept.
            if (adapter != null && adapter.getFilter() != null) {
                searchKeyword = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }

}
