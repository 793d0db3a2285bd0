/*
 * Shows the details of one dispatched order, using the same layout as the application detail
 * screen plus a bottom block for the assigned car. launch copies the order JSON and applyImgList
 * strings from the caller's map, along with a showBottom flag, into extras. onCreate applies the
 * flag to ll_bottom, parses the order into orderData, sets the title and calls bindOrderInfo.
 * bindOrderInfo follows the application screen's field rules but reads order keys such as orderSn,
 * applyDeptName, orderUserList and viaOrderAddressDTOList. It fills the car rows from the first
 * orderCarList entry and shows ll_all only when orderData was parsed.
 */
package com.obvoto.careasy.order.gw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.ImageListView;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.order.R;

import java.util.List;
import java.util.Map;

/**
 * 描述：巡现网约车调度详情
 */

public class GreenTravelApplyInfoOrderDetailActivity extends BaseActivity {

    @BindView(R.id.applyno)
    AlwaysMarqueeTextView tvNo;
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;
    @BindView(R.id.tv_start)
    TextView tvStartTime;
    @BindView(R.id.tv_end)
    TextView tvEndTime;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_destination)
    TextView tv_destination;

    /**
     * Car rows filled from the first orderCarList entry. When that list is missing or empty they
     * keep their layout text.
     */
    @BindView(R.id.tv_carno)
    TextView tvCarno;
    @BindView(R.id.tv_use_time)
    TextView tvUseTime;
    @BindView(R.id.tv_return_time)
    TextView tvReturnTime;
    @BindView(R.id.tv_use_place)
    TextView tvUsePlace;
    @BindView(R.id.tv_return_place)
    TextView tvReturnPlace;

    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Shown or hidden from the showBottom extra. When extras are null, its visibility stays as the
     * layout declares it.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Key-value form of the "order" JSON string. It stays null when there are no extras or the
     * string is empty, and bindOrderInfo then writes no text fields.
     */
    private Map<String, Object> orderData;
    private String applyImgList = "";
    /**
     * Read only in onCreate. It defaults to false when the extra is absent.
     */
    private boolean showBottom;

    /**
     * Image-list helper. bindViews runs in onCreate before bindOrderInfo calls showPicList.
     */
    private ImageListView helper = new ImageListView();

    /**
     * The order map must hold "order" and "applyImgList" as String values or leave them out.
     * showBottom alone decides whether the car block is shown.
     */
    public static void launch(Context mContext, Map<String, Object> order, boolean showBottom) {
        Intent intent = new Intent(mContext, GreenTravelApplyInfoOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderStr",(String)order.get("order"));
        bundle.putBoolean("showBottom", showBottom);
        bundle.putString("mApplyImgList", (String) order.get("applyImgList"));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_applyinfo_detail);
        ButterKnife.bind(this);
        // Without extras, orderData stays null, applyImgList keeps its empty initial value and
        // ll_bottom is left untouched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String orderStr = bundle.getString("orderStr");
            // The flag is applied before parsing, so the bottom block's visibility does not depend
            // on whether orderStr holds data.
            showBottom = bundle.getBoolean("showBottom", false);
            if (showBottom) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(orderStr)) {
                orderData = com.obvoto.careasy.baselib.library.cache.JsonUtils.jsonToMap(orderStr);
            }
            applyImgList = bundle.getString("mApplyImgList");
        }

        helper.bindViews(this);
        // The title is set before the order data is bound. initTitleBar here only
        // sets the action bar title.
        initTitleBar();
        bindOrderInfo();
    }

    private void initTitleBar() {
        String message = getString(R.string.usecarmessage);
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, message);
    }

    /**
     * Puts the parsed order on screen. The image list is passed first, whatever the state of
     * orderData. Missing keys give empty text or the nullstr resource.
     */
    private void bindOrderInfo() {
        helper.showPicList(applyImgList, this);
        if (orderData != null) {
            String no = "";
            String destinations = "";
            // orderSn is read with toString, so numeric JSON values also show. A missing key gives
            // an empty number.
            if (orderData.get("orderSn") != null) {
                no = orderData.get("orderSn").toString();
            }
            tvNo.setText(no);
            String applyPerson = "";
            if (orderData.get("applyUserRealName") != null) {
                applyPerson = StringDisplayUtil.nullToEmpty((String) orderData.get("applyUserRealName"));
            }

            // The department key here is applyDeptName, not deptName as on the application screen.
            // With name "A" and department "B", the text is A + leftbracket + B + rightbracket.
            String deptName = (String) orderData.get("applyDeptName");
            if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(deptName)) {
                applyPerson = applyPerson + getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket);
            }
            // The listener reads applyUserPhone from orderData when clicked and dials an empty
            // string when that value is null.
            CommonUtils.setTextWithDrawable(applyPerson, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty((String) orderData.get("applyUserPhone")), GreenTravelApplyInfoOrderDetailActivity.this);
                }
            });
            // A missing key, an empty string or the literal text "null" shows nullstr. Only other
            // values are formatted by DateUtils.formatTime.
            if (orderData.get("startTime") != null) {
                String t = orderData.get("startTime").toString();
                if (!TextUtils.isEmpty(t) && !"null".equals(t)) {
                    tvStartTime.setText(DateUtils.formatTime(t));
                } else {
                    tvStartTime.setText(getResources().getString(R.string.nullstr));
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
            }
            if (orderData.get("endTime") != null) {
                String t = orderData.get("endTime").toString();
                if (!TextUtils.isEmpty(t) && !"null".equals(t)) {
                    tvEndTime.setText(DateUtils.formatTime(t));
                } else {
                    tvEndTime.setText(getResources().getString(R.string.nullstr));
                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
            }

            // orderUserList is a nested JSON string parsed into ApplyUserBean objects. Names are
            // joined with denghao and get a bracketed organ name when present, for example A +
            // leftbracket + D + rightbracket + denghao + B.
            List<ApplyUserBean> applyUserBeanList = (List<ApplyUserBean>)com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson((String)orderData.get("orderUserList"), new TypeToken<List<ApplyUserBean>>(){});
            String userS = "";
            if (applyUserBeanList != null && applyUserBeanList.size() != 0) {
                for (int i = 0; i < applyUserBeanList.size(); i++) {
                    String us = applyUserBeanList.get(i).getUserRealName();
                    String dept = applyUserBeanList.get(i).getUserOrganName();
                    String douhao = getString(R.string.denghao);
                    if (i == (applyUserBeanList.size() - 1)) {
                        douhao = "";
                    }
                    if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(dept)) {
                        userS = userS + us + getString(R.string.leftbracket) + dept + getString(R.string.rightbracket) + douhao;
                    } else {
                        userS = userS + us + douhao;
                    }
                }
            }
            tvUser.setText(userS);
            // The reason uses the same checks as the times, but the fallback is empty text.
            if (orderData.get("reason") != null) {
                String reason = orderData.get("reason").toString();
                if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                    tvReason.setText(reason);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }
            // Here the via-address value is cast to String before parsing, so it must arrive as a
            // JSON string rather than another type.
            if (orderData.get("viaOrderAddressDTOList") != null) {
                List<ApplyAddressBean> viaPlaceList = (List<ApplyAddressBean>) com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson((String) orderData.get("viaOrderAddressDTOList"), new TypeToken<List<ApplyAddressBean>>() {
                });
                if (viaPlaceList != null && viaPlaceList.size() != 0) {
                    for (int i = 0; i < viaPlaceList.size(); i++) {
                        // Empty addresses are skipped, and the separator is placed only between
                        // kept addresses.
                        if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(viaPlaceList.get(i).getAddress())) {
                            if (destinations.isEmpty()) {
                                destinations = destinations + viaPlaceList.get(i).getAddress();
                            } else {
                                destinations = destinations + getString(R.string.denghao) + viaPlaceList.get(i).getAddress();
                            }
                        }
                    }
                }
            }
            tv_destination.setText(destinations);

            // Only index 0 of orderCarList is shown. Its start and end times are displayed as raw
            // strings, without the DateUtils.formatTime step used for the order times.
            List<OrderCarListBean> orderCarListBeanList= (List<OrderCarListBean>)com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson((String)orderData.get("orderCarList"), new TypeToken<List<OrderCarListBean>>(){});
            if (orderCarListBeanList != null && orderCarListBeanList.size() != 0) {
                tvCarno.setText(StringDisplayUtil.nullToEmpty(orderCarListBeanList.get(0).getCarNo()));
                tvUseTime.setText(StringDisplayUtil.nullToEmpty(orderCarListBeanList.get(0).getStartTime()));
                tvReturnTime.setText(StringDisplayUtil.nullToEmpty(orderCarListBeanList.get(0).getEndTime()));

                tvUsePlace.setText(StringDisplayUtil.nullToEmpty(orderCarListBeanList.get(0).getStartAddress()));
                tvReturnPlace.setText(StringDisplayUtil.nullToEmpty(orderCarListBeanList.get(0).getEndAddress()));
            }
            // This is reached only when orderData is non-null, after every field has been written.
            llAll.setVisibility(View.VISIBLE);
        }
    }

}
