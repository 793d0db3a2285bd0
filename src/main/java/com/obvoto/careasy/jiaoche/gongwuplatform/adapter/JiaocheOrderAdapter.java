/*
 * Binds a list of JiaoCheBean orders into recycled list rows and handles the actions started from
 * each row. getView fills a row from the order's base record, labels, user list, addresses, end
 * time and driver. It also wires buttons that open JiaocheVerActivity, open
 * CarStatusCompleteActivity, or start a cancellation. Cancellation takes two network steps:
 * fetchReconfigList loads the order's cars, then showReconfigDialog lets the user pick cars and
 * enter a reason, posts the cancel request, and calls the callback on success. The labelList and
 * dialog fields are shared across all rows, so each bind rebuilds labelList and each new dialog
 * replaces the stored one.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheCallback;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;
import com.obvoto.careasy.jiaoche.gongwuplatform.fragment.JiaocarWaitVerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView adapter that holds the caller's list by reference. Rows read orders both at bind time
 * and at click time, so changes the caller makes appear once the adapter is notified.
 */
public class JiaocheOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<JiaoCheBean> orders;
    private JiaocarWaitVerFragment fragment;
    private JiaoCheCallback actionListener;
    /**
     * Scratch list reused by every row: it is cleared and refilled on each bind instead of being
     * allocated per row.
     */
    private List<LabelViewGroup.LabelItem> labelList = new ArrayList<>();
    /**
     * Most recent cancel dialog, set by showReconfigDialog and cleared only by dismissDialog. The
     * dialog's own buttons dismiss it but leave this field set.
     */
    private Dialog dialog;

    /**
     * Despite its name, this string is parsed as JSON into a map from scope codes to label text.
     * If parsing gives no map, or the map has no entry for the scope, the scope label is left out.
     */
    private String cacheKey = "";

    public JiaocheOrderAdapter(Context context, List<JiaoCheBean> orders, JiaocarWaitVerFragment fragment, JiaoCheCallback actionListener, String cacheKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.fragment = fragment;
        this.actionListener = actionListener;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of failing.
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
        // Every row reports id 0, so the adapter has no stable ids and identity comes from
        // position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //使用viewHolder
        ViewHolder viewHolder = null;
        // View-holder pattern: a new row inflates the layout once and caches its child views in
        // the tag, and a recycled row reuses them. Every view must therefore be reset on each
        // bind, or it would still show the previous order's data.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            viewHolder.snoText = (TextView) convertView.findViewById(R.id.sno);
            viewHolder.applyIdText = (TextView) convertView.findViewById(R.id.applyid);
            viewHolder.carNoText = (TextView) convertView.findViewById(R.id.carnos1);
            viewHolder.driverText = (TextView) convertView.findViewById(R.id.drivers);
            viewHolder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            viewHolder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
            viewHolder.jiaocheTimeText = (TextView) convertView.findViewById(R.id.jiaochetime);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.regenerateIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            viewHolder.cancelOrderButton = (Button) convertView.findViewById(R.id.chedan);
            viewHolder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            viewHolder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.userListView = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            viewHolder.labelGroup = (LabelViewGroup)convertView.findViewById(R.id.labelView);
            viewHolder.copyIcon = (ImageView)convertView.findViewById(R.id.iv_copy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Values from the base record are gathered first. When it is null, the final strings fall
        // back to empty so the click listeners below still have values to capture, while type,
        // entry and scope stay empty and both addresses stay null.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = this.orders.get(position).getOrderBaseVO();
        final String sn;
        final String id;
        final String applyName;
        final String deptName;
        final String phone;
        String orderType = "";
        String orderEntry = "";
        String scope = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO  = null;
        if(orderBaseVO != null){
            sn = orderBaseVO.getOrderSn();
            id = orderBaseVO.getOrderId();
            applyName = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserRealName());
            deptName = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyDeptName());
            phone = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserPhone());
            upOrderAddressDTO = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVO.getDownOrderAddressDTO();
            // The server may send the literal text "null". Both that and an empty value become ""
            // before the label lookup, and the order entry is handled the same way.
            orderType = TextUtils.isEmpty(orderBaseVO.getType()) ? "" : TextUtils.equals("null",orderBaseVO.getType()) ? "" :orderBaseVO.getType();
            orderEntry =TextUtils.isEmpty(orderBaseVO.getOrderEntry()) ? "" : TextUtils.equals("null",orderBaseVO.getOrderEntry()) ? "":orderBaseVO.getOrderEntry();
            scope = orderBaseVO.getScope();
        } else {
            sn = "";
            id = "";
            applyName = "";
            deptName = "";
            phone = "";
        }
        // Labels are added in the order type, entry, scope, and each one only when it resolves to
        // an item.
        labelList.clear();
        LabelViewGroup.LabelItem typeItem = DispatchLabels.getTypeLabel(context, orderType);
        if (typeItem != null) {
            labelList.add(typeItem);
        }

        // The order entry is resolved through the same type-label lookup as the order type.
        LabelViewGroup.LabelItem entryItem = DispatchLabels.getTypeLabel(context, orderEntry);
        if (entryItem != null) {
            labelList.add(entryItem);
        }
        LabelViewGroup.LabelItem scopeItem = null;
        // A scope label is built only for a non-empty scope other than "INCITY". "INPROVICE" gets
        // color c4 and every other scope gets color c1.
        if (!JsonUtils.isEmpty(scope) && !TextUtils.equals("INCITY",scope)) {
            scopeItem = new LabelViewGroup.LabelItem();
            if(TextUtils.equals("INPROVICE",scope)){
                scopeItem.setColor(R.color.c4);
            }else{
                scopeItem.setColor(R.color.c1);
            }

        }
        String scopeValue = "";
        // cacheKey is parsed again on every bind. For example, with cacheKey {"INPROVICE":"X"} and
        // scope "INPROVICE", scopeValue becomes "X".
        Map map = JsonUtils.jsonToMap(cacheKey);
        if(map != null && map.get(scope) != null){
            scopeValue = map.get(scope).toString();
        }
        // The scope label appears only when the color branch above ran and the map supplied text.
        // So an INCITY order, or a scope missing from the map, gets no scope label.
        if (scopeItem != null && !JsonUtils.isEmpty(scopeValue)) {
            scopeItem.setText(scopeValue);
            labelList.add(scopeItem);
        }

        // With no labels the group is hidden, so a recycled row cannot keep showing labels from an
        // earlier order.
        if (labelList.size() == 0){
            viewHolder.labelGroup.setVisibility(View.GONE);
        }else{
            viewHolder.labelGroup.setVisibility(View.VISIBLE);
            viewHolder.labelGroup.setData(labelList);
        }

        // Each order user is copied into an ApplyUserBean, with the user's dept name mapped onto
        // the organ-name field.
        List<ApplyUserBean> datas = new ArrayList<>();
        if (orderBaseVO != null && orderBaseVO.getOrderUserList().size() != 0) {
            for (int j = 0; j < orderBaseVO.getOrderUserList().size(); j++) {
                OrderUserBean orderUserBean = orderBaseVO.getOrderUserList().get(j);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserDeptName());
                datas.add(applyUserBean);
            }
        }
        // A fresh ApplyUserAdapter is set on every bind, so a recycled row never keeps the
        // previous order's user list.
        ApplyUserAdapter applyAdapter = new ApplyUserAdapter(context, datas);
        viewHolder.userListView.setAdapter(applyAdapter);

        viewHolder.snoText.setText(sn);
        String showDeptAndPersonStr = "";
        // Shows "name(dept)" using the bracket string resources when a department is present,
        // otherwise the name alone. Tapping it dials the applicant phone captured for this row.
        if (!JsonUtils.isEmpty(deptName)) {
            showDeptAndPersonStr = applyName + context.getString(R.string.leftbracket) + deptName + context.getString(R.string.rightbracket);
        } else {
            showDeptAndPersonStr = applyName;
        }
        CommonUtils.setTextWithDrawable(showDeptAndPersonStr, viewHolder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        viewHolder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.callPhone(phone, context);
            }
        });
        String upAddress = "";
        if (upOrderAddressDTO != null) {
            upAddress = upOrderAddressDTO.getAddress();
        }
        // An address that is null, empty or the text "null" falls back to the nullstr resource.
        // The same rule applies to the down address and the end time below.
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            viewHolder.upLocationText.setText(upAddress);
        } else {
            viewHolder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        String downAddress = "";
        if (downOrderAddressDTO != null) {
            downAddress = downOrderAddressDTO.getAddress();
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            viewHolder.downLocationText.setText(downAddress);
        } else {
            viewHolder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        // The jiaoche time field is filled from the order's end time, not from the base record.
        String jiaocheTime = this.orders.get(position).getEndTime();
        if (!TextUtils.isEmpty(jiaocheTime) && !"null".equals(jiaocheTime)) {
            viewHolder.jiaocheTimeText.setText(jiaocheTime);
        } else {
            viewHolder.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }
        String carNo = this.orders.get(position).getCarNo();
        viewHolder.carNoText.setText(carNo);
        String userRealName = StringDisplayUtil.nullToEmpty(this.orders.get(position).getDriverUserRealName());
        String phoneNum = StringDisplayUtil.nullToEmpty(this.orders.get(position).getDriverUserPhone());
        String driverInfo = "";
        // Driver text is "name(phone)" only when a phone exists: name A and phone 123 give
        // "A(123)". Otherwise it is the name alone, which may be empty.
        if(!TextUtils.isEmpty(phoneNum)){
            driverInfo = userRealName + "(" + phoneNum + ")";
        }else{
            driverInfo = userRealName;
        }


        viewHolder.driverText.setText(StringDisplayUtil.nullToEmpty(driverInfo));
        String reAssigned = "0";
        if (TextUtils.isEmpty(reAssigned)) {
            reAssigned = "0";
        }
        // The regenerate icon is always hidden here.
        viewHolder.regenerateIcon.setVisibility(View.GONE);
        // Listeners are replaced on every bind, so each one captures the sn, id and position of
        // the order now in this row. Confirm passes sn and id to JiaocheVerActivity under the keys
        // "sn" and "id".
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JiaocheVerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("id", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The position is stored on the view and read back at click time, so a recycled row opens
        // the order it currently shows.
        viewHolder.detailLayout.setTag(position);
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                String orderCarId = orders.get(index).getOrderCarId();
                // Opens the detail screen with this order's car id, sn, base id and full bean, and
                // hands it the shared callback.
                CarStatusCompleteActivity.start(context, orderCarId, sn, id, "0", "1", "0", "1",
                        orders.get(index), actionListener, false);
            }
        });
        viewHolder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling starts with a request for the order's cars; nothing is shown until
                // that request returns.
                fetchReconfigList(position);

            }
        });
        // The copy action is bound to the sn, with null turned into empty text.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sn), viewHolder.copyIcon);
        return convertView;
    }

    /**
     * Caches the child views of one inflated row and is stored in the row's tag.
     */
    private final class ViewHolder {
        /**
         * serial number
         */
        private TextView snoText;

        /**
         * apply user info
         */
        private TextView applyIdText;

        /**
         * car number
         */
        private TextView carNoText;

        /**
         * driver name
         */
        private TextView driverText;
        /**
         * start address
         */
        private TextView upLocationText;

        /**
         * end address
         */
        private TextView downLocationText;

        /**
         * jiaoche datetime
         */
        private TextView jiaocheTimeText;

        private TextView timeText;

        private ImageView regenerateIcon;

        /**
         * cancel order button
         */
        private Button cancelOrderButton;
        /**
         * confirm button
         */
        private Button confirmButton;

        private ConstraintLayout detailLayout;

        private NoScrollListView userListView;

        private LabelViewGroup labelGroup;

        private ImageView copyIcon;
    }

    /**
     * Posts the orderId of the order at pos to restituteOrderCarListUrl and hands a non-empty car
     * list to showReconfigDialog. The bean is read now, so the callback uses this order's id even
     * if the list changes before the response arrives.
     */
    private void fetchReconfigList(int pos) {
        final JiaoCheBean bean = orders.get(pos);
        Map<String, String> data = new HashMap<String, String>();
        data.put("orderId", bean.getOrderId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> map1) {
                String result = (String) stringObjectMap.get("result");
                // Any result other than "success" shows the server message and stops.
                if (!result.equals("success")) {
                    String msg = stringObjectMap.get("message").toString();
                    CommonUtils.showToast(context, msg);
                    return;
                }
                // The payload's model is a JSON string whose list field holds the car entries. A
                // missing model or list, or an empty parsed list, ends silently with no dialog and
                // no message.
                Map<String, Object> model = JsonUtils.jsonToMap(stringObjectMap.get("model").toString());
                if (model == null || model.get("list") == null) {
                    return;
                }
                String listInfoStr = model.get("list").toString();
                List<JiaoCheBean> datas = JsonUtils.fromJson(listInfoStr, new TypeToken<List<JiaoCheBean>>(){});
                if(datas == null || datas.size() == 0){
                    return;
                }
                showReconfigDialog(datas,bean.getOrderId());
            }
        });
        task.execute(ApiUrls.restituteOrderCarListUrl, data);

    }

    /**
     * Dismisses a dialog that is still open and clears the reference, so a second call does
     * nothing.
     */
    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds the car-selection dialog for a cancellation, sizes it to its content, and wires
     * submit and cancel. The context must be an Activity, because it is cast for createDialog, and
     * each call replaces the stored dialog.
     */
    private void showReconfigDialog(final List<JiaoCheBean> datas, final String orderId){
        final View layout = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        dialog = CommonUtils.createDialog
                ((android.app.Activity) context, layout, 1, 0.5f);
        final LinearLayout rl_top = (LinearLayout) layout.findViewById(R.id.top);
        final LinearLayout rl_bottom = (LinearLayout) layout.findViewById(R.id.bottom);
        final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.middle);
        final EditText editText = (EditText)layout.findViewById(R.id.et_reason);
        editText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.bg)));
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(context.getString(R.string.please_select_withdraw_order_info));
        final ListView lv_orderreconfig_list = (ListView) layout.findViewById(R.id.list);
        // Submit reads isSelected from these same beans, so the list and the submit handler share
        // datas.
        final JiaoCheAdapter orderReConfigListAdapter = new JiaoCheAdapter(context, datas);
        lv_orderreconfig_list.setAdapter(orderReConfigListAdapter);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv_orderreconfig_list.getLayoutParams();

        // Measuring with spec 0 (UNSPECIFIED) gives each fixed section its natural height, so the
        // space left for the list can be computed before layout.
        rl_top.measure(0, 0);
        rl_bottom.measure(0, 0);
        linearLayout.measure(0, 0);
        int totleHeigth = 0;
        int listHeigth = CommonUtils.getListViewHeight(lv_orderreconfig_list);
        android.view.WindowManager.LayoutParams winLp = dialog.getWindow().getAttributes();
        int dialogHeigth = winLp.height;
        int topHegith = rl_top.getMeasuredHeight();
        int bottomHegith = rl_bottom.getMeasuredHeight();
        int editHegith = linearLayout.getMeasuredHeight();
        totleHeigth = topHegith + bottomHegith + editHegith;
        // The list may use whatever window height is left after the three fixed sections; the
        // window's current height is the upper bound.
        int listEmptyHeight = dialogHeigth - totleHeigth;
        // Example: the window is 1000 and the sections are 100+150+250=500, leaving 500 free. A
        // 300px list keeps its height and the window shrinks to 800. A 700px list is capped at 500
        // and the window stays at 1000.
        if (listHeigth < listEmptyHeight) {
            params.height = listHeigth;
            winLp.height = totleHeigth + listHeigth;
        } else {
            params.height = dialogHeigth - topHegith - bottomHegith - editHegith;
            winLp.height = dialogHeigth;
        }
        // The list height and window height are applied only after both have been decided.
        lv_orderreconfig_list.setLayoutParams(params);
        dialog.getWindow().setAttributes(winLp);

        Button submit = (Button) layout.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) layout.findViewById(R.id.dialogcancel);


        // Submit collects the selected cars, requires at least one, then posts the cancellation.
        // The dialog stays open when nothing is selected.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                boolean bln = false;
                int n = 0;
                try {
                    // Selected beans are packed as {"orderCarId": ...} objects at consecutive
                    // indexes, so n counts the picked cars whatever their position in datas. bln
                    // records that at least one was found.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelected()) {
                            JSONObject o = new JSONObject();
                            o.put("orderCarId", datas.get(i).getOrderCarId());
                            array.put(n, o);
                            n++;
                            bln = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bln == false) {
                    CommonUtils.showToastRes(context, R.string.please_select_first);
                    return;
                }

                // The reason is trimmed and may be empty. The dialog closes before the request is
                // sent, so after a failed request there is no dialog left to retry from.
                String reason = editText.getText().toString().trim();
                dialog.dismiss();

                Map<String, String> data = new HashMap<>();
                data.put("orderId", orderId);
                // orderCarIdJson is sent as the array text, for example
                // [{"orderCarId":"a"},{"orderCarId":"b"}] for two picked cars.
                data.put("orderCarIdJson", array.toString());
                data.put("remark",reason);
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setRequestMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> map1) {
                        Map<String, Object> errorMap = stringObjectMap;
                        try {
                            String result = errorMap.get("result").toString();
                            String msg = errorMap.get("message").toString();
                            // Only a "success" result calls the callback, but the server message
                            // is shown either way. A response missing either key throws, which is
                            // caught and logged with no toast.
                            if ("success".equals(result)) {
                                actionListener.onAction();
                            }
                            CommonUtils.showToast(context, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.cancelDispatchUrl, data);
            }
        });

        // Cancel only closes the dialog: no request is sent, and the dialog field keeps its
        // reference until dismissDialog runs.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
