/*
 * Shows the fee segments of a delivery order as editable rows, each with its start date, its fees,
 * an hours field and a mileage field. Accepted edits change the row's JiaocheFeeLogBean and record
 * it in modifiedLogs under its position, which the host reads through getModifiedLogs. A mileage
 * edit on any row but the last recomputes the remainder, meaning the total mileage minus the sum
 * of the other rows, and reports it through the static ResultCallback. bindLastInput and
 * refreshLastInput point lastMileageInput at the last row's field, which recalculateRemainder
 * compares against the stored remainder.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.ResultCallback;
import com.obvoto.careasy.jiaoche.servicecenter.bean.FeeSplitCategoryFeeDTO;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

import java.util.HashMap;
import java.util.List;

public class JiaocheFeeLogAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<JiaocheFeeLogBean> logs;
    private Context context;
    /**
     * Static, so it is shared by every instance; it must be set before any mileage edit, because
     * recalculateRemainder calls it directly.
     */
    private static ResultCallback listener;
    /**
     * Replaced on every getView call, so it refers to the most recently built row's field; each
     * watcher is attached to that row's own field.
     */
    private EditText mileageInput;
    /**
     * Assigned only by bindLastInput and refreshLastInput; until then the comparison in
     * recalculateRemainder is skipped.
     */
    private EditText lastMileageInput;
    private int selectedPosition = -1;

    /**
     * totalMile is the order's total mileage as text, and it is parsed only when a remainder is
     * recomputed.
     */
    public JiaocheFeeLogAdapter(List<JiaocheFeeLogBean> logs, Context context, String totalMile) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.logs = logs;
        this.totalMile = totalMile;
        // The last row's stored mileage is its remainder until the user edits that row.
        if (logs != null && logs.size() > 0) {
            remainder = StringDisplayUtil.nullToEmpty(logs.get(logs.size() - 1).getSplitMile());
        }
    }

    @Override
    public int getCount() {
        if (logs != null) {
            return logs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (logs != null) {
            return logs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    public static void setListener(ResultCallback listener) {
        JiaocheFeeLogAdapter.listener = listener;
    }
    /**
     * Maps an adapter position to a visible child; for example, with first=5 and 4 children,
     * last=8 and pos 7 returns child 2. A position off screen gets a freshly built view that is
     * not in the list, so text written to it never shows on screen.
     */
    public View findItemView(int pos, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;

        // pos 是可见范围内，直接从 listView 的子控件中获取即可
        if (pos >= first && pos <= last) {
            return listView.getChildAt(pos - first);
        } else { // 否则，才需要重新创建
            return listView.getAdapter().getView(pos, null, listView);
        }
    }
    public void bindLastInput(ListView listView){
        // Requires a non-empty logs list. Writing the remainder fires that row's mileage watcher,
        // which stores the value in the last bean and modifiedLogs.
        View lastView=findItemView(logs.size()-1,listView);
        lastMileageInput=lastView.findViewById(R.id.et_fenduanlicheng);
        lastMileageInput.setText(StringDisplayUtil.nullToEmpty(remainder));
    }
    /**
     * Only looks up the last row's field again, leaving its text unchanged.
     */
    public void refreshLastInput(ListView listView){
        View lastView=findItemView(logs.size()-1,listView);
        lastMileageInput=lastView.findViewById(R.id.et_fenduanlicheng);
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView. Each row therefore starts
        // with no stale watchers, but scrolling a row back into view rebuilds it from the beans.
        View view = View.inflate(context, R.layout.jiaoche_rent_jiaoche_feelog_item, null);
        //分段开始时间
        TextView chooseTimeText = (TextView) view.findViewById(R.id.tv_choose_time);
        final EditText startTimeInput = (EditText) view.findViewById(R.id.et_fenduantime);

        //分段费用
        TextView splitFeeText= (TextView) view.findViewById(R.id.et_fenduanfee);

        //基础费
        TextView baseFeeText=(TextView) view.findViewById(R.id.et_basefee);

        //超时费
        TextView overTimeFeeText=(TextView) view.findViewById(R.id.et_overtimefee);

        //超公里
        TextView overKmFeeText=(TextView) view.findViewById(R.id.et_overkmfee);
        startTimeInput.setText(StringDisplayUtil.nullToEmpty(logs.get(position).getSplitTime()));
        mileageInput= (EditText) view.findViewById(R.id.et_fenduanlicheng);
        mileageInput.setText(StringDisplayUtil.nullToEmpty(logs.get(position).getSplitMile()));
        chooseTimeText.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(logs.get(position).getStartDate())));
        splitFeeText.setText(StringDisplayUtil.nullToEmpty(logs.get(position).getSplitFee()));

        FeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO=logs.get(position).getFeeSplitCategoryFeeDTO();
        // A segment with no fee breakdown shows "0" for the base, overtime and over-distance fees.
        if (feeSplitCategoryFeeDTO!=null){
            baseFeeText.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getBaseFee()));
            overTimeFeeText.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getOverTimeFee()));
            overKmFeeText.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getOverKmFee()));


        }else {
            baseFeeText.setText("0");
            overTimeFeeText.setText("0");
            overKmFeeText.setText("0");

        }

        //分段里程
        mileageInput.setFilters(EditTextLimits.decimalInputFilter(mileageInput,7,2));

        // 拿到分段时间 开始时间 和结束时间
        String startDate=logs.get(position).getStartDate();
        String endDate=logs.get(position).getEndDate();

         // The segment's duration, computed by DateUtils from its start and end dates, sets the
         // upper limit for the hours entered in startTimeInput.
         final String dValue = DateUtils.getDurationValue(context, startDate, endDate);
        LogUtils.logJson("zkml","dValue: "+dValue);
        // 文本的变化监听
        startTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String input=startTimeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(dValue) && !"null".equals(dValue) &&
                        !TextUtils.isEmpty(input) && !"null".equals(input)) {
                    try {
                        // Input above 24 is rejected first, and then input above the rounded-up
                        // duration; for example, dValue "3.2" gives 4, so 5 is cleared with a
                        // toast and 4 is kept. Clearing the field fires this watcher again with
                        // empty input, which skips the checks, and non-integer input such as "2.5"
                        // throws and is dropped.
                        int iValueInt= (int) Math.ceil(Double.valueOf(dValue));
                        int userInput=Integer.parseInt(input);
                        if(userInput>24){
                            CommonUtils.showToast(context, context.getString(R.string.jiacohe_fenduan24alert));
                            startTimeInput.setText("");
                        }else {
                            if(userInput>iValueInt){
                                CommonUtils.showToast(context, context.getString(R.string.jiacohe_fenduanalert)+iValueInt);
                                startTimeInput.setText("");
                            }else {
                                JiaocheFeeLogBean jiaocheFeeLogBean=logs.get(position);
                                // The accepted hours go into the same bean held in logs, and the
                                // position is recorded as modified.
                                jiaocheFeeLogBean.setSplitTime(s.toString());
                                modifiedLogs.put(position, jiaocheFeeLogBean);
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

            }
        });
        mileageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int i, int i1, int i2) {
               // Every change, including clearing the field, updates the bean; an empty field is
               // stored as "0" before the remainder is recomputed.
               JiaocheFeeLogBean jiaocheFeeLogBean= logs.get(position);
                if(chars!=null&&!TextUtils.isEmpty(chars.toString())){
                    jiaocheFeeLogBean.setSplitMile(chars.toString());
                    modifiedLogs.put(position, jiaocheFeeLogBean);
                    recalculateRemainder(position);
                }else {
                    jiaocheFeeLogBean.setSplitMile("0");
                    modifiedLogs.put(position, jiaocheFeeLogBean);
                    recalculateRemainder(position);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    return view;
    }


    /**
     * Keyed by row position, so a later edit of a row replaces its entry. The live map is
     * returned, not a copy.
     */
    private HashMap<Integer, JiaocheFeeLogBean> modifiedLogs = new HashMap<>();
    public HashMap<Integer, JiaocheFeeLogBean> getModifiedLogs() {
        return modifiedLogs;
    }
    // 总里程
    private String totalMile;
    /**
     * The constructor replaces this with the last row's stored mileage; later it holds the last
     * computed remainder.
     */
    private String remainder = "0";
    /**
     * Becomes true once the last row's field no longer matches the stored remainder. Nothing in
     * this class resets it, so after that point recalculation returns early.
     */
    private boolean mileageChanged = false;
    private void recalculateRemainder(final int pos) {

        // Called before the comparison below, while lastMileageInput is still as bindLastInput or
        // refreshLastInput last set it.
        listener.bindLastMileInput();
        if(lastMileageInput!=null){
            String lastSource=lastMileageInput.getText().toString();
            if(remainder.equals(lastSource)){

            }else {
                mileageChanged=true;
            }
        }

        // Returns early when there is nothing to split, when no rows are modified, when pos is out
        // of range, when the edit is in the last row (whose value is the remainder itself), or
        // once the last field has been changed by hand.
        if (logs == null || logs.size() <= 1 || modifiedLogs == null || modifiedLogs.size() == 0
                || pos >= logs.size() || pos == logs.size() - 1 || mileageChanged) {
            return;
        }
        // The entries were taken from logs by position, so writing them back keeps logs in step
        // with modifiedLogs.
        for (Integer i : modifiedLogs.keySet()) {
            JiaocheFeeLogBean log = modifiedLogs.get(i);
            logs.set(i, log);
        }
        double sum = 0;
        // 总里程
        double total = 0;
        // Sums every row except the last. For example, a total of "100" with rows "30" and "45"
        // gives a remainder of 25 in DecimalUtils format, while a sum at or above the total gives
        // "0".
        for (int i = 0; i < logs.size() - 1; i++) {
            String mileage = logs.get(i).getSplitMile();
            if (!TextUtils.isEmpty(mileage) && !"null".equals(mileage)) {
                // A value such as "." typed partway through can make this throw; such a value
                // counts as 0.
                try {
                    sum += Double.parseDouble(mileage);
                } catch (NumberFormatException e) {
                    sum += 0;
                }
            } else {
                sum += 0;
            }
        }
        // An empty or "null" total counts as 0, which always makes the remainder "0".
        if (!TextUtils.isEmpty(totalMile) && !"null".equals(totalMile)) {
            total = Double.parseDouble(totalMile);
        }
        if (sum < total) {
            remainder = DecimalUtils.formatDecimal(total - sum);
        } else {
            remainder = "0";
        }
        // Only reported to the listener; this method does not write the value into
        // lastMileageInput itself.
        listener.onResult(remainder);

    }

}
