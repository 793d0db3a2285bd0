/*
 * Backs a list of selectable car sources for concentrated dispatch, grouped under section headers.
 * The constructor sorts the supplied list in place by type, so rows of one type sit together, and
 * the sort also reorders the caller's list because it is held by reference, not copied. getView
 * recycles row holders, and bindViewHolder fills each row. bindSectionHeader compares a row's type
 * with the rows before and after it to decide whether the row starts a group and whether a divider
 * follows it.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RadiusImageView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.bean.ConcentrateDiaoDuCarBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能说明： 添加车辆被选中车辆Adapter类
 */
public class ConcentrateDiaoDuCarAdapter extends BaseAdapter {
    /**
     * The caller's list, which the constructor sorts in place; every position used in this adapter
     * indexes into it in that sorted order.
     */
    private List<ConcentrateDiaoDuCarBean> cars;

    private Context context;

    private LayoutInflater inflater;

    /**
     * One listener shared by the check box of every row; it can read the row's position from the
     * tag that getView stores under R.id.iv_choice.
     */
    private View.OnClickListener clickListener;

    public ConcentrateDiaoDuCarAdapter(Context context, List<ConcentrateDiaoDuCarBean> cars, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cars = cars;
        this.clickListener = clickListener;
        // Grouping is fixed once, at construction. A null list makes the sort throw, the catch
        // absorbs that, and getCount then reports zero.
        try {
            Collections.sort(cars, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByType((ConcentrateDiaoDuCarBean) o, (ConcentrateDiaoDuCarBean) o1);
                }

                public int compareByType(ConcentrateDiaoDuCarBean b1, ConcentrateDiaoDuCarBean b2) {
                    // Descending by type, so "SERVICE_CENTER" comes before "RENT". A null type
                    // sorts after every non-null type.
                    String t1 = b1.getType();
                    String t2 = b2.getType();
                    if (t1 == null) {
                        return t2 == null ? 0 : 1;
                    }
                    if (t2 == null) {
                        return -1;
                    }
                    return t2.compareTo(t1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // This is null-safe, but getCar and bindViewHolder assume the list is present.
        return cars != null ? cars.size() : 0;
    }

    public ConcentrateDiaoDuCarBean getCar(int position) {
        return cars.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the order of the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ConcentrateItemHolder holder = null;
        // A row is inflated only when no recycled view is given; the holder caches the child
        // lookups on the view's tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ConcentrateItemHolder();
            view = inflater.inflate(R.layout.dispatching_concentrated_diaodu_item, null);

            holder.carImage = (RadiusImageView) view.findViewById(R.id.iv_car_image);
            holder.unitLayout = (LinearLayout) view.findViewById(R.id.ll_unit);
            holder.unitText = (TextView) view.findViewById(R.id.tv_unit);
            holder.checkBox = (CheckBox) view.findViewById(R.id.iv_choice);
            holder.unitNameText = (TextView) view.findViewById(R.id.tv_unit_name);
            holder.applyPersonText = (TextView) view.findViewById(R.id.tv_apply_person);
            holder.carNumText = (TextView) view.findViewById(R.id.tv_car_num);
            holder.driverNumText = (TextView) view.findViewById(R.id.tv_driver_num);
            holder.dividerLine = view.findViewById(R.id.view_line);

            view.setTag(holder);
        } else {
            holder = (ConcentrateItemHolder) convertView.getTag();
            view = convertView;
        }

        bindViewHolder(position, holder);
        // The position is set again on every bind, because a recycled check box would otherwise
        // still carry the tag of the row it showed before.
        holder.checkBox.setTag(R.id.iv_choice, position);
        holder.checkBox.setOnClickListener(clickListener);

        return view;
    }

    /**
     * 功能描述 给每一项赋值
     *
     * @param holder 持有器
     */
    private void bindViewHolder(final int position, final ConcentrateItemHolder holder) {
        final ConcentrateDiaoDuCarBean car = cars.get(position);
        if (car != null) {
            // Glide shows the blank car drawable while loading and on failure, so rows with a
            // missing or broken logo URL still show an image.
            com.bumptech.glide.Glide.with(context).load(car.getLogoPicUrl())
                    .error(R.drawable.car_easy_arrangecar_blank)
                    .placeholder(R.drawable.car_easy_arrangecar_blank)
                    .into(holder.carImage);

            // The check state is set in both branches because a recycled check box keeps whatever
            // state it had before.
            if (cars.get(position).isChildSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.unitNameText.setText(StringDisplayUtil.nullToEmpty(car.getOrganName()));
            holder.carNumText.setText(StringDisplayUtil.nullToEmpty(car.getCarCount()));
            holder.driverNumText.setText(StringDisplayUtil.nullToEmpty(car.getDriverCount()));
            holder.applyPersonText.setText(StringDisplayUtil.nullToEmpty(car.getLinkPhone()));
            // A new listener is attached on every bind, so a tap dials the number of the row now
            // shown and not the row this view was first built for.
            holder.applyPersonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(car.getLinkPhone(), context);
                }
            });
            bindSectionHeader(position, holder, car);
        }
    }

    /**
     * 功能描述：赋分组标题
     */
    private void bindSectionHeader(int position, ConcentrateItemHolder holder, ConcentrateDiaoDuCarBean bean) {
        //当前车辆type
        String currentType = bean.getType();
        // The first row has no row above it, so it shows a header whenever its type is non-empty.
        if (position == 0) {
            if (JsonUtils.isEmpty(currentType)) {
                holder.unitLayout.setVisibility(View.GONE);
            } else {
                holder.unitLayout.setVisibility(View.VISIBLE);
                if (currentType.equals("RENT")) {
                    holder.unitText.setText(context.getResources().getString(R.string.rentcompany));
                } else if (currentType.equals("SERVICE_CENTER")) {
                    holder.unitText.setText(context.getResources().getString(R.string.myservicecenter));
                }
            }
        } else {
            if (JsonUtils.isEmpty(currentType)) {
                holder.unitLayout.setVisibility(View.GONE);
            } else if (!currentType.equals(getCar(position - 1).getType())) {
                holder.unitLayout.setVisibility(View.VISIBLE);
                if (currentType.equals("RENT")) {
                    holder.unitText.setText(context.getResources().getString(R.string.rentcompany));
                } else if (currentType.equals("SERVICE_CENTER")) {
                    holder.unitText.setText(context.getResources().getString(R.string.myservicecenter));
                }
            } else {
                holder.unitLayout.setVisibility(View.GONE);
            }
        }

        //处理分隔线显示
        if (position == cars.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            // A divider separates rows inside a group and is left out before the next group's
            // header. In the example, row 0 shows it, row 1 hides it because RENT follows, and row
            // 2 hides it as the last row. A row with an empty type shows it unless it is last.
            if (JsonUtils.isEmpty(currentType) || currentType.equals(getCar(position + 1).getType())) {
                holder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the child views of one row and is stored as that row view's tag.
     */
    private static class ConcentrateItemHolder {
        LinearLayout unitLayout;
        TextView unitText;

        RadiusImageView carImage;
        CheckBox checkBox;
        TextView unitNameText;
        TextView applyPersonText;
        TextView carNumText;
        TextView driverNumText;
        View dividerLine;
    }
}
