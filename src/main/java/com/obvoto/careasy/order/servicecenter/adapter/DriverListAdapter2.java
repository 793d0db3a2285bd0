/*
 * Builds one list row per driver and car entry from a caller-supplied list of DriverMessageBean.
 * Each row shows the driver's name, score, plate, color, brand and model, avatar and a colored
 * status pill. getView inflates a fresh row on every call and reads each field straight from
 * drivers.get(position). It turns null, empty or literal "null" values into blanks or defaults,
 * then maps getOrderCarStatus to a label, text color, rounded background and arrow visibility. The
 * showArrow flag, fixed at construction, decides whether the trailing arrow can appear at all;
 * only some statuses let it through.
 */
package com.obvoto.careasy.order.servicecenter.adapter;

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

public class DriverListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, not copied, so changes the caller makes appear once
     * the adapter is refreshed; getCount and getItem tolerate a null list.
     */
    private List<DriverMessageBean> drivers;
    private LayoutInflater inflater;
    /**
     * Upper bound on the arrow: when false the arrow is never visible. When true it shows only for
     * END, RETURN and WAIT_RETURN_CHECK rows, and for rows whose status is null, because the
     * switch is skipped then.
     */
    private boolean showArrow;



    public DriverListAdapter2(Context context, List<DriverMessageBean> drivers, boolean showArrow) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.drivers = drivers;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps the ListView from calling getView, which reads drivers
        // without a null check.
        return drivers != null ? drivers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return drivers != null ? drivers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row and nothing from a
        // previously shown driver carries over. Fields the status switch leaves alone keep their
        // layout defaults. Inflating with a null parent means the XML root's layout params are not
        // applied against the list.
        View view = inflater.inflate(R.layout.car_easy_person_all_car_item, null);

        TextView tvDriverName = (TextView) view.findViewById(R.id.driver_name);
        TextView tvDriverStart = (TextView) view.findViewById(R.id.driver_start);
        TextView tvCarNo = (TextView) view.findViewById(R.id.driver_carno);
        TextView tvCarColor = (TextView) view.findViewById(R.id.driver_carcolor);
        TextView tvCarType = (TextView) view.findViewById(R.id.driver_cartype);
        TextView tvDian = (TextView) view.findViewById(R.id.tv_dian);
        ImageView ivDriverPic = (ImageView) view.findViewById(R.id.iv_driver_pic);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_statue);

        // Baseline arrow state; the status switch below may override it, and a null status keeps
        // this value.
        if (showArrow) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
        }
        // Switching on a null String throws NullPointerException, so this guard is required; with
        // a null status the pill keeps the text and background the layout defines.
        if(drivers.get(position).getOrderCarStatus() !=null ){
            switch (drivers.get(position).getOrderCarStatus()){
                case "END"://结束

                    if (showArrow) {
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.setVisibility(View.INVISIBLE);
                    }
                    tvStatus.setText(context.getResources().getString(R.string.ordercarstatus_end));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                    // Pill background: a stroked rectangle from DrawableUtil, given the same
                    // status color resource for both color arguments and 100dp and 0.5dp converted
                    // to pixels. Each case repeats this with its own color pair.
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c3_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c3_4d)));
                    break;
                case "TRANSFER_CANCEL"://改派取消

                    // Unlike END, this status hides the arrow even when showArrow is true.
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText(context.getResources().getString(R.string.carstatusfordiaodu5));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c2_ad),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c2_ad)));

                    break;
                // START uses the same c3 colors as END and RETURN but never shows the arrow.
                case "START": //开始
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText(context.getResources().getString(R.string.ordercarstatus_start));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c3_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c3_4d)));
                    break;
                case "RETURN": // 返回
                    if (showArrow) {
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.setVisibility(View.INVISIBLE);
                    }
                    tvStatus.setText(context.getResources().getString(R.string.carstatusfordiaodu2));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c3));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c3_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c3_4d)));

                    break;
                // WASTE is the only status styled with c9.
                case "WASTE": //废单
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText(context.getResources().getString(R.string.feidanstr));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c9));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c9_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c9_4d)));
                    break;
                // CANCEL reuses the c2 colors of TRANSFER_CANCEL with a different label.
                case "CANCEL": // 取消用车
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText(context.getResources().getString(R.string.revoke_car));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c2));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c2_ad),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c2_ad)));
                    break;
                // WAITSTART and WAIT_RETURN_CHECK share the c4 colors; only WAIT_RETURN_CHECK can
                // show the arrow.
                case "WAITSTART": // 待出发
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText(context.getResources().getString(R.string.ordercarstatus_waitstart));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.c4));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c4_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c4_4d)));
                    break;


                case "WAIT_RETURN_CHECK": // 待归车
                    if (showArrow) {
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.setVisibility(View.INVISIBLE);
                    }
                    tvStatus.setText(context.getResources().getString(
                            R.string.ordercarstatus_wait_return_check));

                    tvStatus.setTextColor(context.getResources().getColor(R.color.c4));
                    tvStatus.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,context.getResources().getColor(R.color.c4_4d),
                            DensityUtils.dp2px(context,100.0f), DensityUtils.dp2px(context,0.5f),context.getResources().getColor(R.color.c4_4d)));

                    break;

                // Unrecognized statuses get an empty label with no background and no arrow; the
                // text color keeps the layout default.
                default:
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatus.setText("");
                    tvStatus.setBackgroundDrawable(null);

                    break;
            }
        }


        // A null or empty plate becomes ""; unlike the score and avatar, a literal "null" plate is
        // shown as is.
        String driverCarNo = TextUtils.isEmpty(
                drivers.get(position).getCarNo()) || drivers.get(position).getCarNo()==null?
                "":drivers.get(position).getCarNo();
        // Brand and model are joined with no separator, and a blank side drops out: brand "Brand"
        // with model null gives "Brand", and both null gives "".
        String driverCarType =(TextUtils.isEmpty(
                drivers.get(position).getCarBrand()) || drivers.get(position).getCarBrand()==null?
                "":drivers.get(position).getCarBrand())+
                (TextUtils.isEmpty(
                        drivers.get(position).getCarModel()) || drivers.get(position).getCarModel()==null?
                        "":drivers.get(position).getCarModel());

        String driverUserRealName = TextUtils.isEmpty(
                drivers.get(position).getDriverUserRealName()) || drivers.get(position).getDriverUserRealName()==null?
                "":drivers.get(position).getDriverUserRealName();

        String carColorName="";


        // A missing color hides the tv_dian view and leaves the color text blank; otherwise the
        // dot is shown alongside the color name.
        if(TextUtils.isEmpty(
                drivers.get(position).getCarColor()) || drivers.get(position).getCarColor()==null){
            tvDian.setVisibility(View.GONE);
        }else{
            carColorName = drivers.get(position).getCarColor();
            tvDian.setVisibility(View.VISIBLE);

        }

        // Default shown when the score is null, empty or the literal "null"; only other values go
        // through DecimalUtils.formatScore.
        String startScore="0.0";

        String  starScore = TextUtils.isEmpty(
                drivers.get(position).getDriverUserScore()) || drivers.get(position).getDriverUserScore()==null ?
                "": drivers.get(position).getDriverUserScore();

        if (starScore != null && !TextUtils.isEmpty(starScore) && !"null".equals(starScore)) {

            startScore = DecimalUtils.formatScore(starScore);
        }

        // Stays "" when the avatar URL is null or empty, which sends the row to the default image
        // below.
        String avatarUrl=  "";

        if(TextUtils.isEmpty(
                drivers.get(position).getDriverUserAvatarUrl())
                || drivers.get(position).getDriverUserAvatarUrl()==null){

        }else {
            avatarUrl = drivers.get(position).getDriverUserAvatarUrl();
        }

        tvCarColor.setText(carColorName);
        tvDriverStart.setText(startScore);
        tvDriverName.setText(driverUserRealName);
        tvCarNo.setText(driverCarNo);
        tvCarType.setText(driverCarType);


        // A literal "null" URL is treated like a missing one and gets the default drawable set
        // directly. Real URLs go through Glide with a center crop, and DiskCacheStrategy.RESULT
        // caches the transformed image on disk.
        if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
            // The same drawable is used as both placeholder and error image.
            Glide.with(context).load(avatarUrl).placeholder(R.drawable.car_easy_menu_img_about_normal).
                    error(R.drawable.car_easy_menu_img_about_normal).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).into(ivDriverPic);
        } else {
            ivDriverPic.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        return view;
    }

}
