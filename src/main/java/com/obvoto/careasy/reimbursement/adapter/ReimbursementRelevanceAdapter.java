/*
 * Shows reimbursement fee groups as rows of the reimbursement_adapter_relevance_item layout, each
 * with a name and a fee rounded to two decimal places plus a yuan suffix. Tapping a row calls
 * loadFeeDetails. That method posts the row's applyId and itemFeeDiyId, plus a deploySign
 * parameter, to the reimbursement module's findReimburseCarAndFeeAndFeeDiyUrl. On a successful
 * reply it parses the "list" entry of the model into detail beans and passes them to
 * FeeDetailDialogs, which shows them under the row's name. A failed reply shows the server's
 * message as a toast.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementDialogFeeDetailBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementRelevanceBean;
import com.obvoto.careasy.reimbursement.util.FeeDetailDialogs;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联费用适配器
 *
 */
public class ReimbursementRelevanceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ReimbursementRelevanceBean> relevanceList;

    public ReimbursementRelevanceAdapter(Context context,List<ReimbursementRelevanceBean> relevanceList){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.relevanceList = relevanceList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null.
        return relevanceList != null? relevanceList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return relevanceList != null? relevanceList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelevanceItemHolder holder = null;
        if(convertView == null){
            holder = new RelevanceItemHolder();
            convertView = inflater.inflate(R.layout.reimbursement_adapter_relevance_item,parent,false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        }else{
            holder = (RelevanceItemHolder) convertView.getTag();
        }

        // bindView runs for new and recycled views alike, so it resets visibility, both texts and
        // the click listener each time.
        bindView(holder,position);
        return convertView;
    }

    private void bindView(RelevanceItemHolder holder, final int position) {
        if(relevanceList != null && relevanceList.size() != 0){
            ReimbursementRelevanceBean bean = relevanceList.get(position);
            String fee = bean.getFee();
            String name = bean.getName();

            // A row is hidden only when both the fee and the name are empty. If either is present,
            // the row is shown, with a dash standing in for the missing part.
            if(JsonUtils.isEmpty(fee) && JsonUtils.isEmpty(name)){
                holder.itemLayout.setVisibility(View.GONE);
            }else {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }

            // The fee is shown with two decimal places, rounded half up, for example "3.456" as
            // "3.46".
            if(!JsonUtils.isEmpty(fee)){
                // Here the yuan suffix is appended inside the nullToDash call, after the scaled
                // BigDecimal has been turned into text.
                holder.feeView.setText(StringDisplayUtil.nullToDash(new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP) +
                        context.getString(R.string.yuan)));
            }else {
                holder.feeView.setText(StringDisplayUtil.nullToDash(fee) +
                        context.getString(R.string.yuan));
            }
            holder.nameView.setText(StringDisplayUtil.nullToDash(name));

            // The listener is replaced on every bind and captures the final position, so a
            // recycled row loads details for the entry it now shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFeeDetails(position);
                }
            });

        }
    }

    /**
     * Reads the bean again at click time and builds the request from its ids. The request runs
     * asynchronously, and the dialog appears only from the callback.
     */
    private void loadFeeDetails(int position){

        ReimbursementRelevanceBean bean = relevanceList.get(position);

        // name is final so the callback can use it as the dialog title after the request
        // completes.
        final String name = bean.getName();
        String applyId = bean.getApplyId();
        String itemFeeDiyId = bean.getItemFeeDiyId();

        Map<String,String> params = new HashMap<>();
        params.put("applyId",applyId);
        params.put("itemFeeDiyId",itemFeeDiyId);

        // When a deploy mode is set, deploySign is the current organisation id for organ
        // deployment and the current user id otherwise. When no mode is set,
        // CommonUtils.putDeploySign fills the same key.
        if(CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params,"deploySign");
        }

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> map) {
                // Anything other than a "success" result shows the reply's message and stops
                // before the model is read.
                if (!"success".equals((String) result.get("result"))) {
                    CommonUtils.showToast(context, result.get("message").toString());
                    return;
                }

                // The model is decoded to a string map, and its "list" value, itself JSON, is
                // converted to a typed list with a Gson TypeToken.
                Map<String, String> dataJson = JsonUtils.jsonToMap(result.get("model").toString());
                String listJson = dataJson.get("list");

                List<ReimbursementDialogFeeDetailBean> feeDetailBeens = JsonUtils.fromJson(listJson,new TypeToken<List<ReimbursementDialogFeeDetailBean>>(){});

                FeeDetailDialogs dialogs = new FeeDetailDialogs();
                dialogs.showFeeDetailDialog(context,name,feeDetailBeens);

            }
        });

        // The fully qualified name selects the reimbursement module's ApiUrls, not the baselib
        // ApiUrls imported above, which supplies only the deploy ids.
        task.execute(com.obvoto.careasy.reimbursement.config.ApiUrls.findReimburseCarAndFeeAndFeeDiyUrl, params);


    }

    /**
     * Holder for one row's views, stored as the row view's tag.
     */
    private final class RelevanceItemHolder{
        private TextView nameView;
        private TextView feeView;
        private LinearLayout itemLayout;
    }

}
