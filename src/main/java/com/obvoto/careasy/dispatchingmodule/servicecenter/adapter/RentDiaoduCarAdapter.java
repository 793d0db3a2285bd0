/*
 * Binds a list of rental dispatch orders to list rows for a service center and wires each row's
 * actions: confirm, dispatch, reject, cancel or reject a transfer-out, and open details. getView
 * reuses a ViewHolder kept in the row's tag. For each row it derives an entry type, an own-company
 * flag and a transfer-in flag, and uses them both for visibility and for the flags handed to the
 * detail and dispatch screens. Server calls go through HttpRequestTask2; on success they change
 * the shared orders list in place and call notifyDataSetChanged. The two open dialogs are kept in
 * fields so dismissDialogs can close them.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.PersonInfoView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.RejectReasonAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCNewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SCRentStartDiaoduActivity;
import com.obvoto.careasy.dispatchingmodule.servicecenter.activity.SimpleCallback;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the caller's list, and no copy of it is made. A successful reject removes the
 * order from that same list, so the caller sees the removal too.
 */
public class RentDiaoduCarAdapter extends BaseAdapter {

    /**
     * This is cast to Activity whenever a dialog is shown, so it must be an Activity by the time a
     * row button is tapped.
     */
    private Context context;

    /**
     * This is the caller's list reference. getView indexes it by position, and click handlers
     * index it again at click time.
     */
    private List<RentPaicheListBean> orders;

    /**
     * Created once from context in each constructor and used to inflate new rows.
     */
    private LayoutInflater inflater;

    /**
     * Not used here directly; it is passed on to the detail and dispatch screens.
     */
    private SimpleCallback callback;

    /**
     * Holds whichever reason dialog was opened last (cancel transfer, transfer reject or reject).
     * An earlier one that is still open is no longer referenced.
     */
    private Dialog reasonDialog;

    /**
     * Holds the confirmation dialog shown before dispatching an order whose start time has passed.
     */
    private Dialog sendDialog;

    /**
     * This and the two organ fields below are passed through unchanged to the detail and dispatch
     * screens.
     */
    private String dispatchUserId;

    private String dispatchOrganName;

    private String dispatchOrganId;

    /**
     * When false, getView hides every action control in each row. The detail screen receives this
     * same value.
     */
    private boolean actionsEnabled = true;

    /**
     * A scratch list shared by all rows. getView clears it and refills it for each row before
     * handing it to the label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * Combined per row as !ownCompany && allowTransfer && !transferIn to form the transfer
     * permission passed on. The shorter constructor leaves it false.
     */
    private boolean allowTransfer = false;
    /**
     * Controls whether the reject button is shown. The shorter constructor leaves it false.
     */
    private boolean rejectable = false;
    /**
     * Preset reasons listed in both reject dialogs. The reference is read each time a dialog
     * opens.
     */
    private List<String> rejectReasons = new ArrayList<>();

    /**
     * Replaces the list reference. Only dialogs opened after this call see the new list, and their
     * item-click handlers skip null or empty lists.
     */
    public void setRejectReasons(List<String> rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

    // 服务中心的出车列表
    public RentDiaoduCarAdapter(Context context,
            List<RentPaicheListBean> orders,
            SimpleCallback callback,
            String dispatchOrganId,
            String dispatchOrganName,
            String dispatchUserId,
            boolean actionsEnabled) {
        // In this form allowTransfer and rejectable keep their false defaults, so rows never show
        // the reject button and never pass a transfer permission.
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.callback = callback;
        this.dispatchOrganId = dispatchOrganId;
        this.dispatchOrganName = dispatchOrganName;
        this.dispatchUserId = dispatchUserId;
        this.actionsEnabled = actionsEnabled;
    }

    /**
     * 服务中心的出车列表
     */
    public RentDiaoduCarAdapter(Context context,
            List<RentPaicheListBean> orders,
            SimpleCallback callback,
            String dispatchOrganId,
            String dispatchOrganName,
            String dispatchUserId,
            boolean actionsEnabled,
            boolean allowTransfer,
            boolean rejectable) {
        // Same as the shorter form, but also sets the transfer and reject switches.
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.callback = callback;
        this.dispatchOrganId = dispatchOrganId;
        this.dispatchOrganName = dispatchOrganName;
        this.dispatchUserId = dispatchUserId;
        this.actionsEnabled = actionsEnabled;
        this.allowTransfer = allowTransfer;
        this.rejectable = rejectable;

    }


    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked, so an index outside the list throws from List.get.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when a reject removes an earlier order.
        return position;
    }

    /**
     * Every visible field is reset on each call, because recycled rows keep the text, visibility
     * and listeners of the order they last showed. Several later decisions depend on values
     * computed earlier in this method: entryType, labelEntry, ownCompany and transferIn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // These are final so the anonymous click listeners created below can capture them.
        final ViewHolder holder;
        final View view;
        final boolean ownCompany;
        // A fresh row is inflated without attaching it to the parent, and every child view is
        // looked up once. Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dispatching_diaodu_car_item, parent, false);
            holder.snoView = (TextView) view.findViewById(R.id.sno);
            holder.useCarTypeView = (TextView) view.findViewById(R.id.useCarType);
            holder.carTypeView = (TextView) view.findViewById(R.id.cartype);
            holder.startDateView = (TextView) view.findViewById(R.id.startDate);
            holder.assignButton = (Button) view.findViewById(R.id.paicar);
            holder.rejectButton = view.findViewById(R.id.jujue);
            holder.confirmView = view.findViewById(R.id.tvconfirm);
            holder.detailLayout = (LinearLayout) view.findViewById(R.id.toDetail);
            holder.applyPersonView = (PersonInfoView) view.findViewById(R.id.applyPersonInfoView);
            holder.userPersonView = (PersonInfoView) view.findViewById(R.id.userPersonInfoView);
            holder.qianpiLayout = (RelativeLayout) view.findViewById(R.id.qianpi_ll);
            holder.qianpiPersonView = (TextView) view.findViewById(R.id.qianpiPerson);
            holder.bottomDivider = view.findViewById(R.id.bottom_divide);
            holder.labelGroup = (LabelViewGroup) view.findViewById(R.id.labelView);
            holder.companyLayout = (LinearLayout) view.findViewById(R.id.ll_company);
            holder.companyView = (TextView) view.findViewById(R.id.tv_company);
            holder.rejectDivider = view.findViewById(R.id.divide_jujue);
            holder.bottomLayout = view.findViewById(R.id.ll_bottom);
            holder.bottomDivider2 = view.findViewById(R.id.divide_bottom);
            holder.upLocationView = view.findViewById(R.id.uplocation);
            holder.downLocationView = view.findViewById(R.id.downlocation);
            holder.transferLayout = view.findViewById(R.id.ll_bottom_zhuanchu);
            holder.transferCancelButton = view.findViewById(R.id.cancel_zhuanchu);
            holder.transferRejectButton = view.findViewById(R.id.jujue_zhuanchu);
            holder.copyIcon = (ImageView) view.findViewById(R.id.iv_copy);

            // The holder is stored in the tag so the recycled branch below can retrieve it.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // An order with a business DTO whose isConfirm is "NO" shows the orange confirm prompt.
        // Any other value shows the grey confirmed text.
        if (orders.get(position).getOrderBusinessDTO() != null) {
            if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
                holder.confirmView.setText(context.getString(R.string.diaoduconfirmstr));
                holder.confirmView.setTextColor(context.getResources().getColor(R.color.orgagecolor));
            } else {
                holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
                holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
            }

            // The listener reads orders.get(position) again when clicked, so it acts on whatever
            // order sits at that index at that moment. A click after the order is already
            // confirmed does nothing.
            holder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //操作过了，不能再进行操作了
                    if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
                        RentPaicheListBean bean = orders.get(position);
                        String mobileConfirmOrderUrl = ApiUrls.mobileConfirmOrderUrl;
                        Map<String, String> params = new HashMap<>();
                        params.put("orderId", bean.getOrderId());
                        // A confirm request sends only the order id.
                        HttpRequestTask2 httpTask = new HttpRequestTask2(context, null);
                        httpTask.setMode(0);
                        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResponse(Map<String, Object> response, Map<String, String> map) {
                                if ("success".equals(response.get("result").toString())) {
                                    // On success the bean is marked "YES" and the holder's text is
                                    // updated at once, before the refresh rebinds the row.
                                    orders.get(position).getOrderBusinessDTO().setIsConfirm("YES");
                                    holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
                                    holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
                                    notifyDataSetChanged();
                                } else {
                                    // On failure the server's message is shown and the row stays
                                    // unconfirmed, so it can be tapped again.
                                    String messge = response.get("message").toString();
                                    CommonUtils.showToast(context, messge);
                                }
                            }
                        });
                        httpTask.execute(mobileConfirmOrderUrl, params);
                    }
                }
            });
        } else {
            // With no business DTO the row shows as confirmed. Its listener is cleared so a
            // recycled row does not keep a confirm action from another order.
            holder.confirmView.setText(context.getString(R.string.diaoduhasconfirmstr));
            holder.confirmView.setTextColor(context.getResources().getColor(R.color.grey));
            holder.confirmView.setOnClickListener(null);
        }

        // Empty values and the literal string "null" both become "", so later checks only need to
        // compare against "TRANSFER_OUT" and "TRANSFER_IN".
        final String entryType;
        if (!TextUtils.isEmpty(orders.get(position).getOrderEntry()) && !TextUtils.equals("null", orders
                .get(position).getOrderEntry())) {
            entryType = orders.get(position).getOrderEntry();
        } else {
            entryType = "";
        }

        // Only the value "CHILD" is checked below, and only for transfer-out orders.
        final String ruleType = orders.get(position).getMajorType();

        // This block only decides reject button visibility in the end. The actionsEnabled block
        // that follows sets the transfer layout, bottom layout and second divider again,
        // overriding what is set here.
        if (rejectable) {
            holder.transferLayout.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.rejectDivider.setVisibility(View.GONE);
            // A transfer-out order hides the bottom action bar, because its actions live in the
            // transfer layout instead.
            if (!TextUtils.isEmpty(entryType) && !TextUtils.equals("null",entryType) && TextUtils.equals(entryType, "TRANSFER_OUT")) {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.bottomDivider2.setVisibility(View.GONE);
            } else {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomDivider2.setVisibility(View.GONE);
            }
        } else {
            holder.transferLayout.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.rejectDivider.setVisibility(View.GONE);
        }

        // Runs after the rejectable block and takes precedence: with actions off every action
        // control is hidden, including the confirm view.
        if (!actionsEnabled) {
            // 操作按钮
            holder.transferLayout.setVisibility(View.GONE);
            holder.assignButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.confirmView.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.bottomDivider2.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.bottomDivider2.setVisibility(View.GONE);
            // 操作
            if (!TextUtils.isEmpty(entryType) && !TextUtils.equals("null",entryType)
                    && (TextUtils.equals(entryType, "TRANSFER_OUT"))) {
                // 转出单
                if ("CHILD".equals(ruleType)) {
                    holder.bottomDivider2.setVisibility(View.GONE);
                    holder.transferLayout.setVisibility(View.GONE);
                } else {
                    holder.bottomDivider2.setVisibility(View.GONE);
                    holder.transferLayout.setVisibility(View.VISIBLE);
                }
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
                // 普通单、转入单
                holder.transferLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomDivider2.setVisibility(View.GONE);
            }
        }

        // The source organ name is shown only for TRANSFER_IN orders that carry a usable name.
        // Every other row hides the company line and clears its text.
        final String company;
        if (!TextUtils.isEmpty(entryType) && !TextUtils.equals("null",entryType) && TextUtils.equals(entryType, "TRANSFER_IN")) {//转入
            if (!TextUtils.isEmpty(orders.get(position).getTransferFromOrganName()) && !TextUtils.equals("null", orders
                    .get(position).getTransferFromOrganName())) {
                company = orders.get(position).getTransferFromOrganName();
                holder.companyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.companyLayout.setVisibility(View.GONE);
                company = "";
            }
        } else {
            holder.companyLayout.setVisibility(View.GONE);
            company = "";
        }
        holder.companyView.setText(company);

        // label
        labels.clear();
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context,
                orders.get(position).getType());
        if (typeLabel != null) {
            labels.add(typeLabel);
        }

        String orderEntry = orders.get(position).getOrderEntry();
        String originOrderEntry = orders.get(position).getOriginOrderEntry();
        // When the entry is GLOBAL_TRIP, or equals the origin entry, a local copy is cleared, so
        // the same label is not added twice. transferIn below reads the same cleared copy; the
        // bean keeps its entry.
        String labelEntry = orderEntry;
        if ("GLOBAL_TRIP".equals(orderEntry) || (!JsonUtils.isEmpty(orderEntry) && orderEntry.equals(originOrderEntry))) {
            labelEntry = "";
        }

        // The origin entry label is always looked up. The current entry label uses the cleared
        // copy, so an entry equal to its origin yields a single label.
        LabelViewGroup.LabelItem originEntryType = DispatchLabels.getTypeLabel(context,
                orders.get(position).getOriginOrderEntry());
        if (originEntryType != null) {
            labels.add(originEntryType);
        }
        LabelViewGroup.LabelItem entryType1 = DispatchLabels.getTypeLabel(context,
                labelEntry);
        if (entryType1 != null) {
            labels.add(entryType1);
        }
        if (orders.get(position).getOrderBusinessDTO() != null) {
            // The repair label is looked up only when the business DTO exists.
            LabelViewGroup.LabelItem repairLabel = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderBusinessDTO().getIsRepair());
            if (repairLabel != null) {
                labels.add(repairLabel);
            }
        }
        // Only "YES" maps to the ALLOCATEORDER key. Any other value passes an empty key.
        String allocateOrder = "YES".equals(orders.get(position).getAllocateOrder()) ? "ALLOCATEORDER" : "";
        LabelViewGroup.LabelItem rushToTakeLabel = DispatchLabels.getTypeLabel(context, allocateOrder);
        if (rushToTakeLabel != null) {
            labels.add(rushToTakeLabel);
        }
        // An empty label list hides the group, so a recycled row does not keep another order's
        // labels.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        final String  realTimeOrReserve;
        holder.snoView.setText(orders.get(position).getOrderSn());
        holder.startDateView.setText(orders.get(position).getStartTime());

        // ownCompany is true only when orderType is exactly "OWNCOMPANYCAR". A null or empty type
        // gives false. The flag goes to both person views and disables the transfer permission
        // passed onward.
        final String orderType = orders.get(position).getOrderType();
        if (!JsonUtils.isNullOrEmpty(orderType)) {
            realTimeOrReserve = orderType;

            if (TextUtils.equals("OWNCOMPANYCAR", realTimeOrReserve)) { // 自备车
                ownCompany = true;
            } else {
                ownCompany = false;
            }
        } else {
            realTimeOrReserve = "";
            ownCompany = false;
        }

        // The applicant is passed as a one-element list with true as the second argument, while
        // the riders below are passed with false.
        List<PersonInfoBean> applyDatas = new ArrayList<>();
        PersonInfoBean applyBean = new PersonInfoBean();
        applyBean.setName(orders.get(position).getApplyUserRealName());
        applyBean.setPhone(orders.get(position).getApplyUserPhone());
        applyBean.setPost(orders.get(position).getApplyUserDuty());
        applyBean.setCompany(orders.get(position).getApplyOrganName());
        applyDatas.add(applyBean);
        holder.applyPersonView.setPersonInfos(applyDatas, true, ownCompany);
        // Each rider becomes one PersonInfoBean in list order. A null rider list passes null,
        // which still resets a recycled row.
        if(orders.get(position).getOrderUserList() != null){
            List<PersonInfoBean> userDatas = new ArrayList<>();
            for (OrderUserListBean bean: orders.get(position).getOrderUserList()) {
                PersonInfoBean userBean = new PersonInfoBean();
                userBean.setName(bean.getUserRealName());
                userBean.setPhone(bean.getUserPhone());
                userBean.setPost(bean.getUserDuty());
                userBean.setCompany(bean.getUserOrganName());
                userDatas.add(userBean);
            }
            holder.userPersonView.setPersonInfos(userDatas, false, ownCompany);
        }else {
            holder.userPersonView.setPersonInfos(null, false, ownCompany);
        }

        // The static pushEnabled switch gates the row for the check user's real name. With it off,
        // the row stays hidden even when a name exists.
        if (CarEasyApplication.pushEnabled) {
            if (!TextUtils.isEmpty(orders.get(position).getCheckUserRealName()) && !"null".equals(orders.get
                    (position).getCheckUserRealName())) {
                holder.qianpiLayout.setVisibility(View.VISIBLE);
                holder.qianpiPersonView.setText(orders.get(position).getCheckUserRealName());
            } else {
                holder.qianpiLayout.setVisibility(View.GONE);
            }
        } else {
            holder.qianpiLayout.setVisibility(View.GONE);
        }


        // Builds one text from all car entries, formatted according to the order's selectCarType.
        // For example, CARTYPE with name "SUV" and count "2" gives "SUV*2". BRAND_MODEL with brand
        // "A", model "B" and number "3" gives "AB*3". Any other type, or an empty one, leaves
        // carNo as it was.
        String carNo = "";
        StringBuilder stringBuilder = new StringBuilder();
        if(orders.get(position).getOrderCarinfoList() != null){
            int len = orders.get(position).getOrderCarinfoList().size();
            for (int i = 0; i < len; i++) {
                if (!TextUtils.isEmpty(orders.get(position).getSelectCarType()) && !"null".equals(orders
                        .get(position).getSelectCarType())) {
                    Log.i("SCRentDiaoduCarAdapter", "getView: " + orders.get(position).getSelectCarType());
                    switch (orders.get(position).getSelectCarType()) {
                        case "CARNO":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCarNo())
                                    && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCarNo())) {
                                carNo = orders.get(position).getOrderCarinfoList().get(i).getCarNo();
                            } else {
                                carNo = "";
                            }
                            break;
                        case "CARTYPE":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCartypeName())
                                    && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCartypeName())) {
                                carNo = orders.get(position).getOrderCarinfoList().get(i).getCartypeName();
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getCartypeNum())
                                        && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getCartypeNum())) {
                                    carNo += "*" + orders.get(position).getOrderCarinfoList().get(i).getCartypeNum();
                                }
                            } else {
                                carNo = "";
                            }
                            break;
                        case "BRAND_MODEL":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getModelName())
                                    && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getModelName())) {
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getBrandName())
                                        && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getBrandName())) {
                                    carNo = orders.get(position).getOrderCarinfoList().get(i).getBrandName() + orders
                                            .get(position).getOrderCarinfoList().get(i).getModelName();
                                } else {
                                    carNo = orders.get(position).getOrderCarinfoList().get(i).getModelName();
                                }
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(i).getModelNum())
                                        && !"null".equals(orders.get(position).getOrderCarinfoList().get(i).getModelNum())) {
                                    carNo += "*" + orders.get(position).getOrderCarinfoList().get(i).getModelNum();
                                }
                            } else {
                                carNo = "";
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Empty results are skipped. A full-width comma follows each non-empty entry that
                // is not the last in the list.
                if (!TextUtils.isEmpty(carNo) && !"null".equals(carNo)) {
                    stringBuilder.append(carNo);
                    if (i < len - 1) {
                        stringBuilder.append("，");
                    }
                }
            }
        }

        // Always set, even when empty, to overwrite text left by a recycled row.
        holder.carTypeView.setText(stringBuilder.toString());
        holder.useCarTypeView.setText(orders.get(position).getTypeDesc());

        // set location
        if (orders.get(position).getUpOrderAddressDTO() != null) {
            String upLocation = orders.get(position).getUpOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(upLocation) && !"null".equals(upLocation)) {
                holder.upLocationView.setText(upLocation);
            } else {
                holder.upLocationView.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.upLocationView.setText(context.getString(R.string.nullstr));
        }

        if (orders.get(position).getDownOrderAddressDTO() != null) {
            String downLocation = orders.get(position).getDownOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(downLocation) && !"null".equals(downLocation)) {
                holder.downLocationView.setText(downLocation);
            } else {
                holder.downLocationView.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocationView.setText(context.getString(R.string.nullstr));
        }

       // This reads the cleared labelEntry, not the bean. An order whose entry and origin entry
       // are both TRANSFER_IN gives labelEntry "", so transferIn is false and the order can still
       // be offered for transfer.
       final boolean transferIn = JsonUtils.isNullOrEmpty(labelEntry)
                || !TextUtils.equals(labelEntry, "TRANSFER_IN") ? false : true;

        // All parse failures and runtime errors in this handler are caught and only printed, so a
        // bad start time makes the tap do nothing instead of crashing.
        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String startTime = orders.get(position).getStartTime();
                    // A start time before the current minute, or one that cannot be read, asks
                    // for confirmation before dispatching. Both times are parsed with the same
                    // yyyy-MM-dd HH:mm format, so seconds are ignored and a start in the current
                    // minute dispatches at once. Orders with no start time dispatch straight away.
                    if (!JsonUtils.isNullOrEmpty(startTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date applyDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm");
                        // Formatting and reparsing the current time truncates it to the minute, so
                        // both sides compare at the same precision.
                        Date nowDate = sdf.parse(sdf.format(new Date()));
                        if (applyDate == null || applyDate.before(nowDate)) {
                            // The confirmation dialog is stored in sendDialog so dismissDialogs
                            // can close it.
                            final View inflate = View.inflate(context, R.layout
                                    .car_easy_common_dialog, null);
                            sendDialog = CommonUtils.showDialog((Activity) context, inflate, 1.0f,
                                    0.5f);
                            TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
                            Button btCancle = (Button) inflate.findViewById(R.id.bt_cancle);
                            Button btSure = (Button) inflate.findViewById(R.id.bt_sure);
                            tvContent.setText(R.string.goonsendcar);
                            btCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sendDialog.dismiss();
                                }
                            });
                            btSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is closed before the dispatch screen starts, so
                                    // it does not stay over the list when the user returns.
                                    sendDialog.dismiss();
                                    startDiaodu(position, ownCompany, transferIn);
                                }
                            });
                        } else {
                            startDiaodu(position, ownCompany, transferIn);
                        }
                    } else {
                        startDiaodu(position, ownCompany, transferIn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens a dialog that takes a reason for cancelling a transfer-out. The bean is captured
        // when the dialog opens, so the response updates that object even if the list has shifted.
        holder.transferCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RentPaicheListBean bean = orders.get(position);
                View inflate = View.inflate(context, R.layout
                        .car_easy_cancel_dialog, null);
                reasonDialog = CommonUtils.showDialog((Activity) context, inflate, 1.0f, 0.5f);
                TextView tvTitle = (TextView)inflate.findViewById(R.id
                        .title);
                tvTitle.setText(context.getString(R.string.cancelzhuanchu));
                final EditText reasonEdt = (EditText) inflate.findViewById(R.id
                        .et_reason);
                // The same stroked background is applied to the reason field in all three dialogs.
                reasonEdt.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor
                                (R.color.bg)));
                Button jujue = (Button) inflate.findViewById(R.id.dialogsubmit);
                Button cancle = (Button) inflate.findViewById(R.id.dialogcancel);
                jujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A reason that is empty after trimming keeps the dialog open and shows a
                        // prompt instead of sending a request.
                        String reason = reasonEdt.getText().toString().trim();
                        Log.i("reason--->", reason);
                        if (!TextUtils.isEmpty(reason)) {
                            reasonDialog.dismiss();
                            String cancelTransferOut = ApiUrls.cancelTransferOrderUrl;
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", bean.getOrderId());
                            params.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                                    String result = (String) response.get("result");
                                    String message = (String) response.get("message");
                                    if ("success".equals(result)) {
                                        // On success the entry becomes GENERAL_SPECIAL_CAR
                                        // locally. On refresh the row is bound as an ordinary
                                        // order: the transfer bar hides and the bottom bar shows.
                                        // No reload is needed.
                                        bean.setOrderEntry("GENERAL_SPECIAL_CAR");
                                        notifyDataSetChanged();
                                    }
                                    // The server message is shown on both success and failure.
                                    // Concatenating it with "" keeps a null message from being
                                    // passed through as null.
                                    CommonUtils.showToast(context, "" + message);
                                }
                            });
                            task.execute(cancelTransferOut, params);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string
                                    .please_input_cancle_reason));
                        }
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonDialog.dismiss();
                    }
                });
            }
        });

        // Opens a reject dialog for a transfer-out row, using the same refuse endpoint and flow as
        // the main reject button.
        holder.transferRejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RentPaicheListBean bean = orders.get(position);
                View inflate = View.inflate(context, R.layout
                        .car_easy_jujue_dialog, null);
                reasonDialog = CommonUtils.showDialog((Activity) context, inflate, 1.0f, 0.5f);
                TextView tvTitle = (TextView) inflate.findViewById(R.id
                        .title);
                tvTitle.setText(context.getString(R.string.rejectorder));
                final EditText reasonEdt = (EditText) inflate.findViewById(R.id
                        .et_reason);
                reasonEdt.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor
                                (R.color.bg)));
                reasonEdt.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button jujue = (Button) inflate.findViewById(R.id.dialogsubmit);
                Button cancle = (Button) inflate.findViewById(R.id.dialogcancel);
                // The preset reason list is shown inside the dialog. Tapping an item copies its
                // text into the editable field, where it can still be changed.
                ListView reasonList = inflate.findViewById(R.id.list);
                reasonList.setVisibility(View.VISIBLE);
                RejectReasonAdapter reasonAdapter = new RejectReasonAdapter(context, rejectReasons);
                reasonList.setAdapter(reasonAdapter);
                reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (rejectReasons != null && rejectReasons.size() != 0){
                            reasonEdt.setText(rejectReasons.get(i));
                            // The cursor goes to the end of the copied reason.
                            reasonEdt.setSelection(reasonEdt.getText().toString().trim().length());
                        }
                    }
                });
                jujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String reason = reasonEdt.getText().toString().trim();
                        Log.i("reason--->", reason);
                        if (!TextUtils.isEmpty(reason)) {
                            // The dialog closes before the request is sent, so a failed refusal
                            // leaves the order in place with only the server message shown.
                            reasonDialog.dismiss();
                            String refuseDispatchUrl = ApiUrls.mobileRefuseDispatchUrl;
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", bean.getOrderId());
                            params.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                                    String result = (String) response.get("result");
                                    String message = (String) response.get("message");
                                    // On success the order captured when the dialog opened is
                                    // removed from the shared list. The list is then refreshed.
                                    if ("success".equals(result)) {
                                        // 成功后移除本条记录
                                        orders.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                    CommonUtils.showToast(context, message);
                                }
                            });
                            task.execute(refuseDispatchUrl, params);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string
                                    .inputorchoosejujuereson));
                        }
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonDialog.dismiss();
                    }
                });
            }
        });

        // Opens the reject dialog for an ordinary or transfer-in row. A successful refusal removes
        // the captured bean from the shared list, and the refresh shifts later rows up by one.
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RentPaicheListBean bean = orders.get(position);
                View inflate = View.inflate(context, R.layout
                        .car_easy_jujue_dialog, null);
                reasonDialog = CommonUtils.showDialog((Activity) context, inflate, 1.0f, 0.5f);
                TextView tvTitle = (TextView) inflate.findViewById(R.id
                        .title);
                tvTitle.setText(context.getString(R.string.rejectorder));
                final EditText reasonEdt = (EditText) inflate.findViewById(R.id
                        .et_reason);
                reasonEdt.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), context.getResources().getColor
                                (R.color.bg)));
                reasonEdt.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button jujue = (Button) inflate.findViewById(R.id.dialogsubmit);
                Button cancle = (Button) inflate.findViewById(R.id.dialogcancel);
                ListView reasonList = inflate.findViewById(R.id.list);
                reasonList.setVisibility(View.VISIBLE);
                // A new reason adapter is built over the current rejectReasons each time the
                // dialog opens.
                RejectReasonAdapter reasonAdapter = new RejectReasonAdapter(context, rejectReasons);
                reasonList.setAdapter(reasonAdapter);
                reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (rejectReasons != null && rejectReasons.size() != 0) {
                            reasonEdt.setText(rejectReasons.get(i));
                            reasonEdt.setSelection(reasonEdt.getText().toString().trim().length());
                        }
                    }
                });
                jujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same trimmed-reason check as the transfer reject applies: an empty
                        // reason only shows a prompt.
                        String reason = reasonEdt.getText().toString().trim();
                        Log.i("reason--->", reason);
                        if (!TextUtils.isEmpty(reason)) {
                            reasonDialog.dismiss();
                            String refuseDispatchUrl = ApiUrls.mobileRefuseDispatchUrl;
                            Map<String, String> params = new HashMap<>();
                            params.put("orderId", bean.getOrderId());
                            params.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task = new HttpRequestTask2(context, null);
                            task.setMode(0);
                            task.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                                    String result = (String) response.get("result");
                                    String message = (String) response.get("message");
                                    if ("success".equals(result)) {
                                        // 成功后移除本条记录
                                        orders.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                    CommonUtils.showToast(context, message);
                                }
                            });
                            task.execute(refuseDispatchUrl, params);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string
                                    .inputorchoosejujuereson));
                        }
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonDialog.dismiss();
                    }
                });
            }
        });

        // Transfer-out orders open the detail screen through the short overload with false. All
        // other orders pass the dispatch ids, callback, action switch, the combined transfer
        // permission and the reject switch.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(entryType) && !TextUtils.equals("null",entryType) && TextUtils.equals(entryType, "TRANSFER_OUT")) {
                    // 转出
                    SCNewRentDiaoduSendingDetailsActivity.start(context,
                            orders.get(position), false);
                } else {
                    SCNewRentDiaoduSendingDetailsActivity.start(context,
                            orders.get(position), dispatchOrganId,
                            dispatchOrganName, dispatchUserId, callback,
                            actionsEnabled, !ownCompany && allowTransfer && !transferIn, rejectable);
                }
            }
        });
        // A null order number is turned into an empty string before it is bound to the copy icon.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()), holder.copyIcon);
        return view;
    }

    /**
     * Closes whichever dialogs are still referenced and clears both fields, so a second call does
     * nothing. Only the most recently opened reason dialog is covered.
     */
    public void dismissDialogs() {
        if (reasonDialog != null) {
            reasonDialog.dismiss();
            reasonDialog = null;
        }
        if (sendDialog != null) {
            sendDialog.dismiss();
            sendDialog = null;
        }
    }

    /**
     * Opens the dispatch screen for the order at this position. The transfer permission is true
     * only when the order is not own-company, transfers are allowed and it is not a transfer-in.
     * For example, allowTransfer true with orderType OWNCOMPANYCAR gives false.
     */
    private void startDiaodu(int position, boolean ownCompany, boolean transferIn) {
        SCRentStartDiaoduActivity.startActivity5(context, orders.get(position),
                callback, false, dispatchOrganId, dispatchOrganName,
                dispatchUserId, !ownCompany && allowTransfer && !transferIn);
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs only when a row is first
     * created.
     */
    private final class ViewHolder {
        private TextView snoView;
        private TextView useCarTypeView;
        private TextView carTypeView;
        private TextView startDateView;
        private Button assignButton;
        private Button rejectButton;
        private TextView confirmView;
        private LinearLayout detailLayout;
        private PersonInfoView applyPersonView;
        private PersonInfoView userPersonView;
        private RelativeLayout qianpiLayout;
        private TextView qianpiPersonView;
        private View bottomDivider;
        private LabelViewGroup labelGroup;
        private LinearLayout companyLayout;
        private TextView companyView;
        private View rejectDivider;
        private RelativeLayout bottomLayout;
        private View bottomDivider2;
        private TextView upLocationView;
        private TextView downLocationView;
        private RelativeLayout transferLayout;
        private Button transferCancelButton;
        private Button transferRejectButton;
        private ImageView copyIcon;
    }
}
