/*
 * Binds a list of rental dispatch orders to recycled row views and turns taps on a row into server
 * requests or screen launches. getView reads one RentPaicheListBean per row and fills its text,
 * person views, labels and car summary. It decides which buttons show from the order's entry and
 * majorType and from the adapter's operable, canTransfer and canRejectTransfer flags. Confirm,
 * cancel-transfer and reject post the order id through HttpRequestTask2; on a "success" result
 * they change the orders list in place and call notifyDataSetChanged so the rows bind again.
 * Dispatch and detail taps open RentStartDiaoduActivity or NewRentDiaoduSendingDetailsActivity
 * with the same flags, and the two dialog fields let the host close open dialogs later through
 * dismissDialogs or release.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.adapter;

import android.graphics.drawable.GradientDrawable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarinfoListBean;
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
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.ActionCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.NewRentDiaoduSendingDetailsActivity;
import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentStartDiaoduActivity;
import com.obvoto.careasy.baselib.library.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentDiaoduCarAdapter extends BaseAdapter {
    /**
     * The dialogs cast this to Activity, so the context must be an Activity for the dispatch,
     * cancel-transfer and reject buttons to open their dialogs.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as is, not copied, so a reject that removes an order here also
     * removes it from the list the caller holds.
     */
    private List<RentPaicheListBean> orders;
    private ActionCallback callback;
    /**
     * entryType, parentId and parentName are not read here; they are passed unchanged to the
     * detail and dispatch screens.
     */
    private String entryType;
    private String parentId;
    private String parentName;
    /**
     * When false, the bind hides the bottom action rows, the confirm text and the cancel-transfer
     * row, and the detail screen receives the same flag.
     */
    private boolean operable = true;

    /**
     * Holds the last past-start-time confirmation dialog, so dismissDialogs and release can still
     * reach it after getView returns.
     */
    private Dialog sendDialog;
    /**
     * Shared by the cancel-transfer and both reject dialogs; each opening replaces the reference,
     * so only the most recent of these dialogs can be closed through it.
     */
    private Dialog actionDialog;

    /**
     * One list serves every row: each bind clears and refills it before passing it to that row's
     * label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    //组织机构用车单是否显示转出按钮
    private boolean canTransfer = false;
    /**
     * Decides whether the reject button shows on a TRANSFER_IN order; orders with any other entry
     * get the reject button whatever this flag is.
     */
    private boolean canRejectTransfer = false;
    /**
     * Choices listed in the reject dialogs. Each dialog builds its list adapter from this field
     * when it opens, so a new list set later only reaches dialogs opened after that.
     */
    private List<String> rejectReasons = new ArrayList<>();

    /**
     * Leaves canTransfer and canRejectTransfer false, so TRANSFER_IN rows get no reject button and
     * the detail and dispatch screens are always told transfer is not allowed.
     */
    public RentDiaoduCarAdapter(Context context, List<RentPaicheListBean> orders, ActionCallback callback, String entryType, String parentId, String parentName, boolean operable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.callback = callback;
        this.entryType = entryType;
        this.parentId = parentId;
        this.parentName = parentName;
        this.operable = operable;
    }

    /**
     * Same as the shorter constructor, but also takes the two transfer flags. The detail and
     * dispatch screens get canTransfer only for orders that are not TRANSFER_IN.
     */
    public RentDiaoduCarAdapter(Context context, List<RentPaicheListBean> orders, ActionCallback callback, String entryType, String parentId, String parentName, boolean operable, boolean canTransfer, boolean canRejectTransfer) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.callback = callback;
        this.entryType = entryType;
        this.parentId = parentId;
        this.parentName = parentName;
        this.operable = operable;
        this.canTransfer = canTransfer;
        this.canRejectTransfer = canRejectTransfer;
    }

    /**
     * Replaces the reason list for dialogs opened from now on. A null list is passed to
     * RejectReasonAdapter as it is; the item click handlers skip it.
     */
    public void setRejectReasons(List<String> rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row and getView can
        // read orders without a null check.
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (orders != null) {
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so the ids of later rows move down by one after a
        // reject removes an order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up once, when a row is inflated; the holder rides in the view's
        // tag and is reused on each later bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dispatching_diaodu_car_item, parent, false);
            holder.serialNo = (TextView) convertView.findViewById(R.id.sno);
            holder.useCarType = (TextView) convertView.findViewById(R.id.useCarType);
            holder.carType = (TextView) convertView.findViewById(R.id.cartype);
            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.assignButton = (Button) convertView.findViewById(R.id.paicar);
            holder.rejectButton = (Button) convertView.findViewById(R.id.jujue);
            holder.confirmText = (TextView) convertView.findViewById(R.id.tvconfirm);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.toDetail);
            holder.applyPersonInfo = (PersonInfoView) convertView.findViewById(R.id.applyPersonInfoView);
            holder.userPersonInfo = (PersonInfoView) convertView.findViewById(R.id.userPersonInfoView);
            holder.signLayout = (RelativeLayout) convertView.findViewById(R.id.qianpi_ll);
            holder.signPerson = (TextView) convertView.findViewById(R.id.qianpiPerson);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divide);
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.companyLayout = (LinearLayout) convertView.findViewById(R.id.ll_company);
            holder.companyText = (TextView) convertView.findViewById(R.id.tv_company);
            holder.rejectDivider = convertView.findViewById(R.id.divide_jujue);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.ll_bottom);
            holder.bottomDividerLine = convertView.findViewById(R.id.divide_bottom);
            holder.upLocation = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocation = (TextView) convertView.findViewById(R.id.downlocation);
            holder.transferLayout = (RelativeLayout) convertView.findViewById(R.id.ll_bottom_zhuanchu);
            holder.cancelTransferButton = (Button) convertView.findViewById(R.id.cancel_zhuanchu);
            holder.rejectTransferButton = (Button) convertView.findViewById(R.id.jujue_zhuanchu);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without a business record the row shows the confirmed text with no listener, so only
        // orders that have one can be confirmed.
        if (orders.get(position).getOrderBusinessDTO() != null) {
            // Only the exact value "NO" counts as unconfirmed; any other value, null included,
            // shows the confirmed text in grey.
            if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
                holder.confirmText.setText(context.getString(R.string.diaoduconfirmstr));
                holder.confirmText.setTextColor(context.getResources().getColor(R.color.orgagecolor));
            } else {
                holder.confirmText.setText(context.getString(R.string.diaoduhasconfirmstr));
                holder.confirmText.setTextColor(context.getResources().getColor(R.color.grey));
            }
            // The handler checks the flag again when tapped, so a tap on an order that is already
            // confirmed sends no request.
            holder.confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //confirm  参数orderid 不需要重复点击
                    if ("NO".equals(orders.get(position).getOrderBusinessDTO().getIsConfirm())) {
                        final RentPaicheListBean bean = orders.get(position);
                        Map<String, String> map = new HashMap<>();
                        map.put("orderId", bean.getOrderId());
                        HttpRequestTask2 task = new HttpRequestTask2(context, null);
                        task.setRequestType(0);
                        task.setCallback(new HttpRequestTask2.RequestCallback() {
                            @Override
                            public void onResult(Map<String, Object> resMap, Map<String, String> errorMap) {
                                // On success the bean's flag becomes "YES" and the text turns grey
                                // at once; notifyDataSetChanged then binds the rows again from the
                                // updated bean.
                                if ("success".equals(resMap.get("result").toString())) {
                                    orders.get(position).getOrderBusinessDTO().setIsConfirm("YES");
                                    holder.confirmText.setText(context.getString(R.string.diaoduhasconfirmstr));
                                    holder.confirmText.setTextColor(context.getResources().getColor(R.color.grey));
                                    notifyDataSetChanged();
                                } else {
                                    // On failure the flag stays "NO" and the server's message is
                                    // shown, so the user can tap again.
                                    String string = resMap.get("message").toString();
                                    CommonUtils.showToast(context, string);
                                }
                            }
                        });
                        task.execute(ApiUrls.mobileConfirmOrderUrl, map);
                    }
                }
            });
        } else {
            holder.confirmText.setText(context.getString(R.string.diaoduhasconfirmstr));
            holder.confirmText.setTextColor(context.getResources().getColor(R.color.grey));
            // The listener is cleared because the recycled row may still hold the confirm listener
            // of an earlier order.
            holder.confirmText.setOnClickListener(null);
        }

        // Empty and the literal text "null" both count as no entry. The value is read here and
        // used for the rest of this bind.
        String entry = "";
        if (!TextUtils.isEmpty(orders.get(position).getOrderEntry()) && !TextUtils.equals("null", orders.get(position).getOrderEntry())) {
            entry = orders.get(position).getOrderEntry();
        }
        // majorType matters only for TRANSFER_OUT orders, where it decides whether the
        // cancel-transfer row shows.
        String majorType = orders.get(position).getMajorType();
        // A list that cannot be acted on hides every action area; the detail row stays clickable.
        if (!operable) {
            //列表不可操作，不显示所有按钮
            holder.transferLayout.setVisibility(View.GONE);
            holder.assignButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.confirmText.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.bottomDividerLine.setVisibility(View.GONE);
        } else {
            // In the operable branch the bottom divider line is hidden in every case; only the
            // bottom action row and the cancel-transfer row change.
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.bottomDividerLine.setVisibility(View.GONE);
            //不论是转出还是从组织机构发出，都不支持转出
            if (!TextUtils.isEmpty(entry) && !TextUtils.equals("null", entry)
                    && TextUtils.equals(entry, "TRANSFER_OUT")) {
                //组织机构用车单，从组织机构发出的转出单可以取消转出，其他的不显示转出按钮
                if("CHILD".equals(majorType)){
                    // A CHILD order that was transferred out shows neither the bottom actions nor
                    // the cancel-transfer row.
                    holder.bottomDividerLine.setVisibility(View.GONE);
                    holder.transferLayout.setVisibility(View.GONE);
                }else{
                    holder.bottomDividerLine.setVisibility(View.GONE);
                    // Any other majorType shows the cancel-transfer row in place of the bottom
                    // actions; bottomLayout is hidden just after for both cases.
                    holder.transferLayout.setVisibility(View.VISIBLE);
                }
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
                // Orders that were not transferred out keep the normal bottom actions and never
                // show the cancel-transfer row.
                holder.transferLayout.setVisibility(View.GONE);
                //普通单、从车管发出的转入单可以转出
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomDividerLine.setVisibility(View.GONE);
            }

        }
        // Reject visibility is set on every bind from the entry alone. For example, a TRANSFER_IN
        // order with canRejectTransfer false hides it, while an order with no entry shows it.
        if (!JsonUtils.isEmpty(entry) && TextUtils.equals(entry, "TRANSFER_IN")) {
            //转入单可拒绝
            if (canRejectTransfer) {
                holder.rejectButton.setVisibility(View.VISIBLE);
            } else {
                holder.rejectButton.setVisibility(View.GONE);
            }
        } else {
            //普通单可拒绝
            holder.rejectButton.setVisibility(View.VISIBLE);
        }

        // The organisation text is reset on every bind and always written after the checks, so a
        // recycled row never keeps an earlier order's name.
        String organName = "";
        if (!TextUtils.isEmpty(entry) && !TextUtils.equals("null", entry)) {
            if (TextUtils.equals(entry, "TRANSFER_IN")) {
                // The source organisation row shows only for TRANSFER_IN orders whose source name
                // is present and not the text "null".
                if (!TextUtils.isEmpty(orders.get(position).getTransferFromOrganName()) && !TextUtils.equals("null", orders.get(position).getTransferFromOrganName())) {
                    organName = orders.get(position).getTransferFromOrganName();
                    holder.companyLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.companyLayout.setVisibility(View.GONE);
                }
            } else {
                holder.companyLayout.setVisibility(View.GONE);
            }
        } else {
            holder.companyLayout.setVisibility(View.GONE);
        }
        holder.companyText.setText(organName);
        //标签处理规则：若原始用车单字段与当前状态单一致，则不重复显示
        labels.clear();
        LabelViewGroup.LabelItem item;
        // A null item means the value has no label, and it is skipped, so missing values add
        // nothing.
        item = DispatchLabels.getTypeLabel(context, orders.get(position).getType());
        if (item != null) labels.add(item);

        String orderEntry = orders.get(position).getOrderEntry();
        String originOrderEntry = orders.get(position).getOriginOrderEntry();
        // GLOBAL_TRIP entries, and entries equal to the original entry, are left out of the
        // labels, so the same label is not shown twice. The bean keeps its entry.
        if ("GLOBAL_TRIP".equals(orderEntry) || (!JsonUtils.isBlank(orderEntry) && orderEntry.equals(originOrderEntry))) {
            // For example, an order whose original and current entry are both TRANSFER_IN gets a
            // single label from the original entry. Blanking only this local copy leaves the
            // bean's entry unchanged for the checks further down.
            orderEntry = "";
        }

        // The original entry is added before the current one, so when both have labels the
        // original shows first.
        item = DispatchLabels.getTypeLabel(context, orders.get(position).getOriginOrderEntry());
        if (item != null) labels.add(item);

        item = DispatchLabels.getTypeLabel(context, orderEntry);
        if (item != null) labels.add(item);

        if (orders.get(position).getOrderBusinessDTO() != null) {
            // The repair flag is looked up like any other entry and adds a label only when the
            // lookup returns one.
            item = DispatchLabels.getTypeLabel(context, orders.get(position).getOrderBusinessDTO().getIsRepair());
            if (item != null) labels.add(item);
        }
        String isAllocateOrder;
        // Only "YES" maps to the allocation key; any other value, null included, becomes an empty
        // string, which is looked up as well.
        if ("YES".equals(orders.get(position).getAllocateOrder())){
            isAllocateOrder="ALLOCATEORDER";
        }else{
            isAllocateOrder="";
        }
        item = DispatchLabels.getTypeLabel(context, isAllocateOrder);
        if (item != null) {
            labels.add(item);
        }
        // With no labels the group is hidden, so no empty label area is left in the row.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.serialNo.setText(orders.get(position).getOrderSn());
        holder.startDate.setText(orders.get(position).getStartTime());

        // The own-company-car flag is passed to both person views so they can change how they show
        // for that order type.
        boolean isOwnCompanyCar = false;
        //自备车用车申请处理逻辑
        String orderType = orders.get(position).getOrderType();
        if (!JsonUtils.isEmpty(orderType) && TextUtils.equals(orderType, "OWNCOMPANYCAR")) {
            isOwnCompanyCar = true;
        }
        // The applicant is shown as a list of one; true marks this view as the applicant view and
        // false marks the users view below.
        List<PersonInfoBean> applyList = new ArrayList<>();
        PersonInfoBean applyPerson = new PersonInfoBean();
        applyPerson.setName(orders.get(position).getApplyUserRealName());
        applyPerson.setPhone(orders.get(position).getApplyUserPhone());
        applyPerson.setPost(orders.get(position).getApplyUserDuty());
        applyPerson.setCompany(orders.get(position).getApplyOrganName());
        applyList.add(applyPerson);
        holder.applyPersonInfo.setPersonInfos(applyList, true, isOwnCompanyCar);

        // Every order user becomes one entry; with no user list the view receives null and decides
        // for itself what to show.
        if (orders.get(position).getOrderUserList() != null) {
            List<PersonInfoBean> personInfoBeans = new ArrayList<>();
            for (OrderUserListBean bean : orders.get(position).getOrderUserList()) {
                PersonInfoBean pInfoBean = new PersonInfoBean();
                pInfoBean.setName(bean.getUserRealName());
                pInfoBean.setPhone(bean.getUserPhone());
                pInfoBean.setPost(bean.getUserDuty());
                pInfoBean.setCompany(bean.getUserOrganName());
                personInfoBeans.add(pInfoBean);
            }
            holder.userPersonInfo.setPersonInfos(personInfoBeans, false, isOwnCompanyCar);
        } else {
            holder.userPersonInfo.setPersonInfos(null, false, isOwnCompanyCar);
        }
        // The sign row shows only when push is enabled in the application and the check user's
        // name is present and not the text "null".
        if (CarEasyApplication.pushEnabled) {
            if (!TextUtils.isEmpty(orders.get(position).getCheckUserRealName()) && !"null".equals(orders.get(position).getCheckUserRealName())) {
                holder.signLayout.setVisibility(View.VISIBLE);
                holder.signPerson.setText(orders.get(position).getCheckUserRealName());
            } else {
                holder.signLayout.setVisibility(View.GONE);
            }
        } else {
            holder.signLayout.setVisibility(View.GONE);
        }

        // Builds one text from every car record, using the fields named by the order's
        // selectCarType.
        StringBuilder sb = new StringBuilder();
        if (orders.get(position).getOrderCarinfoList() != null) {
            int size = orders.get(position).getOrderCarinfoList().size();
            for (int j = 0; j < size; j++) {
                String carName = "";
                // A missing, "null" or unrecognised selectCarType leaves carName empty, so that
                // car adds nothing to the text.
                if (!TextUtils.isEmpty(orders.get(position).getSelectCarType()) && !"null".equals(orders.get(position).getSelectCarType())) {
                    Log.i("RentDiaoduCarAdapter", "getView: "+orders.get(position).getSelectCarType());
                    switch (orders.get(position).getSelectCarType()) {
                        // CARNO uses the plate number alone.
                        case "CARNO":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getCarNo()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getCarNo())) {
                                carName = orders.get(position).getOrderCarinfoList().get(j).getCarNo();
                            }
                            break;
                        // CARTYPE uses the type name and adds "*" and the count when one is given.
                        // For example, name "Van" with count "2" gives "Van*2", and with no count
                        // just "Van". A missing type name leaves the car out, even if it has a
                        // count.
                        case "CARTYPE":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getCartypeName()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getCartypeName())) {
                                carName = orders.get(position).getOrderCarinfoList().get(j).getCartypeName();
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getCartypeNum()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getCartypeNum())) {
                                    carName = carName + "*" + orders.get(position).getOrderCarinfoList().get(j).getCartypeNum();
                                }
                            }
                            break;
                        // BRAND_MODEL needs a model name. The brand is joined in front with no
                        // space, and the count goes after "*". For example, brand "X", model "Y"
                        // and count "3" give "XY*3"; with no brand they give "Y*3".
                        case "BRAND_MODEL":
                            if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getModelName()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getModelName())) {
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getBrandName()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getBrandName())) {
                                    carName = orders.get(position).getOrderCarinfoList().get(j).getBrandName() + orders.get(position).getOrderCarinfoList().get(j).getModelName();
                                } else {
                                    carName = orders.get(position).getOrderCarinfoList().get(j).getModelName();
                                }
                                if (!TextUtils.isEmpty(orders.get(position).getOrderCarinfoList().get(j).getModelNum()) && !"null".equals(orders.get(position).getOrderCarinfoList().get(j).getModelNum())) {
                                    carName = carName + "*" + orders.get(position).getOrderCarinfoList().get(j).getModelNum();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Empty results are skipped, so cars with no usable fields leave no empty slot
                // between separators.
                if (!TextUtils.isEmpty(carName) && !"null".equals(carName)) {
                    // A full-width comma separates entries that have text, so none trails.
                    if (sb.length() > 0) {
                        sb.append("，");
                    }
                    sb.append(carName);
                }
            }
        }
        // For example, two cars giving "A" and "B" show as "A，B"; when no car gives text, or the
        // list is null, the row shows an empty text.
        holder.carType.setText(sb.toString());
        holder.useCarType.setText(orders.get(position).getTypeDesc());
        // A missing address record, an empty address or the text "null" all fall back to the
        // shared placeholder string; the drop-off address below follows the same rule.
        if (orders.get(position).getUpOrderAddressDTO() != null) {
            String upAddress = orders.get(position).getUpOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
                holder.upLocation.setText(upAddress);
            } else {
                holder.upLocation.setText(context.getString(R.string.nullstr));
            }

        } else {
            holder.upLocation.setText(context.getString(R.string.nullstr));
        }
        if (orders.get(position).getDownOrderAddressDTO() != null) {
            String downAddress = orders.get(position).getDownOrderAddressDTO().getAddress();
            if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
                holder.downLocation.setText(downAddress);
            } else {
                holder.downLocation.setText(context.getString(R.string.nullstr));
            }
        } else {
            holder.downLocation.setText(context.getString(R.string.nullstr));
        }

        // The label step leaves the bean's entry as it is, so this sees the order's real entry.
        final boolean isTransferIn = JsonUtils.isEmpty(orders.get(position).getOrderEntry()) || !TextUtils.equals(orders.get(position).getOrderEntry(), "TRANSFER_IN") ? false : true;
        // The entry read at bind time is captured for the listeners below. After a cancel-transfer
        // changes the bean, the new entry reaches them only when notifyDataSetChanged binds the
        // row again.
        final String finalEntry = entry;
        // Dispatching an order whose start time is already past needs a confirmation first; any
        // other order goes straight to the dispatch screen.
        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //获得用车时间和系统时间
                    String sendTime = orders.get(position).getStartTime();
                    // Formatting the current time with this pattern and parsing it back drops the
                    // seconds, so both sides are compared to the minute.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date();
                    // An order with no start time goes straight to dispatch; one whose start time
                    // cannot be read asks for confirmation as a past one does.
                    if (!JsonUtils.isEmpty(sendTime)) {
                        Date sendDate = DateUtils.parse(sendTime, "yyyy-MM-dd HH:mm");
                        //用车时间早于系统当前时间（按yyyy-MM-dd HH:mm比较）
                        if (sendDate == null || sendDate.before(dateFormat.parse(dateFormat.format(date)))) {
                            View sendView = View.inflate(context, R.layout.car_easy_common_dialog, null);
                            // The dialog is kept in sendDialog so the host can close it through
                            // dismissDialogs or release if it leaves while the dialog shows.
                            sendDialog = CommonUtils.showCenterDialog((Activity) context, sendView, 1, 0.5f);
                            final TextView sendDialogContent = (TextView) sendView.findViewById(R.id.tv_content);
                            final Button cancelSendButton = (Button) sendView.findViewById(R.id.bt_cancle);
                            final Button sureSendButton = (Button) sendView.findViewById(R.id.bt_sure);
                            sendDialogContent.setText(R.string.goonsendcar);
                            //取消
                            cancelSendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendDialog.dismiss();
                                }
                            });
                            //确定派车
                            sureSendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog closes before the dispatch screen opens; cancel
                                    // only closes it and dispatches nothing.
                                    sendDialog.dismiss();
                                    startDispatch(position, isTransferIn);
                                }
                            });
                        } else {
                            //用车时间不早于系统时间
                            startDispatch(position, isTransferIn);
                        }
                    } else {
                        //没有用车时间
                        startDispatch(position, isTransferIn);
                    }
                } catch (Exception e3) {
                    // An exception, such as a failed parse of the current time, is only printed,
                    // and nothing opens for that tap.
                    e3.printStackTrace();
                }
            }
        });

        // Cancelling a transfer needs a typed reason; the request sends the order id together with
        // that reason.
        holder.cancelTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RentPaicheListBean bean = orders.get(position);
                View cancelView = View.inflate(context, R.layout.car_easy_cancel_dialog, null);
                // Stored in actionDialog, which replaces any reject dialog reference held before.
                actionDialog = CommonUtils.showCenterDialog((Activity) context, cancelView, 1, 0.5f);
                TextView title = (TextView) cancelView.findViewById(R.id.title);
                title.setText(context.getString(R.string.cancelzhuanchu));
                final EditText reasonEdit = (EditText) cancelView.findViewById(R.id.et_reason);
                reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                        GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2),
                        DensityUtils.dpToPx(context, 1),
                        context.getResources().getColor(R.color.bg)));
                Button cancelSubmit = (Button) cancelView.findViewById(R.id.dialogsubmit);
                Button cancleCancel = (Button) cancelView.findViewById(R.id.dialogcancel);
                cancelSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String reason = reasonEdit.getText().toString().trim();
                        Log.i("reason--->", reason);
                        // An empty or blank reason shows a prompt and leaves the dialog open; only
                        // a non-empty reason closes it and sends the request.
                        if (!TextUtils.isEmpty(reason)) {
                            actionDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("orderId", bean.getOrderId());
                            map.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                            task2.setRequestType(0);
                            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResult(Map<String, Object> resultMap, Map<String, String> headMap) {
                                    // result and message are cast to String, so the server map
                                    // must hold text, or nothing, under these keys.
                                    String result = (String) resultMap.get("result");
                                    String message = (String) resultMap.get("message");
                                    if ("success".equals(result)) {
                                        // The entry is set to GENERAL_SPECIAL_CAR locally, so the
                                        // next bind treats the order as not transferred out and
                                        // shows the normal bottom actions again.
                                        orders.get(position).setOrderEntry("GENERAL_SPECIAL_CAR");
                                        notifyDataSetChanged();
                                    }
                                    // The server message is shown whether or not the request
                                    // succeeded; concatenation turns a missing message into the
                                    // text "null".
                                    CommonUtils.showToast(context, "" + message);
                                }
                            });
                            task2.execute(ApiUrls.cancelTransferOrderUrl, map);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.please_input_cancle_reason));
                        }
                    }
                });

                cancleCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
            }
        });
        // Rejecting a transfer works like the reject button below, but without the hint handling
        // for TRANSFER_IN orders.
        holder.rejectTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RentPaicheListBean bean = orders.get(position);
                View jujueView = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
                actionDialog = CommonUtils.showCenterDialog((Activity) context, jujueView, 1, 0.5f);
                TextView title = (TextView) jujueView.findViewById(R.id.title);
                title.setText(context.getString(R.string.rejectorder));
                final EditText reasonEdit = (EditText) jujueView.findViewById(R.id.et_reason);
                reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                        GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2),
                        DensityUtils.dpToPx(context, 1),
                        context.getResources().getColor(R.color.bg)));
                reasonEdit.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button jujueSubmit = (Button) jujueView.findViewById(R.id.dialogsubmit);
                Button jujueCancel = (Button) jujueView.findViewById(R.id.dialogcancel);

                ListView listView = (ListView) jujueView.findViewById(R.id.list);
                listView.setVisibility(View.VISIBLE);

                // The list shows the current reason choices; picking one only fills the text
                // field, which the user can still edit.
                RejectReasonAdapter adapter = new RejectReasonAdapter(context, rejectReasons);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (rejectReasons != null && rejectReasons.size() != 0) {
                            reasonEdit.setText(rejectReasons.get(position));
                            // The cursor moves to the end of the filled reason so further typing
                            // appends to it.
                            reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                        }
                    }
                });

                jujueSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reason picked from the list goes through the same trim and empty check
                        // as a typed one.
                        String reason = reasonEdit.getText().toString().trim();
                        Log.i("reason--->", reason);
                        if (!TextUtils.isEmpty(reason)) {
                            actionDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("orderId", bean.getOrderId());
                            map.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                            task2.setRequestType(0);
                            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResult(Map<String, Object> resultMap, Map<String, String> headMap) {
                                    String result = (String) resultMap.get("result");
                                    String message = (String) resultMap.get("message");
                                    if ("success".equals(result)) {
                                        // A rejected order leaves the list. Removal is by the
                                        // order itself.
                                        orders.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                    CommonUtils.showToast(context, message);
                                }
                            });
                            // Sends to the same refuse endpoint as the plain reject button.
                            task2.execute(ApiUrls.mobileRefuseDispatchUrl, map);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
                        }
                    }
                });

                jujueCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
            }
        });

        // Plain reject uses the same dialog layout as reject-transfer, plus a hint text.
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RentPaicheListBean bean = orders.get(position);
                View jujueView = View.inflate(context, R.layout.car_easy_jujue_dialog, null);
                actionDialog = CommonUtils.showCenterDialog((Activity) context, jujueView, 1, 0.5f);
                TextView title = (TextView) jujueView.findViewById(R.id.title);
                title.setText(context.getString(R.string.rejectorder));
                //转入单不显示提示文案
                TextView hint_tv = (TextView) jujueView.findViewById(R.id.reject_hint_tv);
                // Only orders that were TRANSFER_IN when the row was bound hide the hint; every
                // other order keeps it as the layout defines it.
                if (!JsonUtils.isEmpty(finalEntry) && TextUtils.equals(finalEntry, "TRANSFER_IN")) {
                    hint_tv.setVisibility(View.GONE);
                }
                final EditText reasonEdit = (EditText) jujueView.findViewById(R.id.et_reason);
                reasonEdit.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                        GradientDrawable.RECTANGLE,
                        context.getResources().getColor(R.color.bg),
                        DensityUtils.dpToPx(context, 2),
                        DensityUtils.dpToPx(context, 1),
                        context.getResources().getColor(R.color.bg)));
                reasonEdit.setHint(context.getString(R.string.inputorchoosejujuereson));
                Button jujueSubmit = (Button) jujueView.findViewById(R.id.dialogsubmit);
                Button jujueCancel = (Button) jujueView.findViewById(R.id.dialogcancel);

                ListView listView = (ListView) jujueView.findViewById(R.id.list);
                listView.setVisibility(View.VISIBLE);

                RejectReasonAdapter adapter = new RejectReasonAdapter(context, rejectReasons);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (rejectReasons != null && rejectReasons.size() != 0) {
                            reasonEdit.setText(rejectReasons.get(position));
                            reasonEdit.setSelection(reasonEdit.getText().toString().trim().length());
                        }
                    }
                });

                jujueSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String reason = reasonEdit.getText().toString().trim();
                        Log.i("reason--->", reason);
                        if (!TextUtils.isEmpty(reason)) {
                            actionDialog.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("orderId", bean.getOrderId());
                            map.put("reason", reason);
                            Log.i("reason--->", reason);
                            HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
                            task2.setRequestType(0);
                            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                                @Override
                                public void onResult(Map<String, Object> resultMap, Map<String, String> headMap) {
                                    String result = (String) resultMap.get("result");
                                    String message = (String) resultMap.get("message");
                                    if ("success".equals(result)) {
                                        // A rejected order leaves the list here too, by the object
                                        // itself, and the rows bind again.
                                        orders.remove(bean);
                                        notifyDataSetChanged();
                                    }
                                    CommonUtils.showToast(context, message);
                                }
                            });
                            task2.execute(ApiUrls.mobileRefuseDispatchUrl, map);
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.inputorchoosejujuereson));
                        }
                    }
                });

                jujueCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                    }
                });
            }
        });

        // Tapping the row body opens the order detail; which screen variant opens depends on the
        // entry captured at bind time.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转出单跳转详情
                if (!TextUtils.isEmpty(finalEntry) && !TextUtils.equals("null", finalEntry)
                        && TextUtils.equals(finalEntry, "TRANSFER_OUT")) {
                    // A transferred-out order opens the detail screen through its reduced entry
                    // point, with false passed as the button flag.
                    NewRentDiaoduSendingDetailsActivity.startWithButton(context,orders.get(position),false);
                } else {
                    // Other orders get every adapter setting; transfer is allowed only when
                    // canTransfer is set and the order is not TRANSFER_IN.
                    NewRentDiaoduSendingDetailsActivity.start(context, orders.get(position), entryType, parentId, parentName, callback, operable, canTransfer && !isTransferIn, canRejectTransfer);
                }
            }
        });
        // The copy icon copies the serial number, with null turned into an empty string first.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()), holder.copyIcon);
        return convertView;
    }

    /**
     * Closes both dialogs and drops the references, so a second call finds both null and does
     * nothing.
     */
    public void dismissDialogs() {
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        if (sendDialog != null) {
            sendDialog.dismiss();
            sendDialog = null;
        }
    }

    /** Closes the dialogs of this adapter that still show (the fragment that holds it is gone). */
    public void release() {
        // Unlike dismissDialogs, this keeps the references and closes a dialog only while it is
        // still showing.
        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
    }

    /**
     * Holds the child views of one inflated row so rebinding can skip the lookups by id.
     */
    private final class ViewHolder {
        private TextView serialNo;
        private TextView useCarType;
        private TextView carType;
        private TextView startDate;
        private Button assignButton;
        private Button rejectButton;
        private TextView confirmText;
        private LinearLayout detailLayout;
        private PersonInfoView applyPersonInfo;
        private PersonInfoView userPersonInfo;
        private RelativeLayout signLayout;
        private TextView signPerson;
        private View bottomDivider;
        private LabelViewGroup labelGroup;
        LinearLayout companyLayout;
        TextView companyText;
        View rejectDivider;
        RelativeLayout bottomLayout;
        View bottomDividerLine;
        TextView upLocation;
        TextView downLocation;

        private RelativeLayout transferLayout;
        private Button cancelTransferButton, rejectTransferButton;
        private ImageView copyIcon;
    }

    /**
     * Opens the dispatch screen for the row's order; transfer there is allowed only when
     * canTransfer is set and the order is not TRANSFER_IN.
     */
    private void startDispatch(int position, boolean isTransferIn) {
        RentStartDiaoduActivity.start(context, orders.get(position), callback, false, entryType, parentId, parentName, canTransfer && !isTransferIn);
    }
}
