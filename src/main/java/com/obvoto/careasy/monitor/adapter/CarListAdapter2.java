/*
 * Lists car beans as single-line rows showing each bean's value text, recycling row views through
 * a view holder.
 */
package com.obvoto.careasy.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.monitor.R;
import com.obvoto.careasy.monitor.bean.CarListBean;

import java.util.List;

public class CarListAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarListBean> list;

    public CarListAdapter2(Context context, List<CarListBean> list){
        this.context = context ;
        this.inflater = LayoutInflater.from(context) ;
        this.list = list ;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CarListViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // its tag supplies the text view without another lookup.
        if(view == null){
            viewHolder = new CarListViewHolder();
            view = inflater.inflate(R.layout.monitor_car_easy_item_input_search, null);
            viewHolder.valueText = view.findViewById(R.id.tv_value);
            view.setTag(viewHolder);
        }else {
            viewHolder = (CarListViewHolder) view.getTag();
        }
        final CarListBean bean = list.get(position);
        // For a null element the text is left unset, so a recycled row keeps the value it last
        // showed; a null value shows as empty text.
        if(bean != null){
            viewHolder.valueText.setText(StringDisplayUtil.nullToEmpty(bean.getValue()));
        }
        return view;
    }

    private class CarListViewHolder{
        private TextView valueText;
    }
}
