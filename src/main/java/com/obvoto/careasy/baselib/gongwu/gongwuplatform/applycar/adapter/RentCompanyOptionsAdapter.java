/*
 * Shows rent companies grouped by area. Each outer row shows the area name and hosts a
 * NoScrollListView backed by a new ServiceCompanyAdapter over that area's companies. The four
 * enable flags, including enableMultiple, are not read here; they are passed unchanged to every
 * inner adapter, so their effect lives there. Outer rows are recycled with a ViewHolder stored as
 * the view tag.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.List;

/**
 * 功能：按区域分组显示租车公司
 */

public class RentCompanyOptionsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<RentCompanyBean> rentCompanies;

    private boolean enableCheck;
    private boolean enableSelect;
    private boolean enableExpand;
    /**
     * Extra flag over the plain area adapter, only forwarded to each ServiceCompanyAdapter
     * together with the other three.
     */
    private boolean enableMultiple;

    public RentCompanyOptionsAdapter(Context context, List<RentCompanyBean> rentCompanies,
                                     boolean enableCheck, boolean enableSelect, boolean enableExpand, boolean enableMultiple) {
        inflater = LayoutInflater.from(context);
        this.rentCompanies = rentCompanies;
        this.context = context;
        this.enableCheck = enableCheck;
        this.enableSelect = enableSelect;
        this.enableExpand = enableExpand;
        this.enableMultiple = enableMultiple;
    }

    @Override
    public int getCount() {
        return rentCompanies.size();
    }

    @Override
    public Object getItem(int position) {
        return getRentCompany(position);
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0, so ids carry no identity.
        return 0;
    }


    /**
     * Backs getItem. An out-of-range position throws from List.get.
     */
    public RentCompanyBean getRentCompany(int position) {
        return rentCompanies.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.re_car_easy_my_leacompany_item, null);
            holder.headerLayout =
                    (LinearLayout) convertView.findViewById(R.id.linearLayoutHeader);
            holder.headerText = (TextView) convertView.findViewById(R.id.header);
            holder.companyListView = (NoScrollListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RentCompanyBean rcm = rentCompanies.get(position);
        // The header defaults to empty, so a null area clears text left over from a recycled row
        // instead of showing another area.
        String header = "";
        if (rcm.getArea() != null) {
            header = rcm.getArea();
        }
        holder.headerText.setText(header);

        //设置公司列表
        if (rcm.getCompanyList() != null) {
            List<RentCompanyBean.CompanyListBean> companyList = rcm.getCompanyList();
            // A new inner adapter is created on each bind. Reusing the old one would leave a
            // recycled row listing the previous area's companies.
            ServiceCompanyAdapter companyAdapter = new ServiceCompanyAdapter(context, companyList, enableCheck, enableSelect, enableExpand, enableMultiple);
            holder.companyListView.setAdapter(companyAdapter);
        } else {
            // A null company list empties the inner list rather than leaving the old adapter
            // attached.
            holder.companyListView.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Caches header and inner list views per row. headerLayout is not changed during binding.
     */
    private final class ViewHolder {
        private LinearLayout headerLayout;
        private TextView headerText;
        private NoScrollListView companyListView;
    }
}
