/*
 * Shows a list of cost entries as rows, each with its row number, name, rebate as a percentage,
 * count and cost in yuan; an empty name, rebate or count is shown as a dash. getView inflates the
 * row layout only when no recycled view is passed in, keeps the looked-up child views in a
 * CostViewHolder stored as the view's tag, and bindView then fills that holder for the position.
 * Tapping the discount text or the right icon hands a title string and the entry's rebate note to
 * the TextPairConfirmListener, or shows a toast when the entry has no note.
 */
package com.obvoto.careasy.weibao.adapter;

import android.content.Context;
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
import com.obvoto.careasy.weibao.activity.TextPairConfirmListener;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 费用明细
 */
public class WeiBaoCostAdapter2 extends BaseAdapter{

    private Context context;
    private TextPairConfirmListener callback;

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied; a null list makes the adapter report zero rows and null
     * items.
     */
    private List<WeiBaoCostBean> costs;
    public WeiBaoCostAdapter2(Context context, List<WeiBaoCostBean> costs, TextPairConfirmListener callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.costs = costs;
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
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CostViewHolder holder;
        // A fresh row has its child views looked up once in initViews; a recycled row takes the
        // same holder back from its tag.
        if(convertView == null) {
            holder = new CostViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_weixiu_item, null);
            initViews(holder, view);
        } else {
            view = convertView;
            holder = (CostViewHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    /**
     * 绑定控件
     */
    private void bindView(final int position, CostViewHolder holder) {
        WeiBaoCostBean costBean = costs.get(position);
        // Integer addition runs before string concatenation, so position 0 shows "1".
        holder.numText.setText(position + 1 + "");
        String content = "";
        if(!JsonUtils.isEmpty(costBean.getName())) {
            content = costBean.getName();
        }
        holder.contentText.setText(StringDisplayUtil.nullToDash(content));
        String rate = "";
        if(!JsonUtils.isEmpty(costBean.getRebate())) {
            rate = costBean.getRebate();
            // The rebate must be a decimal string, or BigDecimal throws NumberFormatException;
            // e.g. "0.85" times 100 is 85.00, its double 85.0 goes through
            // DecimalUtils.formatDecimal, and the percent-sign string is appended.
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
        // Unlike the fields above, an empty cost gets no dash: the text is the yuan suffix alone.
        holder.discountFeeText.setText(amount + context.getString(R.string.yuan));
        // Captured as a final local so each listener keeps the note of the entry bound in this
        // call.
        final String rebateNote = JsonUtils.isEmpty(costBean.getRebateNote()) ? "" : costBean.getRebateNote();

        // Listeners are set again on every bind, so a recycled row acts on the current entry's
        // note, not an earlier one's.
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!JsonUtils.isEmpty(rebateNote)) {
                    callback.onConfirm(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });
        holder.discountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!JsonUtils.isEmpty(rebateNote)) {
                    callback.onConfirm(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews(CostViewHolder holder, View view) {
        holder.numText = (TextView) view.findViewById(R.id.tv_num);
        holder.contentText = (TextView) view.findViewById(R.id.tv_content);
        holder.discountText = (TextView) view.findViewById(R.id.tv_discount);
        holder.discountFeeText = (TextView) view.findViewById(R.id.tv_discount_fee);
        holder.countText = (TextView) view.findViewById(R.id.tv_count);
        holder.rightIcon = (ImageView) view.findViewById(R.id.iv_right);

        view.setTag(holder);
    }

    /**
     * rightIcon is private, but the enclosing adapter can still reach it because the holder is
     * nested in it.
     */
    public static final class CostViewHolder {
        public TextView numText;
        public TextView contentText;
        public TextView discountText;
        public TextView discountFeeText;
        public TextView countText;
        private ImageView rightIcon;
    }
}
