/*
 * Shows the details of one self-driven car order. start packs the order JSON, a flag and an
 * estimated mileage into Intent extras. onCreate unpacks them into orderInfo, orderFlag and
 * estimateMile, then builds the title bar and calls fillData. fillData uses the flag to show or
 * hide the actual-use section, then copies order fields, nested JSON lists and address objects
 * into the bound text views, with placeholders for missing values. ButterKnife.bind attaches the
 * views, so they can only be used after setContentView has run.
 */
package com.obvoto.careasy.order.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.R;

import java.util.List;
import java.util.Map;

public class SelfDriverOrderInfoDetailActivity extends BaseActivity {
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_apply_start_time)
    TextView tvApplyStartTime;
    @BindView(R.id.tv_apply_end_time)
    TextView tvApplyEndTime;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_apply_car)
    TextView tvApplyCar;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_apply_up_address)
    TextView tvApplyUpAddress;
    @BindView(R.id.tv_apply_down_address)
    TextView tvApplyDownAddress;
    @BindView(R.id.tv_apply_mile)
    TextView tvApplyMile;
    @BindView(R.id.tv_order_car)
    TextView tvOrderCar;
    @BindView(R.id.tv_order_start_time)
    TextView tvOrderStartTime;
    @BindView(R.id.tv_order_end_time)
    TextView tvOrderEndTime;
    @BindView(R.id.tv_order_up_address)
    TextView tvOrderUpAddress;
    @BindView(R.id.tv_order_down_address)
    TextView tvOrderDownAddress;
    @BindView(R.id.tv_order_mile)
    TextView tvOrderMile;
    @BindView(R.id.ll_real_use_car)
    LinearLayout llRealUseCar;

    private Button backButton;
    /**
     * Order fields parsed from the JSON string passed by start. It stays null when no order string
     * arrives, and then fillData skips every order field.
     */
    private Map<String, Object> orderInfo;
    /**
     * Defaults to empty, so with no extras the switch in fillData falls to default. A null flag
     * from the extras would make that switch throw NullPointerException, so callers must pass a
     * non-null flag.
     */
    private String orderFlag = "";
    private String estimateMile;
    /**
     * Only the entry under "order" is forwarded, and it must be a String holding JSON or the cast
     * throws ClassCastException. All other entries of orderInfo are dropped, and the activity
     * rebuilds its own map from that string.
     */
    public static void start(Context mContext, Map<String, Object> orderInfo, String flag, String estimateMile) {
        Intent intent = new Intent(mContext, SelfDriverOrderInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("estimateMile", estimateMile);
        bundle.putString("flag", flag);
        bundle.putString("orderStr", (String) orderInfo.get("order"));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_self_driver_orderinfo_detail);
        // Has to follow setContentView: binding looks up each field's view in the inflated layout
        // and fails if one is missing.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String orderStr = bundle.getString("orderStr");
            // An empty or missing order string leaves orderInfo null, so fillData fills only the
            // estimated mileage.
            if(!TextUtils.isEmpty(orderStr)) {
                orderInfo = JsonUtils.jsonToMap(orderStr);
            }
            orderFlag = bundle.getString("flag");
            estimateMile = bundle.getString("estimateMile");
        }
        initTitleBar();
        fillData();
    }

    private void initTitleBar() {
        // From KitKat on, llAll gets a top margin equal to the status bar height, so a 72 px bar
        // gives a 72 px margin and the content starts below the bar. The new RelativeLayout params
        // replace whatever the layout set and assume llAll's parent is a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(SelfDriverOrderInfoDetailActivity.this);
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            llAll.setLayoutParams(layoutParams);
        }

        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfDriverOrderInfoDetailActivity.this.finish();
            }
        });
    }



    private void fillData() {
        // Flags "1", "2" and "4" show the actual-use section. Flags "0", "3", "5" and "6" hide it.
        // Any other value, including the empty default, leaves its layout visibility unchanged.
        switch (orderFlag) {
            case "0":
                llRealUseCar.setVisibility(View.GONE);
                break;
            case "1":
                llRealUseCar.setVisibility(View.VISIBLE);
                break;
            case "2":
                llRealUseCar.setVisibility(View.VISIBLE);
                break;
            case "3":
                llRealUseCar.setVisibility(View.GONE);
                break;
            case "4":
                llRealUseCar.setVisibility(View.VISIBLE);
                break;
            case "5":
                llRealUseCar.setVisibility(View.GONE);
                break;
            case "6":
                llRealUseCar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if (orderInfo != null) {
            //订单编号
            String sn = (String) orderInfo.get("orderSn");
            tvSn.setText(getString(R.string.no) + StringDisplayUtil.nullToDash(sn));

            // 开始用车时间
            String startTime = (String) orderInfo.get("startTime");
            tvApplyStartTime.setText(StringDisplayUtil.nullToDash(startTime));

            // 结束用车时间
            String endTime = (String) orderInfo.get("endTime");
            tvApplyEndTime.setText(StringDisplayUtil.nullToDash(endTime));

            // 申请人(电话)
            String applyUserName = "", applyUserRealName = "";
            // The text is the real name followed by the department between the bracket resources.
            // With no department only the real name is used, and with neither the text is empty.
            if (orderInfo.get("applyUserRealName") != null) {
                applyUserRealName = StringDisplayUtil.nullToEmpty((String) orderInfo.get("applyUserRealName"));
            }
            String applyUserDepName = (String) orderInfo.get("applyDeptName");
            if (!JsonUtils.isNullOrEmpty(applyUserDepName)) {
                applyUserName = applyUserRealName + getString(R.string.leftbracket) + applyUserDepName + getString(R.string.rightbracket);
            } else {
                applyUserName = applyUserRealName;
            }
            CommonUtils.setTextWithDrawable(applyUserName, tvApplyer, ContextCompat.getDrawable(SelfDriverOrderInfoDetailActivity.this, R.drawable.callphone), false);
            // Final so the click listener can capture it. A missing phone reaches callPhone as an
            // empty string.
            final String applyUserPhone = (String) orderInfo.get("applyUserPhone");
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(applyUserPhone), SelfDriverOrderInfoDetailActivity.this);
                }
            });

            // 乘车人
            List<ApplyUserBean> applyUserList = JsonUtils.fromJson((String) orderInfo.get("orderUserList"), new TypeToken<List<ApplyUserBean>>() {
            });
            String userName = "";
            // Each passenger is written as the real name, with the organisation in brackets when
            // present, followed by the R.string.denghao separator except after the last. Two
            // passengers A (organisation X) and B therefore give A(X), the separator, then B. A
            // null real name is appended as the text null by string concatenation.
            if (null != applyUserList && applyUserList.size() != 0) {
                for (int i = 0; i < applyUserList.size(); i++) {
                    String userRealName = applyUserList.get(i).getUserRealName();
                    String userOrganName = applyUserList.get(i).getUserOrganName();
                    String flag = getString(R.string.denghao);
                    if (i == applyUserList.size() - 1) {
                        flag = "";
                    }
                    if (!JsonUtils.isNullOrEmpty(userOrganName)) {
                        userName = userName + userRealName + getString(R.string.leftbracket) + userOrganName + getString(R.string.rightbracket) + flag;
                    } else {
                        userName = userName + userRealName + flag;
                    }
                }
            } else {
                userName = "";
            }
            tvUser.setText(userName);

            //申请车辆
            List<OrderCarinfoListBean> applyCarList = JsonUtils.fromJson((String) orderInfo.get("orderCarinfoList"), new TypeToken<List<OrderCarinfoListBean>>() {
            });
            String applyCarNum = "";
            // Only the first requested car's number is shown, even when the list holds several.
            if (applyCarList != null && applyCarList.size() != 0) {
                applyCarNum = applyCarList.get(0).getCarNo();
            } else {
                applyCarNum = "";
            }
            tvApplyCar.setText(applyCarNum);

            if (orderInfo.get("reason") != null) {
                // toString lets non-string values through. A null entry, an empty value or the
                // literal text "null" all end up as a blank reason.
                String reason = orderInfo.get("reason").toString();
                if (TextUtils.isEmpty(reason) || "null".equals(reason)) {
                    tvReason.setText("");
                } else {
                    tvReason.setText(reason);
                }
            } else {
                tvReason.setText("");
            }

            //申请上车地点
            Map<String, Object> upAddressMap = JsonUtils.jsonToMap(orderInfo.get("upOrderAddressDTO") != null ? orderInfo.get("upOrderAddressDTO").toString() : "");
            String upAddress = "";
            // The address DTO arrives as JSON text and is parsed again here, and an absent DTO is
            // parsed from an empty string. The null checks cover a null map or a missing address
            // key, leaving upAddress empty.
            if (upAddressMap != null && upAddressMap.get("address") != null) {
                upAddress = upAddressMap.get("address").toString();
            }
            tvApplyUpAddress.setText(StringDisplayUtil.nullToDash(upAddress));

            //申请下车地点
            Map<String, Object> downAddressMap = JsonUtils.jsonToMap(orderInfo.get("downOrderAddressDTO") != null ? orderInfo.get("downOrderAddressDTO").toString() : "");
            String downAddress = "";
            // Same parsing and fallbacks as the pick-up address, applied to the drop-off DTO.
            if (downAddressMap != null && downAddressMap.get("address") != null) {
                downAddress = downAddressMap.get("address").toString();
            }
            tvApplyDownAddress.setText(StringDisplayUtil.nullToDash(downAddress));

            //用车列表
            List<OrderCarListBean> orderCarList = JsonUtils.fromJson((String) orderInfo.get("orderCarList"), new TypeToken<List<OrderCarListBean>>() {
            });
            // Every actual-use field comes from the first car entry only. With a null or empty
            // list these views keep the text from the layout. The mileage gets the km suffix even
            // when nullToDash substitutes its placeholder.
            if (null != orderCarList && orderCarList.size() != 0) {
                tvOrderCar.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getCarNo()));
                tvOrderStartTime.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getStartTime()));
                tvOrderEndTime.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getEndTime()));
                tvOrderUpAddress.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getStartAddress()));
                tvOrderDownAddress.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getEndAddress()));
                tvOrderMile.setText(StringDisplayUtil.nullToDash(orderCarList.get(0).getTotalMile()) + getString(R.string.km));
            }

            // llAll is made visible only when order data exists. Without it, its visibility is
            // whatever the layout sets.
            llAll.setVisibility(View.VISIBLE);
        }
        //预估里程
        tvApplyMile.setText(StringDisplayUtil.nullToDash(estimateMile) + getString(R.string.km));
    }
}
