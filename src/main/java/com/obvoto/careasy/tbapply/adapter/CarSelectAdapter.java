/*
 * Binds a list of car entries into selectable rows showing a photo, plate number, make and model
 * line, estimated fee, displacement or remaining range, and driving or charging tags. Rows are
 * recycled through a ViewHolder, and bindData reads different fields depending on type: 1 and 2
 * read nested extend and base-type objects, while any other value reads flat bean fields and a fee
 * object. Each row's checkbox carries its position as a tag and shares one click listener from the
 * caller, and its checked state follows the bean's selected flag.
 */
package com.obvoto.careasy.tbapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.EstimateFeeDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RadiusImageView;
import com.obvoto.careasy.tbapply.R;

import java.util.List;

public class CarSelectAdapter extends BaseAdapter {

    private Context context;
    private List<CarTypeBean.brandModelListBean> carList;
    private View.OnClickListener clickListener;
    /**
     * Chooses the data path in bindData: 1 or 2 use the nested DTOs, any other value uses the flat
     * bean fields.
     */
    private int type;

    /**
     * The list is kept as passed, not copied, so changes the caller makes to it appear after the
     * adapter is refreshed.
     */
    public CarSelectAdapter(Context context, List<CarTypeBean.brandModelListBean> mDatas, View.OnClickListener listener, int type){
        this.context = context;
        this.carList = mDatas;
        this.clickListener = listener;
        this.type = type;
    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int i) {
        return carList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay attached to an entry when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout parameters on the item root in XML are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.tbapply_car_easy_self_driver_select_car_item, null);
            initHolder(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs for new and recycled rows alike, so bindData has to set every visibility
        // and text it touches in each branch, or a recycled row keeps stale state.
        bindData(holder, position);

        return view;
    }

    private void bindData(ViewHolder holder, int position) {
        CarTypeBean.brandModelListBean bean = carList.get(position);
        // A null bean leaves the row as it was, including any values from the row it was recycled
        // from.
        if (bean != null){

            String img = bean.getImg();
            // The blank car drawable shows while the image loads, and also when it is missing or
            // fails to load.
            Glide.with(context) //
                    .load(img)
                    .error(R.drawable.car_easy_arrangecar_blank)
                    .placeholder(R.drawable.car_easy_arrangecar_blank)
                    .into(holder.carImg);

            if (bean.isSelected()) {
                holder.selectCb.setChecked(true);
            } else {
                holder.selectCb.setChecked(false);
            }

            String brand = bean.getBrand();
            String model = bean.getModel();
            String color = bean.getColor();
            brand = StringDisplayUtil.nullToEmpty(brand);
            model = StringDisplayUtil.nullToEmpty(model);
            color = StringDisplayUtil.nullToEmpty(color);

            String carNo = bean.getCarNo();
            carNo = StringDisplayUtil.nullToEmpty(carNo);
            holder.carNoTv.setText(carNo);


            // The flags stay 0 unless a branch below finds the car driving or charging, and
            // seatNum stays empty when no seat count is known.
            String seatNum = "";
            int drivingFlag = 0;
            int chargringFlag = 0;
            if (type == 1 || type == 2) {
                CarTypeBean.brandModelListBean.CarExtendDTO carExtendDTO = bean.getCarExtendDTO();
                CarTypeBean.brandModelListBean.CarTypeBaseDTO carTypeBaseDTO = bean.getCarTypeBaseDTO();

                String powerType = "";
                String rechargeStatus = "";
                String displacement = "";
                String pureElectricityMileage = "";
                String status = "";
                String vin = "";
                String costCenterId = "";
                String estimateFee = "";
                String canEstimateFee = "";

                // A non-empty powerType selects the electric path: the remaining pure-electric
                // mileage is read and displacement is left empty. When powerType is empty it is
                // the other way round.
                if (carExtendDTO != null) {
                    rechargeStatus = carExtendDTO.getRechargeStatus();
                    powerType = carExtendDTO.getPowerType();
                    vin = carExtendDTO.getTerminalNo();
                    if (!JsonUtils.isEmpty(powerType)) {
                        pureElectricityMileage = carExtendDTO.getPureElectricityMileage();
                    } else {
                        displacement = carExtendDTO.getDisplacement();
                    }
                    // Charging requires both a pure-electric power type and a recharge status of
                    // YES.
                    if ("PURE_ELECTRICITY".equals(powerType) && "YES".equals(rechargeStatus)) {
                        chargringFlag = 1;
                    }
                }

                if (carTypeBaseDTO != null) {
                    status = carTypeBaseDTO.getStatus();
                    if ("RUNNING".equals(status) || "USE".equals(status))
                        drivingFlag = 1;
                    seatNum = carTypeBaseDTO.getSeatNum();
                    if (!JsonUtils.isEmpty(seatNum)) {
                        // Example: a seat count of 5 becomes left bracket + 5 + seat suffix +
                        // right bracket, all taken from string resources.
                        seatNum = context.getResources().getString(R.string.leftbracket)
                                + StringDisplayUtil.nullToEmpty(seatNum)
                                + context.getResources().getString(R.string.zuo)
                                + context.getResources().getString(R.string.rightbracket);
                    } else {
                        seatNum = "";
                    }
                    costCenterId = carTypeBaseDTO.getBillStandardId();
                    estimateFee = carTypeBaseDTO.getEstimateFee();
                    canEstimateFee = carTypeBaseDTO.getCanEstimateFee();

                }
//                 如果该车辆 没有 安装车载终端     车辆计费标准为空        【预估费用显示：该车辆未安装车载终端  】
//                 如果该车辆   有  安装车载终端     车辆计费标准为空        【预估费用显示：该车辆未配置计费标准   】
//                 如果该车辆   没有安装车载终端    车辆计费标准不为空        【预估费用显示：该车辆未安装车载终端   】
//                 如果该车辆   有  安装车载终端     车辆计费标准不为空        （原流程）【预估费用：0.00元】
                if (JsonUtils.isBlank(vin)
                        && JsonUtils.isBlank(costCenterId)) {
                    // Here vin holds the terminal number. Without it the car cannot be selected,
                    // whatever the billing standard, and both terminal-less cases show the same
                    // not-installed text.
                    holder.selectCb.setVisibility(View.GONE);

                    holder.feeTv.setText(context.getResources().getString(R.string.not_install_terminal));
                } else if (JsonUtils.isBlank(vin)
                        && !JsonUtils.isBlank(costCenterId)) {
                    holder.selectCb.setVisibility(View.GONE);

                    holder.feeTv.setText(context.getResources().getString(R.string.not_install_terminal));
                } else if (!JsonUtils.isBlank(vin)
                        && JsonUtils.isBlank(costCenterId)) {
                    // A terminal without a billing standard id also hides the checkbox and shows
                    // the missing-standard text.
                    holder.selectCb.setVisibility(View.GONE);

                    holder.feeTv.setText(context.getResources().getString(R.string.isConfFeeStandard));
                } else {
                    // Only a car with both a terminal and a billing standard id gets a visible
                    // checkbox.
                    holder.selectCb.setVisibility(View.VISIBLE);
                    // Example: canEstimateFee YES with estimateFee "12.5" shows the estimate
                    // label, the formatted amount and the currency unit. An empty fee shows 0.00,
                    // and any value other than YES shows the label alone.
                    if ("YES".equals(canEstimateFee)) {
                        if (!JsonUtils.isEmpty(estimateFee)) {
                            // A non-numeric estimateFee makes Double.valueOf throw
                            // NumberFormatException, which nothing here catches.
                            holder.feeTv.setText(context.getResources().getString(R.string.estimated_cost)
                                    + DecimalUtils.formatDouble(Double.valueOf(estimateFee))
                                    + context.getResources().getString(R.string.yuan));
                        } else {
                            holder.feeTv.setText(context.getResources().getString(R.string.estimated_cost)
                                    + "0.00" + context.getResources().getString(R.string.yuan));
                        }
                    } else {
                        holder.feeTv.setText(context.getResources().getString(R.string.estimated_cost));
                    }
                }

                // The same powerType test as above picks remaining range or displacement, and the
                // text view is hidden when the chosen value is empty.
                if (!JsonUtils.isEmpty(powerType)) {
                    if (!JsonUtils.isEmpty(pureElectricityMileage)) {
                        holder.displacementTv.setText(context.getResources().getString(R.string.residuals) + pureElectricityMileage + "KM");
                        holder.displacementTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.displacementTv.setVisibility(View.GONE);
                    }
                } else {
                    if (!JsonUtils.isEmpty(displacement)) {
                        holder.displacementTv.setText(context.getResources().getString(R.string.displacement) + displacement);
                        holder.displacementTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.displacementTv.setVisibility(View.GONE);
                    }
                }
            } else {
                // The flat path uses the bean's own seat count and overwrites the empty default
                // only when one is present.
                if (!JsonUtils.isEmpty(bean.getSeatNum())) {
                    seatNum = context.getResources().getString(R.string.leftbracket)
                            + bean.getSeatNum()
                            + context.getResources().getString(R.string.zuo)
                            + context.getResources().getString(R.string.rightbracket);
                }
                EstimateFeeDTO estimateFeeDTO = bean.getEstimateFeeDTO();
                String vin = bean.getVin();
                String status = bean.getStatus();
                if ("RUNNING".equals(status) || "USE".equals(status)) {
                    drivingFlag = 1;
                }

                String rechargeStatus = bean.getRechargeStatus();
                String powerType = bean.getOilType();
                // Recharge status counts only when the oil type equals the new-energy string
                // resource, so a YES on any other car does not set the charging flag.
                if (!context.getResources().getString(R.string.new_energy).equals(powerType)) {
                    rechargeStatus = "";
                }
                if ("YES".equals(rechargeStatus)) {
                    chargringFlag = 1;
                }
//                 如果该车辆    没有 安装车载终端                【预估费用显示：该车辆未安装车载终端  】
//                 如果该车辆    有  安装车载终端                 （原流程）【预估费用：0.00元】
                if (JsonUtils.isEmpty(vin)) {
                    // Without a vin the car cannot be selected; with one, whether it can be
                    // selected depends on the fee object below.
                    holder.selectCb.setVisibility(View.GONE);
                    holder.feeTv.setText(context.getResources().getString(R.string.not_install_terminal));
                } else {
                    // A missing fee object hides the checkbox and shows the missing-standard text.
                    // A present one with an empty fee shows 0.00, and non-numeric fee text makes
                    // Double.valueOf throw NumberFormatException.
                    if (estimateFeeDTO != null) {
                        String estimateFee = bean.getEstimateFeeDTO().getEstimateFee();
                        holder.selectCb.setVisibility(View.VISIBLE);
                        if (!JsonUtils.isEmpty(estimateFee)) {
                            holder.feeTv.setText(context.getResources().getString(R.string.estimated_cost)
                                    + DecimalUtils.formatDouble(Double.valueOf(estimateFee))
                                    + context.getResources().getString(R.string.yuan));
                        } else {
                            holder.feeTv.setText(context.getResources().getString(R.string.estimated_cost)
                                    + "0.00" + context.getResources().getString(R.string.yuan));
                        }
                    } else {
                        holder.selectCb.setVisibility(View.GONE);

                        holder.feeTv.setText(context.getResources().getString(R.string.isConfFeeStandard));
                    }

                }

                String gasUnit = bean.getGasUnit();
                // Any non-blank oil type takes the range path. The gas unit is shown as
                // displacement only when the oil type is blank.
                if (!JsonUtils.isBlank(powerType)) {
                    String enduranceMileage = bean.getEnduranceMileage();
                    if (!JsonUtils.isBlank(enduranceMileage)) {
                        holder.displacementTv.setVisibility(View.VISIBLE);
                        holder.displacementTv.setText(context.getResources().getString(R.string.residuals) + enduranceMileage + "KM");
                    } else {
                        holder.displacementTv.setVisibility(View.GONE);
                    }
                } else if (!JsonUtils.isEmpty(gasUnit)) {
                    holder.displacementTv.setVisibility(View.VISIBLE);
                    holder.displacementTv.setText(context.getResources().getString(R.string.displacement) + bean.getGasUnit());
                } else {
                    holder.displacementTv.setVisibility(View.GONE);
                }
            }

            // 添加行驶中、充电中标签
            if (drivingFlag == 0 || chargringFlag == 0) {
                // Hidden first, then shown again below only when exactly one flag is set. Example:
                // driving 1 and charging 0 shows only the driving tag, 0 and 1 only the charging
                // tag, and 0 and 0 leaves the layout hidden.
                holder.labelLayout.setVisibility(View.GONE);
                if (drivingFlag == 0 && chargringFlag != 0) {
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.chargeTv.setVisibility(View.VISIBLE);
                    holder.drivingTv.setVisibility(View.GONE);
                } else if (drivingFlag != 0 && chargringFlag == 0) {
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.chargeTv.setVisibility(View.GONE);
                    holder.drivingTv.setVisibility(View.VISIBLE);
                }
            } else {
                // Both flags are set, so both tags are shown.
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.chargeTv.setVisibility(View.VISIBLE);
                holder.drivingTv.setVisibility(View.VISIBLE);
            }
            // Brand and model are joined with no space, then color and seat text follow after
            // single spaces, so empty parts leave doubled or trailing spaces.
            holder.carTypeTv.setText(brand + model + " " + color + " " + seatNum);

            // The position is stored under the checkbox's own id as the key, so the shared
            // listener can tell which row was clicked. It is rewritten on every bind because a
            // recycled row changes position.
            holder.selectCb.setTag(R.id.iv_select, Integer.valueOf(position));
            holder.selectCb.setOnClickListener(clickListener);
        }
    }

    /**
     * Static so it holds no reference to the adapter; one instance lives in each row view's tag.
     */
    private static class ViewHolder {
        public RadiusImageView carImg;
        public TextView carTypeTv;
        public TextView carNoTv;
        public TextView feeTv;
        public CheckBox selectCb;
        public TextView displacementTv;

        public LinearLayout labelLayout;
        public TextView drivingTv;
        public TextView chargeTv;
    }

    /**
     * Runs once per inflated row; an id missing from the item layout leaves its field null.
     */
    private void initHolder(View view, ViewHolder holder) {
        holder.carImg = view.findViewById(R.id.iv_pic);
        holder.carTypeTv = view.findViewById(R.id.tv_car_type);
        holder.carNoTv = view.findViewById(R.id.tv_car_no);
        holder.feeTv = view.findViewById(R.id.tv_fee);
        holder.selectCb = view.findViewById(R.id.iv_select);
        holder.displacementTv = view.findViewById(R.id.tv_car_displacement);

        holder.labelLayout = view.findViewById(R.id.ll_label);
        holder.drivingTv = view.findViewById(R.id.tv_driving);
        holder.chargeTv = view.findViewById(R.id.tv_charge);
        holder.chargeTv = view.findViewById(R.id.tv_charge);
    }

}
