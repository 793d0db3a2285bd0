/*
 * Single-choice list of StatusBean.Data options for a RecyclerView. Each row shows the option's
 * name and is coloured as selected or plain according to its check flag. A tap clears every
 * option's flag, checks the tapped one and reports its position to the registered
 * OnStatusSelectListener. The adapter never calls a notify method itself, so the listener must
 * refresh the list before the new highlight shows.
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
import com.obvoto.assetsmodule.bean.StatusBean;

import java.util.List;

public class StatusPopuAdapter extends RecyclerView.Adapter<StatusPopuAdapter.ViewHolder>{
    private List<StatusBean.Data> data;
    private Context context;

    public StatusPopuAdapter(Context context, List<StatusBean.Data> data) {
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
        holder.statusText.setText(data.get(position).getName());
        // A checked row gets the highlighted background and text colours; both branches set both
        // colours, so a recycled holder never keeps the previous option's look.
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
                // With no listener registered, the tap changes neither the check flags nor
                // anything else.
                if (listener != null) {
                    for(int i = 0; i < data.size(); i++){
                        data.get(i).setCheck(false);
                    }
                    // Clearing all flags first keeps at most one option checked: tapping position
                    // 2 after position 0 leaves only item 2 flagged.
                    data.get(position).setCheck(true);
                    listener.onItemSelected(position);
                }
            }
        });
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, though onBindViewHolder is then never called.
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
     * Only one listener is held; a later setOnItemSelectListener call replaces the earlier one,
     * and null turns taps off.
     */
    private OnStatusSelectListener listener;

    public interface OnStatusSelectListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectListener(OnStatusSelectListener listener) {
        this.listener = listener;
    }
}
