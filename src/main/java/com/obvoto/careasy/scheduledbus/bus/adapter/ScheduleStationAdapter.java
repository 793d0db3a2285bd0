/*
 * Shows the stations of one scheduled bus run as a vertical timeline and lets the user mark one
 * station as a favourite. On every bind, getView scans the whole list from the start to find the
 * last station in an unbroken run marked isOver "true". It then draws each row as the current, a
 * passed or an upcoming stop and hides the connector line on the final row. The distance label of
 * the first row bound is handed once to the BusLineDetailsSingleMap, and favourite rows read
 * distances from that object's summary map. Tapping the star sends a delete or add request through
 * HttpRequestTask2. The reply sets the bean's fav flag, clears other favourites after an add,
 * redraws the list and notifies the StationChangeListener.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.bean.ScheduleEntityBean;
import com.obvoto.careasy.scheduledbus.bus.map.BusLineDetailsSingleMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleStationAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater;

    private List<ScheduleEntityBean> schedules;

    /**
     * May be null; the distance hand-off and the summary lookup both fall back when it is.
     */
    private BusLineDetailsSingleMap distanceListener;

    /**
     * Index of the last passed station found by the scan in getView; -1 means none has been
     * passed.
     */
    private int lastPassedIndex = -1;

    /**
     * Latch so that setSummaryView is called at most once for the lifetime of this adapter.
     */
    private boolean distanceShown;

    /**
     * Optional; told after each add or delete reply that is parsed without an exception.
     */
    private StationChangeListener listener;

    public ScheduleStationAdapter(Context context, List<ScheduleEntityBean> schedules, BusLineDetailsSingleMap distanceListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.schedules = schedules;
        this.distanceListener = distanceListener;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int i) {
        return schedules.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final StationViewHolder holder;
        if (convertView == null) {
            holder = new StationViewHolder();
            convertView = inflater.inflate(R.layout.item_bus_station, viewGroup, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.stationNameText = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.nowStationText = (TextView)convertView.findViewById(R.id.tv_now_station);
            holder.collectImage = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.lineImage = (ImageView)convertView.findViewById(R.id.iv_line);
            holder.halfImage = (ImageView)convertView.findViewById(R.id.iv_half);

            holder.dotImage = (ImageView)convertView.findViewById(R.id.iv_dot);

            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);

            convertView.setTag(holder);
        }
        else {
            holder = (StationViewHolder) convertView.getTag();
        }

        // 获取已经过的车站
        for (int i = 0; i < schedules.size(); i++){
            // The scan stops at the first station not marked "true", so only a leading run counts.
            // Example: isOver values "true", "true", "false", "true" give 0, then 1, then a break
            // at index 2, leaving lastPassedIndex 1. An empty or "false" first value resets it to
            // -1 at once.
            String isOver = schedules.get(i).getIsOver();
            if (i == 0 && (TextUtils.isEmpty(isOver) || "false".equals(isOver))){
                lastPassedIndex = -1;
                break;
            }

            if (!"true".equals(isOver)){
                break;
            }
            lastPassedIndex = i;
        }
        int pointIndex = lastPassedIndex;

        // Final because the star's click listener and both request callbacks capture this bean.
        final ScheduleEntityBean mine = schedules.get(position);

        String time = mine.getArrivalTime();
        String name = mine.getNameClassLineStation();
        holder.timeText.setText(StringDisplayUtil.nullToDash(time));
        holder.stationNameText.setText(StringDisplayUtil.nullToDash(name));
        // 点亮部分处理，时间和车站
        if (position == lastPassedIndex) {
            // The row at lastPassedIndex is the one labelled as the current station, with solid
            // connector drawables and the highlighted dot.
            holder.nowStationText.setVisibility(View.VISIBLE);
            holder.lineImage.setBackgroundResource(R.drawable.shape_vertical_bus_none);
            holder.halfImage.setBackgroundResource(R.drawable.shape_vertical_bus_none);
            holder.dotImage.setImageResource(R.mipmap.car_easy_bus_pre_station);
        }else {
            holder.nowStationText.setVisibility(View.GONE);
            // Any row other than the current one counts as passed only when isOver is exactly
            // "true"; an empty, "false" or other value gets the not-passed connector drawables and
            // the grey dot.
            String isOver = schedules.get(position).getIsOver();
            if (TextUtils.isEmpty(isOver) || !"true".equals(isOver)) {
                holder.lineImage.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.halfImage.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.dotImage.setImageResource(R.mipmap.car_easy_bus_gray_normal);

            } else {
                holder.lineImage.setBackgroundResource(R.drawable.shape_vertical_bus_none);
                holder.halfImage.setBackgroundResource(R.drawable.shape_vertical_bus_none);
                holder.dotImage.setImageResource(R.mipmap.car_easy_bus_pre_station_light);
            }
        }
        //最后一条时，把虚线去掉
        if (position == schedules.size()-1){
            // INVISIBLE rather than GONE, so the last row keeps the line's space in the layout
            // while showing nothing below its dot.
            holder.lineImage.setVisibility(View.INVISIBLE);
        }else {
            // Restored explicitly because a recycled row may have been the last row before.
            holder.lineImage.setVisibility(View.VISIBLE);
        }

        //车的当前位置，请求地图位置数据
        if (distanceListener != null && !distanceShown){
            // Set before the call, so the summary view is handed over exactly once, as the
            // distance label of whichever row is bound first.
            distanceShown = true;
            distanceListener.setSummaryView(holder.distanceText);
        }
        //车的收藏情况，收藏高亮，以及没有收藏高亮
        if ("true".equals(mine.getFav())){
            // A favourite row shows the filled star and its distance label; the label's text is
            // filled in below.
            holder.collectImage.setImageResource(R.drawable.car_easy_bus_collected);
            holder.distanceText.setVisibility(View.VISIBLE);

            //在收藏点上显示收藏点到当前车的距离
            HashMap<String ,String> summary = distanceListener != null ? distanceListener.getSummaryMap() : new HashMap<String, String>();
            String mLastDistance = summary.get("mLastDistance");//当前车所在位置到当前站点的距离
            String mStationDisNo = summary.get("mStationDisNo");//收藏点到当前车站的距离

            // Both values must be non-empty and not the literal text "null". Example: "1.2" and
            // "3" are passed into the format string as they are; if either fails the check, "--"
            // is passed for both.
            if (!TextUtils.isEmpty(mLastDistance) && !"null".equals(mLastDistance) && !TextUtils.isEmpty(mStationDisNo) && !"null".equals(mStationDisNo)){
                holder.distanceText.setText(context.getString(R.string.bus_current_station_distance, mLastDistance, mStationDisNo));
            }else {
                holder.distanceText.setText(context.getString(R.string.bus_current_station_distance, "--", "--"));
            }
        }else {
            holder.collectImage.setImageResource(R.drawable.car_easy_bus_collect_normal);
            // Non-favourite rows hide the distance label, and the label is turned back on for a
            // recycled row that becomes a favourite.
            holder.distanceText.setVisibility(View.GONE);
        }

        // Replaced on every bind so that a recycled row acts on the bean it now shows.
        holder.collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The star toggles: a favourite row sends a delete request and any other row sends
                // an add request.
                if ("true".equals(mine.getFav())){//收藏点
                    //取消收藏
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(mine.getIdStationFav()))){
                        //取消之前先显示未收藏状态
                        holder.collectImage.setImageResource(R.drawable.car_easy_bus_collect_normal);
                        // Shown as not favourited before the reply arrives. "False" with a capital
                        // F does not equal "true", so the bean reads as not favourited until the
                        // callback writes its final value.
                        mine.setFav("False");

                        // The delete request identifies the favourite by idStationFav, not by the
                        // schedule id.
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", mine.getIdStationFav());

                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setMode(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                                try{
                                    // A missing "result" or "message" key makes toString throw;
                                    // the catch below turns that into the delete-failed message.
                                    String r = stringObjectMap.get("result").toString();
                                    String m = stringObjectMap.get("message").toString();
                                    // On success the row stays unfavourited. On any other result
                                    // the star, flag and distance label are put back to favourited
                                    // and the server's message is shown.
                                    if ("success".equals(r)){//取消收藏成功
                                        //显示未收藏状态
                                        holder.collectImage.setImageResource(R.drawable.car_easy_bus_collect_normal);
                                        mine.setFav("false");
                                        holder.distanceText.setVisibility(View.GONE);
                                    }else {//取消收藏失败
                                        //显示收藏状态
                                            holder.collectImage.setImageResource(R.drawable.car_easy_bus_collected);
                                            mine.setFav("true");
                                            holder.distanceText.setVisibility(View.VISIBLE);

                                        CommonUtils.showMessage(context, m);
                                    }
                                    // Redraws and notifies whether the delete succeeded or failed,
                                    // but not when the reply could not be read.
                                    notifyDataSetChanged();
                                    if (listener != null){
                                        listener.onChanged();
                                    }
                                }catch (Exception e){
                                    CommonUtils.showMessageRes(context, R.string.bus_delete_fav_fail);
                                }
                            }
                        });
                        // Sends the request with the parameter map built above; onComplete then
                        // runs with the parsed reply.
                        task.execute(ApiUrls.deleteFavStationUrl, params);
                    }else {
                        // With no idStationFav, no request is sent and only a message resource is
                        // shown.
                        CommonUtils.showMessageRes(context, R.string.be_slow);
                    }
                }else {
                    //添加收藏，没有收藏高亮
                    if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(mine.getId()))){
                        // The add request identifies the station by the schedule entry's own id.
                        Map<String, Object> params = new HashMap<>();
                        params.put("idSchedule", mine.getId());

                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setMode(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                                try{
                                    String r = stringObjectMap.get("result").toString();
                                    String m = stringObjectMap.get("message").toString();
                                    if ("success".equals(r)){//收藏成功
                                        //显示收藏状态
                                        holder.distanceText.setVisibility(View.VISIBLE);
                                        holder.collectImage.setImageResource(R.drawable.car_easy_bus_collected);
                                        mine.setFav("true");

                                        //将其他点的收藏标记清除，其他点的收藏状态需要取消
                                        for (int i = 0; i < schedules.size(); i++){
                                            // Compared by reference, so every entry except this
                                            // one loses its "true" flag and at most one favourite
                                            // remains in the list.
                                            if (schedules.get(i) != mine && "true".equals(schedules.get(i).getFav())){
                                                schedules.get(i).setFav("false");
                                            }
                                        }
                                        // Redraws every row so the old favourite loses its
                                        // highlight.
                                        notifyDataSetChanged();
                                        // The collect dialog appears only after an add that
                                        // succeeded.
                                        showCollectDialog();
                                    }else {//收藏失败
                                        holder.distanceText.setVisibility(View.GONE);
                                        //显示未收藏状态
                                        holder.collectImage.setImageResource(R.drawable.car_easy_bus_collect_normal);
                                        mine.setFav("false");
                                        // A failed add resets the flag and redraws before the
                                        // server's message is shown.
                                        notifyDataSetChanged();

                                        CommonUtils.showMessage(context, m);
                                    }
                                    // Notifies after both outcomes of the add; an exception while
                                    // reading the reply skips this and shows the add-failed
                                    // message instead.
                                    if (listener != null){
                                        listener.onChanged();
                                    }
                                }catch (Exception e){
                                    CommonUtils.showMessageRes(context, R.string.bus_add_fav_fail);
                                }
                            }
                        });
                        task.execute(ApiUrls.addFavStationUrl, params);
                    }else {
                        // With no schedule id, no add request is sent and only a message resource
                        // is shown.
                        CommonUtils.showMessageRes(context, R.string.be_slow);
                    }

                }
            }
        });

        return convertView;
    }

    private void showCollectDialog() {
        // The dialog content is inflated without a parent, and CommonUtils.createDialog builds the
        // Dialog around it.
        View dialogView = View.inflate(context, R.layout.car_easy_bus_line_station_collect_dialog, null);
        final Dialog dialog = CommonUtils.createDialog(context, dialogView, 1f, 0.5f);
        ((ImageView) dialogView.findViewById(R.id.cancel_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    public void setListener(StationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views so that getView looks them up only when a row is first inflated.
     */
    class StationViewHolder{
        TextView timeText;
        TextView stationNameText;
        TextView nowStationText;
        ImageView collectImage;
        ImageView lineImage;
        ImageView halfImage;
        ImageView dotImage;
        TextView distanceText;
    }

    public interface StationChangeListener{
        /**
         * Called after a favourite add or delete reply has been applied, so the owner can react to
         * the new favourite state.
         */
        void onChanged();
    }


}
