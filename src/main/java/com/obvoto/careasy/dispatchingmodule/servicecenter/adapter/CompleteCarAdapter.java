/*
 * Backs a list of finished dispatch orders, turning each SCNewRentDiaoduBean into a recycled row
 * view. getView inflates the row layout once, caches its child views in a ViewHolder kept as the
 * row's tag, then fills in the order number, labels, applicant, start time, pick-up and drop-off
 * addresses, car and driver summaries and an optional flight or train number. The shared labels
 * field is cleared and refilled on every call. The row's update button opens
 * SCNewRentStartDiaoduSingleActivity with the row's bean and the SimpleCallback given at
 * construction, unless the order entry is PROFESSION_CAR, which only shows a toast.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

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
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.ArrayList;
import java.util.List;

public class CompleteCarAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied, so changes the caller makes to this list show up here after
     * notifyDataSetChanged; getCount and getItem read it directly.
     */
    private List<SCNewRentDiaoduBean> data;
    private Context context;
    /**
     * Passed on to the launched activity when a row's update button is tapped.
     */
    private SimpleCallback activity;

    public CompleteCarAdapter(Context context, List<SCNewRentDiaoduBean> data, SimpleCallback activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; no id is read from the bean.
        return position;
    }

    /**
     * Scratch list for the current row's labels, shared by all rows; getView clears it before
     * filling, so it never carries labels over from an earlier row.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; a recycled row brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_new_diaodu_car_complete_item_single, parent, false);
            holder.snView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.applyPersonInfoView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);
            holder.updateButton = (Button) convertView.findViewById(R.id.update);
            holder.carType = (TextView) convertView.findViewById(R.id.cartype);
            holder.isPaidDriver = (TextView) convertView.findViewById(R.id.ispaidriver);
            holder.flightNumberLayout = (RelativeLayout) convertView.findViewById(R.id.ll_flight_number);
            holder.flightNumber = (TextView) convertView.findViewById(R.id.flight_number);
            holder.toDetail = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SCNewRentDiaoduBean bean = data.get(position);
        // A null bean leaves the row's views as they were, whether freshly inflated or recycled
        // from another position.
        if (bean != null) {
            String sno = bean.getOrderSn();
            holder.snView.setText(StringDisplayUtil.nullToEmpty(sno));

            labels.clear();
            // The type label comes first, then the repair label when the business DTO exists; a
            // null result from getTypeLabel is skipped.
            LabelViewGroup.LabelItem item = DispatchLabels.getTypeLabel(context, bean.getType());
            if (item != null) {
                labels.add(item);
            }

            if (data.get(position).getOrderBusinessDTO() != null) {
                item = DispatchLabels.getTypeLabel(context, bean.getOrderBusinessDTO().getIsRepair());
                if (item != null) {
                    labels.add(item);
                }
            }

            // Hiding the label view when no label applies keeps a recycled row from showing the
            // previous order's labels.
            if (labels.size() == 0) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setData(labels);
            }

            // This local list shadows the adapter field, so this.data is used to reach the bean
            // while data here is the one-item applicant list for the person view.
            List<PersonInfoBean> data = new ArrayList<>();
            PersonInfoBean applPersonInfo = new PersonInfoBean();
            applPersonInfo.setName(this.data.get(position).getApplyUserRealName());
            applPersonInfo.setPhone(this.data.get(position).getApplyUserPhone());
            applPersonInfo.setPost(this.data.get(position).getApplyUserDuty());
            applPersonInfo.setCompany(this.data.get(position).getApplyOrganName());
            data.add(applPersonInfo);
            holder.applyPersonInfoView.setPersonInfos(data, true, false);

            String time = bean.getStartTime();
            holder.startDate.setText(StringDisplayUtil.nullToEmpty(time));

            if (bean.getUpOrderAddressDTO() != null) {
                String upAddress = bean.getUpOrderAddressDTO().getAddress();
                // Both a missing address and the literal text "null" fall back to the nullstr
                // resource string.
                if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
                    holder.upLocation.setText(context.getString(R.string.nullstr));
                } else {
                    holder.upLocation.setText(upAddress);
                }
            } else {
                holder.upLocation.setText(context.getString(R.string.nullstr));
            }

            if (bean.getDownOrderAddressDTO() != null) {
                String downAddress = bean.getDownOrderAddressDTO().getAddress();
                if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
                    holder.downLocation.setText(context.getString(R.string.nullstr));
                } else {
                    holder.downLocation.setText(downAddress);
                }
            } else {
                holder.downLocation.setText(context.getString(R.string.nullstr));
            }

            // Each builder joins one field over all cars with commas and no trailing comma, e.g.
            // two cars numbered A1 and B2 give "A1,B2"; an empty or null car list leaves all three
            // empty.
            StringBuilder sbcarrno = new StringBuilder();
            StringBuilder sbdrivername = new StringBuilder();
            StringBuilder sbcarntype = new StringBuilder();
            if (bean.getOrderCarList() != null) {
                for (int i = 0; i < bean.getOrderCarList().size(); i++) {
                    sbcarrno.append(bean.getOrderCarList().get(i).getCarNo());
                    sbdrivername.append(bean.getOrderCarList().get(i).getDriverUserRealName());
                    sbcarntype.append(bean.getOrderCarList().get(i).getCarTypeName());
                    if (i != bean.getOrderCarList().size() - 1) {
                        sbcarrno.append(",");
                        sbdrivername.append(",");
                        sbcarntype.append(",");
                    }
                }
            }
            // StringBuilder.append writes a null number as the text "null", so a single car
            // without a number yields "null", which the check below treats like an empty string.
            String carrno = sbcarrno.toString();
            String drivername = sbdrivername.toString();
            holder.isPaidDriver.setText(drivername);
            // Show the car numbers, or the car types when no car number is known
            if (TextUtils.isEmpty(carrno) || "null".equals(carrno)) {
                holder.carType.setText(sbcarntype.toString());
            } else {
                holder.carType.setText(carrno);
            }

            String flightNumber = bean.getFlightTrainNumber();
            // The flight row is hidden whenever JsonUtils.isEmpty reports the value empty and set
            // visible otherwise, so a recycled row never keeps a stale number.
            if (JsonUtils.isEmpty(flightNumber)) {
                holder.flightNumberLayout.setVisibility(View.GONE);
            } else {
                holder.flightNumberLayout.setVisibility(View.VISIBLE);
                holder.flightNumber.setText(flightNumber);
            }

            // A new listener is set on every bind so it captures this call's position; it reads
            // the bean from the list at click time.
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("PROFESSION_CAR".equals(CompleteCarAdapter.this.data.get(position).getOrderEntry())) {
                        CommonUtils.showToast(context, R.string.PROFESSION_CAR_CAN_NOT_MODIFY);
                    } else {
                        // This call passes true, where the dispatch list makes the same launch
                        // with false.
                        SCNewRentStartDiaoduSingleActivity.launch(context, CompleteCarAdapter.this.data.get(position), activity, true);
                    }

                }
            });

            // The copy icon gets the order number, or an empty string when it is null.
            CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sno), holder.copyIcon);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so getView skips findViewById when a row is recycled.
     */
    private final class ViewHolder {
        private AlwaysMarqueeTextView snView;
        private LabelViewGroup labelView;
        private TextView startDate;
        private PersonInfoView applyPersonInfoView;
        private TextView upLocation;
        private TextView downLocation;
        private Button updateButton;
        private TextView carType;
        private TextView isPaidDriver;
        private RelativeLayout flightNumberLayout;
        private TextView flightNumber;
        private LinearLayout toDetail;
        private ImageView copyIcon;
    }
}
