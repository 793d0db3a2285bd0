/*
 * Shows one row per fee attribute bean. Rows whose isShow is "YES" get an EditText with a decimal
 * input filter, filled from the bean's saved contents, else its fee, else "0"; all other rows are
 * hidden. Each bind attaches an AttrsContentWatcher that writes every edit back into the bean and
 * into contentMap by position, then forwards the callbacks to an optional outer TextWatcher. The
 * SUBSTITUTE_FEE row instead shows a read-only TextView and reports taps to the SelectionCallback
 * with the row's position. getContentMap returns only positions that getView has already bound.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.callback.SelectionCallback;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheAttrsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交车－属性适配器
 */
public class RentAttrsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RentCompanyJiaocheAttrsBean> beans;
    private TextWatcher textWatcher;
    private SelectionCallback listener;
    private Context context;
    /**
     * Keyed by list position, it holds the same bean objects as beans. A position is added on its
     * first bind and updated by that row's watcher on every edit.
     */
    private HashMap<Integer, RentCompanyJiaocheAttrsBean> contentMap = new HashMap<>();

    /**
     * 初始化
     *
     * @param beans   属性数据
     * @param context
     */
    public RentAttrsAdapter(List<RentCompanyJiaocheAttrsBean> beans,
                            Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    /**
     * Each watcher copies this delegate when its row is bound, so rows bound before this call do
     * not forward to it until they are bound again.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beans != null ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The listener is read when a tap happens, so it can be set at any time.
     */
    public void setItemClickListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttrsViewHolder holder;
        if (convertView == null) {
            holder = new AttrsViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_rent_jiaocheattrs_items, null);
            holder.etContent = convertView.findViewById(R.id.mTextView_et);
            holder.tvDesc = convertView.findViewById(R.id.mTextView);
            holder.llRoot = convertView.findViewById(R.id.item_root);
            holder.tvFee = convertView.findViewById(R.id.fee_tv);
            holder.ivFee = convertView.findViewById(R.id.Imagesrcotherfee);
            convertView.setTag(holder);
        } else {
            holder = (AttrsViewHolder) convertView.getTag();
        }

        // Click listeners read the position from these tags instead of capturing it, so recycled
        // views report the row they are currently showing.
        holder.llRoot.setTag(position);
        holder.tvFee.setTag(position);

        String isShow = beans.get(position).getIsShow();
        String fee = beans.get(position).getFee();

        // The previous bind's watcher is removed before setText below; otherwise filling the field
        // would write this row's text into the old position's bean.
        AttrsContentWatcher watcher = (AttrsContentWatcher) holder.etContent.getTag();
        if (watcher != null) {
            holder.etContent.removeTextChangedListener(watcher);
        }

        holder.tvDesc.setText(beans.get(position).getDesc());
        String name = beans.get(position).getName();
        RentCompanyJiaocheAttrsBean attrsBean = beans.get(position);
        // Only the first bind of a position stores its bean; later binds keep the entry the
        // watcher has updated.
        if (contentMap.get(position) == null) {
            contentMap.put(position, attrsBean);
        }
        if ("YES".equals(isShow)) {
            holder.etContent.setHint(context.getString(R.string.inputplease) + beans.get(position).getDesc());
            holder.llRoot.setVisibility(View.VISIBLE);
            // The filter is set on every bind because a recycled EditText would otherwise keep the
            // previous row's filter.
            if ("ONE_SHIFT_FEE".equals(name)) {
                holder.etContent.setFilters(EditTextLimits.decimalInputFilter(holder.etContent, 7, 2));
            } else {
                holder.etContent.setFilters(EditTextLimits.decimalInputFilter(holder.etContent, 4, 2));
            }

            // Saved contents come first, then fee, then "0", and the chosen default is also
            // written into the bean so getContentMap reports it without any edit. For example,
            // empty contents with fee "12.5" puts "12.5" in both the field and the bean.
            String contents = contentMap.get(position).getContents();
            if (JsonUtils.isEmpty(contents)) {
                if (!TextUtils.isEmpty(fee) && !"null".equals(fee)) {
                    holder.etContent.setText(fee);
                    attrsBean.setContents(fee);
                    contents = fee;
                } else {
                    holder.etContent.setText("0");
                    attrsBean.setContents("0");
                    contents = "0";
                }

            } else {
                holder.etContent.setText(contents);
            }

            // For SUBSTITUTE_FEE the EditText is hidden, the value is shown in tvFee next to an
            // arrow icon, and both tvFee and the whole row send the position to the listener.
            if ("SUBSTITUTE_FEE".equals(attrsBean.getName())) {

                holder.etContent.setVisibility(View.GONE);
                holder.ivFee.setImageResource(R.drawable.car_easy_govern_apply_arrow);
                holder.tvFee.setVisibility(View.VISIBLE);
                holder.tvFee.setText(contents);
                holder.tvFee.setHint(String.format(context.getString(R.string.fee_input_hint),attrsBean.getDesc()));
                holder.tvFee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (null != listener) {
                            listener.onSelected(position);
                        }
                    }
                });
                holder.llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (null != listener) {
                            listener.onSelected(position);
                        }
                    }
                });

            } else {
                // Resets a recycled view that last showed a SUBSTITUTE_FEE row: clears the row
                // click, shows the EditText, restores the edit icon and hides tvFee.
                holder.llRoot.setOnClickListener(null);
                holder.etContent.setVisibility(View.VISIBLE);
                holder.ivFee.setImageResource(R.drawable.car_easy_jiaoche_edit_icon);
                holder.tvFee.setVisibility(View.GONE);
            }


        } else {
            holder.llRoot.setVisibility(View.GONE);
            holder.llRoot.setOnClickListener(null);
        }

        // A new watcher is made for each bind and stored in the EditText's tag, so the next bind
        // of this view can remove it.
        AttrsContentWatcher checkTextWatcher = new AttrsContentWatcher(position, holder, beans, contentMap);
        holder.etContent.addTextChangedListener(checkTextWatcher);
        checkTextWatcher.setDelegate(textWatcher);
        holder.etContent.setTag(checkTextWatcher);

        return convertView;
    }

    public HashMap<Integer, RentCompanyJiaocheAttrsBean> getContentMap() {
        return contentMap;
    }
    class AttrsViewHolder {
        TextView tvDesc;
        EditText etContent;
        LinearLayout llRoot;
        ImageView ivFee;
        TextView tvFee;
    }

    /**
     * Each instance is tied to the position it was created for and writes only to that bean.
     */
    static class AttrsContentWatcher implements TextWatcher {
        private AttrsViewHolder holder;
        private int position = -1;
        private List<RentCompanyJiaocheAttrsBean> beans;
        private Map<Integer, RentCompanyJiaocheAttrsBean> contentMap;
        private TextWatcher delegate;

        public AttrsContentWatcher(int position, AttrsViewHolder holder,
                                   List<RentCompanyJiaocheAttrsBean> beans,
                                   Map<Integer, RentCompanyJiaocheAttrsBean> contentMap) {
            this.position = position;
            this.holder = holder;
            this.beans = beans;
            this.contentMap = contentMap;
        }

        public void setDelegate(TextWatcher delegate) {
            this.delegate = delegate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (null != delegate) {
                delegate.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != delegate) {
                delegate.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the final text as the bean's contents and puts the same bean back into
            // contentMap, so a position that was never bound gains an entry on its first edit; the
            // outer watcher is called afterwards.
            RentCompanyJiaocheAttrsBean selBean = beans.get(position);
            selBean.setContents(s.toString());
            contentMap.put(position, selBean);

            if (null != delegate) {
                delegate.afterTextChanged(s);
            }
        }

    }
}
