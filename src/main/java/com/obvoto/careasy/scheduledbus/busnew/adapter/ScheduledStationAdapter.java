/*
 * Backs a list of the stations on one bus shift. Each row shows the expected arrival time and the
 * station name, a vertical progress line with a dot coloured by where the row sits relative to
 * currentStationIndex, and a favourite star. The constructor derives currentStationIndex from each
 * bean's isOver flag, and getView compares every row position against it to choose drawables.
 * Tapping the star sends an add or cancel request through HttpRequestTask2; the callback then
 * rewrites the beans' fav flags, calls notifyDataSetChanged and tells the OnFavChangeListener. The
 * optional BusLineSingleMap supplies distance statistics and is handed the favourite row's
 * distance TextView.
 */
package com.obvoto.careasy.scheduledbus.busnew.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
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
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.SingleShiftTimeBean;
import com.obvoto.careasy.scheduledbus.busnew.map.BusLineSingleMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点列表适配器，支持position=-1，表示都没有到站的情况；position=0，表示只有头站到站的情况；
 */
public class ScheduledStationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in; the click callbacks mutate these beans' fav flags in place,
     * and row order is taken as route order.
     */
    private List<SingleShiftTimeBean> shiftTimes;
    /**
     * Set by getView to the position of the favourite row it drew most recently.
     */
    private int lastFavPosition = -1; //上一次收藏的站点位置


    /**
     * Field initializers, including currentStationIndex = -1 declared further down, run before
     * this body, so the index computed on the last line is kept; singlePresenter may be null.
     */
    public ScheduledStationAdapter(Context context, List<SingleShiftTimeBean> shiftTimes, BusLineSingleMap singlePresenter, String lineBaseId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.shiftTimes = shiftTimes;
        this.disPresenter = singlePresenter;
        this.lineBaseId = lineBaseId;
        computeCurrentStationIndex();
    }

    /**
     * Sent unchanged as the lineBaseId parameter of the add-favourite request.
     */
    private String lineBaseId;

    /**
     * The setter does not refresh the list; rows only pick up a new value the next time getView
     * binds them.
     */
    private boolean collectHidden = false;
    public void setCollectHidden(boolean collectHidden) {
        this.collectHidden = collectHidden;
    }

    @Override
    public int getCount() {
        return this.shiftTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.shiftTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans from the first station and keeps the last index of an unbroken run of "YES" flags,
     * stopping at the first other value. For isOver YES, YES, NO, YES the result is 1; when every
     * flag is YES on 4 stations it is 3. It is not rerun by notifyDataSetChanged, so callers that
     * change isOver must call it again.
     */
    public void computeCurrentStationIndex() {
        for (int i = 0; i < shiftTimes.size(); i++) {
            String isOver = shiftTimes.get(i).getIsOver();
            // An empty or "NO" flag on the first station means the bus has reached nothing yet,
            // which getView draws as an all-grey line.
            if (i == 0 && (TextUtils.isEmpty(isOver) || "NO".equals(isOver))) {
                currentStationIndex = -1;
                break;
            }

            //只要下一个站点没有服务过，就停下；只要没有下一个站点，就取最后一个站点
            if (!"YES".equals(isOver)) {
                break;
            } else {
                // Record this station as reached and keep scanning.
                currentStationIndex = i;
                continue;
            }
        }
    }

    /**
     * 最后一个已到站的站点下标。-1表示都还没有到站
     */
    private int currentStationIndex = -1;

    /**
     * May be null; both the distance binding and the favourite branch below check it.
     */
    private BusLineSingleMap disPresenter;
    /**
     * Binds one row. The view-holder pattern means every attribute set in one branch must be reset
     * in the others, because a recycled row keeps whatever the previous position left on it.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final StationViewHolder holder;

        // Only freshly inflated rows look up their child views; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new StationViewHolder();
            convertView = inflater.inflate(R.layout.item_bus_station, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.stationNameView = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.nowStationView = (TextView) convertView.findViewById(R.id.tv_now_station);
            holder.collectView = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.halfView = (ImageView) convertView.findViewById(R.id.iv_half);
            holder.dotView = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);

            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }


        SingleShiftTimeBean singleShiftTimeEntity = shiftTimes.get(position);
        String expectArrivalTime = singleShiftTimeEntity.getExpectArrivalTime();
        String lineSiteName = singleShiftTimeEntity.getLineSiteName();

        holder.timeView.setText(StringDisplayUtil.nullToDash(expectArrivalTime));
        holder.stationNameView.setText(StringDisplayUtil.nullToDash(lineSiteName));

        //获取站点到站情况
        int gouIndex = currentStationIndex;
        // With no station reached, the whole line and every dot are grey and no row shows the
        // current-station label.
        if (gouIndex == -1) {    // 如果还没有到站，所有站点都是灰色
            //如果都没有到站，一共8站，则灰色竖线一共7段；
            if (position == 0) {
                holder.halfView.setVisibility(View.INVISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            } else if (position == getCount() - 1) {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            }

            holder.dotView.setImageResource(R.mipmap.car_easy_bus_gray_normal);
            holder.nowStationView.setVisibility(View.GONE);
        } else if (position ==  gouIndex) { //到站的情况。如果是过了第0站，则只有第0号点为蓝色
            if (position == 0) {
                holder.halfView.setVisibility(View.INVISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            } else if (position == getCount() - 1) {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus);
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            } else {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            }


            holder.dotView.setImageResource(R.mipmap.car_easy_bus_pre_station);
            holder.nowStationView.setVisibility(View.VISIBLE);
        } else if (position > gouIndex) {   //还没有到的站点，都是灰色
            if (position == getCount() - 1) {    //终点站特殊处理
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            } else {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
            }
            holder.dotView.setImageResource(R.mipmap.car_easy_bus_gray_normal);
            holder.nowStationView.setVisibility(View.GONE);
        } else if (position < gouIndex) {   //已经过了的站点，都是蓝色
            if (position == 0) {    //首站特殊处理
                holder.halfView.setVisibility(View.INVISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus_noover_none);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus);
            } else {
                holder.halfView.setVisibility(View.VISIBLE);
                holder.halfView.setBackgroundResource(R.drawable.shape_vertical_bus);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineView.setBackgroundResource(R.drawable.shape_vertical_bus);
            }

            holder.dotView.setImageResource(R.mipmap.car_easy_bus_pre_station_light);
            holder.nowStationView.setVisibility(View.GONE);
        }

        // Applied after every branch so the last row never draws a segment below it and every
        // other row, including a recycled one that was last, shows it again.
        if (position == shiftTimes.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }


        // Binds the distance view of the favourited row each time it is drawn.
        if (disPresenter != null && "YES".equals(singleShiftTimeEntity.getFav())) {
            disPresenter.setTimeView(holder.distanceView);
        }

        //收藏站点配置
        if ("YES".equals(singleShiftTimeEntity.getFav())) {
            Log.i("StationAdapter", "position = " + position);
            lastFavPosition = position;
            holder.collectView.setImageResource(R.drawable.car_easy_bus_collected);
            holder.distanceView.setVisibility(View.VISIBLE);
            // Without a presenter the empty map yields null for both keys, which the check below
            // turns into "--".
            HashMap<String, String> lastProvince = disPresenter != null ? disPresenter.getStatistics() : new HashMap<String, String>();
            String distance = lastProvince.get("mLastDistance");
            String srcNo = lastProvince.get("mStationDisNo");
            // Once the bus has passed the favourite station, the distance line is hidden rather
            // than filled.
            if ("YES".equals(singleShiftTimeEntity.getIsOver())) {
                holder.distanceView.setVisibility(View.GONE);
            } else {
                // Empty values and the literal text "null" are both treated as missing, and both
                // placeholders become "--".
                if (TextUtils.isEmpty(distance) || "null".equals(distance) || TextUtils.isEmpty(srcNo) || "null".equals(srcNo)) {
                    holder.distanceView.setText(context.getString(R.string.bus_current_station_distance, "--", "--"));
                } else {
                    holder.distanceView.setText(context.getString(R.string.bus_current_station_distance, distance, srcNo));
                }
            }

        } else {
            holder.collectView.setImageResource(R.drawable.car_easy_bus_collect_normal);
            holder.distanceView.setVisibility(View.GONE);
        }

        if (collectHidden) {
            holder.collectView.setVisibility(View.GONE);
        } else {
            holder.collectView.setVisibility(View.VISIBLE);
        }

        // The position lives in the tag, so the listener reads the row the star is bound to at
        // click time; the listener itself is replaced on every bind.
        holder.collectView.setTag(position);
        // Captured so the star image can change at once, before the cancel request answers.
        final StationViewHolder tempHolder = holder;
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int currentPosition = (Integer) view.getTag();
                final SingleShiftTimeBean singleShiftTimeBean = shiftTimes.get(currentPosition);
                // Cancel path: the star and the bean switch to not-favourite first, then
                // cancelCollectLineSiteUrl is called with the collect id and authId. The callback
                // keeps "NO" on "success" and restores "YES" with a toast on any other result.
                if ("YES".equals(singleShiftTimeBean.getFav())) { //如果这个站是被收藏的站
                    String idStationFav = StringDisplayUtil.nullToEmpty(singleShiftTimeBean.getIdStationFav());
                    // Without a collect id no request can be made, so the row is left unchanged
                    // and a toast is shown.
                    if (!TextUtils.isEmpty(idStationFav)) {
                        tempHolder.collectView.setImageResource(R.drawable.car_easy_bus_collect_normal);
                        singleShiftTimeBean.setFav("NO");
                        // Credentials come from the "user_info_car" preferences; a missing key is
                        // sent as an empty string.
                        final SharedPreferences preferences = CommonUtils.getSharedPreferences(context, "user_info_car");
                        String authId = preferences.getString("auth_id", "");

                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("userCollectId", singleShiftTimeBean.getIdStationFav());
                        Log.i("SingleShiftBus", singleShiftTimeBean.getIdStationFav());
                        stringStringMap.put("authId", authId);
                        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                        httpRequestTask2.setRequestMode(0);
                        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> retMap, Map<String, String> headers) {
                                try {
                                    // A missing "result" key throws here and is reported as a
                                    // delete failure. The bean is set back to "YES".
                                    String result = retMap.get("result").toString();
                                    if ("success".equals(result)) {
                                        singleShiftTimeBean.setFav("NO");
                                    } else {
                                        singleShiftTimeBean.setFav("YES");
                                        CommonUtils.showToast(context, R.string.be_slow);
                                    }
                                    // Redraws every row so the reverted or confirmed state
                                    // replaces the early star change; the listener runs for both
                                    // parsed outcomes but not from the catch block.
                                    notifyDataSetChanged();

                                    if (null != changeListener) {
                                        changeListener.onFavChanged();
                                    }
                                } catch (Exception e) {
                                   singleShiftTimeBean.setFav("YES");
                                   notifyDataSetChanged();
                                   CommonUtils.showToast(context, R.string.bus_delete_fav_fail);
                                }
                            }
                        });
                        httpRequestTask2.execute(ApiUrls.cancelCollectLineSiteUrl, stringStringMap);
                    } else {
                        CommonUtils.showToast(context, R.string.be_slow);
                    }
                } else {   //如果这个站不是被收藏的站

                    // Add path: unlike cancel, nothing changes locally until the server answers
                    // "success"; a bean without a shift id only produces a toast.
                    String shiftId = StringDisplayUtil.nullToEmpty(singleShiftTimeBean.getLineShiftId());
                    if (!TextUtils.isEmpty(shiftId)) {
                        SharedPreferences sp = CommonUtils.getSharedPreferences(context, "user_info_car");
                        String organId = sp.getString("organid", "");
                        String authId = sp.getString("auth_id", "");
                        String userId = sp.getString("userid", "");

                        final Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("authId", authId);
                        stringStringMap.put("userId", userId);
                        stringStringMap.put("userOrganId", organId);
                        stringStringMap.put("lineBaseId", lineBaseId);
                        stringStringMap.put("lineShiftId", singleShiftTimeBean.getLineShiftId()); //班次id
                        stringStringMap.put("lineSiteId", singleShiftTimeBean.getLineSiteId()); //站点id

                        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
                        httpRequestTask2.setRequestMode(0);
                        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> retMap, Map<String, String> headers) {

                                try {
                                    // A response missing either "result" or "message" throws, so
                                    // it lands in the catch with an add-failure toast and the
                                    // listener is not called.
                                    String result = retMap.get("result").toString();
                                    String message = retMap.get("message").toString();
                                    if ("success".equals(result)) {
                                        // Only one station is kept as a favourite. Any other
                                        // favourite is cleared locally once the server accepts
                                        // the new one.
                                        for (int i = 0; i < shiftTimes.size(); i++) {
                                            if (i != currentPosition && "YES".equals(shiftTimes.get(i).getFav())) {
                                                shiftTimes.get(i).setFav("NO");
                                            }
                                        }
                                        singleShiftTimeBean.setFav("YES");
                                        notifyDataSetChanged();
                                        // The confirmation dialog appears only after a successful
                                        // add.
                                        showCollectDialog();
                                    } else {
                                        // Rejections show the server's own message text.
                                        CommonUtils.showMessage(context, message);
                                    }

                                    // Runs after a success and after a server-reported failure
                                    // alike.
                                    if (null != changeListener) {
                                        changeListener.onFavChanged();
                                    }
                                } catch (Exception e) {
                                    CommonUtils.showToast(context, R.string.bus_add_fav_fail);
                                }
                            }
                        });
                        httpRequestTask2.execute(ApiUrls.addCollectLineSiteUrl, stringStringMap);
                    } else {
                        CommonUtils.showToast(context, R.string.be_slow);
                    }
                }
            }
        });

        return convertView;
    }


    /**
     * Shows the confirmation layout through CommonUtils.showCustomDialog; the close icon cancels
     * the dialog returned by that call.
     */
    private void showCollectDialog() {
        View view = android.view.View.inflate(context, R.layout.car_easy_bus_line_station_collect_dialog, null);
        final Dialog dialog = CommonUtils.showCustomDialog(context, view, 1f, 0.5f);
        ImageView canceliv = (ImageView) view.findViewById(R.id.cancel_iv);
        canceliv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * Optional; each call site checks it for null before notifying.
     */
    private OnFavChangeListener changeListener;

    public void setChangeListener(OnFavChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnFavChangeListener {
        void onFavChanged();
    }

    /**
     * Caches the row's child views so getView runs findViewById once per inflated row; stored as
     * the row view's tag.
     */
    class StationViewHolder {
        TextView timeView;
        TextView stationNameView;
        TextView nowStationView;
        ImageView collectView;
        ImageView lineView;
        ImageView halfView;
        ImageView dotView;
        TextView distanceView;
    }
}
