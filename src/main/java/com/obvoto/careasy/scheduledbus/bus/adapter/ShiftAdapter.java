/*
 * Lists bus shifts with each shift's start time, line name, start and end stations and operating
 * status. getView reuses a ShiftViewHolder from the row tag and maps operateStatus onto one of
 * three status labels and colours. It then greys the whole row out when the shift is on the
 * current date and has ended. Data flows one way, from the shared list into the views; no click
 * handling is set up here.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewSingleShiftBean;

import java.util.List;

public class ShiftAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    private List<NewSingleShiftBean> shifts;

    public ShiftAdapter(Context context, List<NewSingleShiftBean> shifts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.shifts = shifts;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    @Override
    public Object getItem(int i) {
        return getShift(i);
    }

    public NewSingleShiftBean getShift(int position) {
        return shifts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A layout is inflated only when there is no row to recycle, and its holder is stored as
        // the tag.
        if (convertView == null) {
            // 加载布局
            convertView = inflater.inflate(R.layout.car_easy_bus_line_single_item, viewGroup, false);
            // 优化listview性能，避免每次都重新加载
            // 以便重复使用
            ShiftViewHolder viewHolder = new ShiftViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        // Read back from the tag in both paths, so a fresh row and a recycled row are filled the
        // same way.
        ShiftViewHolder viewHolder = (ShiftViewHolder) convertView.getTag();

        NewSingleShiftBean bean = shifts.get(position);

        String itemStatus = "";
        int color;

        // Switching on a String throws if getOperateStatus returns null. Values other than the
        // three cases leave itemStatus empty.
        switch (bean.getOperateStatus()){
            case "START":
                itemStatus = "START";
                break;
            case "WAITSTART":
                itemStatus = "WAITSTART";
                break;
            case "END":
                itemStatus = "END";
                break;
        }
        // Only START and END have their own label and colour. "WAITSTART" has no case here, so it
        // falls to default together with unknown values. Example: "PAUSE" leaves itemStatus "" and
        // shows the wait-start label in c4.
        switch (itemStatus) {
            case "START":
                viewHolder.statusText.setText(R.string.scheduledbus_shift_start);
                color = convertView.getResources().getColor(R.color.c5);
                break;
            case "END":
                viewHolder.statusText.setText(R.string.scheduledbus_shift_end);
                color = convertView.getResources().getColor(R.color.c11);
                break;
            default:
                viewHolder.statusText.setText(R.string.scheduledbus_shift_wait_start);
                color = convertView.getResources().getColor(R.color.c4);
                break;
        }

        //判断当前的班次（如果是当前日期的下车，置灰状态）
        if ("YES".equals(bean.getIsCurrentDate()) && "END".equals(bean.getOperateStatus())){
            // The grey style needs both isCurrentDate "YES" and operateStatus "END"; an ended
            // shift on another date keeps the normal style, with its status coloured c11 by the
            // switch.
            viewHolder.taskIcon.setImageResource(R.mipmap.scheduledbus_bus_disable);
            viewHolder.lineNameText.setTextColor(context.getResources().getColor(R.color.c11));
            viewHolder.singleNameText.setTextColor(context.getResources().getColor(R.color.c11));
            viewHolder.stationImage.setImageResource(R.mipmap.schedulebus_list_bus_route_grey_ico);
            viewHolder.stationText.setTextColor(context.getResources().getColor(R.color.c11));
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.c11));
        }else {
            // Every colour and icon is set in both branches, so a recycled row never keeps the
            // grey style of a previous shift.
            viewHolder.taskIcon.setImageResource(R.drawable.car_easy_bus_list_mark);
            viewHolder.lineNameText.setTextColor(context.getResources().getColor(R.color.c7));
            viewHolder.singleNameText.setTextColor(context.getResources().getColor(R.color.c8));
            viewHolder.stationImage.setImageResource(R.mipmap.schedulebus_list_bus_route_ico);
            viewHolder.stationText.setTextColor(context.getResources().getColor(R.color.c7));
            // Only the normal branch uses the colour chosen by the switch; the grey branch
            // overrides it with c11.
            viewHolder.statusText.setTextColor(color);
        }

        // nullToDash replaces missing values before display.
        String date = StringDisplayUtil.nullToDash(bean.getStartLineSiteTime());
        String lineName = StringDisplayUtil.nullToDash(bean.getName());
        String startStation = StringDisplayUtil.nullToDash(bean.getStartLineSiteName());
        String endStation = StringDisplayUtil.nullToDash(bean.getEndLineSiteName());
        // The view held as lineNameText gets the start time, and singleNameText gets the line
        // name.
        viewHolder.lineNameText.setText(date);
        viewHolder.singleNameText.setText(lineName);
        // Start and end station are joined with an em dash into a single text.
        viewHolder.stationText.setText(startStation+"—"+endStation);

        return convertView;
    }

    public static class ShiftViewHolder{
        public View rootView;
        public ImageView taskIcon;
        public TextView lineNameText;
        public TextView singleNameText;
        public TextView stationText;
        public ImageView stationImage;
        public TextView statusText;

        /**
         * Looks up all six views once per inflated row; getView then only sets their content.
         */
        public ShiftViewHolder(View rootView) {
            this.rootView = rootView;
            this.taskIcon = (ImageView) rootView.findViewById(R.id.iv_car_task);
            this.lineNameText = (TextView) rootView.findViewById(R.id.bus_line_name_tv);
            this.singleNameText = (TextView) rootView.findViewById(R.id.bus_line_single_name_tv);
            this.stationText = (TextView) rootView.findViewById(R.id.station_tv);
            this.statusText = (TextView) rootView.findViewById(R.id.bus_line_status_tv);
            this.stationImage = (ImageView) rootView.findViewById(R.id.station_image);
        }
    }
}
