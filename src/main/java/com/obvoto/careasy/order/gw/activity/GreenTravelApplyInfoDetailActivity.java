/*
 * Shows the details of one car-use application, using values handed over in the launching Intent.
 * launch copies the applyBaseDTO and applyImgList strings from the caller's map into extras.
 * onCreate parses the first string into applyData with JsonUtils.jsonToMap and keeps the second in
 * applyImgList, then sets the title and calls showApplyData. showApplyData passes the image list
 * to the ImageListView helper and, when applyData is non-null, fills each text view from map keys
 * and shows the ll_all container. Every view write goes through fields that ButterKnife.bind
 * fills, so binding must come first in onCreate.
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
 * 描述：巡现网约车申请详情
 *
 */

public class GreenTravelApplyInfoDetailActivity extends BaseActivity{

    /**
     * Views written only by showApplyData. ButterKnife assigns them in onCreate through the
     * matching _ViewBinding class, and its unbind sets them back to null.
     */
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
     * Container for the detail rows. It is set to VISIBLE as the last step of showApplyData, after
     * all rows have been written.
     */
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Key-value form of the applyBaseDTO JSON. It stays null when there are no extras or the
     * string is empty, and showApplyData then writes no text fields.
     */
    private Map<String, Object> applyData;
    /**
     * The initial empty string is replaced in onCreate by bundle.getString, which returns null if
     * the extra is absent. The value is handed unparsed to ImageListView.showPicList.
     */
    private String applyImgList = "";

    /**
     * Image-list helper shared by onCreate and showApplyData. bindViews must run before
     * showPicList.
     */
    private ImageListView helper = new ImageListView();

    /**
     * Starts this screen from any Context. The caller's map must hold applyBaseDTO and
     * applyImgList as String values or leave them out. A value of another type fails the cast
     * here, before the Intent is sent.
     */
    public static void launch(Context mContext, Map<String, Object> apply) {
        Intent intent = new Intent(mContext, GreenTravelApplyInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyStr",(String)apply.get("applyBaseDTO"));
        bundle.putString("mApplyImgList", (String) apply.get("applyImgList"));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_green_travel_applyinfo_detail);
        ButterKnife.bind(this);
        // Extras are null when the activity is started without launch. In that case both fields
        // keep their initial values, and showPicList receives the empty applyImgList.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String applyStr = bundle.getString("applyStr");
            // An empty or absent JSON string leaves applyData null, and showApplyData then keeps the
            // detail container in its layout default state.
            if (!TextUtils.isEmpty(applyStr)) {
                applyData = com.obvoto.careasy.baselib.library.cache.JsonUtils.jsonToMap(applyStr);
            }
            applyImgList = bundle.getString("mApplyImgList");
        }

        // The image helper is bound before showApplyData because showApplyData immediately calls
        // showPicList on it.
        helper.bindViews(this);
        // The title is set before the data so the action bar is filled even when applyData is
        // null.
        showUseCarMessage();
        showApplyData();
    }

    /**
     * Puts the parsed application on screen. The image list is passed first, whatever the state of
     * applyData. Each text field has a fallback, so a missing key gives empty text or the nullstr
     * resource.
     */
    private void showApplyData() {
        helper.showPicList(applyImgList, this);
        if (applyData != null) {
            String no = "";
            String destinations = "";
            // applySn is read with toString rather than a cast, so a numeric JSON value also
            // shows. A missing key gives an empty number.
            if (applyData.get("applySn") != null) {
                no = applyData.get("applySn").toString();
            }
            tvNo.setText(no);
            String applyPerson = "";
            if (applyData.get("applyUserRealName") != null) {
                applyPerson = StringDisplayUtil.nullToEmpty((String) applyData.get("applyUserRealName"));
            }
            // For applyUserRealName "A" and deptName "B", tvApplyer shows A + leftbracket + B +
            // rightbracket. A deptName that JsonUtils.isEmpty rejects leaves only "A".
            String deptName = (String) applyData.get("deptName");
            if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(deptName)) {
                applyPerson = applyPerson + getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket);
            }
            // The callphone drawable is attached to the applicant text. The listener below reads
            // applyUserPhone from applyData at click time and dials an empty string when that
            // value is null.
            CommonUtils.setTextWithDrawable(applyPerson, tvApplyer, ContextCompat.getDrawable(this, R.drawable.callphone), false);
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty((String) applyData.get("applyUserPhone")), GreenTravelApplyInfoDetailActivity.this);
                }
            });
            // Both time fields treat a missing key, an empty string and the literal text "null"
            // the same way and show nullstr. Only other values go through DateUtils.formatTime.
            if (applyData.get("startTime") != null) {
                String t = applyData.get("startTime").toString();
                if (!TextUtils.isEmpty(t) && !"null".equals(t)) {
                    tvStartTime.setText(DateUtils.formatTime(t));
                } else {
                    tvStartTime.setText(getResources().getString(R.string.nullstr));
                }
            } else {
                tvStartTime.setText(getResources().getString(R.string.nullstr));
            }
            if (applyData.get("endTime") != null) {
                String t = applyData.get("endTime").toString();
                if (!TextUtils.isEmpty(t) && !"null".equals(t)) {
                    tvEndTime.setText(DateUtils.formatTime(t));
                } else {
                    tvEndTime.setText(getResources().getString(R.string.nullstr));
                }
            } else {
                tvEndTime.setText(getResources().getString(R.string.nullstr));
            }

            // applyUserList is a JSON string nested inside the map and is parsed a second time
            // into ApplyUserBean objects.
            List<ApplyUserBean> applyUserBeanList = (List<ApplyUserBean>) com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson((String)applyData.get("applyUserList"), new TypeToken<List<ApplyUserBean>>(){});
            String userS = "";
            // Each user is written as a name, followed by the organ name in brackets when present,
            // then the denghao separator except after the last user. Example: users A (organ D)
            // and B (no organ) give A + leftbracket + D + rightbracket + denghao + B.
            if ( applyUserBeanList != null && applyUserBeanList.size() != 0) {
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
            // The reason uses the same missing/empty/"null" checks as the times, but falls back to
            // empty text instead of nullstr.
            if (applyData.get("reason") != null) {
                String reason = applyData.get("reason").toString();
                if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                    tvReason.setText(reason);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }
            // viaPlaceList is turned into a string with toString before parsing, instead of being
            // cast, so its string form must be the JSON for the address list.
            if (applyData.get("viaPlaceList") != null) {
                List<ApplyAddressBean> viaPlaceList = (List<ApplyAddressBean>) com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(applyData.get("viaPlaceList").toString(), new TypeToken<List<ApplyAddressBean>>() {
                });
                if (viaPlaceList != null && viaPlaceList.size() != 0) {
                    for (int i = 0; i < viaPlaceList.size(); i++) {
                        // Entries with empty addresses are skipped. The separator goes before
                        // each shown address except the first, so none trails at the end.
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
            // This runs only with non-null applyData, so the container appears after every field
            // has been set.
            llAll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The title comes from the usecarmessage string in the baselib resources rather than from this
     * module's R.
     */
    private void showUseCarMessage() {
        String message = getString(com.obvoto.careasy.baselib.R.string.usecarmessage);
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, message);
    }
}
