/*
 * Lists meeting arrangements, one inflated row per UseMeetingSchemeBeans entry, and passes each
 * field through StringDisplayUtil.nullToDash. The constructor's list replaces the empty ArrayList
 * the field starts with, so a null argument leaves items null and the adapter shows no rows. A
 * row's delete control hands the list and the row position to the MeetingItemClickListener, which
 * does any removal and refresh.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.UseMeetingSchemeBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议
 */

public class AddMeetingSchemeAdapter extends RecyclerView.Adapter<AddMeetingSchemeAdapter.ViewHolder> {

    private Context context;
    /**
     * Whatever the constructor receives, null included, overwrites this initial empty list.
     */
    private List<UseMeetingSchemeBeans> items = new ArrayList<>();//会议
    private MeetingItemClickListener listener;


    public AddMeetingSchemeAdapter(Context context, List<UseMeetingSchemeBeans> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // provides its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_scheme_meeting_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binding is skipped for a null list or a null entry.
        if(items != null && items.get(position) != null){
            holder.hotelSite.setText(StringDisplayUtil.nullToDash(items.get(position).getHotelSite()));
            holder.meetName.setText(StringDisplayUtil.nullToDash(items.get(position).getMeetName()));
            holder.startTime.setText(StringDisplayUtil.nullToDash(items.get(position).getStartTime()));
            // Prefixing "" makes the count a string, for example 8 becomes "8", before nullToDash
            // sees it.
            holder.personNum.setText(StringDisplayUtil.nullToDash(""+items.get(position).getPersonNum()));
            holder.meetTypeName.setText(StringDisplayUtil.nullToDash(items.get(position).getMeetTypeName()));
            holder.remark.setText(StringDisplayUtil.nullToDash(items.get(position).getRemark()));
            // A fresh handler is set on every bind, holding the position of that bind.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so it has to be set by then.
                    listener.onItemClick(items, position);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called for it.
        if(items != null){
            return items.size();
        }else{
            return 0;
        }

    }

    /**
     * Resolves the meeting row's views by id once, when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // 会议酒店地点
        private final TextView hotelSite;
        // 会议名称
        private final TextView meetName;
        // 开始时间
        private final TextView startTime;
        // 人数
        private final TextView personNum;
        // 会议类型
        private final TextView meetTypeName;
        // 备注
        private final TextView remark;

        /**
         * Target of the delete handler that onBindViewHolder sets.
         */
        private TextView deleteButton;

        public ViewHolder(View view) {
            super(view);
            hotelSite = view.findViewById(R.id.officialreceptions_textview144);
            meetName = view.findViewById(R.id.officialreceptions_textview143);
            startTime = view.findViewById(R.id.officialreceptions_textview16);
            personNum = view.findViewById(R.id.officialreceptions_textview140);
            meetTypeName = view.findViewById(R.id.officialreceptions_textview141);
            remark = view.findViewById(R.id.officialreceptions_textview142);
            deleteButton = view.findViewById(R.id.officialreceptions_textview123);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound pick it up at their next tap.
     */
    public void setOnItemClickListener(MeetingItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Delete callback that gets the adapter's list and the row index captured at bind time.
     */
    public interface MeetingItemClickListener {
        void onItemClick(List<UseMeetingSchemeBeans> items, int position);
    }
}
