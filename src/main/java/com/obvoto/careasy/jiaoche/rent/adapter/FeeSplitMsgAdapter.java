/*
 * Builds one read-only row per fee-split segment, showing start date, split hours, split mileage,
 * split fee and the category DTO's fees, with no input filters or text watchers. Nothing in this
 * class writes to modifiedBeans or changes remainingMile, so no remainder is ever computed here.
 * getItemView, resetLastMile and bindLastMileEdit reach the last row in the same way as in the
 * editable adapter.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyFeeSplitCategoryFeeDTO;
import com.obvoto.careasy.jiaoche.rent.bean.RentCompanyJiaocheFeeLogBean;

import java.util.HashMap;
import java.util.List;

// 费用分段详情 item（只读展示）
public class FeeSplitMsgAdapter extends BaseAdapter {
    private Context context;
    private List<RentCompanyJiaocheFeeLogBean> items;
    private LayoutInflater inflater;
    /**
     * Overwritten by each getView call, so it holds the mileage view of the row built most
     * recently.
     */
    private TextView mileView;
    private EditText last_et_fenduanlicheng;
    private int pos = -1;
    private String remainingMile = "0";
    private String maxNum;
    // 存储用户已修改过的所有 item 的对象和下标
    private HashMap<Integer, RentCompanyJiaocheFeeLogBean> modifiedBeans = new HashMap<>();
    private boolean isSelf = false;

    public FeeSplitMsgAdapter(List<RentCompanyJiaocheFeeLogBean> items, Context context, String maxNum) {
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
     * If position is between the first visible row and first plus child count minus one, the
     * existing child is returned. Otherwise getView builds a fresh, unattached row.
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

    public void resetLastMile(ListView listView) {
        View last = this.getItemView(items.size() - 1, listView);
        last_et_fenduanlicheng = (EditText) last.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
        // remainingMile is never recomputed in this class, so this always writes "0".
        last_et_fenduanlicheng.setText(StringDisplayUtil.nullToEmpty(remainingMile));
    }

    /**
     * The cast to EditText requires et_fenduanlicheng in the read-only layout to be an EditText,
     * even though getView reads it as a TextView.
     */
    public void bindLastMileEdit(ListView listView) {
        View last = this.getItemView(items.size() - 1, listView);
        last_et_fenduanlicheng = (EditText) last.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated from the read-only item layout on every call, and convertView is
        // ignored.
        convertView = View.inflate(context, com.obvoto.careasy.R.layout.jiaoche_car_easy_rent_jiaoche_feelogmsg_item, null);
        TextView otherMaintainView = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.tv_choose_time);
        // Here et_fenduantime is read as a TextView, so split hours are displayed but not edited.
        TextView et_fenduantime = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduantime);
        TextView et_fenduanfee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduanfee);
        TextView et_basefee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_basefee);
        TextView et_overtimefee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_overtimefee);
        TextView et_overkmfee = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_overkmfee);
        et_fenduantime.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitTime()));
        mileView = (TextView) convertView.findViewById(com.obvoto.careasy.R.id.et_fenduanlicheng);
        mileView.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitMile()));
        otherMaintainView.setText(StringDisplayUtil.nullToEmpty(DateUtils.formatDate(items.get(position).getStartDate())));
        et_fenduanfee.setText(StringDisplayUtil.nullToEmpty(items.get(position).getSplitFee()));
        RentCompanyFeeSplitCategoryFeeDTO rentCompanyFeeSplitCategoryFeeDTO = items.get(position).getFeeSplitCategoryFeeDTO();
        // When the bean has no category DTO, the three fee fields show "0".
        if (rentCompanyFeeSplitCategoryFeeDTO != null) {
            et_basefee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getBaseFee()));
            et_overtimefee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getOverTimeFee()));
            et_overkmfee.setText(StringDisplayUtil.nullToEmpty(rentCompanyFeeSplitCategoryFeeDTO.getOverKmFee()));
        } else {
            et_basefee.setText("0");
            et_overtimefee.setText("0");
            et_overkmfee.setText("0");
        }

        String start = items.get(position).getStartDate();
        String end = items.get(position).getEndDate();
        // The hour span is computed only for the log line below; no bound is enforced on these
        // rows.
        String dValue = DateUtils.getHourDiff(context, start, end);
        LogUtils.logJson("zkml","dValue: " + dValue);

        return convertView;
    }
}
