/*
 * Binds a cabinet detail list that mixes four row kinds. Each ContentDetailListBean's item type
 * picks both the layout registered in the constructor and the branch in bindDetail that fills it.
 * The branches are device info (0), the current order (1), waiting orders (2) and a section title
 * (3). In order rows the driver's phone in parentheses is coloured C1, and taps on the driver text
 * go to the adapter's child-click listener.
 */
package com.obvoto.careasy.keycabinet.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.KeywordHighlighter;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.ContentDetailListBean;
import com.obvoto.careasy.keycabinet.status.KeyCabinetStatusHelper;

import java.util.List;

public class CabinetOrderInfoAdapter extends BaseMultiItemQuickAdapter<ContentDetailListBean, BaseViewHolder> {

    public CabinetOrderInfoAdapter(List<ContentDetailListBean> data) {
        super(data);
        // These type numbers must match getItemType on the beans. A bean whose type is not
        // registered here has no layout to inflate.
        addItemType(0,R.layout.keycabinet_detail_info_item);
        addItemType(1,R.layout.keycabinet_detail_doing_order_item);
        addItemType(2,R.layout.keycabinet_detail_order_item);
        addItemType(3,R.layout.keycabinet_detail_order_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentDetailListBean data) {
        bindDetail(helper, data);
    }


    protected void bindDetail(BaseViewHolder holder, ContentDetailListBean data) {
        int itemType = data.getItemType();
        // Current order row. The order-status view is hidden. If the doing-task bean is null,
        // every field keeps whatever a recycled view last showed.
        if (itemType == 1) {
            holder.setGone(R.id.mOrderStatusTv, false);
            if (null != data.getmTaskDoingBean()) {
                holder.setText(R.id.mOrderNoShowTv, StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getOrderSn()));
                // Builds "name(phone)", with a dash for any missing part, then colours the
                // "(phone)" part. For example, a driver "Li" with no phone becomes "Li(-)", and
                // "(-)" is coloured.
                String driverValue = StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getDriverUserRealName()) + "(" + StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getDriverUserPhone()) + ")";
                String highlightValue = "("+ StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getDriverUserPhone())+")";
                holder.setText(R.id.mDriverShowTv, KeywordHighlighter.highlight(driverValue, highlightValue, mContext.getResources().getColor(R.color.C1)));
                holder.addOnClickListener(R.id.mDriverShowTv);
                holder.setText(R.id.mStartTimeShowTv, StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getStartTime()));
                holder.setText(R.id.mEndTimeShowTv, StringDisplayUtil.nullToDash(data.getmTaskDoingBean().getEndTime()));
            }
        } else if (itemType == 0) {
            // Device info row. It reuses the mDriverShowTv id to show the slot's status label
            // rather than a driver.
            CabinetBean.CabinetContentBean contentBean = data.getContentBean();
            if (null != contentBean) {
                holder.setText(R.id.mDeviceNoShowTv, StringDisplayUtil.nullToDash(contentBean.getDeviceSn()));
                holder.setText(R.id.mCarNoShowTv, StringDisplayUtil.nullToDash(contentBean.getCarno()));
                holder.setText(R.id.mDriverShowTv, StringDisplayUtil.nullToDash(KeyCabinetStatusHelper.getStatusLabel(contentBean.getState())));
            }
        } else if (itemType == 2) {
            // Waiting order row. The order fields live on a nested order DTO, so they are set only
            // when that DTO is present. The driver line is built even without it.
            holder.setGone(R.id.mOrderStatusTv, false);
            if (null != data.getmTaskWaitBean()) {
                if (null != data.getmTaskWaitBean().getOrderBaseDTO()) {
                    holder.setText(R.id.mOrderNoShowTv, StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getOrderBaseDTO().getOrderSn()));
                    holder.setText(R.id.mStartTimeShowTv, StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getOrderBaseDTO().getStartTime()));
                    holder.setText(R.id.mEndTimeShowTv, StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getOrderBaseDTO().getEndTime()));
                }
                String driverValue = StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getDriverUserRealName()) + "(" + StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getDriverUserPhone()) + ")";
                // The phone is coloured only when both name and phone are non-blank. Otherwise the
                // plain "name(phone)" text with dashes is shown, which differs from the
                // current-order row, where colouring is always applied.
                if (JsonUtils.isBlank(data.getmTaskWaitBean().getDriverUserRealName()) || JsonUtils.isBlank(data.getmTaskWaitBean().getDriverUserPhone())) {
                    holder.setText(R.id.mDriverShowTv, driverValue);
                } else {
                    String highlightValue = "("+ StringDisplayUtil.nullToDash(data.getmTaskWaitBean().getDriverUserPhone())+")";
                    holder.setText(R.id.mDriverShowTv, KeywordHighlighter.highlight(driverValue, highlightValue, mContext.getResources().getColor(R.color.C1)));
                }
                holder.addOnClickListener(R.id.mDriverShowTv);
            }
        } else if (itemType == 3) {
            holder.setText(R.id.mTitleTv, StringDisplayUtil.nullToDash(data.getmTitleName()));
        }

    }
}
