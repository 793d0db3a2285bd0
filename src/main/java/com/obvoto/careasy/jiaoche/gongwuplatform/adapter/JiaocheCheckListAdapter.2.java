package com.obvoto.careasy.jiaoche.gongwuplatform.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one row per handed-back order (JiaoCheBean) and drives the flow that withdraws some of
 * that order's cars. The list is held by reference, so the owner and the withdraw callback change
 * the same list.
 */
public class JiaocheCheckListAdapter extends BaseAdapter {
    private Context context;
    //将布局文件加载成View对象
    private LayoutInflater inflater;
    private List<JiaoCheBean> jiaoCheList;
    private Dialog dialog;
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    private String cacheKey = "";

    public JiaocheCheckListAdapter(Context context, List<JiaoCheBean> list,String cacheKey) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jiaoCheList = list;
        this.cacheKey = cacheKey;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (jiaoCheList != null)
            return jiaoCheList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (jiaoCheList != null)
            return jiaoCheList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its child views are kept in
        // a ViewHolder stored as the tag.
        if (convertView == null) {
            //借助LayoutInflater从XML布局文件中解析一个View对象
            convertView = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            holder = new ViewHolder();
            //借助holder中的属性，存储对View的引用

            holder.snoText = (TextView) convertView.findViewById(R.id.sno);
            holder.applyIdText = (TextView) convertView.findViewById(R.id.applyid);
            holder.carNoText = (TextView) convertView.findViewById(R.id.carnos1);
            holder.driverText = (TextView) convertView.findViewById(R.id.drivers);
            holder.upLocationText = (TextView) convertView.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) convertView.findViewById(R.id.downlocation);
            holder.jiaocheTimeText = (TextView) convertView.findViewById(R.id.jiaochetime);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

            holder.gaipaiImage = (ImageView) convertView.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) convertView.findViewById(R.id.chedan);
            holder.confirmButton = (Button) convertView.findViewById(R.id.confirm);
            holder.detailLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_detail);
            holder.userListView = (NoScrollListView) convertView.findViewById(R.id.listview_useperson);
            holder.labelView = convertView.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) convertView.findViewById(R.id.iv_copy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JiaoCheBean.OrderBaseVOBean model = jiaoCheList.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTOBean;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTOBean;
        String orderNo = "", num = "", nature = "", shuxing = "", orderEntry = "", scope = "";
        String applyId = "";
        String phone = "";
        if (null != model) {
            orderNo = model.getOrderSn();
            applyId = model.getOrderId();
            num = model.getApplyUserRealName();
            nature = model.getApplyDeptName();
            phone = model.getApplyUserPhone();
            upOrderAddressDTOBean = model.getUpOrderAddressDTO();
            downOrderAddressDTOBean = model.getDownOrderAddressDTO();
            nature = StringDisplayUtil.nullToEmpty(nature);
            num = StringDisplayUtil.nullToEmpty(num);
            phone = StringDisplayUtil.nullToEmpty(phone);
            // The literal text "null" from the server is treated like an empty value, so no type
            // or entry label is looked up for it.
            shuxing = (TextUtils.isEmpty(model.getType()) || TextUtils.equals("null", model.getType())) ? "" : model.getType();
            orderEntry = (TextUtils.isEmpty(model.getOrderEntry()) || TextUtils.equals("null", model.getOrderEntry())) ? "" : model.getOrderEntry();
            scope = model.getScope();
        } else {
            upOrderAddressDTOBean = null;
            downOrderAddressDTOBean = null;
        }
        // labelItems is one list shared by every row, so it is cleared at the start of each bind.
        // After clearing, it holds only this row's labels.
        labelItems.clear();
        LabelViewGroup.LabelItem item;
        // getTypeLabel may return null for unknown values. Only non-null labels are kept.
        item = DispatchLabels.getTypeLabel(context, shuxing);
        if (item != null) {
            labelItems.add(item);
        }
        item = DispatchLabels.getTypeLabel(context, orderEntry);
        if (item != null) {
            labelItems.add(item);
        }


        item = null;
        // No scope label is made for an empty scope or for "INCITY". "INPROVICE" gets colour c4
        // and any other scope gets c1. The label is added further down only if the cache also
        // yields display text for the scope.
        if (!JsonUtils.isEmpty(scope) && !TextUtils.equals(scope, "INCITY")) {
            item = new LabelViewGroup.LabelItem();
            if (TextUtils.equals(scope, "INPROVICE")) {
                item.setColor(R.string.c4);
            } else {
                item.setColor(R.string.c1);
            }
        }
        // cacheKey is parsed as JSON on every bind, and the resulting map goes from a scope value
        // to its display text. A null map or a missing entry leaves key empty, and then no scope
        // label is shown.
        Map cache = JsonUtils.jsonToMap(cacheKey);
        String key = "";
        if (cache != null && cache.get(scope) != null) {
            key = cache.get(scope).toString();
        }


        if (item != null && !JsonUtils.isEmpty(key)) {
            item.setText(key);
            labelItems.add(item);
        }
        // The label view is hidden when this row has no labels, so a recycled row does not keep
        // labels from another order.
        if (labelItems.size() == 0) {
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setData(labelItems);
        }
        List<ApplyUserBean> beans = new ArrayList<>();
        // When model is present, its user list is read without a null check. Each entry is cast to
        // OrderUserBean and copied into the shape that ApplyUserAdapter takes.
        if (model != null && model.getOrderUserList().size() != 0) {
            for (int i = 0; i < model.getOrderUserList().size(); i++) {
                OrderUserBean bean = (OrderUserBean) model.getOrderUserList().get(i);
                ApplyUserBean b = new ApplyUserBean();

                b.setUserDuty(bean.getUserDuty());
                b.setUserPhone(bean.getUserPhone());
                b.setUserRealName(bean.getUserRealName());
                b.setUserOrganName(bean.getUserDeptName());
                beans.add(b);
            }
        }


        // A new user adapter is built on each bind, so a recycled row always shows this order's
        // passengers.
        final ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, beans);
        holder.userListView.setAdapter(applyUserAdapter);

        holder.snoText.setText(orderNo);
        // The department is added in brackets only when it is non-empty. For example, "Li" with
        // "Finance" becomes "Li" + leftbracket + "Finance" + rightbracket.
        num = !JsonUtils.isEmpty(nature) ? num + context.getString(R.string.leftbracket) + nature + context.getString(R.string.rightbracket) : num;
        CommonUtils.setTextWithDrawable(num, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // This is a final copy so the click listener can capture the phone number. An empty number
        // is still passed to callPhone.
        final String applyPhone = phone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(applyPhone, (Context) context);

            }
        });
        //上车地点
        String upaddress = "";
        if (null != upOrderAddressDTOBean) {
            upaddress = upOrderAddressDTOBean.getAddress();
        }
        // An empty address, or the text "null", shows the nullstr resource instead. The same rule
        // applies to the drop-off address and the return time below.
        if (TextUtils.isEmpty(upaddress) || "null".equals(upaddress)) {
            holder.upLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.upLocationText.setText(upaddress);
        }
        String downaddress = "";
        if (null != downOrderAddressDTOBean) {
            downaddress = downOrderAddressDTOBean.getAddress();

        }
        if (TextUtils.isEmpty(downaddress) || "null".equals(downaddress)) {
            holder.downLocationText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.downLocationText.setText(downaddress);
        }
        String jiaocheTime = jiaoCheList.get(position).getConfirmReturnTime();
        if (TextUtils.isEmpty(jiaocheTime) || "null".equals(jiaocheTime)) {
            holder.jiaocheTimeText.setText(context.getResources().getString(R.string.nullstr));
        } else {
            holder.jiaocheTimeText.setText(jiaocheTime);
        }
        String noString = jiaoCheList.get(position).getCarNo();
        holder.carNoText.setText(noString);

        String driver = jiaoCheList.get(position).getDriverUserRealName();
        String driverPhone = StringDisplayUtil.nullToEmpty(jiaoCheList.get(position).getDriverUserPhone());
        // The driver's phone is appended in parentheses only when it is non-empty. For example,
        // "Wang" with "123" becomes "Wang(123)".
        driver = TextUtils.isEmpty(driverPhone) ? driver : driver + "(" + driverPhone + ")";
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(driver));
        TextUtils.isEmpty("0");
        // The change-driver icon and the confirm button are always hidden here, even though
        // confirm gets a listener.
        holder.gaipaiImage.setVisibility(View.GONE);
        holder.confirmButton.setVisibility(View.GONE);
        final String sn = orderNo;
        final String applyIdStr = applyId;
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiaocheVerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("id", applyIdStr);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //点击进入详情
        holder.detailLayout.setTag(position);
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read back from the view tag rather than captured, because rows
                // are recycled. The tag is reset on every bind, so a tap opens the item the row
                // currently shows.
                int pos = (Integer) view.getTag();
                String carId = jiaoCheList.get(pos).getOrderCarId();
                Intent intent = new Intent(context, CarStatusCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderCarId", carId);
                bundle.putString("idenNo", sn);
                bundle.putString("applyId", applyIdStr);
                bundle.putString("isFinished", "0");
                bundle.putString("isNeedFeiDan", "0");
                bundle.putString("feemoney", "0");
                bundle.putString("isNeedShowBottom", "1");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The cancel button is always hidden here, so withdrawing is reached only if something
        // else makes it visible.
        holder.cancelButton.setVisibility(View.GONE);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReconfigList(position);

            }
        });
        CommonUtils.bindCopyButton(context, StringDisplayUtil.nullToEmpty(orderNo), holder.copyImage);
        return convertView;
    }

    /**
     * This asks the server for the cars of this order that can be withdrawn. A failed result shows
     * the server message, and an empty list shows no dialog at all.
     */
    private void loadReconfigList(final int position) {
        final JiaoCheBean bean = jiaoCheList.get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", bean.getOrderId());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setLoadingType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> map) {
                String re = (String) response.get("result");
                // The response is assumed to carry "result". On success it is assumed to carry
                // "model" with a "list" inside.
                if (!re.equals("success")) {
                    CommonUtils.showToast(context, response.get("message").toString());
                    return;
                }
                Map<String, Object> map1 = JsonUtils.jsonToMap(response.get("model").toString());
                List<JiaoCheBean> beans = (List<JiaoCheBean>) JsonUtils.fromJson(map1.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                });
                if (beans == null || beans.size() == 0) {
                    return;
                }
                showCancelDialog(beans, bean.getOrderId(), position);
            }
        });
        task.execute(ApiUrls.withdrawOrderCarListUrl, map);
    }

    /**
     * This can be called more than once. The field is cleared so the next call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The dialog is kept in a field so the owner can close it through dismissDialog. The context
     * must be an Activity because of the cast.
     */
    private void showCancelDialog(final List<JiaoCheBean> list, final String orderId, final int position) {
        final View layout = View.inflate(context, R.layout.car_easy_cancel_diaodu_list_dialog_reconfiguration, null);
        this.dialog = CommonUtils.showDialog((Activity) context, layout, 1.0f, 0.5f);
        TextView tv = (TextView) layout.findViewById(R.id.title);
        tv.setText(context.getString(R.string.please_select_withdraw_order_info));
        ListView listView = (ListView) layout.findViewById(R.id.list);
        JiaoCheAdapter adapter = new JiaoCheAdapter(context, list);
        listView.setAdapter(adapter);
        Button submit = (Button) layout.findViewById(R.id.dialogsubmit);
        Button cancel = (Button) layout.findViewById(R.id.dialogcancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is built, so a second tap on submit cannot
                // send the request twice from the same dialog.
                dialog.dismiss();
                int num = 0;
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderCarId", list.get(i).getOrderCarId());
                            // The index is num, which counts only selected entries, so the array
                            // stays dense. For example, picking items 0 and 2 gives indices 0 and
                            // 1. With nothing selected, "[]" is sent.
                            jsonArray.put(num, jsonObject);
                            num++;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order id plus the JSON array of the chosen orderCarIds form the withdraw
                // request.
                final Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("orderCarIdJson", jsonArray.toString());
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setLoadingType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> response, Map<String, String> map) {
                        // Any missing field or other exception in the response is only logged, so
                        // the list stays unchanged and no toast is shown.
                        try {
                            String result = response.get("result").toString();
                            String message = response.get("message").toString();
                            if ("success".equals(result)) {
                                // This removes by the position captured when the cancel button was
                                // bound. If the list changes between that bind and this response,
                                // a different entry sits at that index.
                                jiaoCheList.remove(position);
                                notifyDataSetChanged();
                            }
                            // The server message is shown whether the withdraw succeeded or
                            // failed.
                            CommonUtils.showToast(context, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.withdrawOrderCarUrl, map);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private final class ViewHolder {

        private TextView applyIdText;
        private TextView snoText;
        private TextView carNoText;
        private TextView driverText;
        private TextView upLocationText;
        private TextView downLocationText;
        private TextView jiaocheTimeText;
        private TextView timeText;
        private ImageView gaipaiImage;
        private Button confirmButton, cancelButton;
        private LabelViewGroup labelView;
        private NoScrollListView userListView;
        private ImageView copyImage;
        private ConstraintLayout detailLayout;
    }
}
