/*
 * Backs a list of dispatch orders, binding each SCNewRentDiaoduBean to a recycled row with the
 * same order number, labels, applicant, start time, addresses and optional flight or train number
 * as the completed list, but without car or driver summaries. The row's dispatch button compares
 * the order's start time with the current minute: a start already past first shows a confirmation
 * dialog, otherwise SCNewRentStartDiaoduSingleActivity opens at once. The last dialog shown is
 * kept in a field so the host can close it through dismissDialog.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.app.Activity;
import android.app.Dialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DispatchCarAdapter extends BaseAdapter {
    private List<SCNewRentDiaoduBean> data;
    private Context context;
    private LayoutInflater inflater;
    private SimpleCallback activity;
    /**
     * Most recent confirmation dialog; its buttons dismiss it through this field, and
     * dismissDialog clears it.
     */
    private Dialog dialog;

    public DispatchCarAdapter(Context context, List<SCNewRentDiaoduBean> data, SimpleCallback activity) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    /**
     * Scratch list for the current row's labels, shared by all rows and cleared at the start of
     * each bind.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the layout is inflated and its children looked up once; a
        // recycled row brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatching_new_diaodu_car_item_single, parent, false);
            holder.snView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.labelView = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.applyPersonInfoView = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);
            holder.payButton = (Button) convertView.findViewById(R.id.paicar);
            holder.flightNumberLayout = (RelativeLayout) convertView.findViewById(R.id.ll_flight_number);
            holder.flightNumber = (TextView) convertView.findViewById(R.id.flight_number);
            holder.toDetail = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值Controller
        SCNewRentDiaoduBean bean = data.get(position);
        // A null bean leaves the row's views as they were, whether new or recycled.
        if (bean != null) {
            String sno = bean.getOrderSn();
            holder.snView.setText(StringDisplayUtil.nullToEmpty(sno));

            labels.clear();
            // Type label first, then the repair label when the business DTO exists; null results
            // are skipped.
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

            // Hiding the label view when empty keeps a recycled row from showing another order's
            // labels.
            if (labels.size() == 0) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setData(labels);
            }

            // This local list shadows the adapter field, so this.data reaches the bean while data
            // here is the one-item applicant list.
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
                // A missing address and the literal text "null" both show the nullstr resource
                // string.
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

            String flightNumber = bean.getFlightTrainNumber();
            // Visibility is set on both branches so a recycled row never keeps another order's
            // flight number.
            if (JsonUtils.isEmpty(flightNumber)) {
                holder.flightNumberLayout.setVisibility(View.GONE);
            } else {
                holder.flightNumberLayout.setVisibility(View.VISIBLE);
                holder.flightNumber.setText(flightNumber);
            }

            // Set anew on every bind so the listener captures this call's position and reads the
            // bean at click time.
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //如果用车时间已过期，跳出一个提示框，提示继续派车
                        String time = DispatchCarAdapter.this.data.get(position).getStartTime();
                        // The start time must have the form yyyy-MM-dd HH:mm; a null or
                        // differently shaped value makes parse throw, the catch below swallows it,
                        // and the tap does nothing.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date start = simpleDateFormat.parse(time);
                        Date now = new Date();
                        // Now is formatted and parsed back to drop its seconds, so the test runs
                        // at minute precision: a start of 10:05 with now at 10:05:40 compares
                        // equal, is not before, and launches directly, while a start of 10:04 or
                        // earlier asks first.
                        if (start.before(simpleDateFormat.parse(simpleDateFormat.format(now)))) {
                            View view = View.inflate(context, R.layout.car_easy_common_dialog, null);
                            // The cast needs the adapter's context to be an Activity; otherwise
                            // the ClassCastException lands in the catch and no dialog appears.
                            dialog = CommonUtils.createDialog((Activity) context, view, 1.0f, 0.5f);
                            TextView content = (TextView) view.findViewById(R.id.tv_content);
                            Button cancel = (Button) view.findViewById(R.id.bt_cancle);
                            Button sure = (Button) view.findViewById(R.id.bt_sure);
                            content.setText(R.string.goonsendcar);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is closed before the activity opens, with the
                                    // same false flag as the direct launch.
                                    dialog.dismiss();
                                    SCNewRentStartDiaoduSingleActivity.launch(context, DispatchCarAdapter.this.data.get(position), activity, false);
                                }
                            });
                        } else {
                            // A start at or after the current minute skips the dialog.
                            SCNewRentStartDiaoduSingleActivity.launch(context, DispatchCarAdapter.this.data.get(position), activity, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sno), holder.copyIcon);
        }

        return convertView;
    }

    /**
     * Closes the held confirmation dialog, if any, and clears the field, so later calls do nothing
     * until another dialog is made.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        private AlwaysMarqueeTextView snView;
        private LabelViewGroup labelView;
        private TextView startDate;
        private PersonInfoView applyPersonInfoView;
        private TextView upLocation;
        private TextView downLocation;
        private Button payButton;
        private RelativeLayout flightNumberLayout;
        private TextView flightNumber;
        private LinearLayout toDetail;
        private ImageView copyIcon;
    }
}
