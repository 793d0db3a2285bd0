package com.obvoto.careasy.weibao.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;

import java.math.BigDecimal;
import java.util.List;

public class WrapAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WeiBaoWrapBean> items;
    /**
     * Holds the last dialog opened by showDetailDialog; dismissDialog closes and clears it.
     */
    private Dialog dialog;

    public WrapAdapter(Context context, List<WeiBaoWrapBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrapViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new WrapViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_wrap_item,null);
            initHolder(holder, view);
        } else {
            holder = (WrapViewHolder) convertView.getTag();
            view = convertView;
        }
        bindItem(position,holder);
        return view;
    }

    private void initHolder(WrapViewHolder holder, View view) {
        holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
        holder.contentText = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_content);
        holder.feeText = (TextView) view.findViewById(R.id.tv_wrap_fee);
        holder.discountText = (TextView) view.findViewById(R.id.tv_discount);
        view.setTag(holder);
    }

    private void bindItem(int position, WrapViewHolder holder) {
        final WeiBaoWrapBean wrap = items.get(position);

        String name = "";
        if (!JsonUtils.isEmpty(wrap.getName())){
            name = wrap.getName();
        }
        // Copied into final locals because the anonymous click listener below captures them.
        final String fullName = name;
        // The dialog applies nullToDash again to the same values, so row and dialog show them
        // alike.
        holder.contentText.setText(StringDisplayUtil.nullToDash(name));

        String rebate = "";
        if (!JsonUtils.isEmpty(wrap.getRebate())){
            rebate = wrap.getRebate();
            // The rebate is a fraction turned into a percentage: "0.85" times 100 gives 85.00,
            // which DecimalUtils.format formats before the percent sign is appended. A value that
            // is not a valid decimal makes the BigDecimal constructor throw NumberFormatException.
            BigDecimal rebateBD = new BigDecimal(rebate);
            BigDecimal discountBD = rebateBD.multiply(new BigDecimal(100));
            rebate = DecimalUtils.format(discountBD.doubleValue()) + context.getString(R.string.percent_sign);
        }
        final String fullRebate = rebate;
        holder.discountText.setText(StringDisplayUtil.nullToDash(rebate));

        String cost = "";
        if (!JsonUtils.isEmpty(wrap.getCost())){
            cost = wrap.getCost();
        }
        final String fullCost = cost;
        // Unlike name and discount, an empty cost shows just the yuan unit text.
        holder.feeText.setText(cost + context.getString(R.string.yuan));

        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current package.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDetailDialog(fullName,fullRebate,fullCost,wrap);

            }
        });
    }

    /**
     * 隐藏dialog
     *
     */
    public void dismissDialog(){
        // Clearing the field makes a second call do nothing.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showDetailDialog(String fullName, String fullRebate, String fullCost, WeiBaoWrapBean wrap) {

        View contentView = View.inflate(context, R.layout.weibao_car_easy_re_wrap_dialog, null);
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context or the tap throws ClassCastException.
        dialog = CommonUtils.showDialog((Context) (Activity) context, contentView);

        TextView nameText = (TextView) dialog.findViewById(R.id.tv_wrap_name);
        AlwaysMarqueeTextView feeText = (AlwaysMarqueeTextView) dialog.findViewById(R.id.tv_wrap_fee);
        TextView discountText = (TextView) dialog.findViewById(R.id.tv_discount);
        LinearLayout categoryLayout = (LinearLayout) dialog.findViewById(R.id.ll_category);
        NoScrollListView categoryListView = (NoScrollListView) dialog.findViewById(R.id.listview_wrap_category);
        LinearLayout autoLayout = (LinearLayout) dialog.findViewById(R.id.ll_autopart);
        NoScrollListView autoListView = (NoScrollListView) dialog.findViewById(R.id.listview_wrap_autopart);
        MiddleButton ok = (MiddleButton) dialog.findViewById(R.id.btn_ok);
        View divide1 = dialog.findViewById(R.id.divide1);
        View divide2 = dialog.findViewById(R.id.divide2);
        View divide3 = dialog.findViewById(R.id.divide3);

        // One drawable, built from colour c1 and a 2dp width converted to pixels, is shared by all
        // three dividers.
        GradientDrawable drawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.c1),
                DensityUtils.dip2px(context,2.0f), 0, context.getResources().getColor(R.color.c1));
        divide1.setBackgroundDrawable(drawable);
        divide2.setBackgroundDrawable(drawable);
        divide3.setBackgroundDrawable(drawable);

        nameText.setText(StringDisplayUtil.nullToDash(fullName));
        discountText.setText(StringDisplayUtil.nullToDash(fullRebate));
        feeText.setText(fullCost + context.getString(R.string.yuan));

        //category
        List<WeiBaoCostBean> categoryList = wrap.getCategoryList();
        // Each section is hidden when its list is null or empty, so the dialog shows only the
        // parts the package has.
        if (categoryList != null && categoryList.size() != 0){
            categoryLayout.setVisibility(View.VISIBLE);
            // false makes the category rows show work time rather than quantity.
            categoryListView.setAdapter(new CostAdapter(context, categoryList, false));
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        //autopart
        List<WeiBaoCostBean> autopartList = wrap.getAutopartList();
        if (autopartList != null && autopartList.size() != 0){
            autoLayout.setVisibility(View.VISIBLE);
            // true makes the autopart rows show quantity.
            autoListView.setAdapter(new CostAdapter(context, autopartList, true));
        } else {
            autoLayout.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Views of one package row, created once per inflated row and kept on its tag.
     */
    public static final class WrapViewHolder {
        public LinearLayout detailLayout;
        public AlwaysMarqueeTextView contentText;
        public TextView feeText;
        public TextView discountText;
    }

}
