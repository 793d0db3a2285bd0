/*
 * ListView adapter for key history records. Each row reuses a three-label, three-value layout with
 * top and bottom divider lines. The convert view carries its holder as a tag, so views are looked
 * up only when a row is first inflated. Labels are set on every bind, and the record's type
 * decides which of the two time labels appears.
 */
package com.obvoto.careasy.keycabinet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.KeyHistoryBean;

/**钥匙历史记录adapter*/
public class KeyHistoryAdapter extends ActivityBaseAdapter<KeyHistoryBean> {

    public KeyHistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first inflation a holder is created and stored as the view's tag. A recycled view
        // returns that same holder, so the cast depends on this adapter inflating every row
        // itself.
        KeyHistoryViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.keycabinet_keyhistory_info_item, parent, false);
            holder = new KeyHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (KeyHistoryViewHolder) convertView.getTag();
        }
        KeyHistoryBean keyHistoryBean = getItem(position);
        holder.labelDriverName.setText(activity.getString(R.string.keycabinet_driver_name));
        holder.labelCarNo.setText(activity.getString(R.string.keycabinet_carno));
        // The record's type picks which time label is shown. The label is rewritten on every bind
        // so a recycled row never keeps the other label.
        if(JsonUtils.isEqual(keyHistoryBean.getType(), "")){
            holder.labelTime.setText(activity.getString(R.string.keycabinet_getkey_time));
        }else{
            holder.labelTime.setText(activity.getString(R.string.keycabinet_givekey_time));
        }
        // Only the values depend on the record, so the labels above are filled even when the
        // record is null.
        if (keyHistoryBean != null) {
            // The driver cell joins name and phone with one space, with a dash for each missing
            // part, for example "- 13800000000" when the name is missing.
            holder.valueDriver.setText(StringDisplayUtil.nullToDash(keyHistoryBean.getName())+" "+ StringDisplayUtil.nullToDash(keyHistoryBean.getPhone()));
            holder.valueCarNo.setText(StringDisplayUtil.nullToDash(keyHistoryBean.getCarno()));
            holder.valueTime.setText(StringDisplayUtil.nullToDash(keyHistoryBean.getDatetime()));
        }
        // Only the last row shows the bottom line and only the first shows the top one. With three
        // rows, row 0 gets the top line and row 2 the bottom; a single row gets both. Both are
        // reset on every bind because views are recycled.
        if(position == getCount() - 1){
            holder.lineBottom.setVisibility(View.VISIBLE);
        }else{
            holder.lineBottom.setVisibility(View.GONE);
        }
        if(position == 0){
            holder.lineTop.setVisibility(View.VISIBLE);
        }else{
            holder.lineTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing can tell rows apart by id.
        return 0;
    }

    /**
     * Holds the row's views, found once by id. The same ids are shared with the remote-open
     * adapter through the common layout.
     */
    private class KeyHistoryViewHolder extends ItemViewHolder{
        TextView labelDriverName, labelCarNo, labelTime;//左侧姓名,车牌号,时间
        TextView valueDriver, valueCarNo, valueTime;//具体的 姓名电话，车牌号，时间
        View lineBottom,lineTop;

        public KeyHistoryViewHolder(View rootView) {
            super(rootView);
            labelDriverName = (TextView) rootView.findViewById(R.id.mFirKeyFirTv);
            labelCarNo = (TextView) rootView.findViewById(R.id.mFirKeySecTv);
            labelTime = (TextView) rootView.findViewById(R.id.mFirKeyThiTv);
            valueDriver = (TextView) rootView.findViewById(R.id.mFirValueFirShowTv);
            valueCarNo = (TextView) rootView.findViewById(R.id.mFirValueSecShowTv);
            valueTime = (TextView) rootView.findViewById(R.id.mFirValueThiShowTv);
            lineBottom = rootView.findViewById(R.id.mLineBottom);
            lineTop = rootView.findViewById(R.id.mLineTop);
        }
    }
}
