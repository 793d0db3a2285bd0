/*
 * Shows a list of reception units in a RecyclerView, one row per ReceptUnitListBean, with the unit
 * name, contact and phone number. Each row's single button runs in one of two modes chosen from
 * the constructor flags. In message mode (operateType "1", editable true and status not "0") it
 * shows a message icon and posts a send-message request for that row's plan and phone. In every
 * other case it shows a telephone icon and starts a call through CommonUtils.callPhone. Send
 * results come back through a RequestTask callback and are reported as toasts.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.http.RequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDetailBeans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceptionUnitAdapter extends RecyclerView.Adapter {

    /**
     * Rows to display. If this is null, getItemCount reports 0 and bindUnit fills nothing.
     */
    private List<ReceptionDetailBeans.ReceptUnitListBean> unitList;
    private Context context;
    /**
     * Only compared against "0" in bindUnit. Null or any other value counts as "not 0".
     */
    private String status;
    private boolean editable;
    /**
     * Only "1" turns on message mode. Null, empty or any other value gives call mode.
     */
    private String operateType;

    public ReceptionUnitAdapter(Context context, List<ReceptionDetailBeans.ReceptUnitListBean> unitList
            , String status, boolean editable, String operateType) {
        this.context = context;
        this.unitList = unitList;
        this.status = status;
        this.editable = editable;
        this.operateType = operateType;
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a ReceptionUnitViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUnit((ReceptionUnitViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored. Passing false leaves attaching the
     * row to the RecyclerView.
     */
    public ReceptionUnitViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.officialreceptions_receptions_unit_item_new, parent, false);
        return new ReceptionUnitViewHolder(v);
    }

    /**
     * Texts and the button are set only when both the list and this position's element are
     * non-null. A null element leaves the holder's views as they were.
     */
    public void bindUnit(ReceptionUnitViewHolder holder, int position) {
        if (unitList != null && unitList.get(position) != null) {
            holder.unitNameView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getUnitName()));
            holder.linkManView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getLinkMan()));
            holder.phoneView.setText(StringDisplayUtil.nullToDash(unitList.get(position).getPhoneNo()));
            // 可操作时展现短信按钮，否则展现电话按钮

            if (!JsonUtils.isEmpty(operateType) && "1".equals(operateType) && editable && !"0".equals(status)) {
                // Message mode, for example operateType "1", editable true and status "2". The
                // listener reads planId and phone from the list when it is clicked, not when it is
                // bound. A new listener is set on every bind, so a recycled row never keeps the
                // other mode's action.
                holder.messageButton.setBackgroundResource(R.drawable.officialreceptions_message);
                holder.messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(unitList.get(position).getPlanId(), unitList.get(position).getPhoneNo());
                    }
                });
            } else {
                // Call mode, for example status "0" or editable false. The phone number is passed
                // through nullToEmpty before dialing.
                holder.messageButton.setBackgroundResource(R.drawable.officialreceptions_telephone);
                holder.messageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(unitList.get(position).getPhoneNo()), context);
                    }
                });
            }

        }
        // The position is stored as the row's tag on every bind, even when the element is null.
        holder.itemView.setTag(position);
    }

    /**
     * 发送短信
     */
    private void sendMessage(String planId, String phoneNo) {

        // The path is the planId and phoneNo joined by "/" and appended to sendMessageUrl. For
        // example, planId "7" and phone "123" give sendMessageUrl + "7/123". A null value is
        // concatenated as the text "null".
        String url = ReceptionUrls.sendMessageUrl + planId + "/" + phoneNo;
        // With no network the request is skipped without any toast or callback.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            RequestTask requestTask = new RequestTask(context, null);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("isNeedInterceptUrl", "YES");
            // Request code 100 is set on the task, but handleSendResult does not read it.
            requestTask.setRequestCode(100);
            requestTask.setCallback((result, extras) -> handleSendResult(result, extras));
            requestTask.execute(url, paramsMap);
        }

    }

    /**
     * A null result shows nothing. Otherwise "success" is read as a String: exactly "true" shows
     * the success string, and any other value shows the server's "msg". If "success" or "msg" is
     * not a String, the cast throws ClassCastException, which is caught and shown as the
     * system_error toast.
     */
    private void handleSendResult(Map result, Map extras) {
        if (result != null) {
            try {
                String mSuccess = (String) result.get("success");
                if ("true".equals(mSuccess)) {
                    CommonUtils.showToast(context, context.getString(R.string.officialreceptions_messgae_send_success));
                } else {
                    CommonUtils.showToast(context, (String) result.get("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, context.getResources().getString(R.string.system_error));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (unitList != null) {
            return unitList.size();
        }
        return 0;
    }

    /**
     * Looks up the four row views once per inflated row. messageButton is a TextView whose
     * background bindUnit switches between the message and telephone drawables.
     */
    class ReceptionUnitViewHolder extends RecyclerView.ViewHolder {

        private TextView unitNameView;
        private TextView linkManView;
        private TextView phoneView;
        private TextView messageButton;

        public ReceptionUnitViewHolder(View itemView) {
            super(itemView);
            unitNameView = (TextView) itemView.findViewById(R.id.officialreceptions_textview4);
            linkManView = (TextView) itemView.findViewById(R.id.officialreceptions_textview6);
            phoneView = (TextView) itemView.findViewById(R.id.officialreceptions_textview);
            messageButton = (TextView) itemView.findViewById(R.id.officialreceptions_textview88);
        }
    }

}
