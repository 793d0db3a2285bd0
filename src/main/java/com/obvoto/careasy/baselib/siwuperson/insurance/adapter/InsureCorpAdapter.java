/*
 * Adapts a list of insurance company entries to rows that show each company name over a rounded
 * background that changes with the row's state. getCount and getView both read the list handed to
 * the constructor directly, so that list must be non-null. Each row's views are found once and
 * kept in a holder attached to the row view.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.InsureCorpBean;

import java.util.List;

/**
 * Class Note:
 * 保险公司列表的Adapter
 */

public class InsureCorpAdapter extends BaseAdapter {

    private Context context;

    private List<InsureCorpBean.InsuranceCompanyDTOListBean> insureCorpList;

    public InsureCorpAdapter(Context context, List<InsureCorpBean.InsuranceCompanyDTOListBean> insureCorpList) {
        this.context = context;
        this.insureCorpList = insureCorpList;
    }

    @Override
    public int getCount() {
        return insureCorpList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InsureCorpViewHolder insureCorpViewHolder;
        // Lookups run only when the ListView has no view to recycle; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            insureCorpViewHolder = new InsureCorpViewHolder();
            convertView = View.inflate(context, com.obvoto.careasy.R.layout.insure_corp_item, null);
            insureCorpViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            insureCorpViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_insure_name);
            convertView.setTag(insureCorpViewHolder);
        } else {
            insureCorpViewHolder = (InsureCorpViewHolder) convertView.getTag();
        }
        //设置选择状态
        StateListDrawable createRoundStateList = DrawableUtil.createRoundStateList(context.getResources().getColor(com.obvoto.careasy.R.color.color_f77426),
                context.getResources().getColor(com.obvoto.careasy.R.color.color_984312), 10.0F);
        // A new state drawable is built on every getView call from two colour resources and a
        // corner radius of 10, so the row's look in each state comes from this drawable and not
        // from the layout.
        insureCorpViewHolder.itemLayout.setBackgroundDrawable(createRoundStateList);

        // A null or empty company name shows as an empty string, so a recycled row never keeps the
        // previous company's name.
        insureCorpViewHolder.nameView.setText(TextUtils.isEmpty(insureCorpList.get(position).getInsuranceCompany())?"":insureCorpList.get(position).getInsuranceCompany());
        return convertView;
    }

    static class InsureCorpViewHolder {
        public TextView nameView;
        public RelativeLayout itemLayout;
    }

}
