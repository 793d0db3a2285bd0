/*
 * Backs a ListView of bus lines. Each row shows name, status, category and shift type, and holds a
 * nested RecyclerView of the line's cycles through one BusCycleAdapter kept on that RecyclerView's
 * tag. Rows whose status passes the END check are drawn in colour c11 with a disabled bus icon.
 * Tapping a row serialises its cycles to JSON and opens BusInfoDetailsActivity with the line id,
 * so the detail page has cycles to show even if the server returns none.
 */
package com.obvoto.careasy.scheduledbus.management.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.activity.BusInfoDetailsActivity;
import com.obvoto.careasy.scheduledbus.management.util.BusLabelCache;
import com.obvoto.careasy.scheduledbus.management.bean.BusInfoBean;

import java.util.List;

/**
 * 班车列表的adapter
 */
public class BusInfoListAdapter extends BaseAdapter {

    /**
     * Used both for resource colours and as the context that starts the detail activity.
     */
    private Context context;
    private List<BusInfoBean> busInfos;

    public BusInfoListAdapter(Context context, List<BusInfoBean> busInfos) {
        this.context = context;
        this.busInfos = busInfos;
    }

    @Override
    public int getCount() {
        if (busInfos == null) {
            return 0;
        }
        return busInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getBusInfo(position);
    }

    /**
     * Returns null for a null or empty list; any other out-of-range index still throws from
     * List.get.
     */
    public BusInfoBean getBusInfo(int index) {
        if (busInfos == null || busInfos.isEmpty()) {
            return null;
        }
        return busInfos.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only calls getView for positions below getCount, so busInfos is non-null here.
        BusInfoBean info = busInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bus_management_bus_line_list_item, parent, false);
            holder = new ViewHolder(convertView);
            // The nested adapter is created once per inflated row and kept as the RecyclerView's
            // tag. Its initial list is overwritten by update() below on every bind, including this
            // first one.
            BusCycleAdapter cycleAdapter = new BusCycleAdapter(info.getLineCirculContentList(), false);
            holder.cycleRecycler.setAdapter(cycleAdapter);
            holder.cycleRecycler.setTag(cycleAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(StringDisplayUtil.nullToDash(info.getName()));
        holder.statusText.setText(BusLabelCache.getInstance().getLabel(info.getStatus()));
        holder.typeShowText.setText(StringDisplayUtil.nullToDash(info.getLabelNameStr()));
        holder.infoShowText.setText(StringDisplayUtil.nullToDash(info.getShiftTypeName()));
        //循环
        BusCycleAdapter adapter = (BusCycleAdapter) holder.cycleRecycler.getTag();
        // Passing the status lets the cycle rows follow the same END colouring as the rest of the
        // row.
        adapter.update(info.getLineCirculContentList(), false, info.getStatus());

        // A null status is treated as not ended, since endsWith rejects a null
        // argument.
        if (info.getStatus() != null && "END".endsWith(info.getStatus())) {
            // Every coloured view is set in both branches because a recycled convertView keeps the
            // colours of the row it last showed.
            holder.carIcon.setImageResource(R.drawable.bus_management_bus_disable);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.infoShowText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.typeShowText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.cycleText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.c11));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.c11));
        } else {
            holder.carIcon.setImageResource(R.mipmap.car_easy_bus_list_mark);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.infoShowText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.typeShowText.setTextColor(context.getResources().getColor(R.color.c7));
            // For a status that is not ended, the colour comes from BusLabelCache, while the ended
            // branch uses a fixed c11.
            holder.statusText.setTextColor(BusLabelCache.getStatusColor(context, info.getStatus()));
            holder.cycleText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.typeText.setTextColor(context.getResources().getColor(R.color.c7));
            holder.infoText.setTextColor(context.getResources().getColor(R.color.c7));
        }

        // The position is stored on the view and read back on click, so a tap on the third row
        // reads tag 2 and opens busInfos.get(2).
        holder.contentLayout.setTag(Integer.valueOf(position));
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                BusInfoBean bean = busInfos.get(position);
                // BusInfoDetailsActivity parses this JSON back with a TypeToken for
                // List<LineCycle>; a null list becomes the JSON null literal.
                String cycles = new Gson().toJson(bean.getLineCirculContentList());
                BusInfoDetailsActivity.start(context, bean.getLineBaseId(), cycles);
            }
        });

        return convertView;
    }

    /**
     * Only used as a holder kept in convertView's tag; the ListView never hands it to
     * RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView carIcon;
        public TextView nameText;
        public TextView statusText;
        public TextView typeText;
        public TextView typeShowText;
        public TextView infoText;
        public TextView infoShowText;
        public TextView cycleText;
        public RecyclerView cycleRecycler;
        public LinearLayout contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            carIcon = itemView.findViewById(R.id.iv_car_task);
            nameText = itemView.findViewById(R.id.bus_line_name_tv);
            statusText = itemView.findViewById(R.id.buss_status_tv);
            typeText = itemView.findViewById(R.id.type_tv);
            typeShowText = itemView.findViewById(R.id.type_show_tv);
            infoText = itemView.findViewById(R.id.info_tv);
            infoShowText = itemView.findViewById(R.id.info_show_tv);
            cycleText = itemView.findViewById(R.id.cycle_tv);
            cycleRecycler = itemView.findViewById(R.id.cycle_recycler);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

}
