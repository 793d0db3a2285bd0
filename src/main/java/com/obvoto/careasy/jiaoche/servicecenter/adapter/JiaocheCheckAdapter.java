/*
 * Binds each JiaoCheBean to a review row showing its order number, applicant with duty and
 * organization, a nested user list, pickup and drop-off addresses, return time, car, driver and up
 * to three labels. The review button opens SCJiaocheVerActivity with the order's sn and id. The
 * withdraw button first posts the order id to toReviewOrMendUrl and, when the reply holds a
 * non-empty car list, opens a dialog where cars are picked and a reason typed. Submitting posts
 * the picked orderCarIds as a JSON array to mobileCancelDispatchUrl and calls the listener's
 * onAction on success. The reused labels buffer, the dialog field and the static
 * JiaoCheAdapter.orderStatusMap are state shared across these steps.
 */
package com.obvoto.careasy.jiaoche.servicecenter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheActionListener;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.adapter.JiaoCheAdapter;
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
import com.obvoto.careasy.jiaoche.servicecenter.activity.SCJiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 交车审核Adapter
 */

public class JiaocheCheckAdapter extends BaseAdapter {

    /**
     * Used for inflating, strings, drawables and starting activities; showCancelDialog casts it to
     * Activity, so withdrawing from a non-Activity context throws ClassCastException.
     */
    private Context context;
    /**
     * Held by reference, not copied, so edits the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<JiaoCheBean> jiaoCheList;
    /**
     * Receives onAction only after a withdrawal request returns "success".
     */
    private JiaoCheActionListener callback;
    private LayoutInflater inflater;

    private int pendingCount = 0;

    /**
     * The withdraw dialog currently built by showCancelDialog; each new dialog overwrites it, and
     * dismissDialog clears it.
     */
    private Dialog dialog;
    private String tagText = "";
    private String hintText = "";
    /**
     * One buffer shared by every row: getView clears and refills it per bind instead of allocating
     * a new list.
     */
    private List<LabelViewGroup.LabelItem> labels=new ArrayList<>();

    public JiaocheCheckAdapter(Context context, List<JiaoCheBean> jiaoCheList, JiaoCheActionListener callback) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than throwing.
        return jiaoCheList != null ? jiaoCheList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was given; otherwise an out-of-range position throws from
        // List.get.
        return jiaoCheList != null ? jiaoCheList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no item identity comes from this method.
        return 0;
    }

    /**
     * Caches the row's child views once per inflated row, so a recycled convertView skips all
     * findViewById calls.
     */
    private final class ViewHolder {
        private TextView snoView;
        private TextView applyIdView;
        private TextView carNoView;
        private TextView driverView;
        private TextView jiaocheTimeView; // 回车时间
        private TextView upLocationView;//上车地点
        private TextView downLocationView;//下车地点
        private Button confirmButton;//审核
        private Button cancelButton;//撤单
        private ImageView gaiPaiIcon;
        private ConstraintLayout detailLayout;
        private NoScrollListView userListView;
        private LabelViewGroup labelView;
        private ImageView copyIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and wired to a holder; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            holder.snoView = (TextView) convertView.findViewById(R.id.sno);
            holder.applyIdView = (TextView) convertView.findViewById(R.id.applyid);
            holder.carNoView = (TextView) convertView.findViewById(R.id.carnos1);
            holder.driverView = (TextView) convertView.findViewById(R.id.drivers);
            holder.upLocationView = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationView = (TextView) convertView.findViewById(R.id.downlocation);
            holder.jiaocheTimeView = (TextView) convertView.findViewById(R.id.jiaochetime);
            holder.gaiPaiIcon = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            holder.detailLayout = convertView.findViewById(R.id.rl_detail);
            holder.userListView = convertView.findViewById(R.id.listview_useperson);
            holder.labelView=convertView.findViewById(R.id.labelView);
            holder.copyIcon=convertView.findViewById(R.id.iv_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 订单编号
        String sno = "";
        String orderid = "";
        // 申请人
        String applyid = "";
        // 使用人
        List<OrderUserBean> orderUserList = new ArrayList<>();
        //申请人职务
        String duty="";
        String organName="";
        String userPhone="";
        String entry="";
        String disType="";

        // When the base order is null every text below keeps its empty default, and both address
        // beans stay null.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = jiaoCheList.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean = null;
        if (orderBaseVO != null) {
            sno = orderBaseVO.getOrderSn();
            orderid = orderBaseVO.getOrderId();
            upOrderAddressDTOBean = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTOBean = orderBaseVO.getDownOrderAddressDTO();

            orderUserList = orderBaseVO.getOrderUserList();
            // An empty value or the literal text "null" is skipped, so the field keeps its empty
            // string; the same rule applies to phone, organization, duty, entry and type below.
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserRealName()) && !TextUtils.equals("null",orderBaseVO.getApplyUserRealName())){
                applyid = orderBaseVO.getApplyUserRealName();
            }
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserPhone())&&!TextUtils.equals("null",orderBaseVO.getApplyUserPhone())){
                userPhone=orderBaseVO.getApplyUserPhone();
            }
            if(!TextUtils.isEmpty(orderBaseVO.getApplyOrganName())&&!TextUtils.equals("null",orderBaseVO.getApplyOrganName())){
                organName=orderBaseVO.getApplyOrganName();
            }
            if(!TextUtils.isEmpty(orderBaseVO.getApplyUserDuty())&&!TextUtils.equals("null",orderBaseVO.getApplyUserDuty())){
                duty=orderBaseVO.getApplyUserDuty();
            }

            if(!TextUtils.isEmpty(orderBaseVO.getOrderEntry())&&!TextUtils.equals("null",orderBaseVO.getOrderEntry())){
                entry=orderBaseVO.getOrderEntry();
            }

            if(!TextUtils.isEmpty(orderBaseVO.getType())&&!TextUtils.equals("null",orderBaseVO.getType())){
                disType=orderBaseVO.getType();
            }
        }
        // Labels are rebuilt from scratch for each row so a recycled row never keeps the previous
        // order's labels.
        labels.clear();
        // The same lookup maps the type, the entry and the repair flag; any key it cannot map
        // returns null and is left out, giving zero to three labels.
        LabelViewGroup.LabelItem typeLabel=DispatchLabels.getTypeLabel(context,disType);
        if(typeLabel!=null){
            labels.add(typeLabel);
        }
        LabelViewGroup.LabelItem entryLabel=DispatchLabels.getTypeLabel(context,entry);
        if(entryLabel!=null){
            labels.add(entryLabel);
        }
        if(jiaoCheList.get(position).getIsRepair()!=null){
            LabelViewGroup.LabelItem repairLabel=DispatchLabels.getTypeLabel(context,jiaoCheList.get(position).getIsRepair());
            if(repairLabel!=null){
                labels.add(repairLabel);
            }
        }
        // With no labels the group is hidden entirely, so it takes no space in the row.
        if(labels.size()==0){
            holder.labelView.setVisibility(View.GONE);
        }else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labels);
        }

        holder.snoView.setText(sno);
        // Appends duty and organization in the bracket resources: name "Li", duty "Chief",
        // organization "Sales" gives Li + leftbracket + Chief + douhao + Sales + rightbracket;
        // only one present gives just that one in brackets; neither leaves the bare name.
        if(!TextUtils.isEmpty(duty)&&!TextUtils.equals("null",duty)){
            if(!TextUtils.isEmpty(organName)&&!TextUtils.equals("null",organName)){
                applyid+=context.getString(R.string.leftbracket)+duty+context.getString(R.string.douhao)+organName+context.getString(R.string.rightbracket);
            }else {
                applyid+=context.getString(R.string.leftbracket)+duty+context.getString(R.string.rightbracket);
            }
        }else {
            if(!TextUtils.isEmpty(organName)&&!TextUtils.equals("null",organName)){
                applyid+=context.getString(R.string.leftbracket)+organName+context.getString(R.string.rightbracket);
            }
        }
        CommonUtils.setTextWithDrawable(applyid,holder.applyIdView, ContextCompat.getDrawable(context,R.drawable.callphone),false);
        // Copied into a final local so the click listener can capture it.
        final String phoneNumber=userPhone;
        holder.applyIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone makes the tap do nothing; NEW_TASK is set because the context
                // need not be an Activity.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // isOwnCar becomes true only when the order type is exactly "OWNCOMPANYCAR"; it is passed
        // on to the user-list adapter.
        String orderType=jiaoCheList.get(position).getOrderType();
        //自有车辆
        boolean isOwnCar=false;
        if(!JsonUtils.isEmpty(orderType)){
            if(TextUtils.equals("OWNCOMPANYCAR",orderType)){
                isOwnCar=true;
            }
        }

        //使用人适配器
        List<ApplyUserBean> listUse=new ArrayList<>();
        // Each OrderUserBean is copied field by field (duty, phone, real name, organization) into
        // an ApplyUserBean; a null or empty user list leaves the nested list empty.
        if(orderUserList!=null&&orderUserList.size()!=0) {

            for (int i = 0; i < orderUserList.size(); i++) {
                OrderUserBean orderUserBean = orderUserList.get(i);
                ApplyUserBean applyUserBean = new ApplyUserBean();
                applyUserBean.setUserDuty(orderUserBean.getUserDuty());
                applyUserBean.setUserPhone(orderUserBean.getUserPhone());
                applyUserBean.setUserRealName(orderUserBean.getUserRealName());
                applyUserBean.setUserOrganName(orderUserBean.getUserOrganName());
                listUse.add(applyUserBean);
            }
        }
        // A new nested adapter is created on every bind, so recycled rows never show the previous
        // order's users.
        ApplyUserAdapter adapterUse=new ApplyUserAdapter(context, listUse,isOwnCar);
        holder.userListView.setAdapter(adapterUse);

        // A missing address bean, an empty address or the text "null" all show the nullstr
        // resource instead.
        String upLocation = "";
        if (upOrderAddressDTOBean != null) {
            upLocation = upOrderAddressDTOBean.getAddress();
        }
        if(TextUtils.isEmpty(upLocation) ||"null".equals(upLocation)) {
            holder.upLocationView.setText(context.getResources().getString(R.string.nullstr));
        }else {
            holder.upLocationView.setText(upLocation);
        }
        String downLocation = "";
        if (downOrderAddressDTOBean != null) {
            downLocation = downOrderAddressDTOBean.getAddress();
        }
        if(TextUtils.isEmpty(downLocation) ||"null".equals(downLocation)) {
            holder.downLocationView.setText(context.getResources().getString(R.string.nullstr));
        }else {
            holder.downLocationView.setText(downLocation);
        }
        // Return time uses the same empty-or-"null" fallback to nullstr as the addresses.
        String jiaocheTime = jiaoCheList.get(position).getReturnCarTime();
        if(TextUtils.isEmpty(jiaocheTime) ||"null".equals(jiaocheTime)) {
            holder.jiaocheTimeView.setText(context.getResources().getString(R.string.nullstr));
        }else {
            holder.jiaocheTimeView.setText(jiaocheTime);
        }
        String carno = jiaoCheList.get(position).getCarNo();
        holder.carNoView.setText(carno);
        // Name and phone are null-normalised first; e.g. name "Wang" and phone "123" give
        // "Wang(123)", while an empty phone leaves just "Wang".
        String drivers = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserRealName());
        String drivUser= StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        if(!TextUtils.isEmpty(drivUser)) {
            drivers+="("+drivUser+")";
        }
        holder.driverView.setText(drivers);
        String gaiPai = "0";
        TextUtils.isEmpty(gaiPai);
        // The gaipai icon is hidden for every row.
        holder.gaiPaiIcon.setVisibility(View.GONE);

        // sno and orderid are reassigned above, so final copies are needed for the anonymous
        // listener to capture them.
        final String snCopy = sno;
        final String orderIdCopy = orderid;

        holder.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the verification screen with the order number under "sn" and the order id
                // under "id".
                Intent intent = new Intent(context, SCJiaocheVerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", snCopy);
                bundle.putString("id", orderIdCopy);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's position at bind time to look up the bean when the withdraw
                // request is built.
                loadCancelOrders(position);
            }
        });

        // Copies the order number, or an empty string when it is null.
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(sno), holder.copyIcon);
        return convertView;
    }

    /**
     * Fetches the order's car list for withdrawal; nothing shows until the reply arrives, and a
     * reply with an empty list opens no dialog and shows no message.
     */
    private void loadCancelOrders(int position) {
        JiaoCheBean bean = jiaoCheList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", bean.getOrderId());
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> notify) {

                // A response without "result" is treated as a failure and shows the server message
                // when one is present.
                if (!"success".equals(resultMap.get("result"))) {
                    Object message = resultMap.get("message");
                    if (message != null) {
                        CommonUtils.showMessage(context, message.toString());
                    }
                    return;
                }
                // The model arrives as a JSON string that is parsed twice: once into a map, then
                // its entries into the status map and the bean list.
                Map<String, String> model = JsonUtils.jsonToMap(resultMap.get("model").toString());
                // Replaces a static map, so every JiaoCheAdapter instance sees the statuses from
                // the latest reply.
                JiaoCheAdapter.orderStatusMap = JsonUtils.jsonToMap(model.get("orderCarStatusEnumMap").toString());

                List<JiaoCheBean> list = JsonUtils.fromJson(model.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                });
                // Only a non-null, non-empty list opens the dialog; the beans passed in are the
                // ones whose selection flags submit reads.
                if (list != null && list.size() != 0) {
                    showCancelDialog(list, bean.getOrderId());
                }
            }
        });
        httpRequestTask.execute(ApiUrls.toReviewOrMendUrl, params);
    }


    //方法作用: 关闭dialog
    public void dismissDialog()
    {
        // The field is nulled after dismissing, so a second call does nothing.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 弹框
     */
    private void showCancelDialog(final List<JiaoCheBean> selectedList, final String orderId) {

        View view = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        // The width and height factors are handed to CommonUtils.createDialog; the height it sets
        // on the window becomes the cap used below.
        dialog = CommonUtils.createDialog((Activity) context, view, 1.0f, 0.5f);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final LinearLayout topll = view.findViewById(R.id.top);
        final LinearLayout bottomll = view.findViewById(R.id.bottom);
        final LinearLayout midll = view.findViewById(R.id.middle);
        final EditText editText = (EditText)view.findViewById(R.id.et_reason);

        editText.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                context.getResources().getColor(R.color.bg),DensityUtils.dip2px(context,2.0f),
                DensityUtils.dip2px(context,1.0f),context.getResources().getColor(R.color.bg)));
        title.setText(context.getString(R.string.please_select_withdraw_order_info));
        final ListView listView = (ListView) view.findViewById(R.id.list);
        // The list shows the fetched beans; submit later reads isSelected on these same bean
        // objects.
        listView.setAdapter(new JiaoCheAdapter(context,selectedList));

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // measure(0, 0) passes the UNSPECIFIED spec, so each section reports its natural height.
        topll.measure(0, 0);
        bottomll.measure(0, 0);
        midll.measure(0,0);
        int len = CommonUtils.getListViewHeight(listView);
        WindowManager.LayoutParams zlp = dialog.getWindow().getAttributes();
        int screenHeight = zlp.height;
        int topHeight = topll.getMeasuredHeight();
        int bottomHeight = bottomll.getMeasuredHeight();
        int middleHeight=midll.getMeasuredHeight();

        // The list gets whatever height the cap leaves: window 1000, top 100, bottom 150, middle
        // 200 gives 550; a 300 px list keeps 300 and the window shrinks to 750, while a 900 px
        // list is clipped to 550 and the window stays 1000.
        int listHeight = screenHeight - topHeight - bottomHeight -middleHeight;
        linearParams.height = len < listHeight ? len : listHeight;
        zlp.height = topHeight + bottomHeight + linearParams.height + middleHeight;
        listView.setLayoutParams(linearParams);
        dialog.getWindow().setAttributes(zlp);

        Button submit = (Button) view.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) view.findViewById(R.id.dialogcancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //处理数据,获取id集合
                JSONArray jsonArray = new JSONArray();
                int index = 0;
                boolean hasSelect = false;
                String orderCarIdJson;
                try {
                    for (int i = 0; i < selectedList.size(); i++) {
                        boolean select = selectedList.get(i).isSelected();
                        if (select) {
                            jsonArray.put(index, selectedList.get(i).getOrderCarId());
                            index += 1;
                            hasSelect = true;
                        }
                    }
                    orderCarIdJson = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    orderCarIdJson = "";
                }

                // With nothing picked a message is shown and the dialog stays open for another
                // try.
                if (!hasSelect){
                    CommonUtils.showMessageRes(context, R.string.please_select_first);
                    return;
                }

                // The reason is trimmed and sent even when empty.
                final String resi = editText.getText().toString().trim();

                // Dismissed before the request starts, so a failed reply shows only a message and
                // does not reopen the dialog.
                dialog.dismiss();

                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId", orderId);
                params.put("orderCarIdJson", orderCarIdJson);
                params.put("reason", resi);
                HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
                mHttpRequestTask.setRequestMode(0);
                mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> resultMap, Map<String, String> notify) {
                        try {
                            // Both keys are read before the result check; if either is missing the
                            // exception is caught and printed, so no toast is shown and the
                            // listener is not called.
                            String result = resultMap.get("result").toString();
                            String message = resultMap.get("message").toString();
                            if ("success".equals(result)) {
                                CommonUtils.showMessage(context, context.getString(R.string.canceldanSuccess));
                                // Lets the owner react, for example by reloading the list, only
                                // after the server reports success.
                                callback.onAction();

                            } else {

                                CommonUtils.showMessage(context, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mHttpRequestTask.execute(ApiUrls.mobileCancelDispatchUrl, params);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything; the dialog field keeps its reference until
                // dismissDialog or the next dialog replaces it.
                dialog.dismiss();
            }
        });
    }

}
