/*
 * Lists substitute-fee groups per vehicle. Each row shows the car number, a fee rounded to two
 * decimals and a frame number, plus a nested fee list driven by ReimbursementFeeAdapter. getView
 * reuses rows through a view holder stored as the row's tag, then calls bindView, which fills the
 * row from the bean at that position. Each bean's own state flag records whether its nested list
 * is expanded. The arrow area, the whole row and any nested fee row flip that flag and call
 * notifyDataSetChanged, so every row is rebound and bindView shows or hides the nested list to
 * match.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementFeeBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementSubstituteFeeBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SubstituteFeeAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementSubstituteFeeBean> items;
    public SubstituteFeeAdapter2(Context context, List<ReimbursementSubstituteFeeBean> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so no row is bound and bindView's unguarded items.get is
        // not reached.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubstituteViewHolder viewHolder;
        // Child views are looked up only when a row is freshly inflated. A recycled row reuses the
        // holder set as its tag, so that tag must be a SubstituteViewHolder for the cast below.
        if (null == convertView) {
            viewHolder = new SubstituteViewHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_substitute_item, parent, false);

            viewHolder.carNoView = (TextView) convertView.findViewById(R.id.tv_carno);
            viewHolder.carFeeView = (TextView) convertView.findViewById(R.id.tv_car_fee);
            viewHolder.carFrameView = (TextView) convertView.findViewById(R.id.tv_car_frame);
            viewHolder.substituteList = convertView.findViewById(R.id.lv_substitute_fee);
            viewHolder.arrowIcon = convertView.findViewById(R.id.iv_arrow);
            viewHolder.arrowLayout = convertView.findViewById(R.id.rl_arrow);
            viewHolder.allLayout = convertView.findViewById(R.id.ll_all);
            viewHolder.arrowStateView = convertView.findViewById(R.id.tv_arrow_state);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SubstituteViewHolder)convertView.getTag();
        }
        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(SubstituteViewHolder viewHolder, int position){
        final ReimbursementSubstituteFeeBean item = items.get(position);
        viewHolder.carNoView.setText(StringDisplayUtil.nullToEmpty(item.getCarno()));

        // A non-empty fee must be numeric text, since new BigDecimal throws NumberFormatException
        // for anything else.
        if (!JsonUtils.isEmpty(item.getCarFee())) {
            // setScale(2) rounds half up to two decimals, so "12.5" shows as "12.50" and
            // "12.345" as "12.35".
            viewHolder.carFeeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(item.getCarFee()).setScale(2, RoundingMode.HALF_UP))) + context.getString(R.string.yuan));
        }else {
            // This branch runs only when the fee is empty, which is shown as a dash.
            viewHolder.carFeeView.setText(StringDisplayUtil.nullToDash(item.getCarFee()) + context.getString(R.string.yuan));
        }
        viewHolder.carFrameView.setText(StringDisplayUtil.nullToEmpty(item.getCarFrame()));

        // All three listeners below toggle the same captured bean. They are replaced on every
        // bind, so a recycled row acts on the bean now at its position.
        viewHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setState(!item.isState());
                notifyDataSetChanged();
            }
        });

        viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setState(!item.isState());
                notifyDataSetChanged();
            }
        });

        // The nested list's own position argument is ignored, so tapping any fee row collapses or
        // expands the whole group.
        viewHolder.substituteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                item.setState(!item.isState());
                notifyDataSetChanged();
            }
        });

        // A new child adapter is built on each bind because a recycled row may now show a
        // different bean's fee list.
        final List<ReimbursementFeeBean> substituteFeeBean = item.getSubstituteFeeBean();
        final ReimbursementFeeAdapter adapter = new ReimbursementFeeAdapter(context, substituteFeeBean);
        viewHolder.substituteList.setAdapter(adapter);

        // True means expanded: up arrow, visible nested list and the shouqi label. False uses the
        // down arrow, GONE and the zhankai label. Both branches set all three views, so a recycled
        // row keeps no look from its previous bean.
        if (item.isState()){
            viewHolder.arrowIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_up_blue);
            viewHolder.substituteList.setVisibility(View.VISIBLE);
            viewHolder.arrowStateView.setText(context.getString(R.string.shouqi));
        }else {
            viewHolder.substituteList.setVisibility(View.GONE);
            viewHolder.arrowIcon.setImageResource(R.drawable.car_easy_govern_apply_arrow_down_blue);
            viewHolder.arrowStateView.setText(context.getString(R.string.zhankai));
        }
    }

    private final class SubstituteViewHolder{
        private TextView carNoView;
        private TextView carFeeView;
        private TextView carFrameView;
        private NoScrollListView substituteList;
        private ImageView arrowIcon;
        private RelativeLayout arrowLayout;
        private LinearLayout allLayout;
        private TextView arrowStateView;
    }
}
