/*
 * Lists news titles from the NewsList beans, one row each, and turns a tap on a title into a
 * callback with the column id and the row position. Binding tags each title view with its
 * position. The click handler, attached once when the holder is built, reads that tag together
 * with the columnId current at click time. A listener has to be set through setItemClickListener
 * before the first click, since the handler calls it unguarded.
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
import com.obvoto.careasy.organaffairs.beans.SpecialColumnHasChildBean;

import java.util.List;

public class SpecialColumnNewsItemAdapterNew extends RecyclerView.Adapter<SpecialColumnNewsItemAdapterNew.SpecialColumnNewsNewViewHolder> {
    /**
     * A null list is shown as empty, because getItemCount returns 0 for it.
     */
    private List<SpecialColumnHasChildBean.NewsList> items;
    private SpecialColumnNewsNewItemClickListener itemClickListener;
    /**
     * Not copied into the holders; every click reads the field, so setColumnId takes effect for
     * rows already on screen.
     */
    private int columnId;
    private Context context;

    public SpecialColumnNewsItemAdapterNew(Context context, List<SpecialColumnHasChildBean.NewsList> items, int columnId) {
        this.context = context;
        this.items = items;
        this.columnId = columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    @NonNull
    @Override
    public SpecialColumnNewsNewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SpecialColumnNewsNewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.organaffairs_special_column_news_item_inner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialColumnNewsNewViewHolder SpecialColumnNewsNewViewHolder, int i) {
        // Replacing the tag on each bind keeps a reused holder in step with the row it now shows.
        SpecialColumnNewsNewViewHolder.titleView.setTag(i);
        SpecialColumnNewsNewViewHolder.titleView.setText(items.get(i).getNewsTitle());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SpecialColumnNewsNewViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SpecialColumnNewsNewViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the position tag set in onBindViewHolder and forwards it with the
                    // current columnId as pid.
                    itemClickListener.onItemClick(columnId, (Integer) v.getTag());
                }
            });
        }

    }

    public interface SpecialColumnNewsNewItemClickListener {
        void onItemClick(int pid, int itemPostion);
    }

    public void setItemClickListener(SpecialColumnNewsNewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
