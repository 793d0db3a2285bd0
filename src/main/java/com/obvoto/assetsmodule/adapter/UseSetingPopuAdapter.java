/*
 * Single-choice RecyclerView list of UseSetingBean options, sharing one row layout and one colour
 * scheme with the status picker. Binding shows each option's getString() text and highlights it
 * when its check flag is set. A tap clears every flag, checks the tapped entry and calls the
 * OnUseSetingSelectListener with that position. No notify method is called here, so the caller has
 * to refresh the list before the new highlight appears.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.UseSetingBean;

import java.util.List;

public class UseSetingPopuAdapter extends RecyclerView.Adapter<UseSetingPopuAdapter.ViewHolder>{
    private List<UseSetingBean> data;
    private Context context;

    public UseSetingPopuAdapter(Context context, List<UseSetingBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_use_seting_popu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.statusText.setText(data.get(position).getString());
        // Both branches set the background and the text colour, so a reused holder always matches
        // the current item's check flag.
        if(data.get(position).isCheck()){
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.assets_color_EEF3FB));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.assets_color_004D9F));
        }else{
            holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.assets_color_F9F9F9));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.assets_color_333333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection only changes while a listener is registered; otherwise taps are
                // ignored.
                if (listener != null) {
                    for(int i = 0; i < data.size(); i++){
                        data.get(i).setCheck(false);
                    }
                    // The position used here is the one captured at bind time. If the list changes
                    // without a rebind, a tap on this row can select a different entry.
                    data.get(position).setCheck(true);
                    listener.onItemSelected(position);
                }
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if(data != null){
            return data.size();
        }
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }
    /**
     * Holds at most one listener; setting another replaces it, and null disables selection.
     */
    private OnUseSetingSelectListener listener;

    public interface OnUseSetingSelectListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectListener(OnUseSetingSelectListener listener) {
        this.listener = listener;
    }
}
