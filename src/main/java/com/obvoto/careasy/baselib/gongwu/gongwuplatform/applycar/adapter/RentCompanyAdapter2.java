/*
 * Lists rental companies, each row showing the first character of the company name and the full
 * name, with three tap targets. Tapping the row posts a selection event on the default EventBus
 * and then closes the host screen if it is a NewApplyCarSelectCompanyActivity; the constructor
 * flags decide which event class is posted and which extra fields it carries. The car-info area
 * opens ReLeaCompanyCarInforActivity with the company id, and the phone area opens the dialer or
 * shows a toast when no number is set.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.ReLeaCompanyCarInforActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.LuoexApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RentCompanyAdapter2 extends BaseAdapter{
    /**
     * Kept by reference and never null-checked, so it must not be null when the adapter is used.
     */
    private List<RentCompanyBean.CompanyListBean> companies;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Picks the event class the row tap posts: LuoexApplyCarSelectCompanyFinishEvent when true,
     * ApplyCarSelectCompanyFinishEvent otherwise.
     */
    private boolean luoexMode;
    /**
     * Read only in luoex mode, where it becomes the event's air flag.
     */
    private boolean hasAir;

    /**
     * Read only outside luoex mode; when false, setSelfDriver is never called, so the event keeps
     * its own default.
     */
    private boolean selfDriver;

    private final class ViewHolder {
        private TextView initialView;
        private TextView nameView;    //名字
        private RelativeLayout containerLayout;//点击布局
        private LinearLayout phoneLayout;//电话
        private LinearLayout carInfoLayout;//车辆信息
    }

    public RentCompanyAdapter2(Context context , List<RentCompanyBean.CompanyListBean> companies, boolean luoexMode, boolean hasAir, boolean selfDriver){
        this.inflater = LayoutInflater.from(context);
        this.companies = companies;
        this.context = context;
        this.luoexMode = luoexMode;
        this.hasAir = hasAir;
        this.selfDriver = selfDriver;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    /**
     * The parameter is a list position.
     */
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
        // Holder pattern: inflate and cache the views once per row view, then reuse them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.re_child_car_easy_my_leacompany_item, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.lastName);
            holder.nameView = (TextView) convertView.findViewById(R.id.leacompanyname);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_leacompany);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_telphone);
            holder.carInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_carinfo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Takes the first character of the name as the row initial, so a company name must be
        // non-empty; for "ABC" the initial is "A".
        holder.initialView.setText(companies.get(position).getCompanyName().substring(0, 1));
        holder.nameView.setText(companies.get(position).getCompanyName());

        //item的点击
        holder.containerLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(luoexMode){
                    LuoexApplyCarSelectCompanyFinishEvent event = new LuoexApplyCarSelectCompanyFinishEvent();
                    // false marks the pick as a rental company; the service-center list posts the
                    // same events with true.
                    event.setServiceCenter(false);
                    // Both branches together amount to copying hasAir into the event.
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
                    event.setServiceCenter(false);
                    event.setServiceOrganId(companies.get(position).getCompanyId());
                    event.setServiceOrganName(companies.get(position).getCompanyName());
                    if(selfDriver){
                        event.setSelfDriver(true);
                    }
                    EventBus.getDefault().post(event);
                }

                // The event is posted first and the picker closes afterwards; under any other host
                // context the screen stays open.
                if (NewApplyCarSelectCompanyActivity.class.isInstance(context)) {
                    ((NewApplyCarSelectCompanyActivity) context).finish();
                }
            }
        });
        //车辆信息点击事件
        holder.carInfoLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReLeaCompanyCarInforActivity.class);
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

                // A null or empty number shows a toast instead of opening the dialer.
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(context, context.getString(R.string.nophone));
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call; FLAG_ACTIVITY_NEW_TASK lets the start succeed even when
                    // context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companies.get(position).getContactPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });


        return convertView;
    }
}
