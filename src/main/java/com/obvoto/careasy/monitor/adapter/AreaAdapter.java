/*
 * Adapts a list of area beans to rows showing each area's name, with each checked area
 * highlighted; the list is held by reference and item ids are list positions.
 */
package com.obvoto.careasy.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.clusterutil.bean.AreaBean;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.monitor.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<AreaBean> areas;

    public AreaAdapter(Context context, List<AreaBean> areas){
        this.context = context ;
        this.inflater = LayoutInflater.from(context) ;
        this.areas = areas ;
    }
    @Override
    public int getCount() {
        // Count and lookups go straight to the shared list, so changes to it show once the adapter
        // is told its data changed.
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing the passed view, so each row's
        // visibility and colors are set in full here.
        AreaViewHolder viewHolder = new AreaViewHolder();
        view = inflater.inflate(R.layout.monitor_car_easy_item_choice_area, null);
        viewHolder.nameText = view.findViewById(R.id.tv_area);
        viewHolder.line = view.findViewById(R.id.view_line);
        viewHolder.background = view.findViewById(R.id.rl_bg);
        view.setTag(viewHolder);
        final AreaBean bean = areas.get(position);
        if(bean != null){
            String name = bean.getName();
            // A null name is shown as empty text.
            viewHolder.nameText.setText(StringDisplayUtil.nullToEmpty(name));
        }
        // The check flag picks the style: a checked area shows the line, a white background and
        // color_B51A1A text; any other shows no line, the trans background and c12 text.
        if (bean.isCheck()){
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_B51A1A));
        }else {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.background.setBackgroundColor(context.getResources().getColor(R.color.trans));
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.c12));
        }
        return view;
    }

    private class AreaViewHolder{
        TextView nameText;
        View line;
        RelativeLayout background;
    }
}
