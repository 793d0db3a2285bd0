/*
 * Shows a complaint's overall handling status above its list of handling log entries. newInstance
 * stores the log list as a JSON string together with the status in the fragment arguments.
 * onCreate parses the JSON with Gson into log entries, and onViewCreated finds the views, attaches
 * a ProgressListAdapter over those entries and sets the status text. Arguments are restored when
 * the fragment is recreated, so the same data is parsed again.
 */
package com.obvoto.careasy.complaint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.adapter.ProgressListAdapter;
import com.obvoto.careasy.complaint.bean.ComplaintBean;

import java.lang.reflect.Type;
import java.util.List;

public class ComplaintDealProgressFragment extends BaseFragment {

    private List<ComplaintBean.LogBean> logs;

    private ProgressListAdapter adapter;

    private String status;
    private TextView infoText;
    private RecyclerView recyclerView;

    /**
     * logListStr is expected to be a JSON array of log entry objects.
     */
    public static ComplaintDealProgressFragment newInstance(String logListStr, String status) {
        ComplaintDealProgressFragment fragment = new ComplaintDealProgressFragment();
        Bundle args = new Bundle();
        args.putString("progress", logListStr);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, logs and status stay null; the adapter then shows zero rows and the
        // status text falls back to unprocessed.
        if (getArguments() != null) {
            status = getArguments().getString("status");
            String logListStr = getArguments().getString("progress");
            Type listType = new TypeToken<List<ComplaintBean.LogBean>>() {
            }.getType();
            // A null or empty string gives null logs, which the adapter treats as zero rows;
            // malformed JSON throws from Gson.
            logs = new Gson().fromJson(logListStr, listType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_deal_progress_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the status text is set, because it assigns infoText.
        initViews(view);
        // Any status other than PROCESSED, null included, is shown as unprocessed.
        if ("UNPROCESSED".equals(status)){
            infoText.setText(R.string.complaint_unprocessed);
        }else if ("PROCESSED".equals(status)){
            infoText.setText(R.string.complaint_processed);
        }else{
            infoText.setText(R.string.complaint_unprocessed);
        }
    }

    private void initViews(View view) {
        infoText = view.findViewById(R.id.info_tv);
        recyclerView = view.findViewById(R.id.progress_recycler);

        adapter = new ProgressListAdapter(getContext(), logs);
        recyclerView.setAdapter(adapter);
    }
}
