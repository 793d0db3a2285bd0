/*
 * Backs an expandable list of ride orders grouped by month, with a selector icon on each order and
 * a select-all icon. Both kinds of icon use the click listener that getClickListener returns. The
 * selection state is stored in the order beans and in the shared selected flag.
 * InvoiceSelectionUtil toggles one order or all orders and builds a two-string summary. After each
 * change the adapter reports the summary to the OnOrderChangeListener, also reports the flag after
 * a single toggle, and then redraws the rows.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceBean;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.OnOrderChangeListener;
import com.obvoto.careasy.personaltravel.electronicinvoice.util.InvoiceSelectionUtil;

import java.util.List;

public class InvoiceAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InvoiceBean> invoices;
    private TextView countView;
    private TextView totalView;
    /**
     * Holds the value returned by the last InvoiceSelectionUtil call, either selectAll or
     * toggleChild. It is passed back into selectAll and reported through onSelectItem.
     */
    private boolean selected = false;
    private OnOrderChangeListener listener;


    public InvoiceAdapter(Context context, TextView countView, TextView totalView, List<InvoiceBean> invoices) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.countView = countView;
        this.totalView = totalView;
        this.invoices = invoices;
    }

    /**
     * Replaces the list and reports the new summary, but does not call notifyDataSetChanged, so
     * the caller must redraw the list.
     */
    public void setInvoices(List<InvoiceBean> invoices) {
        this.invoices = invoices;
        notifySummary();
    }

    /**
     * Shared by every order's selector icon and by the select-all icon, and the clicked view's id
     * decides which action runs. The select-all icon gets this listener only if the host attaches
     * it through getClickListener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.iv_selector){
                onSelectorClick(v);
            }else if(id==R.id.iv_selector_all){
                // selectAll receives the current flag and the clicked icon, and returns the new
                // flag. The summary is reported before the rows are redrawn.
                selected = InvoiceSelectionUtil.selectAll(invoices, selected, (ImageView) v);
                notifySummary();
                notifyDataSetChanged();
            }
        }
    };

    public View.OnClickListener getClickListener(){
        return clickListener;
    }

    public void setOnOrderChangeListener(OnOrderChangeListener onOrderChangeListener){
        this.listener = onOrderChangeListener;
    }

    private void notifySummary() {
        String[] strings = InvoiceSelectionUtil.getSelectionSummary(invoices);
        // A null summary is not reported. Otherwise entries 0 and 1 become the listener's two
        // arguments.
        if(listener!=null&&strings!=null){
            listener.onDataChange(strings[0],strings[1]);
        }

    }

    @Override
    public int getGroupCount() {
        return invoices.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's order list must be non-null, because its size is the child count.
        return invoices.get(groupPosition).getInvoiceOnlineCarOrderDTOList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return invoices.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return invoices.get(groupPosition).getInvoiceOnlineCarOrderDTOList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView==null){
            holder = new GroupHolder();
            // Inflating with a null parent means the layout params on the item layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.car_easy_incoice_item,null);
            holder.monthView = (TextView)convertView.findViewById(R.id.tv_item_month);
            convertView.setTag(holder);
        }else {
            holder = (GroupHolder)convertView.getTag();
        }
        InvoiceBean invoiceBean = invoices.get(groupPosition);
        // With a null group bean, the reused row keeps the month text it showed before.
        if(invoiceBean!=null){
            holder.monthView.setText(StringDisplayUtil.nullToEmpty(invoiceBean.getMonth()));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if(convertView==null){
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.car_easy_incoice_second_item,null);
            holder.selectorView = (ImageView)convertView.findViewById(R.id.iv_selector);
            holder.typeView = (TextView)convertView.findViewById(R.id.tv_item_type);
            holder.moneyView = (TextView)convertView.findViewById(R.id.tv_item_money);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_invoice_item_time);
            holder.startView = (TextView)convertView.findViewById(R.id.tv_invoice_item_start_address);
            holder.endView = (TextView)convertView.findViewById(R.id.tv_invoice_item_end_address);
            convertView.setTag(holder);
        }else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Texts are bound first, then the icon is set from the order's childSelected flag, so a
        // reused row always shows the current selection state.
        bindChild(holder, groupPosition, childPosition);
        InvoiceBean.InvoiceOnlineCarOrderDTOListBean childAt = (InvoiceBean.InvoiceOnlineCarOrderDTOListBean)invoices.get(groupPosition).getInvoiceOnlineCarOrderDTOList().get(childPosition);
        InvoiceSelectionUtil.setCheckIcon(childAt.isChildSelected(),holder.selectorView);
        // the tag "group,child" is parsed back in onSelectorClick
        holder.selectorView.setTag(groupPosition+","+childPosition);
        // The listener is set again on every bind, so reused icons keep sending their clicks to
        // this adapter.
        holder.selectorView.setOnClickListener(clickListener);
        return convertView;
    }

    private void onSelectorClick(View v) {
        String s = String.valueOf(v.getTag());
        // A tag without a comma is ignored. For the tag "1,3", toggleChild changes child 3 of
        // group 1.
        if(s.contains(",")){
            String[] split = s.split(",");
            int group = Integer.parseInt(split[0]);
            int child = Integer.parseInt(split[1]);
            // The value toggleChild returns replaces the flag, which onSelectItem then reports.
            // The summary and a full redraw follow.
            selected = InvoiceSelectionUtil.toggleChild(invoices, group, child);
            notifySelectItem();
            notifySummary();
            notifyDataSetChanged();
        }
    }

    private void notifySelectItem() {
        if(listener!=null){
            listener.onSelectItem(selected);
        }
    }

    private void bindChild(ChildHolder holder, int groupPosition, int childPosition) {
        InvoiceBean.InvoiceOnlineCarOrderDTOListBean dto = (InvoiceBean.InvoiceOnlineCarOrderDTOListBean)invoices.get(groupPosition).getInvoiceOnlineCarOrderDTOList().get(childPosition);
        // Unknown type codes clear the typeView text of a recycled row.
        if(dto!=null){
            String type = dto.getType();
            if(!JsonUtils.isEmpty(type)){
                if("SUBSCRIBEUSECAR".equals(type)){
                    holder.typeView.setText(context.getResources().getString(R.string.gwandduanzu));
                }else if("AIRPORTPICKUPUSECAR".equals(type)){
                    holder.typeView.setText(context.getResources().getString(R.string.person_travel_pick_up_airport));
                }else if("AIRPORTSENDUSECAR".equals(type)){
                    holder.typeView.setText(context.getResources().getString(R.string.person_travel_send_airport));
                }else if("STATIONPICKUPUSECAR".equals(type)){
                    holder.typeView.setText(context.getResources().getString(R.string.person_travel_pick_up_station));
                }else if("STATIONSENDUSECAR".equals(type)){
                    holder.typeView.setText(context.getResources().getString(R.string.person_travel_send_station));
                }else{
                    holder.typeView.setText("");
                }
            }else holder.typeView.setText("");
            holder.moneyView.setText(StringDisplayUtil.nullToEmpty(dto.getOrderFee()+""));
            holder.timeView.setText(StringDisplayUtil.nullToEmpty(dto.getStartTime()));
            holder.startView.setText(StringDisplayUtil.nullToEmpty(dto.getUpAddress()));
            holder.endView.setText(StringDisplayUtil.nullToEmpty(dto.getDownAddress()));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be picked as list items, so selection happens only through the selector
        // icon's click listener.
        return false;
    }

    /**
     * Caches the month view in the tag of the group row.
     */
    class GroupHolder{
        private TextView monthView;
    }

    class ChildHolder{
        private TextView timeView;
        private ImageView selectorView;
        private TextView typeView;
        private TextView moneyView;
        private TextView startView;
        private TextView endView;
    }
}
