/*
 * Groups self-drive rental branches under their company. Each outer row shows the company name as
 * a header and fills its NoScrollListView with a new SelfRentBranchAdapter over that company's
 * branch list. Branch taps and dialing are handled by that inner adapter; this class only lays out
 * the groups.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelfRentCompanyBean;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.List;

public class SelfRentCompanyAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference and read on every getView, so it must not be null.
     */
    private List<SelfRentCompanyBean> companies;

    public SelfRentCompanyAdapter(Context context, List<SelfRentCompanyBean> companies) {
        this.context = context;
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move with list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in. Otherwise the holder
        // comes from the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.re_car_easy_my_leacompany_item, null);
            holder.headerLayout =
                    (LinearLayout) convertView.findViewById(R.id.linearLayoutHeader);
            holder.headerText = (TextView) convertView.findViewById(R.id.header);
            holder.branchListView = (NoScrollListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelfRentCompanyBean rcm = companies.get(position);
        // A null company name shows an empty header, clearing any name left on a recycled row.
        String header = "";
        if (rcm.getCompanyName() != null) {
            header = rcm.getCompanyName();
        }
        holder.headerText.setText(header);

        //设置网点列表
        if (rcm.getBranchList() != null) {
            List<SelfRentCompanyBean.BranchListBean> branchList = rcm.getBranchList();
            // A new branch adapter is built on every bind, so a recycled row always lists the
            // branches of the company it now shows.
            SelfRentBranchAdapter branchAdapter = new SelfRentBranchAdapter(context,branchList);
            holder.branchListView.setAdapter(branchAdapter);
        } else {
            // A null branch list detaches the inner adapter so no branches from a previous company
            // remain.
            holder.branchListView.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Per-row cache of the header views and the inner branch list. headerLayout is not changed
     * during binding.
     */
    private final class ViewHolder {
        private LinearLayout headerLayout;
        private TextView headerText;
        private NoScrollListView branchListView;
    }
}
