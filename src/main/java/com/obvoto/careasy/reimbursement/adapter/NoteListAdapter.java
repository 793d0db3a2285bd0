/*
 * Lists expense notes grouped under date headers. Each row shows the fee type, amount, period,
 * route and day count, with an optional checkbox. Selection works through a shared click listener
 * that reads the row position from the checkbox tag; NoteSelectUtil flips the bean flags, and
 * updateSelectionState repaints the select-all icon and passes a summary to the SelectionListener
 * before the rows are redrawn. A row's date header depends on the bean before it, so bindDate
 * reads the previous row through getBean. The hideCheckbox flag, fixed at construction, hides or
 * shows every row's checkbox.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.util.AssociatedOrderUtil;
import com.obvoto.careasy.reimbursement.util.NoteSelectUtil;
import com.obvoto.careasy.reimbursement.util.SelectionListener;

import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    /**
     * Rows in display order. A row's index in this list is the tag on its checkbox.
     */
    private List<NoteListBean> beans;
    /**
     * Result of the last NoteSelectUtil toggle. It is fed back into the next select-all tap and
     * sent through onCheckedChanged.
     */
    private boolean allSelected = false;
    private ImageView selectAllIcon;
    private LayoutInflater inflater;
    private Context context;
    private SelectionListener selectionListener;
    /**
     * Set once in the constructor. getView applies it to every row, recycled ones included.
     */
    private boolean hideCheckbox;

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    /**
     * tvMoney and tvCount are kept as summaryView and headerView. The list is stored as given, not
     * copied.
     */
    public NoteListAdapter(Context context,TextView tvMoney,TextView tvCount,boolean mHideCheckbox, List<NoteListBean> childList, ImageView selectAllIcon) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        summaryView = tvMoney;
        headerView = tvCount;
        hideCheckbox = mHideCheckbox;
        beans = childList;
        this.selectAllIcon = selectAllIcon;
    }
    /**
     * Handles two ids. The select-all view is matched by id alone, so only row checkboxes need a
     * position tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.iv_selector) {
                toggleItem(view);
            } else if (id == R.id.iv_selector_all) {
                // The returned flag becomes the new state for the next tap.
                allSelected = NoteSelectUtil.toggleSelectAll(beans, allSelected,
                        (ImageView) view);
                // 全选
                updateSelectionState(beans);
                // Redraws so every row checkbox shows its bean's updated flag.
                notifyDataSetChanged();

            }
        }
    };

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private void toggleItem(View view) {
        // 单独选择
        int i = (Integer) view.getTag();
        // Flips the tapped note only. The util returns whether every note is now selected.
        allSelected = NoteSelectUtil.toggleItemSelect(beans, i);
        // onCheckedChanged fires before the onRangeSelected call from the update below. The
        // select-all path fires only the range.
        notifySelectionChanged();
        updateSelectionState(beans);
        notifyDataSetChanged();

    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onCheckedChanged(allSelected);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Refreshes the icon and summary for the new list without redrawing the rows.
     */
    public void setBeans(List<NoteListBean> beans) {
        this.beans = beans;
        updateSelectionState(beans);
    }


    /**
     * Unlike the order list, no totals are recomputed here. The icon follows the beans' flags, and
     * a null summary skips the listener.
     */
    public void updateSelectionState(List<NoteListBean> childList) {
        boolean startAllSelected = NoteSelectUtil.isAllSelected(childList);

        if (startAllSelected) {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_selected);
        } else {
            selectAllIcon.setImageResource(R.drawable.car_easy_list_control_checkbox_normal);

        }
        String[] range = NoteSelectUtil.summarizeSelected(childList);
        if (selectionListener != null && range != null) {
            selectionListener.onRangeSelected(range[0], range[1]);
        }

    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Used by bindDate to compare a row's apply date with the row before it.
     */
    public NoteListBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        if (convertView == null) {
            holder = new NoteViewHolder();
            // Inflated with a null parent, so the root element's layout params from XML are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.reimbursement_car_easy_incoice_second_item, null);
            holder.checkbox = convertView.findViewById(R.id.iv_selector);
            holder.dateView = convertView.findViewById(R.id.tv_item_data);
            holder.weekView = convertView.findViewById(R.id.tv_item_wek);

            holder.feeIcon = convertView.findViewById(R.id.iv_fee_name);
            holder.feeNameView = convertView.findViewById(R.id.tv_fee_name);
            holder.feeMoneyView = convertView.findViewById(R.id.tv_fee_money);

            holder.addressView = convertView.findViewById(R.id.tv_item_address);
            holder.timeView = convertView.findViewById(R.id.tv_item_time);
            holder.dayView = convertView.findViewById(R.id.tv_item_day);
            holder.topLayout = convertView.findViewById(R.id.ll_top);
            holder.feeNameLabel = convertView.findViewById(R.id.tv_feeName);
            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind because a recycled row keeps whatever the last bind
        // left.
        if (hideCheckbox) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }
        bindView(holder, i);
        return convertView;
    }

    private void bindView(NoteViewHolder holder, int position) {
        NoteListBean noteListBean = beans.get(position);
        if (noteListBean != null) {
            bindDate(position, holder, noteListBean); //时间
            String start = noteListBean.getStartTime();
            String end = noteListBean.getEndTime();

            // With an end time the row shows "start-end" as yyyy/MM/dd. With only a start it shows
            // one date, and with neither the time view is hidden. Each part passes through
            // nullToDash.
            if (!JsonUtils.isEmpty(end)) {
                holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(start)))
                        + "-" + StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(end))));
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                if (JsonUtils.isEmpty(end) && JsonUtils.isEmpty(start)) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setText(StringDisplayUtil.nullToDash(DateUtils.format("yyyy/MM/dd", DateUtils.parse(start))));
                    holder.timeView.setVisibility(View.VISIBLE);
                }
            }

            //费用类型 费用
            String feeName = noteListBean.getFeeName();
            String noteType = noteListBean.getFeeNoteType();
            // The note type picks the label and icon and whether the name label shows. It then
            // overrides the time visibility chosen above: both traffic types and other fees hide
            // the time, while accommodation and travel allowance show it.
            if (!JsonUtils.isEmpty(noteType)) {
                if ("OUT_CITY_TRAFFIC_FEE".equals(noteType)) {
                    holder.feeNameView.setText(context.getResources().getString(R.string.reimbursement_transport_fare));
                    holder.feeIcon.setBackgroundResource(R.drawable.reimbursement_car_easy_cost_city_traffic);
                    holder.feeNameLabel.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                } else if ("IN_CITY_TRAFFIC_FEE".equals(noteType)) {
                    holder.feeNameView.setText(context.getResources().getString(R.string.reimbursement_city_fare));
                    holder.feeIcon.setBackgroundResource(R.drawable.reimbursement_car_easy_cost_urban_traffic);
                    holder.feeNameLabel.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                } else if ("ACCOMMODATION_FEE".equals(noteType)) {
                    holder.feeNameView.setText(context.getResources().getString(R.string.reimbursement_accommodation_fee));
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.feeIcon.setBackgroundResource(R.drawable.reimbursement_car_easy_cost_apartment);
                    holder.feeNameLabel.setVisibility(View.GONE);
                } else if ("TRAVELLING_ALLOWANCE_FEE".equals(noteType)) {
                    holder.feeNameView.setText(context.getResources().getString(R.string.reimbursement_travel_allowance));
                    holder.feeIcon.setBackgroundResource(R.drawable.reimbursement_car_easy_cost_bussiness);
                    holder.feeNameLabel.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                } else if ("OTHER_FEE".equals(noteType)) {
                    holder.feeNameView.setText(context.getResources().getString(R.string.reimbursement_other_fee));
                    holder.feeIcon.setBackgroundResource(R.drawable.reimbursement_car_easy_other_expent);
                    // Only other fees show the free-text fee name beside the type label.
                    holder.feeNameLabel.setText(StringDisplayUtil.nullToEmpty(feeName));
                    holder.feeNameLabel.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.GONE);
                }
            }
            String fee = noteListBean.getFee();
            // The amount is shown as stored, without decimal formatting.
            holder.feeMoneyView.setText(StringDisplayUtil.nullToEmpty(fee));
            // 开始地点
            String startAddress = noteListBean.getStartAddress();
            String endAddress = noteListBean.getEndAddress();

            // Follows the same rule as the time: "start-end" when there is an end address, the
            // start alone when only it exists, and hidden when both are empty.
            if (!JsonUtils.isEmpty(endAddress)) {
                holder.addressView.setText(StringDisplayUtil.nullToEmpty(startAddress)
                        + "-" + StringDisplayUtil.nullToEmpty(endAddress));
                holder.addressView.setVisibility(View.VISIBLE);
            } else {
                if (JsonUtils.isEmpty(endAddress) && JsonUtils.isEmpty(startAddress)) {
                    holder.addressView.setVisibility(View.GONE);
                } else {
                    holder.addressView.setText(StringDisplayUtil.nullToEmpty(startAddress));
                    holder.addressView.setVisibility(View.VISIBLE);
                }
            }
            //几天
            String day = noteListBean.getDay();
            // The day count gets the day unit string appended. For example, "3" shows as 3
            // followed by that string.
            if (!JsonUtils.isEmpty(day)) {
                holder.dayView.setText(StringDisplayUtil.nullToEmpty(day) + context.getResources().getString(R.string.daystr));
                holder.dayView.setVisibility(View.VISIBLE);
            } else {
                holder.dayView.setVisibility(View.GONE);
            }
            //选择按钮
            AssociatedOrderUtil.updateCheckbox(noteListBean.isSelect(), holder.checkbox);
            // The tag is refreshed on each bind so the listener receives this row's current
            // position.
            holder.checkbox.setTag(position);
            holder.checkbox.setOnClickListener(clickListener);
        }
    }

    // The date header is only shown when the apply date differs from the previous item's
    private void bindDate(int positon, NoteViewHolder holder, NoteListBean noteListBean) {
        String applyDate = noteListBean.getApplyDate();
        // The first row has no predecessor, so its header depends only on having a non-blank apply
        // date.
        if (positon == 0) {
            if (JsonUtils.isBlank(applyDate)) {
                holder.topLayout.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.dateView.setText(DateUtils.getDateText(applyDate));
                holder.weekView.setText(DateUtils.getWeekText(applyDate));
            }
        } else {
            // For example, with apply dates "A", "A", "" and "B", headers show at rows 0 and 3.
            // Row 1 matches row 0, row 2 is blank, and row 3 differs from row 2's blank date.
            if (JsonUtils.isBlank(applyDate) || applyDate.equals(getBean(positon - 1).getApplyDate())) {
                holder.topLayout.setVisibility(View.GONE);
            } else {
                if (JsonUtils.isBlank(applyDate)) {
                    holder.topLayout.setVisibility(View.GONE);
                } else {
                    holder.topLayout.setVisibility(View.VISIBLE);
                    holder.dateView.setText(DateUtils.getDateText(applyDate));
                    holder.weekView.setText(DateUtils.getWeekText(applyDate));
                }
            }
        }
    }

    /**
     * Inner holder that caches one row's views. It is stored in the row's tag.
     */
    class NoteViewHolder {
        private TextView dateView;
        private TextView weekView;
        private ImageView checkbox;

        private TextView feeNameView;
        private TextView feeMoneyView;
        private TextView addressView;
        private TextView timeView;
        private TextView dayView;

        private ImageView feeIcon;
        private LinearLayout topLayout;
        private TextView feeNameLabel;
    }

    /**
     * Views passed to the constructor as tvMoney and tvCount.
     */
    private TextView summaryView;
    private TextView headerView;

}
