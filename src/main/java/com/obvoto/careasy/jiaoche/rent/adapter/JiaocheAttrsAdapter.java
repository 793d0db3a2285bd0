/*
 * Shows fee attribute rows, each a description plus a value, and hides any row whose isShow flag
 * is not "YES". For shown rows the value comes first from contentsMap at that position, then from
 * the fee unless it is empty or "null", and otherwise "0".
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheAttrsBean;

import java.util.HashMap;
import java.util.List;

public class JiaocheAttrsAdapter extends BaseAdapter {

    private Context context;
    private List<RentCompanyJiaocheAttrsBean> attrs;
    private LayoutInflater inflater;

    /**
     * Keyed by adapter position. When an entry exists, its contents override the bean's fee in
     * getView.
     */
    private HashMap<Integer, RentCompanyJiaocheAttrsBean> contentsMap = new HashMap<Integer, RentCompanyJiaocheAttrsBean>();



    public JiaocheAttrsAdapter(List<RentCompanyJiaocheAttrsBean> list, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.attrs = list;
    }

    @Override
    public int getCount() {
        if(attrs != null){
            return attrs.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(attrs!=null){
            return attrs.get(position);
        }else{
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AttrsViewHolder attrsItem;

        if (convertView == null) {
            attrsItem = new AttrsViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_rent_jiaochemsgattrs_items, null);
            attrsItem.valueView = convertView.findViewById(R.id.mTextView_et);
            attrsItem.descView = convertView.findViewById(R.id.mTextView);
            attrsItem.rootLayout = convertView.findViewById(R.id.item_root);

            convertView.setTag(attrsItem);
        } else {
            attrsItem = (AttrsViewHolder) convertView.getTag();
        }

        // The description is set before the visibility check, so hidden rows are still bound.
        String showItem = attrs.get(position).getIsShow();
        String fee = attrs.get(position).getFee();

        attrsItem.valueView.setTag(position);

        attrsItem.descView.setText(attrs.get(position).getDesc());

        // Rows are hidden with GONE rather than skipped, so getCount still counts them. Example: a
        // fee of "null" with no map entry shows "0".
        if("YES".equals(showItem)){
            attrsItem.rootLayout.setVisibility(View.VISIBLE);
            if(contentsMap != null && contentsMap.get(position) != null){
                attrsItem.valueView.setText(contentsMap.get(position).getContents());
            }else if(!TextUtils.isEmpty(fee) && !"null".equals(fee)){
                attrsItem.valueView.setText(fee);
            }else{
                attrsItem.valueView.setText("0");
            }
        }else{
            attrsItem.rootLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class AttrsViewHolder{
        TextView valueView;
        TextView descView;
        LinearLayout rootLayout;
    }
}
