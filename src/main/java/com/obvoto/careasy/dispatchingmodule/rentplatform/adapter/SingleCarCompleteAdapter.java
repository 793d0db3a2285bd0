/*
 * Builds the rows of a list of dispatch orders, each row showing order number, type labels,
 * applicant, addresses, cars, drivers, flight number and payment state. Rows are recycled through
 * a tag-stored holder, so getView resets or overwrites every value it shows to avoid stale data
 * from an earlier order. The constructor's showTimeRange flag picks one of two fixed layouts for
 * every row: per-car start and end times with payment status, or the booked start time with the
 * bottom bar. Tapping a row's update button opens the single-dispatch screen for that order with
 * the shared callback, unless the order comes from the professional-car entry.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.List;

public class SingleCarCompleteAdapter extends BaseAdapter {

    private List<NewRentDiaoduBean> beans;
    private Context context;
    private ActionCallback listener;
    /**
     * Fixed at construction; read in getView to choose which time and status blocks are visible.
     */
    private boolean showTimeRange;

    public SingleCarCompleteAdapter(Context context, List<NewRentDiaoduBean> beans, ActionCallback listener,boolean showTimeRange) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
        this.showTimeRange = showTimeRange;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One label list kept on the adapter and refilled for each row, so it must be cleared before
     * use; it is handed to the label view, which may keep the same list object.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_new_diaodu_car_complete_item_single, parent, false);
            holder.snoText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.startDateText = (TextView) convertView.findViewById(R.id.startDate);
            holder.applyPersonInfoView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.updateButton = (Button) convertView.findViewById(R.id.update);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.cartype);
            holder.driverNameText = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.flightNumberLayout = (RelativeLayout) convertView.findViewById(R.id.ll_flight_number);
            holder.flightNumberText = (TextView) convertView.findViewById(R.id.flight_number);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

            holder.appointmentStartTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_appointment_start_time);
            holder.startTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_start_time);
            holder.endTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_end_time);
            holder.startDateTextView = (TextView) convertView.findViewById(R.id.tv_startDate);
            holder.endDateText = (TextView)convertView.findViewById(R.id.tv_endDate);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
            holder.bottomLayout = (RelativeLayout)convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewRentDiaoduBean bean = beans.get(position);
        // For a null bean nothing is written, so a recycled view keeps showing the previous
        // order's data.
        if (bean != null){
            String orderSn = bean.getOrderSn();
            holder.snoText.setText(StringDisplayUtil.nullToEmpty(orderSn));
            //订单类型
            labels.clear();
            // A label comes from the order type and a second one from the business record's repair
            // flag, both via the same lookup; a null result adds no label.
            LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, bean.getType());
            if (typeLabel != null) {
                labels.add(typeLabel);
            }
            //业务类型
            if (beans.get(position).getOrderBusinessDTO() != null) {
                LabelViewGroup.LabelItem typeBuseLabel = DispatchLabels.getTypeLabel(context, bean.getOrderBusinessDTO().getIsRepair());
                if (typeBuseLabel != null) {
                    labels.add(typeBuseLabel);
                }
            }

            // With no labels the label group is hidden, so an empty list is never passed to it.
            if (labels.size() == 0) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setData(labels);
            }


            // The applicant's name, phone, duty and organisation form a single person entry for
            // the person info view.
            List<PersonInfoBean> personInfoBeanList = new ArrayList<>();
            PersonInfoBean personInfoBean = new PersonInfoBean();
            personInfoBean.setName(beans.get(position).getApplyUserRealName());
            personInfoBean.setPhone(beans.get(position).getApplyUserPhone());
            personInfoBean.setPost(beans.get(position).getApplyUserDuty());
            personInfoBean.setCompany(beans.get(position).getApplyOrganName());
            personInfoBeanList.add(personInfoBean);
            holder.applyPersonInfoView.setPersonInfos(personInfoBeanList, true, false);

            String startDate = bean.getStartTime();
            holder.startDateText.setText(StringDisplayUtil.nullToEmpty(startDate));

            //出发地点
            if (bean.getUpOrderAddressDTO() != null) {
                String upLocation = bean.getUpOrderAddressDTO().getAddress();
                // The literal text "null" is treated like an empty address, so both show the
                // nullstr placeholder.
                if (!TextUtils.isEmpty(upLocation) && !"null".equals(upLocation)) {
                    holder.upLocationText.setText(upLocation);
                } else {
                    holder.upLocationText.setText(context.getString(R.string.nullstr));
                }
            } else {
                holder.upLocationText.setText(context.getString(R.string.nullstr));
            }
            //目的地
            if (bean.getDownOrderAddressDTO() != null) {
                String downLocation = bean.getDownOrderAddressDTO().getAddress();
                if (!TextUtils.isEmpty(downLocation) && !"null".equals(downLocation)) {
                    holder.downLocationText.setText(downLocation);
                } else {
                    holder.downLocationText.setText(context.getString(R.string.nullstr));
                }
            } else {
                holder.downLocationText.setText(context.getString(R.string.nullstr));
            }

            StringBuilder carNos = new StringBuilder();
            StringBuilder driverNames = new StringBuilder();
            StringBuilder carTypes = new StringBuilder();
            // Both time fields are cleared first so a recycled row without cars does not keep
            // another order's times.
            holder.startDateTextView.setText("");
            holder.endDateText.setText("");
            if (bean.getOrderCarList() != null) {
                // Car numbers, driver names and car types are joined with commas, no comma after
                // the last; two cars "A1" and "B2" give "A1,B2". A null car number is appended as
                // the text "null".
                for (int index = 0; index < bean.getOrderCarList().size(); index++) {
                    carNos.append(bean.getOrderCarList().get(index).getCarNo());
                    driverNames.append(bean.getOrderCarList().get(index).getDriverUserRealName());
                    carTypes.append(bean.getOrderCarList().get(index).getCarTypeName());
                    if (index != bean.getOrderCarList().size() - 1) {
                        carNos.append(",");
                        driverNames.append(",");
                        carTypes.append(",");
                    }
                }

                List<NewRentDiaoduBean.OrderCarListBean> orderCarList = bean.getOrderCarList();
                // Start and end times come from the first car only, and only when the list is not
                // empty.
                if (!orderCarList.isEmpty()) {
                    holder.startDateTextView.setText(StringDisplayUtil.nullToEmpty(orderCarList.get(0).getStartTime()));
                    holder.endDateText.setText(StringDisplayUtil.nullToEmpty(orderCarList.get(0).getEndTime()));
                }
            }

            String resultCar = carNos.toString();
            String resultDriver = driverNames.toString();
            holder.driverNameText.setText(resultDriver);
            // For an order with one car whose number is null the joined text is "null", so this
            // check falls back to the joined car type names.
            if (!TextUtils.isEmpty(resultCar) && !"null".equals(resultCar)) {
                holder.carTypeText.setText(resultCar);
            } else {
                holder.carTypeText.setText(carTypes.toString());
            }

            //判断航班号不为空显示，为空隐藏
            String flightNumber = bean.getFlightTrainNumber();
            if (JsonUtils.isNullOrEmpty(flightNumber)) {
                holder.flightNumberLayout.setVisibility(View.GONE);
            } else {
                holder.flightNumberLayout.setVisibility(View.VISIBLE);
                holder.flightNumberText.setText(flightNumber);
            }

            // A new listener is set on each call so the recycled button acts on the current
            // position; the bean is read again from the list at click time.
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //专业车不允许修改
                    if ("PROFESSION_CAR".equals(beans.get(position).getOrderEntry())) {
                        CommonUtils.showMessageRes(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
                    } else {
                        NewRentStartDiaoduSingleActivity.start(context, beans.get(position), listener, true);
                    }

                }
            });

            //订单号复制
            CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);
            // Time-range mode hides the booked start time and bottom bar and shows the start, end
            // and status fields; the other mode does the opposite.
            if (showTimeRange){
                //显示起止时间和支付状态
                holder.bottomLayout.setVisibility(View.GONE);
                holder.appointmentStartTimeLayout.setVisibility(View.GONE);

                holder.startTimeLayout.setVisibility(View.VISIBLE);
                holder.endTimeLayout.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
            }else{
                //显示预约开始时间和底部栏
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.appointmentStartTimeLayout.setVisibility(View.VISIBLE);

                holder.startTimeLayout.setVisibility(View.GONE);
                holder.endTimeLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }



            //订单支付状态
            NewRentDiaoduBean.OrderBusinessDTOBean businessDTOBean =  bean.getOrderBusinessDTO();
            // "YES" shows the paid text in one colour and any other value the unpaid text in
            // another; without a business record the status is hidden even in time-range mode.
            if(businessDTOBean != null){
                if("YES".equals(businessDTOBean.getIsPay())){
                    holder.statusText.setText(context.getString(R.string.haszhifu));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.c6));
                }else{
                    holder.statusText.setText(context.getString(R.string.nopay));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.exitLogin));
                }
            }else{
                holder.statusText.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    private final class ViewHolder {
        private AlwaysMarqueeTextView snoText;
        private LabelViewGroup labelView;
        private TextView startDateText;
        private PersonInfoView applyPersonInfoView;
        private TextView upLocationText;
        private TextView downLocationText;
        private Button updateButton;
        private TextView carTypeText;
        private TextView driverNameText;
        private RelativeLayout flightNumberLayout;
        private TextView flightNumberText;
        private LinearLayout detailLayout;
        private ImageView copyIcon;

        private RelativeLayout appointmentStartTimeLayout;
        private RelativeLayout startTimeLayout;
        private TextView startDateTextView;
        private RelativeLayout endTimeLayout;
        private TextView endDateText;
        private TextView statusText;
        private RelativeLayout bottomLayout;
    }
}
