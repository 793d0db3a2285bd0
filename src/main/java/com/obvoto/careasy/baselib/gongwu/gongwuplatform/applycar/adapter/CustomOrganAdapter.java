/*
 * Lists customer organisations as rows made of an initial and a name, and tapping a row publishes
 * the choice and closes the picking screen. Data flows from the constructor's list into getView. A
 * row click copies the bean's customer id, name and organ id into an
 * ApplyCarSelectCustomOrganFinishEvent and posts it on the default EventBus, where subscribers for
 * that event receive it. When the adapter's context is a CustomOrganActivity, that activity is
 * finished right after the post, so the event is sent before the screen goes away.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomOrganActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCustomOrganFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CustomOrganBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CustomOrganAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<CustomOrganBean> organs;

    @Override
    public Object getItem(int position) {
        return getOrgan(position);
    }

    public CustomOrganAdapter(Context context, List<CustomOrganBean> organs) {
        inflater = LayoutInflater.from(context);
        this.organs = organs;

        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since its size is read directly.
        return organs.size();
    }

    public CustomOrganBean getOrgan(int position) {
        return organs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomOrganViewHolder holder = null;
        if (null == convertView) {
            holder = new CustomOrganViewHolder();
            convertView = this.inflater.inflate(R.layout.car_easy_custom_organ_item, null);
            holder.initialView = (TextView) convertView.findViewById(R.id.lastName);
            holder.companyView = (TextView) convertView.findViewById(R.id.leacompanyname);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_leacompany);
            convertView.setTag(holder);
        } else {
            holder = (CustomOrganViewHolder) convertView.getTag();
        }
        // The initial is set only when a name exists; otherwise it is cleared so a recycled row
        // does not keep the previous row's initial.
        if (!JsonUtils.isEmpty(organs.get(position).getCustomerName())
                && organs.get(position).getCustomerName().length() >= 1) {// 防止名字长度为0或者没有name属性的bug出现
            // For a name such as "Acme" the row shows "A"; substring(0, 1) takes the first UTF-16
            // char.
            holder.initialView.setText(organs.get(position).getCustomerName().substring(0, 1));// 名字第1个字
        } else {
            holder.initialView.setText("");
        }
        // The name view shows the full customer name, the same field the initial was taken from.
        holder.companyView.setText(StringDisplayUtil.nullToEmpty(organs.get(position).getCustomerName()));
        // A new listener is set on each bind, so a recycled row posts the bean at its current
        // position, not the one it was first built for.
        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyCarSelectCustomOrganFinishEvent event = new ApplyCarSelectCustomOrganFinishEvent();
                event.setCustomerId(organs.get(position).getCustomerId());
                event.setCustomerName(organs.get(position).getCustomerName());
                event.setCustomerOrganId(organs.get(position).getCustomerOrganId());
                EventBus.getDefault().post(event);
                // isInstance also matches subclasses of CustomOrganActivity; any other context
                // leaves its screen open.
                if (CustomOrganActivity.class.isInstance(context)) {
                    ((CustomOrganActivity)context).finish();
                }

            }
        });
        return convertView;
    }

    private final class CustomOrganViewHolder {
        private TextView initialView;
        private TextView companyView;
        private RelativeLayout container;
    }
}
