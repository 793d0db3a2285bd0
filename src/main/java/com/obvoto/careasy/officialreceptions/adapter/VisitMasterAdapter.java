/*
 * Shows the main guests of a reception as recycler rows with a numbered heading, name, unit,
 * position, level and sex. The create and bind helpers back onCreateViewHolder and
 * onBindViewHolder; binding reads the entry at the row's position, sends each text through
 * nullToDash so missing values read as a dash, and maps the sex code to a word. Each bound row
 * stores its position as the row view's tag.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;

import java.util.List;

/**
 * 接待管理接待详情--主客列表
 */
public class VisitMasterAdapter extends   RecyclerView.Adapter{

    private Context context;
    private List<ReceptionDetailBeans.MasterListBean> masterList;

    public VisitMasterAdapter(Context context, List<ReceptionDetailBeans.MasterListBean> masterList){
        this.context = context;
        this.masterList = masterList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMasterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMasterViewHolder is the only source of holders here.
        bindMasterViewHolder((ViewHolder) holder, position);
    }


    public ViewHolder createMasterViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_visit_master_item_new, parent, false);
        return new ViewHolder(view);

    }

    public void bindMasterViewHolder(ViewHolder holder,final int position){
        // Headings start at one: position 0 is labelled guest 1.
        int pos = position + 1;
        // When the entry is null nothing is written, leaving a recycled holder's old texts in
        // place.
        if (masterList != null && masterList.get(position) != null) {
            // The number becomes a string and is substituted into the heading resource by
            // String.format.
            holder.indexView.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_visit_master_name), ("" + pos ))));
            holder.nameView.setText(StringDisplayUtil.nullToDash(masterList.get(position).getPersonName()));
            holder.unitView.setText(StringDisplayUtil.nullToDash(masterList.get(position).getUnitName()));
            holder.positionView.setText(StringDisplayUtil.nullToDash(masterList.get(position).getPosition()));
            holder.levelView.setText(StringDisplayUtil.nullToDash(masterList.get(position).getPositionLevelName()));
            // Sex code "0" maps to the man string and "1" to the woman string. Any other or empty
            // value shows a dash.
            holder.sexView.setText(StringDisplayUtil.nullToDash((String) null));
            if (!JsonUtils.isNullOrEmpty(masterList.get(position).getSex())){
                String sex = masterList.get(position).getSex();
                if ("0".equals(sex)){
                    holder.sexView.setText(StringDisplayUtil.nullToDash(context.getResources().getString(R.string.man)));
                } else if ("1".equals(sex)){
                    holder.sexView.setText(StringDisplayUtil.nullToDash(context.getResources().getString(R.string.woman)));
                }
                   }
        }
        // Set even for a null entry, so the tag always matches the row's adapter position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (masterList != null){
            return masterList.size();
        }else{
            return 0;
        }
    }

    /**
     * Caches the row's text views once per inflated layout; the sex view is reset on each bind
     * before the code is mapped.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        public TextView indexView;
        private TextView unitView;
        private TextView positionView;
        private TextView levelView;
        private TextView sexView;

        public ViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.officialreceptions_textview33);
            nameView = itemView.findViewById(R.id.officialreceptions_master_name);
            unitView = itemView.findViewById(R.id.officialreceptions_textview14);
            positionView = itemView.findViewById(R.id.officialreceptions_textview16);
            levelView = itemView.findViewById(R.id.officialreceptions_textview18);
            sexView = itemView.findViewById(R.id.officialreceptions_textview20);
        }
    }


}
