/*
 * Adapts order rows for the statement screen, each showing order number with a copy icon, use
 * period, requester and department, driver and plate, mileage and fee. getView reuses rows through
 * a ViewHolder in the row tag and rebinds every field. The list instance comes from
 * StatementAccountActivity, which clears and refills it in place before notifying the adapter, and
 * a tap on a row's detail area opens that order through ActivityNavigator.
 */
package com.obvoto.careasy.invoicemanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.bean.StatementAccountBean;

import java.util.ArrayList;
import java.util.List;

public class StatementAccountAdapter extends BaseAdapter {
    private Context context;
    private List<StatementAccountBean.StatementAccountListBean> statementList = new ArrayList<>();

    public StatementAccountAdapter(Context context, List<StatementAccountBean.StatementAccountListBean> statementList) {
        this.context = context;
        // Replaces the initializer's list; the caller's list is held, not copied.
        this.statementList = statementList;
    }

    @Override
    public int getCount() {
        return statementList.size();
    }

    @Override
    public Object getItem(int position) {
        return statementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view;

        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.invoicemanagement_statement_account_item, null);
            initViews(position, vh, view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Every call rebinds, so recycled rows never keep old text for a non-null bean.
        bindData(vh, position);
        return view;
    }

    private void bindData(ViewHolder vh, final int position) {
        //订单信息严格按照的顺序排列是：
        // 订单编号、用车日期（开始时间到结束时间）、
        // 用车人和用车人所在的部门、司机和车牌号、订单公里数、订单费用
        final StatementAccountBean.StatementAccountListBean bean = statementList.get(position);
        // A null bean leaves the recycled row's previous texts and click listener untouched.
        if (bean != null) {

            //订单编号（订单号）
            vh.orderSnView.setText(StringDisplayUtil.nullToEmpty(bean.getOrderSn()));
            // The copy action is bound with the same null-safe text as the label.
            CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(bean.getOrderSn()), vh.copyIcon);

            //用车日期
            vh.timeView.setText(StringDisplayUtil.nullToEmpty(bean.getStartTime()) + "~" + StringDisplayUtil.nullToEmpty(bean.getEndTime()));

            //用车人员和所在部门
            String applyDeptName = bean.getApplyDeptName();
            String applyUserRealName = bean.getApplyUserRealName();
            // Department comes first, then the requester's name, separated by a tab.
            vh.applyPersonView.setText(StringDisplayUtil.nullToEmpty(applyDeptName) + "\t" + StringDisplayUtil.nullToEmpty(applyUserRealName));

            //司机姓名和车牌号
            String driverUserRealName = bean.getDriverUserRealName();
            String carNo = bean.getCarNo();
            // Driver name and plate number, tab separated; nulls become empty strings.
            vh.driverNameView.setText(StringDisplayUtil.nullToEmpty(driverUserRealName) + "\t" + StringDisplayUtil.nullToEmpty(carNo));

            //订单公里数
            String totalMile = bean.getTotalMile();
            // Blank mileage clears the text; otherwise the string must parse as a number, e.g.
            // "12.5" passes 12.5 to formatMoney with a km suffix, and text that doesn't parse
            // throws NumberFormatException from Double.valueOf.
            if (!JsonUtils.isBlank(totalMile)) {
                vh.mileView.setText(context.getResources().getString(R.string.mileage) + "\t" + DecimalUtils.formatMoney(Double.valueOf(totalMile)) + "km");
            } else {
                vh.mileView.setText("");
            }

            //订单金额
            String orderFee = bean.getOrderFee();
            // The fee follows the same rule, formatted by formatMoney with the yuan string
            // appended.
            if (!JsonUtils.isBlank(orderFee)) {
                vh.priceView.setText( DecimalUtils.formatMoney(Double.valueOf(orderFee)) +context.getResources().getString(R.string.yuan));
            } else {
                vh.priceView.setText("");
            }

            // The listener is replaced on each bind, so a recycled row opens its current bean's
            // order, passed by order number and order id.
            vh.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context,"2",bean.getOrderSn(),bean.getOrderId() );
                }
            });
        }
    }

    /**
     * Caches the row's views in the holder once per inflated row.
     */
    private void initViews(int position, ViewHolder vh, View view) {
        vh.orderSnView = view.findViewById(R.id.sno);
        vh.copyIcon = view.findViewById(R.id.iv_copy);
        vh.timeView = view.findViewById(R.id.tv_time);
        vh.applyPersonView = view.findViewById(R.id.tv_apply_person);
        vh.driverNameView = view.findViewById(R.id.tv_driver_name);
        vh.mileView = view.findViewById(R.id.tv_mile);
        vh.priceView = view.findViewById(R.id.tv_price);

        vh.detailLayout = view.findViewById(R.id.ll_detail);

    }

    private static class ViewHolder {
        private TextView orderSnView;
        private TextView timeView;
        private TextView applyPersonView;//用车人和用车人所在的部门
        private TextView driverNameView;
        private TextView mileView;//订单公里数
        private TextView priceView;
        private ImageView copyIcon;
        private LinearLayout detailLayout;
    }
}
