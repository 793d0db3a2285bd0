/*
 * Binds rental organisations to list rows that show a one-character initial, the full name and a
 * divider. The divider is hidden under the last row. getOrgan gives typed access to the same list
 * that getItem returns from.
 */
package com.obvoto.careasy.applycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.applycar.bean.RentOrganListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class OrganListAdapter extends BaseAdapter {
    private List<RentOrganListBean> organs;
    private LayoutInflater inflater;
    private Context context;


    public OrganListAdapter(Context context, List<RentOrganListBean> list) {
        inflater = LayoutInflater.from(context);
        this.organs = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null because size is called without a check.
        return organs.size();
    }


    @Override
    public Object getItem(int position) {
        return getOrgan(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot identify organisations.
        return 0;
    }

    private final class OrganHolder {
        private TextView initial;
        private TextView companyName;
        private View divider;
    }

    public RentOrganListBean getOrgan(int i) {
        return organs.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        OrganHolder organHolder;
        if(convertView == null){
            organHolder = new OrganHolder();
            view = inflater.inflate(R.layout.applycar_intention_company_item, null);
            // The initial view's id comes from the base library's R, while the layout and other
            // ids come from this module.
            organHolder.initial = (TextView) view.findViewById(com.obvoto.careasy.baselib.R.id.lastName);
            organHolder.companyName = (TextView) view.findViewById(R.id.tv_company_name);
            organHolder.divider = view.findViewById(R.id.divide);
            view.setTag(organHolder);
        }
        else {
            view = convertView;
            organHolder = (OrganHolder) view.getTag();
        }

        String 姓名 = organs.get(i).getOrganName();
        if(!JsonUtils.isEmpty(姓名)){
            // For example, an organisation name starting with A shows A; an empty name shows the
            // ellipsis string instead, because substring would fail on an empty string.
            organHolder.initial.setText(姓名.substring(0, 1));
        }
        else {
            organHolder.initial.setText(context.getString(R.string.ellipsis));
        }
        //姓名显示全称
        organHolder.companyName.setText(StringDisplayUtil.nullToDash(姓名));
        // Only the last position hides the divider: with 5 rows, i equal to 4 hides it and indices
        // 0 to 3 show it. Both branches set visibility so recycled rows stay correct.
        if (i == organs.size() - 1) {
            organHolder.divider.setVisibility(View.GONE);
        } else {
            organHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
