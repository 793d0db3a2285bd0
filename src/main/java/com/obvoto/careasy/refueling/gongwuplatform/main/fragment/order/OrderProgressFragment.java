/*
 * Shows an order's audit log as a list. newInstance stores the log as a JSON string argument, and
 * onCreate parses it with Gson into AuditLogBean objects. onViewCreated then hands that list to
 * OrderProgressListAdapter on the RecyclerView, relying on onCreate having run first.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.OrderProgressListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.AuditLogBean;

import java.util.List;

public class OrderProgressFragment extends BaseFragment {

    private List<AuditLogBean> auditLogs;

    private RecyclerView progressRecycler;
    private OrderProgressListAdapter adapter;

    /**
     * The caller passes a JSON array of log entries; nothing checks it until onCreate parses it.
     */
    public static OrderProgressFragment newInstance(String progress) {
        OrderProgressFragment fragment = new OrderProgressFragment();
        Bundle args = new Bundle();
        args.putString("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments auditLogs stays null, and the adapter receives null.
        if (getArguments() != null) {
            String progress = getArguments().getString("progress");
            // The anonymous TypeToken subclass keeps the List<AuditLogBean> element type, which
            // Gson needs to build beans rather than generic maps.
            TypeToken<List<AuditLogBean>> type = new TypeToken<List<AuditLogBean>>() {
            };
            Gson gson = new Gson();
            auditLogs = gson.fromJson(progress, type.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_order_progress_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        progressRecycler = view.findViewById(R.id.progress_recycler);
        adapter = new OrderProgressListAdapter(getContext(), auditLogs);
        progressRecycler.setAdapter(adapter);
    }
}
