/*
 * Lists FilterType names in a RecyclerView and marks selected ones by setting each name view's
 * activated state. Selection lives in the FilterType objects of the list the caller passes in, so
 * the caller sees the same flags. A click forwards the row position to an
 * AdapterView.OnItemClickListener, which decides what to toggle. clearSelection unselects every
 * item and redraws.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterType;

import java.util.List;

public class DispatchFilterTypeAdapter extends RecyclerView.Adapter {
    private List<FilterType> filterTypes;
    private int selectedPosition = -1;
    private AdapterView.OnItemClickListener itemClickListener;

    public DispatchFilterTypeAdapter(List<FilterType> types) {
        filterTypes = types;
    }

    /**
     * Unselects every item in the shared list and redraws the rows.
     */
    public void clearSelection() {
        if (null != filterTypes) {
            for (int i = 0; i < filterTypes.size(); i++) {
                filterTypes.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null only for a null or empty list; otherwise List.get throws for a position out of
     * range.
     */
    public FilterType getItem(int position) {
        if (null != filterTypes && !filterTypes.isEmpty()) {
            return filterTypes.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_filter_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeHolder= (TypeViewHolder)holder;
        typeHolder.nameText.setText(getItem(position).getName());
        // The tag holds the bound position, so the click handler reads the row this view was last
        // bound to.
        typeHolder.itemView.setTag(position);

        //根据当前位置的选中状态设置高亮
        if(filterTypes.get(position).isSelect()){
            //表示选中
            typeHolder.nameText.setActivated(true);
        }else {
            typeHolder.nameText.setActivated(false);
        }


        // A click refreshes all rows, then calls the listener with a null parent and the position
        // as both position and id; the listener itself changes the selection.
        typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到position
                int pos = (int)v.getTag();
                selectedPosition = pos;
                notifyDataSetChanged();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Zero for a null list.
        return filterTypes != null ? filterTypes.size() : 0;
    }


    static class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TypeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.type_tv);
        }
    }
}
