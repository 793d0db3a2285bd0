/*
 * Fills a list of order rows for the check screens, one row per OrderBaseBean in the list passed
 * to the constructor. getView either inflates a new row or reuses a recycled one through the
 * ViewHolder stored in its tag, then calls bindView. bindView reads each field from the order at
 * that position and turns empty or literal "null" strings into "" or a placeholder before showing
 * them. It builds the task labels, the applicant line with tap-to-call, both addresses, the car
 * type looked up in a cached map, a car summary and a colored status. It also makes taps on the
 * detail area and on the status open the check-complete screen for that order. The labels list is
 * a single field shared by all rows and is rebuilt on every bind.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.check.R;
import com.obvoto.careasy.check.activity.RentNewDispatchCheckCompleteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored by reference, so later changes to it show once the list view
     * refreshes; a null list makes the adapter report zero rows.
     */
    private List<OrderBaseBean> orders;
    private LayoutInflater inflater;
    /**
     * A single scratch list for every row: bindView clears it and refills it for the current order
     * before handing it to that row's label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Key given to JsonUtils.parseMap on each bind to get the code-to-name map used for the car
     * type text.
     */
    private String cacheKey = "";

    public CheckOrderAdapter(Context context, List<OrderBaseBean> orders, String cacheKey) {
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every new
        // row.
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.cacheKey = cacheKey;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position must be within the list, since List.get throws for an index out of range.
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a brand-new row inflates the layout and looks up its child views once; a recycled
        // row gets its holder back from the tag. Because of this reuse, bindView has to set every
        // view again, or values from an earlier order would remain.
        if (convertView == null) {
            vh = new ViewHolder();
            // attachToRoot is false so the list view attaches the row itself, while parent still
            // supplies the layout params.
            convertView = inflater.inflate(R.layout.check_car_easy_usecar_hasverify_item, parent, false);
            vh.snView = (com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            vh.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            vh.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);//任务标签
            vh.startDateView = (TextView) convertView.findViewById(R.id.startDate);
            vh.userView = (TextView) convertView.findViewById(R.id.useperson);
            vh.userListView = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            vh.carTypeView = (TextView) convertView.findViewById(R.id.selectCarType);
            vh.carNameView = (TextView) convertView.findViewById(R.id.carselectname);
            vh.upLocationView = (TextView) convertView.findViewById(R.id.uplocation);
            vh.downLocationView = (TextView) convertView.findViewById(R.id.downlocation);
            vh.statusView = (TextView) convertView.findViewById(R.id.tv_apply_status);
            vh.organLayout = convertView.findViewById(R.id.ll_fromOrganName);
            vh.organView = convertView.findViewById(R.id.tv_fromOrganName);
            vh.copyIcon = convertView.findViewById(R.id.iv_copy);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, after the holder is ready.
        bindView(vh,position);
        return convertView;
    }

    private void bindView(ViewHolder vh, final int position) {
        vh.snView.setText(orders.get(position).getOrderSn());
        // An order type that is empty or the text "null" becomes "", the same rule later applied
        // to entry, use type and the applicant fields.
        final String orderType = !TextUtils.isEmpty(orders.get(position).getOrderType()) &&
                !TextUtils.equals("null", orders.get(position).getOrderType()) ?
                orders.get(position).getOrderType() : "";
        // Collapses the order type to two codes for the third label: "OWNCOMPANYCAR" stays as it
        // is, while "" or any other value becomes "NOTOWNCOMPANYCAR".
        String type = TextUtils.isEmpty(orderType) || !TextUtils.equals("OWNCOMPANYCAR", orderType) ?
                "NOTOWNCOMPANYCAR" : "OWNCOMPANYCAR";

        String orderEntry = !TextUtils.isEmpty(orders.get(position).getOrderEntry())
                && !TextUtils.equals("null", orders.get(position).getOrderEntry()) ?
                orders.get(position).getOrderEntry() : "";
        String useType = !TextUtils.isEmpty(orders.get(position).getType())
                && !TextUtils.equals("null", orders.get(position).getType()) ?
                orders.get(position).getType() : "";
        //显示标签
        labels.clear();
        // Labels are added in a fixed order (use type, order entry, then own-company type), and
        // any code DispatchLabels returns no label for is skipped; since the shared list was just
        // cleared, labels from the previous row don't carry over.
        LabelViewGroup.LabelItem label = DispatchLabels.getTypeLabel(context, useType);
        if (label != null) {
            labels.add(label);
        }
        LabelViewGroup.LabelItem label2 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (label2 != null) {
            labels.add(label2);
        }
        LabelViewGroup.LabelItem label3 = DispatchLabels.getTypeLabel(context, type);
        if (label3 != null) {
            labels.add(label3);
        }
        // Hiding the group when no code matched keeps a recycled row from showing another order's
        // labels.
        if (labels.size() == 0) {
            vh.labelGroup.setVisibility(View.GONE);
        } else {
            vh.labelGroup.setVisibility(View.VISIBLE);
            vh.labelGroup.setData(labels);
        }
        vh.startDateView.setText(orders.get(position).getStartTime());
        final List<OrderUserBean> orderUserList = orders.get(position).getOrderUserList();
        // Each order user is copied into a new ApplyUserBean carrying only duty, phone, real name
        // and organ name; a null or empty user list gives an empty list, and that empty list is
        // still passed on for display.
        List<ApplyUserBean> applyUserBeanList = new ArrayList<>();
        if(orderUserList != null && orderUserList.size() != 0){
            for(int i=0;i<orderUserList.size(); i++){
                OrderUserBean userBean = orderUserList.get(i);
                ApplyUserBean bean = new ApplyUserBean();
                bean.setUserDuty(userBean.getUserDuty());
                bean.setUserPhone(userBean.getUserPhone());
                bean.setUserRealName(userBean.getUserRealName());
                bean.setUserOrganName(userBean.getUserOrganName());
                applyUserBeanList.add(bean);
            }
        }
        ActivityNavigator.getInstance().showApplyUserList(context, applyUserBeanList, vh.userListView);
        // Applicant name, duty, phone and department each become "" when empty or "null", so the
        // name building below never shows the literal text.
        String nameStr = !TextUtils.isEmpty(orders.get(position).getApplyUserRealName())
                && !TextUtils.equals("null", orders.get(position).getApplyUserRealName()) ?
                orders.get(position).getApplyUserRealName() : "";
        String duty = !TextUtils.isEmpty(orders.get(position).getApplyUserDuty())
                && !TextUtils.equals("null", orders.get(position).getApplyUserDuty()) ?
                orders.get(position).getApplyUserDuty() : "";
        String phone =!TextUtils.isEmpty(orders.get(position).getApplyUserPhone())
                && !TextUtils.equals("null", orders.get(position).getApplyUserPhone()) ?
                orders.get(position).getApplyUserPhone() : "";
        String orgName = !TextUtils.isEmpty(orders.get(position).getApplyDeptName())
                && !TextUtils.equals("null", orders.get(position).getApplyDeptName()) ?
                orders.get(position).getApplyDeptName() : "";

        // Builds the applicant label from name plus bracketed details: with both duty and
        // department the result is name, leftbracket, duty, douhao, department, rightbracket; with
        // only one of them, just that one in brackets; with neither, the plain name. The "null"
        // checks here always pass, since both values were already normalized above.
        if (TextUtils.isEmpty(duty) || TextUtils.equals("null", duty)) {
            if (TextUtils.isEmpty(orgName) || TextUtils.equals("null", orgName)) {

            } else {
                nameStr = nameStr + context.getString(R.string.leftbracket) + orgName +
                        context.getString(R.string.rightbracket);
            }

        } else {
            if (TextUtils.isEmpty(orgName) || TextUtils.equals("null", orgName)) {
                nameStr = nameStr + context.getString(R.string.leftbracket) + duty +
                        context.getString(R.string.rightbracket);
            } else {
                nameStr = nameStr + context.getString(R.string.leftbracket) + duty +
                        context.getString(R.string.douhao) + orgName +
                        context.getString(R.string.rightbracket);
            }
        }

        CommonUtils.setTextWithDrawable(nameStr, vh.userView, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // Copied into a final local so the anonymous listener can capture it; when no phone was
        // given, "" is what gets passed to callPhone.
        final String phoneNum = phone;
        vh.userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(phoneNum, context);
            }
        });
        // A missing address object, or an address that is empty or "null", shows the nullstr
        // resource instead of leaving stale text from a recycled row.
        OrderAddressBean orderUpBean = orders.get(position).getUpOrderAddressDTO();
        String upAddress = "";
        if (orderUpBean != null) {
            upAddress = orderUpBean.getAddress();
        }
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            vh.upLocationView.setText(upAddress);
        } else {
            vh.upLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        OrderAddressBean orderDownBean = orders.get(position).getDownOrderAddressDTO();
        String downAddress = "";
        if (orderDownBean != null) {
            downAddress = orderDownBean.getAddress();
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            vh.downLocationView.setText(downAddress);
        } else {
            vh.downLocationView.setText(context.getResources().getString(R.string.nullstr));
        }
        // The raw type, not the normalized useType, is the map key; with no map, or no entry for
        // that key, the text is cleared rather than left from a previous row.
        String carTypeCode = orders.get(position).getType();
        // The map is parsed again from the cache key on every bind, not once per adapter.
        Map typeNameMap = JsonUtils.parseMap(cacheKey);
        if (typeNameMap != null) {
            if (typeNameMap.get(carTypeCode) != null) {
                vh.carTypeView.setText(typeNameMap.get(carTypeCode).toString());
            } else {
                vh.carTypeView.setText("");
            }
        } else {
            vh.carTypeView.setText("");
        }
        String carTypeNum = "";
        List<OrderCarinfoListBean> carInfoBeanList = orders.get(position).getOrderCarinfoList();
        String useCarType = orders.get(position).getSelectCarType();// “CARNO”：按车牌，“CARTYPE”：按类别
        // selectCarType decides the car summary. CARNO lists plates, CARTYPE lists "type*count",
        // and BRAND_MODEL lists "brand+model*count". Entries are joined by ";" with no trailing
        // separator. Any other value leaves the text empty.
        vh.carNameView.setText("");
        // The car text was cleared just above, so an empty or "null" selectCarType leaves this row
        // with no summary.
        if (!TextUtils.isEmpty(useCarType) && !TextUtils.equals("null", useCarType)) {
            if (TextUtils.equals(useCarType, "CARNO")) {
                if (carInfoBeanList != null) {
                    for (int t = 0; t < carInfoBeanList.size(); t++) {
                        String carNo = carInfoBeanList.get(t).getCarNo();
                        // An empty plate still gets its separator, so plates "A", null and "B"
                        // give "A;;B".
                        if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                            carNo = "";
                        }
                        if (t == carInfoBeanList.size() - 1) {
                            carTypeNum = carTypeNum + carNo;
                        } else {
                            carTypeNum = carTypeNum + carNo + ";";
                        }
                    }
                }
                vh.carNameView.setText(carTypeNum);
            } else if (TextUtils.equals(useCarType, "CARTYPE")) {
                // A missing count defaults to 1; for example items (sedan, "2") and (van, null)
                // give "sedan*2;van*1", and a null item list gives "".
                String carTypenameStr = "";
                if (carInfoBeanList != null) {
                    for (int n = 0; n < carInfoBeanList.size(); n++) {
                        String carTypeName = carInfoBeanList.get(n).getCartypeName();
                        String carTypeNumber = carInfoBeanList.get(n).getCartypeNum();
                        if (TextUtils.isEmpty(carTypeName) || "null".equals(carTypeName)) {
                            carTypeName = "";
                        }
                        if (TextUtils.isEmpty(carTypeNumber) || "null".equals(carTypeNumber)) {
                            carTypeNumber = "1";
                        }
                        if (n == carInfoBeanList.size() - 1) {
                            carTypenameStr = carTypenameStr + carTypeName +
                                    "*" + carTypeNumber;
                        } else {
                            carTypenameStr = carTypenameStr + carTypeName +
                                    "*" + carTypeNumber + ";";
                        }
                    }
                }
                vh.carNameView.setText(carTypenameStr);
            }else if (TextUtils.equals(useCarType, "BRAND_MODEL")) {
                String carTypenameStr = "";
                if (carInfoBeanList != null) {
                    for (int n = 0; n < carInfoBeanList.size(); n++) {
                        // Brand and model are joined with nothing between them, so brand "X",
                        // model "Y", count "3" gives "XY*3", and missing brand and model with no
                        // count give "*1".
                        String brandName = carInfoBeanList.get(n).getBrandName();
                        String modelName = carInfoBeanList.get(n).getModelName();
                        String modelNum = carInfoBeanList.get(n).getModelNum();
                        if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                            brandName = "";
                        }
                        if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                            modelName = "";
                        }
                        if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                            modelNum = "1";
                        }
                        if (n == carInfoBeanList.size() - 1) {
                            carTypenameStr = carTypenameStr + brandName +
                                    modelName + "*" + modelNum;
                        } else {
                            carTypenameStr = carTypenameStr + brandName +
                                    modelName + "*" + modelNum + ";";
                        }
                    }
                }
                vh.carNameView.setText(carTypenameStr);
            }
        }

        // The order is read from the list at tap time, not at bind time, so the tap opens
        // whichever order sits at this position when the user taps.
        vh.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBaseBean bean = orders.get(position);
                RentNewDispatchCheckCompleteActivity.start(context,bean.getOrderSn(),bean.getOrderId());
            }
        });
        // Tapping the status label opens the same screen as tapping the detail area.
        vh.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBaseBean bean = orders.get(position);
                RentNewDispatchCheckCompleteActivity.start(context,bean.getOrderSn(),bean.getOrderId());
            }
        });

        // Colors by status: SUCCESS uses c3, CONSUMER_CANCEL c2, REJECT c9, CHECKING levels "1"
        // and "2" c1, and level "3" c5.
        String orderStatus = orders.get(position).getDispatchCheckStatus();
        String checkLevel = orders.get(position).getCheckLevel();
        // The status sets both text and color. CHECKING picks its text by checkLevel "1" to "3".
        // Any other status or level leaves the text empty.
        vh.statusView.setText("");
        if (!TextUtils.isEmpty(orderStatus) && !TextUtils.equals("null", orderStatus)) {
            if (TextUtils.equals(orderStatus, "SUCCESS")) {//审核通过
                vh.statusView.setText(context.getString(R.string.oil_pass_shenhe));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.c3));
            } else if (TextUtils.equals(orderStatus, "CONSUMER_CANCEL")) {
                vh.statusView.setText(context.getString(R.string.cancel));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.c2));
            } else if (TextUtils.equals(orderStatus, "REJECT")) {
                vh.statusView.setText(context.getString(R.string.sendback3));
                vh.statusView.setTextColor(context.getResources().getColor(R.color.c9));
            } else if (TextUtils.equals(orderStatus, "CHECKING")) {
                // A CHECKING status with an empty or "null" level falls through and leaves the
                // cleared text.
                if (!TextUtils.isEmpty(checkLevel) && !TextUtils.equals("null", checkLevel)) {
                    if (TextUtils.equals(checkLevel, "1")) {
                        vh.statusView.setText(context.getString(R.string.checking_one));
                        vh.statusView.setTextColor(context.getResources().getColor(R.color.c1));
                    } else if (TextUtils.equals(checkLevel, "2")) {
                        vh.statusView.setText(context.getString(R.string.checking_two));
                        vh.statusView.setTextColor(context.getResources().getColor(R.color.c1));
                    } else if (TextUtils.equals(checkLevel, "3")) {
                        vh.statusView.setText(context.getString(R.string.checking_three));
                        vh.statusView.setTextColor(context.getResources().getColor(R.color.c5));
                    }
                }

            }
        }
        // The origin organ row is made visible on every bind, so it never stays hidden on a
        // recycled row.
        vh.organLayout.setVisibility(View.VISIBLE);
        vh.organView.setText(StringDisplayUtil.nullToDash(orders.get(position).getFromOrganName()));
        // The copy action is rebound on each bind, so the icon always copies the order number of
        // the row it now shows.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orders.get(position).getOrderSn()), vh.copyIcon);

    }

    /**
     * Keeps one row's child views so recycled rows skip the view lookups; there is one holder per
     * inflated row, stored in that row's tag.
     */
    private final class ViewHolder {
        private LinearLayout detailLayout;
        private com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView snView;
        private TextView statusView; //申请状态
        private TextView carTypeView;//用车类型
        private TextView userView;//申请人
        private NoScrollListView userListView;
        private TextView carNameView;//车辆类型
        private TextView upLocationView;//上车地点
        private TextView downLocationView;//下车地点
        private TextView startDateView;//用车时间
        private LabelViewGroup labelGroup;//标签
        private LinearLayout organLayout;
        private TextView organView;
        private ImageView copyIcon;
    }
}
