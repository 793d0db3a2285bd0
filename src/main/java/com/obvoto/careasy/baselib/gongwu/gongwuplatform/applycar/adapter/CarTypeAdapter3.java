/*
 * Shows a list of car types, one row per CarTypeBean, each with an image, name, seat count, fee or
 * no-standard label, an optional tip, and minus and plus controls for how many of that type are
 * chosen. Selection state lives on the beans: the click handlers change isSelected and
 * selectedCount, then call notifyDataSetChanged so getView redraws each row from the beans. A
 * successful plus tap also flies a copy of the plus icon along a curve into the cart view inside
 * the container, and the DataRefreshListener is refreshed when that flight ends; a minus tap
 * refreshes it at once. A lazily built Filter narrows the list by car-type name and writes the
 * result back into the same list the adapter reads.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.DataRefreshListener;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter3 extends BaseAdapter {

    private Activity activity;
    /**
     * Backing list for getCount, getItem and getView; the filter clears and refills it in place,
     * so the caller's list object changes too.
     */
    private List<CarTypeBean> carTypes;
    private List<CarTypeBean> selectedTypes;
    //购物车对应的视图
    private TextView cartView;
    //装载所有小红点的容器
    private RelativeLayout container;
    //最大可选数量
    private int maxCount = 99;
    /**
     * Points at this adapter so the anonymous click listeners can call notifyDataSetChanged on it.
     */
    private CarTypeAdapter3 adapter;
    private static final String TAG = null;

    //属性动画
    private PathMeasure pathMeasure;

    /**
     * 用于监听刷新操作
     */
    private DataRefreshListener listener;

    /**
     * cartView and container are read only in flyToCart, which places the flying icon inside
     * container using the window positions of the tapped button and the cart.
     */
    public CarTypeAdapter3(Activity activity, List<CarTypeBean> carTypes, List<CarTypeBean> selectedTypes, DataRefreshListener dataRefreshListener, TextView cartView, RelativeLayout container) {
        this.activity = activity;
        this.carTypes = carTypes;
        this.selectedTypes = selectedTypes;
        this.cartView = cartView;
        this.container = container;
        adapter = CarTypeAdapter3.this;

        listener = dataRefreshListener;


    }


    @Override
    public int getCount() {
        return carTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return carTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever the filter changes the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CarTypeBean carTypeBean = carTypes.get(position);
        // A new row is inflated on every call and convertView is not reused, so the tags and
        // listeners set below never carry over from another position.
        final View view = View.inflate(activity, R.layout.car_easy_listview_car_type_myselect_item_fee, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_car_image);
        TextView carTypeTV = (TextView) view.findViewById(R.id.tv_car_name);
        TextView seatNumTV = (TextView) view.findViewById(R.id.tv_car_seatnum);

        TextView feeTV = (TextView) view.findViewById(R.id.tv_fee);
        TextView isConfFeeStandardTV = (TextView) view.findViewById(R.id.tv_isConfFeeStandard);
        LinearLayout feeContainer = (LinearLayout) view.findViewById(R.id.ll_fee);
        ImageView nextImg = (ImageView) view.findViewById(R.id.iv_delete);
        TextView countTV = (TextView) view.findViewById(R.id.tv_num);
        final ImageView plus = (ImageView) view.findViewById(R.id.iv_plus);
        RelativeLayout llCount = (RelativeLayout)view.findViewById(R.id.ll_modify_count);

        TextView tipTV = (TextView) view.findViewById(R.id.tv_tip);
        // New params are built on each call because setLayoutParams replaces the row's layout
        // rules. With a tip, the tip is pinned to the bottom with a 3dp top margin and the count
        // row sits above it with 1dp. Without a tip, the count row is pinned to the bottom with
        // 6dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        String tip = carTypeBean.getTips();
        if(!JsonUtils.isEmpty(tip)){
            tipTV.setText(tip);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            params.setMargins(0,DensityUtils.dpToPx(activity, 3), 0, 0);
            tipTV.setLayoutParams(params);
            tipTV.setVisibility(View.VISIBLE);
            countParams.addRule(RelativeLayout.ABOVE,R.id.tv_tip);
            countParams.setMargins(0,DensityUtils.dpToPx(activity, 1), 0,0);
            llCount.setLayoutParams(countParams);
        }else {
            tipTV.setVisibility(View.GONE);
            countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            countParams.setMargins(0,DensityUtils.dpToPx(activity, 6), 0,0);
            llCount.setLayoutParams(countParams);
        }

        String isConfFeeStandard = null;
        String fee = null;
        final EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
        if(null != estimateFeeDTO){
            fee = estimateFeeDTO.getEstimateFee();
            isConfFeeStandard = estimateFeeDTO.getIsConfFeeStandard();
        }
        // The fee block appears only when isConfFeeStandard is exactly "YES"; null, empty, the
        // text "null" or any other value shows the no-standard label instead. With "YES", a
        // missing or "null" fee is displayed as "0".
        if (!TextUtils.isEmpty(isConfFeeStandard)
                && !TextUtils.equals("null",isConfFeeStandard)) {
            if (TextUtils.equals("YES", isConfFeeStandard)) {
                feeContainer.setVisibility(View.VISIBLE);
                isConfFeeStandardTV.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fee)
                        && !TextUtils.equals("null",fee)) {
                    feeTV.setText(fee);
                } else {
                    feeTV.setText("0");
                }
            }else{
                feeContainer.setVisibility(View.GONE);
                isConfFeeStandardTV.setVisibility(View.VISIBLE);
            }
        }else{
            feeContainer.setVisibility(View.GONE);
            isConfFeeStandardTV.setVisibility(View.VISIBLE);
        }

        //设置数量
        if (carTypeBean.getSelectedCount() <= 0) {
            countTV.setText("1");
        }
        //显示选择的数量
        countTV.setText(carTypeBean.getSelectedCount() + "");
        // The count text ends up as selectedCount for a selected type. For an unselected type it
        // is reset to 0 when getCount is zero or less and to 1 otherwise, while the count view
        // itself is hidden further down.
        if (!carTypeBean.isSelected()) {
            if (carTypeBean.getCount()<=0) {
                countTV.setText("0");
            }else{
                countTV.setText("1");
            }
        }

        carTypeTV.setText(carTypeBean.getCarType());
        if (!TextUtils.isEmpty(carTypeBean.getSeatNum())
                && !TextUtils.equals("null",carTypeBean.getSeatNum())) {
            // Example: seat number "7" gives "(7", then the zuo string, then ")"; a missing or
            // "null" seat number leaves the inflated text unchanged.
            seatNumTV.setText("(" + carTypeBean.getSeatNum() + activity.getResources().getString(R.string.zuo) +")");

        }
        // The position is stored as a tag and parsed back in the click handlers to find the bean;
        // because each row is newly inflated, the tag always matches the position this row was
        // bound to.
        nextImg.setTag(position);
        plus.setTag(position);


        // The minus button and count show only for selected types; an unselected row offers just
        // the plus button.
        if (carTypeBean.isSelected() == true) {
            nextImg.setVisibility(View.VISIBLE);
            countTV.setVisibility(View.VISIBLE);
        } else {
            nextImg.setVisibility(View.GONE);
            countTV.setVisibility(View.GONE);
        }

        Log.d(TAG,"remoteImage = " + carTypeBean.getImg());

        String remoteImage = carTypeBean.getImg();
        // The literal string "null" is treated like a missing URL.
        if (!TextUtils.isEmpty(remoteImage) && !"null".equals(remoteImage)) {
            Log.e("lyyo", "pic-->" + remoteImage);
            // The default car icon is used as placeholder, as error image, and when there is no URL.
            Glide.with(activity).load(remoteImage)
                    .placeholder(R.drawable.car_easy_driver_caricon_long)
                    .error(R.drawable.car_easy_driver_caricon_long)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)//注意，通过网络来的。
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }
        // Minus: a count of 1 or less deselects the type and zeroes its count; a higher count
        // drops by one, for example 3 becomes 2 and stays selected. A tap on an unselected type
        // changes nothing but still redraws and refreshes. The listener is refreshed here
        // immediately, while the plus path waits for the animation to end.
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());

                CarTypeBean carTypeBean = carTypes.get(index);
                if (carTypeBean.isSelected()) {
                    if (carTypeBean.getSelectedCount() <= 1) {
                        carTypeBean.setSelected(false);
                        carTypeBean.setSelectedCount(0);
                    } else {
                        int count = carTypeBean.getSelectedCount() - 1;
                        carTypeBean.setSelectedCount(count);
                        carTypeBean.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();
                listener.refresh();
            }
        });

        // Plus: a selected type already at maxCount (99) only shows a toast; below that the count
        // rises by one, for example 4 to 5. An unselected type starts at 1. The type is marked
        // selected at the end either way, and each increment starts the fly animation, whose end
        // calls listener.refresh.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                CarTypeBean carTypeBean = carTypes.get(index);
                if (carTypeBean.isSelected()) {
                    if (carTypeBean.getSelectedCount() >= maxCount) {
                        Toast.makeText(activity, "已经最大值", Toast.LENGTH_SHORT).show();
                    } else {
                        int count = carTypeBean.getSelectedCount() + 1;
                        carTypeBean.setSelectedCount(count);
                        adapter.notifyDataSetChanged();
                        flyToCart(plus);
                    }
                } else {
                    carTypeBean.setSelectedCount(1);
                    adapter.notifyDataSetChanged();
                    flyToCart(plus);
                }
                carTypeBean.setSelected(true);
            }
        });


        return view;
    }


    /**
     * 娱购物车做动画
     *
     * @param add 点击的按钮
     */
    private void flyToCart(final ImageView add) {

        // A temporary 100 by 100 pixel copy of the tapped icon is added to container with no
        // layout rules, so it sits at the container's top-left and its translation equals a
        // position in container coordinates.
        final ImageView iamge = new ImageView(activity);
        iamge.setImageDrawable(add.getDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        //把需要做动画的图片add到container中
        container.addView(iamge, params);


        //获取起始点的坐标点
        int[] containLocation = new int[2];
        // The container's window location is subtracted from the button's and the cart's so that
        // both path ends are relative to the container.
        container.getLocationInWindow(containLocation);
        final int[] parentLocation = new int[2];
        add.getLocationInWindow(parentLocation);

        int[] cartLocation = new int[2];
        cartView.getLocationInWindow(cartLocation);

        //开始点
        final float startX = parentLocation[0] - containLocation[0] + add.getWidth() / 2;
        // The start is the button's centre. Example: a 60 pixel square button at window (600, 800)
        // with the container at (0, 100) gives start (630, 730).
        final float startY = parentLocation[1] - containLocation[1] + add.getHeight() / 2;
        //结束点
        float toX = cartLocation[0] - containLocation[0] + cartView.getWidth() / 5;
        // The end is one fifth across the cart view at its top edge. Example: a cart 100 wide at
        // (40, 1700) gives end (60, 1600).
        float toY = cartLocation[1] - containLocation[1];


        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point lies at the horizontal midpoint and the start height, so the icon
        // leaves sideways and then curves down; with the numbers above it is (345, 730).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        pathMeasure = new PathMeasure(path, false);
        //属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());


        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();
                // getPosTan writes the point at that distance into the position array, and that
                // point becomes the icon's translation, so the icon's top-left corner, not its
                // centre, follows the curve.
                pathMeasure.getPosTan(value, position, null);// position此时就是中间距离点的坐标值
                iamge.setTranslationX(position[0]);
                iamge.setTranslationY(position[1]);

            }


        });
        valueAnimator.start();
        //动画的监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }


            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary icon is removed before the listener refreshes, so each successful
                // plus tap triggers one refresh, about a second after the tap.
                container.removeView(iamge);
                listener.refresh();
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Scratch buffer that getPosTan refills on every animation frame.
     */
    private float[] position = new float[2];


    private Filter filter;
    /**
     * Snapshot filled once when the filter is created; every later query, including an empty one,
     * works from this copy and not from carTypes.
     */
    private List<CarTypeBean> allCarTypes;

    /**
     * The filter is built on the first call only, so the snapshot reflects carTypes at that
     * moment. The snapshot holds the same bean objects as the list, so selection counts survive
     * filtering.
     */
    public Filter getCarTypeFilter() {
        if (filter == null) {
            filter = new CarTypeFilter(carTypes);
        }
        return filter;
    }

    private class CarTypeFilter extends Filter{
        /**
         * 模糊查询结果
         */
        ArrayList<CarTypeBean> searchList = new ArrayList<>();


        public CarTypeFilter(List<CarTypeBean> list) {
            allCarTypes = new ArrayList<>();
            allCarTypes.addAll(list);
        }


        /**
         * Filter calls this on a background thread; it only reads allCarTypes and builds a fresh
         * result list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the whole snapshot.
            if (charSequence == null || charSequence.length() == 0) {
                results.values = allCarTypes;
                results.count = allCarTypes.size();
            } else {
                String key = charSequence.toString();
                // A new searchList is made on each call, so the list handed to publishResults is
                // never touched by the next performFiltering.
                searchList = new ArrayList<>();
                for (int i = 0; i < allCarTypes.size(); i++) {
                    CarTypeBean carTypeBean = allCarTypes.get(i);
                    String carType = carTypeBean.getCarType();
                    // Matching is a case-sensitive substring test on the car-type name, so query
                    // "S" matches "SUV" and "Sedan" while "s" matches neither; beans with an empty
                    // name never match.
                    boolean isContains = !TextUtils.isEmpty(carType) && carType.contains(key);
                    if (isContains) {
                        searchList.add(carTypeBean);
                    }
                }
                results.values = searchList;
                results.count = searchList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter runs publishResults on the UI thread; the list contents are replaced in place
            // so getCount and getView see the filtered rows.
            carTypes.clear();
            carTypes.addAll((List<CarTypeBean>) filterResults.values);
            // 刷新列表
            if (filterResults.count > 0) {
                // A non-empty result notifies a change. An empty one invalidates the data set.
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
