/*
 * Shows a customer's settlement bills as a list with a checkbox on each row and an optional
 * select-all icon, keeping selection state in the bills themselves. statusType chooses which
 * status field of each bill is read: finance status for 0, invoice status for 1 and 2, account
 * status for 3. That field sets both the bill's show flag and the row's status label and checkbox
 * visibility. Clicks on a row checkbox or on the select-all icon go through one shared listener,
 * which updates the selection through BillSelectionUtils. refreshBills then recomputes show flags,
 * the header icon and the selection sum reported to the TimeRangeListener, and the list is
 * redrawn.
 */
package com.obvoto.careasy.settlement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.settlement.R;
import com.obvoto.careasy.settlement.bean.CoustomerBillBean;
import com.obvoto.careasy.settlement.utils.BillSelectionUtils;
import com.obvoto.careasy.settlement.utils.TimeRangeListener;

import java.util.List;

public class SettlementAccountAdapter extends BaseAdapter {
    private List<CoustomerBillBean> bills;
    /**
     * Holds the last result returned by BillSelectionUtils for a toggle; it is passed back into
     * toggleAll and reported through notifySelectionChanged.
     */
    private boolean allSelected = false;
    /**
     * Sets only the checkbox's starting visibility in bindItem; bindStatus then overrides it for
     * statusType 0 to 3.
     */
    private boolean editable;//是否可编辑
    /**
     * Any value outside 0 to 3 leaves the show flags untouched and matches no branch in
     * bindStatus.
     */
    private int statusType;//用户区分结算账单页面状态的标识（0为代确认，1为待开发票，2为已开发票，3已收款）
    private TimeRangeListener listener;
    /**
     * Null when the four-argument constructor is used; refreshBills then skips the icon update.
     */
    private ImageView selectAllIcon;
    private Context context;
    /**
     * One listener instance serves every row's checkbox and the select-all icon. Rows are told
     * apart by the position stored in the checkbox tag, and the select-all icon by its view id.
     * The select-all branch therefore runs only if the owner attaches getClickListener() to a view
     * with id iv_selector_order_all.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_selector) {
                toggleSelection(view);
            } else if (id == R.id.iv_selector_order_all) {
                // toggleAll gets the current flag and the tapped icon, and its result becomes the
                // new allSelected; unlike a single-row toggle, no onTimeTypeChanged callback
                // follows.
                allSelected = BillSelectionUtils.toggleAll(bills, allSelected, (ImageView) view);
                refreshBills(bills);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Exposes the shared handler so a view outside the rows, such as the select-all icon, can send
     * its clicks here.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public SettlementAccountAdapter(Context context, List<CoustomerBillBean> bills, boolean editable, int statusType) {
        this.context = context;
        this.bills = bills;
        this.editable = editable;
        this.statusType = statusType;
    }

    public SettlementAccountAdapter(Context context, List<CoustomerBillBean> bills, boolean editable, int statusType, ImageView selectAllIcon) {
        this.context = context;
        this.bills = bills;
        this.editable = editable;
        this.selectAllIcon = selectAllIcon;
        this.statusType = statusType;
    }


    private void toggleSelection(View view) {
        // The tag is the Integer set in bindItem, unboxed here. The selection change is reported
        // before refreshBills runs, so the listener receives onTimeTypeChanged before the new
        // sums.
        int position = (int) view.getTag();
        allSelected = BillSelectionUtils.toggleItem(bills, position);
        notifySelectionChanged();
        refreshBills(bills);
        notifyDataSetChanged();
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onTimeTypeChanged(allSelected);
        }
    }

    /**
     * Until a listener is set, notifySelectionChanged and refreshBills skip their callbacks.
     */
    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and recomputes flags and sums but does not call notifyDataSetChanged, so
     * rows are redrawn only when the caller asks for it.
     */
    public void setBills(List<CoustomerBillBean> bills) {
        this.bills = bills;
        refreshBills(bills);
    }

    /**
     * 更新可选状态、全选图标，并回调选中汇总
     */
    public void refreshBills(List<CoustomerBillBean> bills) {
        // Show flags are updated before the icon check and the sum, so both helpers get a list
        // whose flags match the current statusType.
        updateShowFlags(bills);
        if (selectAllIcon == null) {
            // Adapters built without a header icon have no icon to update here.
        } else if (BillSelectionUtils.isAllShownSelected(bills)) {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);
        }
        // A null result means no callback; otherwise its first three entries are passed to
        // onTimeRangeSelected in order.
        String[] selected = BillSelectionUtils.sumSelected(bills);
        if (listener != null && selected != null) {
            listener.onTimeRangeSelected(selected[0], selected[1], selected[2]);
        }
    }

    /**
     * Writes each bill's show flag from the field chosen by statusType. With 0, finance status
     * UNSENT or REFUSED gives true, and SENT or anything else gives false. With 1, only NOTINVOICE
     * gives true. With 2 and 3, every bill gets false whatever its status. For example, statusType
     * 1 with invoice status MAKEINVOICED gives false. A null status lands in the last branch,
     * because equals is called on the constant.
     */
    private void updateShowFlags(List<CoustomerBillBean> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CoustomerBillBean item = list.get(i);
            if (statusType == 0) {
                String financeStatus = item.getFinanceStatus();
                if ("UNSENT".equals(financeStatus)) {
                    item.setShow(true);
                } else if ("SENT".equals(financeStatus)) {
                    item.setShow(false);
                } else if ("REFUSED".equals(financeStatus)) {
                    item.setShow(true);
                } else {
                    item.setShow(false);
                }
            } else if (statusType == 1) {
                String invoiceStatus = item.getInvoiceStatus();
                if ("NOTINVOICE".equals(invoiceStatus)) {
                    item.setShow(true);
                } else if ("MAKEINVOICED".equals(invoiceStatus)) {
                    item.setShow(false);
                } else {
                    item.setShow(false);
                }
            } else if (statusType == 2) {
                String invoiceStatus = item.getInvoiceStatus();
                if ("ALREADEINVOICE".equals(invoiceStatus)) {
                    item.setShow(false);
                } else {
                    item.setShow(false);
                }
            } else if (statusType == 3) {
                String accountStatus = item.getAccountStatus();
                if ("COLLECTED_BALANCES".equals(accountStatus)) {
                    item.setShow(false);
                } else {
                    item.setShow(false);
                }
            }


        }
    }


    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever its position in the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;
        if (convertView == null) {
            holder = new BillViewHolder();
            // Inflating with a null parent means the root layout params in the item layout are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.settlement_customer_settlement_account_receive_item , null);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * When the bill is null, the row keeps every text, listener and tag from the recycled view it
     * reuses.
     */
    private void bindItem(int position, BillViewHolder holder) {
        final CoustomerBillBean bill = bills.get(position);
        if (bill != null) {
            holder.serialNo.setText(StringDisplayUtil.nullToEmpty(bill.getOrderSn()));
            // The copy action is bound again on each bind, because the icon may belong to a
            // recycled row that showed another order.
            CommonUtils.bindCopyAction(this.context,StringDisplayUtil.nullToEmpty(bill.getOrderSn()),holder.copyIcon);
            holder.time.setText(StringDisplayUtil.nullToEmpty(bill.getStartTime()) + "~" + StringDisplayUtil.nullToEmpty(bill.getEndTime()));
            String applyDeptName = bill.getApplyDeptName();
            String applyUserRealName = bill.getApplyUserRealName();
            holder.applyPerson.setText(StringDisplayUtil.nullToEmpty(applyDeptName) + "\t" + StringDisplayUtil.nullToEmpty(applyUserRealName));
            String driverUserRealName = bill.getDriverUserRealName();
            String carNo = bill.getCarNo();
            holder.driverName.setText(StringDisplayUtil.nullToEmpty(driverUserRealName) + "\t" + StringDisplayUtil.nullToEmpty(carNo));
            Double totalMile = bill.getTotalMile();
            holder.mile.setText(context.getResources().getString(R.string.mileage)+"\t"+DecimalUtils.format(totalMile)+"km");
            Double orderFee = bill.getOrderFee();
            holder.price.setText(DecimalUtils.format(orderFee)+context.getResources().getString(R.string.yuan));
            BillSelectionUtils.setCheckboxImage(bill.isSelect(), holder.selectIcon);
            holder.selectIcon.setOnClickListener(clickListener);
            // Stores the position for toggleSelection, which reads it back as an int.
            holder.selectIcon.setTag(position);
            // 控制是否可编辑
            if (editable) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // Runs after the editable check, so for statusType 0 to 3 the bill's status decides
            // the checkbox visibility; an UNSENT bill on a non-editable adapter still shows its
            // checkbox.
            bindStatus(holder, bill);

            // A new listener is made on each bind so it captures this row's bill; it opens the
            // order with the fixed argument "2", the order number and the order id.
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.getInstance().openNewVersionRentMyOrder(context, "2", bill.getOrderSn(), bill.getOrderId());
                }
            });
        }

    }

    /**
     * Sets the status label, its color and the checkbox visibility from the same field
     * updateShowFlags reads, and matches its choices: the checkbox is visible exactly where the
     * show flag is true. For statusType 2 and 3 the checkbox is GONE rather than INVISIBLE, so it
     * takes no space in the row. Any unlisted status gets empty text and a hidden checkbox.
     */
    private void bindStatus(BillViewHolder holder, CoustomerBillBean bill) {
        if (statusType == 0){
            String financeStatus = bill.getFinanceStatus();
            if ("UNSENT".equals(financeStatus)) {
                holder.status.setText(context.getResources().getString(R.string.waitcconfirmed));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.color_FF9A2B));
            } else if ("SENT".equals(financeStatus)) {
                holder.status.setText(context.getResources().getString(R.string.confirming));
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.c1));
            } else if ("REFUSED".equals(financeStatus)) {
                holder.status.setText(context.getResources().getString(R.string.have_return));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.exitLogin));
            } else {
                holder.status.setText("");
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        }else if (statusType == 1){
            String invoiceStatus = bill.getInvoiceStatus();
            if ("NOTINVOICE".equals(invoiceStatus)) {
                holder.status.setText(context.getResources().getString(R.string.plsconfirmhas));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.c1));
            } else if ("MAKEINVOICED".equals(invoiceStatus)) {
                holder.status.setText(context.getResources().getString(R.string.in_invoice));
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.color_3DCC6D));
            } else {
                holder.status.setText("");
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        }else if (statusType == 2){
            String invoiceStatus = bill.getInvoiceStatus();
            if ("ALREADEINVOICE".equals(invoiceStatus)) {
                holder.status.setText(context.getResources().getString(R.string.Issued));
                holder.selectIcon.setVisibility(View.GONE);
                holder.status.setTextColor(context.getResources().getColor(R.color.c1));
            } else {
                holder.status.setText("");
                holder.selectIcon.setVisibility(View.GONE);
            }
        }else if (statusType == 3){
            String accountStatus = bill.getAccountStatus();
            if ("COLLECTED_BALANCES".equals(accountStatus)) {
                holder.status.setText(context.getResources().getString(R.string.received_account));
                holder.selectIcon.setVisibility(View.GONE);
                holder.status.setTextColor(context.getResources().getColor(R.color.c1));
            } else {
                holder.status.setText("");
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * View ids are looked up once per inflated row and cached in the holder, so bindItem does no
     * lookups.
     */
    private void initViews(BillViewHolder holder, View convertView) {
        holder.serialNo = (TextView) convertView.findViewById(R.id.sno);
        holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
        holder.status = (TextView) convertView.findViewById(R.id.tv_status);
        holder.time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.applyPerson = (TextView) convertView.findViewById(R.id.tv_apply_person);
        holder.driverName = (TextView) convertView.findViewById(R.id.tv_driver_name);
        holder.mile = (TextView) convertView.findViewById(R.id.tv_mile);
        holder.price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_selector);
        holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
    }

    /**
     * Cached views of one row, stored in that row's tag.
     */
    private static class BillViewHolder {
        private TextView serialNo;//单号
        private ImageView copyIcon;//复制图标
        private TextView status;//账单状态
        private TextView time;//用车时间
        private TextView applyPerson;//申请人
        private TextView driverName;//司机
        private TextView mile;//里程
        private TextView price;//金额
        private ImageView selectIcon;//选中按钮
        private LinearLayout detailLayout;//详情
    }
}
