/*
 * Lists service centers in the same row layout as the rental-company list, adding a tip line that
 * describes a center's booking window and service hours. Tapping the row posts a selection event
 * on the default EventBus marked as a service center, and then closes the host screen if it is a
 * NewApplyCarSelectServiceCompanyActivity. In non-luoex mode the event also carries the center's
 * service-time, service-day and apply-time fields copied from the bean. The car-info and phone
 * areas work as in the rental list, but the car-info area opens ReServiceCenterCarInforActivity.
 * At each bind the tip text is composed from openApplyTime, the min/max apply times and units, and
 * isOpenServiceTime, with showTip deciding whether it is shown.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ReServiceCenterCarInforActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.LuoexApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ServiceCompanyAdapter extends BaseAdapter{
    /**
     * Kept by reference and never null-checked, so it must not be null when the adapter is used.
     */
    private List<RentCompanyBean.CompanyListBean> companies;
    private Context context;
    private LayoutInflater inflater;
    private boolean luoexMode;
    private boolean hasAir;
    /**
     * Only decides visibility when a tip applies; when no rule applies the tip is hidden whatever
     * this flag is.
     */
    private boolean showTip;
    /**
     * When false, setSelfDriver is never called and the event keeps its own default.
     */
    private boolean selfDriver;
    private final class ViewHolder {
        private TextView initialView;
        /**
         * Because rows are recycled, every path below sets this view's visibility so that a
         * previous row's tip cannot remain.
         */
        private TextView tipView;
        private TextView nameView;    //名字
        private RelativeLayout containerLayout;//点击布局
        private LinearLayout phoneLayout;//电话
        private LinearLayout carInfoLayout;//车辆信息
    }

    public ServiceCompanyAdapter(Context context, List<RentCompanyBean.CompanyListBean> companies, boolean luoexMode, boolean hasAir, boolean showTip, boolean selfDriver){
        this.inflater = LayoutInflater.from(context);
        this.companies = companies;
        this.context = context;
        this.luoexMode = luoexMode;
        this.hasAir = hasAir;
        this.showTip = showTip;
        this.selfDriver = selfDriver;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    public RentCompanyBean.CompanyListBean getCompany(int type) {
        return companies.get(type);
    }

    @Override
    public Object getItem(int position) {
        return getCompany(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.re_child_car_easy_my_leacompany_item, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.lastName);
            holder.nameView = (TextView) convertView.findViewById(R.id.leacompanyname);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_serverice_center_tip);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_leacompany);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_telphone);
            holder.carInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carinfo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The name must be non-empty because its first character becomes the initial.
        holder.initialView.setText(companies.get(position).getCompanyName().substring(0, 1));
        holder.nameView.setText(companies.get(position).getCompanyName());

        //item的点击
        holder.containerLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(luoexMode){
                    LuoexApplyCarSelectCompanyFinishEvent event = new LuoexApplyCarSelectCompanyFinishEvent();
                    // true marks the pick as a service center, unlike the rental list.
                    event.setServiceCenter(true);
                    if(hasAir) {
                        event.setAir(true);
                    } else {
                        event.setAir(false);
                    }
                    event.setServiceOrganId(companies.get(position).getCompanyId());
                    event.setServiceOrganName(companies.get(position).getCompanyName());
                    EventBus.getDefault().post(event);
                }else{
                    ApplyCarSelectCompanyFinishEvent event = new ApplyCarSelectCompanyFinishEvent();
                    event.setServiceCenter(true);
                    event.setServiceOrganId(companies.get(position).getCompanyId());
                    event.setServiceOrganName(companies.get(position).getCompanyName());
                    // These fields are copied unchanged from the bean as strings; the luoex event
                    // carries only the id, name and air flag.
                    event.setIsOpenServiceTime(companies.get(position).getIsOpenServiceTime());
                    event.setStartServiceTime(companies.get(position).getStartServiceTime());
                    event.setEndServiceTime(companies.get(position).getEndServiceTime());

                    event.setOpenServiceDay(companies.get(position).getOpenServiceDay());
                    event.setServiceDayType(companies.get(position).getServiceDayType());
                    event.setDay(companies.get(position).getDay());

                    event.setOpenApplyTime(companies.get(position).getOpenApplyTime());
                    event.setMaxApplyTime(companies.get(position).getMaxApplyTime());
                    event.setMaxApplyTimeUnit(companies.get(position).getMaxApplyTimeUnit());
                    event.setMinApplyTime(companies.get(position).getMinApplyTime());
                    event.setMinApplyTimeUnit(companies.get(position).getMinApplyTimeUnit());
                    if(selfDriver){
                        event.setSelfDriver(true);
                    }
                    EventBus.getDefault().post(event);
                }

                // The event is posted before the picker closes; under any other host context
                // nothing is finished.
                if (NewApplyCarSelectServiceCompanyActivity.class.isInstance(context)) {
                    ((NewApplyCarSelectServiceCompanyActivity) context).finish();
                }
            }
        });
        //车辆信息点击事件
        holder.carInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReServiceCenterCarInforActivity.class);
                Bundle bundle = new Bundle();
                // Only the company id is passed, under the key serviceOrganId.
                bundle.putString("serviceOrganId", companies.get(position).getCompanyId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //电话点击事件
        holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = companies.get(position).getContactPhone();

                // A null or empty number shows a toast; otherwise the dialer opens with the number
                // filled in, and NEW_TASK lets a non-Activity context start it.
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(context, context.getString(R.string.nophone));
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companies.get(position).getContactPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });



        // Read once per bind to compose the tip; all are raw strings from the bean.
        String isOpenServiceTime = companies.get(position).getIsOpenServiceTime();
        String startServiceTime = companies.get(position).getStartServiceTime();
        String endServiceTime = companies.get(position).getEndServiceTime();
        String openApplyTime = companies.get(position).getOpenApplyTime();
        String minApplyTimeUnit = companies.get(position).getMinApplyTimeUnit();
        String maxApplyTimeUnit = companies.get(position).getMaxApplyTimeUnit();
        String minApplyTime = companies.get(position).getMinApplyTime();
        String maxApplyTime = companies.get(position).getMaxApplyTime();
        // The apply-window branch applies only when openApplyTime is exactly "YES",
        // case-sensitive; any other value falls through to the service-hours check.
        if(!JsonUtils.isNullOrEmpty(openApplyTime)&& TextUtils.equals("YES", openApplyTime)){
            // Visibility is set before the text; the final else inside this branch may still hide
            // the tip.
            if(showTip) {
                holder.tipView.setVisibility(View.VISIBLE);
            }else {
                holder.tipView.setVisibility(View.GONE);
            }
            // The unit codes DAY, HOUR and MINUTE map to localized words, and any other or missing
            // code leaves the unit as an empty string.
            String minTimeUnit ="";
            String maxTimeUnit="";
            if(!JsonUtils.isNullOrEmpty(minApplyTimeUnit)&& TextUtils.equals(minApplyTimeUnit, "DAY")){
                minTimeUnit = context.getString(R.string.day);
            }else if(!JsonUtils.isNullOrEmpty(minApplyTimeUnit)&& TextUtils.equals(minApplyTimeUnit, "HOUR")){
                minTimeUnit = context.getString(R.string.xiaoshi);
            }else if(!JsonUtils.isNullOrEmpty(minApplyTimeUnit)&& TextUtils.equals(minApplyTimeUnit, "MINUTE")){
                minTimeUnit = context.getString(R.string.minute);
            }
            if(!JsonUtils.isNullOrEmpty(maxApplyTimeUnit)&& TextUtils.equals(maxApplyTimeUnit, "DAY")){
                maxTimeUnit = context.getString(R.string.day);
            }else if(!JsonUtils.isNullOrEmpty(maxApplyTimeUnit)&& TextUtils.equals(maxApplyTimeUnit, "HOUR")){
                maxTimeUnit = context.getString(R.string.xiaoshi);
            }else if(!JsonUtils.isNullOrEmpty(maxApplyTimeUnit)&& TextUtils.equals(maxApplyTimeUnit, "MINUTE")){
                maxTimeUnit = context.getString(R.string.minute);
            }

            // The template depends on which bounds exist: both, only min, only max, or neither.
            // For example, min "2" HOUR and max "3" DAY fill serverice_center_tip_single_new with
            // 2, the hour word, 3 and the day word. When isOpenServiceTime is "YES", the douhao
            // separator and the service-hours text built from the start and end times are
            // appended.
            if (!JsonUtils.isNullOrEmpty(minApplyTime)
                    && !JsonUtils.isNullOrEmpty(maxApplyTime)) {
                if (!JsonUtils.isNullOrEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minTimeUnit, StringDisplayUtil.nullToDash(maxApplyTime), maxTimeUnit) + context.getString(R.string.douhao) + context.getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_new, StringDisplayUtil.nullToDash(minApplyTime), minTimeUnit, StringDisplayUtil.nullToDash(maxApplyTime), maxTimeUnit));
                }
            } else if (!JsonUtils.isNullOrEmpty(minApplyTime)) {
                if (!JsonUtils.isNullOrEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minTimeUnit) + context.getString(R.string.douhao) + context.getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_min, StringDisplayUtil.nullToDash(minApplyTime), minTimeUnit));
                }
            } else if (!JsonUtils.isNullOrEmpty(maxApplyTime)) {
                if (!JsonUtils.isNullOrEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxTimeUnit) + context.getString(R.string.douhao) + context.getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
                } else {
                    holder.tipView.setText(context.getString(R.string.serverice_center_tip_single_max, StringDisplayUtil.nullToDash(maxApplyTime), maxTimeUnit));
                }
            } else if (!JsonUtils.isNullOrEmpty(isOpenServiceTime) && TextUtils.equals("YES", isOpenServiceTime)) {
                holder.tipView.setText(context.getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
            } else {
                // The window is on but no bounds or hours are given, so the tip is hidden even
                // when showTip is true.
                holder.tipView.setVisibility(View.GONE);
            }
        }else if(!JsonUtils.isNullOrEmpty(isOpenServiceTime)&& TextUtils.equals("YES", isOpenServiceTime)){
            if(showTip) {
                holder.tipView.setVisibility(View.VISIBLE);
            }else {
                holder.tipView.setVisibility(View.GONE);
            }
            holder.tipView.setText(context.getString(R.string.serverice_center_tip, startServiceTime, endServiceTime));
        }else {
            // Neither rule applies, so the tip is hidden.
            holder.tipView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
