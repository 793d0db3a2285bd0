/*
 * Lists maintenance apply orders, one row each with the apply serial and a copy icon, a styled
 * status, type and history labels, car number and brand, creation date and a list of quoting
 * companies. bindView sorts each order's status into boolean flags that decide both the status
 * styling and which detail screen a tap on the row opens: WeiBaoShenHeDetailActivity,
 * WeiBaoYanShouDetailActivity or WeiBaoQianPiDetailActivity, each given the apply id, area id,
 * status and an apply-order id taken from the first winning company. The label list is a single
 * field cleared and refilled by every bind. For orders outside the isShenHe statuses the bean's
 * own company list is cut down in place to winning entries before it is shown.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.activity.WeiBaoQianPiDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoShenHeDetailActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoYanShouDetailActivity;
import com.obvoto.careasy.weibao.bean.ApplyCarDTOBean;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.fee.StateTextStyler;

import java.util.ArrayList;
import java.util.List;

public class WeiBaoOrderAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * One list reused for every row: cleared at the start of each bind and refilled with that
     * order's labels before being handed to labelGroup.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();

    /**
     * Held by reference; bindView may remove non-winning entries from an order's applyOrderList,
     * so the beans are changed by displaying them.
     */
    private List<WeiBaoApplyOrderBean> orders;

    public WeiBaoOrderAdapter(Context context, List<WeiBaoApplyOrderBean> orders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        if(orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(orders != null) {
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OrderViewHolder holder;
        // A fresh row has its child views looked up once; a recycled row takes its holder back
        // from the tag.
        if(convertView == null) {
            holder = new OrderViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_weibao_order_item, null);
            initViews(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderViewHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews(OrderViewHolder holder, View view) {
        holder.snText = view.findViewById(R.id.idNo);
        holder.statusText = view.findViewById(R.id.tv_status);
        holder.applyTimeText = view.findViewById(R.id.tv_apply_time);
        holder.carText = view.findViewById(R.id.tv_car);
        holder.companyList = view.findViewById(R.id.listview_company_name);
        holder.detailLayout = view.findViewById(R.id.detailes);
        holder.labelGroup = view.findViewById(R.id.labelView);
        holder.copyIcon = view.findViewById(R.id.iv_copy);
        view.setTag(holder);
    }

    /**
     * 绑定数据
     */
    private void bindView(int position, OrderViewHolder holder) {
        // 申请单号
        holder.snText.setText(orders.get(position).getApplySn());

        // 是否历史单
        final String isHistory = orders.get(position).getIsHistory();
        // 申请类型
        final String classify = orders.get(position).getClassify();
        // 订单状态
        boolean isShenHe = false;
        boolean isBaoJia = false;
        boolean isNoDeal = false;
        boolean isCancelable = false;
        boolean isYanShou = false;
        boolean isAccept = false;
        boolean isFinish = false;

        String status = orders.get(position).getStatus();
        String checkStatus = orders.get(position).getCheckStatus();

        // NEWAPPLY, CHECKED, CHECKREJECT, QUOTE and BIDED mark isShenHe and are styled with the
        // true flag; any other non-empty status is styled with false and may set isYanShou or
        // isNoDeal instead.
        if(!JsonUtils.isEmpty(status) && (TextUtils.equals(status, "NEWAPPLY")
                || TextUtils.equals(status, "CHECKED") || TextUtils.equals(status,"CHECKREJECT")
                || TextUtils.equals(status, "QUOTE") || TextUtils.equals(status, "BIDED"))) {
            isShenHe = true;
            if(!JsonUtils.isEmpty(status)) {
                // && binds tighter than ||, so this reads (NEWAPPLY with checkStatus START) or
                // CHECKREJECT; e.g. CHECKREJECT is true whatever checkStatus holds, while NEWAPPLY
                // with checkStatus CHECKED is false.
                isBaoJia = TextUtils.equals(status, "NEWAPPLY") && !JsonUtils.isEmpty(checkStatus) && TextUtils.equals(checkStatus, "START")
                        || (TextUtils.equals(status, "CHECKREJECT"));
                StateTextStyler.applyStateStyle(context, status, holder.statusText, true);
            } else {
                holder.statusText.setText("");
            }
        } else {
            if(!JsonUtils.isEmpty(status)) {
                // RETURNED, ACCEPT and FINISH all set isYanShou; isAccept is set only for ACCEPT
                // and isFinish only for FINISH, so RETURNED leaves both false.
                if(TextUtils.equals(status, "RETURNED") || TextUtils.equals(status, "ACCEPT") || TextUtils.equals(status, "FINISH")) {
                    isAccept = TextUtils.equals(status, "ACCEPT");
                    if(TextUtils.equals(status, "FINISH")) {
                        isYanShou = true;
                        isFinish = true;
                    } else {
                        isYanShou = true;
                    }
                } else {
                    // Any other status, e.g. DEAL, sets no flag here except isNoDeal for NODEAL,
                    // so the row opens WeiBaoQianPiDetailActivity.
                    isNoDeal = TextUtils.equals(status, "NODEAL");
                }
                StateTextStyler.applyStateStyle(context, status, holder.statusText, false);
            } else {
                holder.statusText.setText("");
            }
        }

        // 是否可撤销
        isCancelable = !TextUtils.equals("REGISTRATION", classify) && !TextUtils.equals("YES", isHistory) && (TextUtils.equals("CHECKED", status) || TextUtils.equals("QUOTE", status) || TextUtils.equals("DEAL", status));
        String type = "";
        // The literal text "null" counts as no type, the same as empty or null.
        if(!TextUtils.isEmpty(orders.get(position).getType()) && !TextUtils.equals("null", orders.get(position).getType())) {
            type = orders.get(position).getType();
        } else {
            type = "";
        }
        // 标签属性
        labelList.clear();
        // Set in either branch below only when isHistory is exactly "YES", together with the
        // history label.
        boolean isHistory1 = false;
        // An empty type falls in this branch and is passed as "" to getTypeLabel; any label it
        // returns as null is skipped.
        if(JsonUtils.isEmpty(type) || !TextUtils.equals("REPAIRANDMAINTAIN", type)) {
            LabelViewGroup.LabelItem labelItem = DispatchLabels.getTypeLabel(context, type);
            if (labelItem != null) {
                labelList.add(labelItem);
            }
            if (!JsonUtils.isEmpty(isHistory) && TextUtils.equals("YES", isHistory)) {
                LabelViewGroup.LabelItem labelHistory = DispatchLabels.getTypeLabel(context, "ISHISTORY");
                if (labelHistory != null) {
                    labelList.add(labelHistory);
                }
                isHistory1 = true;
            }
        } else {
            // REPAIRANDMAINTAIN yields two labels, REPAIR then MAINTAIN, instead of one for the
            // type itself.
            LabelViewGroup.LabelItem labelItemRepair = DispatchLabels.getTypeLabel(context, "REPAIR");
            if (labelItemRepair != null) {
                labelList.add(labelItemRepair);
            }
            LabelViewGroup.LabelItem labelItemMaintain = DispatchLabels.getTypeLabel(context, "MAINTAIN");
            if (labelItemMaintain != null) {
                labelList.add(labelItemMaintain);
            }
            if (!JsonUtils.isEmpty(isHistory) && TextUtils.equals("YES", isHistory)) {
                LabelViewGroup.LabelItem labelHistory = DispatchLabels.getTypeLabel(context, "ISHISTORY");
                if (labelHistory != null) {
                    labelList.add(labelHistory);
                }
                isHistory1 = true;
            }
        }
        // With no labels the group is hidden, so a recycled row does not keep showing labels from
        // an earlier order.
        if(labelList.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labelList);
        }

        // 车牌和品牌
        String carAndBrand = "";
        ApplyCarDTOBean applyCarDTOBean = orders.get(position).getApplyCarDTO();
        if(applyCarDTOBean != null) {
            // String concatenation turns a null car number or brand into the text "null";
            // nullToEmpty only sees the joined string, which is never null.
            carAndBrand = applyCarDTOBean.getCarNo() + context.getString(R.string.dot) + applyCarDTOBean.getBrand();
        }
        holder.carText.setText(StringDisplayUtil.nullToEmpty(carAndBrand));

        // 申请时间
        String applyTime = orders.get(position).getDateCreated();
        // The stored creation time is parsed by DateUtils and shown as its date part only, in
        // yyyy-MM-dd form.
        applyTime = DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(applyTime));
        holder.applyTimeText.setText(StringDisplayUtil.nullToEmpty(applyTime));

        // 报价单位列表
        List<WeiBaoApplyOrderBean.ApplyOrderListBean> applyOrderList = orders.get(position).getApplyOrderList();
        String orderId = "";
        // A null or empty company list hides the list view; orderId then stays "".
        if(applyOrderList == null || applyOrderList.size() == 0) {
            holder.companyList.setVisibility(View.GONE);
        } else {
            // Outside the isShenHe statuses only entries with win "YES" are kept; removal is in
            // place on the bean's list, and i-- re-checks the index the next entry shifted into,
            // e.g. [NO, YES] removes index 0, i returns to 0 and keeps YES.
            if(!isShenHe) {
                for (int i = 0; i < applyOrderList.size(); i++) {
                    if(JsonUtils.isEmpty(applyOrderList.get(i).getWin()) ||
                            !TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                        applyOrderList.remove(i);
                        i--;
                    }
                }
            }
            // A new BidCompanyAdapter is built on every bind, over the list as filtered above.
            BidCompanyAdapter adapter = new BidCompanyAdapter(context, applyOrderList, false);
            holder.companyList.setAdapter(adapter);
            holder.companyList.setVisibility(View.VISIBLE);
            // The company names only show: a touch on them goes on to the row (detailLayout).
            holder.companyList.setEnabled(false);
            holder.companyList.setClickable(false);
            // 细节页ID
            for (int i = 0; i < applyOrderList.size(); i++) {
                // orderId is the applyOrderId of the first entry with win "YES"; it stays "" when
                // no entry has won.
                if(!JsonUtils.isEmpty(applyOrderList.get(i).getWin()) &&
                        TextUtils.equals("YES", applyOrderList.get(i).getWin())) {
                    orderId = applyOrderList.get(i).getApplyOrderId();
                    break;
                }
            }
        }
        // The flags above are reassigned, so they are not effectively final; these final copies
        // are what the click listener captures.
        final boolean isShenHe1 = isShenHe;
        final boolean isBaoJia1 = isBaoJia;
        final String orderId1 = orderId;
        // isCancelable needs classify other than REGISTRATION, isHistory not "YES" and status
        // CHECKED, QUOTE or DEAL; e.g. a DEAL order is cancelable but not isShenHe, so it reaches
        // WeiBaoQianPiDetailActivity with this flag true.
        final boolean isCancelable1 = isCancelable;
        final boolean isYanShou1 = isYanShou;
        final boolean isHistory2 = isHistory1;
        final boolean isAccept1 = isAccept;
        final boolean isFinish1 = isFinish;
        final boolean isNoDeal1 = isNoDeal;
        // The listener calls orders.get(position) at click time, so ids come from whatever entry
        // is at that index then.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShenHe is checked first, then isYanShou; only a row with neither opens
                // WeiBaoQianPiDetailActivity, the one screen that receives isNoDeal.
                if(isShenHe1) {
                    WeiBaoShenHeDetailActivity.start(context, orders.get(position).getApplyId(),
                            orders.get(position).getTaskId(), false, true, isBaoJia1,
                            orderId1, isCancelable1, orders.get(position).getAreaId(), status);
                } else {
                    if (isYanShou1) {
                        if (isHistory2) {
                            WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                    orderId1, false, true, isAccept1, isFinish1, isHistory2, orders.get(position).getAreaId(), status);
                        } else {
                            WeiBaoYanShouDetailActivity.start(context, orders.get(position).getApplyId(),
                                    orderId1, false, true, isAccept1, isFinish1, isHistory2, orders.get(position).getAreaId(), status);
                        }
                    } else {
                        WeiBaoQianPiDetailActivity.start(context, orders.get(position).getApplyId(),
                                orderId1, orders.get(position).getTaskId(), false, true, isNoDeal1, isCancelable1, orders.get(position).getAreaId(), status);
                    }
                }
            }
        });

        // The copy icon is bound to this order's apply serial after it passes through nullToEmpty.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getApplySn()), holder.copyIcon);
    }

    /**
     * A non-static inner class; the adapter reads and writes its private fields directly.
     */
    private class OrderViewHolder {
        private TextView snText;
        private TextView statusText;
        private TextView applyTimeText;
        private TextView carText;
        private NoScrollListView companyList;
        private LinearLayout detailLayout;
        private LabelViewGroup labelGroup;
        private ImageView copyIcon;
    }
}
