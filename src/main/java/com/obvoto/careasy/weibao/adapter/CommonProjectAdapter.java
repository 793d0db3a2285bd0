package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;

import java.util.List;

public class CommonProjectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoWXAndBYBean> items;

    public CommonProjectAdapter(Context context, List<WeiBaoWXAndBYBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonProjectViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new CommonProjectViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_weibao_common_project_item,null);
            initHolder(holder, view);
        } else {
            holder = (CommonProjectViewHolder) convertView.getTag();
            view = convertView;
        }
        bindItem(position,holder);
        return view;
    }

    /**
     * Called only for freshly inflated rows; the tag lets later getView calls recover these two
     * views.
     */
    private void initHolder(CommonProjectViewHolder holder, View view) {
        holder.nameText = (TextView) view.findViewById(R.id.tv_name);
        holder.stateIcon = (ImageView) view.findViewById(R.id.iv_state);
        view.setTag(holder);
    }

    private void bindItem(int position, CommonProjectViewHolder holder) {
        // Both the text and the icon are set on every bind, since a recycled row still shows the
        // previous item's values.
        holder.nameText.setText(StringDisplayUtil.nullToEmpty(items.get(position).getText()));


        if (items.get(position).isChoosed()) {
            holder.stateIcon.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        } else {
            holder.stateIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        }
    }

    public final class CommonProjectViewHolder {
        public TextView nameText;
        public ImageView stateIcon;
    }
}
