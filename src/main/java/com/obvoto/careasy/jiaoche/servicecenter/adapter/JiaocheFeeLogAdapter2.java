/*
 * Builds one read-only row per fee segment, showing the start date, split time, split mile, split
 * fee and the three category fees. getItemView returns the row's on-screen child when that row is
 * visible, and otherwise builds a new, detached row. fillDefaultMile sets a flag so the last row
 * shows defaultMile on every later redraw, and it also writes that value into the row it finds
 * right away. The segment list is held by reference as it was passed in.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.bean.FeeSplitCategoryFeeDTO;
import com.obvoto.careasy.jiaoche.servicecenter.bean.JiaocheFeeLogBean;

import java.util.HashMap;
import java.util.List;

public class JiaocheFeeLogAdapter2 extends BaseAdapter {
    /**
     * May be null; getCount and getItem then report an empty list, so getView is not asked for
     * rows.
     */
    private List<JiaocheFeeLogBean> feeLogs;
    /**
     * Overwritten on every getView call, so it refers to the most recently built row.
     */
    private TextView splitMileView;
    private Context context;
    private LayoutInflater inflater;
    private String totalMiles;



    public JiaocheFeeLogAdapter2(List<JiaocheFeeLogBean> feeLogs, Context context,
                                 String totalMiles) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.feeLogs = feeLogs;
        this.totalMiles = totalMiles;
    }


    @Override
    public int getCount() {
        if (feeLogs != null) {
            return feeLogs.size();
        } else
            return 0;
    }


    @Override
    public Object getItem(int position) {
        if (feeLogs != null) {
            return feeLogs.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 取得指定位置的条目视图，不在可见范围内时由适配器重新创建
     */
    public View getItemView(int pos, ListView listView) {
        // Example: first visible position 3 with 4 children gives last = 6, so pos 5 maps to child
        // index 2. Outside that range, getView builds a new row that is not attached to the list,
        // so text set on it is not displayed.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getChildCount() + first - 1;
        if (pos >= first && pos <= last) {
            return listView.getChildAt(pos - first);
        }else	{
            ListAdapter adapter = listView.getAdapter();
            return adapter.getView(pos, null, listView);
        }
    }

    /**
     * Shown in the last segment's mile field once defaultMileFilled is true.
     */
    private String defaultMile = "0";
    private boolean defaultMileFilled = false;

    /**
     * 设置最后一分段的 里程
     */
    public void fillDefaultMile(ListView listView){
        // The flag is set first so any row built afterwards, including one built by getItemView,
        // shows the default mile.
        defaultMileFilled = true;
        // With an empty list the index is -1, and building that row fails when it reads the list.
        View view = getItemView(feeLogs.size()-1, listView);
        mileEditText = (EditText) view.findViewById(R.id.et_fenduanlicheng);
        mileEditText.setText(StringDisplayUtil.nullToEmpty(defaultMile));
    }
    private EditText mileEditText;
    public void bindMileView(ListView listView){
        View view = getItemView(feeLogs.size()-1, listView);
        mileEditText = (EditText) view.findViewById(R.id.et_fenduanlicheng);
    }






    private HashMap<Integer,JiaocheFeeLogBean> editedBeans = new HashMap<>();
    private boolean dirty = false;
    private int selectedPosition = -1;
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and views are never reused.
        View view = View.inflate(context, R.layout.jiaoche_rent_jiaoche_feelogmsg_item, null);
        TextView tv_choose_time = (TextView) view.findViewById(R.id.tv_choose_time);
        TextView et_fenduantime = (TextView) view
                .findViewById(R.id.et_fenduantime);
        TextView et_fenduanfee = (TextView) view
                .findViewById(R.id.et_fenduanfee);
        TextView et_basefee = (TextView) view
                .findViewById(R.id.et_basefee);
        TextView et_overtimefee = (TextView) view
                .findViewById(R.id.et_overtimefee);
        TextView et_overkmfee = (TextView) view
                .findViewById(R.id.et_overkmfee);
        splitMileView = (TextView) view.findViewById(R.id.et_fenduanlicheng);

        et_fenduantime.setText(StringDisplayUtil.nullToEmpty(feeLogs.get(position).getSplitTime()));
        splitMileView.setText(StringDisplayUtil.nullToEmpty(feeLogs.get(position).getSplitMile()));
        // For the last row only, the flag overrides the segment's own split mile.
        if (defaultMileFilled && position == feeLogs.size() - 1) {
            splitMileView.setText(StringDisplayUtil.nullToEmpty(defaultMile));
        }


        tv_choose_time.setText(StringDisplayUtil
                .nullToEmpty(DateUtils.formatDate(feeLogs.get(position).getStartDate())));
        et_fenduanfee.setText(StringDisplayUtil.nullToEmpty(feeLogs.get(position)
                .getSplitFee()));

        FeeSplitCategoryFeeDTO feeSplitCategoryFeeDTO = feeLogs.get(position).getFeeSplitCategoryFeeDTO();

        // When a segment has no category fee object, all three fee fields show "0".
        if (feeSplitCategoryFeeDTO!=null){
            et_basefee.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getBaseFee()));
            et_overtimefee.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getOverTimeFee()));
            et_overkmfee.setText(StringDisplayUtil.nullToEmpty(feeSplitCategoryFeeDTO.getOverKmFee()));
        }else{
            et_basefee.setText("0");
            et_overtimefee.setText("0");
            et_overkmfee.setText("0");
        }

        String startDate = feeLogs.get(position).getStartDate();
        String endDate = feeLogs.get(position).getEndDate();
        String dValue = DateUtils.getTimeDifference(context,startDate,endDate);
        LogUtils.logJson("zkml","dValue: "+dValue);



        return view;
    }

}
