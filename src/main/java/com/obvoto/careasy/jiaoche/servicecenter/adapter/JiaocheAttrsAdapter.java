/*
 * Turns a list of JiaocheAttrsBean into list rows, each showing a description, a fee value and a
 * unit. getCount and getItem return 0 and null for a null list. getView reads attrs directly,
 * relying on the framework to ask only for positions below getCount. Rows whose isShow is not
 * "YES" stay in the list but are collapsed, so positions keep matching list indexes.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheAttrsBean;

import java.util.HashMap;
import java.util.List;

public class JiaocheAttrsAdapter extends BaseAdapter {

    private Context context;
    private List<JiaocheAttrsBean> attrs;
    private LayoutInflater inflater;
    /**
     * Keyed by row position. When a shown row has an entry here, that entry's contents replace the
     * bean's own fee in the fee field.
     */
    private HashMap<Integer, JiaocheAttrsBean> contentsMap = new HashMap<>();

    public JiaocheAttrsAdapter( List<JiaocheAttrsBean> attrs, Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attrs = attrs;

    }

    @Override
    public int getCount() {
        if (attrs != null) {
            return attrs.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (attrs != null) {
            return attrs.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            // 设置文本布局
            convertView = inflater.inflate(R.layout.jiaoche_rent_jiaochemsgattrs_items, null);
            viewHolder = new ViewHolder();
            viewHolder.feeText = convertView.findViewById(R.id.mTextView_et);
            viewHolder.descText = convertView.findViewById(R.id.mTextView);
            viewHolder.rootLayout = convertView.findViewById(R.id.item_root);
            viewHolder.yuanText = convertView.findViewById(R.id.otheryuanzhi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // isShow and fee are read once per bind. The visibility and fallback rules below depend
        // only on these two values and on any contentsMap entry.
        String isShow =  attrs.get(position).getIsShow();
        String fee =  attrs.get(position).getFee();

        // The fee field is re-tagged with its row position on every bind, because a recycled view
        // can move to a different row.
        viewHolder.feeText.setTag(position);
        viewHolder.descText.setText(attrs.get(position).getDesc());
        // Only the attribute named "overtimeDays" shows the R.string.day unit. Every other row,
        // including one with a null name, shows R.string.yuan.
        if("overtimeDays".equals(attrs.get(position).getName())) {
            viewHolder.yuanText.setText(R.string.day);
        } else {
            viewHolder.yuanText.setText(R.string.yuan);
        }
        if("YES".equals(isShow)){
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
            if (contentsMap != null && contentsMap.get(position) != null) {
                viewHolder.feeText.setText(contentsMap.get(position).getContents());
            } else {
                // An empty fee, a null fee or the literal text "null" shows "0". For example, fee
                // "120" shows "120", while fee "null" shows "0".
                if (!TextUtils.isEmpty(fee)&&!"null".equals(fee)){
                    viewHolder.feeText.setText(fee);
                }else {
                    viewHolder.feeText.setText("0");
                }
            }
        }else{
            // GONE collapses the row's content. The row still counts in getCount and keeps its
            // position.
            viewHolder.rootLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder{
        TextView feeText;
        TextView descText;
        LinearLayout rootLayout;
        TextView yuanText;
    }

}
