/*
 * Lists candidate drivers with a status line on each row, and narrows them by Chinese name or
 * pinyin. The constructor fills each driver's pinyin through updatePinyinNames, and the filter
 * later matches against that value, so this step must come before any search. getView shows the
 * first character of the name as the avatar and builds a bracketed summary of waiting orders and
 * this month's outings. When showActions is set, it also sets the refusal mark and a calendar
 * button whose state depends on the waiting count and work status. getFilter returns one lazily
 * created filter that searches a snapshot taken on its first pass and writes the results back into
 * the caller's list.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SchedulingCalendarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 备选司机
 */

public class DiaoduDriverAdapter extends BaseAdapter implements Filterable {
    /**
     * The caller's list, held by reference; the filter clears and refills its contents.
     */
    private List<DiaoduDriverListBean> drivers;
    private DiaoduDriverFilter filter;
    /**
     * Snapshot of drivers made on the first filtering pass; every later search starts from it, so
     * clearing the text restores all drivers.
     */
    private ArrayList<DiaoduDriverListBean> filteredDrivers;
    private Context context;
    /**
     * When false, the alert, refusal mark and calendar button are all hidden for every row.
     */
    private boolean showActions;
    /**
     * Applies only when showActions is set; it then hides the alert and calendar button, while the
     * refusal mark stays as computed.
     */
    private boolean hideAlerts;

    public DiaoduDriverAdapter(List<DiaoduDriverListBean> drivers, Context context, boolean showActions, boolean hideAlerts) {
        this.drivers = drivers;
        this.context = context;
        this.showActions = showActions;
        this.hideAlerts = hideAlerts;

        // Pinyin has to be set before any filtering, because performFiltering reads getNamePinYin
        // on each driver; the list must be non-null here, as size() is called on it directly.
        updatePinyinNames();
        Log.d("zkml", "mDriversString22: " + drivers);
    }

    /**
     * Converts only the drivers present at construction; items added to the list afterwards get no
     * pinyin from here.
     */
    private void updatePinyinNames() {
        final int count = drivers.size();
        for (int i = 0; i < count; i++) {
            final DiaoduDriverListBean driver = drivers.get(i);
            try {
                // Syllables are joined by commas, without tones and in lower case, so a
                // two-character name gives something like "zhang,san". If PinyinException is
                // thrown, that driver's pinyin is set to an empty string.
                driver.setNamePinYin(PinyinHelper.convertToPinyinString(driver.getDriverName(), ",", PinyinFormat.WITHOUT_TONE).toLowerCase());
            } catch (PinyinException e) {
                e.printStackTrace();
                driver.setNamePinYin("");
            }
        }
    }

    @Override
    public int getCount() {
        if (drivers != null) {
            Log.d("zkml", "mDriversString-: " + drivers.size());
            return drivers.size();
        } else {
            Log.d("zkml", "mDriversString: 0");
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when filtering changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("zkml", "mDriversString: " + drivers);
        ViewHolder viewHolder;
        //1.复用contexterView，提高运行效率
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //让convertView成为一个代表item布局文件的view
            //a.通过layoutInflater渲染器渲染出一般的view对象
            LayoutInflater inflater = LayoutInflater.from(context);
            //通过渲染出来的一般view对象new出一个item的view对象
            convertView = inflater.inflate(R.layout.dispatching_rent_diaodu_selectdrivers_item,parent,false);

            //3.通过viewHolder对象进行数据初始化
            viewHolder.nameView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.drivername);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_driver_image);
            viewHolder.lastNameView = (TextView) convertView.findViewById(R.id.lastName);
            viewHolder.alertView = (TextView) convertView.findViewById(R.id.taskAlert);
            viewHolder.refuseView = (ImageView) convertView.findViewById(R.id.iv_refuse_order);
            viewHolder.calendarView = (TextView) convertView.findViewById(R.id.tv_see_calendar);

            //4.将viewHolder与converView绑定
            convertView.setTag(viewHolder);
        } else {
            //取出viewHolder对象，继续使用
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null element blanks the name, the avatar letter, the alert and the refusal mark.
        if (drivers.get(position) != null) {
            final DiaoduDriverListBean driver = drivers.get(position);
            // The image avatar is made invisible but keeps its space, and a text avatar shows
            // instead.
            viewHolder.avatarView.setVisibility(View.INVISIBLE);
            viewHolder.lastNameView.setVisibility(View.VISIBLE);

            String name = driver.getDriverName();
            // substring(0, 1) needs a name with at least one character, so getDriverName must
            // return a non-empty string.
            viewHolder.lastNameView.setText(name.substring(0, 1));

            viewHolder.nameView.setText(driver.getDriverName());
            // The waiting count is shown here and also parsed as an integer further down, so its
            // string must be numeric.
            String waitstartOrderTotal = StringDisplayUtil.nullToZero(drivers.get(position).getWaitStartOrderTotal());
            String thisMonthOutCarNum = StringDisplayUtil.nullToZero(drivers.get(position).getThisMonthOutCarNum());

            String taskAlert = "";
            final String type = driver.getWorkStatus();

            // A WORKING driver gets the working-state label first, e.g. waiting 2 and outings 5
            // give [working-label,waiting-label2,outings-label5].
            if (type != null && "WORKING".equals(type)) {
                taskAlert = "[" + context.getResources().getString(R.string.driver_working_state)+
                        "," + context.getResources().getString(R.string.carstatusfordiaodu4) + waitstartOrderTotal +
                        "," + context.getResources().getString(R.string.outCarNum) + thisMonthOutCarNum +
                        "]";
            } else {
                // Any other status, including null, leaves out the working label and shows only
                // the two counts.
                taskAlert = "[" + context.getResources().getString(R.string.carstatusfordiaodu4) + waitstartOrderTotal +
                        "," + context.getResources().getString(R.string.outCarNum) + thisMonthOutCarNum +
                        "]";
            }
            // Set visible here because a reused row may have been hidden by an earlier bind.
            viewHolder.alertView.setVisibility(View.VISIBLE);
            viewHolder.alertView.setText(taskAlert);
            viewHolder.alertView.setTextColor(context.getResources().getColor(R.color.c4));

            // The refusal mark and calendar button are set up only in this branch; otherwise they
            // are hidden further down.
            if (showActions) {

                if (driver != null) {
                    String refuseOrder = driver.getRejectOrder();

                    // The refusal mark shows only for the exact value YES; null, empty or any
                    // other value hides it.
                    if (!JsonUtils.isNullOrEmpty(refuseOrder)) {
                        if (TextUtils.equals("YES", refuseOrder)) {
                            viewHolder.refuseView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.refuseView.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.refuseView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.refuseView.setVisibility(View.GONE);
                }

                // Integer.valueOf requires a numeric string and throws NumberFormatException
                // otherwise. The button is greyed when there are no waiting orders and the driver
                // is not working. The listener is set only in the blue state.
                if (Integer.valueOf(waitstartOrderTotal) <= 0 && !"WORKING".equals(type)) {
                    // Clearing the listener matters because a reused row may still carry a click
                    // listener from another driver.
                    viewHolder.calendarView.setOnClickListener(null);
                    viewHolder.calendarView.setTextColor(context.getResources().getColor(R.color.c9));

                    viewHolder.calendarView.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_grey));
                } else {
                    viewHolder.calendarView.setTextColor(context.getResources().getColor(R.color.c5));

                    viewHolder.calendarView.setBackground(context.getResources().getDrawable(R.drawable.dispatching_see_calendar_bg_blue));
                    // The listener captures this row's driver and opens the scheduling calendar
                    // with two empty strings followed by the driver's id and name.
                    viewHolder.calendarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchedulingCalendarActivity.start(context, "", "", driver.getDriverId(), driver.getDriverName());
                        }
                    });
                }

                // hideAlerts overrides the alert visibility set above and also hides the calendar
                // button, whatever its state.
                if (hideAlerts) {
                    viewHolder.alertView.setVisibility(View.GONE);
                    viewHolder.calendarView.setVisibility(View.GONE);
                } else {
                    viewHolder.alertView.setVisibility(View.VISIBLE);
                    viewHolder.calendarView.setVisibility(View.VISIBLE);
                }
            } else {
                // Without actions, only the avatar letter and the name remain visible.
                viewHolder.alertView.setVisibility(View.GONE);
                viewHolder.refuseView.setVisibility(View.GONE);
                viewHolder.calendarView.setVisibility(View.GONE);
            }

        } else {
            viewHolder.lastNameView.setText("");
            viewHolder.nameView.setText("");
            viewHolder.alertView.setVisibility(View.GONE);
            viewHolder.refuseView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search shares the same snapshot.
        if (filter == null) {
            filter = new DiaoduDriverFilter();
        }
        return filter;
    }

    private class DiaoduDriverFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Taken only on the first pass, before any publishResults clears drivers, so it holds
            // the full set.
            if (filteredDrivers == null) {
                filteredDrivers = new ArrayList(drivers);
            }
            if (constraint == null || constraint.length() == 0) {
                // 未指定过滤字符串，返回原始数据
                results.values = filteredDrivers;
                results.count = filteredDrivers.size();
            } else {
                // The text is trimmed and lowercased to match the lowercase pinyin, and the same
                // string is also checked against the Chinese name; e.g. typing zhang or ng,s
                // matches pinyin stored as zhang,san, because the commas are part of the stored
                // value.
                String filterString = constraint.toString().trim().toLowerCase();
                ArrayList<DiaoduDriverListBean> originList = filteredDrivers;
                // 原始数据个数
                int count = originList.size();
                // 保留过滤后的数据
                ArrayList<DiaoduDriverListBean> nlist = new ArrayList<DiaoduDriverListBean>(count);
                DiaoduDriverListBean filterableString;
                for (int i = 0; i < count; i++) { // 遍历原始数据，查找包含过滤字符串的数据
                    filterableString = originList.get(i);
                    // getNamePinYin is read for every non-null driver, which relies on
                    // updatePinyinNames having set it, to an empty string at least.
                    if (filterableString != null
                            && (filterableString.getNamePinYin().contains(filterString)
                            ||filterableString.getDriverName().contains(filterString))) { // 比较
                        nlist.add(filterableString); // 满足条件的放入List中
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are copied into the existing list, so the caller's list and the adapter
            // stay the same object.
            if (drivers != null) {
                drivers.clear();
                drivers.addAll((List<DiaoduDriverListBean>) results.values); // 发布过滤好的数据
                // An empty result invalidates the data set instead of only reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
    /**
     * Caches the row's views in the row's tag, so reused rows skip findViewById.
     */
    private final class ViewHolder {
        public AlwaysMarqueeTextView nameView;
        public ImageView avatarView;
        public TextView lastNameView;
        public TextView alertView;
        public ImageView refuseView;
        public TextView calendarView;
    }
}
