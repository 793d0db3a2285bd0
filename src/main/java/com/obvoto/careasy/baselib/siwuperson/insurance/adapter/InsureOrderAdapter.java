/*
 * Binds insurance order entries to list rows showing plate number, apply time, status, car brand
 * and type, applicant, phones, address and transfer flag. getView pulls every field of the entry
 * at its position and writes it into views cached in a holder. Only orders with status "1" get an
 * edit icon, whose click opens InsureActivity with the whole entry passed as a serializable extra.
 * The list given to the constructor is read directly, not copied.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.insurance.activity.InsureActivity;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.InsureOrderListBean;

import java.util.List;

/**
 * Class Note:
 * 保险订单信息列表的Adapter
 */

public class InsureOrderAdapter extends BaseAdapter {

    private Context context;

    private List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> orderList;

    public InsureOrderAdapter(Context context, List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> userCarList) {
        this.context = context;
        orderList = userCarList;
    }

    @Override
    public int getCount() {
        // The ternary gives the same value either way: an empty list yields 0 rows, otherwise its
        // size.
        return orderList.size()==0 ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        InsureOrderViewHolder insureOrderViewHolder;
        // Field lookups happen once per inflated row; a recycled row brings its holder in the tag.
        if (convertView == null) {
            insureOrderViewHolder = new InsureOrderViewHolder();
            convertView = View.inflate(context, com.obvoto.careasy.R.layout.insure_order_item, null);
            insureOrderViewHolder.carNumber = (TextView) convertView.findViewById(R.id.tv_car_number);
            insureOrderViewHolder.modifyIcon = (ImageView) convertView.findViewById(R.id.iv_modify);
            insureOrderViewHolder.commitTime = (TextView) convertView.findViewById(R.id.tv_commit_time);
            insureOrderViewHolder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            insureOrderViewHolder.carBrand = (TextView) convertView.findViewById(R.id.tv_car_brand);
            insureOrderViewHolder.carType = (TextView) convertView.findViewById(R.id.tv_car_type);
            insureOrderViewHolder.applicantName = (TextView) convertView.findViewById(R.id.tv_name);
            insureOrderViewHolder.insurerPhone = (TextView) convertView.findViewById(R.id.tv_insure_phone);
            insureOrderViewHolder.insuredPhone = (TextView) convertView.findViewById(R.id.tv_insured_phone);
            insureOrderViewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            insureOrderViewHolder.transfer = (TextView) convertView.findViewById(R.id.tv_transfer);
            convertView.setTag(insureOrderViewHolder);
        } else {
            insureOrderViewHolder = (InsureOrderViewHolder) convertView.getTag();
        }

        insureOrderViewHolder.carNumber.setText(orderList.get(position).getCarNo());
        // The apply time is turned into text with String.valueOf for both the check and the
        // display, so whatever type the getter returns can be shown.
        if(TextUtils.isEmpty(String.valueOf(orderList.get(position).getApplyTime()))){
            insureOrderViewHolder.commitTime.setText("");
        } else{
            insureOrderViewHolder.commitTime.setText(String.valueOf(orderList.get(position).getApplyTime()));
        }
        // The edit icon and its listener are reset before the status check because rows are
        // recycled: a row last used for an unaccepted order would otherwise keep a visible icon
        // that opens that other order.
        insureOrderViewHolder.modifyIcon.setVisibility(View.GONE);
        insureOrderViewHolder.modifyIcon.setOnClickListener(null);
        // Status codes map to text: 1 is 未受理 and the only editable state, 2 is 已受理, 3 is 已完成; an
        // empty or null status clears the text.
        if(TextUtils.isEmpty(orderList.get(position).getInsuranceStatus())){
            insureOrderViewHolder.orderState.setText("");
        } else if(orderList.get(position).getInsuranceStatus().equals("1")){
            insureOrderViewHolder.orderState.setText("未受理");
            insureOrderViewHolder.modifyIcon.setVisibility(View.VISIBLE);
            insureOrderViewHolder.modifyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is read when the icon is clicked, using the position captured when
                    // the row was bound, and is passed to InsureActivity under the key
                    // insureItemBean.
                    InsureOrderListBean.ModelBean.CarInsuranceDTOListBean insureItemBean = orderList.get(position);
                    Intent intent = new Intent(context, InsureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("insureItemBean", insureItemBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else if(orderList.get(position).getInsuranceStatus().equals("2")){
            insureOrderViewHolder.orderState.setText("已受理");
        }else if(orderList.get(position).getInsuranceStatus().equals("3")){
            insureOrderViewHolder.orderState.setText("已完成");
        }
        insureOrderViewHolder.carBrand.setText(orderList.get(position).getBrand());
        insureOrderViewHolder.carType.setText(orderList.get(position).getCarType());
        // Applicant name and insured phone are cast to String and replaced by an empty string when
        // null or empty, so recycled rows don't show old values.
        if(TextUtils.isEmpty((String) orderList.get(position).getApplicantName())){
            insureOrderViewHolder.applicantName.setText("");
        } else{
            insureOrderViewHolder.applicantName.setText((String) orderList.get(position).getApplicantName());
        }
        insureOrderViewHolder.insurerPhone.setText(orderList.get(position).getInsurerPhoneNo());
        if(TextUtils.isEmpty((String) orderList.get(position).getInsureredPhoneNo())){
            insureOrderViewHolder.insuredPhone.setText("");
        } else{
            insureOrderViewHolder.insuredPhone.setText((String) orderList.get(position).getInsureredPhoneNo());
        }
        insureOrderViewHolder.address.setText(orderList.get(position).getInsurerAddress());
        // Only a transfer flag of exactly 1 shows 是; any other number, 0 included, shows 否.
        if(orderList.get(position).getIsTransferred()==1){
            insureOrderViewHolder.transfer.setText("是");
        } else{
            insureOrderViewHolder.transfer.setText("否");
        }

        return convertView;
    }

    /**
     * Caches the eleven views of one order row so getView avoids repeated findViewById calls.
     */
    static class InsureOrderViewHolder {
        public TextView carNumber;
        public ImageView modifyIcon;
        public TextView commitTime;
        public TextView orderState;
        public TextView carBrand;
        public TextView carType;
        public TextView applicantName;
        public TextView insurerPhone;
        public TextView insuredPhone;
        public TextView address;
        public TextView transfer;
    }

}
