/*
 * Fills a ListView with route notices and reuses row views through a tag-stored holder. Each row
 * shows the title and an outline, each hidden when empty. It also shows the publish time in
 * relative form: a clock time for today, a "yesterday" string, a weekday within the past week, or
 * otherwise the plain date. Tapping a row opens BusLineNoticeDetailActivity with the string from
 * getClassLineInfoFromId.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineNoticeDetailActivity;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineListBean;

import java.util.List;

/**
 * 路线公告适配器
 */

public class BusLineNoticeAdapter extends BaseAdapter {

    private List<BusLineListBean> notices;
    private Context context;
    private LayoutInflater inflater;

    public BusLineNoticeAdapter(Context context, List<BusLineListBean> notices) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NoticeHolder holder;
        // A row is inflated and its views are looked up only when no recycled view is offered;
        // otherwise the holder comes back from the tag.
        if (view == null) {
            holder = new NoticeHolder();
            view = inflater.inflate(R.layout.scheduledbus_notice_item, viewGroup, false);
            holder.titleText = (TextView) view.findViewById(R.id.tv_notice_title);
            holder.timeText = (TextView) view.findViewById(R.id.tv_notice_time);
            holder.contentText = (TextView) view.findViewById(R.id.tv_notice_content);
            view.setTag(holder);
        }else{
            holder = (NoticeHolder) view.getTag();
        }
        final BusLineListBean notice = notices.get(i);

        String title = notice.getTitle();
        // Each field is hidden when empty and made visible again when it has a value, so a
        // recycled row shows the title, time or outline of the data it is bound to.
        if (!JsonUtils.isEmpty(title)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(title);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        
        // publishTime has to have at least 16 characters. The date is in the first ten, and the
        // hour and minute are at positions 11–15.
        String publishTime = notice.getPublishTime();
        String today = DateUtils.today();//今天
        String yestDay = DateUtils.previousDay(today);//昨天
        String weekDay = DateUtils.daysAgo(7);//一星期
        //判断是否在一星期之内
        boolean isBetween = DateUtils.isAfter(weekDay, publishTime);
        // The order of the checks matters: today and yesterday are tested before the one-week
        // range, so a notice from today shows its clock time and not a weekday.
        if (!JsonUtils.isEmpty(publishTime)) {
            // The date part is compared with DateUtils.today() and previousDay using equals, so
            // the two must share one text format.
            String finalDate = publishTime.substring(0, 10);
            String finalHour = publishTime.substring(11,16);
            holder.timeText.setVisibility(View.VISIBLE);
            if (today.equals(finalDate)) {  //今天显示时间
                holder.timeText.setText(finalHour);
            } else if (yestDay.equals(finalDate)) { //昨天显示昨天
                holder.timeText.setText(context.getResources().getString(R.string.yestday));
            } else if (isBetween) {   //在一星期之间，显示周几
                String day = DateUtils.formatRelativeDate(finalDate);
                holder.timeText.setText(day);
            } else {  //在一星期之前，显示日期
                holder.timeText.setText(finalDate);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        
        String contentOutline = notice.getContentOutline();
        if (!JsonUtils.isEmpty(contentOutline)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(contentOutline);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        
        // The listener is set again on every call, so a recycled row opens the notice it is now
        // bound to and not an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = notice.getClassLineInfoFromId();
                BusLineNoticeDetailActivity.start(context, content);
            }
        });
        
        return view;
    }
    
    private static class NoticeHolder{
        private TextView titleText;
        private TextView timeText;
        private TextView contentText;
    }
}
