/*
 * Backs a sticky-header list of car brand and model rows; each row shows an image, name, seat
 * count, optional tip and estimated fee, plus minus and plus controls that change a selected count
 * kept on the item bean itself. Tapping plus raises the count up to maxCount, redraws the list and
 * flies a copy of the plus icon along a curve into the cart view inside animContainer, calling the
 * refresh callback when the flight ends; minus lowers the count and calls it at once. Tapping the
 * image fetches more pictures of that model and opens a gallery. Rows are grouped under headers by
 * car type id, and a filter narrows the same list in place by brand or model text.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.GalleryActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.DataRefreshListener;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.ImageSelectedBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeFeeAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private Activity context;
    private static final String TAG = null;
    /**
     * The list handed to the constructor, kept by reference; rows are read from it, and the filter
     * clears and refills this same list, so the caller's list holds the filtered contents.
     */
    private List<CarTypeBean.brandModelListBean> carTypes;
    private CarTypeFilter filter;
    /**
     * Copy of carTypes taken when the filter is first created; every search runs against it, and
     * an empty query restores it.
     */
    private List<CarTypeBean.brandModelListBean> filteredList;
    private DataRefreshListener callback;
    private TextView cartView;
    private RelativeLayout animContainer;
    private CarTypeFeeAdapter self;
    private PathMeasure pathMeasure;
    /**
     * 抛物线坐标
     */
    private float[] positionBuffer = new float[2];
    /**
     * Sent as serviceOrganId with each request for extra model pictures.
     */
    private String serviceOrganId;
    /**
     * Upper bound for one item's selected count; a plus tap at this count only shows a toast.
     */
    private int maxCount = 99;

    /**
     * The activity is used for window access, starting the gallery and overriding the transition;
     * carView is where the flying icon ends, and animContainer hosts that icon and is the origin
     * for its coordinates.
     */
    public CarTypeFeeAdapter(Activity context, List<CarTypeBean.brandModelListBean> cars, DataRefreshListener callback, TextView carView, RelativeLayout animContainer,String serviceOrganId) {
        this.context = context;
        this.carTypes = cars;
        this.cartView = carView;
        this.animContainer = animContainer;
        this.self = this;
        this.callback = callback;
        this.serviceOrganId = serviceOrganId;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeBean.brandModelListBean carTypeBean = carTypes.get(position);
        // Each call inflates a new row and does not use the recycled convertView, so all views and
        // listeners below are bound to this new row.
        convertView = View.inflate(context, R.layout.car_easy_listview_car_type_myselect_item_fee_brand, null);

        ImageView carImageView = (ImageView) convertView.findViewById(R.id.iv_car_image);
        TextView carNameTx = (TextView) convertView.findViewById(R.id.tv_car_name);
        TextView feeTx = (TextView) convertView.findViewById(R.id.tv_fee);
        TextView mIsConfFeeStandardFeeTx = (TextView) convertView.findViewById(R.id.tv_isConfFeeStandard);

        LinearLayout feeLayout = (LinearLayout) convertView.findViewById(R.id.ll_fee);
        ImageView delImg = (ImageView) convertView.findViewById(R.id.iv_delete);
        TextView countTv = (TextView) convertView.findViewById(R.id.tv_num);
        ImageView addImg = (ImageView) convertView.findViewById(R.id.iv_plus);
        TextView tvTypeName = (TextView) convertView.findViewById(R.id.car_type);
        LinearLayout llType = (LinearLayout) convertView.findViewById(R.id.ll_cartype);


        TextView carSeatNum = (TextView) convertView.findViewById(R.id.car_seatnum);
        RelativeLayout containerRlt = (RelativeLayout) convertView.findViewById(R.id.ll_modify_count);

        TextView tipTv = (TextView) convertView.findViewById(R.id.tv_tip);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With a tip, the tip is pinned to the row bottom with a 3dp top margin and the count
        // controls sit just above it with 1dp; without one, the tip is hidden and the controls
        // take the bottom with 6dp.
        String tips = carTypeBean.getTips();
        if (!JsonUtils.isNullOrEmpty(tips)) {
            tipTv.setText(tips);
            p1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            p1.setMargins(0, DensityUtils.dip2px(context, 3.0F), 0, 0);
            tipTv.setLayoutParams(p1);
            tipTv.setVisibility(View.VISIBLE);
            p2.addRule(RelativeLayout.ABOVE, R.id.tv_tip);
            p2.setMargins(0, DensityUtils.dip2px(context, 1.0F), 0, 0);
            containerRlt.setLayoutParams(p2);
        } else {
            tipTv.setVisibility(View.GONE);
            p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            p2.setMargins(0, DensityUtils.dip2px(context, 6.0F), 0, 0);
            containerRlt.setLayoutParams(p2);
        }
        if (position == 0) {
            llType.setVisibility(View.GONE);
        } else {
            if (carTypes.get(position - 1).getCartypeId().equals(carTypeBean.getCartypeId())) {
                llType.setVisibility(View.GONE);
            } else {
                llType.setVisibility(View.GONE);
            }
        }

        // The count text is set even when hidden; it and the minus button are shown only for
        // selected items further down.
        int num = carTypeBean.getSelectedCount();
        countTv.setText(num + "");
        tvTypeName.setText(carTypeBean.getCartypeName());
        // Seat count is shown as "(N" plus the seat unit string plus ")" only when it is non-empty
        // and not the literal text "null"; otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(carTypeBean.getSeatNum()) && !TextUtils.equals("null", carTypeBean.getSeatNum())) {
            carSeatNum.setText("(" + carTypeBean.getSeatNum() + context.getResources().getString(R.string.zuo) + ")");
        }

        String brand = "";
        String model = "";
        // Empty or "null" brand and model values become empty strings and are joined with no
        // separator, e.g. brand "X" and model "Y" show as "XY"; these cleaned values are also what
        // the picture request sends.
        if (carTypes != null) {
            brand = carTypes.get(position).getBrandName();
            model = carTypes.get(position).getModelName();
            if (TextUtils.isEmpty(brand) || "null".equals(brand)) {
                brand = "";
            }
            if (TextUtils.isEmpty(model) || "null".equals(model)) {
                model = "";
            }
            carNameTx.setText(brand + model);
        }

        String fee = "";
        String mIsConfFeeStandard = "";
        if (carTypeBean != null) {
            EstimateFeeDTO estimateFeeDTO = carTypeBean.getEstimateFeeDTO();
            if (estimateFeeDTO != null) {
                fee = estimateFeeDTO.getEstimateFee();
                mIsConfFeeStandard = estimateFeeDTO.getIsConfFeeStandard();
            }
        }

        // The fee block appears only when isConfFeeStandard is exactly "YES", and a missing fee
        // then shows "0"; any other value, including no fee DTO at all, hides the fee and shows
        // the alternate text.
        if (!TextUtils.isEmpty(mIsConfFeeStandard) && !TextUtils.equals("null", mIsConfFeeStandard)
                && TextUtils.equals("YES", mIsConfFeeStandard)) {
            feeLayout.setVisibility(View.VISIBLE);
            mIsConfFeeStandardFeeTx.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fee) && !TextUtils.equals("null", fee)) {
                feeTx.setText(fee);
            } else {
                feeTx.setText("0");
            }
        } else {
            feeLayout.setVisibility(View.GONE);
            mIsConfFeeStandardFeeTx.setVisibility(View.VISIBLE);
        }

        // The row position is stored on both buttons and parsed back in their click handlers to
        // find the item.
        delImg.setTag(position);
        addImg.setTag(position);

        // 更新状态
        if (carTypeBean.isSelected()) {
            delImg.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.VISIBLE);
        } else {
            delImg.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        }

        // Empty or "null" URLs fall back to the long car icon without making a Glide request.
        String modelImgUrl = carTypeBean.getModelImgUrl();
        if(!TextUtils.isEmpty(modelImgUrl) && !"null".equals(modelImgUrl)) {
            Log.e("devtag", "pic-->" + modelImgUrl);
            // Loads the model image with the long car icon as both placeholder and error image.
            com.bumptech.glide.Glide.with(context).load(modelImgUrl).placeholder(R.drawable.car_easy_driver_caricon_long).error(R.drawable.car_easy_driver_caricon_long).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(carImageView);
        } else {
            carImageView.setImageResource(R.drawable.car_easy_driver_caricon_long);
        }

        // Captured as finals so the click handler sends the values from this bind.
        final String finalCarType = carTypeBean.getCartypeId();
        final String finalOrgan = carTypeBean.getOrganId();
        final String brandCopy = brand;
        final String modelCopy = model;
        carImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("serviceOrganId", serviceOrganId);
                params.put("carTypeId", finalCarType);
                params.put("organId", finalOrgan);
                params.put("brand", brandCopy);
                params.put("carModel", modelCopy);
                HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
                httpRequestTask.setRequestType(0);
                httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> statusCode) {
                        // Only a result of "success" leads on to parsing the model entry as a JSON
                        // list of images; any other result shows the message entry as a toast.
                        String jsonResult = (String) result.get("result");
                        String jsonMessage = (String) result.get("message");
                        String obj = (String) result.get("model");

                        if ("success".equals(jsonResult)) {

                            List<ImageSelectedBean> imageSelectedBean = JsonUtils.fromJson(obj, new TypeToken<List<ImageSelectedBean>>() {
                            });
                            // A null or empty list shows the no-more-pictures toast instead of
                            // opening the gallery.
                            if (imageSelectedBean == null || imageSelectedBean.size() == 0) {
                                ToastHelper.getInstance().showToast(context, context.getString(R.string.no_more_brand_pic));
                            } else {
                                String[] stringId = new String[imageSelectedBean.size()];
                                for (int i = 0; i < imageSelectedBean.size(); i++) {
                                    stringId[i] = imageSelectedBean.get(i).getUrl();
                                }
                                // The tapped view's screen position and size are passed to the
                                // gallery under the PHOTO_SELECT_* keys; on KITKAT and later, the
                                // visible frame's top (the status bar height) is added to the y
                                // value.
                                int[] screenLocation = new int[2];
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Rect frame = new Rect();
                                    context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                    int statusBarHeight = frame.top;
                                    view.getLocationOnScreen(screenLocation);
                                    screenLocation[1] += statusBarHeight;
                                } else {
                                    view.getLocationOnScreen(screenLocation); //获取在整个屏幕内的绝对坐标
                                }
                                view.invalidate();

                                int width = view.getWidth();
                                int height = view.getHeight();
                                Intent intent = new Intent(context, GalleryActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("PHOTO_SOURCE_ID", stringId);
                                intent.putExtras(bundle);
                                // The gallery opens at the first picture.
                                intent.putExtra("PHOTO_SELECT_POSITION", 0);
                                intent.putExtra("PHOTO_SELECT_X_TAG", screenLocation[0]);
                                intent.putExtra("PHOTO_SELECT_Y_TAG", screenLocation[1]);
                                intent.putExtra("PHOTO_SELECT_W_TAG", width);
                                intent.putExtra("PHOTO_SELECT_H_TAG", height);
                                context.startActivity(intent);
                                // Passing 0, 0 turns off the default activity transition.
                                context.overridePendingTransition(0, 0);
                            }

                        } else {
                            ToastHelper.getInstance().showToast(context, jsonMessage);
                        }
                    }
                });
                httpRequestTask.execute(ApiUrls.carTypeMoreImageUrl, params);
            }
        });

        // 删除
        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at bind time, not from the enclosing getView
                // argument.
                final int position = Integer.parseInt(v.getTag().toString());
                CarTypeBean.brandModelListBean c = carTypes.get(position);

                if (c.isSelected()) {
                    // A count of 1 or less clears the selection and zeroes the count; higher
                    // counts drop by one. Unselected items are left as they are, but the list is
                    // still redrawn and the callback still fires.
                    if (c.getSelectedCount() <= 1) {
                        c.setSelected(false);
                        c.setSelectedCount(0);
                    } else {
                        c.setSelectedCount(c.getSelectedCount() - 1);
                        c.setSelected(true);
                    }
                }
                // 刷新
                self.notifyDataSetChanged();
                // 回调数据刷新
                callback.refresh();
            }
        });
        // 添加
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = Integer.parseInt(v.getTag().toString());
                CarTypeBean.brandModelListBean car = carTypes.get(position);
                // Both branches redraw the list before starting the flight, and the refresh
                // callback waits for the flight's end, unlike the minus button, which calls it at
                // once. At the cap, no flight starts and no refresh follows.
                if (car.isSelected()) {
                    // 已经被选择
                    if (car.getSelectedCount() >= maxCount) {
                        Toast.makeText(context, "已经最大值", Toast.LENGTH_SHORT).show();
                    } else {
                        car.setSelectedCount(car.getSelectedCount() + 1);
                        // 抛物线
                        self.notifyDataSetChanged();
                        flyToCart(addImg);
                    }
                } else {
                    // 第一次被选择
                    car.setSelectedCount(1);
                    // 抛物线
                    self.notifyDataSetChanged();
                    flyToCart(addImg);
                }
                // Set after either branch, so an item at the cap stays selected.
                car.setSelected(true);
            }
        });
        return convertView;
    }

    /**
     * Animates a 100x100 px copy of the plus icon from the centre of the plus button to the cart
     * view, then removes the copy and calls the refresh callback.
     */
    private void flyToCart(ImageView addImg) {
        final ImageView img = new ImageView(context);
        img.setImageDrawable(addImg.getDrawable());
        int w = 100;
        int h = w;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // The copy is added with no layout rules, so it sits at the container's top-left and its
        // translation alone places it; all points below are therefore made relative to the
        // container.
        animContainer.addView(img, params);

        //获取容器左上角位置
        int[] animContainerLocArr = new int[2];
        animContainer.getLocationInWindow(animContainerLocArr);

        int[] addImgLocArr = new int[2];
        //获取加号位置
        addImg.getLocationInWindow(addImgLocArr);
        //相对容器的位置
        addImgLocArr[0] -= animContainerLocArr[0];
        addImgLocArr[1] -= animContainerLocArr[1];

        int[] cartViewLocArr = new int[2];
        cartView.getLocationInWindow(cartViewLocArr);
        // The cart position is shifted into the same container coordinates as the plus button.
        cartViewLocArr[0] -= animContainerLocArr[0];
        cartViewLocArr[1] -= animContainerLocArr[1];


        //抛物线
        float startX = addImgLocArr[0] + addImg.getWidth() / 2;// 起始点
        float startY = addImgLocArr[1] + addImg.getHeight() / 2;
        // The end point lies on the cart view's top edge, one fifth of its width in from its left
        // edge.
        float endX = cartViewLocArr[0] + cartView.getWidth() / 5;//结束点
        float endY = cartViewLocArr[1];


        // The control point sits midway in x at the start height, so the curve leaves horizontally
        // and then bends toward the cart. Example: start (100, 500) and end (300, 50) give control
        // (200, 500).
        float controlX = (startX + endX) / 2; //控制点
        float controlY = startY;

        //路径
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);

        // pathMeasure is a single field, so a second add before the first ends replaces it; each
        // animator keeps its own measure of the path it was started with.
        final PathMeasure measure = new PathMeasure(path, false);
        pathMeasure = measure;
        // The animator runs from 0 to the path's length over 1000 ms at constant speed; each frame
        // maps the distance travelled to a point on the curve.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // positionBuffer is filled and read within one update, so each frame uses the
                // point it has just computed.
                measure.getPosTan(value, positionBuffer, null);
                img.setTranslationX(positionBuffer[0]);
                img.setTranslationY(positionBuffer[1]);
            }
        });
        valueAnimator.start();
        // The listener is attached right after start(); its end callback removes the copy and
        // triggers the refresh.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animContainer.removeView(img);
                // 回调数据刷新
                callback.refresh();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Headers recycle convertView through the view holder kept as its tag.
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_easy_rent_city_item_adapter, parent, false);
            holder.cityName = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The header text is the car type name, followed by the seat count and seat unit in
        // brackets when a seat count exists; e.g. name "T" and seat "5" give "T", the left
        // bracket, "5", the unit and the right bracket.
        if (!JsonUtils.isNullOrEmpty(carTypes.get(position).getSeatNum())) {
            holder.cityName.setText(carTypes.get(position).getCartypeName() + context.getString(R.string.leftbracket) + carTypes.get(position).getSeatNum() + context.getResources().getString(R.string.zuo) + context.getString(R.string.rightbracket));
        } else {
            holder.cityName.setText(carTypes.get(position).getCartypeName());
        }

        return convertView;
    }

    static final class CityViewHolder {
        TextView cityName;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids come from car type ids: distinct ids are collected in a HashMap and listed in
        // its iteration order, and the item's index in that list is its header id. Items that
        // share a car type id therefore share a header; e.g. ids A, B, A give two headers, with
        // the first and third rows under the same one. The map and list are rebuilt on every call.
        Map<String, String> dataList = new HashMap<>();
        for (int i = 0; i < carTypes.size(); i++) {
            dataList.put(carTypes.get(i).getCartypeId(), carTypes.get(i).getCartypeId());
        }
        List<String> DataList = new ArrayList<>();

        for (String key : dataList.keySet()) {
            DataList.add(dataList.get(key));
        }

        for (int i = 0; i < DataList.size(); i++) {
            if (carTypes.get(position).getCartypeId().equals(DataList.get(i))) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Keeps rows whose brand or model name contains the query as a case-sensitive substring.
     */
    private class CarTypeFilter extends Filter {
        ArrayList<CarTypeBean.brandModelListBean> tempList;

        /**
         * Copies the current rows into the outer filteredList, which then serves as the unfiltered
         * base.
         */
        public CarTypeFilter(List<CarTypeBean.brandModelListBean> carTypes) {
            filteredList = new ArrayList<>();
            filteredList.addAll(carTypes);
            tempList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A non-empty query builds a new list of matching rows; a null or empty query returns
            // the whole base list. Example: the query "A" keeps rows whose brand or model contains
            // an uppercase A.
            if (constraint != null && constraint.length() != 0) {
                constraint = constraint.toString();
                tempList = new ArrayList<>();
                String brand = "";
                String model = "";
                for (int i = 0; i < filteredList.size(); i++) {
                    CarTypeBean.brandModelListBean carFeeBean = filteredList.get(i);
                    brand = carFeeBean.getBrandName();
                    model = carFeeBean.getModelName();
                    // && binds tighter than ||, so each side checks its own field for emptiness
                    // before matching.
                    if (!TextUtils.isEmpty(brand) && brand.contains(constraint) || !TextUtils.isEmpty(model) && model.contains(constraint)) {
                        tempList.add(carFeeBean);
                    }
                }
                // tempList is made fresh on each call and is the list handed to publishResults.
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            } else {
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's list contents in place; because the base is a separate copy,
            // clearing carTypes does not lose the full list. No match leaves the list empty and
            // marks the data invalidated rather than changed.
            carTypes.clear();
            carTypes.addAll((List<CarTypeBean.brandModelListBean>) results.values);

            if (results.count > 0) {
                CarTypeFeeAdapter.this.notifyDataSetChanged();
            } else {
                CarTypeFeeAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Created on the first call, so the base for all later searches is the list as it was at that
     * moment.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new CarTypeFilter(carTypes);
        }
        return filter;
    }

}
