/*
 * Lists maintenance items, one row per WeiBaoWrapBean, each numbered from 1 and shown with its
 * cost. Row 0 also shows a title block with the sum of all costs. Tapping that block opens a
 * dialog whose list is filled by WrapAdapter2 with the same wraps list. The open dialog is kept in
 * the dialog field so dismissDialog can close it from outside, and rows are recycled through a
 * WrapViewHolder kept as the view's tag.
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
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @功能 维保 - 维保详情列表adapter
 */
public class WrapListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoWrapBean> wraps;
    /**
     * Set each time showWrapDialog runs. dismissDialog closes the dialog held here and clears the
     * field.
     */
    private Dialog dialog;

    public WrapListAdapter(Context context, List<WeiBaoWrapBean> wraps) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.wraps = wraps;
    }

    @Override
    public int getCount() {
        return wraps != null ? wraps.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return wraps != null ? wraps.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WrapViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new WrapViewHolder();
            convertView = inflater.inflate(R.layout.weibao_car_easy_re_wrap_item_new, null);
            initViews(viewHolder, convertView);
        }else{
            viewHolder = (WrapViewHolder) convertView.getTag();
        }
        bindItem(i, viewHolder);

        return convertView;
    }

    /**
     * Writes item i's number, name and cost, and for row 0 the total. The title block's visibility
     * is set in both branches because views are recycled.
     */
    private void bindItem(final int i, WrapViewHolder holder){
        WeiBaoWrapBean bean = wraps.get(i);

        String name = "";
        if(!JsonUtils.isEmpty(bean.getName())){
            name = bean.getName();
        }
        //名称，显示序号
        holder.nameView.setText((i + 1) + context.getString(R.string.dian) + StringDisplayUtil.nullToDash(name));

        String discount = "";
        if(!JsonUtils.isEmpty(bean.getRebate())){
            discount = bean.getRebate();
        }
        // An empty cost falls back to "0". A non-numeric cost makes new BigDecimal throw
        // NumberFormatException.
        String cost = "0";
        if(!JsonUtils.isEmpty(bean.getCost())){
            cost = bean.getCost();
        }
        //该项费用
        BigDecimal costBigDecimal = new BigDecimal(cost);
        holder.feeView.setText(DecimalUtils.format(costBigDecimal.doubleValue()) + context.getString(R.string.yuan));

        // Only position 0 shows the title block and total. Other rows set it GONE, so a recycled
        // view that was once row 0 does not keep it.
        if(i == 0){
            BigDecimal allCost = new BigDecimal(0);
            holder.titleLayout.setVisibility(View.VISIBLE);

            if(wraps == null || wraps.size() == 0){
                //总价没有，为0
            }else{
                // Sums every wrap's cost, counting an empty cost as 0: costs "200", "" and "35.5"
                // give 235.5. The sum is recomputed on each rebind of row 0.
                for(int j = 0; j < getCount(); j++){
                    String costtmp = wraps.get(j).getCost();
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

        // The listener is set on every row, but only row 0's title block is visible to receive the
        // tap.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWrapDialog();
            }
        });
    }

    //显示费用详情的dialog
    private void showWrapDialog(){
        View view = View.inflate(context, R.layout.weibao_car_easy_re_wrap_dialog_new, null);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        dialog = CommonUtils.showDialog((Context) (Activity) context, view);
        NoScrollListView listView = (NoScrollListView) dialog.findViewById(R.id.lv_wrap_dialog);
        MiddleButton okBtn = (MiddleButton) dialog.findViewById(R.id.btn_ok);

        // An empty list hides the inner list. Otherwise WrapAdapter2 receives the same wraps list
        // object.
        if(wraps == null || wraps.size() == 0){
            listView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new WrapAdapter2(context, wraps));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when no dialog was opened. Clearing the field makes a repeated call do nothing
     * as well.
     */
    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }


    private void initViews(WrapViewHolder holder, View view){
        holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        holder.totalFee = (TextView) view.findViewById(R.id.tv_all_fee);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.feeView = (TextView) view.findViewById(R.id.tv_fee);

        view.setTag(holder);
    }

    public static final class WrapViewHolder{
        public LinearLayout titleLayout;
        public TextView totalFee;
        public TextView nameView;
        public TextView feeView;
    }
}
