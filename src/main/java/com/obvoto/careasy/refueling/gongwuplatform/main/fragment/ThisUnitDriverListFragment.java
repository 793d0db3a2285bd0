/*
 * Shows the drivers of the user's own unit in a searchable list and returns the tapped one to the
 * host activity. The drivers arrive as a sticky SelectDriverEvent on the main thread. The
 * subscription is registered in onViewCreated, once the views and adapter exist, and dropped in
 * onDestroyView. Each event refills the shared list, switches the empty view and reapplies the
 * current search text through the adapter's filter, and every edit of the search box filters the
 * same way. Tapping an item sets RESULT_OK with the driver as JSON and finishes the activity.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.DriverListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.SelectDriverEvent;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本单位人员 fragment
 */
public class ThisUnitDriverListFragment extends LazyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private AutoCompleteTextView searchInput;

    private RecyclerView driverRecycler;

    private DriverListAdapter adapter;
    /**
     * Passed to the adapter in setupAdapter and refilled in place by onReceiveEvent, never
     * reassigned, so the instance the adapter was given is the one that changes.
     */
    private List<DriverBaseBean> driverList = new ArrayList<>();

    private LinearLayout emptyView;

    private ImageButton clearButton;

    public static ThisUnitDriverListFragment newInstance() {
        ThisUnitDriverListFragment fragment = new ThisUnitDriverListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_this_unit_driver_list_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupAdapter();
        // Registered only after bindViews and setupAdapter, because a sticky event is delivered
        // right at registration and its handler uses emptyView, driverRecycler and the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void lazyLoad() {
        // Does nothing until onViewCreated has bound the search box and built the adapter; after
        // that the whole current query, even an empty one, goes to the adapter's filter.
        if (searchInput != null && adapter != null && adapter.getFilter() != null){
            String text = searchInput.getText().toString();
            adapter.getFilter().filter(text);
        }
    }

    private void setupAdapter() {
        adapter = new DriverListAdapter(driverList,false);
        adapter.setOnItemClickListener(this);
        driverRecycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted SelectDriverEvent reaches this fragment even when it was posted
     * before registration, and again each time the view is recreated and registers anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SelectDriverEvent event){
        if (event != null){
            // Clearing before adding replaces the old drivers, so two events in a row never leave
            // duplicates in the list.
            driverList.clear();
            driverList.addAll(event.getDriverList());

            if (driverList.isEmpty()){
                updateEmptyState(true);
            }else{
                updateEmptyState(false);
                // Reapplies the typed query so a search already in the box also covers the new
                // drivers.
                lazyLoad();
            }

        }
    }

    private void updateEmptyState(boolean isEmpty) {
        // The two views are always set opposite each other: when one is visible the other is gone.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        driverRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    private void bindViews(View view) {
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        driverRecycler = (RecyclerView) view.findViewById(R.id.driver_recycler);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        driverRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 1 dp top offset, which leaves a thin gap between rows.
                int margin = DensityUtils.dp(getContext(), 1.0F);
                outRect.top = margin;
            }
        });

        searchInput.setHint(R.string.refueling_search_driver_hint);
        searchInput.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchInput.setText("");
            lazyLoad();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null driver for the position makes the tap do nothing.
        DriverBaseBean item = adapter.getDriver(position);
        if (item != null) {
            Intent data = new Intent();
            // The caller gets the driver as a JSON string under "driver", plus the
            // "external_driver" extra set to "NO".
            data.putExtra("driver", new Gson().toJson(item));
            data.putExtra("external_driver", "NO");

            // The result is set before finish() so that it is delivered to whoever started this
            // activity.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }


    /**
     * EditText 搜索监听
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                lazyLoad();
                return true;
            }

            return false;
        }
    };

    /**
     * 搜索列表监听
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
            if (TextUtils.isEmpty(searchInput.getText())) {
                // INVISIBLE rather than GONE keeps the button's space, so the search row does not
                // shift as text appears or disappears.
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

            // Every edit refilters, so the list follows the text while typing without any search
            // key.
            lazyLoad();
        }
    }
}
