/*
 * Shows the last quote submitted for a maintenance bid order and lets the user submit the bid,
 * optionally marked as a renewed quote. onCreate binds the views first. readIntent then reads the
 * order ids and finish flag from the extras, sets the bottom action area and fires requestDetail.
 * That request's callback passes the parsed model to bindDetail, which fills the price, discount,
 * parts and fee lists. Row taps in those lists come back through three listener fields into
 * showDialog. Tapping submit posts the bid with the onceAgainQuote flag and the user fields from
 * readUserInfo; on success it broadcasts a finish event over EventBus and closes the screen.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoCostAdapter;
import com.obvoto.careasy.weibao.adapter.WeiBaoCostAdapter2;
import com.obvoto.careasy.weibao.adapter.WeiBaoCostSwitchAdapter;
import com.obvoto.careasy.weibao.adapter.WrapAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoBidFinishEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoCostBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWrapBean;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desction: 维保投标详情
 */
public class WeiBaoBidDetailActivity extends BaseActivity {

    /**
     * Preferences file "user_info_car", read once in readUserInfo to fill the three add-user
     * fields sent with the bid.
     */
    private SharedPreferences userInfoPrefs;

    @BindView(R.id.lv_weixiu)
    NoScrollListView lvWeixiu;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.lv_peijian)
    NoScrollListView lvPeijian;
    @BindView(R.id.ll_peijian)
    LinearLayout llPeijian;
    @BindView(R.id.lv_other_fee)
    NoScrollListView lvOtherFee;
    @BindView(R.id.ll_other_fee)
    LinearLayout llOtherFee;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.ll_baojia)
    LinearLayout llBaojia;
    @BindView(R.id.iv_re_baojia)
    ImageView ivReBaojia;
    @BindView(R.id.ll_re_baojia)
    LinearLayout llReBaojia;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.rl_all_discount)
    RelativeLayout rlAllDiscount;
    @BindView(R.id.tv_auo_part_rate)
    TextView tvAuoPartRate;
    @BindView(R.id.tv_auo_part_fee)
    TextView tvAuoPartFee;
    @BindView(R.id.ll_auto_part)
    LinearLayout llAutoPart;
    @BindView(R.id.ll_wrap)
    LinearLayout llWrap;
    @BindView(R.id.lv_wrap)
    NoScrollListView lvWrap;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;


    /**
     * Set from the launch extras, then overwritten by bindDetail with the applyId inside
     * applyOrderDTO; submit refuses to send while it is empty.
     */
    private String applyId;
    private String applyOrderId;
    private String areaId;
    /**
     * True for an order that is already closed; the re-quote toggle, submit button and bottom bar
     * are then hidden, so the screen is read-only.
     */
    private boolean isFinish;
    private String applyUserId;
    private String applyUserName;
    private String applyRealName;
    /**
     * Toggled by tapping iv_re_baojia and sent as "YES" or "NO" in the submit request; starts
     * false on every launch.
     */
    private boolean onceAgainQuote = false;
    /**
     * Holds only the most recently built info dialog; each showDialog call replaces it, and
     * onDestroy dismisses whatever it holds at that point.
     */
    private Dialog dialog;

    /**
     * Kept so onDestroy can close any dialog the wrap adapter opened; stays null when the response
     * has no wrap items.
     */
    private WrapAdapter wrapAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_bid_detail);
        // Must run before readIntent, which sets visibility on the bound views and would otherwise
        // hit null fields.
        ButterKnife.bind(this);
        readIntent();
        initTitle();
        // Runs after the detail request has been started; the user fields are only read later,
        // when submit is tapped.
        readUserInfo();
    }


    // Loads the current user's info from the stored preferences.
    private void readUserInfo() {
        userInfoPrefs = CommonUtils.getPreferences(this, "user_info_car");
        applyUserId = userInfoPrefs.getString("applyUserId", "");
        applyUserName = userInfoPrefs.getString("applyUserRealName", "");
        applyRealName = userInfoPrefs.getString("applyUserRealName", "");
    }

    /**
     * Builds a new info dialog from the mile-dialog layout, fills its title and content, and wires
     * its OK button to dismiss it; all three row listeners route here.
     */
    private void showDialog(String title, String content) {
        dialog = CommonUtils.createDialog(this, View.inflate(this, R.layout.weibao_car_easy_re_car_mile_dialog, null));
        MiddleButton btnOk = (MiddleButton) dialog.findViewById(R.id.btn_ok);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * With no extras nothing happens: the views keep their layout defaults and no request is made.
     */
    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("applyId");
            areaId = bundle.getString("areaId");
            applyOrderId = bundle.getString("applyOrderId");
            isFinish = bundle.getBoolean("isFinish");
            if (isFinish) {
                llReBaojia.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            } else {
                llReBaojia.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
            }
            requestDetail();
        }
    }

    /**
     * Passed to WeiBaoCostAdapter for the repair rows; whatever title and content the adapter
     * reports are shown in the info dialog.
     */
    private TextPairCallback repairListener = new TextPairCallback() {
        @Override
        public void onSelect(String title, String content) {
            showDialog(title, content);
        }
    };
    /**
     * Passed to WeiBaoCostSwitchAdapter for the parts rows and routed to the same dialog.
     */
    private TextPairListener partListener = new TextPairListener() {
        @Override
        public void onInput(String title, String content) {
            showDialog(title, content);
        }
    };
    /**
     * Passed to WeiBaoCostAdapter2 for the other-fee rows and routed to the same dialog.
     */
    private TextPairConfirmListener otherFeeListener = new TextPairConfirmListener() {
        @Override
        public void onConfirm(String title, String content) {
            showDialog(title, content);
        }
    };


    /**
     * Fetches the last quote for the order; skipped entirely when applyOrderId is empty, leaving
     * every section at its layout default. The callback parses the "model" string into a map for
     * bindDetail.
     */
    private void requestDetail() {
        if (JsonUtils.isEmpty(applyOrderId))
            return;
        HttpRequestTask taskHelp = new HttpRequestTask(this, null);
        Map<String, String> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        map.put("applyOrderId", applyOrderId);
        map.put("areaId", areaId);
        map.put("applyId", applyId);
        map.put("newVersion", "YES");
        taskHelp.setMode(0);
        taskHelp.setCallback(new HttpRequestTask.RequestCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public void reqGetComplete(Map<String, Object> json) {

                try {
                    // A missing "result" makes equals throw a NullPointerException. The catch
                    // below turns that, and any failure inside bindDetail, into the generic
                    // system-error toast.
                    String resultFlag = (String) json.get("result");
                    if (resultFlag.equals("success")) {
                        String model = (String) json.get("model");
                        Map<String, Object> map = JsonUtils.toMap(model);
                        bindDetail(map);
                    } else {
                        showToast(json.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
        taskHelp.execute(ApiUrls.repairLastQuoteUrl, map);
    }
    /**
     * Walks the nested response, where each level is itself a JSON string parsed with
     * JsonUtils.toMap: model, then applyOrderDTO, then applyOfferDTO. The two switch maps decide
     * which summary rows show. Each list found in the offer gets an adapter and a visible section,
     * while an empty or absent list hides its section.
     */
    @SuppressWarnings("unchecked")
    private void bindDetail(Map<String, Object> map) {
        if (map != null) {
            String hideAutopartRate = (String) map.get("hideAutopartRate");
            String hideRabate = (String) map.get("hideRabate");
            String autopartRate = (String) map.get("autopartRate");
            Map<String, Object> applyOrderDTO = JsonUtils.toMap((String) map.get("applyOrderDTO"));
            Map<String, Object> hideRabateMap = JsonUtils.toMap(hideRabate);
            Map<String, Object> autopartRateMap = JsonUtils.toMap(autopartRate);
            Map<String, Object> hideAutopartRateMap = JsonUtils.toMap(hideAutopartRate);
            // The hideRabate switch hides the overall discount row only when its value is exactly
            // "YES"; a missing map or any other value shows it.
            if (hideRabateMap != null) {
                String switchValue = (String) hideRabateMap.get("switchValue");
                if (!JsonUtils.isEmpty(switchValue) && TextUtils.equals("YES", switchValue)) {
                    rlAllDiscount.setVisibility(View.GONE);
                } else {
                    rlAllDiscount.setVisibility(View.VISIBLE);
                }
            } else {
                rlAllDiscount.setVisibility(View.VISIBLE);
            }

            // The autopartRate switch works the other way round: the parts rate row is shown only
            // on "YES" and hidden otherwise.
            if (autopartRateMap != null) {
                String switchValue = (String) autopartRateMap.get("switchValue");
                if (!JsonUtils.isEmpty(switchValue) && TextUtils.equals("YES", switchValue)) {
                    llAutoPart.setVisibility(View.VISIBLE);
                } else {
                    llAutoPart.setVisibility(View.GONE);
                }
            } else {
                llAutoPart.setVisibility(View.GONE);
            }

            if (applyOrderDTO != null) {
                // Replaces the launch value, so the submit request uses the applyId the server
                // reports.
                applyId = (String) applyOrderDTO.get("applyId");
                String completeDays = (String) applyOrderDTO.get("completeDays");
                tvTime.setText(getString(R.string.finishtime, completeDays));
                Map<String, Object> applyOfferDTO = JsonUtils.toMap((String) applyOrderDTO.get("applyOfferDTO"));
                if (applyOfferDTO != null) {
                    String wrapList = (String) applyOfferDTO.get("wrapList");
                    String categoryList = (String) applyOfferDTO.get("categoryList");
                    String autopartList = (String) applyOfferDTO.get("autopartList");
                    String otherList = (String) applyOfferDTO.get("otherList");
                    String cost = (String) applyOfferDTO.get("cost");
                    String rebate = (String) applyOfferDTO.get("rebate");
                    String autopartRateBean = (String) applyOfferDTO.get("autopartRate");
                    if (!JsonUtils.isEmpty(autopartRateBean)) {
                        // The rate arrives as a fraction and is scaled to a percentage with
                        // BigDecimal; for example "0.05" gives 5.00, which DecimalUtils formats
                        // before the percent sign is appended.
                        BigDecimal autopartRateDousule = new BigDecimal(autopartRateBean).multiply(new BigDecimal(100));
                        tvAuoPartRate.setText(DecimalUtils.format(autopartRateDousule.doubleValue()) + getString(R.string.percent_sign));
                    }
                    // A non-empty cost shows the quote price and discount rows, with rebate scaled
                    // by 100 the same way as the parts rate. With no cost, both the price and
                    // completion-time rows are hidden.
                    if (!JsonUtils.isEmpty(cost)) {
                        BigDecimal divideRate = new BigDecimal(rebate).multiply(new BigDecimal(100));
                        String rateStr = DecimalUtils.format(divideRate.doubleValue()) + getString(R.string.percent_sign);
                        tvDiscount.setText(rateStr);
                        tvFee.setText(cost + getString(R.string.yuan));
                        llBaojia.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.VISIBLE);
                    } else {
                        llBaojia.setVisibility(View.GONE);
                        llTime.setVisibility(View.GONE);
                    }
                    List<WeiBaoCostBean> categoryBeanList = JsonUtils.fromJson(categoryList, new TypeToken<List<WeiBaoCostBean>>() {  });
                    List<WeiBaoCostBean> autopartBeanList = JsonUtils.fromJson(autopartList, new TypeToken<List<WeiBaoCostBean>>() {});
                    List<WeiBaoCostBean> otherListBeanList = JsonUtils.fromJson(otherList, new TypeToken<List<WeiBaoCostBean>>() {});
                    List<WeiBaoWrapBean> weiBaoWrapBeanList = JsonUtils.fromJson(wrapList, new TypeToken<List<WeiBaoWrapBean>>() { });
                    if (weiBaoWrapBeanList !=null && weiBaoWrapBeanList.size() != 0) {
                        llWrap.setVisibility(View.VISIBLE);
                        wrapAdapter = new WrapAdapter(this, weiBaoWrapBeanList);
                        lvWrap.setAdapter(wrapAdapter);
                    } else {
                        llWrap.setVisibility(View.GONE);
                    }

                    if (categoryBeanList != null && categoryBeanList.size() != 0) {
                        WeiBaoCostAdapter weiBaoCostAdapter = new WeiBaoCostAdapter(this, categoryBeanList, repairListener);

                        lvWeixiu.setAdapter(weiBaoCostAdapter);
                        llWeixiu.setVisibility(View.VISIBLE);
                    } else {
                        llWeixiu.setVisibility(View.GONE);
                    }
                    if (autopartBeanList != null && autopartBeanList.size() != 0) {
                        // Also receives hideAutopartRateMap, so the adapter can apply that switch
                        // to each row.
                        WeiBaoCostSwitchAdapter weiBaoCostAdapter = new WeiBaoCostSwitchAdapter(this, autopartBeanList, partListener, hideAutopartRateMap);
                        lvPeijian.setAdapter(weiBaoCostAdapter);
                        llPeijian.setVisibility(View.VISIBLE);
                        // Parts fee is the sum of every part cost times the raw rate fraction, in
                        // double arithmetic: costs "100" and "50" with rate "0.05" give 150 * 0.05
                        // = 7.5. When the rate is empty the fee text is left as it was.
                        double fc = 0.0;
                        for (int i = 0; i < autopartBeanList.size(); i++) {
                            double v = Double.valueOf(autopartBeanList.get(i).getCost());
                            fc += v;
                        }
                        if (!JsonUtils.isEmpty(autopartRateBean)) {
                            tvAuoPartFee.setText(DecimalUtils.format(fc * Double.valueOf(autopartRateBean)) + getString(R.string.yuan));
                        }
                    } else {
                        llPeijian.setVisibility(View.GONE);
                        // With no parts, the fee row reads zero yuan.
                        tvAuoPartFee.setText("0" + getString(R.string.yuan));
                    }
                    if (otherListBeanList != null && otherListBeanList.size() != 0) {
                        WeiBaoCostAdapter2 weiBaoCostAdapter2 = new WeiBaoCostAdapter2(this, otherListBeanList, otherFeeListener);
                        lvOtherFee.setAdapter(weiBaoCostAdapter2);
                        llOtherFee.setVisibility(View.VISIBLE);
                    } else {
                        llOtherFee.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Launch helper; its extra keys are exactly the ones readIntent reads back.
     */
    public static void start(Context context, String applyOrderId, boolean isFinish, String areaId, String applyId) {
        Intent intent = new Intent(context, WeiBaoBidDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyOrderId", applyOrderId);
        bundle.putString("applyId", applyId);
        bundle.putString("areaId", areaId);
        bundle.putBoolean("isFinish", isFinish);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.bid_detail));
    }

    /**
     * Handles both bound clicks. Submit posts the bid to repairBidUrl only when applyId is
     * non-empty, and otherwise asks the user to choose a factory. The radio image toggles
     * onceAgainQuote and swaps between the selected and normal icons.
     */
    @OnClick({R.id.submit, R.id.iv_re_baojia})
    public void onClick(View view) {
        int id =view.getId();
        if (id == R.id.submit) {
            if (!JsonUtils.isEmpty(applyId)) {
                HttpRequestTask2 taskHelp2 = new HttpRequestTask2(this, null);
                Map<String, String> map2 = new HashMap<>();
                map2.put("applyId", applyId);
                map2.put("applyOrderId", applyOrderId);
                if (onceAgainQuote) {
                    map2.put("onceAgainQuote","YES");
                } else {
                    map2.put("onceAgainQuote", "NO");
                }
                map2.put("addUserId", applyUserId);
                map2.put("addUserName", applyUserName);
                map2.put("addRealName", applyRealName);
                taskHelp2.setMode(0);
                taskHelp2.setCallback(new HttpRequestTask2.RequestCallback() {

                    @Override
                    public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                        try {
                            String resultFlag = (String) response.get("result");
                            String msg = (String) response.get("message");
                            // The server message is shown whether the result is success or not.
                            ToastHelper.getInstance().showToast(WeiBaoBidDetailActivity.this, msg);
                            if (resultFlag.equals("success")) {
                                // Only on success is the event, carrying position 1, posted to the
                                // default EventBus and the screen finished.
                                WeiBaoBidFinishEvent event = new WeiBaoBidFinishEvent();
                                event.setPosition(1);
                                EventBus.getDefault().post(event);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance().showToast(WeiBaoBidDetailActivity.this, getString(R.string.system_error));
                        }
                    }

                });
                taskHelp2.execute(ApiUrls.repairBidUrl, map2);
            } else {
                showToast(R.string.pleasechoosefactory);
            }
        } else if (id == R.id.iv_re_baojia){
            onceAgainQuote = !onceAgainQuote;
            if (onceAgainQuote) {
                ivReBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            } else {
                ivReBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            }
        } 
    }

    /**
     * Closes the wrap adapter's dialog and the info dialog before the activity is torn down, so no
     * dialog window outlives it.
     */
    @Override
    protected void onDestroy() {
        if (wrapAdapter != null)
            wrapAdapter.dismissDialog();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
