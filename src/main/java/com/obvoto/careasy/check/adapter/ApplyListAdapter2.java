/*
 * Renders a list of car-use applications awaiting review into recycled rows, each showing the
 * serial number, start time, applicants, pick-up and drop-off addresses, requested cars, labels
 * and approve and reject buttons. getView inflates or reuses a row with its ViewHolder, bindView
 * fills it from the bean at that position, and getView then sets up the batch-selection check box.
 * Selection state lives in a SparseArray supplied by the caller and keyed by list position; the
 * adapter writes into it and reports each change to an OnPositionSelectedListener. The setters for
 * the type dictionary, batch mode and selection each call notifyDataSetChanged so every visible
 * row is rebound. Clicks start review or detail activities, chosen by the application's check
 * model and by whether its order entry marks a green logistics car.
 */
package com.obvoto.careasy.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.check.activity.GreenTravelCarWaitCheckActivity;
import com.obvoto.careasy.check.activity.NewCarStatusActivity;
import com.obvoto.careasy.check.activity.NewCheckActivity;
import com.obvoto.careasy.check.activity.NewLawCheckActivity;
import com.obvoto.careasy.check.listener.OnPositionSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyListAdapter2 extends BaseAdapter {

    /**
     * Used for inflation, colors, strings and drawables, and as the base for every activity
     * started from a row.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Indexed directly by getView, bindView and every click listener; only getCount and getItem
     * guard against null.
     */
    private List<ApplyBaseBean> applies;
    /**
     * JSON text parsed into a map from application type code to display name on every bind, so a
     * change shows up only after a refresh.
     */
    private String dictType = "";
    private boolean expanded;
    /**
     * Scratch list shared by all rows: cleared and refilled in each bindView call before being
     * passed to the row's label group.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * When true, rows whose check model is not OPTIONAL show a selection box in place of the
     * detail icon.
     */
    private boolean batchMode = false;
    /**
     * Owned by the caller, keyed by list position with the ApplyBaseBean as value; a row counts as
     * selected when its entry is non-null.
     */
    private SparseArray selectedItems;
    private OnPositionSelectedListener listener;

    /**
     * The inflater is created once from the context; batch mode starts off and no selection array
     * is set until setSelectedItems is called.
     */
    public ApplyListAdapter2(Context mContext, List<ApplyBaseBean> applies, String dictType, boolean expanded) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        this.applies = applies;
        this.dictType = dictType;
        this.expanded = expanded;
    }

    /**
     * Rebinds all rows so the type column is looked up again in the new dictionary.
     */
    public void updateDictType(String type, boolean expanded) {
        this.dictType = type;
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
        notifyDataSetChanged();
    }

    /**
     * Passing null leaves every box unchecked, and later check changes are then not recorded
     * anywhere.
     */
    public void setSelectedItems(SparseArray selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh; the listener is read at check-change time, so it applies from the next
     * change on.
     */
    public void setOnItemCheckListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return applies != null ? applies.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // With a null list this returns null; otherwise an out-of-range index fails inside
        // List.get.
        return applies != null ? applies.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow rows only while the list order stays
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attach false gives the inflated layout its parent's layout
            // parameters without adding it to the list.
            view = inflater.inflate(R.layout.check_car_easy_usecar_verify_item,
                    viewGroup, false);
            holder.applySn = (AlwaysMarqueeTextView) view.findViewById(R.id.sno);
            holder.detailIcon = view.findViewById(R.id.iv_detail);
            holder.startDate = (TextView) view.findViewById(R.id.startDate);
            holder.userName = (TextView) view.findViewById(R.id.useperson);
            holder.upText = (TextView) view.findViewById(R.id.uplocation);
            holder.downText = (TextView) view.findViewById(R.id.downlocation);
            holder.carNameText = (TextView) view.findViewById(R.id.carselectname);
            holder.approveText = (TextView) view.findViewById(R.id.pifu);
            holder.rejectText = (TextView) view.findViewById(R.id.jujue);
            holder.detailLayout = view.findViewById(R.id.rl_detail);
            holder.carTypeText = (TextView) view.findViewById(R.id.selectCarType);
            holder.userList = (NoScrollListView) view.findViewById(R.id.listview_useperson);
            holder.labelGroup = view.findViewById(R.id.labelView);
            holder.useTypeLayout = view.findViewById(R.id.ll_use_type);
            holder.carTypeLayout = view.findViewById(R.id.ll_car_type);
            holder.upLayout = view.findViewById(R.id.ll_up);
            holder.downLayout = view.findViewById(R.id.ll_down);
            holder.destinationLayout = view.findViewById(R.id.ll_destination);
            holder.destinationText = view.findViewById(R.id.tv_destination);
            holder.copyIcon = view.findViewById(R.id.iv_copy);
            holder.batchCheck = view.findViewById(R.id.batch_cb);
            // The holder is kept on the row so a recycled view skips all findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindView(holder, i);

        // For example, with batch mode on, an OPTIONAL row keeps its detail icon and cannot be
        // picked, while any other row swaps the icon for the check box; with batch mode off every
        // row shows the icon.
        if (batchMode) {
            if (JsonUtils.isEqual(applies.get(i).getCheckModel(), "OPTIONAL")) {
                holder.batchCheck.setVisibility(View.GONE);
                holder.detailIcon.setVisibility(View.VISIBLE);
            } else {
                holder.batchCheck.setVisibility(View.VISIBLE);
                holder.detailIcon.setVisibility(View.GONE);
            }
        } else {
            holder.batchCheck.setVisibility(View.GONE);
            holder.detailIcon.setVisibility(View.VISIBLE);
        }
        // The old listener is removed first so that restoring the checked state on a recycled row
        // does not fire a previous row's listener and change the selection.
        holder.batchCheck.setOnCheckedChangeListener(null);
        // The box is checked only when the selection array exists and holds a non-null entry for
        // this position.
        if (selectedItems != null) {
            if (selectedItems.get(i) != null) {
                holder.batchCheck.setChecked(true);
            } else {
                holder.batchCheck.setChecked(false);
            }
        } else {
            holder.batchCheck.setChecked(false);
        }
        // The position goes into the tag, not into a captured variable, because the listener reads
        // it back when the box changes.
        holder.batchCheck.setTag(i);
        // Only visible boxes get a listener; hidden ones keep none, so nothing is recorded for
        // them.
        if (holder.batchCheck.getVisibility() == View.VISIBLE) {
            holder.batchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The tag set above always holds an Integer, so this unboxing matches what was
                    // stored.
                    int pos = (Integer) compoundButton.getTag();
                    if (b) {
                        // Checking is capped at 10 selected rows; on the eleventh, the refresh
                        // redraws the box as unchecked from selectedItems and a hint is shown
                        // instead of adding it. With no selection array set, nothing is recorded.
                        if (selectedItems != null && selectedItems.size() >= 10) {
                            notifyDataSetChanged();
                            CommonUtils.showToast(context, R.string.check_total_num_max_hint);
                            return;
                        } else {
                            if (selectedItems != null)
                                selectedItems.put(pos, applies.get(pos));
                        }
                    } else {
                        // Unchecking drops the entry; a position that was never stored is left as
                        // it is.
                        if (selectedItems != null)
                            selectedItems.remove(pos);
                    }

                    // Every recorded change redraws the list from the selection array, then the
                    // listener receives the position for both adds and removals; it is not called
                    // when the cap blocks a check.
                    notifyDataSetChanged();

                    // 通知监听者选中项变化
                    if (null != listener) {
                        listener.onPositionSelected(pos);
                    }
                }
            });
        } else {
            holder.batchCheck.setOnCheckedChangeListener(null);
        }

        return view;
    }

    /**
     * Fills every visible field of one row from the bean at position and wires its click handlers;
     * the handlers look the bean up again at click time, so they act on whatever sits at that
     * position when tapped.
     */
    private void bindView(final ViewHolder holder, final int position) {
        GradientDrawable drawableLayout1;
        // Both buttons get a white rounded background with a 100dp corner radius and a 1dp stroke:
        // reject uses color c11, approve uses c1; new drawables are built on each bind.
        drawableLayout1 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white)
                , DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.c11));

        GradientDrawable drawableLayout2;
        drawableLayout2 = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.white)
                , DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.c1));
        holder.rejectText.setBackgroundDrawable(drawableLayout1);
        holder.approveText.setBackgroundDrawable(drawableLayout2);

        holder.applySn.setText(applies.get(position).getApplySn());
        holder.startDate.setText(applies.get(position).getStartTime());

        // The whole applicant list is rendered into the row's nested list view by
        // ActivityNavigator.
        List<ApplyUserBean> userBeanlist = applies.get(position).getApplyUserList();
        //所有的申请人
        ActivityNavigator.getInstance().showApplyUserList(context, userBeanlist, holder.userList);

        // Each applicant field counts as missing when it is empty or is the literal text "null",
        // and then stays an empty string.
        String name = "";
        String userDuty = "";//申请人的职务
        String userDepartment = "";//申请人的部门
        String userPhone = "";//申请人的电话
        if (!TextUtils.isEmpty(applies.get(position).getApplyUserRealName()) && !TextUtils.equals("null", applies.get(position).getApplyUserRealName())) {
            name = applies.get(position).getApplyUserRealName();
        }

        if (!TextUtils.isEmpty(applies.get(position).getApplyUserDuty()) && !TextUtils.equals("null", applies.get(position).getApplyUserDuty())) {
            userDuty = applies.get(position).getApplyUserDuty();
        }
        if (!TextUtils.isEmpty(applies.get(position).getApplyUserPhone()) && !TextUtils.equals("null", applies.get(position).getApplyUserPhone())) {
            userPhone = applies.get(position).getApplyUserPhone();
        }
        if (!TextUtils.isEmpty(applies.get(position).getDeptName()) && !TextUtils.equals("null", applies.get(position).getDeptName())) {
            userDepartment = applies.get(position).getDeptName();
        }
        // Duty and department are appended in brackets when present. For example, name N with duty
        // D and department F gives N, left bracket, D, the comma string, F, right bracket; with
        // only F it gives N, left bracket, F, right bracket; with neither it is just N.
        if (!TextUtils.isEmpty(userDuty) && !TextUtils.equals("null", userDuty)) {
            if (!TextUtils.isEmpty(userDepartment) && !TextUtils.equals("null", userDepartment)) {
                name = name + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.douhao) + userDepartment + context.getString(R.string.rightbracket);
            } else {
                name = name + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.rightbracket);
            }
        } else {
            if (!TextUtils.isEmpty(userDepartment) && !TextUtils.equals("null", userDepartment)) {
                name = name + context.getString(R.string.leftbracket) + userDepartment + context.getString(R.string.rightbracket);
            }
        }

        // The phone drawable is attached to the name text, and tapping the name dials the
        // applicant's phone.
        CommonUtils.setTextWithDrawable(name, holder.userName, ContextCompat.getDrawable(context, R.drawable.callphone),false);

        // Copied to a final local for the click listener; when no phone was given, an empty string
        // is what gets passed to callPhone.
        final String phone = userPhone;
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(phone, context);
            }
        });

        // A missing place, an empty address or the literal "null" all show the nullstr resource
        // instead of an address.
        ApplyAddressBean upPlace = applies.get(position).getUpPlaceDTO();
        String upAddr = "";
        if (null != upPlace) {
            upAddr = upPlace.getAddress();
        }
        if (TextUtils.isEmpty(upAddr) || "null".equals(upAddr)) {
            holder.upText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upText.setText(upAddr);
        }

        // Drop-off address follows the same fallback as the pick-up address above.
        ApplyAddressBean downPlace = applies.get(position).getDownPlaceDTO();
        String downAddr = "";
        if (null != downPlace) {
            downAddr = downPlace.getAddress();
        }
        if (TextUtils.isEmpty(downAddr) || "null".equals(downAddr)) {
            holder.downText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downText.setText(downAddr);
        }

        String type = applies.get(position).getType();
        // A failed parse or a type missing from the map leaves the type column empty rather than
        // showing the raw code.
        Map carTypeDic = JsonUtils.parseMap(dictType);
        String carTypeName = "";
        if (carTypeDic != null && carTypeDic.get(type) != null) {
            carTypeName = carTypeDic.get(type).toString();
        }
        holder.carTypeText.setText(carTypeName);


        List<ApplyCarinfoBean> carList = applies.get(position).getApplyCarinfoList();
        String usedCarType = applies.get(position).getSelectCarType();
        // The car description depends on the selection granularity. For example, two cars with
        // CARTYPE give "SedanA*2;SedanB*1", where a missing count defaults to 1. When the type is
        // unknown or empty the text is cleared.
        holder.carNameText.setText("");
        if (!TextUtils.isEmpty(usedCarType) && !TextUtils.equals("null", usedCarType)) {
            if (TextUtils.equals(usedCarType, "CARNO")) {
                //精确到车牌号
                String carInfoList = "";

                // Plates are joined with ";" and no trailing separator; a missing plate becomes an
                // empty string but keeps its slot, so plates P1, null, P3 give "P1;;P3".
                if (carList != null) {
                    for (int car = 0; car < carList.size(); car++){
                        String carNo = carList.get(car).getCarNo();
                        if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                            carNo = "";
                        }
                        if (car == carList.size() - 1){
                            carInfoList = carInfoList + carNo;
                        }else{
                            carInfoList = carInfoList + carNo + ";";
                        }
                    }
                }
                holder.carNameText.setText(carInfoList);
            } else if (TextUtils.equals(usedCarType, "CARTYPE")) {
                //精确到车系
                String carInfoList = "";

                if (carList != null) {
                    for (int car = 0; car < carList.size(); car++){
                        String carTypeName1 = carList.get(car).getCartypeName();
                        String carTypeNum = carList.get(car).getCartypeNum();
                        if (TextUtils.isEmpty(carTypeName1) || "null".equals(carTypeName1)) {
                            carTypeName1 = "";
                        }
                        if (TextUtils.isEmpty(carTypeNum) || "null".equals(carTypeNum)) {
                            carTypeNum = "1";
                        }
                        if (car == carList.size() - 1){
                            carInfoList = carInfoList + carTypeName1 + "*" + carTypeNum;
                        }else{
                            carInfoList = carInfoList + carTypeName1 + "*" + carTypeNum + ";";
                        }
                    }
                }
                holder.carNameText.setText(carInfoList);
            } else if (TextUtils.equals(usedCarType, "BRAND_MODEL")) {
                //精确到品牌型号

                String carInfoList = "";

                // Brand and model are joined with no space and the count defaults to 1, so brand
                // B, model M and no count give "BM*1".
                if (carList != null) {
                    for (int car = 0; car < carList.size(); car++){
                        String brandName = carList.get(car).getBrandName();
                        String modleName = carList.get(car).getModelName();
                        String modleNum = carList.get(car).getModelNum();
                        if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                            brandName = "";
                        }
                        if (TextUtils.isEmpty(modleName) || "null".equals(modleName)) {
                            modleName = "";
                        }
                        if (TextUtils.isEmpty(modleNum) || "null".equals(modleNum)) {
                            modleNum = "1";
                        }

                        if (car == carList.size() - 1){
                            carInfoList = carInfoList + brandName + modleName + "*" + modleNum;
                        }else{
                            carInfoList = carInfoList + brandName + modleName + "*" + modleNum + ";";
                        }
                    }
                }
                holder.carNameText.setText(carInfoList);
            }
        }

        // Normalized to one of two codes: only an exact OWNCOMPANYCAR stays, and anything else,
        // including empty or "null", becomes NOTOWNCOMPANYCAR; the code is used only as a label
        // key.
        String orderType = "";
        if (!TextUtils.isEmpty(applies.get(position).getApplyType()) && !TextUtils.equals("null", applies.get(position).getApplyType())) {
            orderType = applies.get(position).getApplyType();
        }
        if (TextUtils.isEmpty(orderType) || !"OWNCOMPANYCAR".equals(orderType)) {
            orderType = "NOTOWNCOMPANYCAR";
        } else {
            orderType = "OWNCOMPANYCAR";
        }

        String orderEntry = "";
        if (!TextUtils.isEmpty(applies.get(position).getOrderEntry()) && !TextUtils.equals("null", applies.get(position).getOrderEntry())) {
            orderEntry = applies.get(position).getOrderEntry();
        }

        // Drives three things below: which rows are shown, the destination text, and which detail
        // screen opens on tap.
        boolean isGreenTravelCar = false;

        if (!JsonUtils.isNullOrEmpty(orderEntry) && TextUtils.equals(orderEntry, "GREEN_LOGISTICS_CAR")) {
            isGreenTravelCar = true;
        }

        // Green logistics rows swap the type, car, pick-up and drop-off rows for a single
        // destination row.
        if (isGreenTravelCar) {
            holder.useTypeLayout.setVisibility(View.GONE);
            holder.carTypeLayout.setVisibility(View.GONE);
            holder.upLayout.setVisibility(View.GONE);
            holder.downLayout.setVisibility(View.GONE);
            holder.destinationLayout.setVisibility(View.VISIBLE);

            List<ApplyAddressBean> addressBeanList = applies.get(position).getApplyAddressList();
            // With a missing or empty address list the destination text shows the empty marker.
            if (addressBeanList != null && addressBeanList.size() != 0) {
                String address = "";
                // Only VIA entries with an address are joined. For example, VIA A, VIA B and then
                // an entry of another type give A, separator, B, separator, and the trailing
                // separator is cut off below.
                for (int i = 0; i < addressBeanList.size(); i++) {
                    if (!JsonUtils.isNullOrEmpty(addressBeanList.get(i).getType()) && TextUtils.equals("VIA", addressBeanList.get(i).getType())
                            && !JsonUtils.isNullOrEmpty(addressBeanList.get(i).getAddress())) {
                        if (i == addressBeanList.size() - 1) {
                            address = address + addressBeanList.get(i).getAddress();
                        } else {
                            address = address + addressBeanList.get(i).getAddress() + context.getString(R.string.denghao);
                        }
                    }
                }
                if (!JsonUtils.isNullOrEmpty(address) && address.endsWith(context.getString(R.string.denghao))){
                    address = address.substring(0,address.length() - 1);
                }
                if (!JsonUtils.isNullOrEmpty(address)) {
                    holder.destinationText.setText(address);
                } else {
                    holder.destinationText.setText(context.getResources().getString(R.string.nullstr));
                }
            } else {
                holder.destinationText.setText(context.getResources().getString(R.string.nullstr));
            }
            orderEntry = "GREEN_LOGISTICS_CAR";
        } else {
            // Visibility is restored explicitly because a recycled row may still carry the green
            // layout from an earlier position.
            holder.useTypeLayout.setVisibility(View.VISIBLE);
            holder.carTypeLayout.setVisibility(View.VISIBLE);
            holder.upLayout.setVisibility(View.VISIBLE);
            holder.downLayout.setVisibility(View.VISIBLE);
            holder.destinationLayout.setVisibility(View.GONE);
        }

        // Up to three labels are added in order: application type, order entry, then own-company
        // or not; a null lookup result is skipped, and the group is hidden when none remain.
        String applyTypeName = "";
        if (!TextUtils.isEmpty(applies.get(position).getType()) && !TextUtils.equals("null", applies.get(position).getType())) {
            applyTypeName = applies.get(position).getType();
        }
        labels.clear();
        LabelViewGroup.LabelItem label = DispatchLabels.getTypeLabel(context, applyTypeName);
        if (label != null) {
            labels.add(label);
        }

        label = DispatchLabels.getTypeLabel(context, orderEntry);
        if (label != null) {
            labels.add(label);
        }

        label = DispatchLabels.getTypeLabel(context, orderType);
        if (label != null) {
            labels.add(label);
        }

        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        // Captured as a final local so the approve and reject listeners branch on the check model
        // read at bind time.
        final String checkModel = applies.get(position).getCheckModel();

        expanded = true;

        // Approve passes type 2: OPTIONAL applications open NewLawCheckActivity with the law-check
        // URL, department id and application id, and all others open NewCheckActivity with the
        // check-apply URL.
        holder.approveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isEqual(checkModel, "OPTIONAL")) {
                    // 可以选择审核模式
                    Intent intent = new Intent(context, NewLawCheckActivity.class);
                    intent.putExtra("url", ApiUrls.lawCheckUrl);
                    intent.putExtra("deptId", applies.get(position).getDeptId());
                    intent.putExtra("applyId", applies.get(position).getApplyId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewCheckActivity.class);
                    intent.putExtra("url", ApiUrls.checkApplyUrl);
                    intent.putExtra("applyId", applies.get(position).getApplyId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            }
        });

        // Reject passes type 1: OPTIONAL applications open NewLawCheckActivity with the law-check
        // URL, and all others open NewCheckActivity with the return-apply URL.
        holder.rejectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JsonUtils.isEqual(checkModel, "OPTIONAL")) {
                    // 可以选择审核模式
                    Intent intent = new Intent(context, NewLawCheckActivity.class);
                    intent.putExtra("url", ApiUrls.lawCheckUrl);
                    intent.putExtra("applyId", applies.get(position).getApplyId());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewCheckActivity.class);
                    intent.putExtra("url", ApiUrls.returnApplyUrl);
                    intent.putExtra("applyId", applies.get(position).getApplyId());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
        });

        // Both the detail area and the detail icon open the same screen: the green travel
        // waiting-check screen for green logistics rows, the car status screen otherwise.
        final boolean greenTravel = isGreenTravelCar;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyBaseBean bean = applies.get(position);
                if (greenTravel) {
                    GreenTravelCarWaitCheckActivity.start(context, bean.getApplySn(), bean.getApplyId());
                } else {
                    NewCarStatusActivity.start(context, bean.getApplySn(), bean.getApplyId());
                }
            }
        });
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyBaseBean bean = applies.get(position);
                if (greenTravel) {
                    GreenTravelCarWaitCheckActivity.start(context, bean.getApplySn(), bean.getApplyId());
                } else {
                    NewCarStatusActivity.start(context, bean.getApplySn(), bean.getApplyId());
                }
            }
        });

        // A null serial number is turned into an empty string before being bound to the copy icon.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(applies.get(position).getApplySn()), holder.copyIcon);
    }

    /**
     * Holds the views found once per inflated row; getView stores it as the row's tag and reads it
     * back when the row is recycled.
     */
    private static class ViewHolder {
        private AlwaysMarqueeTextView applySn;
        private ImageView detailIcon;
        private TextView startDate;
        private TextView userName;          //使用人
        private TextView upText;            //上车地点
        private TextView downText;          //下车地点
        private TextView carNameText;       //车辆名字
        private TextView carTypeText;       //用车类型
        private NoScrollListView userList;
        private TextView approveText;
        private TextView rejectText;
        private LinearLayout detailLayout;
        private LabelViewGroup labelGroup;
        private LinearLayout useTypeLayout;
        private LinearLayout carTypeLayout;
        private LinearLayout upLayout;
        private LinearLayout downLayout;
        private LinearLayout destinationLayout;
        private TextView destinationText;
        private ImageView copyIcon;
        private CheckBox batchCheck; // 用于批量审核时的选择
    }
}
