/*
 * Builds one row per driver-and-car record, showing a status badge, driver name, score, plate
 * number, car color, brand with model, and avatar. Every getView call inflates a new row and
 * ignores convertView, so no holder or recycled state carries over between rows. The showArrow
 * flag from the constructor only decides the arrow for the END, RETURN and WAIT_RETURN_CHECK
 * statuses; every other status, including unknown ones, hides it. Missing fields fall back to
 * empty text, a score of "0.0" and a default avatar.
 */
package com.obvoto.careasy.order.gw.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.DriverMessageBean;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import java.util.List;

/**
 * 司机信息adapter
 */

public class DriverAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<DriverMessageBean> drivers;
    /**
     * Fixed at construction; it only takes effect for the statuses that consult it in the switch
     * below.
     */
    private boolean showArrow;

    public DriverAdapter(Context context, List<DriverMessageBean> drivers, boolean showArrow) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.drivers = drivers;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return drivers != null ? drivers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return drivers != null ? drivers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so nothing set for
        // an earlier row can leak into this one.
        convertView = inflater.inflate(R.layout.car_easy_person_all_car_item, null);
        TextView driverNameTV = convertView.findViewById(R.id.driver_name);
        TextView driverScoreTV = convertView.findViewById(R.id.driver_start);
        TextView carNumberTV = convertView.findViewById(R.id.driver_carno);
        TextView carColorTV = convertView.findViewById(R.id.driver_carcolor);
        TextView carInfoTV = convertView.findViewById(R.id.driver_cartype);
        TextView dianTV = convertView.findViewById(R.id.tv_dian);
        ImageView driverIconIV = convertView.findViewById(R.id.iv_driver_pic);
        ImageView arrowIV = convertView.findViewById(R.id.iv_arrow);
        TextView tvStatue = convertView.findViewById(R.id.tv_statue);
        if (showArrow) {
            arrowIV.setVisibility(View.VISIBLE);
        } else {
            arrowIV.setVisibility(View.INVISIBLE);
        }

        String statue = drivers.get(position).getOrderCarStatus();
        // A String switch throws NullPointerException on null, so a missing status is turned into
        // "" and lands in the default branch.
        if (statue == null) {
            statue = "";
        }
        // Each known status picks a label string and a text color, then builds a badge background
        // from DrawableUtil. The same tint is passed as both color arguments, and the sizes are
        // 100dp and 0.5dp converted to pixels for the device density. CANCEL and TRANSFER_CANCEL
        // use c2; END, RETURN and START use c3; WAIT_RETURN_CHECK and WAITSTART use c4; WASTE and
        // RETURN_BACK use c9.
        switch (statue) {
            case "CANCEL":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.revoke_car));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c2));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c2_ad),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c2_ad)));
                break;
            // END, RETURN and WAIT_RETURN_CHECK are the only statuses whose arrow follows
            // showArrow.
            case "END":
                if (showArrow) {
                    arrowIV.setVisibility(View.VISIBLE);
                } else {
                    arrowIV.setVisibility(View.INVISIBLE);
                }
                tvStatue.setText(context.getResources().getString(R.string.ordercarstatus_end));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c3));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c3_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c3_4d)));
                break;
            case "RETURN":
                if (showArrow) {
                    arrowIV.setVisibility(View.VISIBLE);
                } else {
                    arrowIV.setVisibility(View.INVISIBLE);
                }
                tvStatue.setText(context.getResources().getString(R.string.carstatusfordiaodu2));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c3));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c3_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c3_4d)));
                break;
            case "WAIT_RETURN_CHECK":
                if (showArrow) {
                    arrowIV.setVisibility(View.VISIBLE);
                } else {
                    arrowIV.setVisibility(View.INVISIBLE);
                }
                tvStatue.setText(context.getResources().getString(R.string.ordercarstatus_wait_return_check));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c4));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c4_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c4_4d)));
                break;
            // START and WAITSTART hide the arrow even when showArrow is true.
            case "START":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.ordercarstatus_start));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c3));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c3_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c3_4d)));
                break;
            case "WAITSTART":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.ordercarstatus_waitstart));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c4));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c4_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c4_4d)));
                break;
            // WASTE and RETURN_BACK share the c9 color pair and also hide the arrow.
            case "WASTE":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.feidanstr));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c9));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c9_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c9_4d)));
                break;
            case "RETURN_BACK":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.jiaoche_return_back));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c9));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c9_4d),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c9_4d)));
                break;
            case "TRANSFER_CANCEL":
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText(context.getResources().getString(R.string.carstatusfordiaodu5));
                tvStatue.setTextColor(context.getResources().getColor(R.color.c2));
                tvStatue.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.c2_ad),
                        DensityUtils.dp2px(context, 100.0F),
                        DensityUtils.dp2px(context, 0.5f),
                        context.getResources().getColor(R.color.c2_ad)));
                break;//撤销改派
            // An unknown or missing status gives an empty badge with no background and no arrow, so the row
            // still renders.
            default:
                arrowIV.setVisibility(View.INVISIBLE);
                tvStatue.setText("");
                tvStatue.setBackgroundDrawable(null);
                break;
        }

        // These defaults stay in place for any field whose getter returns null or an empty string.
        String carNumber = "";
        String carInfo = "";
        String driverName = "";
        String carColor = "";
        String score = "0.0";
        String imageUrl = "";

        if (!TextUtils.isEmpty(drivers.get(position).getCarNo()) && drivers.get(position).getCarNo() != null) {
            carNumber = drivers.get(position).getCarNo();
        }

        if (!TextUtils.isEmpty(drivers.get(position).getCarBrand()) && drivers.get(position).getCarBrand() != null) {
            carInfo = drivers.get(position).getCarBrand();
        }

        // Brand and model are joined with no separator, e.g. brand "AB" and model "C1" give
        // "ABC1"; a model with no brand is shown alone.
        if (!TextUtils.isEmpty(drivers.get(position).getCarModel()) && drivers.get(position).getCarModel() != null) {
            carInfo = carInfo + drivers.get(position).getCarModel();
        }

        if (!TextUtils.isEmpty(drivers.get(position).getDriverUserRealName()) && drivers.get(position).getDriverUserRealName() != null) {
            driverName = drivers.get(position).getDriverUserRealName();
        }

        // dianTV is visible only when a car color is present and set to GONE otherwise, so it
        // takes no space in the layout when the color is missing.
        if (!TextUtils.isEmpty(drivers.get(position).getCarColor()) && drivers.get(position).getCarColor() != null) {
            carColor = drivers.get(position).getCarColor();
            dianTV.setVisibility(View.VISIBLE);
        } else {
            dianTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(drivers.get(position).getDriverUserScore()) && drivers.get(position).getDriverUserScore() != null) {
            String driverUserScore = drivers.get(position).getDriverUserScore();
            // The literal text "null" is treated as no score, so the default "0.0" stays; any
            // other non-empty value is passed to DecimalUtils.formatDecimal.
            if (!TextUtils.isEmpty(driverUserScore) && !"null".equals(driverUserScore)) {
                score = DecimalUtils.formatDecimal(driverUserScore);
            }
        }

        if (!TextUtils.isEmpty(drivers.get(position).getDriverUserAvatarUrl()) && drivers.get(position).getDriverUserAvatarUrl() != null) {
            imageUrl = drivers.get(position).getDriverUserAvatarUrl();
        }
        carColorTV.setText(carColor);
        driverScoreTV.setText(score);
        driverNameTV.setText(driverName);
        carNumberTV.setText(carNumber);
        carInfoTV.setText(carInfo);
        // An avatar URL equal to the text "null" is treated as missing. Glide loads the image with
        // centerCrop, showing the default picture while loading and on failure, and caches the
        // transformed result on disk.
        if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(driverIconIV);
        } else {
            // With no usable URL, Glide is not called and the default picture is set directly.
            driverIconIV.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        return convertView;
    }
}
