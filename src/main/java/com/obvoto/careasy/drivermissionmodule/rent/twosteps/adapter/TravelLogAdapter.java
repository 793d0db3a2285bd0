/*
 * Lists travel logs as rows that show a formatted route date and a delete icon. Tapping delete
 * opens a centred confirmation dialog kept in deleteDialog. Confirming closes it and sends a
 * delete request carrying the log's orderRouteId. On a "success" result it posts
 * AddOrDeleteTravelLogEvent on the default EventBus and leaves this adapter's list untouched;
 * otherwise it shows the server message as a toast if there is one. The owning screen can close an
 * open dialog through dismissDeleteDialog or dismissDialog.
 */
package com.obvoto.careasy.drivermissionmodule.rent.twosteps.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.drivermissionmodule.R;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.AddOrDeleteTravelLogEvent;
import com.obvoto.careasy.drivermissionmodule.rent.twosteps.bean.TravelLogBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择日志列表
 */
public class TravelLogAdapter extends BaseAdapter {

    private Context context;
    private List<TravelLogBean> travelLogs;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently opened confirmation dialog; each delete tap overwrites it.
     */
    private Dialog deleteDialog;

    public TravelLogAdapter(Context context, List<TravelLogBean> travelLogs) {
        inflater = LayoutInflater.from(context);
        this.travelLogs = travelLogs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size is called on it directly.
        return travelLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return getTravelLog(position);
    }

    /** Closes the delete confirmation when the list screen goes away. */
    public void dismissDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    public TravelLogBean getTravelLog(int position) {
        return travelLogs.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TravelLogViewHolder travelLogViewHolder;
        if (convertView == null) {
            travelLogViewHolder = new TravelLogViewHolder();
            // Inflated with no parent, so the item's root layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.drivermission_re_car_easy_travel_log_item, null);
            travelLogViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            travelLogViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(travelLogViewHolder);
        } else {
            travelLogViewHolder = (TravelLogViewHolder) convertView.getTag();
        }
        // Final so the dialog and request callbacks delete the log bound to this row.
        final TravelLogBean travelLog = travelLogs.get(position);
        String routeDate = StringDisplayUtil.nullToEmpty(travelLog.getRouteDate());
        // A null route date reaches the formatter as an empty string, and the travel-log suffix is
        // always appended.
        travelLogViewHolder.timeView.setText(DateUtils.formatRouteDate(routeDate) + context.getString(R.string.travel_log));
        travelLogViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(context, R.layout.car_easy_common_middle_dialog, null);
                // The context is cast to Activity when the icon is tapped, so the adapter must be
                // built with an Activity or this tap throws ClassCastException.
                deleteDialog = CommonUtils.showCenterDialog((Activity) context, contentView, 1.0f, 0.5f);
                Button noBt = contentView.findViewById(R.id.bt_cancle);
                Button yesBt = contentView.findViewById(R.id.bt_sure);
                noBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });

                yesBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 关闭弹框
                        deleteDialog.dismiss();
                        // 删除条目
                        Map<String, String> params = new HashMap<>();
                        params.put("orderRouteId", travelLog.getOrderRouteId());
                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setRequestMode(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onComplete(Map<String, Object> callBackData, Map<String, String> statuInfoMap) {
                                String result = (String) callBackData.get("result");
                                String msg = (String) callBackData.get("message");
                                // Only the exact result "success" posts the event. Any other
                                // result with an empty message gives no feedback.
                                if (!JsonUtils.isNullOrEmpty(result) && TextUtils.equals("success", result)) {
                                    AddOrDeleteTravelLogEvent event = new AddOrDeleteTravelLogEvent();
                                    EventBus.getDefault().post(event);
                                } else if (!JsonUtils.isNullOrEmpty(msg)) {
                                    ToastHelper.getInstance().showToast(context, msg);
                                }
                            }
                        });

                        task.execute(ApiUrls.deleteOrderCarRouteUrl, params);
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Unlike dismissDeleteDialog, this dismisses without checking isShowing and also drops the
     * reference.
     */
    public void dismissDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }


    /**
     * Row view cache stored as the view tag, so lookups run once per inflated row.
     */
    private final class TravelLogViewHolder {
        /**
         * 时间
         */
        private TextView timeView;
        private ImageView deleteIcon;
    }
}
