/*
 * Binds a list of self-drive orders to recycled list rows, showing the order number, start time,
 * car number, the user, and a status text whose colour depends on the order state. getView
 * inflates a row only when none is recycled, keeps its child views in a ViewHolder stored as the
 * view's tag, and always calls fillItem to rewrite the row for its position. fillItem checks the
 * status against NEWORDER, SERVICE, WAITPAY, FINISH, CANCELED and OVERTIMECANCELED in turn. Each
 * of these makes a tap on the row open SelfDriverOrderDetailActivity with the whole order bean,
 * and any other status clears the text and the tap handler.
 */
package com.obvoto.careasy.personaltravel.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.order.activity.selfdriver.SelfDriverOrderDetailActivity;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for self-drive orders.
 */
public class SelfOrderAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied, and may be null.
     */
    private List<SelfOrderBean> orders;
    private LayoutInflater inflater;
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    private Context context;

    public SelfOrderAdapter(Context context, List<SelfOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so no rows are requested.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, an out-of-range position throws IndexOutOfBoundsException from
        // List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an order when the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder mHolder;
        // A row is inflated only when nothing is recycled; with a null root, layout_* attributes
        // on the layout's root element are not applied.
        if (convertView == null) {
            mHolder = new ViewHolder();
            view = inflater.inflate(R.layout.person_travel_doing_myorder_person_item, null);
            findViews(mHolder, view);
            view.setTag(mHolder);
        } else {
            view = convertView;
            // A recycled view's tag is the holder stored when it was inflated, which the cast
            // depends on.
            mHolder = (ViewHolder)view.getTag();
        }
        fillItem(position, mHolder);
        return view;
    }

    /**
     * Looks up each child view once per inflated row so fills can reuse them.
     */
    private void findViews(ViewHolder mHolder, View view) {
        mHolder.orderNoView = (TextView)view.findViewById(R.id.idNo);
        mHolder.startTimeView = (TextView)view.findViewById(R.id.startTime);
        mHolder.carNumView = (TextView)view.findViewById(R.id.carNumTv);
        mHolder.userNameView = (TextView)view.findViewById(R.id.userNameTv);
        mHolder.detailsLayout = (LinearLayout)view.findViewById(R.id.detailes);
        mHolder.labelView = (LabelViewGroup)view.findViewById(R.id.labelView);
        mHolder.statusView = (TextView)view.findViewById(R.id.tv_status);
        mHolder.copyIcon = (ImageView)view.findViewById(R.id.iv_copy);
        view.setTag(mHolder);
    }

    private void fillItem(final int position, final ViewHolder mHolder) {
        mHolder.orderNoView.setText(orders.get(position).getOrderSn());
        String startTime = orders.get(position).getStartTime();
        // A missing start time or the literal text "null" shows the nullstr resource rather than a
        // formatted time.
        if (!TextUtils.isEmpty(startTime) && !"null".equals(startTime)) {
            if (mHolder.startTimeView != null) {
                mHolder.startTimeView.setText(DateUtils.formatTime(startTime));
            }
        } else {
            if (mHolder.startTimeView != null) {
                mHolder.startTimeView.setText(context.getResources().getString(R.string.nullstr));
            }
        }

        SelfOrderBean orderBean = orders.get(position);
        // The car number goes through nullToDash, so a missing value shows that helper's
        // placeholder.
        mHolder.carNumView.setText(StringDisplayUtil.nullToDash(orderBean.getCarNo()));
        // With no phone the row shows nullToDash of the phone; otherwise the real name and phone
        // fill the two format arguments of person_travel_self_user, for example getString(id,
        // realName, phone).
        String userName = JsonUtils.isNullOrEmpty(orderBean.getUserPhone()) ? StringDisplayUtil.nullToDash(orderBean.getUserPhone()) : context.getString(R.string.person_travel_self_user, orderBean.getUserRealName(), orderBean.getUserPhone());
        mHolder.userNameView.setText(userName);
        String status = orderBean.getStatus();


        // Statuses are matched by exact text, one after another, and the first match sets the
        // text, colour and tap action.
        if(!JsonUtils.isNullOrEmpty(status)&& TextUtils.equals("NEWORDER", status)){
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_waitcar));
            // Waiting and unpaid orders use c4, in-use and completed orders use c5, and cancelled
            // and timed-out orders use c2.
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c4));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up by position when the row is tapped, so it is whatever
                    // the list holds at that moment.
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        }else if(!JsonUtils.isNullOrEmpty(status)&& (TextUtils.equals("SERVICE", status) || TextUtils.equals("SERVICE", status))){
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_doinguse));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        } else if(!JsonUtils.isNullOrEmpty(status)&& TextUtils.equals("WAITPAY", status)){
            // Unpaid orders open the same detail screen as the other known statuses.
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_unpay));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c4));

            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        } else if(!JsonUtils.isNullOrEmpty(status)&& TextUtils.equals("FINISH", status)){
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_complete));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        }else if(!JsonUtils.isNullOrEmpty(status)&& TextUtils.equals("CANCELED", status)){
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_cancel));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        }else if(!JsonUtils.isNullOrEmpty(status)&& TextUtils.equals("OVERTIMECANCELED", status)){
            // Orders cancelled on timeout get their own text but the same colour as a plain
            // cancel.
            mHolder.statusView.setText(context.getString(R.string.person_travel_self_timeoutcancel));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfDriverOrderDetailActivity.start(context,orders.get(position));
                }
            });
        }else{
            // An unrecognised status blanks the text and removes the tap handler, so a recycled
            // row cannot open the order it showed before.
            mHolder.statusView.setText("");
            mHolder.detailsLayout.setOnClickListener(null);
        }
        //复制订单号
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()),  mHolder.copyIcon);
    }


    /**
     * Holds the cached child views of one row; one instance is kept in each inflated row's tag.
     */
    private class ViewHolder {
        private TextView orderNoView;
        private TextView startTimeView;
        private TextView carNumView;
        private TextView userNameView;
        private LinearLayout detailsLayout;
        private LabelViewGroup labelView;
        private TextView statusView;
        private ImageView copyIcon;
    }
}
