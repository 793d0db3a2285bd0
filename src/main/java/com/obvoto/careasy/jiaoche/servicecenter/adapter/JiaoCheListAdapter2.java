/*
 * Binds a list of JiaoCheBean records to ListView rows showing order number, applicant, car,
 * driver, addresses, return time and a row of labels, and wires each row's buttons. getView reuses
 * rows through ViewHolder tags and reads most fields from getOrderBaseVO, treating empty text or
 * the text "null" as absent. It rebuilds the shared labels list for every row and picks
 * cancel/confirm button visibility from the order entry. Confirm opens SCJiaocheVerActivity and
 * the detail area opens CarStatusCompleteActivity. Cancel runs loadCancelList, which fetches the
 * order's cars and shows showCancelDialog; submitting that dialog posts the chosen car ids and
 * calls callback.onAction on success.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JiaoCheListAdapter2 extends BaseAdapter {

    /**
     * Used for inflating, string and drawable lookups and starting activities; showCancelDialog
     * casts it to Activity, so the cancel flow needs an Activity here.
     */
    private Context context;

    private LayoutInflater inflater;

    private int count = 0;

    private List<JiaoCheBean> jiaoCheList;

    private JiaoCheActionListener callback;

    private String placeholder = "";

    /**
     * Holds the latest cancel dialog; showCancelDialog assigns it, and only dismissDialog sets it
     * back to null.
     */
    private Dialog dialog;

    private String filterText = "";

    /**
     * One list shared by every row: getView clears it and refills it for the row being bound, then
     * hands it to that row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    /**
     * JSON text that getView parses with JsonUtils.toMap on every bind into a map from scope value
     * to label text for the scope label.
     */
    private String cacheKey = "";

    /**
     * The list is kept by reference, not copied, so getCount and getView read the caller's current
     * contents after notifyDataSetChanged.
     */
    public JiaoCheListAdapter2(Context context, List<JiaoCheBean> jiaoCheList, JiaoCheActionListener callback, String cacheKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * adapter; message codes 1, 2 and 3 all refresh the list and any other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 适配器更新数据
                    notifyDataSetChanged();
                    break;
                case 2:
                    // 适配器更新数据
                    notifyDataSetChanged();
                    break;
                case 3:
                    // 适配器更新数据
                    notifyDataSetChanged();
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * A null list reports zero rows, so the ListView never calls getView while the list is null.
     */
    public int getCount() {
        if (jiaoCheList != null) {
            return this.jiaoCheList.size();
        }
        return 0;
    }

    /**
     * Returns null for a null list; a position outside the list throws from List.get.
     */
    public Object getItem(int position) {
        if (jiaoCheList != null) {
            return this.jiaoCheList.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs only once per row; the
     * holder travels with the row as its tag.
     */
    private final class ViewHolder {
        private TextView serialNo;
        private TextView applyUser;
        private TextView carNo;
        private TextView driver;
        private TextView upAddress;
        private TextView downAddress;
        private TextView returnCarTime;
        private TextView time;
        private ImageView reassignIcon;
        private Button cancelButton;
        private Button confirmButton;
        private ConstraintLayout detailLayout;
        private NoScrollListView userList;
        private LabelViewGroup labelGroup;
        private TextView companyText;
        private ImageView copyIcon ;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row keeps the text, visibility and listeners of whatever row it showed
        // before, so the code below sets each of them again on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            holder.serialNo = (TextView) convertView.findViewById(R.id.sno);
            holder.applyUser = (TextView) convertView.findViewById(R.id.applyid);
            holder.carNo = (TextView) convertView.findViewById(R.id.carnos1);
            holder.driver = (TextView) convertView.findViewById(R.id.drivers);
            holder.upAddress = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downAddress = (TextView) convertView.findViewById(R.id.downlocation);
            holder.returnCarTime = (TextView) convertView.findViewById(R.id.jiaochetime);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.reassignIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            holder.detailLayout = convertView.findViewById(R.id.rl_detail);
            holder.userList = convertView.findViewById(R.id.listview_useperson);
            holder.labelGroup = convertView.findViewById(R.id.labelView);
            holder.companyText = convertView.findViewById(R.id.tv_company);
            holder.copyIcon = convertView.findViewById(R.id.iv_copy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();


        }
        // 工单编号
        JiaoCheBean.OrderBaseVOBean orderBaseVO = jiaoCheList.get(position).getOrderBaseVO();
        // Empty defaults let a row whose orderBaseVO is null bind with blank text and add no
        // order-derived labels.
        String sno = "";
        String carNo = "";
        String orderId = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        List<OrderUserBean> orderUserList = new ArrayList<>();

        String scope = "";
        String type = "";
        String orderEntry = "";
        String applyUserRealName = "";
        String applyUserPhone = "";
        String applyOrganName = "";
        String applyUserDuty = "";
        String originOrderEntry = "";
        String applyUserConfirmExceptional = "";
        if (orderBaseVO != null) {
            sno = orderBaseVO.getOrderSn();
            orderId = orderBaseVO.getOrderId();
            upOrderAddressDTO = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVO.getDownOrderAddressDTO();
            // May be null; the copy into ApplyUserBean below checks for null and for empty before
            // looping.
            orderUserList = orderBaseVO.getOrderUserList();
            originOrderEntry = orderBaseVO.getOriginOrderEntry();

            // 申请用户真实姓名
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVO.getApplyUserRealName())) {
                applyUserRealName = orderBaseVO.getApplyUserRealName();
            }
            // 申请用户电话
            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVO.getApplyUserPhone())) {
                applyUserPhone = orderBaseVO.getApplyUserPhone();
            }
            // 申请用户单位
            if (!TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVO.getApplyOrganName())) {
                applyOrganName = orderBaseVO.getApplyOrganName();
            }
            // 申请用户职务

            if (!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVO.getApplyUserDuty())) {
                applyUserDuty = orderBaseVO.getApplyUserDuty();
            }
            // 订单来源
            if (!TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry())) {
                orderEntry = orderBaseVO.getOrderEntry();
            }
            // 订单类型
            if (!TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType())) {
                type = orderBaseVO.getType();
            }
            // The company line is shown only for TRANSFER_IN orders that carry a transfer-from
            // organ name; its text is still formatted with an empty name when hidden.
            String companyName = "";
            if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)) {
                if (TextUtils.equals(orderEntry, "TRANSFER_IN")) { // 内部互派转入
                    if (!TextUtils.isEmpty(orderBaseVO.getTransferFromOrganName()) && !TextUtils.equals("null", orderBaseVO.getTransferFromOrganName())) {
                        companyName = orderBaseVO.getTransferFromOrganName();
                        holder.companyText.setVisibility(View.VISIBLE);
                    } else {
                        holder.companyText.setVisibility(View.GONE);
                    }
                } else {
                    holder.companyText.setVisibility(View.GONE);
                }
            } else {
                holder.companyText.setVisibility(View.GONE);
            }
            holder.companyText.setText(String.format(context.getString(R.string.lib_jiaoche_company), companyName));
            // 用车范围
            scope = orderBaseVO.getScope();

            // 订单业务信息
            JiaoCheBean.OrderBusinessDTOBean business = orderBaseVO.getOrderBusinessDTO();
            if (business != null) {

                // Read only when the business block exists; it stays "" otherwise and adds no
                // label.
                applyUserConfirmExceptional = business.getApplyUserConfirmExceptional();
            }

        }
        // Button rule: TRANSFER_OUT shows only cancel; TRANSFER_IN always shows confirm and shows
        // cancel only when CarEasyApplication.token equals "YES"; any other or empty entry shows
        // both. This runs before orderEntry may be blanked below, so it sees the raw entry.
        if (!TextUtils.isEmpty(orderEntry) && !TextUtils.equals("null", orderEntry)) {
            if (TextUtils.equals(orderEntry, "TRANSFER_OUT")) { // 内部互派
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.GONE);
            } else if (TextUtils.equals(orderEntry, "TRANSFER_IN")) {
                if("YES".equals(CarEasyApplication.token)){
                    holder.cancelButton.setVisibility(View.VISIBLE);
                }else{
                    holder.cancelButton.setVisibility(View.GONE);
                }
                holder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setVisibility(View.VISIBLE);
            }

        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.VISIBLE);
        }
        // Without this clear, labels from the previously bound row would pile up in this row.
        labels.clear();
        // 订单类型
        LabelViewGroup.LabelItem item1 = DispatchLabels.getTypeLabel(context, type);
        // getTypeLabel can return null, so each label is added only when non-null.
        if (item1 != null)
            labels.add(item1);

        // Blanks orderEntry for GLOBAL_TRIP or when it equals originOrderEntry, so a source shows
        // once; for example entry "X" with origin "X" yields only the origin label. The blanked
        // value is also what finalOrderEntry passes to CarStatusCompleteActivity.
        if (("GLOBAL_TRIP".equals(orderEntry)) || (!JsonUtils.isNullOrEmpty(orderEntry) && orderEntry.equals(originOrderEntry))) {
            orderEntry = "";
        }
        // 订单原始来源
        LabelViewGroup.LabelItem item2 = DispatchLabels.getTypeLabel(context, originOrderEntry);
        if (item2 != null)
            labels.add(item2);
        // 订单来源
        LabelViewGroup.LabelItem item3 = DispatchLabels.getTypeLabel(context, orderEntry);
        if (item3 != null)
            labels.add(item3);

        // 申请人确认异常
        if (CarEasyApplication.chatEnabled) {
            if (!JsonUtils.isEmpty(applyUserConfirmExceptional) && TextUtils.equals(applyUserConfirmExceptional, "YES")) {
                LabelViewGroup.LabelItem item4 = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMEXCEPTIONAL");
                if (item4 != null)
                    labels.add(item4);
            }
        }
        // 是否维修用车
        if (jiaoCheList.get(position).getIsRepair() != null) {
            LabelViewGroup.LabelItem item5 = DispatchLabels.getTypeLabel(context, jiaoCheList.get(position).getIsRepair());
            if (item5 != null)
                labels.add(item5);
        }
        // 用车范围
        LabelViewGroup.LabelItem item6 = null;
        // Empty or INCITY scope gets no label; INPROVICE gets colour c4 and any other scope gets
        // c1.
        if (JsonUtils.isEmpty(scope) || TextUtils.equals("INCITY", scope)) {

        } else {
            item6 = new LabelViewGroup.LabelItem();
            if (TextUtils.equals("INPROVICE", scope)) {
                item6.setColorRes(R.color.c4);
            } else {
                item6.setColorRes(R.color.c1);
            }
        }
        String cacheText = "";
        Map<String, Object> sopeMap = JsonUtils.toMap(cacheKey);
        // Looks up the label text by the raw scope value; a missing map or key leaves cacheText
        // empty.
        if (sopeMap != null && sopeMap.get(scope) != null) {
            cacheText = sopeMap.get(scope).toString();
        }

        // The scope label needs both a colour chosen above and text from the cacheKey map; without
        // text it is dropped even for a non-local scope.
        if(item6 != null && !JsonUtils.isEmpty(cacheText)){
            item6.setText(cacheText);
            labels.add(item6);
        }

        // 申请人确认非正常
        if (!JsonUtils.isEmpty(jiaoCheList.get(position).getApplyUserConfirmNormal()) && TextUtils.equals(jiaoCheList.get(position).getApplyUserConfirmNormal(), "NO")) {
            LabelViewGroup.LabelItem item7 = DispatchLabels.getTypeLabel(context, "APPLYUSERCONFIRMFENORMAL");
            if (item7 != null)
                labels.add(item7);
        }

        // 是否重新分配订单
        if(orderBaseVO != null){
            // A reallocated order (YES) maps to the ALLOCATEORDER label key; any other value
            // passes an empty key, whose result is still null-checked before adding.
            String allocateOrder = TextUtils.isEmpty(orderBaseVO.getAllocateOrder()) ? "" : orderBaseVO.getAllocateOrder();
            if("YES".equals(allocateOrder)){
                allocateOrder = "ALLOCATEORDER";
            }else{
                allocateOrder = "";
            }
            LabelViewGroup.LabelItem item8 = DispatchLabels.getTypeLabel(context, allocateOrder);
            if (item8 != null)
                labels.add(item8);
        }

        // The label row is hidden rather than shown empty when no label applies.
        if (labels.size() == 0){
            holder.labelGroup.setVisibility(View.GONE);
        }else{
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }



        holder.serialNo.setText(sno);

        // 申请用户
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {
            if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
                applyUserRealName += context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.douhao) + applyOrganName + context.getString(R.string.rightbracket);
            } else {
                applyUserRealName += context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.rightbracket);
            }
        } else if (!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)) {
            applyUserRealName += context.getString(R.string.leftbracket) + applyOrganName + context.getString(R.string.rightbracket);
        }
        // The callphone drawable marks the applicant text as tappable for dialing.
        CommonUtils.setTextWithDrawable(applyUserRealName, holder.applyUser, ContextCompat.getDrawable(context,R.drawable.callphone), false);

        // Captured per bind, and the listener is replaced each bind, so a recycled row dials the
        // current row's applicant; an empty phone makes the tap do nothing.
        final String phone = applyUserPhone;
        holder.applyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK lets the dial screen start even when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });

        // 申请明细
        String orderType = jiaoCheList.get(position).getOrderType();
        boolean isOwnCompany = false;
        // OWNCOMPANYCAR orders pass true to ApplyUserAdapter; every other or empty type passes
        // false.
        if(!JsonUtils.isEmpty(orderType) && TextUtils.equals("OWNCOMPANYCAR",orderType)){
            isOwnCompany = true;
        }

        // Copies duty, phone, name and organ from each OrderUserBean into an ApplyUserBean, and
        // sets a new adapter on the nested list for every bind.
        List<ApplyUserBean> applyUserBeanList = new ArrayList<>();
        if (orderUserList != null && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i ++) {
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                applyUserBeanList.add(applyUserBean);
            }
        }
        ApplyUserAdapter adapter = new ApplyUserAdapter(context, applyUserBeanList, isOwnCompany);
        holder.userList.setAdapter(adapter);

        // Missing addresses and return time, or the text "null", fall back to the nullstr
        // resource.
        String upAddress = "";
        if (upOrderAddressDTO != null) {
            upAddress = upOrderAddressDTO.getAddress();
        }
        if (!TextUtils.isEmpty(upAddress) && !"null".equals(upAddress)) {
            holder.upAddress.setText(upAddress);
        } else {
            holder.upAddress.setText(context.getResources().getString(R.string.nullstr));
        }

        String downAddress = "";
        if (downOrderAddressDTO != null) {
            downAddress = downOrderAddressDTO.getAddress();
        }
        if (!TextUtils.isEmpty(downAddress) && !"null".equals(downAddress)) {
            holder.downAddress.setText(downAddress);
        } else {
            holder.downAddress.setText(context.getResources().getString(R.string.nullstr));
        }

        String returnCarTime = jiaoCheList.get(position).getReturnCarTime();
        if (!TextUtils.isEmpty(returnCarTime) && !"null".equals(returnCarTime)) {
            holder.returnCarTime.setText(returnCarTime);
        } else {
            holder.returnCarTime.setText(context.getResources().getString(R.string.nullstr));
        }
        // The car number is shown as returned, without the "null" filtering used for other fields.
        carNo = jiaoCheList.get(position).getCarNo();
        holder.carNo.setText(carNo);


        String driverUserRealName = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserRealName());
        // The phone is appended in brackets only when present. A null name combined with a phone
        // renders as "(phone)".
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        if (!TextUtils.isEmpty(driverPhone)) {
            driverUserRealName = driverUserRealName + "("+ driverPhone +")";
        }
        holder.driver.setText(driverUserRealName);

        // 是否正在改派
        String isChange = "";
        if (TextUtils.isEmpty(isChange)) {
            holder.reassignIcon.setVisibility(View.GONE);
        } else {
            holder.reassignIcon.setVisibility(View.VISIBLE);
        }

        // Final copies let the click listeners below use this row's order number and id.
        final String orderSn = sno;
        final String orderIdCopy = orderId;
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, SCJiaocheVerActivity.class);
                Bundle bu = new Bundle();
                bu.putString("sn", orderSn);
                bu.putString("id", orderIdCopy);
                intent.putExtras(bu);
                context.startActivity(intent);
            }
        });
        // The row position is stored on the view and read back on click, so the detail opens the
        // item bound most recently to this row.
        holder.detailLayout.setTag(position);
        final String finalOrderEntry = orderEntry;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int pos = (int) v.getTag();

                String orderCarId = jiaoCheList.get(pos).getOrderCarId();
                // Passes the row's bean, the adapter's callback and the possibly blanked order
                // entry into CarStatusCompleteActivity.
                CarStatusCompleteActivity.start(context, orderCarId, orderSn, orderIdCopy, "0", "1", "0", "1",
                        jiaoCheList.get(pos), callback, finalOrderEntry, false);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the position captured at bind time, which matches the current row because
                // the listener is replaced each bind.
                loadCancelList(position);
            }
        });

        // A null order number is turned into "" before it is bound to the copy icon.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyIcon);

        return convertView;
    }

    /**
     * 取消订单
     *
     * @param pos
     */
    private void loadCancelList(int pos) {
        // Posts the order id to toReviewOrMendUrl. On success it reads the model's car list and
        // status map, and opens the cancel dialog only if the list has entries; an empty or null
        // list shows nothing. On failure the server message is toasted.
        final JiaoCheBean orderBean = jiaoCheList.get(pos);
        Map<String, String> model = new HashMap<String, String>();
        model.put("orderId", orderBean.getOrderId());

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> responseMap, Map<String, String> responseParser) {
                String result = (String) responseMap.get("result");
                if (result.equals("success")) {
                    Map<String, Object> list = JsonUtils.toMap(responseMap.get("model").toString());
                    // The static JiaoCheAdapter.orderStatusMap is written here, before
                    // showCancelDialog builds a JiaoCheAdapter for the same list, and is shared by
                    // every JiaoCheAdapter.
                    JiaoCheAdapter.orderStatusMap = JsonUtils.toMap(list.get("orderCarStatusEnumMap").toString());
                    Object listContent = JsonUtils.fromJson(list.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                    });
                    // The list comes back untyped from JsonUtils.fromJson, hence the casts to
                    // List<JiaoCheBean>.
                    if (listContent != null && ((List<JiaoCheBean>) listContent).size() != 0) {
                        // 显示车辆列表选择dialog
                        showCancelDialog(((List<JiaoCheBean>) listContent), orderBean.getOrderId());
                    }
                } else {
                    CommonUtils.showToast(context, responseMap.get("message").toString());
                }
            }
        });
        task.execute(ApiUrls.toReviewOrMendUrl, model);

    }

    /**
     * Can be called at any time; it does nothing when no dialog is held and clears the field after
     * dismissing.
     */
    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * 显示取消车辆dialog
     */
    private void showCancelDialog(final List<JiaoCheBean> list, final String orderId) {
        // Builds the dialog, sizes its car list to fit, and wires submit and cancel; the chosen
        // cars are read from each bean's isSelected flag, which the inner JiaoCheAdapter's rows
        // are expected to toggle.
        View commonDialog = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        dialog = CommonUtils.createDialog((Activity) context, commonDialog, 1f, 0.5f);
        TextView title = (TextView) commonDialog.findViewById(R.id.title);
        //头部 底部 高度
        final LinearLayout top = (LinearLayout) commonDialog.findViewById(R.id.top);
        final LinearLayout bottom = (LinearLayout) commonDialog.findViewById(R.id.bottom);
        final LinearLayout middle = (LinearLayout) commonDialog.findViewById(R.id.middle);
        final EditText reason = (EditText) commonDialog.findViewById(R.id.et_reason);
        reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.bg),
                DensityUtils.dip2px(context, 2),
                DensityUtils.dip2px(context, 1),
                context.getResources().getColor(R.color.bg)));
        title.setText(context.getString(R.string.please_select_withdraw_order_info));
        final ListView commonList = (ListView) commonDialog.findViewById(R.id.list);
        commonList.setAdapter(new JiaoCheAdapter(context, list));
        //列表高度不能超过对话框除头部、中部、底部以外的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonList.getLayoutParams();
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);
        //已显示的车辆列表高度
        int commonListHeight = CommonUtils.getListViewHeight(commonList);
        //dialog 高度
        WindowManager.LayoutParams layoutParams1 = dialog.getWindow().getAttributes();
        int height = layoutParams1.height;
        int topHeight = top.getMeasuredHeight();
        int bottomHeight = bottom.getMeasuredHeight();
        int middleHeight = middle.getMeasuredHeight();
        int maxCarListHeight = height - topHeight - bottomHeight - middleHeight;
        if (commonListHeight >= maxCarListHeight) {
            commonListHeight = maxCarListHeight;
        }
        layoutParams.height = commonListHeight;
        layoutParams1.height = topHeight + bottomHeight + commonListHeight + middleHeight;
        commonList.setLayoutParams(layoutParams);
        dialog.getWindow().setAttributes(layoutParams1);

        Button submitBtn = (Button) commonDialog.findViewById(R.id.dialogsubmit);
        Button cancelBtn = (Button) commonDialog.findViewById(R.id.dialogcancel);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // j is the next free index, so selected ids pack together; selecting items 0 and 2
                // gives a two-element array of their orderCarIds.
                int j = 0;
                boolean isSelected = false;
                String orderJson = "";
                JSONArray order = new JSONArray();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            order.put(j, list.get(i).getOrderCarId());
                            j = j + 1;
                            isSelected = true;
                        }
                    }
                    orderJson = order.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With nothing selected the dialog stays open and only a prompt is shown.
                if (isSelected == false) {
                    CommonUtils.showToastRes(context, R.string.please_select_first);
                } else {
                    String reasons = reason.getText().toString().trim();
                    // The dialog closes before the request is sent; the dialog field still points
                    // to it until dismissDialog runs.
                    dialog.dismiss();
                    Map<String, String> model = new HashMap<String, String>();
                    model.put("orderId", orderId);
                    model.put("orderCarIdJson", orderJson);
                    // The reason is trimmed and may be empty; it is sent as typed.
                    model.put("reason",reasons);

                    HttpRequestTask2 task = new HttpRequestTask2(context, null);
                    task.setMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onComplete(Map<String, Object> responseMap, Map<String, String> responseParser) {
                            // A missing result, or a missing message on failure, makes toString
                            // throw. That exception is caught here, so nothing is shown to the user.
                            try {
                                String result = responseMap.get("result").toString();
                                if ("success".equals(result)) {
                                    // 撤单成功
                                    CommonUtils.showToast(context, context.getString(R.string.canceldanSuccess));
                                    // Lets the owner react to a successful cancel, for example by
                                    // reloading the list.
                                    callback.onAction();
                                } else {
                                    CommonUtils.showToast(context, responseMap.get("message").toString());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    task.execute(ApiUrls.mobileCancelDispatchUrl, model);

                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the dialog without any request; the selections stay on the beans in list.
                dialog.dismiss();
            }
        });
    }
}
