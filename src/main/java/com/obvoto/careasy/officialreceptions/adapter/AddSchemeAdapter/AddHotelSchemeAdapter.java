/*
 * Binds a list of UseHotelSchemeBeans to RecyclerView rows showing the stay and leave times, the
 * hotel name, a summary of the rooms booked and the remark. onBindViewHolder builds the room
 * summary from four per-type counts. The detail button forwards the list and the row position to
 * the ItemClickListener registered with setListener. The adapter keeps the caller's list
 * reference, so updates go to that list and must be followed by a notify call.
 */
package com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.beans.UseHotelSchemeBeans;

import java.util.List;

public class AddHotelSchemeAdapter extends RecyclerView.Adapter<AddHotelSchemeAdapter.ViewHolder> {
    private Context context;
    private List<UseHotelSchemeBeans> beans;
    private ItemClickListener listener;

    public AddHotelSchemeAdapter(Context context, List<UseHotelSchemeBeans> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.officialreceptions_add_scheme_hotel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (null == beans || beans.get(position) == null) {
            return;
        }
        // Room types are appended in the fixed order of the four getters below, each only when its
        // count is nonzero and each ending in a newline. For example, luxSuiteNum 2 and
        // standardNum 1, with the others 0, build "三间套x2\n标间x1\n" before the trim below.
        UseHotelSchemeBeans bean = beans.get(position);
        String roomName = "";
        if (!(bean.getLuxSuiteNum() == 0)) {//三间
            String lux = "三间套x" + bean.getLuxSuiteNum() + "\n";
            roomName = roomName + lux;
        }
        if (!(bean.getSuiteNum() == 0)) {//普通
            String sui = "普通套房x" + bean.getSuiteNum() + "\n";
            roomName = roomName + sui;
        }
        if (!(bean.getSeparateNum() == 0)) {//单间
            String sep = "单间x" + bean.getSeparateNum() + "\n";
            roomName = roomName + sep;
        }
        if (!(bean.getStandardNum() == 0)) {//标间
            String stan = "标间x" + bean.getStandardNum() + "\n";
            roomName = roomName + stan;
        }
        // The trailing newline and any "null" text are dropped.
        if (!JsonUtils.isEmpty(roomName)) {
            roomName = roomName.trim();
            roomName = roomName.replace("null", "");
        }
        holder.stayTime.setText(StringDisplayUtil.nullToDash(beans.get(position).getStayTime()));//入住时间
        holder.leaveTime.setText(StringDisplayUtil.nullToDash(beans.get(position).getLeaveTime()));//离店时间
        holder.hotelName.setText(StringDisplayUtil.nullToDash(beans.get(position).getHotelName()));//酒店名
        holder.roomsText.setText(StringDisplayUtil.nullToDash(roomName));//房间选择
        holder.remark.setText(StringDisplayUtil.nullToDash(beans.get(position).getRemark()));//备注
        // The handler is set on every bind with this bind's position. setListener must be called
        // before a tap, because listener is used without a null check.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(beans,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each of the six views is found once per inflated row. Some ids here are also used in
         * other item layouts of this package, which works because each lookup is limited to this
         * itemView.
         */
        private TextView stayTime, leaveTime, hotelName, roomsText, remark, detailButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stayTime = itemView.findViewById(R.id.officialreceptions_master_name);
            leaveTime = itemView.findViewById(R.id.officialreceptions_master_name4);
            hotelName = itemView.findViewById(R.id.officialreceptions_textview145);
            roomsText = itemView.findViewById(R.id.officialreceptions_textview16);
            remark = itemView.findViewById(R.id.officialreceptions_textview148);
            detailButton = itemView.findViewById(R.id.officialreceptions_textview123);
        }
    }

    public interface ItemClickListener{
        public void onItemClick(List<UseHotelSchemeBeans> beans,int position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
