/*
 * Shows one editable row per fee-split segment, with the segment's start date, split hours, split
 * mileage, split fee and the base, overtime and over-km fees from its category DTO. Edits to hours
 * and mileage are written back into the row's bean and recorded by position in modifiedBeans,
 * which getModifiedBeans hands to the caller. Each mileage edit runs recalculateSplits. That
 * method asks the static listener to rebind the last row's mileage box. When the edit was not in
 * the last row, it then sets the last segment's remainder to maxNum minus the other rows' miles
 * and reports it through onResult. setListener must be called before any mileage is typed, because
 * recalculateSplits uses the listener without a null check.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyFeeSplitCategoryFeeDTO;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class FeeSplitAdapter extends BaseAdapter {
    private Context context;
    private List<RentCompanyJiaocheFeeLogBean> items;
    private LayoutInflater inflater;
    private EditText editText;
    private EditText last_et_fenduanlicheng;
    /**
     * Static, so one callback is shared by every instance of this adapter.
     */
    private static ResultCallback listener;
    private int pos = -1;
    /**
     * Remainder for the last segment, kept as text. It starts at "0", is rewritten only by
     * recalculateSplits, and resetLastMile copies it into the last row's mileage box.
     */
    private String remainingMile = "0";
    /**
     * Total mileage cap as text; recalculateSplits treats an empty value or the literal "null" as
     * 0.
     */
    private String maxNum;
    // 存储用户已修改过的所有 item 的对象和下标
    private HashMap<Integer, RentCompanyJiaocheFeeLogBean> modifiedBeans = new HashMap<>();
    /**
     * Only ever set to true, in recalculateSplits, once the last row's mileage box no longer shows
     * remainingMile; after that no recompute runs for this adapter.
     */
    private boolean isSelf = false;

    public static void setListener(ResultCallback listener) {
        FeeSplitAdapter.listener = listener;
    }

    public FeeSplitAdapter(List<RentCompanyJiaocheFeeLogBean> items, Context context, String maxNum) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live row if position is on screen, otherwise a new unattached row built by the
     * adapter's getView. Example: first visible 3 with 5 children gives last 7, so position 5
     * returns child 2 and position 9 builds a fresh row.
     */
    public View getItemView(int position, ListView listView) {
        int first,last;
        first = listView.getFirstVisiblePosition();                  //可见的第一个控件
        last = first + listView.getChildCount()-1;              // 可见的最后一个视图项
        View view;
        if (position < first || position > last) {              //数据条目可见范围之外，要重新加载
            view = listView.getAdapter().getView(position, null, listView);
        } else {
            view = listView.getChildAt(position - first);       //child(0~最后一个可见数)
        }
        return view;
    }

    /**
     * When the last row is on screen, this write fires that row's mileage watcher. The watcher
     * stores the value in the last bean and calls recalculateSplits for the last position, where
     * the position check stops a further recompute.
     */
    public void resetLastMile(ListView listView) {
        View last = this.getItemView(items.size() - 1, listView);
        last_et_fenduanlicheng = (EditText) last.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
        last_et_fenduanlicheng.setText(StringDisplayUtil.nullToEmpty(remainingMile));
    }

    /**
     * Only keeps a reference to the last row's mileage box so recalculateSplits can compare it
     * against remainingMile. It changes no text.
     */
    public void bindLastMileEdit(ListView listView) {
        View last = this.getItemView(items.size() - 1, listView);
        last_et_fenduanlicheng = (EditText) last.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each row's watchers
        // are attached only to that row's own views and never stack up on a reused one.
        convertView = View.inflate(context, com.obvoto.careasy.R.layout.jiaoche_car_easy_rent_jiaoche_feelog_item, null);
        TextView otherMaintainView = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.tv_choose_time);
        EditText et_fenduantime = (EditText) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduantime);
        TextView et_fenduanfee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduanfee);
        TextView et_basefee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_basefee);
        TextView et_overtimefee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_overtimefee);
        TextView et_overkmfee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_overkmfee);
        et_fenduantime.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitTime()));
        // The editText field is overwritten by every getView call, including off-screen rows built
        // through getItemView.
        editText = (EditText) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
        editText.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitMile()));
        otherMaintainView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(items.get(position).getStartDate())));
        et_fenduanfee.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitFee()));
        // When the bean has no category DTO, all three fee fields show "0".
        RentCompanyFeeSplitCategoryFeeDTO rentCompanyFeeSplitCategoryFeeDTO = items.get(position).getFeeSplitCategoryFeeDTO();
        if (rentCompanyFeeSplitCategoryFeeDTO != null) {
            et_basefee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getBaseFee()));
            et_overtimefee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getOverTimeFee()));
            et_overkmfee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getOverKmFee()));
        } else {
            et_basefee.setText("0");
            et_overtimefee.setText("0");
            et_overkmfee.setText("0");
        }
        InputFilter[] filter = EditTextLimits.decimalInputFilter(editText,7,2);
        editText.setFilters(filter);
        String start = items.get(position).getStartDate();
        String end = items.get(position).getEndDate();
        // Hour span between the segment's start and end, captured by the hours watcher as that
        // row's upper bound.
        final String dValue = DateUtils.getHourDiff(context, start, end);
        LogUtils.logJson("zkml","dValue: " + dValue);
        // 分段时间输入框监听实现
        et_fenduantime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The 24-hour check runs before the segment bound. With dValue "30.5" (bound 31),
                // an entry of 25 gets the 24-hour message.
                String splitTimeText = et_fenduantime.getText().toString().trim();
                if (!TextUtils.isEmpty(dValue) && !"null".equals(dValue)) {
                    if (!TextUtils.isEmpty(splitTimeText) && !"null".equals(splitTimeText)) {
                        try {
                            // ceil rounds the span up, so with dValue "5.2" up to 6 hours are
                            // accepted and 7 is rejected.
                            int maxValue = (int) Math.ceil(Double.valueOf(dValue));
                            int userInputTime = Integer.parseInt(splitTimeText);
                            if (userInputTime > 24) { // 输入的分段时间超过24小时
                                CommonUtils.showToast(context, context.getString(com.obvoto.careasy.R.string.jiacohe_fenduan24alert));
                                // Clearing the box re-enters afterTextChanged with empty text,
                                // which the isEmpty check skips, so no second toast follows.
                                et_fenduantime.setText("");
                            } else if (userInputTime > maxValue) { // 输入的分段时间超过开始时间与结束时间之间的差值
                                CommonUtils.showToast(context, context.getString(com.obvoto.careasy.R.string.jiacohe_fenduanalert) + maxValue);
                                et_fenduantime.setText("");
                            } else { // 正常情况
                                RentCompanyJiaocheFeeLogBean rentCompanyJiaocheFeeLogBean = items.get(position);
                                rentCompanyJiaocheFeeLogBean.setSplitTime(s.toString());
                                modifiedBeans.put(position, rentCompanyJiaocheFeeLogBean);
                            }
                        } catch (Exception e) {
                            // Input Integer.parseInt cannot read, such as "1.5", or a dValue
                            // Double.valueOf cannot read, ends here; the bean keeps its previous
                            // split time.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // 分段里程输入框监听实现
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bean is updated in onTextChanged, so recalculateSplits already sees the new
                // value.
                RentCompanyJiaocheFeeLogBean rentCompanyJiaocheFeeLogBean = items.get(position);
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    rentCompanyJiaocheFeeLogBean.setSplitMile(s.toString());
                    modifiedBeans.put(position, rentCompanyJiaocheFeeLogBean);
                    recalculateSplits(position);
                } else {
                    // An emptied box counts as "0" miles, so its share is freed for the last
                    // segment's remainder.
                    rentCompanyJiaocheFeeLogBean.setSplitMile("0");
                    modifiedBeans.put(position, rentCompanyJiaocheFeeLogBean);
                    recalculateSplits(position);
                }


            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return convertView;
    }

    /**
     * Returns the live map, not a copy. Keys are row positions, so a row edited twice keeps one
     * entry.
     */
    public HashMap<Integer, RentCompanyJiaocheFeeLogBean> getModifiedBeans() {
        return modifiedBeans;
    }

    // 重新计算最后一段的剩余里程
    private void recalculateSplits(int position) {
        // bindLastMileInput always runs, even when no recompute follows.
        listener.bindLastMileInput();
        if (last_et_fenduanlicheng != null) {
            String temp = last_et_fenduanlicheng.getText().toString();
            // A last-row box that differs from remainingMile means its text was set outside
            // resetLastMile, and that latches isSelf.
            if (!remainingMile.equals(temp)) {
                isSelf = true;
            }
        }
        // Needs at least two rows, because a single row has no other segments to subtract.
        if (items != null && items.size() > 1 && modifiedBeans != null && modifiedBeans.size() != 0) {
            // Edits in the last row itself never recompute, which keeps resetLastMile's own write
            // from looping back into this method.
            if (position < items.size() && position != (items.size() - 1) && !isSelf) {
                // Copies each recorded bean back to its position in items before summing.
                for (Integer key : modifiedBeans.keySet()) {
                    RentCompanyJiaocheFeeLogBean temp = modifiedBeans.get(key);
                    items.set(key, temp);
                }
                double sum = 0;
                // Sums every row except the last; a split mile that is empty or "null" counts as
                // 0.
                for (int i = 0; i < items.size() - 1; i++) {
                    String etFenduanlicheng = items.get(i).getSplitMile();
                    if (!TextUtils.isEmpty(etFenduanlicheng) && !"null".equals(etFenduanlicheng)) {
                        double e = Double.parseDouble(etFenduanlicheng);
                        sum = sum + e;
                    } else {
                        double e = 0.0;
                        sum = sum + e;
                    }
                }
                double max = 0;
                if (!TextUtils.isEmpty(maxNum) && !"null".equals(maxNum)) {
                    max = Double.parseDouble(maxNum);
                }
                // When sum is at or above the cap, the remainder is clamped to "0" rather than
                // going negative.
                if (sum < max) {
                    remainingMile = DecimalUtils.formatDouble(max - sum);
                } else {
                    remainingMile = "0";
                }
                listener.onResult(remainingMile);
            }
        }
    }
}
