/*
 * Lists the cars and drivers chosen for a new allocation, with each row showing a car number, a
 * driver name and a delete icon. Tapping delete removes the model from the list the caller passed
 * in and redraws the whole list. It then tells the OnItemClickListener which position was removed,
 * so by then the listener sees the already shortened list.
 */
package com.obvoto.careasy.allocation.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;

import java.util.List;

public class StartAllocationListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The caller's own list; deletions here change it directly.
     */
    private List<HasPaiCarModel> models;

    AdapterView.OnItemClickListener itemClickListener;

    public StartAllocationListAdapter(Context context, List<HasPaiCarModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.allocation_start_allocation_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final HasPaiCarModel model = models.get(position);
        // The serial label is hidden but still filled, e.g. "2/5" for the second of five rows.
        viewHolder.serialNumberText.setVisibility(View.GONE);
        String serialNumber = (position+1) + "/" + getItemCount();
        viewHolder.serialNumberText.setText(serialNumber);

        viewHolder.carNoText.setText(model.getCarNo());
        viewHolder.driverNameText.setText(model.getDriverUserRealName());
        // Tags are rewritten on every bind; because notifyDataSetChanged rebinds all rows, the
        // tags match the new positions after a delete.
        viewHolder.deleteImage.setTag(position);
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();
                // remove(int) removes by index, not by object, so the tag must hold an int.
                models.remove(position);
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The position reported is the index the item had before removal; the parent
                    // is null and the position is also used as the id.
                    itemClickListener.onItemClick(null, v, position, position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView serialNumberText;
        public ImageView deleteImage;
        public TextView carNoText;
        public TextView driverNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            serialNumberText = itemView.findViewById(R.id.tv_serial_number);
            deleteImage = itemView.findViewById(R.id.delete);
            carNoText = itemView.findViewById(R.id.listcarno);
            driverNameText = itemView.findViewById(R.id.sijiselect);
        }

    }

}
