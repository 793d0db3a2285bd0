/*
 * Lists pending rental dispatch orders, one row each. A row shows the order number with a copy
 * icon, type labels, start time, the applicant, pick-up and drop-off addresses and an optional
 * flight or train number. Tapping the dispatch button opens the single-order dispatch screen for
 * that order, first asking for confirmation in a dialog when the start time has already passed.
 * The adapter keeps the last such dialog in a field so dismissDialog can close it from outside. It
 * reuses one label list for every row it binds.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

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
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentStartDiaoduSingleActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RentDiaoduAdapter extends BaseAdapter {
    private Context context;
    private List<NewRentDiaoduBean> diaoduList;
    private LayoutInflater inflater;
    private ActionCallback callback;
    private Dialog dialog;
    /**
     * Shared scratch list for the row being bound. getView clears it before filling it, so labels
     * from an earlier row never carry over to the next.
     */
    List<LabelViewGroup.LabelItem> labels = new ArrayList<LabelViewGroup.LabelItem>();

    public RentDiaoduAdapter(Context context, List<NewRentDiaoduBean> list, ActionCallback callback) {
        this.context = context;
        this.diaoduList = list;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }


    @Override
    public int getCount() {
        return diaoduList.size();
    }

    @Override
    public Object getItem(int i) {
        return diaoduList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // New holders are built only when no recycled view arrives; otherwise the holder is taken
        // back from the view's tag.
        DiaoduViewHolder holder = null;
        View v = null;
        if (view == null) {
            holder = new DiaoduViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.dispatching_new_diaodu_car_item_single, viewGroup, false);
            holder.snoText = (AlwaysMarqueeTextView) v.findViewById(R.id.sno);
            holder.labelGroup = (LabelViewGroup) v.findViewById(R.id.labelView);
            holder.startDateView = (TextView) v.findViewById(R.id.startDate);
            holder.applyPersonView = (PersonInfoView) v.findViewById(R.id.applyPersonInfoView);
            holder.upLocationView = (TextView) v.findViewById(R.id.uplocation);
            holder.downLocationView = (TextView) v.findViewById(R.id.downlocation);
            holder.paiCarButton = (Button) v.findViewById(R.id.paicar);
            holder.flightNumberLayout = (RelativeLayout) v.findViewById(R.id.ll_flight_number);
            holder.flightNumberView = (TextView) v.findViewById(R.id.flight_number);
            holder.toDetailLayout = (LinearLayout) v.findViewById(R.id.toDetail);
            holder.copyIcon = (ImageView) v.findViewById(R.id.iv_copy);
            v.setTag(holder);
        } else {
            holder = (DiaoduViewHolder) view.getTag();
            v = view;
        }

        NewRentDiaoduBean bean = diaoduList.get(position);
        // Every field below is bound only for a non-null bean; for a null one the row view is
        // returned as it is.
        if (bean != null) {
            String sno = bean.getOrderSn();
            holder.snoText.setText(StringDisplayUtil.nullToEmpty(sno));
            labels.clear();
            // A row gets up to two labels: one from the order type, and one from the repair flag
            // when the business DTO exists. A null label from DispatchLabels is simply left out.
            LabelViewGroup.LabelItem mLabelItem1 = DispatchLabels.getTypeLabel(context, bean.getType());
            if (mLabelItem1 != null) {
                labels.add(mLabelItem1);
            }
            if (diaoduList.get(position).getOrderBusinessDTO() != null) {
                LabelViewGroup.LabelItem mLabelItem2 = DispatchLabels.getTypeLabel(context, bean.getOrderBusinessDTO().getIsRepair());
                if (mLabelItem2 != null) {
                    labels.add(mLabelItem2);
                }
            }
            // With no label the group is hidden, so an order whose type and repair flag both give
            // no label shows no empty label strip.
            if (labels.size() == 0) {
                holder.labelGroup.setVisibility(View.GONE);
            } else {
                holder.labelGroup.setVisibility(View.VISIBLE);
                holder.labelGroup.setData(labels);
            }

            // The applicant is wrapped as a single-entry list because the person view takes a
            // list.
            List<PersonInfoBean> personInfoBeans = new ArrayList<>();
            PersonInfoBean bean1 = new PersonInfoBean();
            bean1.setName(diaoduList.get(position).getApplyUserRealName());
            bean1.setPhone(diaoduList.get(position).getApplyUserPhone());
            bean1.setPost(diaoduList.get(position).getApplyUserDuty());
            bean1.setCompany(diaoduList.get(position).getApplyOrganName());
            personInfoBeans.add(bean1);
            holder.applyPersonView.setPersonInfos(personInfoBeans, true, false);

            String startDate1 = bean.getStartTime();
            holder.startDateView.setText(StringDisplayUtil.nullToEmpty(startDate1));
            // Each address falls back to the nullstr text when its DTO is missing, the address is
            // empty, or it is the literal text "null".
            if (bean.getUpOrderAddressDTO() != null) {
                String upLocation = bean.getUpOrderAddressDTO().getAddress();
                if (TextUtils.isEmpty(upLocation) || "null".equals(upLocation)) {
                    holder.upLocationView.setText(context.getString(R.string.nullstr));
                } else {
                    holder.upLocationView.setText(upLocation);
                }
            } else {
                holder.upLocationView.setText(context.getString(R.string.nullstr));
            }

            if (bean.getDownOrderAddressDTO() != null) {
                String downLocation = bean.getDownOrderAddressDTO().getAddress();
                if (TextUtils.isEmpty(downLocation) || "null".equals(downLocation)) {
                    holder.downLocationView.setText(context.getString(R.string.nullstr));
                } else {
                    holder.downLocationView.setText(downLocation);
                }
            } else {
                holder.downLocationView.setText(context.getString(R.string.nullstr));
            }

            String flightNumber = bean.getFlightTrainNumber();
            // The flight row is hidden for an empty number, so a recycled row does not show a
            // previous order's value.
            if (JsonUtils.isEmpty(flightNumber)) {
                holder.flightNumberLayout.setVisibility(View.GONE);
            } else {
                holder.flightNumberLayout.setVisibility(View.VISIBLE);
                holder.flightNumberView.setText(flightNumber);
            }

            // At click time the handler reads the order again from the list by position.
            holder.paiCarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String startDate1 = diaoduList.get(position).getStartTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date orderDate = DateUtils.parse(startDate1, "yyyy-MM-dd HH:mm");
                        // The current time is formatted and parsed back with the same minute
                        // pattern, which drops the seconds, so the comparison is by minute. With a
                        // start of 09:30, a current time of 09:31:45 becomes 09:31 and asks for
                        // confirmation. A current time of 09:30:50 becomes 09:30, which the start
                        // is not before, so dispatch opens at once.
                        String time = sdf.format(new Date()); //现在的时
                        Date nowTime = sdf.parse(time);
                        // A start time earlier than now, or one that cannot be read, asks for
                        // confirmation before dispatching; otherwise dispatch opens straight away.
                        if (orderDate == null || orderDate.before(nowTime)) {
                            View dialogView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                            // The dialog is stored in the field so dismissDialog can close it; the
                            // context is cast to Activity in order to show it.
                            dialog = CommonUtils.showDialog((Activity) context, dialogView, 1.0f, (float) 0.5);
                            TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
                            Button bt_cancle = (Button) dialogView.findViewById(R.id.bt_cancle);
                            Button bt_sure = (Button) dialogView.findViewById(R.id.bt_sure);
                            tv_content.setText(R.string.goonsendcar);
                            bt_cancle.setOnClickListener(new View.OnClickListener() {//取消
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            bt_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Confirming closes the dialog, then starts the dispatch
                                    // screen with the same order and callback as the direct path.
                                    NewRentStartDiaoduSingleActivity.start(context, diaoduList.get(position), callback, false);
                                }
                            });

                        } else {
                            NewRentStartDiaoduSingleActivity.start(context, diaoduList.get(position), callback, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The copy icon gets the order number, or an empty string when there is none.
            CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sno), holder.copyIcon);
        }
        return v;
    }

    /**
     * Closes and forgets the last confirmation dialog. Calling it when no dialog is held, or
     * calling it twice, does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private final class DiaoduViewHolder {
        private AlwaysMarqueeTextView snoText;//编号
        private LabelViewGroup labelGroup;// 标签
        private TextView startDateView;//出发时间
        private PersonInfoView applyPersonView;//申请人信息
        private TextView upLocationView;//上车地点
        private TextView downLocationView;//下车地点
        private Button paiCarButton;//派车按钮
        private RelativeLayout flightNumberLayout;
        private TextView flightNumberView;//航班号
        private LinearLayout toDetailLayout;//跳转至详情布局
        private ImageView copyIcon;// 点击复制的图标
    }

}
