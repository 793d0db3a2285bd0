/*
 * Lists the user's own office applications, one row each with its order number, creation date,
 * applied area, a status label and an action button whose role depends on the status. Tapping a
 * row opens GongfangSearchOfficeDetailActivity with the row's officeApplyId and fromType "HANDLE".
 * For status -2 or -1 the button opens GongFangMyApplyActivity. For status 0 it cancels the
 * application by sending a ProgressRequest to cancelApplyUrl2. On a "success" result the cancelled
 * entry is removed from the caller's list and the view refreshes; other statuses hide the button.
 * All text, visibility and listeners are reset on each bind, because rows are recycled.
 */
package com.obvoto.careasy.gongfang.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.activities.GongFangMyApplyActivity;
import com.obvoto.careasy.gongfang.activities.GongfangSearchOfficeDetailActivity;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.beans.ApplyRoomBeans;
import com.obvoto.careasy.gongfang.util.ProgressRequest;
import com.obvoto.careasy.gongfang.util2.ApplyStatusStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficeApplyAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    private Context context;
    private List<ApplyRoomBeans.Data> dataList;
    private List<LabelViewGroup.LabelItem> items = new ArrayList<>();

    /**
     * The caller's list is kept, not copied, so a successful cancel also removes the entry from
     * the caller's list.
     */
    public OfficeApplyAdapter(Context context, List<ApplyRoomBeans.Data> list){
        this.context = context;
        this.dataList = list;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OfficeApplyViewHolder holder = null;
        // Views are found once per inflated row and cached in the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            holder = new OfficeApplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gongfang_apply_item_adapter, parent, false);
            holder.layout = (ConstraintLayout) convertView.findViewById(R.id.gongfang_main_apply_layout);
            holder.unitName = (TextView) convertView.findViewById(R.id.gongfang_unit_name);
            holder.applyTime = (TextView) convertView.findViewById(R.id.gongfang_apply_time2);
            holder.applyArea = (TextView) convertView.findViewById(R.id.gongfang_apply_area2);
            holder.revertView = (TextView) convertView.findViewById(R.id.gongfang_textview_revert);
            holder.labelView = (TextView) convertView.findViewById(R.id.labelView);
            convertView.setTag(holder);
        } else {
            holder = (OfficeApplyViewHolder) convertView.getTag();
        }
        // Text, button state and listeners are all set again on each getView, so nothing is left
        // over from the row a recycled view last showed.
        bindItem(holder, position);

        return convertView;
    }

    private void bindItem(final OfficeApplyViewHolder holder, final int position) {
        holder.unitName.setText(dataList.get(position).getOrderNo());
        holder.applyTime.setText(dataList.get(position).getDateCreated());
        // Appending "" turns whatever getApplyArea returns into text for setText.
        holder.applyArea.setText(dataList.get(position).getApplyArea() + "" );
        int status = dataList.get(position).getStatus();
        //根据当前状态，改变操作按钮的显示和交互
        updateActionButton(holder, status, position);

        //通过状态改变标签的样式和名称
        ApplyStatusStyler.applyStyleByCode(context, holder.labelView, status);

        // The row click listener is replaced on each bind so it opens the item at this position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GongfangSearchOfficeDetailActivity.class);
                intent.putExtra("officeApplyId",dataList.get(position).getOfficeApplyId());
                intent.putExtra("fromType","HANDLE");
                context.startActivity(intent);
            }
        }); 
    }


    /**
     * 根据当前状态，改变操作按钮的显示和交互
     */
    private void updateActionButton(OfficeApplyViewHolder holder, int status, final int position) {
        // Visibility is set on both branches because a recycled row may still be GONE or VISIBLE
        // from an earlier status; statuses 1 and 3 stop here with the button hidden.
        if (status != 3 && status != 1) {
            holder.revertView.setVisibility(View.VISIBLE);
        } else {
            holder.revertView.setVisibility(View.GONE);
            return;
        }
        // For any status other than -2, -1, 0, 1 or 3 the button is hidden.
        if (status == -2 || status == -1) {
            // The modify button opens GongFangMyApplyActivity with no extras, so the application
            // id is not passed on.
            holder.revertView.setText(context.getString(R.string.gongfang_office_apply_modify));
            holder.revertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GongFangMyApplyActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (status == 0) {
            // The listener is replaced as well as the text, so a recycled row never keeps the
            // handler of another status.
            holder.revertView.setText(context.getString(R.string.gongfang_office_apply_revert));
            holder.revertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; it picks the row whose entry is
                    // removed once the request returns.
                    deleteApply(dataList.get(position).getOfficeApplyId(), position);
                }
            });
        } else {
            holder.revertView.setVisibility(View.GONE);
        }
    }

    private void deleteApply(String officeApplyId, final int position) {
        // Without a network connection the method returns and shows no message.
        if(NetworkUtil2.isNetworkAvailable(context)){
            // Resolving the item now ties the later removal to this object;
            // dataList.remove(Object) deletes the first element equal to it.
            final ApplyRoomBeans.Data item = dataList.get(position);
            Map<String, Object> parms = new HashMap<>();
            parms.put("officeApplyId", officeApplyId);
            parms.put("isNeedInterceptUrl","YES");
            ProgressRequest request = new ProgressRequest(context, GongFangApi.cancelApplyUrl2, parms, 0, null);
            request.executeWithCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> response, Map<String, String> extra) {
                    try{
                        // A result that is not a String throws ClassCastException here, which the
                        // catch below turns into the system error message.
                        String result = (String) response.get("result");
                        // Only an explicit "success" result removes the row; anything else shows
                        // the server message.
                        if(!("success".equals(result))){
                            // If the response has no "message" entry, calling toString throws, and
                            // the catch shows the system error message instead.
                            CommonUtils.showMessage(context,response.get("message").toString());
                        }else{
                            // Removes the entry that was tapped, wherever it now stands.
                            dataList.remove(item);
                            OfficeApplyAdapter.this.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        CommonUtils.showMessage(context,context.getString(R.string.system_error));
                    }
                }
            });
        }

    }

    /**
     * Static, so the holder keeps no reference to the adapter; it only caches the views of one
     * row.
     */
    private static class OfficeApplyViewHolder{
        public ConstraintLayout layout;
        public TextView labelView;
        private TextView unitName;
        private TextView applyTime;
        private TextView applyArea;
        private TextView revertView;
    }

}
