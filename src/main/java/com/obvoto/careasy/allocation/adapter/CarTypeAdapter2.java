/*
 * Shows a list of car types where the user picks how many cars of each type, and narrows that list
 * by type name. getView builds each row from an AllocateCarBean. The delete and plus buttons
 * change that bean's selected flag and count, then call notifyDataSetChanged so every row is
 * redrawn from the new values. The list given to the constructor is the one rows are read from,
 * and the filter clears and refills that same list from a copy taken when the filter is made. The
 * filter must be obtained through getFilter, which also decides when that copy is taken again.
 */
package com.obvoto.careasy.allocation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CarTypeAdapter2 extends BaseAdapter {

    /**
     * Rows are drawn from this list. It is the caller's list, not a copy, so the filter's clear
     * and addAll change it for the caller too.
     */
    private List<AllocateCarBean> beans;
    private List<AllocateCarBean> selectedBeans;
    private Activity activity;
    private ImageLoader imageLoader;
    private CarTypeFilter filter;
    /**
     * Lets the click listeners inside their anonymous classes call notifyDataSetChanged on this
     * adapter.
     */
    private CarTypeAdapter2 adapter;
    /**
     * Snapshot that every filter run searches. It stays null until the first getFilter call, when
     * the CarTypeFilter constructor fills it.
     */
    private List<AllocateCarBean> originBeans;

    private DisplayImageOptions displayOptions = null;
    /**
     * Upper limit for a type's selected count: the plus button stops at this value and shows a
     * toast instead.
     */
    private int maxCount = 99;

    public CarTypeAdapter2(Activity activity, List<AllocateCarBean> list, List<AllocateCarBean> selectedBeans) {
        this.activity = activity;
        this.beans = list;
        this.selectedBeans = selectedBeans;
        adapter = this;

        imageLoader = ImageLoader.getInstance();
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.car_easy_driver_caricon)
                        .showImageForEmptyUri(R.drawable.car_easy_driver_caricon)
                        .showImageOnFail(R.drawable.car_easy_driver_caricon)
                        .cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not used, so no view state
        // carries over from another position.
        final AllocateCarBean bean = beans.get(position);

        View inflate = View.inflate(activity, R.layout.car_easy_listview_car_type_myselect_item, null);

        //车类型图片
        ImageView car_type_image = (ImageView) inflate.findViewById(R.id.iv_car_image);
        //车类型
        TextView tv_car_name = (TextView) inflate.findViewById(R.id.tv_car_name);
        //删除车辆
        LinearLayout ll_delete_scheduled_bus = (LinearLayout) inflate.findViewById(R.id.ll_delete_scheduled_bus);
        //多少辆车子
        TextView tv_count = (TextView) inflate.findViewById(R.id.tv_count);
        //删除
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        //num
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        //增加
        ImageView iv_plus = (ImageView) inflate.findViewById(R.id.iv_plus);
        //车类型座位数
        TextView tv_car_seatnum = (TextView) inflate.findViewById(R.id.tv_car_seatnum);

        RelativeLayout rl_modify_count = (RelativeLayout)inflate.findViewById(R.id.ll_modify_count);;
        TextView tv_tip = (TextView)inflate.findViewById(R.id.tv_tip);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With no tip, the count row sits at the bottom of the row with a 6 dp top margin. With a
        // tip, the tip takes the bottom and the count row is placed above it with no margin.
        String tips= bean.getTips();
        if (JsonUtils.isNullOrEmpty(tips)){
            tv_tip.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, DensityUtils.dp2px(activity, 6.0F),0,0);
            rl_modify_count.setLayoutParams(layoutParams);
        }else {
            tv_tip.setText(tips);
            tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tipLayoutParams.setMargins(0, DensityUtils.dp2px(activity, 6.0F),0,0);
            tv_tip.setLayoutParams(tipLayoutParams);
            tv_tip.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.tv_tip);
            layoutParams.setMargins(0, 0,0,0);
            rl_modify_count.setLayoutParams(layoutParams);
        }

        if (bean.getCarTypeNum() <= 0 && bean.getSelectedCount() <= 0) {
            tv_num.setText("1");
        }
        ll_delete_scheduled_bus.setVisibility(View.INVISIBLE);
        // The number shows the selected count, or the type's car number while nothing is selected.
        // For example, selectedCount 0 and carTypeNum 3 shows 3, and selectedCount 2 shows 2.
        if (bean.getSelectedCount() == 0) {
            tv_num.setText("" + bean.getCarTypeNum());
        } else {
            tv_num.setText("" + bean.getSelectedCount());
        }

        // An unselected bean instead gets 1 when both getCount and getCarTypeNum are above zero,
        // else 0, though the number is then hidden by the visibility step below.
        if (!bean.isSelected()) {
            int carnum = bean.getCount();
            if (carnum > 0 && bean.getCarTypeNum() > 0) {
                tv_num.setText("1");
            } else {
                tv_num.setText("0");
            }
        }
        tv_car_name.setText(bean.getTypeName());
        // The seat number is shown only when it is neither empty nor the literal text "null".
        if (!TextUtils.isEmpty(bean.getSeatNum()) && !TextUtils.equals("null", bean.getSeatNum()))
            tv_car_seatnum.setText("(" + bean.getSeatNum() + activity.getResources().getString(R.string.zuo) + ")");

        // Positions are stored as tags so each click listener reads back the row it belongs to and
        // looks the bean up in beans at click time.
        iv_delete.setTag(position);
        iv_plus.setTag(position);

        // A selected type shows the delete button and the number and switches the count text
        // colour.
        if (bean.isSelected()) {
            iv_delete.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tv_count.setTextColor(activity.getResources().getColor(R.color.c2));
        } else {
            iv_delete.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tv_count.setTextColor(activity.getResources().getColor(R.color.c9));
        }
        // Same choice as for tv_num: the selected count if non-zero, otherwise the type's car
        // number, followed by the R.string.liang text.
        if (bean.getSelectedCount() == 0) {
            tv_count.setText(bean.getCarTypeNum() + activity.getString(R.string.liang));
        } else {
            tv_count.setText(bean.getSelectedCount() + activity.getString(R.string.liang));
        }
        String imgUrl = bean.getImgUrl();
        // Glide loads the URL with the long car icon as placeholder and error image, and a blank
        // URL shows that icon directly.
        if (!JsonUtils.isEmpty(imgUrl)) {
            Glide.with(activity)
                    .load(imgUrl)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(car_type_image);
        } else {
            car_type_image.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                AllocateCarBean bean = beans.get(position);

                // Removing from a count of 1 or less clears the selection and resets the count to
                // 0. A count of 3 drops to 2 and stays selected. An unselected bean is left as it
                // is, but the list is still redrawn.
                if (bean.isSelected()) {
                    if (bean.getSelectedCount() <= 1) {
                        bean.setSelected(false);
                        bean.setSelectedCount(0);
                    } else {
                        bean.setSelectedCount(bean.getSelectedCount() - 1);
                        bean.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                AllocateCarBean bean = beans.get(position);
                // Plus on an unselected bean starts its count at 1. On a selected one it adds 1 up
                // to maxCount, so 98 becomes 99, and a further tap at 99 only shows the toast. In
                // every branch the bean ends up selected.
                if (bean.isSelected()) {
                    if (bean.getSelectedCount() >= maxCount) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.maxzhi), Toast.LENGTH_SHORT).show();
                    } else {
                        bean.setSelectedCount(bean.getSelectedCount() + 1);
                    }
                }else {
                    bean.setSelectedCount(1);
                }
                bean.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });

        return inflate;
    }

    private class CarTypeFilter extends Filter {
        ArrayList<AllocateCarBean> matchedBeans = new ArrayList<>();

        /**
         * Copies the beans at the moment of creation; getFilter builds this again only while that
         * copy is empty (a search typed or restored before the list loaded), so later additions to
         * a loaded list never show up in search results.
         */
        public CarTypeFilter(List<AllocateCarBean> orginBeans){
            originBeans = new ArrayList<>();
            originBeans.addAll(orginBeans);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint returns the whole snapshot. Otherwise names are matched
            // as a case-sensitive substring, and beans with an empty name never match.
            if (charSequence != null && charSequence.length() != 0) {
                String keyword = charSequence.toString();
                // A new matched list is made for each run, so the results of an earlier run are
                // never changed.
                matchedBeans = new ArrayList<>();
                for (int i = 0; i < originBeans.size(); i++) {
                    AllocateCarBean bean = originBeans.get(i);
                    String name = bean.getTypeName();
                    boolean contain = !TextUtils.isEmpty(name) && name.contains(keyword);
                    if (contain) {
                        matchedBeans.add(bean);
                    }
                }
                filterResults.values = matchedBeans;
                filterResults.count = matchedBeans.size();
            } else {
                filterResults.values = originBeans;
                filterResults.count = originBeans.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // originBeans is a separate list from beans, so clearing beans here does not empty the
            // source that later runs search.
            beans.clear();
            beans.addAll((Collection<? extends AllocateCarBean>) results.values);
            // A non-empty result signals a change, and an empty result invalidates the list.
            if(results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public Filter getFilter() {
        // The null check comes first, so originBeans, which is null until the first filter is
        // built, is not read before it exists.
        if (filter == null || originBeans.isEmpty()) {
            filter = new CarTypeFilter(beans);
        }
        return filter;
    }
}
