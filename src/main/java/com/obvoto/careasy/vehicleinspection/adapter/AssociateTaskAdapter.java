/*
 * Backs the associated-task list. Each row shows a task's car number and start time, and one row
 * at a time can be marked selected. A tap records that row's position, rebinds every row so only
 * that one shows as selected, and then tells the listener. resetSelection clears the mark. The
 * list is held as passed in, so the caller's later changes appear only after a notify call.
 */
package com.obvoto.careasy.vehicleinspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.vehicleinspection.R;

import java.util.List;

/**
 * 关联任务列表：司机进行中的任务，点选一行为所选任务
 */
public class AssociateTaskAdapter extends RecyclerView.Adapter<AssociateTaskAdapter.TaskHolder> {

    public interface OnItemClickListener {
        void onItemClick(AssociateTaskAdapter adapter, View view, int position);
    }

    private final Context context;
    private final List<DriverTaskBean> tasks;
    private OnItemClickListener listener;
    /**
     * Minus one means no row is selected. It is compared against each bound position to set the
     * selected state.
     */
    private int selected = -1;

    public AssociateTaskAdapter(Context context, List<DriverTaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses List.get, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public DriverTaskBean getTask(int position) {
        return tasks.get(position);
    }

    /** No row is selected any more. */
    public void resetSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.inspection_associated_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TaskHolder holder, int position) {
        DriverTaskBean task = tasks.get(position);
        holder.carNo.setText(task.getCarNo());
        holder.time.setText(task.getStartTime());
        // Sets the view's selected state, which a selector background can use to highlight the
        // row.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the tap happens rather than using the bound position.
                // Holders are reused, so the position captured at bind time can be stale.
                int position = holder.getAdapterPosition();
                selected = position;
                // Rebinding every row is what clears the highlight from the row that was selected
                // before.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(AssociateTaskAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView carNo;
        final TextView time;

        TaskHolder(View itemView) {
            super(itemView);
            carNo = itemView.findViewById(R.id.tv_car_no);
            time = itemView.findViewById(R.id.tv_start_time);
        }
    }
}
