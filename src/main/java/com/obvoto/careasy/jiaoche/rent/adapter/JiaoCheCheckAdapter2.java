/*
 * Binds a list of JiaoCheBean orders to rows of a delivery sign-off list. getView reuses a view
 * holder per row and reads most fields from the bean's OrderBaseVO, falling back to empty text or
 * the nullstr resource when values are missing or are the literal text "null". It then builds a
 * row of labels, the applicant line and a nested passenger list. Tapping the applicant dials their
 * phone, and tapping the detail area opens RentCompanyCarStatusCompleteActivity for that car. A
 * Handler refreshes the list on request, and one message also sends a broadcast once the list is
 * empty.
 */
package com.obvoto.careasy.jiaoche.rent.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.LabelViewGroup.LabelItem;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.rent.activity.RentCompanyCarStatusCompleteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交车签收界面的list adapter
 */

public class JiaoCheCheckAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int mode = 0;


    /**
     * The caller's list, held as given rather than copied. getCount and getItem treat null as an
     * empty list, but getView and the handler read it without that check.
     */
    private List<JiaoCheBean> items;

    public JiaoCheCheckAdapter2(Context context, List<JiaoCheBean> list, String cacheKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.cacheKey = cacheKey;

    }
    /**
     * Scratch list shared by every getView call. It is cleared at the start of each bind so that a
     * row never shows another order's labels, and every row's LabelViewGroup receives this same
     * list instance.
     */
    private List<LabelItem> labels = new ArrayList<>();
    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (null != items) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    /**
     * Although this is declared after the constructor, its initializer runs before the constructor
     * body, so the key passed to the constructor is the value that stays. getView parses it with
     * JsonUtils.toMap into a map keyed by scope code, and the matching value becomes the scope
     * label's text.
     */
    private String cacheKey = "";
    /**
     * 刷新ui
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                case 2:
                    notifyDataSetChanged();
                    break;
                case 3:
                    notifyDataSetChanged();
                    if (items.size() == 0) {
                        Intent jiaocheIntent = new Intent("com.zkml.careasyapp.feidanfinish");
                        context.sendBroadcast(jiaocheIntent);
                    }
                    break;
            }
        }
    };

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final JiaoCheCheckViewHolder holder;
        if (null == view) {
            holder = new JiaoCheCheckViewHolder();
            view = inflater.inflate(R.layout.jiaoche_car_easy_jiaoche_check_list_item, viewGroup, false);
            holder.snoText = (TextView) view.findViewById(R.id.sno);
            holder.applyIdText = (TextView) view.findViewById(R.id.applyid);
            holder.carNoText = (TextView) view.findViewById(R.id.carnos1);
            holder.driverText = (TextView) view.findViewById(R.id.drivers);
            holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
            holder.jiaocheTimeText = (TextView) view.findViewById(R.id.jiaochetime);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.gaipaiImage = (ImageView) view.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) view.findViewById(R.id.chedan);
            holder.confirmButton = (Button) view.findViewById(R.id.confirm);
            holder.detailLayout = (ConstraintLayout) view.findViewById(R.id.rl_detail);
            holder.userListView = (NoScrollListView) view.findViewById(R.id.listview_useperson);
            holder.labelView = view.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        } else {
            holder = (JiaoCheCheckViewHolder) view.getTag();
        }

        // If orderBaseVO is null, every value below keeps its default: empty strings, null
        // addresses and an empty passenger list.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = items.get(i).getOrderBaseVO();
        String orderSn = "";
        String itemId = "";
        String upTime = "";
        String downTime = "";
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upAddress = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downAddress = null;
        List<OrderUserBean> userList = new ArrayList<>();
        String applyUserName = "";
        String applyUserPhone = "";
        String organName = "";
        String userDuty = "";
        String type = "";
        String orderEntry = "";
        String scope = "";
        if (null != orderBaseVO) {
            orderSn = orderBaseVO.getOrderSn();
            itemId= orderBaseVO.getOrderId();
            upTime = orderBaseVO.getStartTime();
            downTime = orderBaseVO.getEndTime();
            upAddress = orderBaseVO.getUpOrderAddressDTO();
            downAddress = orderBaseVO.getDownOrderAddressDTO();
            userList = orderBaseVO.getOrderUserList();

            // Applicant fields that are empty or hold the literal text "null" become "", so later
            // string building never shows "null". Scope is taken without this filtering.
            applyUserName = (!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null", orderBaseVO.getApplyUserRealName())) ? orderBaseVO.getApplyUserRealName() : "";
            applyUserPhone = !TextUtils.isEmpty(orderBaseVO.getApplyUserPhone()) && !TextUtils.equals("null", orderBaseVO.getApplyUserPhone()) ? orderBaseVO.getApplyUserPhone() : "";
            organName = !TextUtils.isEmpty(orderBaseVO.getApplyOrganName()) && !TextUtils.equals("null", orderBaseVO.getApplyOrganName()) ? orderBaseVO.getApplyOrganName() : "";
            userDuty = !TextUtils.isEmpty(orderBaseVO.getApplyUserDuty()) && !TextUtils.equals("null", orderBaseVO.getApplyUserDuty()) ? orderBaseVO.getApplyUserDuty() : "";
            orderEntry = !TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry()) ? orderBaseVO.getOrderEntry() : "";
            type = !TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType()) ? orderBaseVO.getType() : "";
            scope = orderBaseVO.getScope();
        }
            labels.clear();
            // Labels are added in a fixed order: type, order entry, repair flag, scope, then
            // allocation. getTypeLabel is used for the entry and repair codes as well as the type,
            // and a code is shown only when it returns a non-null label.
            LabelItem typeLabel = DispatchLabels.getTypeLabel(context, type);
            if (typeLabel != null) {
                labels.add(typeLabel);
            }
            LabelItem orderEntryLabel = DispatchLabels.getTypeLabel(context, orderEntry);
            if (orderEntryLabel != null) {
                labels.add(orderEntryLabel);
            }
             if (items.get(i).getIsRepair() != null) {
                 LabelItem residueLabel = DispatchLabels.getTypeLabel(context, items.get(i).getIsRepair());
                 if (residueLabel != null) {
                     labels.add(residueLabel);
                 }
             }
             LabelItem scopeLabel = null;
             // A scope label is created only for a non-empty scope other than "INCITY";
             // "INPROVICE" is coloured c4 and any other scope c1. Example: scope "INCITY" gives no
             // label, and any other scope missing from the cacheKey map also gives no label,
             // because text is required below.
             if (!JsonUtils.isEmpty(scope) && !TextUtils.equals("INCITY", scope)) {
                 scopeLabel = new LabelItem();
                 if (TextUtils.equals("INPROVICE", scope)) {
                     scopeLabel.setColor(R.color.c4);
                 } else {
                     scopeLabel.setColor(R.color.c1);
                 }
             }

             // The cacheKey JSON is parsed again on every bind, and a null map or a missing key
             // leaves the value empty.
             Map<String, Object> scopeMap = JsonUtils.toMap(cacheKey);
             String value = "";
             if (scopeMap != null && scopeMap.get(scope) != null) {
                 value = scopeMap.get(scope).toString();

             }
             if (scopeLabel != null && ! JsonUtils.isEmpty(value)) {
                 scopeLabel.setText(value);
                 labels.add(scopeLabel);
             }
            if (orderBaseVO != null) {
                // Only "YES" maps to the code "ALLOCATEORDER". Any other value passes an empty
                // code to getTypeLabel, and that method decides whether this adds a label.
                String allocateOrder = "YES".equals(orderBaseVO.getAllocateOrder()) ? "ALLOCATEORDER" : "";
                LabelItem allocateOrderLabel = DispatchLabels.getTypeLabel(context, allocateOrder);
                if (allocateOrderLabel != null) {
                    labels.add(allocateOrderLabel);
                }
            }
            // The label group is hidden when no labels were added, so a reused row does not keep
            // an earlier order's labels visible.
            if (labels.size() == 0) {
                holder.labelView.setVisibility(View.GONE);
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setData(labels);
            }

            holder.snoText.setText(orderSn);
            // The applicant line is the name followed by the bracketed duty and organ, joined with
            // the douhao resource. With only one of the two present, the brackets hold that one.
            // With neither present, the name stands alone.
            if (!TextUtils.isEmpty(userDuty) && !TextUtils.equals("null",userDuty)) {
                if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                    applyUserName = applyUserName + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.douhao) + organName + context.getString(R.string.rightbracket);
                } else {
                    applyUserName = applyUserName + context.getString(R.string.leftbracket) + userDuty + context.getString(R.string.rightbracket);
                }
            } else {
                if (!TextUtils.isEmpty(organName) && !TextUtils.equals("null", organName)) {
                    applyUserName = applyUserName + context.getString(R.string.leftbracket) + organName + context.getString(R.string.rightbracket);
                }
            }
            // The phone is copied into a final local so the click listener keeps this bind's
            // number. ACTION_DIAL only opens the dialer and places no call. FLAG_ACTIVITY_NEW_TASK
            // lets the start work from a context that is not an Activity, and an empty phone makes
            // the tap do nothing.
            final String phone = applyUserPhone;
            holder.applyIdText.setText(applyUserName);
            holder.applyIdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(phone)) {
                        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                    }
                }
            });
        String orderType = items.get(i).getOrderType();
        boolean isLifna= false;
        // isLifna is true only for the order type "OWNCOMPANYCAR", and it is passed to
        // ApplyUserAdapter along with the passengers.
        if (!JsonUtils.isEmpty(orderType)&& TextUtils.equals("OWNCOMPANYCAR", orderType)) {
            isLifna = true;
        }
        // Each OrderUserBean's duty, phone, name and organ are copied into an ApplyUserBean, and a
        // new nested adapter is created on every bind.
        List<ApplyUserBean> applyUserBeenList = new ArrayList<>();
        if (userList != null && userList.size() != 0) {
            for (int j = 0; j < userList.size(); j ++) {
                ApplyUserBean bean = new ApplyUserBean();
                bean.setUserDuty(userList.get(j).getUserDuty());
                bean.setUserPhone(userList.get(j).getUserPhone());
                bean.setUserRealName(userList.get(j).getUserRealName());
                bean.setUserOrganName(userList.get(j).getUserOrganName());
                applyUserBeenList.add(bean);
            }
        }
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserBeenList, isLifna);
        holder.userListView.setAdapter(applyUserAdapter);

        String upAddrs = "";
        if (null != upAddress) {
            upAddrs = upAddress.getAddress();
        }
        // A missing address object, an empty address or the literal text "null" all show the
        // nullstr resource. The drop-off address and the return time below use the same rule.
        if (!TextUtils.isEmpty(upAddrs) && !("null".equals(upAddrs))) {
            holder.upLocationText.setText(upAddrs);
        } else {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        }
        String downAddrs = "";
        if (null != downAddress) {
            downAddrs = downAddress.getAddress();
        }
        if (!TextUtils.isEmpty(downAddrs) && !("null".equals(downAddrs))) {
            holder.downLocationText.setText(downAddrs);
        } else {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        }

        String jiaocheTime = items.get(i).getConfirmReturnTime();
        if (!TextUtils.isEmpty(jiaocheTime) && !("null".equals(jiaocheTime))) {
            holder.jiaocheTimeText.setText(jiaocheTime);
        } else {
            holder.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        }
        String carNoString = items.get(i).getCarNo();
        holder.carNoText.setText(carNoString);
        // The driver's phone is appended in parentheses only when it is non-empty. Example: name
        // "Li" and phone "139" give "Li(139)", while a null phone leaves just "Li".
        String driverName = items.get(i).getDriverUserRealName();
        String phoneNo =  StringDisplayUtil.nullToEmpty(items.get(i).getDriverUserPhone());
        if (!TextUtils.isEmpty(phoneNo)) {
            driverName += "(" + phoneNo + ")";
        }
        holder.driverText.setText(driverName);
        String modifyNum = "0";
        if (TextUtils.isEmpty(modifyNum)) {
            modifyNum = "0";
        }
        // The rename marker and the confirm button are hidden on every bind, as is the cancel
        // button further down, so a reused view never shows them.
        holder.gaipaiImage.setVisibility(View.GONE);

        holder.confirmButton.setVisibility(View.GONE);

        // The position is stored on the view and read back on click, and it is set again on every
        // bind so a reused view carries its current row.
        holder.detailLayout.setTag(i);



        final String snoString = orderSn;
        final String applyId = itemId;
        // The listener is replaced on each bind. The order number and id come from this bind,
        // while orderCarId is read from items at click time by the stored position. The remaining
        // extras are fixed flag strings.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int j = (int) view.getTag();
                String orderCarId = items.get(j).getOrderCarId();
                Intent intent = new Intent(context, RentCompanyCarStatusCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderCarId", orderCarId);
                bundle.putString("idenNo", snoString);
                bundle.putString("applyId", applyId);
                bundle.putString("isFinished", "0");
                bundle.putString("isNeedFeiDan", "0");
                bundle.putString("feemoney", "0");
                bundle.putString("isNeedShowBottom", "1");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.cancelButton.setVisibility(View.GONE);
        // A null order number is passed to the copy action as "".
        CommonUtils.bindCopyAction(context,StringDisplayUtil.nullToEmpty(orderSn),holder.copyImage);

        return view;
    }

    /**
     * Caches the view lookups done once per inflated row so that rebinding skips findViewById.
     */
    private final class JiaoCheCheckViewHolder {
        private TextView snoText;
        private TextView applyIdText;
        private TextView carNoText;
        private TextView driverText;
        private TextView jiaocheTimeText;
        private TextView timeText;
        private TextView upLocationText;
        private TextView downLocationText;
        private Button confirmButton;
        private Button cancelButton;
        private ImageView gaipaiImage;
        private ConstraintLayout detailLayout;
        private NoScrollListView userListView;
        private LabelViewGroup labelView;
        private ImageView copyImage;
    }




}
