/*
 * Shows a list of fees as rows, each with the fee's description, a unit, and either a decimal
 * input field or a tappable text for the SUBSTITUTE_FEE entry. Tapping that text reports the row
 * position to a SelectionCallback. Typing goes through a per-row FeeInputWatcher. It writes the
 * text into the FeeBean at that position and puts the bean into the shared feeMap under its name,
 * then forwards each callback to the watcher set with setTextWatcher. Because rows are recycled,
 * getView detaches the previous binding's watchers before loading the new text.
 */
package com.obvoto.careasy.carregistration.servicecenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.List;
import java.util.Map;

public class FeeAdapter extends BaseAdapter {

    /**
     * Held by reference, so edits made through FeeInputWatcher change the caller's beans and map
     * directly.
     */
    private List<FeeBean> fees;
    private Map<String, FeeBean> feeMap;
    private Context context;
    private SelectionCallback clickListener;
    private TextWatcher externalWatcher;
    /**
     * When true, the integer part of the input is limited to 4 digits instead of 7.
     */
    private boolean compactInput = false;

    public FeeAdapter(List<FeeBean> fees, Map<String, FeeBean> feeMap, Context context) {
        this.fees = fees;
        this.feeMap = feeMap;
        this.context = context;
    }

    public FeeAdapter(List<FeeBean> fees, Map<String, FeeBean> feeMap, Context context,boolean compactInput) {
        this.fees = fees;
        this.feeMap = feeMap;
        this.context = context;
        this.compactInput = compactInput;
    }

    /**
     * 外部如果给editText添加了文本监听器，为了保证该放的功能正常工作，适配器需要做个过渡
     * @param watcher watcher
     */
    public void setTextWatcher(TextWatcher watcher){
        // Only takes effect when a row is next bound in getView, because that is where each row's
        // FeeInputWatcher gets its delegate.
        externalWatcher = watcher;
    }

    public void setClickListener(SelectionCallback callback){
        clickListener = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return fees != null ? fees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getFee(position);
    }

    /**
     * Returns null for a null or empty list. Otherwise the List does the index check, so an
     * out-of-range position throws.
     */
    public FeeBean getFee(int _position) {

        if (fees == null || fees.isEmpty()) {
            return null;
        }
        return fees.get(_position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeeViewHolder holder = null;
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached, because the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_easy_route_fee_list_item, parent, false);
            holder = new FeeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeeViewHolder) convertView.getTag();
        }

        FeeBean fee = getFee(position);
        holder.nameView.setText(fee.getDesc());
        //设置显示
        holder.valueEdit.setHint(String.format(context.getString(R.string.fee_input_hint), fee.getDesc()));
        //紧凑输入时整数部分限4位，否则限7位，小数均限2位
        if (compactInput) {
            // setFilters replaces the whole filter array, so a recycled row does not pile up
            // filters from earlier binds.
            holder.valueEdit.setFilters(EditTextLimits.decimalInputFilter(holder.valueEdit, 4, 2));
        } else {
            holder.valueEdit.setFilters(EditTextLimits.decimalInputFilter(holder.valueEdit, 7, 2));
        }
        // Set on every bind so the click listener reads the current position at click time, not
        // the position from the row's first use.
        holder.substituteView.setTag(position);
        if ("SUBSTITUTE_FEE".equals(fee.getName())) {
            //代价费
            holder.valueEdit.setVisibility(View.GONE);

            // Every branch sets all of the views' visibilities, so a recycled row keeps no state
            // from a different fee type.
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.substituteView.setVisibility(View.VISIBLE);
            holder.substituteView.setHint(String.format(context.getString(R.string.fee_input_hint), fee.getDesc()));
            holder.substituteView.setText(fee.getContent());
            holder.substituteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (clickListener != null){
                        clickListener.onSelected(position);
                    }
                }
            });
            holder.unitView.setText(R.string.yuan);
        } else if ("overtimeDays".equals(fee.getName())) {
            //加班天数
            holder.valueEdit.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.substituteView.setVisibility(View.GONE);
            holder.unitView.setText(R.string.day);
        }  else {
            holder.unitView.setText(R.string.yuan);
            holder.valueEdit.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.substituteView.setVisibility(View.GONE);
        }

        // The default tag holds the FeeInputWatcher and the task_day_watcher tag holds the day
        // watcher. Both come from the previous binding of this recycled row.
        FeeInputWatcher watcher = (FeeInputWatcher) holder.valueEdit.getTag();
        if (watcher != null) {
            // Must run before setText below, or the old watcher, tied to another position, would
            // write this fee's content into that other fee and feeMap.
            holder.valueEdit.removeTextChangedListener(watcher);
        }
        TextWatcher daysWatcher = (TextWatcher) holder.valueEdit.getTag(R.id.task_day_watcher);
        if (daysWatcher != null){
            holder.valueEdit.removeTextChangedListener(daysWatcher);
        }

        // Runs while no FeeInputWatcher is attached, so loading the stored content does not echo
        // back into feeMap or the external watcher.
        holder.valueEdit.setText(fee.getContent());
        // A fresh watcher captures this position. A reused one would keep writing to the row's
        // earlier fee.
        watcher = new FeeInputWatcher(position, holder, fees, feeMap);
        holder.valueEdit.addTextChangedListener(watcher);//添加监听事件
        //外边设置的监听器由该监听器转发
        watcher.setDelegate(externalWatcher);
        // Stored so the next bind of this view can remove it.
        holder.valueEdit.setTag(watcher);
        //加班天数
        TextWatcher dayTW = EditTextLimits.decimalTextWatcher(holder.valueEdit,365,3,1);
        // A day watcher is created and tagged for every row, whatever its fee, so the next bind
        // always finds one to remove.
        holder.valueEdit.setTag(R.id.task_day_watcher,dayTW);
        if ("overtimeDays".equals(fee.getName())){
            holder.valueEdit.addTextChangedListener(dayTW);
        } else {
            // Removing a watcher that was never added has no effect. This branch only keeps the
            // two cases symmetric.
            holder.valueEdit.removeTextChangedListener(dayTW);
        }

        return convertView;
    }


    static class FeeViewHolder {
        TextView nameView;
        ContainsEmojiEditText valueEdit;
        ImageView arrowIcon;
        TextView substituteView;
        TextView unitView;

        FeeViewHolder(View convertView) {
            nameView = convertView.findViewById(R.id.fee);
            valueEdit = convertView.findViewById(R.id.fee_edt);
            arrowIcon = convertView.findViewById(R.id.arrow_image);
            substituteView = convertView.findViewById(R.id.fee_tv);
            unitView = convertView.findViewById(R.id.unit_tv);
        }
    }

    /**
     * Ties one row's text to one fee. The position is fixed at construction, so each bind needs a
     * new instance.
     */
    static class FeeInputWatcher implements TextWatcher {

        private int position = -1;
        private FeeViewHolder holder;
        private List<FeeBean> fees;
        private Map<String, FeeBean> feeMap;
        private TextWatcher delegate;

        public FeeInputWatcher(int position, FeeViewHolder _holder, List<FeeBean> fees, Map<String, FeeBean> feeMap) {
            this.position = position;
            this.holder = _holder;
            this.fees = fees;
            this.feeMap = feeMap;
        }

        public void setDelegate(TextWatcher delegate) {
            this.delegate = delegate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The first two callbacks only forward. The fee is updated in afterTextChanged alone,
            // once the final text is known.
            if (delegate != null){
                delegate.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delegate != null){
                delegate.onTextChanged(s, start, before, count);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            FeeBean fee = fees.get(position);
            fee.setContent(s.toString());
            // Keyed by fee name, so two fees with the same name leave only the last edited one in
            // the map.
            feeMap.put(fee.getName(), fee);
            if (delegate != null){
                delegate.afterTextChanged(s);
            }
        }
    }
}
