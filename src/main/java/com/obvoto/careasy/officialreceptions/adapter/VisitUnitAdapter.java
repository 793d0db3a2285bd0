/*
 * Shows the visited units of a reception as recycler rows with the unit name, contact person,
 * position and phone number. onCreateViewHolder and onBindViewHolder call the public create and
 * bind helpers; binding reads the entry at the row's position and passes each field through
 * nullToDash so that absent values display as a dash. Every bound row also stores its adapter
 * position as the row view's tag.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;

import java.util.List;

/**
 * 接待管理接待详情--被访单位
 */
public class VisitUnitAdapter extends   RecyclerView.Adapter{

    private Context context;
    private List<ReceptionDetailBeans.VisitUnitListBean> unitList;

    public VisitUnitAdapter(Context context, List<ReceptionDetailBeans.VisitUnitListBean> unitList) {
        this.context = context;
        this.unitList = unitList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUnitViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createUnitViewHolder builds each holder this adapter receives.
        bindUnitViewHolder((ViewHolder) holder, position);
    }


    public ViewHolder createUnitViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_visit_unit_item, parent, false);
        return new ViewHolder(view);

    }

    public void bindUnitViewHolder(ViewHolder holder,final int position){
        // A null list reports zero rows and is never bound; a null entry skips the setters, so a
        // recycled holder keeps its previous texts.
        if (unitList != null && unitList.get(position) != null) {
           // Each getter result is passed through nullToDash, so a missing unit name reads as a
           // dash rather than an empty field.
           holder.unitView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getUnitName()));
           holder.linkManView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getLinkMan()));
           holder.positionView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getPosition()));
           holder.phoneView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getPhoneNo()));
        }

        // Written even when the entry is null, so the tag always holds the current adapter
        // position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        if (unitList != null){
            return unitList.size();
        }else{
            return 0;
        }
    }


    /**
     * Looks up the four text views once per inflated row so binding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView unitView;
        private TextView linkManView;
        private TextView positionView;
        private TextView phoneView;

        public ViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.officialreceptions_textview4);
            linkManView = itemView.findViewById(R.id.officialreceptions_textview6);
            positionView = itemView.findViewById(R.id.officialreceptions_textview8);
            phoneView = itemView.findViewById(R.id.officialreceptions_textview);
       }
    }



}
