/*
 * Lists a repair shop's cost items, one row per WeiBaoCostBean, each numbered from 1 and shown
 * with its cost. The first row also shows a title block with the sum of all item costs. Tapping
 * that block opens a dialog whose list is filled by CostDetailAdapter, using the same list and
 * showDiscount flag. The dialog is kept in costDialog so that dismissDialog can close it from
 * outside, and rows are recycled through a CostViewHolder stored as the view's tag.
 */
package com.obvoto.careasy.weibao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @功能 维保 - 维修商家的详细价格列表adapter
 */
public class CostListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoCostBean> costs;
    /**
     * Holds the dialog most recently opened by showCostDialog. A later tap replaces the reference,
     * and dismissDialog closes only the one held here.
     */
    private Dialog costDialog;
    private boolean showDiscount;

    public CostListAdapter(Context context, List<WeiBaoCostBean> costs, boolean showDiscount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
        this.showDiscount = showDiscount;
    }

    @Override
    public int getCount() {
        return costs != null ? costs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return costs != null ? costs.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CostViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new CostViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_weixiu_item_new, null);
            initViews(viewHolder, convertView);
        }else{
            viewHolder = (CostViewHolder) convertView.getTag();
        }
        bindItem(i, viewHolder);

        return convertView;
    }

    private void bindItem(final int i, CostViewHolder holder){
        WeiBaoCostBean bean = costs.get(i);

        // Rows are numbered from 1: position 0 shows as 1, then the dian string, then the name.
        String name = "";
        if(!JsonUtils.isEmpty(bean.getName())){
            name = bean.getName();
        }
        //名称，显示序号
        holder.nameView.setText((i + 1) + context.getString(R.string.dian) + StringDisplayUtil.nullToDash(name));

        // An empty cost falls back to "0" before parsing. A non-numeric cost makes new BigDecimal
        // throw NumberFormatException.
        String cost = "0";
        if(!JsonUtils.isEmpty(bean.getCost())){
            cost = bean.getCost();
        }
        //该项费用
        BigDecimal costBigDecimal = new BigDecimal(cost);
        holder.feeView.setText(DecimalUtils.format(costBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // Only position 0 carries the total. Every other row hides the title block, which also
        // resets a recycled view that was once at position 0.
        if(i == 0){
            BigDecimal allCost = new BigDecimal(0);
            holder.titleLayout.setVisibility(View.VISIBLE);

            if(costs == null || costs.size() == 0){
                //总价没有，为0
            }else{
                // The total is recomputed on each bind of row 0 by adding every item's cost, with
                // empty costs counted as 0. Example: costs "100", "" and "50.5" give 150.5.
                for(int j = 0; j < getCount(); j++){
                    String costtmp = costs.get(j).getCost();
                    if(JsonUtils.isEmpty(costtmp)){
                        costtmp = "0";
                    }
                    allCost = allCost.add( new BigDecimal(costtmp) );
                }
            }
            //总价
            holder.totalFee.setText(DecimalUtils.format(allCost.doubleValue()) + context.getString(R.string.yuan));
        }else{
            holder.titleLayout.setVisibility(View.GONE);
        }

        // The listener is set on every row, but the title block is visible only in row 0, so only
        // that row can receive the tap.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCostDialog();
            }
        });
    }

    //显示费用详情的dialog
    private void showCostDialog(){
        View view = View.inflate(context, R.layout.weibao_car_easy_re_weixiu_dialog_new, null);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        costDialog = CommonUtils.showDialog((Context) (Activity) context, view);
        NoScrollListView listView = (NoScrollListView) costDialog.findViewById(R.id.lv_weixiu_dialog);
        MiddleButton okBtn = (MiddleButton) costDialog.findViewById(R.id.btn_ok);
        // An empty list hides the detail list. Otherwise CostDetailAdapter receives the same list
        // object and this adapter's showDiscount flag.
        if(costs == null || costs.size() == 0){
            listView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new CostDetailAdapter(context, costs, showDiscount));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                costDialog.dismiss();
            }
        });
    }

    /**
     * Closes the last opened dialog, if any, and clears the reference, so a repeated call does
     * nothing.
     */
    public void dismissDialog(){
        if(costDialog != null){
            costDialog.dismiss();
            costDialog = null;
        }
    }


    private void initViews(CostViewHolder holder, View view){
        holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        holder.totalFee = (TextView) view.findViewById(R.id.tv_all_fee);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.feeView = (TextView) view.findViewById(R.id.tv_fee);

        view.setTag(holder);
    }

    public static final class CostViewHolder{
        public LinearLayout titleLayout;
        public TextView totalFee;
        public TextView nameView;
        public TextView feeView;
    }
}
