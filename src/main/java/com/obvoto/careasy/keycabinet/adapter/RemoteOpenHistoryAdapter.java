/*
 * ListView adapter for remote door-opening records. It reuses the key-history row layout, filling
 * its three label/value pairs with person, opening time and reason. Rows are recycled through a
 * holder stored in the view's tag, and the divider lines are toggled by position.
 */
package com.obvoto.careasy.keycabinet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.RemoteOpenHistoryBean;

/**远程开门记录adapter*/
public class RemoteOpenHistoryAdapter extends ActivityBaseAdapter<RemoteOpenHistoryBean> {

    public RemoteOpenHistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteOpenHistoryViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.keycabinet_keyhistory_info_item, parent, false);
            holder = new RemoteOpenHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            // A recycled view already carries the holder from its first inflation, so findViewById
            // runs once per view, not once per bind.
            holder = (RemoteOpenHistoryViewHolder) convertView.getTag();
        }
        RemoteOpenHistoryBean remoteOpenHistoryBean = getItem(position);
        holder.labelPerson.setText(activity.getString(R.string.keycabinet_person));
        holder.labelOpenTime.setText(activity.getString(R.string.keycabinet_open_time));
        holder.labelOpenReason.setText(activity.getString(R.string.keycabinet_open_reason));
        // The record is used without a null check, so every list entry must be non-null. The
        // person cell is name and phone separated by one space, with a dash for each missing part.
        holder.valuePerson.setText(StringDisplayUtil.nullToDash(remoteOpenHistoryBean.getName())+" "+ StringDisplayUtil.nullToDash(remoteOpenHistoryBean.getPhone()));
        holder.valueOpenTime.setText(StringDisplayUtil.nullToDash(remoteOpenHistoryBean.getDatetime()));
        holder.valueReason.setText(StringDisplayUtil.nullToDash(remoteOpenHistoryBean.getReason()));
        // The bottom divider shows only on the last row and the top divider only on the first, so
        // a one-row list shows both. Both are set on every bind to undo what a recycled view
        // showed before.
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
        // Every row reports id 0, so ids cannot identify rows.
        return 0;
    }

    /**
     * The field names are mapped onto the shared layout's generic ids: person is first, opening
     * time second and reason third.
     */
    private class RemoteOpenHistoryViewHolder extends ItemViewHolder{
        TextView labelPerson, labelOpenTime, labelOpenReason;//左侧'人员','开门时间','开门原因'
        TextView valuePerson, valueOpenTime, valueReason;//具体的 姓名电话，开门时间，开门原因
        View lineBottom,lineTop;

        public RemoteOpenHistoryViewHolder(View rootView) {
            super(rootView);
            labelPerson = (TextView) rootView.findViewById(R.id.mFirKeyFirTv);
            labelOpenTime = (TextView) rootView.findViewById(R.id.mFirKeySecTv);
            labelOpenReason = (TextView) rootView.findViewById(R.id.mFirKeyThiTv);
            valuePerson = (TextView) rootView.findViewById(R.id.mFirValueFirShowTv);
            valueOpenTime = (TextView) rootView.findViewById(R.id.mFirValueSecShowTv);
            valueReason = (TextView) rootView.findViewById(R.id.mFirValueThiShowTv);
            lineBottom = rootView.findViewById(R.id.mLineBottom);
            lineTop = rootView.findViewById(R.id.mLineTop);
        }
    }
}
