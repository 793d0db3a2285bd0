/*
 * Feeds a ListView with a read-only preview of route stops drawn as a vertical line, each row
 * showing a site name, a dot or arrow image, and the line halves above and below it. getView
 * inflates a row only when no recycled view is offered, and keeps its PreviewViewHolder in the
 * view's tag for reuse.
 */
package com.obvoto.careasy.scheduledbusroute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.bean.BusRouteSiteBean;

import java.util.List;

public class SitePreviewAdapter extends BaseAdapter {

    private Context context;
    private List<BusRouteSiteBean> sites;
    public SitePreviewAdapter(Context context, List<BusRouteSiteBean> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites == null ? 0 : sites.size();
    }

    @Override
    public Object getItem(int position) {
        return getSite(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Returns null for a null or empty list, which getCount reports as 0 rows.
     */
    public BusRouteSiteBean getSite(int position) {
        if (sites == null || sites.isEmpty()){
            return null;
        }
        return sites.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviewViewHolder previewViewHolder;
        // A recycled convertView already carries its holder in the tag, so inflation and
        // findViewById run only for new rows.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.bus_rotue_preview_site_list_item, parent, false);
            previewViewHolder = new PreviewViewHolder(convertView);
            convertView.setTag(previewViewHolder);
        }else{
            previewViewHolder = (PreviewViewHolder) convertView.getTag();
        }
        BusRouteSiteBean site = getSite(position);

        previewViewHolder.stationName.setText(site.getSiteName());
        // The first row hides the upper half line and the last row hides the lower one, so the
        // drawn line begins at the start stop and ends at the final stop; a one-row list takes
        // this first branch and keeps its lower half visible.
        if (position == 0){
            previewViewHolder.upLine.setVisibility(View.INVISIBLE);
            previewViewHolder.downLine.setVisibility(View.VISIBLE);
            previewViewHolder.dotImage.setImageResource(R.drawable.car_easy_rent_get_car_place_small);
            previewViewHolder.background.setVisibility(View.GONE);
        }else if (getCount() - 1 == position){
            previewViewHolder.upLine.setVisibility(View.VISIBLE);
            previewViewHolder.downLine.setVisibility(View.INVISIBLE);
            previewViewHolder.dotImage.setImageResource(R.drawable.car_easy_rent_get_car_place_small);
            previewViewHolder.background.setVisibility(View.GONE);
        }else{
            previewViewHolder.upLine.setVisibility(View.VISIBLE);
            previewViewHolder.downLine.setVisibility(View.VISIBLE);
            previewViewHolder.dotImage.setImageResource(R.drawable.bus_route_draw_route_linearrow);
            previewViewHolder.background.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class PreviewViewHolder{
        ImageView dotImage;
        TextView upLine,downLine,stationName,background;

        public PreviewViewHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View itemView){
            upLine = (TextView) itemView.findViewById(R.id.up_half_line_image);
            downLine = (TextView) itemView.findViewById(R.id.down_half_line_image);
            background = (TextView) itemView.findViewById(R.id.bg_view);
            dotImage = (ImageView) itemView.findViewById(R.id.dot_image);
            stationName = (TextView) itemView.findViewById(R.id.station_name_tv);
        }
    }
}
