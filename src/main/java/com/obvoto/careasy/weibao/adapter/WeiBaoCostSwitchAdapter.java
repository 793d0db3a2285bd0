/*
 * Shows repair cost entries as rows, each with its row number, name, rebate as a percentage, count
 * and cost in yuan, with a dash for an empty name, rebate or count. The constructor decides once,
 * from the "switchValue" entry of extras, whether the rate label, discount text and right icon are
 * hidden on every row. getView reuses recycled views through a CostSwitchViewHolder kept in the
 * view's tag, and bindView fills it for each position. Tapping the discount text or the right icon
 * passes a title and the rebate note to TextPairListener.onInput, or shows a toast when the note
 * is empty.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.activity.TextPairListener;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 维修费用
 */
public class WeiBaoCostSwitchAdapter extends BaseAdapter{

    private Context context;
    /**
     * True only when extras holds "switchValue" equal to "YES"; it is set in the constructor and
     * holds for the adapter's lifetime.
     */
    private boolean hideRate;
    private TextPairListener callback;

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied; a null list makes the adapter report zero rows.
     */
    private List<WeiBaoCostBean> costs;
    private Map<String, Object> extras;

    public WeiBaoCostSwitchAdapter(Context context, List<WeiBaoCostBean> costs,
                                   TextPairListener callback, Map<String, Object> extras) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
        this.extras = extras;
        if(extras != null) {
            // The entry must be a String or absent; any other type makes this cast throw
            // ClassCastException.
            String switchValue = (String) extras.get("switchValue");
            // The match is exact and case-sensitive, so "yes" or "Y" leave the rate columns shown;
            // a null extras map also leaves them shown.
            if(!JsonUtils.isEmpty(switchValue) && TextUtils.equals("YES", switchValue)) {
                hideRate = true;
            } else {
                hideRate = false;
            }
        } else {
            hideRate = false;
        }
        this.callback = callback;
    }

    @Override
    public int getCount() {
        if(costs != null) {
            return costs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(costs != null) {
            return costs.get(position);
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
        CostSwitchViewHolder holder;
        // A fresh row has its child views looked up once in initViews; a recycled row takes its
        // holder back from the tag.
        if(convertView == null) {
            holder = new CostSwitchViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_weixiu_item, null);
            initViews(holder, view);
        } else {
            view = convertView;
            holder = (CostSwitchViewHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    /**
     * 绑定控件
     */
    private void bindView(final int position, CostSwitchViewHolder holder) {
        WeiBaoCostBean costBean = costs.get(position);
        // Integer addition runs before concatenation, so position 2 shows "3".
        holder.numText.setText(position + 1 + "");
        String content = "";
        if(!JsonUtils.isEmpty(costBean.getName())) {
            content = costBean.getName();
        }
        holder.contentText.setText(StringDisplayUtil.nullToDash(content));
        String rate = "";
        if(!JsonUtils.isEmpty(costBean.getRebate())) {
            rate = costBean.getRebate();
            // A non-decimal rebate makes BigDecimal throw NumberFormatException; e.g. "0.1" times
            // 100 is 10.0, which DecimalUtils.formatDecimal formats before the percent-sign string
            // is added.
            BigDecimal rateB = new BigDecimal(rate);
            rate = DecimalUtils.formatDecimal(rateB.multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign);
        }
        holder.discountText.setText(StringDisplayUtil.nullToDash(rate));
        String count = "";
        if(!JsonUtils.isEmpty(costBean.getCount())) {
            count = costBean.getCount();
        }
        holder.countText.setText(StringDisplayUtil.nullToDash(count));
        String amount = "";
        if(!JsonUtils.isEmpty(costBean.getCost())) {
            amount = costBean.getCost();
        }
        // An empty cost gets no dash here: the text is the yuan suffix alone.
        holder.discountFeeText.setText(amount + context.getString(R.string.yuan));
        // A final local, so each listener keeps the note of the entry bound in this call rather
        // than a recycled row's earlier one.
        final String rebateNote = JsonUtils.isEmpty(costBean.getRebateNote()) ? "" : costBean.getRebateNote();

        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!JsonUtils.isEmpty(rebateNote)) {
                    // The first argument is the title string, the second the note text.
                    callback.onInput(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });
        holder.discountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!JsonUtils.isEmpty(rebateNote)) {
                    callback.onInput(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });

        // Both branches set visibility explicitly, so a recycled row always matches hideRate;
        // while hidden with GONE, the discount text and icon cannot be tapped even though their
        // listeners stay attached.
        if(hideRate) {
            holder.rateText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
            holder.rightIcon.setVisibility(View.GONE);
        } else {
            holder.rateText.setVisibility(View.VISIBLE);
            holder.discountText.setVisibility(View.VISIBLE);
            holder.rightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(CostSwitchViewHolder holder, View view) {
        holder.numText = (TextView) view.findViewById(R.id.tv_num);
        holder.contentText = (TextView) view.findViewById(R.id.tv_content);
        holder.discountText = (TextView) view.findViewById(R.id.tv_discount);
        holder.discountFeeText = (TextView) view.findViewById(R.id.tv_discount_fee);
        holder.countText = (TextView) view.findViewById(R.id.tv_count);
        // tv_rate is the one view this holder has beyond the plain cost list's, and only its
        // visibility is ever changed.
        holder.rateText = (TextView) view.findViewById(R.id.tv_rate);
        holder.rightIcon = (ImageView) view.findViewById(R.id.iv_right);

        view.setTag(holder);
    }

    public static final class CostSwitchViewHolder {
        public TextView numText;
        public TextView contentText;
        public TextView discountText;
        public TextView discountFeeText;
        public TextView countText;
        public TextView rateText;
        /**
         * rightIcon is private, but the enclosing adapter reaches it because the holder is nested
         * in it.
         */
        private ImageView rightIcon;
    }
}
