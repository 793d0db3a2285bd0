/*
 * Renders maintenance history as a vertical timeline. Each record row shows its date and content
 * text, an overdue banner when the record is flagged, a connector line to the next row, and a grid
 * of attached pictures. Binding handles the text and the overdue logic first, then calls
 * bindImages. bindImages turns the record's attachments into ImageDetailBean entries and puts a
 * fresh ImageGalleryAdapter on the row's grid. The records list is held by reference and read on
 * every bind.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

// 维护信息
public class MaintenanceRecordsAdapter extends RecyclerView.Adapter<MaintenanceRecordsAdapter.RecordViewHolder> {

    private Context context;
    private List<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean.AppEquipMaintainVOListBean> records;

    public MaintenanceRecordsAdapter(Context context,
                                     List<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean.AppEquipMaintainVOListBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assets_maintenance_records_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.timeText.setText(records.get(position).getMaintainDate());
        holder.stateText.setText(records.get(position).getContent());
        // The banner shows only when the flag is exactly "YES". A null record, an empty flag or
        // any other text hides it, and since both branches set visibility, a recycled row never
        // keeps an earlier record's banner.
        if (records != null && records.get(position) != null &&
                !JsonUtils.isEmpty(records.get(position).getOverdueFlag())) {
            if ("YES".equals(records.get(position).getOverdueFlag())) {
                holder.overdueLayout.setVisibility(View.VISIBLE);
                // The overdue count is formatted into the assets_maintenance_overdays string.
                // Appending "" turns it into text, so a count of 3 is passed as "3".
                holder.overdueDaysText.setText(context.getResources().getString(R.string.assets_maintenance_overdays,
                        records.get(position).getOverdueDays() + ""));
            } else {
                holder.overdueLayout.setVisibility(View.GONE);
            }
        } else {
            holder.overdueLayout.setVisibility(View.GONE);
        }
        // The last record hides its connector so the timeline stops there; with 4 records only
        // position 3 hides it.
        if (records.size() - 1 == position) {
            holder.indicatorView.setVisibility(View.GONE);
        } else {
            holder.indicatorView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(position);
        // Images are bound last, after the text and visibility state for this position are set.
        bindImages(holder, position);
    }

    /**
     * Builds the grid's data from the record's attachments and drops entries whose URL is empty,
     * so 3 attachments with one blank URL give 2 pictures. A null attachment list installs an
     * empty adapter, which clears pictures left in a recycled row by an earlier record.
     */
    private void bindImages(RecordViewHolder holder, int position) {
        List<AssetsEquipmentDetailBeans.MaintainHistoryInfoBean.AppEquipMaintainVOListBean.SysAttachmentBaseListBean> attachmentLists = records.get(position).getSysAttachmentBaseList();
        if (attachmentLists != null) {
            List<ImageDetailBean> imgList = new ArrayList<ImageDetailBean>();
            for (int i = 0; i < attachmentLists.size(); i++) {
                if (!JsonUtils.isEmpty(attachmentLists.get(i).getUrl())) {
                    ImageDetailBean bean = new ImageDetailBean();
                    bean.setImgUrl(attachmentLists.get(i).getUrl());
                    imgList.add(bean);
                }
            }
            // A new gallery adapter is created on every bind rather than updating an old one, so
            // the grid shows only this record's pictures.
            ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(context, imgList, true);
            holder.picGrid.setAdapter(imageGalleryAdapter);
            imageGalleryAdapter.notifyDataSetChanged();
        } else {
            List<ImageDetailBean> imgList = new ArrayList<ImageDetailBean>();
            ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(context, imgList, true);
            holder.picGrid.setAdapter(imageGalleryAdapter);
            imageGalleryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not called.
        if (records != null) {
            return records.size();
        } else {
            return 0;
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView stateText;
        TextView overdueDaysText;
        LinearLayout overdueLayout;
        View indicatorView;
        NoScrollGridView picGrid;

        public RecordViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            stateText = itemView.findViewById(R.id.tv_state);
            overdueDaysText = itemView.findViewById(R.id.overdue_days);
            overdueLayout = itemView.findViewById(R.id.overdue_days_layout);
            indicatorView = itemView.findViewById(R.id.indicator_view);
            picGrid = itemView.findViewById(R.id.picgridview);
        }
    }
}
