/*
 * A list adapter that draws one row per JiaoCheBean and drives order withdrawal from each row.
 * Each row shows the order number, the applicant with duty and organisation, passengers through
 * ApplyUserAdapter, both addresses, return time, car and driver, plus labels from DispatchLabels.
 * The confirm button opens RentCompanyJiaocheVerActivity with the order number and id. The cancel
 * button first fetches the order's cars from toReviewOrMendUrl, stores their status map in the
 * static JiaoCheChedanAdapter.statusNames, then shows a dialog listing them. Submitting that
 * dialog posts the selected car ids to mobileCancelDispatchUrl and calls the listener on success;
 * the dialog field is shared by showCancelDialog and dismissDialog.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.jiaoche.R;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyJiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 适配器
 */
public class JiaoCheCheckAdapter3 extends BaseAdapter {

    /**
     * Created once from the constructor context and used to inflate every new row.
     */
    private LayoutInflater inflater; // 视图容器
    private Context context; // 当前上下文
    /**
     * Stored as given, so getCount, getItem, getView and requestOrderCars all read the caller's
     * list directly.
     */
    private List<JiaoCheBean> items; // 列表数据
    /**
     * Set by showCancelDialog to the withdrawal dialog; only dismissDialog clears it back to null,
     * the dialog's own buttons just dismiss it.
     */
    private Dialog dialog; // 自定义对话框
    private int count = 0;
    private String text = "";
    /**
     * One list shared by all rows; getView clears and refills it for each position before handing
     * it to that row's LabelViewGroup.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();
    /**
     * Told through onAction after a withdrawal succeeds, so the owner can reload the data.
     */
    private JiaoCheActionListener listener;
    private String tag = "";


    /**
     * The context should be an Activity if rows will be withdrawn, because showCancelDialog casts
     * it to Activity when building the dialog.
     */
    public JiaoCheCheckAdapter3(Context context, List<JiaoCheBean> items, JiaoCheActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter built before data arrives shows nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null; a position outside the list throws from List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                case 2:
                    notifyDataSetChanged();
                    break;
                case 3:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up once into a ViewHolder stored as the
        // tag; a recycled row reuses that holder. Every text and listener below is set again on
        // each call, so a recycled row never keeps the previous position's data or clicks.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_check_list_item, parent, false);
        holder.orderSnView = (TextView) convertView.findViewById(R.id.sno);
        holder.applyUserView = (TextView) convertView.findViewById(R.id.applyid);
        holder.carNoView = (TextView) convertView.findViewById(R.id.carnos1);
        holder.driverView = (TextView) convertView.findViewById(R.id.drivers);
        holder.upAddressView = (TextView) convertView.findViewById(R.id.uplocation);
        holder.downAddressView = (TextView) convertView.findViewById(R.id.downlocation);
        holder.returnTimeView = (TextView) convertView.findViewById(R.id.jiaochetime);
        holder.gaipaiImage = (ImageView) convertView.findViewById(R.id.iv_gaipai);
        holder.cancelOrderButton = (Button) convertView.findViewById(R.id.chedan);
        holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
        holder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
        holder.endTimeLayout = convertView.findViewById(R.id.ll_end_time);
        holder.userListView = convertView.findViewById(R.id.listview_useperson);
        holder.labelGroup = convertView.findViewById(R.id.labelView);
        holder.copyImage = convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The base record may be null; then every string stays empty, both address objects stay
        // null and the passenger list stays empty.
        final JiaoCheBean.OrderBaseVOBean baseBean = items.get(position).getOrderBaseVO();
        String orderSn = "";
        String orderId = "";
        String startTime = "";
        String endTime = "";
        String type = "";
        String orderEntry = "";
        String applyUserRealName = "";
        String applyUserPhone = "";
        String applyUserDuty = "";
        String applyOrganName = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        List<OrderUserBean> orderUserList = new ArrayList<>();
        if (baseBean != null) {
            orderSn = baseBean.getOrderSn();
            orderId = baseBean.getOrderId();
            startTime = baseBean.getStartTime();
            endTime = baseBean.getEndTime();
            upOrderAddressDTO = baseBean.getUpOrderAddressDTO();
            downOrderAddressDTO = baseBean.getDownOrderAddressDTO();
            orderUserList = baseBean.getOrderUserList();

            // Empty text and the literal text "null" are both turned into "", so later checks only
            // need to test for emptiness; a phone of "null" becomes "" and the dial click does
            // nothing.
            applyUserRealName = !TextUtils.isEmpty(baseBean.getApplyUserRealName()) && !TextUtils.equals("null", baseBean.getApplyUserRealName()) ? baseBean.getApplyUserRealName() : "";
            applyUserPhone = !TextUtils.isEmpty(baseBean.getApplyUserPhone()) && !TextUtils.equals("null", baseBean.getApplyUserPhone()) ? baseBean.getApplyUserPhone() : "";
            applyOrganName = !TextUtils.isEmpty(baseBean.getApplyOrganName()) && !TextUtils.equals("null", baseBean.getApplyOrganName()) ? baseBean.getApplyOrganName() : "";
            applyUserDuty = !TextUtils.isEmpty(baseBean.getApplyUserDuty()) && !TextUtils.equals("null", baseBean.getApplyUserDuty()) ? baseBean.getApplyUserDuty() : "";
            orderEntry = !TextUtils.isEmpty(baseBean.getOrderEntry()) && !TextUtils.equals("null", baseBean.getOrderEntry()) ? baseBean.getOrderEntry() : "";
            type = !TextUtils.isEmpty(baseBean.getType()) && !TextUtils.equals("null", baseBean.getType()) ? baseBean.getType() : "";
        }
        // Up to three labels are gathered: type, order entry and the repair flag, each mapped by
        // DispatchLabels.getTypeLabel and skipped when it maps to null. If only type maps to a
        // label, one label shows; if none map, the label group is hidden.
        labels.clear();
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, type);
        if (null != typeLabel) {
            labels.add(typeLabel);
        }

        LabelViewGroup.LabelItem orderEntryLabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (null != orderEntryLabel) {
            labels.add(orderEntryLabel);
        }

        // The repair flag is checked for null before lookup, while type and order entry are
        // already at worst "".
        if (null != items.get(position).getIsRepair()) {
            LabelViewGroup.LabelItem orderEntry2 = DispatchLabels.getTypeLabel(context, items.get(position).getIsRepair());
            if (null != orderEntry2) {
                labels.add(orderEntry2);
            }
        }

        if (labels.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labels);
        }

        holder.orderSnView.setText(orderSn);

        // The applicant text becomes name(duty,organ), name(duty), name(organ) or just the name,
        // using the bracket and comma string resources. For name "A", duty "D" and organ "O" it
        // reads A + leftbracket + D + douhao + O + rightbracket; with no duty and no organ it
        // stays "A".
        if (!TextUtils.isEmpty(applyUserDuty) && !TextUtils.equals("null", applyUserDuty)) {
            if(!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)){
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyUserDuty +
                        context.getString(R.string.douhao) + applyOrganName + context.getString(R.string.rightbracket);
            } else {
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyUserDuty + context.getString(R.string.rightbracket);
            }

        } else {
            if(!TextUtils.isEmpty(applyOrganName) && !TextUtils.equals("null", applyOrganName)){
                applyUserRealName = applyUserRealName + context.getString(R.string.leftbracket) + applyOrganName + context.getString(R.string.rightbracket);
            }
        }

        holder.applyUserView.setText(applyUserRealName);
        // A final copy lets the click handler read the phone; the dial screen opens only when a
        // phone is present, and FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
        final String phone = applyUserPhone;
        holder.applyUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(phone)){
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialIntent);
                }
            }
        });

        // 是否为本单位自有车订单
        String orderType = items.get(position).getOrderType();
        // True only when the order type equals OWNCOMPANYCAR; an empty or missing type leaves it
        // false. The value is handed to ApplyUserAdapter.
        boolean isSinglePerson = false;
        if(!JsonUtils.isNullOrEmpty(orderType)) {
            isSinglePerson = TextUtils.equals("OWNCOMPANYCAR", orderType);
        }
        // Each passenger's duty, phone, name and organ are copied into an ApplyUserBean; a null or
        // empty passenger list gives an empty adapter. A fresh adapter is built on every getView
        // call.
        List<ApplyUserBean> userList = new ArrayList<>();
        if (null != orderUserList && orderUserList.size() != 0) {
            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean userBean = new ApplyUserBean();
                userBean.setUserDuty(orderUserBean.getUserDuty());
                userBean.setUserPhone(orderUserBean.getUserPhone());
                userBean.setUserRealName(orderUserBean.getUserRealName());
                userBean.setUserOrganName(orderUserBean.getUserOrganName());
                userList.add(userBean);
            }
        }
        ApplyUserAdapter userAdapter = new ApplyUserAdapter(context, userList, isSinglePerson);
        holder.userListView.setAdapter(userAdapter);


        // An address missing its DTO, empty or equal to "null" shows the nullstr resource instead.
        String upAddress = "";
        if(upOrderAddressDTO != null) {
            upAddress = upOrderAddressDTO.getAddress();
        }
        if(TextUtils.isEmpty(upAddress) || "null".equals(upAddress)) {
            holder.upAddressView.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upAddressView.setText(upAddress);
        }
        String downAddress = "";
        if(downOrderAddressDTO != null) {
            downAddress = downOrderAddressDTO.getAddress();
        }
        if(TextUtils.isEmpty(downAddress) || "null".equals(downAddress)) {
            holder.downAddressView.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downAddressView.setText(downAddress);
        }
        // The return time uses the same fallback to nullstr when empty or "null".
        String returnTime = items.get(position).getReturnCarTime();

        if (TextUtils.isEmpty(returnTime) || "null".equals(returnTime)) {
            holder.returnTimeView.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.returnTimeView.setText(returnTime);
        }
        String carno = items.get(position).getCarNo();
        holder.carNoView.setText(carno);

        String driverNmae = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserRealName());
        String driverPhone = "";
        driverPhone = StringDisplayUtil.nullToEmpty(items.get(position).getDriverUserPhone());
        // The driver phone is appended in parentheses only when present. A null name with a phone
        // prints as "(phone)".
        if (!TextUtils.isEmpty(driverPhone)) {
            driverNmae = driverNmae + "(" + driverPhone + ")";
        }

        holder.driverView.setText(driverNmae);

        String orderstatus = "0";
        TextUtils.isEmpty(orderstatus);

        // The reassignment image is hidden for every row.
        holder.gaipaiImage.setVisibility(View.GONE);

        // Final copies let the click handler pass the order number under "sn" and the id under
        // "id" to RentCompanyJiaocheVerActivity.
        final String orderSnCopy = orderSn;
        final String orderIdCopy = orderId;
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(context,RentCompanyJiaocheVerActivity.class);
                Bundle data = new Bundle();
                data.putString("sn",orderSnCopy);
                data.putString("id",orderIdCopy);
                editIntent.putExtras(data);
                context.startActivity(editIntent);
            }
        });

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The row's position is captured here, but requestOrderCars reads the item from the list
        // only when the button is pressed.
        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderCars(position);
            }
        });
        // The copy icon copies the order number, with null turned into "".
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyImage);
        return convertView;
    }

    /**
     * Posts the item's orderId to toReviewOrMendUrl with request type 0. On success the "model"
     * JSON is parsed; its orderCarStatusEnumMap goes into the static
     * JiaoCheChedanAdapter.statusNames before the dialog's adapter is built, and its "list"
     * becomes the cars shown. The dialog opens only when that list has at least one car; any other
     * result shows the server message as a toast.
     */
    private void requestOrderCars(int position) {
        final JiaoCheBean bean = items.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", bean.getOrderId());
        HttpRequestTask2 request = new HttpRequestTask2(context, null);
        request.setRequestType(0);
        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> responseHeaders) {
                String result = (String) response.get("result");
                if (result.equals("success")) {
                    Map<String, Object> map = JsonUtils.jsonToMap(response.get("model").toString());
                    Map<String, Object> mapNames = JsonUtils.jsonToMap(map.get("orderCarStatusEnumMap").toString());
                    JiaoCheChedanAdapter.statusNames = mapNames;
                    String item = map.get("list").toString();
                    List<JiaoCheBean> resultItemBean = JsonUtils.fromJson(item, new TypeToken<List<JiaoCheBean>>(){});
                    if (null != resultItemBean && resultItemBean.size() != 0) {
                        // 显示撤单对话框
                        showCancelDialog(resultItemBean, bean.getOrderId());
                    }
                } else {
                    CommonUtils.showToast(context, response.get("message").toString());
                }
            }
        });
        request.execute(ApiUrls.toReviewOrMendUrl, params);
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Clearing the field after dismissing makes a second call do nothing.
        if(dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds the withdrawal dialog from the cars just fetched: the list uses JiaoCheChedanAdapter,
     * the list height is fitted to the window, then submit and cancel are wired. The orderId
     * passed in is what submit sends back.
     */
    private void showCancelDialog(final List<JiaoCheBean> items, final String orderId) {
        // 初始化对话框控件
        View contentView = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        dialog = CommonUtils.createDialog((Activity) context, contentView, 1f, 0.5f);
        TextView titleTextView = (TextView)contentView.findViewById(R.id.title);

        ListView lv = (ListView) contentView.findViewById(R.id.list);
        JiaoCheChedanAdapter carsAdapter = new JiaoCheChedanAdapter(context,items);
        lv.setAdapter(carsAdapter);
        LinearLayout top = (LinearLayout) contentView.findViewById(R.id.top);
        LinearLayout bottom = (LinearLayout) contentView.findViewById(R.id.bottom);
        LinearLayout middle = (LinearLayout) contentView.findViewById(R.id.middle);
        EditText et_reason = (EditText) contentView.findViewById(R.id.et_reason);
        // The reason box gets a stroked rectangle background built from the bg colour, with sizes
        // of 2dp and 1dp converted to pixels.
        et_reason.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, context.getResources().getColor(R.color.bg), DensityUtils.dp2px(context,2f), DensityUtils.dp2px(context,1f), context.getResources().getColor(R.color.bg)));

        titleTextView.setText(context.getString(R.string.please_select_withdraw_order_info));
        // 列表高度不超过对话框剩余空间
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) lv.getLayoutParams();

        // Measuring with 0, the unspecified spec, gives each section its natural height before the
        // dialog is laid out.
        top.measure(0, 0);
        bottom.measure(0, 0);
        middle.measure(0, 0);

        int listHeight = CommonUtils.getListViewHeight(lv);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        int totalHeight = layoutParams.height;
        int topHeight = top.getMeasuredHeight();
        int bottomHeight = bottom.getMeasuredHeight();
        int middleHeight = middle.getMeasuredHeight();
        // Space left for the list is the window height minus top, bottom and middle. With a window
        // of 1000, sections of 100, 150 and 200, 550 remains: a list needing 300 gets 300 and the
        // window shrinks to 750, while a list needing 800 is capped at 550 and the window stays
        // 1000.
        int canLoadLV = totalHeight - topHeight - bottomHeight - middleHeight;

        linearParams.height = listHeight < canLoadLV ? listHeight : canLoadLV;
        layoutParams.height = topHeight + bottomHeight + linearParams.height + middleHeight;
        lv.setLayoutParams(linearParams);

        dialog.getWindow().setAttributes(layoutParams);
        // 对对话框按钮控件绑定监听事件
        Button submit = (Button) contentView.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) contentView.findViewById(R.id.dialogcancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected car's orderCarId is written at the next free index, so the array
                // has no gaps: cars 0 and 2 selected give a two-entry array of their ids in list
                // order. A JSON error is caught and printed, leaving the ids as "".
                JSONArray ja = new JSONArray();
                boolean hasCheck = false;
                int index = 0;
                String orderCarIds = "";
                try {
                    for (int m = 0; m < items.size(); m++) {
                        if (items.get(m).isSelected()) {
                            ja.put(index, items.get(m).getOrderCarId());
                            index++;
                            hasCheck = true;
                        }
                    }
                    orderCarIds = ja.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With nothing selected a toast asks for a choice and the dialog stays open.
                if (!hasCheck) {
                    CommonUtils.showToastById(context, R.string.please_select_first);
                    return;
                }
                // The reason is trimmed and sent even when empty; the dialog closes before the
                // request starts.
                String caocu = et_reason.getText().toString().trim();
                dialog.dismiss();
                Map<String, String> cancelParam = new HashMap<>();
                cancelParam.put("orderId", orderId);
                cancelParam.put("orderCarIdJson", orderCarIds);
                cancelParam.put("reason", caocu);
                HttpRequestTask2 request = new HttpRequestTask2(context, null);
                request.setRequestType(0);
                request.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> response, Map<String, String> responseHeaders) {
                        // The whole response handling is wrapped so a missing key only prints a
                        // stack trace; success shows a toast and calls the listener, anything else
                        // toasts the server message.
                        try {
                            String result = response.get("result").toString();
                            if ("success".equals(result)) {
                                CommonUtils.showToast(context, context.getString(R.string.canceldanSuccess));
                                listener.onAction();
                            } else {
                                String message = response.get("message").toString();
                                CommonUtils.showToast(context, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                request.execute(ApiUrls.mobileCancelDispatchUrl, cancelParam);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here keeps the dialog field set until dismissDialog or the next
                // showCancelDialog replaces it.
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the child views found when a row is inflated, so recycled rows skip the lookups.
     */
    private final class ViewHolder {
        private TextView orderSnView;
        private TextView applyUserView;
        private TextView carNoView;
        private TextView driverView;
        private TextView returnTimeView; // 还车时间
        private TextView upAddressView; // 出发地
        private TextView downAddressView; // 目的地
        private Button cancelOrderButton; // 撤单按钮
        private Button confirmButton; // 登记按钮
        private ImageView gaipaiImage; // 改派图片
        private ConstraintLayout detailLayout;
        private LinearLayout endTimeLayout;
        private NoScrollListView userListView;
        private LabelViewGroup labelGroup;
        private ImageView copyImage;
    }
}
