/*
 * Merges the exception-day lists passed as four Serializable extras into one list and shows it in
 * a RecyclerView. An optional "status" extra keeps only the list whose label equals it.
 */
package com.obvoto.careasy.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.adapter.AttendanceDetailAdapter;
import com.obvoto.careasy.attendance.bean.AttendanceExcpDetailWithState;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a month with one kind of attendance exception (late, early leave, absence, missed
 * clock), as the gov statistics screen hands them over; without a kind, all of them.
 */
public class AttendanceDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_activity_attendance_detail);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.attendance_detail_title));

        RecyclerView recyclerView = findViewById(R.id.recycler_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AttendanceDetailAdapter adapter = new AttendanceDetailAdapter(R.layout.attendance_item_attendance_detail);
        // Shown when the merged list is empty, for instance when no extras came or the status
        // matches none of the labels.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.attendance_empty_attendance_detail, null));
        adapter.setNewData(details(getIntent()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cast assumes each extra is an ArrayList of these beans; an extra of another Serializable
     * type would throw a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static List<AttendanceExcpDetailWithState> details(Intent intent) {
        // keys[i] and states[i] must stay paired by index; the merged list follows this order:
        // late, early leave, absence, missed clock.
        String[] keys = {"lateList", "earlyList", "absenteeismList", "clockMissList"};
        String[] states = {"迟到", "早退", "旷工", "缺卡"};
        // A missing status shows every list. For example, status "早退" keeps only earlyList's
        // entries.
        String status = intent.getStringExtra("status");
        List<AttendanceExcpDetailWithState> shown = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            ArrayList<AttendanceExcpDetailWithState> list =
                    (ArrayList<AttendanceExcpDetailWithState>) intent.getSerializableExtra(keys[i]);
            // A missing extra is skipped, so any subset of the four lists may be passed.
            if (list != null && (status == null || states[i].equals(status))) {
                shown.addAll(list);
            }
        }
        return shown;
    }
}
