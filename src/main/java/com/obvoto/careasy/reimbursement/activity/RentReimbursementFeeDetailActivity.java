/*
 * Shows the fee breakdown for one reimbursed rental order car. onCreate binds the views, reads
 * applyId, orderCarId and sn from the launching intent, and posts applyId and orderCarId to
 * findReimburseOrderCarDetailUrl. The callback unpacks a JSON model whose orderCar entry is itself
 * a JSON string. It fills in car number, end time, addresses and mileage, then splits the nested
 * fee list by confType name. NORMAL fees go to NormalFeeAdapter and SELF_DEFINE fees go to
 * SelfDefineFeeAdapter. The content container is made visible only by the success path of that
 * callback.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementDriverItemFeeListBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentReimbursementFeeDetailActivity extends BaseActivity {

    /**
     * Root container of the detail content; the success path of the request callback sets it to
     * VISIBLE as its last step.
     */
    private LinearLayout contentLayout;

    /**
     * Sent as a request parameter together with orderCarId; both come from the intent extras
     * written by launch.
     */
    private String applyId;
    private String orderCarId;
    /**
     * Not sent to the server; the callback only prefixes it with a resource string and shows it in
     * snView.
     */
    private String sn;

    private AlwaysMarqueeTextView snView;
    private AlwaysMarqueeTextView carNoView;
    private AlwaysMarqueeTextView endTimeView;
    private AlwaysMarqueeTextView startAddressView;
    private AlwaysMarqueeTextView endAddressView;
    private AlwaysMarqueeTextView mileView;
    /**
     * Holds the SELF_DEFINE fees through SelfDefineFeeAdapter, despite the generic name.
     */
    private NoScrollListView feeListView;
    /**
     * Holds the NORMAL fees through NormalFeeAdapter.
     */
    private NoScrollListView orderFeeListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_rent_fee_detail);

        // Views must be bound before the load starts, because the request callback writes straight
        // into these fields and would hit null references otherwise.
        bindViews();
        readExtrasAndLoadFeeDetail();
        initTitle();

    }

    /**
     * Starts the detail screen. applyId and orderCarId become the request parameters, and sn is
     * used only for display. The extra keys must match the ones read in readExtrasAndLoadFeeDetail.
     */
    public static void launch(Context context, String applyId, String orderCarId, String sn) {
        Intent intent = new Intent(context, RentReimbursementFeeDetailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("orderCarId", orderCarId);
        intent.putExtra("sn", sn);
        context.startActivity(intent);
    }

    private void readExtrasAndLoadFeeDetail() {
        Intent intent = getIntent();
        // With no intent, the fields stay null and no request is made, so the content container
        // keeps whatever visibility the layout gives it.
        if(intent != null) {
            applyId = intent.getStringExtra("applyId");
            orderCarId = intent.getStringExtra("orderCarId");
            sn = intent.getStringExtra("sn");
            loadFeeDetail();
        }
    }

    private void loadFeeDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("orderCarId", orderCarId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> error) {
                // Only the exact string "success" in the result entry counts as success. Any other
                // value, including a missing one, shows the message entry as a toast and leaves
                // the screen unchanged.
                String success = "success";
                String str = (String) result.get("result");
                if (!success.equals(str)) {
                    showToast(result.get("message").toString());
                    return;
                }

                // The model entry is converted to a string and parsed into a map. Its orderCar
                // value is expected to be another JSON string, which is why it is cast to String
                // and parsed again below.
                Map<String,Object> map = JsonUtils.jsonToMap(result.get("model").toString());

                Map<String, Object> orderCarMap = JsonUtils.jsonToMap((String) map.get("orderCar"));
                // When orderCar is missing or does not parse into a map, all car fields and both
                // fee lists are skipped. The sn line and the content container below are still
                // shown.
                if(orderCarMap != null){
                    String carNo = (String) orderCarMap.get("carNo");
                    carNoView.setText(StringDisplayUtil.nullToDash(carNo));
                    String endTime = (String) orderCarMap.get("endTime");
                    endTimeView.setText(StringDisplayUtil.nullToDash(endTime));
                    String startAddress = (String) orderCarMap.get("startAddress");
                    startAddressView.setText(StringDisplayUtil.nullToDash(startAddress));
                    String endAddress = (String) orderCarMap.get("endAddress");
                    endAddressView.setText(StringDisplayUtil.nullToDash(endAddress));
                    String totalMile = (String) orderCarMap.get("totalMile");
                    // Only a non-empty mileage goes through BigDecimal. An empty or null value is
                    // handed to nullToDash and still gets the distance unit suffix.
                    if(!JsonUtils.isEmpty(totalMile)){
                        // The value is scaled to two decimals rounding half up, so "12.345"
                        // becomes "12.35" while "12.3" becomes "12.30". A non-numeric string
                        // throws NumberFormatException.
                        mileView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalMile).setScale(2, RoundingMode.HALF_UP))) + getString(R.string.gonglistr));
                    }else {
                        mileView.setText(StringDisplayUtil.nullToDash(totalMile) + getString(R.string.gonglistr));
                    }
                    // The fee list is a third level of nested JSON text and is deserialized into
                    // beans through a Gson TypeToken for the generic list type.
                    List<RentReimbursementDriverItemFeeListBean> orderFeeList = JsonUtils.fromJson((String) orderCarMap.get("driverReimbursementOrderCarFeeList"), new TypeToken<List<RentReimbursementDriverItemFeeListBean>>(){});
                    List<RentReimbursementDriverItemFeeListBean> firstOrderFeeList = new ArrayList<>();
                    List<RentReimbursementDriverItemFeeListBean> currentOrderFeeList = new ArrayList<>();
                    // Each bean is routed by confType name. For names NORMAL, SELF_DEFINE and
                    // OTHER, one bean lands in each list and OTHER is dropped. Beans with a null
                    // confType or an empty name are dropped as well.
                    if(orderFeeList != null && orderFeeList.size() != 0){
                        for (int i = 0; i < orderFeeList.size(); i++) {
                            RentReimbursementDriverItemFeeListBean bean = orderFeeList.get(i);
                            RentReimbursementDriverItemFeeListBean.ConfTypeBean confType = bean.getConfType();
                            if(confType != null){
                                String name = confType.getName();
                                if(!JsonUtils.isEmpty(name) && TextUtils.equals(name,"NORMAL")){
                                    currentOrderFeeList.add(bean);
                                }else if(!JsonUtils.isEmpty(name) && TextUtils.equals(name,"SELF_DEFINE")){
                                    firstOrderFeeList.add(bean);
                                }
                            }
                        }
                    }

				// Each list view is made visible and given an adapter only when its list has
				// entries. An empty category keeps the visibility set by the layout.
				if(currentOrderFeeList != null && currentOrderFeeList.size() != 0){
                        orderFeeListView.setVisibility(View.VISIBLE);
						NormalFeeAdapter normalFeeAdapter = new NormalFeeAdapter(RentReimbursementFeeDetailActivity.this, currentOrderFeeList);
						orderFeeListView.setAdapter(normalFeeAdapter);


				}
				if(firstOrderFeeList != null && firstOrderFeeList.size() != 0){
                        feeListView.setVisibility(View.VISIBLE);
						SelfDefineFeeAdapter selfDefineFeeAdapter = new SelfDefineFeeAdapter(RentReimbursementFeeDetailActivity.this, firstOrderFeeList);
                        feeListView.setAdapter(selfDefineFeeAdapter);
				}
				}
                // The number line is written after the orderCar block, so it appears even when
                // that block was skipped.
                snView.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(sn));
                contentLayout.setVisibility(View.VISIBLE);

            }
        });
        // The callback above runs with the response to this URL and these two parameters.
        task.execute(ApiUrls.findReimburseOrderCarDetailUrl, params);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.reimbursement_fee_detail));
    }

    /**
     * Casts each view to the type declared in the layout; a mismatch there would fail here with
     * ClassCastException.
     */
    private void bindViews(){
        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        orderFeeListView = (NoScrollListView) findViewById(R.id.lv_order_fee);
        feeListView = (NoScrollListView) findViewById(R.id.lv);
        snView = (AlwaysMarqueeTextView) findViewById(R.id.tv_sn);
        carNoView = (AlwaysMarqueeTextView) findViewById(R.id.tv_carno);
        endTimeView = (AlwaysMarqueeTextView) findViewById(R.id.tv_end_time);
        startAddressView = (AlwaysMarqueeTextView) findViewById(R.id.tv_up_address);
        endAddressView = (AlwaysMarqueeTextView) findViewById(R.id.tv_down_address);
        mileView = (AlwaysMarqueeTextView) findViewById(R.id.tv_mile);
    }

   /**
    * 常规费用
    *
    *
    * */
   private class NormalFeeAdapter extends BaseAdapter {

       /**
        * The list handed in by the callback, holding only NORMAL beans; the adapter never changes
        * it.
        */
       private List<RentReimbursementDriverItemFeeListBean> items;
       private LayoutInflater inflater;

       private NormalFeeAdapter(Context context, List<RentReimbursementDriverItemFeeListBean> items) {
           inflater =LayoutInflater.from(context);
           this.items = items;
       }

       @Override
       public int getCount() {
           // Row count follows the list exactly, so the last row is at items.size() - 1, which is
           // what getView checks for the divider.
           return items.size();
       }

       @Override
       public Object getItem(int position) {
           return items.get(position);
       }

       @Override
       public long getItemId(int position) {
           // Every row reports id 0, so row ids cannot tell the items apart.
           return 0;
       }

       @Override
       public View getView(final int position, View convertView, ViewGroup parent) {

           NormalFeeViewHolder holder;
           // A recycled row keeps its holder in the view tag, so the child views are looked up
           // only when a row is first inflated.
           if (convertView == null) {
               holder = new NormalFeeViewHolder();
               convertView = inflater.inflate(R.layout.reimbursement_adapter_normal_fee_detail_item, parent, false);

               holder.feeNameView = (TextView) convertView.findViewById(R.id.tv_fee_name);
               holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
               holder.dividerView = convertView.findViewById(R.id.divide);
               convertView.setTag(holder);
           } else {
               holder = (NormalFeeViewHolder) convertView.getTag();
           }
           RentReimbursementDriverItemFeeListBean bean = items.get(position);
           String cnfDesc = bean.getCnfDesc();
           String orderCarReimbursementFee = bean.getOrderCarReimbursementFee();
           if (!JsonUtils.isEmpty(orderCarReimbursementFee)) {
               // Same scaling rule as the mileage: "8.5" shows as "8.50" plus the yuan suffix, and
               // a value with three or more significant decimals is rounded half up to two
               // decimals.
               holder.feeView.setText(StringDisplayUtil.nullToDash(new BigDecimal(orderCarReimbursementFee).setScale(2, RoundingMode.HALF_UP) + getString(R.string.yuan)));
           } else {
               // An empty or null fee skips BigDecimal and is passed to nullToDash, then followed
               // by the yuan suffix.
               holder.feeView.setText(StringDisplayUtil.nullToDash(orderCarReimbursementFee) + getString(R.string.yuan));
           }
           holder.feeNameView.setText(StringDisplayUtil.nullToDash(cnfDesc));
           // The divider is hidden on the last row only. The else branch sets it back to visible,
           // because a recycled view may come from a row where it was hidden.
           if(position == items.size() -1){
               holder.dividerView.setVisibility(View.GONE);
           }else {
               holder.dividerView.setVisibility(View.VISIBLE);
           }
           return convertView;
       }

       /**
        * Caches the three child views of a row so getView can rebind them without further lookups.
        */
       private final class NormalFeeViewHolder {
           private TextView feeNameView;
           private TextView feeView;
           private View dividerView;
       }
   }
    /**
     * 自定义费用
     *
     * */
    private class SelfDefineFeeAdapter extends BaseAdapter {

        /**
         * The SELF_DEFINE beans chosen by the callback; the adapter only reads them.
         */
        private List<RentReimbursementDriverItemFeeListBean> items;
        private LayoutInflater inflater;
        private SelfDefineFeeAdapter(Context context, List<RentReimbursementDriverItemFeeListBean> items) {
            inflater =LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // As in NormalFeeAdapter, every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SelfDefineFeeViewHolder holder;
            // Uses the same view-holder reuse as NormalFeeAdapter, but with the layout that also
            // carries an invoice count view.
            if (convertView == null) {
                holder = new SelfDefineFeeViewHolder();
                convertView = inflater.inflate(R.layout.reimbursement_adapter_fee_detail_item, parent, false);

                holder.feeNameView = (TextView) convertView.findViewById(R.id.tv_fee_name);
                holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
                holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (SelfDefineFeeViewHolder) convertView.getTag();
            }
            RentReimbursementDriverItemFeeListBean bean = items.get(position);
            String cnfDesc = bean.getCnfDesc();
            String orderCarReimbursementFee = bean.getOrderCarReimbursementFee();
            String orderCarFeeInvoiceNum = bean.getOrderCarFeeInvoiceNum();
            // Fees are formatted as in NormalFeeAdapter: "3" becomes "3.00" and "2.005" becomes
            // "2.01", followed by the yuan suffix. Text that is not a number throws
            // NumberFormatException.
            if (!JsonUtils.isEmpty(orderCarReimbursementFee)) {
                holder.feeView.setText(StringDisplayUtil.nullToDash(new BigDecimal(orderCarReimbursementFee).setScale(2, RoundingMode.HALF_UP) + getString(R.string.yuan)));
            } else {
                holder.feeView.setText(StringDisplayUtil.nullToDash(orderCarReimbursementFee) + getString(R.string.yuan));
            }
            holder.feeNameView.setText(StringDisplayUtil.nullToDash(cnfDesc));
            // The invoice count is shown as text with a unit suffix; a null value goes through
            // nullToDash first.
            holder.numView.setText(StringDisplayUtil.nullToDash(orderCarFeeInvoiceNum) + getString(R.string.zhang));

            // This adapter has no divider handling, so every row is drawn exactly as its layout
            // defines it.
            return convertView;
        }

        /**
         * Holds the name, fee and invoice-count views of one SELF_DEFINE row for reuse by getView.
         */
        private final class SelfDefineFeeViewHolder {
            private TextView feeNameView;
            private TextView feeView;
            private TextView numView;
        }
    }
}
