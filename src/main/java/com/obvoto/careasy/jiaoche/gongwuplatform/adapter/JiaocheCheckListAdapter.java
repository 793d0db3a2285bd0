/*
 * Supplies the rows of a list view, one per JiaoCheBean, showing the order number, the applicant
 * with tap-to-call, pick-up and drop-off addresses, end time, car number, driver, passengers and
 * up to three labels for type, entry and scope. getView reuses inflated rows through a ViewHolder
 * stored as the view tag and rebuilds the shared labelItems list on every bind; tapping a row's
 * detail area opens CarStatusCompleteActivity for that row's car. A second path, loadReconfigList
 * followed by showCancelDialog, fetches an order's cars, lets the user pick some, posts their
 * cancellation and removes the row on success. The dialog field holds the last dialog shown until
 * dismissDialog clears it.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.adapter;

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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean.JiaoCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity.CarStatusCompleteActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.usecarcheck.adapter.ApplyUserAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.adapter.JiaoCheAdapter;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.jiaoche.gongwuplatform.activity.JiaocheVerActivity;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backing list is kept by reference, so the row removal after a successful cancel also changes
 * the caller's list.
 */
public class JiaocheCheckListAdapter extends BaseAdapter {

    private List<JiaoCheBean> jiaoCheList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch list shared by all rows; getView clears and refills it on each bind, so it holds
     * only the labels of the row being bound.
     */
    private List<LabelViewGroup.LabelItem> labelItems = new ArrayList<>();
    /**
     * The list reply's scopeMap JSON (scope to display name), parsed to name an order's scope.
     */
    private String cacheKey = "";
    /**
     * Set by showCancelDialog; the dialog's own buttons dismiss it but leave the field set, while
     * dismissDialog also nulls it.
     */
    private Dialog dialog;

    /**
     * cacheKey is not parsed here but on every getView call, so a row always reads the current
     * string.
     */
    public JiaocheCheckListAdapter(Context context, List<JiaoCheBean> jiaoCheList, String cacheKey) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.jiaoCheList = jiaoCheList;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of failing.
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
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row inflates the layout once and caches its child views in a ViewHolder tag; a
        // recycled row reads that tag back and only rebinds data below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.jiaoche_check_list_item, parent, false);
            holder.snoText = (TextView) view.findViewById(R.id.sno);
            holder.applyIdText = (TextView) view.findViewById(R.id.applyid);
            holder.carNoText = (TextView) view.findViewById(R.id.carnos1);
            holder.driverText = (TextView) view.findViewById(R.id.drivers);
            holder.upLocationText = (TextView) view.findViewById(R.id.uplocation);
            holder.downLocationText = (TextView) view.findViewById(R.id.downlocation);
            holder.jiaocheTimeText = (TextView) view.findViewById(R.id.jiaochetime);
            holder.reassignImage = (ImageView) view.findViewById(R.id.iv_gaipai);
            holder.cancelButton = (Button) view.findViewById(R.id.chedan);
            holder.confirmButton = (Button) view.findViewById(R.id.confirm);
            holder.detailLayout = (ConstraintLayout) view.findViewById(R.id.rl_detail);
            holder.userListView = (NoScrollListView) view.findViewById(R.id.listview_useperson);
            holder.labelGroup = (LabelViewGroup) view.findViewById(R.id.labelView);
            holder.copyImage = (ImageView) view.findViewById(R.id.iv_copy);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        String applyUserName = "";
        String applyDeptName = "";
        String applyUserPhone = "";
        // If the item has no orderBaseVO, every order field below keeps its empty default and the
        // labels, applicant text and passenger list come out empty.
        JiaoCheBean.OrderBaseVOBean orderBaseVO = jiaoCheList.get(position).getOrderBaseVO();
        JiaoCheBean.OrderBaseVOBean.UpOrderAddressDTOBean upOrderAddressDTO = null;
        JiaoCheBean.OrderBaseVOBean.DownOrderAddressDTOBean downOrderAddressDTO = null;
        String orderSn = "";
        String orderId = "";
        String type = "";
        String scope = "";
        String orderEntry = "";
        if (orderBaseVO != null) {
            orderSn = orderBaseVO.getOrderSn();
            orderId = orderBaseVO.getOrderId();
            applyUserName = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserRealName());
            applyDeptName = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyDeptName());
            applyUserPhone = StringDisplayUtil.nullToEmpty(orderBaseVO.getApplyUserPhone());
            upOrderAddressDTO = orderBaseVO.getUpOrderAddressDTO();
            downOrderAddressDTO = orderBaseVO.getDownOrderAddressDTO();

            // The literal text "null" is treated like a missing value, so it never reaches
            // DispatchLabels as a type or entry.
            if (!TextUtils.isEmpty(orderBaseVO.getType()) && !TextUtils.equals("null", orderBaseVO.getType())) {
                type = orderBaseVO.getType();
            }
            if (!TextUtils.isEmpty(orderBaseVO.getOrderEntry()) && !TextUtils.equals("null", orderBaseVO.getOrderEntry())) {
                orderEntry = orderBaseVO.getOrderEntry();
            }
            scope = orderBaseVO.getScope();
        }

        labelItems.clear();
        // Type and entry both go through getTypeLabel; a null result (for example from an empty
        // string) just adds no label.
        LabelViewGroup.LabelItem typeLabel = DispatchLabels.getTypeLabel(context, type);
        if (typeLabel != null) {
            labelItems.add(typeLabel);
        }

        LabelViewGroup.LabelItem entryLabel = DispatchLabels.getTypeLabel(context, orderEntry);
        if (entryLabel != null) {
            labelItems.add(entryLabel);
        }

        LabelViewGroup.LabelItem scopeItem = null;
        // Scope "INCITY" and empty scopes get no label; "INPROVICE" is coloured c4 and any other
        // scope c1.
        if (!JsonUtils.isEmpty(scope) && !TextUtils.equals("INCITY", scope)) {
            scopeItem = new LabelViewGroup.LabelItem();
            if(TextUtils.equals("INPROVICE",scope)){
                scopeItem.setColorRes(R.color.c4);
            }else{
                scopeItem.setColorRes(R.color.c1);
            }

        }

        // The scope is looked up in the cacheKey map for its display text, e.g. scope "INPROVICE"
        // with map {"INPROVICE":"Province"} gives the label "Province"; with no entry the scope
        // label is dropped even though its colour was set.
        Map map = JsonUtils.parseMap(cacheKey);
        String destinationName = "";
        if (map != null && map.get(scope) != null) {
            destinationName = map.get(scope).toString();
        }
        if (scopeItem != null && !JsonUtils.isEmpty(destinationName)) {
            scopeItem.setText(destinationName);
            labelItems.add(scopeItem);
        }

        // The label group is hidden when none of the three labels applied, and otherwise receives
        // the refilled shared list.
        if (labelItems.size() == 0) {
            holder.labelGroup.setVisibility(View.GONE);
        } else {
            holder.labelGroup.setVisibility(View.VISIBLE);
            holder.labelGroup.setData(labelItems);
        }

        //加载所有的乘车人
        List<ApplyUserBean> applyUserList = new ArrayList<>();
        // Each passenger is copied into an ApplyUserBean so ApplyUserAdapter can show them; the
        // passenger's department name is stored as the organ name.
        if (orderBaseVO != null && orderBaseVO.getOrderUserList().size() != 0) {
            for (int i = 0; i < orderBaseVO.getOrderUserList().size(); i++) {
                OrderUserBean tempBean = orderBaseVO.getOrderUserList().get(i);
                ApplyUserBean dispatchUserInfo = new ApplyUserBean();
                dispatchUserInfo.setUserDuty(tempBean.getUserDuty());
                dispatchUserInfo.setUserPhone(tempBean.getUserPhone());
                dispatchUserInfo.setUserRealName(tempBean.getUserRealName());
                dispatchUserInfo.setUserOrganName(tempBean.getUserDeptName());
                applyUserList.add(dispatchUserInfo);
            }
        }


        // A fresh adapter is built on every bind, so a recycled row never keeps the previous row's
        // passengers.
        ApplyUserAdapter applyUserAdapter = new ApplyUserAdapter(context, applyUserList);

        holder.userListView.setAdapter(applyUserAdapter);
        holder.snoText.setText(orderSn);

        // With a department the text is the name followed by the department inside the bracket
        // strings, e.g. "Li" and "Sales" give "Li" + leftbracket + "Sales" + rightbracket; without
        // one it is just the name.
        String txt = !JsonUtils.isEmpty(applyDeptName) ? applyUserName + context.getString(R.string.leftbracket)
                + applyDeptName + context.getString(R.string.rightbracket) : applyUserName;

        CommonUtils.setTextWithDrawable(txt, holder.applyIdText, ContextCompat.getDrawable(context, R.drawable.callphone), false);
        // Captured at bind time, so a tap dials the applicant of the order currently shown in this
        // row.
        final String finalApplyUserPhone = applyUserPhone;
        holder.applyIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(finalApplyUserPhone, context);
            }
        });

        String uploc = "";
        if (upOrderAddressDTO != null) {
            uploc = upOrderAddressDTO.getAddress();
        }
        // An empty or literal "null" address is replaced by the nullstr resource text; the same
        // rule applies to the drop-off address and the end time below.
        if (TextUtils.isEmpty(uploc) || "null".equals(uploc)) {
            uploc = context.getResources().getString(R.string.nullstr);
            holder.upLocationText.setText(uploc);
        } else {
            holder.upLocationText.setText(uploc);
        }

        String downloc = "";
        if (downOrderAddressDTO != null) {
            downloc = downOrderAddressDTO.getAddress();
        }
        if (TextUtils.isEmpty(downloc) || "null".equals(downloc)) {
            downloc = context.getResources().getString(R.string.nullstr);
            holder.downLocationText.setText(downloc);
        } else {
            holder.downLocationText.setText(downloc);
        }
        // The shown time comes from the item's end time, not from the order.
        String times = this.jiaoCheList.get(position).getEndTime();
        if (TextUtils.isEmpty(times) || "null".equals(times)) {
            times = context.getResources().getString(R.string.nullstr);
            holder.jiaocheTimeText.setText(times);
        } else {
            holder.jiaocheTimeText.setText(times);
        }

        String carNoText = this.jiaoCheList.get(position).getCarNo();
        holder.carNoText.setText(carNoText);

        String driver = StringDisplayUtil.nullToEmpty(this.jiaoCheList.get(position).getDriverUserRealName());
        String driverPhone = StringDisplayUtil.nullToEmpty(this.jiaoCheList.get(position).getDriverUserPhone());
        String driverName = "";
        // The phone is added in parentheses only when present, e.g. "Wang" and "138" give
        // "Wang(138)"; a null name with a phone yields "(138)".
        if (!TextUtils.isEmpty(driverPhone)) {
            driverName = driver + "(" + driverPhone + ")";
        } else {
            driverName = driver;
        }
        holder.driverText.setText(StringDisplayUtil.nullToEmpty(driverName));

        // The row position is stored on the clickable view because a recycled view outlives any
        // single position.
        holder.detailLayout.setTag(position);

        final String finalOrderId = orderId;
        final String finalOrderSn = orderSn;
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position from the tag picks the car of the row shown at click time,
                // while order id and number come from the finals captured in the same bind.
                int clickedPosition = (int) v.getTag();
                String orderCarId = jiaoCheList.get(clickedPosition).getOrderCarId();
                Intent intent = new Intent(context, CarStatusCompleteActivity.class);
                Bundle bundle = new Bundle();
                // The order number travels as "idenNo" and the order id as "applyId";
                // "isNeedFeiDan" is always passed as "0" from this list.
                bundle.putString("orderCarId", orderCarId);
                bundle.putString("idenNo", finalOrderSn);
                bundle.putString("applyId", finalOrderId);
                bundle.putString("isNeedFeiDan","0");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        // Reassign, confirm and cancel controls are hidden for every row, whatever the order's
        // state.
        holder.reassignImage.setVisibility(View.GONE);
        holder.confirmButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);

        //点击事件
        CommonUtils.bindCopyAction(context, StringDisplayUtil.nullToEmpty(orderSn), holder.copyImage);

        return view;
    }

    /**
     * Posts the row's orderId to the car-list endpoint; a non-"success" result shows the server
     * message, an empty or missing car list does nothing, and otherwise the cars open in the
     * selection dialog tied to this row's position.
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
                // Any result other than "success" ends here after the toast, so the model is only
                // parsed for successful replies.
                if (!re.equals("success")) {
                    CommonUtils.showToast(context, response.get("message").toString());
                    return;
                }
                Map<String, Object> map1 = JsonUtils.jsonToMap(response.get("model").toString());
                // The reply's "model" is a JSON object whose "list" entry holds the cars in the
                // same JiaoCheBean shape as the rows.
                List<JiaoCheBean> beans = JsonUtils.fromJson(map1.get("list").toString(), new TypeToken<List<JiaoCheBean>>() {
                });
                if (beans == null || beans.size() == 0) {
                    return;
                }
                showCancelDialog(beans, bean.getOrderId(), position);
            }
        });
        task.execute(ApiUrls.restituteOrderCarListUrl, map);
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Context is cast to Activity to show the dialog, so the adapter must be created with an
     * Activity for this path; JiaoCheAdapter shows the cars and tracks which are selected.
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
                // The dialog closes before the request is sent, so the user cannot submit twice
                // from it.
                dialog.dismiss();
                int num = 0;
                JSONArray jsonArray = new JSONArray();
                try {
                    // Only selected cars are added, packed without gaps by num, e.g. selecting the
                    // first and third of three gives [{"orderCarId":a},{"orderCarId":c}]; with
                    // none selected "[]" is sent.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("orderCarId", list.get(i).getOrderCarId());
                            jsonArray.put(num, jsonObject);
                            num++;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request carries the order id plus the selected cars as a JSON array string
                // under "orderCarIdJson".
                final Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("orderCarIdJson", jsonArray.toString());
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setLoadingType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> response, Map<String, String> map) {
                        try {
                            String result = response.get("result").toString();
                            String message = response.get("message").toString();
                            // On success the whole row at the saved position is removed and the
                            // list redrawn; the server message is shown whether or not the cancel
                            // succeeded.
                            if ("success".equals(result)) {
                                jiaoCheList.remove(position);
                                notifyDataSetChanged();
                            }
                            CommonUtils.showToast(context, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                task.execute(ApiUrls.cancelDispatchUrl, map);
            }
        });
        // Cancelling only closes the dialog; nothing is sent and the selection is discarded with
        // it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; it is created once per inflated
     * row and read back from the view tag.
     */
    private final class ViewHolder {
        private TextView snoText;
        private TextView applyIdText;
        private TextView carNoText;
        private TextView upLocationText;
        private TextView driverText;
        private TextView downLocationText;
        private TextView jiaocheTimeText;
        private Button cancelButton;
        private Button confirmButton;
        private NoScrollListView userListView;
        private ConstraintLayout detailLayout;
        private ImageView reassignImage;
        private LabelViewGroup labelGroup;
        private ImageView copyImage;
    }
}
