/*
 * Shows a list of cost rows, one per WeiBaoCostBean, with its 1-based position, name, rebate as a
 * percentage, work time and cost followed by a currency suffix. getView reuses recycled rows
 * through a ViewHolder kept as the view's tag, and bindRow then writes the bean at that position
 * into the holder. Tapping the rebate text or the iv_right image passes a title and the rebate
 * note to TextPairCallback.onSelect, or shows a toast when the note is empty.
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.activity.TextPairCallback;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;

import java.math.BigDecimal;
import java.util.List;

public class WeiBaoCostAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount and bindRow read the caller's current list contents on every
     * call.
     */
    private List<WeiBaoCostBean> beans;
    /**
     * Receives the title and rebate-note pair when a row's rebate is tapped.
     */
    private TextPairCallback callback;

    public WeiBaoCostAdapter(Context context, List<WeiBaoCostBean> beans, TextPairCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (beans != null) {
            return beans.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (beans != null) {
            return beans.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means there is no recycled row, so a layout is inflated and its views are
        // looked up once into a new holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.weibao_car_easy_re_weixiu_item, null);
            bindViews(holder, view);
        } else {
            // A recycled row carries the holder that bindViews attached with setTag.
            holder = (ViewHolder) view.getTag();
        }
        // Every row is rebound, new or recycled, so a reused view shows the current bean's values
        // and not the previous one's.
        bindRow(i, holder);
        return view;

    }

    private void bindRow(int i, ViewHolder holder) {
        final WeiBaoCostBean bean = beans.get(i);

        // Evaluation runs left to right, so the int addition happens before the string join:
        // position 0 shows "1", not "01".
        holder.a.setText(i + 1 + "");
        holder.f.setText(context.getString(R.string.weibao_work_time));
        //内容
        String content = JsonUtils.isEmpty(bean.getName()) ? "" : bean.getName();
        holder.b.setText(StringDisplayUtil.toDisplayText(content));
        //折扣
        String rebate;
        if (!JsonUtils.isEmpty(bean.getRebate())) {
            // The rebate string is read as a fraction and scaled by 100, for example "0.85"
            // becomes 85.00 and then 85.0 before DecimalUtils formats it and the percent sign is
            // appended; the string must parse as a decimal number.
            rebate = DecimalUtils.format(new BigDecimal(bean.getRebate()).multiply(new BigDecimal(100)).doubleValue()) + context.getString(R.string.percent_sign);
        } else {
            rebate = "";
        }
        holder.c.setText(StringDisplayUtil.toDisplayText(rebate));
        //维修时间
        String worktime = JsonUtils.isEmpty(bean.getWorkTime()) ? "" : bean.getWorkTime();
        holder.e.setText(StringDisplayUtil.toDisplayText(worktime));
        //折扣金额
        String cost = JsonUtils.isEmpty(bean.getCost()) ? "" : bean.getCost();
        // The cost bypasses toDisplayText, so an empty cost shows only the currency suffix.
        holder.d.setText(cost + context.getString(R.string.yuan));
        // Final, so both click listeners can capture the note read during this bind.
        final String rebateNote = JsonUtils.isEmpty(bean.getRebateNote()) ? "" : bean.getRebateNote();
        // A new listener is set on each bind, so a recycled row's image refers to the current
        // bean's note.
        holder.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isEmpty(rebateNote)) {
                    callback.onSelect(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });


        // The rebate text responds exactly like the image above.
        holder.c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JsonUtils.isEmpty(rebateNote)) {
                    callback.onSelect(context.getString(R.string.rebatemsg), rebateNote);
                } else {
                    ToastHelper.getInstance().showToast(context, context.getString(R.string.rebatemsg1));
                }
            }
        });
    }

    /**
     * Caches the seven row views and stores the holder as the view's tag, which getView reads back
     * for recycled rows.
     */
    private void bindViews(ViewHolder holder, View view) {
        holder.a = (TextView) view.findViewById(R.id.tv_num);
        holder.b = (TextView) view.findViewById(R.id.tv_content);
        holder.c = (TextView) view.findViewById(R.id.tv_discount);
        holder.d = (TextView) view.findViewById(R.id.tv_discount_fee);
        holder.e = (TextView) view.findViewById(R.id.tv_count);
        holder.f = (TextView) view.findViewById(R.id.tv_weixiu_name);
        holder.g = (ImageView) view.findViewById(R.id.iv_right);
        view.setTag(holder);
    }

    public static final class ViewHolder {

        public TextView a;
        public TextView b;
        public TextView c;
        public TextView d;
        public TextView e;
        public TextView f;

        private ImageView g;
    }
}
