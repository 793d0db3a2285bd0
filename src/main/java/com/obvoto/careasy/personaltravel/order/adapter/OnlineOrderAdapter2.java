/*
 * Binds a list of online ride orders to recycled list rows, showing the order number, a type
 * label, pickup and drop-off addresses, a coloured status, the start time and a copy action for
 * the order number. getView inflates a row only when none is recycled, caches its child views in a
 * ViewHolder stored as the view's tag, and then always calls fillItem. fillItem rewrites each
 * cached view on every call, so a recycled row keeps nothing from the position it showed before.
 * The order status also decides which detail screen a tap on the row opens, and the labelList
 * field is shared scratch space that each fill clears first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBusinessDTO;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.personaltravel.order.activity.OnlineFinishOrderDetailsActivity;
import com.obvoto.careasy.personaltravel.order.activity.OnlineTravelOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for online ride orders.
 */
public class OnlineOrderAdapter2 extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied, and may be null.
     */
    private List<OnlineOrderBean> orders;
    private LayoutInflater inflater;
    /**
     * Scratch list reused by every row: it is cleared before each fill and handed to the label
     * view, so it only ever holds the current row's labels.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    private Context context;

    public OnlineOrderAdapter2(Context context, List<OnlineOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list asks for no rows.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, a position outside its range throws IndexOutOfBoundsException from
        // List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an order if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder mHolder;
        // A row is inflated only when the list has no recycled view; with a null root, layout_*
        // attributes on the layout's root element are not applied.
        if (convertView == null) {
            mHolder = new ViewHolder();
            view = inflater.inflate(R.layout.car_easy_history_myorder_person_item, null);
            findViews(mHolder, view);
            view.setTag(mHolder);
        } else {
            view = convertView;
            // A recycled view's tag is the holder set when it was first inflated, which this cast
            // relies on.
            mHolder = (ViewHolder)view.getTag();
        }
        fillItem(position, mHolder);
        return view;
    }

    /**
     * Looks up each child view once per inflated row and stores it in the holder, so later fills
     * skip findViewById.
     */
    private void findViews(ViewHolder mHolder, View view) {
        mHolder.orderNoView = (TextView)view.findViewById(R.id.idNo);
        mHolder.startTimeView = (TextView)view.findViewById(R.id.startTime);
        mHolder.upLocationView = (TextView)view.findViewById(R.id.up_location);
        mHolder.downLocationView = (TextView)view.findViewById(R.id.down_location);
        mHolder.detailsLayout = (LinearLayout)view.findViewById(R.id.detailes);
        mHolder.labelView = (LabelViewGroup)view.findViewById(R.id.labelView);
        mHolder.statusView = (TextView)view.findViewById(R.id.tv_status);
        mHolder.bottomLayout = (RelativeLayout)view.findViewById(R.id.rl_bottom);
        mHolder.copyIcon = (ImageView)view.findViewById(R.id.iv_copy);
        view.setTag(mHolder);
    }

    private void fillItem(final int position, final ViewHolder mHolder) {
        // The bottom area is hidden for every row, including recycled ones.
        mHolder.bottomLayout.setVisibility(View.GONE);
        mHolder.orderNoView.setText(orders.get(position).getOrderSn());
        String type = "";
        // An empty type and the literal text "null" are both turned into "", so a type of "null"
        // reaches getTypeLabel as "".
        if (TextUtils.isEmpty(orders.get(position).getType()) || TextUtils.equals("null", orders.get(position).getType())) {
            type = "";
        } else {
            type = orders.get(position).getType();
        }
        //任务类型
        labelList.clear();
        LabelViewGroup.LabelItem typeLabelItem = DispatchLabels.getTypeLabel(context,type);
        // getTypeLabel may return null; the list then stays empty and the label view is hidden
        // below.
        if (typeLabelItem != null) {
            labelList.add(typeLabelItem);
        }
        if (labelList.size() == 0) {
            mHolder.labelView.setVisibility(View.GONE);
        } else {
            mHolder.labelView.setVisibility(View.VISIBLE);
            mHolder.labelView.setData(labelList);
        }

        List<OnlineApplyOrderAddressBean> orderAddressList = orders.get(position).getOrderAddressList();
        // Both locations start at the placeholder, then only UP and DOWN addresses are written
        // over it.
        mHolder.upLocationView.setText(StringDisplayUtil.nullToDash(""));
        mHolder.downLocationView.setText(StringDisplayUtil.nullToDash(""));
        // Addresses of any other type are ignored, and if several UP or DOWN entries exist the
        // last one wins.
        if (orderAddressList != null) {
            for (OnlineApplyOrderAddressBean orderAddressBean : orderAddressList) {
                String address = StringDisplayUtil.nullToDash(orderAddressBean.getAddress());
                if ("UP".equals(orderAddressBean.getType())) {
                    //上车点
                    mHolder.upLocationView.setText(address);
                } else if ("DOWN".equals(orderAddressBean.getType())) {
                    //下车点
                    mHolder.downLocationView.setText(address);
                }
            }
        } else {
            mHolder.upLocationView.setText(StringDisplayUtil.nullToDash(""));
            mHolder.downLocationView.setText(StringDisplayUtil.nullToDash(""));
        }

        // Both values stay "" when the order has no business DTO, which sends the row to the final
        // else branch.
        String orderStatus = "";
        String payNum ="";
        OnlineOrderBusinessDTO orderBusinessDTO = orders.get(position).getOrderBusinessDTO();
        if (orderBusinessDTO != null) {
            orderStatus = orderBusinessDTO.getOrderStatus();
            payNum = orderBusinessDTO.getIsPay();
        }
        String startTime;
        // Finished use splits on the pay flag: exactly "NO" shows the unpaid text in c5, and any
        // other value, null included, shows the completed text in c3.
        if (!JsonUtils.isNullOrEmpty(orderStatus) && TextUtils.equals("USECARFINISH", orderStatus)) {
            //使用完成
            if(TextUtils.equals("NO",payNum)){
                mHolder.statusView.setText(context.getString(R.string.nopay));
                mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c5));
                orders.get(position).getOrderCarList();

                startTime = orders.get(position).getStartTime();
                // payNum is reassigned above, so a final copy is needed for the anonymous listener
                // to capture it.
                final String finalPayNum = payNum;
                mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is looked up by position when the row is tapped, not when it
                        // was bound.
                        OnlineFinishOrderDetailsActivity.start(context,orders.get(position).getOrderId(), finalPayNum);
                    }
                });
            }else{
                mHolder.statusView.setText(context.getString(R.string.hascomplete));
                mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
                orders.get(position).getOrderCarList();
                startTime = orders.get(position).getStartTime();
                final String finalPayNum = payNum;
                mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnlineFinishOrderDetailsActivity.start(context,orders.get(position).getOrderId(), finalPayNum);
                    }
                });
            }
        } else if (!JsonUtils.isNullOrEmpty(orderStatus) && TextUtils.equals("CANCEL", orderStatus)) {
            // Cancelled orders show their own status text in c2 and open the travel order detail
            // screen, without a pay flag.
            startTime = orders.get(position).getStartTime();
            mHolder.statusView.setText(context.getString(R.string.carstatusfordiaodu5));
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c2));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineTravelOrderDetailActivity.start(context,orders.get(position).getOrderId());
                }
            });
        } else {
            // For any other status the text is blanked and a do-nothing listener replaces whatever
            // listener the recycled row carried.
            startTime = orders.get(position).getStartTime();
            mHolder.statusView.setText("");
            mHolder.statusView.setTextColor(context.getResources().getColor(R.color.c3));
            mHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // A missing start time or the literal text "null" shows the nullstr resource instead of a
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
        //复制订单号
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()),  mHolder.copyIcon);
    }


    /**
     * Holds the cached child views of one row; one instance lives in each inflated row's tag.
     */
    private class ViewHolder {
        private TextView orderNoView;
        private TextView startTimeView;
        private TextView upLocationView;
        private TextView downLocationView;
        private LinearLayout detailsLayout;
        private LabelViewGroup labelView;
        private TextView statusView;
        private RelativeLayout bottomLayout;
        private ImageView copyIcon;
    }
}
