/*
 * Shows the fee breakdown and trip summary for one reimbursed car order. start puts two ids into
 * the intent. onCreate looks up the views, reads the ids back and posts one request. Its callback
 * parses nested JSON strings, splits the fee items by their diyDefault flag into two lists, and
 * backs each list with its own adapter. It then fills the order text views and makes the content
 * layout visible, but only on a "success" reply. The view fields are shared between initViews and
 * that callback, so the lookups must finish before the request is sent.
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.bean.ReimbursementDriverItemFeeListBean;
import com.obvoto.careasy.reimbursement.config.ApiUrls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用详情
 */

public class ReimbursementFeeDetailActivity extends BaseActivity{

    /**
     * Each list is made visible only when its filtered list is non-empty; otherwise it keeps
     * whatever visibility the layout gives it.
     */
    private NoScrollListView orderFeeListView, feeListView;
    private AlwaysMarqueeTextView orderSnText, carNoText, endTimeText, startAddressText, endAddressText, totalMileText;
    private LinearLayout contentLayout;

    /**
     * Read from the intent extras and sent as request parameters exactly as read, so they stay
     * null if an extra is absent.
     */
    private String reimbursementCarId, orderCarId;

    /**
     * Both ids go into the request unchanged; the extra keys must match the ones read back in
     * readExtrasAndLoadFeeDetail.
     */
    public static void start(Context mContext, String reimbursementCarId, String orderCarId) {
        Intent intent = new Intent(mContext, ReimbursementFeeDetailActivity.class);
        intent.putExtra("reimbursementCarId", reimbursementCarId);
        intent.putExtra("orderCarId", orderCarId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_fee_detail);
        // This must run before the request is built, because the callback writes into the views
        // looked up here and would hit null fields otherwise.
        initViews();

        readExtrasAndLoadFeeDetail();

        initTitle();
    }

    private void readExtrasAndLoadFeeDetail(){
        Intent intent = getIntent();
        // With a null intent no request is made, the ids stay null and only the title is set.
        if (null != intent){
            reimbursementCarId = intent.getStringExtra("reimbursementCarId");
            orderCarId = intent.getStringExtra("orderCarId");
            loadFeeDetail();
        }
    }
    /**
     * 获取对应费用详情
     */
    private void loadFeeDetail() {

        // Both ids are always sent under the same keys the intent uses, plus one deploySign entry
        // added below.
        Map<String, String> params2 = new HashMap<>();
        params2.put("reimbursementCarId", reimbursementCarId);
        params2.put("orderCarId", orderCarId);
        // When a deploy mode is set, organ deployment sends the current organ id and any other
        // mode sends the current user id. With no mode set, the CommonUtils helper fills the
        // deploySign key itself.
        if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isDeployModeSet()) {
            if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isOrganDeploy()){
                params2.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else {
                params2.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.putDeploySign(params2, "deploySign");
        }

        HttpRequestTask2 task2 = new HttpRequestTask2(ReimbursementFeeDetailActivity.this, null);
        task2.setRequestMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                // Any result other than "success" only shows the reply's message as a toast, and
                // the content layout is left untouched.
                if ("success".equals((String) result.get("result"))) {
                    // The model arrives as a string and is parsed to a map. orderCarDTO and
                    // itemFeeDTOList inside it are themselves JSON strings, so each is parsed a
                    // second time.
                    Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                    Map<String, Object> orderCarMap = JsonUtils.jsonToMap((String) model.get("orderCarDTO"));
                    List<ReimbursementDriverItemFeeListBean> itemFeeList = JsonUtils.fromJson((String) model.get("itemFeeDTOList"), new TypeToken<List<ReimbursementDriverItemFeeListBean>>(){});

                    List<ReimbursementDriverItemFeeListBean> normalItemfees = new ArrayList<>();
                    List<ReimbursementDriverItemFeeListBean> itemfees = new ArrayList<>();
                    // Items whose diyDefault is "YES" go to the order-fee list and "NO" items go
                    // to the other list, keeping their server order. Items with no DIY DTO, an
                    // empty flag or any other value are dropped. For example, flags YES, NO and
                    // null give one row in each list, and the third item is not shown.
                    if (itemFeeList != null && itemFeeList.size() != 0){
                        for (int i = 0; i < itemFeeList.size(); i++){
                            ReimbursementDriverItemFeeListBean bean = itemFeeList.get(i);

                            ReimbursementDriverItemFeeListBean.DriverItemFeeDiyDTOBean driverItemFeeDiyDTOBean = bean.getDriverItemFeeDiyDTO();
                            if (driverItemFeeDiyDTOBean != null){
                                String diyDefault = driverItemFeeDiyDTOBean.getDiyDefault();
                                if (!JsonUtils.isEmpty(diyDefault) && TextUtils.equals(diyDefault, "YES")){
                                    normalItemfees.add(bean);
                                }else if (!JsonUtils.isEmpty(diyDefault) && TextUtils.equals(diyDefault, "NO")){
                                    itemfees.add(bean);
                                }
                            }

                        }
                    }

                    // New adapters are built for each successful reply rather than updating
                    // existing ones.
                    if (normalItemfees.size() != 0){
                        orderFeeListView.setVisibility(View.VISIBLE);
                        NormalFeeAdapter normalFeeAdapter = new NormalFeeAdapter(ReimbursementFeeDetailActivity.this, normalItemfees);
                        orderFeeListView.setAdapter(normalFeeAdapter);
                    }

                    if (itemfees.size() != 0){
                        feeListView.setVisibility(View.VISIBLE);
                        FeeDetailAdapter feeDetailAdapter = new FeeDetailAdapter(ReimbursementFeeDetailActivity.this, itemfees);
                        feeListView.setAdapter(feeDetailAdapter);
                    }

                    // If orderCarDTO is missing, the order text views keep their layout text, but
                    // the content layout is still shown below.
                    if (orderCarMap != null){

                        String carNo = (String) orderCarMap.get("carNo");
                        carNoText.setText(StringDisplayUtil.nullToDash(carNo));
                        String endTime = (String) orderCarMap.get("endTime");
                        endTimeText.setText(StringDisplayUtil.nullToDash(endTime));
                        String startAddress = (String) orderCarMap.get("startAddress");
                        startAddressText.setText(StringDisplayUtil.nullToDash(startAddress));
                        String endAddress = (String) orderCarMap.get("endAddress");
                        endAddressText.setText(StringDisplayUtil.nullToDash(endAddress));
                        String totalMile = (String) orderCarMap.get("totalMile");
                        // setScale(2, ROUND_HALF_UP) pads or rounds to two decimals. For
                        // example "12.5" becomes "12.50", while "12.345" becomes
                        // "12.35". A value that is not numeric throws.
                        if (!JsonUtils.isEmpty(totalMile)){
                            totalMileText.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(totalMile).setScale(2, BigDecimal.ROUND_HALF_UP))) + getString(R.string.gonglistr));
                        }else{
                            // An empty or missing mileage skips BigDecimal, so nothing can throw;
                            // whatever nullToDash returns is shown, followed by the kilometre
                            // unit.
                            totalMileText.setText(StringDisplayUtil.nullToDash(totalMile) + getString(R.string.gonglistr));
                        }

                        // orderBaseDTO is another JSON string nested inside the order-car map and
                        // needs its own parse.
                        Map<String, Object> orderBaseMap = JsonUtils.jsonToMap((String) orderCarMap.get("orderBaseDTO"));
                        if (orderBaseMap != null){
                            String orderSn = (String) orderBaseMap.get("orderSn");
                            // The order number is shown after the R.string.no prefix.
                            orderSnText.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(orderSn));
                        }
                    }
                    // Reached on every success reply, even when both fee lists came back empty.
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(result.get("message").toString());
                }
            }
        });
        // The URL comes from this module's ApiUrls, not the baselib one used above for the deploy
        // ids.
        task2.execute(ApiUrls.obtCorrelationOrderDetailUrl, params2);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.reimbursement_fee_detail));
    }

    /**
     * Stored in each row's tag so a recycled row reuses its views without repeating findViewById.
     */
    private final class FeeItemHolder{
        private TextView feeNameView;
        private TextView feeView;
        private View dividerView;
    }

    /**
     * Same as FeeItemHolder but with an invoice-count view instead of a divider.
     */
    private final class FeeDetailHolder{
        private TextView feeNameView;
        private TextView feeView;
        private TextView invoiceNumView;
    }
    /**
     * normal fee adapter 订单费用适配器
     */
    private class NormalFeeAdapter extends BaseAdapter {

        private List<ReimbursementDriverItemFeeListBean> feeItems;
        private LayoutInflater inflater;

        private NormalFeeAdapter(Context context, List<ReimbursementDriverItemFeeListBean> feeItems){
            super();
            this.inflater = LayoutInflater.from(context);
            this.feeItems = feeItems;
        }

        @Override
        public int getCount() {
            return feeItems.size();
        }

        @Override
        public Object getItem(int i) {
            return feeItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            FeeItemHolder feeItemHolder = null;
            // A null view means a fresh row is inflated and its holder attached. Otherwise the
            // recycled row's tag is assumed to be a FeeItemHolder, which holds as long as this
            // adapter only inflates its own layout.
            if (view == null) {
                feeItemHolder = new FeeItemHolder();
                view = inflater.inflate(R.layout.reimbursement_adapter_normal_fee_detail_item, viewGroup, false);
                feeItemHolder.feeNameView = (TextView) view.findViewById(R.id.tv_fee_name);
                feeItemHolder.feeView = (TextView) view.findViewById(R.id.tv_fee);
                feeItemHolder.dividerView = view.findViewById(R.id.divide);

                view.setTag(feeItemHolder);
            } else {
                feeItemHolder = (FeeItemHolder) view.getTag();
            }
            ReimbursementDriverItemFeeListBean itemFeeListBean = feeItems.get(i);
            ReimbursementDriverItemFeeListBean.DriverItemFeeDiyDTOBean bean = itemFeeListBean.getDriverItemFeeDiyDTO();
            // The name falls back to an empty string when the DIY DTO is missing, and nullToDash
            // then decides what is shown.
            String name = "";
            if (bean != null){
                name = bean.getFeeItemName();
            }
            String fee = itemFeeListBean.getFee();
            if (!JsonUtils.isEmpty(fee)){
                // Same two-decimal formatting as mileage, with the same rounding for inputs that
                // have more than two decimals.
                feeItemHolder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP)) + getString(R.string.yuan)));
            }else{
                // An empty or missing fee is shown through nullToDash with the yuan unit appended
                // and is never parsed.
                feeItemHolder.feeView.setText(StringDisplayUtil.nullToDash(fee) + getString(R.string.yuan));
            }

            feeItemHolder.feeNameView.setText(StringDisplayUtil.nullToDash(name));

            // Only the last row hides its divider. The else branch is needed because a recycled
            // view may have been the last row before and would otherwise keep its divider hidden.
            if (i == feeItems.size() - 1){
                feeItemHolder.dividerView.setVisibility(View.GONE);
            }else{
                feeItemHolder.dividerView.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }


    /**
     * fee detail adapter 订单费用适配器
     */
    private class FeeDetailAdapter extends BaseAdapter {

        private List<ReimbursementDriverItemFeeListBean> feeItems;
        private LayoutInflater inflater;

        private FeeDetailAdapter(Context context, List<ReimbursementDriverItemFeeListBean> feeItems){
            super();
            this.inflater = LayoutInflater.from(context);
            this.feeItems = feeItems;
        }

        @Override
        public int getCount() {
            return feeItems.size();
        }

        @Override
        public Object getItem(int i) {
            return feeItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            FeeDetailHolder feeDetailHolder = null;
            // Rows are recycled the same way as in NormalFeeAdapter, with this adapter's own
            // layout and holder type.
            if (view == null) {
                feeDetailHolder = new FeeDetailHolder();
                view = inflater.inflate(R.layout.reimbursement_adapter_fee_detail_item, viewGroup, false);
                feeDetailHolder.feeNameView = (TextView) view.findViewById(R.id.tv_fee_name);
                feeDetailHolder.feeView = (TextView) view.findViewById(R.id.tv_fee);
                feeDetailHolder.invoiceNumView = (TextView) view.findViewById(R.id.tv_num);

                view.setTag(feeDetailHolder);
            } else {
                feeDetailHolder = (FeeDetailHolder) view.getTag();
            }
            ReimbursementDriverItemFeeListBean itemFeeListBean = feeItems.get(i);
            ReimbursementDriverItemFeeListBean.DriverItemFeeDiyDTOBean bean = itemFeeListBean.getDriverItemFeeDiyDTO();
            // The name falls back to an empty string when the DIY DTO is missing, as in the other
            // adapter.
            String name = "";
            if (bean != null){
                name = bean.getFeeItemName();
            }
            String fee = itemFeeListBean.getFee();
            String invoiceNum = itemFeeListBean.getInvoiceNum();
            // Formats the fee like the order-fee rows. For example, "8" becomes "8.00" and "8.005"
            // rounds to "8.01" before the yuan unit is added.
            if (!JsonUtils.isEmpty(fee)){
                feeDetailHolder.feeView.setText(StringDisplayUtil.nullToDash(String.valueOf(new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP)) + getString(R.string.yuan)));
            }else{
                feeDetailHolder.feeView.setText(StringDisplayUtil.nullToDash(fee) + getString(R.string.yuan));
            }

            feeDetailHolder.feeNameView.setText(StringDisplayUtil.nullToDash(name));
            // The invoice count is not formatted; it is shown through nullToDash with the
            // R.string.zhang unit appended.
            feeDetailHolder.invoiceNumView.setText(StringDisplayUtil.nullToDash(invoiceNum) + getString(R.string.zhang));

            return view;
        }
    }
    /**
     * Must run after setContentView, since every lookup searches the layout that call inflated.
     */
    private void initViews(){
        contentLayout = (LinearLayout) findViewById(R.id.ll_all);
        orderFeeListView = (NoScrollListView) findViewById(R.id.lv_order_fee);
        feeListView = (NoScrollListView) findViewById(R.id.lv);
        
        orderSnText = (AlwaysMarqueeTextView) findViewById(R.id.tv_sn);
        carNoText = (AlwaysMarqueeTextView) findViewById(R.id.tv_carno);
        endTimeText = (AlwaysMarqueeTextView) findViewById(R.id.tv_end_time);
        startAddressText = (AlwaysMarqueeTextView) findViewById(R.id.tv_up_address);
        endAddressText = (AlwaysMarqueeTextView) findViewById(R.id.tv_down_address);

        totalMileText = (AlwaysMarqueeTextView) findViewById(R.id.tv_mile);
    }
}
