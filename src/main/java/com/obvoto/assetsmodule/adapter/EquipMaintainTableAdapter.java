/*
 * Fills a spreadsheet-style panel with equipment maintenance records. The base adapter supplies
 * the data through getTopItem, getLeftItem and getCellItem, and the create/bind overrides here
 * turn each item into a view. The column headers are plain strings. The left column shows each
 * record's equipment name. Each cell shows one field of a record, and the column index decides
 * which field. Every left row stores its record as the view tag and uses the one click listener
 * passed to the constructor, so that listener can read the tapped record back from the clicked
 * view.
 */
package com.obvoto.assetsmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.bean.EquipMaintainBean;
import com.obvoto.assetsmodule.view.excelpanel.BaseExcelPanelAdapter;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

/**
 * Type arguments: String column headers, ListBean row headers and ListBean cells, so a cell holds
 * a whole record rather than a single value.
 */
public class EquipMaintainTableAdapter extends BaseExcelPanelAdapter<String, EquipMaintainBean.ListBean, EquipMaintainBean.ListBean> {

    private Context context;
    /**
     * Set on every left row view in bindLeftViewHolder; the clicked view's tag holds the row's
     * ListBean.
     */
    private View.OnClickListener clickListener;

    public EquipMaintainTableAdapter(Context context, View.OnClickListener clickListener){
        super(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_cell, parent, false);
        return new EquipCellHolder(layout);
    }

    @Override
    public void bindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition) {
        EquipMaintainBean.ListBean cellBean = getCellItem(verticalPosition, horizontalPosition);
        // A null record or a foreign holder type leaves the view exactly as it was, including any
        // text from an earlier bind.
        if(holder != null && (holder instanceof EquipCellHolder) && cellBean != null){
            EquipCellHolder cellHolder = (EquipCellHolder) holder;
            // The bean's string form is only a fallback: setCellText overwrites it for columns 0
            // to 11, so it stays visible only for a column index outside that range.
            cellHolder.textView.setText(cellBean+"");
            LogUtils.logLongInfo("zzz1","horizontalPosition "+horizontalPosition);
            setCellText(horizontalPosition,cellBean,cellHolder.textView);
        }
    }

    /**
     * The column index selects the field, and the titles from getTopItem label the same indexes,
     * so the header list must follow this order: 0 code, 1 category, 2 status, 3 days, 4 producer,
     * 5 supplier, 6 model, 7 specs, 8 production date, 9 shelf life, 10 effective date, 11
     * maintenance period.
     */
    private void setCellText(int horizontalPosition, EquipMaintainBean.ListBean cellBean, TextView cellText){
        switch (horizontalPosition){
            case 0:
                cellText.setText(cellBean.getCode());
                break;
            case 1:
                cellText.setText(cellBean.getCategoryName());
                break;
            case 2:
                // Both the label and the text colour come from the status enum. Color.parseColor
                // accepts strings such as "#RRGGBB" and throws IllegalArgumentException on
                // anything it cannot parse.
                EquipMaintainBean.EfftiveEnum efftiveEnum = cellBean.getEfftiveEnum();
                String value = efftiveEnum.getValue();
                String color = efftiveEnum.getColor();
                cellText.setText(value);
                // Only this column sets a text colour; the other cases change the text alone.
                cellText.setTextColor(Color.parseColor(color));
                break;
                case 3:
                    cellText.setText(cellBean.getDays());
                    break;
            case 4:
                cellText.setText(cellBean.getProducer());
                break;
            case 5:
                cellText.setText(cellBean.getSupplier());
                break;
            case 6:
                cellText.setText(cellBean.getModel());
                break;
            case 7:
                cellText.setText(cellBean.getSpecs());
                break;
            case 8:
                cellText.setText(cellBean.getProductionDate());
                break;
            case 9:
                // A null quality date shows as empty text; otherwise the value is followed by the unit,
                // e.g. 12 and "月" give "12月".
                Integer shelfLife = cellBean.getQualityDate();
                String unit = cellBean.getQualityDateUnitEnum();
                cellText.setText(shelfLife == null ? "" : shelfLife+unit);
                break;
            case 10:
                cellText.setText(cellBean.getEffectiveDate());
                break;
            case 11:
                // Same handling as the shelf-life column, so a null value shows as empty
                // text.
                Integer maintenance = cellBean.getMaintainDate();
                String unit1 = cellBean.getMaintainDateUnitEnum();
                cellText.setText(maintenance == null ? "" : maintenance+unit1);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder createTopViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_top_item, parent, false);
        return new EquipTopHolder(layout);
    }

    @Override
    public void bindTopViewHolder(RecyclerView.ViewHolder holder, int horizontalPosition) {
        String topItem = getTopItem(horizontalPosition);
        if(holder != null && (holder instanceof EquipTopHolder) && topItem != null){
            EquipTopHolder topHolder = (EquipTopHolder) holder;
            topHolder.titleView.setText(topItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder createLeftViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.assets_organ_left_item, parent, false);
        return new EquipLeftHolder(layout);
    }

    @Override
    public void bindLeftViewHolder(RecyclerView.ViewHolder holder, int verticalPosition) {
        EquipMaintainBean.ListBean organBean = getLeftItem(verticalPosition);
        if(holder != null && (holder instanceof EquipLeftHolder) && organBean != null){
            EquipLeftHolder leftHolder = (EquipLeftHolder) holder;
            leftHolder.titleView.setText(organBean.getEquipName());
            // The name colour is reapplied on every bind from the c7 colour resource.
            leftHolder.titleView.setTextColor(context.getResources().getColor(R.color.c7));
            // Setting the view's own LayoutParams back unchanged keeps its size but asks the view
            // to lay out again.
            ViewGroup.LayoutParams layoutParams = leftHolder.rootView.getLayoutParams();
            leftHolder.rootView.setLayoutParams(layoutParams);
            // The tag lets the shared clickListener identify which record was tapped.
            leftHolder.rootView.setTag(organBean);
            leftHolder.rootView.setOnClickListener(clickListener);
        }
    }

    @Override
    public View createCornerView() {
        // With a null parent the inflater does not apply the root element's XML layout params; the
        // panel decides how the corner view is sized.
        View cornerView = LayoutInflater.from(context).inflate(R.layout.assets_organ_top_left_item, null);
        TextView textView = (TextView) cornerView.findViewById(R.id.tv_organ_cell);
        textView.setText(context.getResources().getString(R.string.assets_equip_name));
        return cornerView;
    }

    /**
     * Looks up the cell TextView once per holder so that binds skip findViewById.
     */
    static class EquipCellHolder extends RecyclerView.ViewHolder{
        public final TextView textView;
        public EquipCellHolder(View layout){
            super(layout);
            textView = (TextView) layout.findViewById(R.id.tv_organ_cell);
        }
    }

    static class EquipTopHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public EquipTopHolder(View layout){
            super(layout);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_top_title);
        }
    }

    /**
     * Keeps the row root as well as the title, because the root carries the tag and the click
     * listener.
     */
    static class EquipLeftHolder extends RecyclerView.ViewHolder{
        public final View rootView;
        public final TextView titleView;
        public EquipLeftHolder(View layout){
            super(layout);
            rootView = layout.findViewById(R.id.root);
            titleView = (TextView) layout.findViewById(R.id.tv_organ_left_title);
        }
    }
}
