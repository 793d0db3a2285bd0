/*
 * Shows the accompanying people of a reception as recycler rows, each with a numbered heading and
 * the person's name, unit, position, level, sex and phone. onCreateViewHolder and onBindViewHolder
 * delegate to public create and bind helpers; binding reads each field from the entry at the row's
 * position and passes it through nullToDash so absent values show a dash. Every bound row also
 * stores its adapter position as the row view's tag.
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
 * 接待管理接待详情-陪同人员列表
 */
public class VisitFollowAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<ReceptionDetailBeans.FollowListBean> followList;

    public VisitFollowAdapter(Context context, List<ReceptionDetailBeans.FollowListBean> followList) {
        this.context = context;
        this.followList = followList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFollowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFollowViewHolder builds this adapter's own ViewHolder and
        // nothing else.
        bindFollowViewHolder((ViewHolder) holder, position);
    }


    public ViewHolder createFollowViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.officialreceptions_visit_follow_item, parent, false);
        return new ViewHolder(view);

    }

    public void bindFollowViewHolder(ViewHolder holder,final int position){
        // Headings count from one: adapter position 0 shows as person 1, position 4 as person 5.
        int pos = position + 1;
        // A null entry skips every setter, so a recycled holder keeps the texts of the row it last
        // showed.
        if (followList != null && followList.get(position) != null) {
            // The number is concatenated into a string and substituted into the heading resource
            // by String.format.
            holder.indexView.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_visit_follow_name), ("" + pos ))));
            holder.nameView.setText(StringDisplayUtil.nullToDash(followList.get(position).getPersonName()));
            holder.unitView.setText(StringDisplayUtil.nullToDash(followList.get(position).getUnitName()));
            holder.positionView.setText(StringDisplayUtil.nullToDash(followList.get(position).getPosition()));
            holder.levelView.setText(StringDisplayUtil.nullToDash(followList.get(position).getPositionLevelName()));
            // The sex value is shown as received, without the code-to-word mapping used for the
            // main guests.
            holder.sexView.setText(StringDisplayUtil.nullToDash(followList.get(position).getSex()));
            holder.phoneView.setText(StringDisplayUtil.nullToDash(followList.get(position).getPhoneNo()));
        }

        // Set even when the entry is null, so any code reading the tag gets the current position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        if (followList != null){
            return followList.size();
        }else{
            return 0;
        }
    }


    /**
     * Holds the seven text views looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView indexView;
        private TextView unitView;
        private TextView positionView;
        private TextView levelView;
        private TextView sexView;
        private TextView phoneView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.officialreceptions_master_name);
            indexView = itemView.findViewById(R.id.officialreceptions_textview33);
            unitView = itemView.findViewById(R.id.officialreceptions_textview14);
            positionView = itemView.findViewById(R.id.officialreceptions_textview16);
            levelView = itemView.findViewById(R.id.officialreceptions_textview18);
            sexView = itemView.findViewById(R.id.officialreceptions_textview20);
            phoneView = itemView.findViewById(R.id.officialreceptions_textview22);
        }
    }


}
