/*
 * Lists the accompanying persons of a reception detail, one row per person with a 1-based ordinal
 * label, name, unit, position, position level, sex and phone number. Each value is shown as a dash
 * when null. The adapter registers itself as the click listener of every row view it inflates, and
 * each bind tags the row view with its position.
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
 * 接待详情 陪同人员adapter
 */
public class ReceptionAccompanyAdapter extends RecyclerView.Adapter<ReceptionAccompanyAdapter.AccompanyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ReceptionDetailBeans.AccompanyListBean> accompanyList;

    public ReceptionAccompanyAdapter(Context mContext, List<ReceptionDetailBeans.AccompanyListBean> mAccompanyList) {
        context = mContext;
        accompanyList = mAccompanyList;
    }

    @Override
    public AccompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.officialreceptions_receptions_accompany_item, parent, false);
        AccompanyViewHolder viewHolder = new AccompanyViewHolder(item);
        // Registered once per inflated row rather than per bind, so a recycled row keeps the same
        // listener.
        item.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AccompanyViewHolder holder, int position) {
        // Rows are numbered from 1: position 0 fills the label with "1", position 4 with "5".
        int index = position + 1;
        if (accompanyList != null && accompanyList.get(position) != null) {
            // The ordinal is turned into a string and substituted into the format argument of the
            // label resource.
            holder.indexText.setText(StringDisplayUtil.nullToDash(String.format(context.getString(R.string.officialreceptions_follow_names_args), index + "")));
            holder.nameText.setText(StringDisplayUtil.nullToDash(accompanyList.get(position).getPersonName()));
            holder.unitText.setText(StringDisplayUtil.nullToDash(accompanyList.get(position).getUnitName()));
            holder.positionText.setText(StringDisplayUtil.nullToDash(accompanyList.get(position).getPosition()));
            holder.positionLevelText.setText(
                    StringDisplayUtil.nullToDash(accompanyList.get(position).getPositionLevelName()));
            holder.sexText.setText(StringDisplayUtil.nullToDash(accompanyList.get(position).getSex()));
            holder.phoneText.setText(StringDisplayUtil.nullToDash(accompanyList.get(position).getPhoneNo()));
        }
        // Set outside the null check, so even a null entry's row carries its position as tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return accompanyList == null ? 0 : accompanyList.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Finds the ordinal label and the six detail text views once per inflated row.
     */
    class AccompanyViewHolder extends RecyclerView.ViewHolder {
        private TextView indexText;
        private TextView nameText;
        private TextView unitText;
        private TextView positionText;
        private TextView positionLevelText;
        private TextView sexText;
        private TextView phoneText;

        public AccompanyViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.officialreceptions_textview33);
            nameText = itemView.findViewById(R.id.officialreceptions_textview33_tv);
            unitText = itemView.findViewById(R.id.officialreceptions_textview14);
            positionText = itemView.findViewById(R.id.officialreceptions_textview16);
            positionLevelText = itemView.findViewById(R.id.officialreceptions_textview18);
            sexText = itemView.findViewById(R.id.officialreceptions_textview20);
            phoneText = itemView.findViewById(R.id.officialreceptions_textview22);
        }
    }


}
