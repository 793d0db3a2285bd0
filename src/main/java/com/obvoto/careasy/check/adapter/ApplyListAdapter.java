/*
 * Binds a list of vehicle-use applications to rows of a list view. getView inflates a row only
 * when no recycled view is supplied, caches its child views in a ViewHolder stored as the row's
 * tag, and always calls bindItem. bindItem fills the row from the application at that position:
 * serial number, up to three type labels, start time, users, applicant with tap-to-call, pickup
 * and drop-off addresses, vehicle type, a vehicle summary, status text and a copy action. Tapping
 * the detail area or the status opens RentNewCarStatusCompleteActivity. One labels list is shared
 * by all rows and is cleared and refilled on every bind.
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

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.check.activity.RentNewCarStatusCompleteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes made by the caller show up on the next notify or
     * redraw. A null list gives an empty adapter.
     */
    private List<ApplyBaseBean> applies;
    private Context context;
    private boolean editable;
    /**
     * JSON text that bindItem parses on every bind. The result is used as a map from an
     * application's type code to the text shown as its vehicle type.
     */
    private String cacheKey = "";
    public ApplyListAdapter(Context context, List<ApplyBaseBean> applies, String cacheKey, boolean editable) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.applies = applies;
        this.cacheKey = cacheKey;
        this.editable = editable;
    }

    /**
     * A single instance shared by every row: each bind clears it and refills it before handing it
     * to that row's label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and bindItem are never asked for a position.
        if (applies != null) {
            return applies.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null. Out-of-range positions are passed straight to
        // List.get.
        if (applies != null) {
            return applies.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Inflation and findViewById run only for new rows. Recycled rows reuse the holder saved
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.check_car_easy_usecar_hasverify_item, parent, false);
            holder.snoText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.sno);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.labelGroup = (LabelViewGroup) convertView.findViewById(R.id.labelView);
            holder.startDateText = (TextView) convertView.findViewById(R.id.startDate);
            holder.userPersonText = (TextView) convertView.findViewById(R.id.useperson);
            holder.userList = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            holder.carTypeText = (TextView) convertView.findViewById(R.id.selectCarType);
            holder.carNameText = (TextView) convertView.findViewById(R.id.carselectname);
            holder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_apply_status);
            holder.copyIcon = (ImageView) convertView.findViewById(R.id.iv_copy);

            convertView.setTag(holder);
            view = convertView;
        } else {
            // Assumes any convertView was created by this adapter; a view without a ViewHolder tag
            // would fail the cast.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Binding runs on every call because a recycled row still shows the previous application's
        // data.
        bindItem(holder, position);
        return view;
    }

    private void bindItem(ViewHolder holder, final int position) {

        holder.snoText.setText(applies.get(position).getApplySn());
        String selectwaytype = "";
        // Server text may carry the literal "null", so it is treated the same as empty throughout
        // this method.
        if (!TextUtils.isEmpty(applies.get(position).getApplyType()) && !TextUtils.equals("null", applies.get(position).getApplyType())) {
            selectwaytype = applies.get(position).getApplyType();
        }
        // Collapses the apply type to two codes. For example, "RENT", empty or "null" all become
        // NOTOWNCOMPANYCAR, while only an exact "OWNCOMPANYCAR" keeps its value.
        if (TextUtils.isEmpty(selectwaytype) || !"OWNCOMPANYCAR".equals(selectwaytype)) {
            selectwaytype = "NOTOWNCOMPANYCAR";
        }else {
            selectwaytype = "OWNCOMPANYCAR";
        }
        String entryType = "";
        if (!TextUtils.isEmpty(applies.get(position).getOrderEntry()) && !TextUtils.equals("null", applies.get(position).getOrderEntry())) {
            entryType = applies.get(position).getOrderEntry();
        }
        String mType = "";
        if (!TextUtils.isEmpty(applies.get(position).getType()) && !TextUtils.equals("null", applies.get(position).getType())) {
            mType = applies.get(position).getType();
        }
        // Labels are shown in the order: type, order entry, own/not-own company car
        labels.clear();
        // Each code is looked up with DispatchLabels.getTypeLabel and null results are skipped. A
        // row therefore shows zero to three labels, e.g. an empty type and an unknown entry still
        // leave the own/not-own label.
        LabelViewGroup.LabelItem type = DispatchLabels.getTypeLabel(context, mType);
        if (type != null) {
            labels.add(type);
        }
        LabelViewGroup.LabelItem entry = DispatchLabels.getTypeLabel(context, entryType);
        if (entry != null) {
            labels.add(entry);
        }
        LabelViewGroup.LabelItem inOut = DispatchLabels.getTypeLabel(context, selectwaytype);
        if (inOut != null) {
            labels.add(inOut);
        }
        // Hides the label group when no code produced a label, so no empty strip remains in the
        // row.
        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }
        holder.startDateText.setText(applies.get(position).getStartTime());
        List<ApplyUserBean> userLists = applies.get(position).getApplyUserList();
        // The application's user list is rendered into the row's inner non-scrolling list by
        // ActivityNavigator.
        ActivityNavigator.getInstance().showApplyUserList(context, userLists, holder.userList);
        String applyPerson = "";
        String duty = "";
        String phone = "";
        String deptname = "";
        if (!TextUtils.isEmpty(applies.get(position).getApplyUserRealName()) && !TextUtils.equals("null", applies.get(position).getApplyUserRealName())) {
            applyPerson = applies.get(position).getApplyUserRealName();
        }
        if (!TextUtils.isEmpty(applies.get(position).getApplyUserDuty()) && !TextUtils.equals("null", applies.get(position).getApplyUserDuty())) {
            duty = applies.get(position).getApplyUserDuty();
        }
        if (!TextUtils.isEmpty(applies.get(position).getApplyUserPhone()) && !TextUtils.equals("null", applies.get(position).getApplyUserPhone())) {
            phone = applies.get(position).getApplyUserPhone();
        }
        if (!TextUtils.isEmpty(applies.get(position).getDeptName()) && !TextUtils.equals("null", applies.get(position).getDeptName())) {
            deptname = applies.get(position).getDeptName();
        }
        // Brackets hold whichever of duty and department exist. With duty "D" and department "S",
        // applicant "A" becomes A + leftbracket + D + douhao + S + rightbracket; with only one
        // present it is A + leftbracket + that value + rightbracket; with neither, just A.
        if (!TextUtils.isEmpty(duty) && !TextUtils.equals("null", duty)) {
            if (!TextUtils.isEmpty(deptname) && !TextUtils.equals("null", deptname)) {
                applyPerson += context.getString(R.string.leftbracket)
                        + duty + context.getString(R.string.douhao)
                        + deptname
                        + context.getString(R.string.rightbracket);
            } else {
                applyPerson += context.getString(R.string.leftbracket) + duty + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(deptname) && !TextUtils.equals("null", deptname)) {
                applyPerson += context.getString(R.string.leftbracket) + deptname + context.getString(R.string.rightbracket);
            }
        }
        // Copied into a final local so the click listener can use it. An empty phone is still
        // passed to callPhone on tap.
        final String finalPhone = phone;
        // Shows the applicant text together with the callphone drawable; the whole text view is
        // the tap target for calling.
        CommonUtils.setTextWithDrawable(applyPerson, holder.userPersonText,
                ContextCompat.getDrawable(context, R.drawable.callphone), false);
        holder.userPersonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.callPhone(finalPhone, context);
            }
        });
        String upAddress = "";
        ApplyAddressBean upPlaceDTO = applies.get(position).getUpPlaceDTO();
        if (upPlaceDTO != null) {
            upAddress = upPlaceDTO.getAddress();
        }
        // A missing place DTO, an empty address or "null" shows the nullstr resource instead of
        // blank text.
        if (TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upLocationText.setText(upAddress);
        }
        String downAddress = "";
        ApplyAddressBean downPlaceDTO = applies.get(position).getDownPlaceDTO();
        if (downPlaceDTO != null) {
            downAddress = downPlaceDTO.getAddress();
        }
        // Same fallback as the pickup address, applied to the drop-off place.
        if (TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downLocationText.setText(downAddress);
        }
        String selectCars = applies.get(position).getType(); //车辆类型
        String tempCars = "";
        // The cache text is parsed again for every row bound. A null map or an unknown type leaves
        // the vehicle type text empty.
        Map applyTypeMap = JsonUtils.jsonToMap(cacheKey);
        if (applyTypeMap != null && applyTypeMap.get(selectCars) != null) {
            tempCars = applyTypeMap.get(selectCars).toString();
        }
        holder.carTypeText.setText(tempCars);

        List<ApplyCarinfoBean> apps = applies.get(position).getApplyCarinfoList();
        String selectcartypes = applies.get(position).getSelectCarType();
        // Only CARNO, CARTYPE and BRAND_MODEL set carNameText; any other or empty value leaves the
        // text empty.
        holder.carNameText.setText("");
        if (!TextUtils.isEmpty(selectcartypes) && !TextUtils.equals("null", selectcartypes)) {
            if (TextUtils.equals(selectcartypes, "CARNO")) {
                String tempstr = "";
                if (apps != null) {
                    // Joins plate numbers with ";" and no trailing separator. For example, plates
                    // "A1" and an empty one give "A1;".
                    for (int i = 0; i < apps.size(); i++) {
                        String carno = apps.get(i).getCarNo();
                        if (TextUtils.isEmpty(carno) || "null".equals(carno)) {
                            carno = "";
                        }
                        if (i == apps.size() - 1) {
                            tempstr += carno;
                        } else {
                            tempstr += carno + ";";
                        }
                    }
                }
                holder.carNameText.setText(tempstr);
            } else if (TextUtils.equals(selectcartypes, "CARTYPE")) {
                String tempstr = "";
                if (apps != null) {
                    for (int i = 0; i < apps.size(); i++) {
                        String carname = apps.get(i).getCartypeName();
                        String cartypenum = apps.get(i).getCartypeNum();
                        if (TextUtils.isEmpty(carname) || "null".equals(carname)) {
                            carname = "";
                        }
                        if (TextUtils.isEmpty(cartypenum) || "null".equals(cartypenum)) {
                            // A missing count defaults to 1, so a type named "Sedan" with no count
                            // shows "Sedan*1". Entries are joined by ";".
                            cartypenum = "1";
                        }
                        if (i == apps.size() - 1) {
                            tempstr += carname + "*" + cartypenum;
                        } else {
                            tempstr += carname + "*" + cartypenum + ";";
                        }
                    }
                }
                holder.carNameText.setText(tempstr);
            } else if (TextUtils.equals(selectcartypes, "BRAND_MODEL")) {
                String tempstr = "";
                if (apps != null) {
                    for (int i = 0; i < apps.size(); i++) {
                        String brandName = apps.get(i).getBrandName();
                        String modelName = apps.get(i).getModelName();
                        String modelNum = apps.get(i).getModelNum();
                        // Brand and model are joined with no separator before the count: brand
                        // "X", model "Y", count "2" gives "XY*2", and an empty count gives "XY*1".
                        if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                            brandName = "";
                        }
                        if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                            modelName = "";
                        }
                        if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                            modelNum = "1";
                        }
                        if (i == apps.size() - 1) {
                            tempstr += brandName + modelName + "*" + modelNum;
                        } else {
                            tempstr += brandName + modelName + "*" + modelNum + ";";
                        }
                    }
                }
                holder.carNameText.setText(tempstr);
            }
        }
        // Listeners are replaced on every bind so a recycled row does not keep the previous
        // position. The application is read from the list again when the click happens.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyBaseBean applyListBean = applies.get(position);
                RentNewCarStatusCompleteActivity.launch(context, applyListBean.getApplySn(), applyListBean.getApplyId());
            }
        });
        // Same action as the detail area, so either tap opens the same screen with the serial
        // number and id.
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyBaseBean applyListBean = applies.get(position);
                RentNewCarStatusCompleteActivity.launch(context, applyListBean.getApplySn(), applyListBean.getApplyId());
            }
        });

        String flowStatus = applies.get(position).getFlowStatus();
        String checkStatus = applies.get(position).getCheckStatus();

        // Status text and colour are set only for the listed states; any other flow status, or
        // CHECKING with a check status other than TWO or THREE, leaves the status text empty.
        holder.statusText.setText("");
        if (!TextUtils.isEmpty(flowStatus) && !TextUtils.equals("null", flowStatus)) {

            // Each recognised state sets both text and colour. Colour is not reset for the
            // empty-text cases, but the text is blank then.
            if (TextUtils.equals(flowStatus, "SUCCESS")) {
                // 审核通过
                holder.statusText.setText(context.getString(R.string.oil_pass_shenhe));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c3));
            } else if (TextUtils.equals(flowStatus, "CANCEL")) {
                // 取消
                holder.statusText.setText(context.getString(R.string.cancel));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c2));
            } else if (TextUtils.equals(flowStatus, "REJECT")) {
                // 退回
                holder.statusText.setText(context.getString(R.string.sendback3));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c9));
            } else if (TextUtils.equals(flowStatus, "CHECKING")) {
                //审核中
                if (!TextUtils.isEmpty(checkStatus) && !TextUtils.equals("null", checkStatus)) {
                    if (TextUtils.equals(checkStatus, "TWO")) {
                        holder.statusText.setText(context.getString(R.string.checking_two));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.c1));
                    } else if (TextUtils.equals(checkStatus, "THREE")) {
                        holder.statusText.setText(context.getString(R.string.checking_three));
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.c5));
                    }
                }

            }
        }

        // The serial number is passed through StringDisplayUtil.nullToEmpty before the copy action
        // is bound to the icon.
        String applyNo = applies.get(position).getApplySn();
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(applyNo), holder.copyIcon);
    }

    /**
     * Holds one row's child views. It is created once per inflated row and kept as that row's tag,
     * so later binds skip the view lookups.
     */
    private final class ViewHolder {
        private ImageView copyIcon;
        private AlwaysMarqueeTextView snoText;
        private LinearLayout detailLayout;
        private LabelViewGroup labelGroup;
        private TextView startDateText;
        private TextView userPersonText;
        private NoScrollListView userList;
        private TextView carTypeText;
        private TextView carNameText;
        private TextView upLocationText;
        private TextView downLocationText;
        private TextView statusText;
    }
}
