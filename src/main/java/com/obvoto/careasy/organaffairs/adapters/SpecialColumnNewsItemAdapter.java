/*
 * Shows one news title per row in a RecyclerView and reports clicks as a column id plus a row
 * position. Each bind stores the row's position as a tag on its title view. The click handler,
 * created once per view holder, reads that tag back and passes it with the adapter's current
 * columnId to the listener from setItemClickListener. That listener must be set before any title
 * is clicked, because the handler calls it without a check.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;

import java.util.List;

/**
 * 特色专栏 新闻内容适配器
 */

public class SpecialColumnNewsItemAdapter extends RecyclerView.Adapter<SpecialColumnNewsItemAdapter.SpecialColumnNewsViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private List<SpecialColumnNewsBean.SubjectNews.ItemBean> items;
    private SpecialColumnNewsItemClickListener itemClickListener;
    /**
     * Read only when a click happens, so a later setColumnId also changes what rows that are
     * already shown report.
     */
    private int columnId;
    private Context context;

    public SpecialColumnNewsItemAdapter(Context context, List<SpecialColumnNewsBean.SubjectNews.ItemBean> items, int columnId) {
        this.context = context;
        this.items = items;
        this.columnId = columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    @NonNull
    @Override
    public SpecialColumnNewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SpecialColumnNewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.organaffairs_special_column_news_item_inner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialColumnNewsViewHolder specialColumnNewsViewHolder, int i) {
        // The tag is rewritten on every bind, so a recycled holder always reports the position it
        // currently shows rather than the one it was created for.
        specialColumnNewsViewHolder.titleView.setTag(i);
        specialColumnNewsViewHolder.titleView.setText(items.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SpecialColumnNewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SpecialColumnNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an int and autoboxed, so the Integer cast matches;
                    // columnId is passed as pid.
                    itemClickListener.onItemClick(columnId, (Integer) v.getTag());
                }
            });
        }

    }

    public interface SpecialColumnNewsItemClickListener {
        void onItemClick(int pid, int itemPostion);
    }

    public void setItemClickListener(SpecialColumnNewsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
