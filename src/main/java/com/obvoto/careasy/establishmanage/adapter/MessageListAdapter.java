/*
 * Builds the rows of a supervision message list. Each SuperviseBean row shows a time, a check
 * status with its own colour and a nested list of its organ check entries rendered by
 * EstablishmentChildAdapter. getView picks the time field by status, caps the nested list at four
 * entries and builds a new nested adapter on every bind. A tap on the row's root layout or on any
 * nested item opens EstablishMentDetailsActivity for the same bean, passing the detailType and
 * messageType given to the constructor. Row views are recycled through a ViewHolder tag, so texts,
 * the nested adapter and the listeners are set again on each bind.
 */
package com.obvoto.careasy.establishmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.activity.EstablishMentDetailsActivity;
import com.obvoto.careasy.establishmanage.bean.CarAttrsBean;
import com.obvoto.careasy.establishmanage.bean.SuperviseBean;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SuperviseBean> superviseList;
    private String detailType;
    private String messageType = "MSG";

    public MessageListAdapter(Context context, List<SuperviseBean> superviseList, String detailType, String messageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.superviseList = superviseList;
        this.detailType = detailType;
        this.messageType = messageType;
    }

    @Override
    public int getCount() {
        return superviseList.size();
    }

    @Override
    public Object getItem(int position) {
        return superviseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        View rowView = view;
        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.establishmanage_car_easy_establishment_message_item, null);
            holder.establishTimeText = ((TextView) rowView.findViewById(R.id.establishTime));
            holder.statusText = ((TextView) rowView.findViewById(R.id.status));
            holder.organListView = (NoScrollListView) rowView.findViewById(R.id.listView);
            holder.rootLayout=(LinearLayout)rowView.findViewById(R.id.rootEstablishment);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The status decides which timestamp is shown: UNCHECKED shows getTime, and every other
        // status shows getCheckTime. Both are formatted by DateUtils and passed through
        // nullToEmpty.
        String status = superviseList.get(position).getCheckStatus();
        if ("UNCHECKED".equals(status)) {
            holder.establishTimeText.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(superviseList.get(position).getTime())));
            holder.statusText.setText(context.getString(R.string.nomaintanceshenhe));
            holder.statusText.setTextColor(context.getColor(R.color.c4));
        } else {
            // Any status other than UNCHECKED reaches this branch. CHECKED and NON-APPROVAL
            // set their own status text and colour; any other status clears the text.
            if ("CHECKED".equals(status)) {
                holder.statusText.setText(context.getString(R.string.maintanceshenhe1));
                holder.statusText.setTextColor(context.getColor(R.color.color_14C79D));
            } else if ("NON-APPROVAL".equals(status)) {
                holder.statusText.setText(context.getString(R.string.userverfieryfailed));
                holder.statusText.setTextColor(context.getColor(R.color.exitLogin));
            } else {
                holder.statusText.setText("");
            }
            holder.establishTimeText.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatTime(superviseList.get(position).getCheckTime())));
        }

        List<CarAttrsBean> carListAttr;
        carListAttr = superviseList.get(position).getOrganCheckList();

        // A null or empty list clears the nested adapter for this row.
        if (null != carListAttr && 0 != carListAttr.size()) {
            // Show at most the first four entries in the summary row
            if (carListAttr.size() > 4) {
                // subList returns a view backed by the bean's own list, not a copy; with six
                // entries the nested adapter sees only indices 0 to 3.
                carListAttr = carListAttr.subList(0, 4);
                EstablishmentChildAdapter adapter = new EstablishmentChildAdapter(context, carListAttr);
                holder.organListView.setAdapter(adapter);
            } else {
                EstablishmentChildAdapter adapter = new EstablishmentChildAdapter(context, carListAttr);
                holder.organListView.setAdapter(adapter);
            }
        } else {
            // The row view may be recycled from a position that had entries, and without this
            // reset its old nested rows would stay visible.
            holder.organListView.setAdapter(null);
        }
        // Captured as final so the listeners below open the bean for this position. Because the
        // listeners are replaced on each bind, a recycled row never opens the bean of a previous
        // position.
        final SuperviseBean superviseBean=superviseList.get(position);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EstablishMentDetailsActivity.start (context,superviseBean,detailType,messageType);
            }
        });

        // Nested item taps go to the same details screen as the root layout. The tapped index and
        // id are ignored, so every entry opens the whole bean.
        holder.organListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EstablishMentDetailsActivity.start (context,superviseBean,detailType,messageType);
            }
        });

        return rowView;
    }

    private static final class ViewHolder {
        TextView establishTimeText;
        TextView statusText;
        NoScrollListView organListView;
        LinearLayout rootLayout;
    }
}
