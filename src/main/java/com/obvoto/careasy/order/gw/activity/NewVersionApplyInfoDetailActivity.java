/*
 * Shows a read-only detail screen for a vehicle-use application built entirely from JSON strings
 * handed over by the caller. launch packs those strings into Intent extras. onCreate reads them
 * back and parses the base application JSON into applyDetailMap. It then binds the views and runs
 * setStatusBar, initView and fillApplyInfo, in that order. fillApplyInfo turns the parsed map and
 * the type, scope and remark lookup JSON into text for each row, joining lists of cars, drivers
 * and users with the R.string.denghao string. It hides rows that have no value, and a literal
 * "null" string is usually treated the same as an empty value.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyDriverinfoBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageListView;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.R;

import java.util.List;
import java.util.Map;

public class NewVersionApplyInfoDetailActivity extends BaseActivity {

    @BindView(R.id.tv_reason) TextView tvReason;
    @BindView(R.id.tv_scope) TextView tvScope;
    @BindView(R.id.tv_beizhu) TextView tvBeizhu;
    @BindView(R.id.tv_service_unit) TextView tvServiceUnit;
    @BindView(R.id.tv_primary_contact) TextView tvPrimaryContact;
    @BindView(R.id.tv_team_leading) TextView tvTeamLeading;
    @BindView(R.id.tv_applyer) TextView tvApplyer;
    @BindView(R.id.tv_intention_company) TextView tvIntentionCompany;
    @BindView(R.id.tv_usernum) TextView tvUsernum;
    @BindView(R.id.tv_user) TextView tvUser;
    @BindView(R.id.tv_car) TextView tvCar;
    @BindView(R.id.tv_driver) TextView tvDriver;
    @BindView(R.id.tv_cartype) TextView tvCartype;
    @BindView(R.id.tv_projectno) TextView tvProjectno;
    @BindView(R.id.fly_train) TextView flyTrain;
    @BindView(R.id.tv_flyTrain) TextView tvFlyTrain;
    @BindView(R.id.ll_all) LinearLayout llAll;
    @BindView(R.id.ll_service_name) LinearLayout llServiceName;
    @BindView(R.id.ll_fly_train) LinearLayout llFlyTrain;
    @BindView(R.id.ll_beizhu) LinearLayout llBeizhu;
    @BindView(R.id.ll_projecjno) LinearLayout llProjecjno;
    @BindView(R.id.ll_intention_company) LinearLayout llIntentionCompany;
    /**
     * Raw JSON strings parsed later with JsonUtils.jsonToMap inside fillApplyInfo. The "" defaults
     * are replaced by bundle.getString whenever extras exist, and that returns null for a missing
     * key, so each can be null at parse time.
     */
    private String remarkMapStr = "";
    private String scopeMapStr = "";
    private String typeMapStr = "";

    /**
     * Compared with "OWNCOMPANYCAR" to choose the service-unit text, and with "SERVICECENTERCAR"
     * to decide where the intention company appears.
     */
    private String applyType;
    /**
     * bindViews is called in onCreate before fillApplyInfo hands it applyImgListStr, so its views
     * exist when the pictures are shown.
     */
    private ImageListView imageHelper= new ImageListView();
    /**
     * Finds its own views in onCreate. It receives the intention company name only when the body
     * row for it is hidden.
     */
    private IntentionCompanyHelper titleBarHelper = new IntentionCompanyHelper();

    /**
     * Passed unparsed to imageHelper.showPicList, and may be null when the extra was absent.
     */
    private String applyImgListStr = "";
    private Button backButton;

    /**
     * Copies five entries of the map into extras under new keys, for example "applyBaseDTO"
     * becomes "applyStr" and "scopeEnumMap" becomes "mScopeStr". Each value is cast to String, so
     * every present entry must already be a String or the cast throws ClassCastException. An
     * absent key simply stores a null extra, which onCreate tolerates.
     */
    public static void launch(Context context, Map<String, Object> applyStr, String applyType) {
        Intent gpsIntent = new Intent(context, NewVersionApplyInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("applyStr", (String) applyStr.get("applyBaseDTO"));
        bundle.putString("mApplyImgList", (String) applyStr.get("applyImgList"));
        bundle.putString("remarkMapStr", (String) applyStr.get("remarkMap"));
        bundle.putString("mScopeStr", (String) applyStr.get("scopeEnumMap"));
        bundle.putString("mTypeStr", (String) applyStr.get("typeEnumMap"));
        bundle.putString("applyType", applyType);

        gpsIntent.putExtras(bundle);
        context.startActivity(gpsIntent);
    }

    /**
     * Stays null when the "applyStr" extra is missing or empty. In that case fillApplyInfo stops
     * right after showing pictures.
     */
    private Map<String, Object> applyDetailMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView. useStatusBarColor is set
        // before super.onCreate, so the base class already sees false while it runs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_applyinfo_detail);
        // Fills every @BindView field. This must follow setContentView and precede all later
        // steps, since they all touch those views.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();//从前一页面获取值
        if (bundle != null) {
            String applyStr = bundle.getString("applyStr");
            if (!TextUtils.isEmpty(applyStr)) {
                // Parsing is skipped for null or empty text, which leaves applyDetailMap null.
                applyDetailMap = JsonUtils.jsonToMap(applyStr);
            }

            applyImgListStr = bundle.getString("mApplyImgList");
            remarkMapStr = bundle.getString("remarkMapStr");
            scopeMapStr = bundle.getString("mScopeStr");
            typeMapStr = bundle.getString("mTypeStr");
            applyType = bundle.getString("applyType");

        }
        // The helpers look up their views first, and fillApplyInfo runs last because it writes
        // into views that every earlier step prepared.
        imageHelper.bindViews(this);
        titleBarHelper.findViews(this);
        setStatusBar();
        initView();
        fillApplyInfo();

    }
    /**
     * On KitKat and later, replaces llAll's layout params with full-width, wrap-content
     * RelativeLayout params whose top margin equals the status bar height. This keeps content from
     * sitting under the status bar when the title feature is off.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(layoutParams);
        }
    }
    /**
     * 初始化界面内容
     */
    private void initView() {
        // Looked up with findViewById rather than ButterKnife. Clicking it only finishes this
        // screen and returns to the caller.
        backButton = (Button)findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化界面值
     */
    private void fillApplyInfo() {
        // The service-name row depends on the global CommonUtils flag, not on anything in the
        // application data.
        if (CommonUtils.isServiceNameShown()) {
            llServiceName.setVisibility(View.VISIBLE);
        } else {
            llServiceName.setVisibility(View.GONE);
        }
        // Runs before the null check, so pictures appear even when the base application data is
        // missing.
        imageHelper.showPicList(applyImgListStr, this);
        if (applyDetailMap == null) {
            return;
        }
        String projectno = (String) applyDetailMap.get("expenseProjectNo");
        // The row is hidden for null, empty or the literal text "null". Otherwise it is shown with
        // the raw project number.
        if (TextUtils.isEmpty(projectno) || TextUtils.equals("null", projectno)) {
            llProjecjno.setVisibility(View.GONE);
        } else {
            llProjecjno.setVisibility(View.VISIBLE);
            tvProjectno.setText(projectno);
        }
        // selectCarType picks how each car entry is rendered: "CARNO", "CARTYPE" or "BRAND_MODEL".
        // For any other value, or an empty or "null" one, tvCar is left untouched.
        String carString = (String) applyDetailMap.get("selectCarType");
        // The list is parsed from the string under "applyCarinfoList". A null result is handled
        // the same as an empty list by each branch below.
        List<ApplyCarinfoBean> carList = JsonUtils.fromJson((String) applyDetailMap.get("applyCarinfoList"), new TypeToken<List<ApplyCarinfoBean>>() {
        });
        if (!TextUtils.isEmpty(carString) && !TextUtils.equals("null", carString)) {
            if (TextUtils.equals(carString, "CARNO")) {
                String carNo = "";
                if (carList == null || carList.size() == 0) {
                    tvCar.setText(carNo);
                } else {
                    // Example: car numbers "A1", "null", "B2" become "A1" + denghao + "" + denghao
                    // + "B2". The "null" entry contributes an empty string but still gets its
                    // separator.
                    for (int i = 0; i < carList.size(); i++) {
                        String applyCarNo = carList.get(i).getCarNo();
                        if (TextUtils.isEmpty(applyCarNo) || "null".equals(applyCarNo)) {
                            applyCarNo = "";
                        }
                        // Only the last entry gets no trailing R.string.denghao.
                        if (i == (carList.size() - 1)) {
                            carNo = carNo + applyCarNo;
                        } else {
                            carNo = carNo + applyCarNo + NewVersionApplyInfoDetailActivity.this.getString(R.string.denghao);
                        }
                    }
                    tvCar.setText(carNo);

                }
            } else if (TextUtils.equals(carString, "CARTYPE")) {
                String carNo = "";
                if (carList == null || carList.size() == 0) {
                    tvCar.setText(carNo);
                } else {
                    // Each entry becomes name + "*" + count. Example: name "X" with a count of "2"
                    // gives "X*2".
                    for (int i = 0; i < carList.size(); i++) {
                        String applyCarTypeName = carList.get(i).getCartypeName();
                        String applyCarTypeNum = carList.get(i).getCartypeNum();
                        if (TextUtils.isEmpty(applyCarTypeName) || "null".equals(applyCarTypeName)) {
                            applyCarTypeName = "";
                        }
                        // A missing or "null" count defaults to "1", so name "X" with no count
                        // shows "X*1".
                        if (TextUtils.isEmpty(applyCarTypeNum) || "null".equals(applyCarTypeNum)) {
                            applyCarTypeNum = "1";
                        }
                        if (i == (carList.size() - 1)) {
                            carNo = carNo + applyCarTypeName + "*" + applyCarTypeNum;
                        } else {
                            carNo = carNo + applyCarTypeName + "*" + applyCarTypeNum + NewVersionApplyInfoDetailActivity.this.getString(R.string.denghao);
                        }
                    }
                    tvCar.setText(carNo);

                }
            } else if (TextUtils.equals(carString, "BRAND_MODEL")) {
                String carNo = "";
                if (carList == null || carList.size() == 0) {
                    tvCar.setText(carNo);
                } else {
                    // Brand and model are concatenated with nothing between them, then "*" and the
                    // model count. Example: brand "B", model "M", count empty gives "BM*1".
                    for (int i = 0; i < carList.size(); i++) {
                        String applyCarBrandName = carList.get(i).getBrandName();
                        String applyCarModelName = carList.get(i).getModelName();
                        String applyCarNum = carList.get(i).getModelNum();
                        if (TextUtils.isEmpty(applyCarBrandName) || "null".equals(applyCarBrandName)) {
                            applyCarBrandName = "";
                        }
                        if (TextUtils.isEmpty(applyCarModelName) || "null".equals(applyCarModelName)) {
                            applyCarModelName = "";
                        }
                        if (TextUtils.isEmpty(applyCarNum) || "null".equals(applyCarNum)) {
                            applyCarNum = "1";
                        }
                        if (i == (carList.size() - 1)) {
                            carNo = carNo + applyCarBrandName + applyCarModelName + "*" + applyCarNum;
                        } else {
                            carNo = carNo + applyCarBrandName + applyCarModelName + "*" + applyCarNum + NewVersionApplyInfoDetailActivity.this.getString(R.string.denghao);
                        }
                    }
                    tvCar.setText(carNo);

                }
            }
        }
        // Any apply type other than "OWNCOMPANYCAR", including a null one, shows the
        // serviceOrganName from the data. "OWNCOMPANYCAR" shows the fixed R.string.unit text
        // instead.
        if (JsonUtils.isNull(applyType) || !TextUtils.equals("OWNCOMPANYCAR", applyType)) {

            String organTitle = (String) applyDetailMap.get("serviceOrganName");
            tvServiceUnit.setText(StringDisplayUtil.nullToEmpty(organTitle));

        } else {
            tvServiceUnit.setText(getResources().getString(R.string.unit));
        }
        String orderEntry = (String) applyDetailMap.get("orderEntry");
        // The block below fills the intention company, drivers, users, reason, scope, remark and
        // flight or train data and makes llAll visible, for every apply type.
        {

            String intentionCompany = "";
            // The extension data is a nested JSON string. The intention company text is set only
            // when it parses to a map.
            Map<String,Object> applyExtendMap = JsonUtils.jsonToMap((String) applyDetailMap.get("applyExtendDTO"));
            if (applyExtendMap != null) {
                intentionCompany = (String) applyExtendMap.get("intendRentOrganName");
                tvIntentionCompany.setText(StringDisplayUtil.nullToEmpty(intentionCompany));
            }
            // Only the "SERVICECENTERCAR" type entered through "COMPREHENSIVE_SUPPORT" shows the
            // intention company in its body row. Every other case hides that row and, when a name
            // exists, shows it through titleBarHelper's own view instead.
            if (JsonUtils.stringEquals(applyType, "SERVICECENTERCAR") && JsonUtils.stringEquals(orderEntry, "COMPREHENSIVE_SUPPORT")) {
                llIntentionCompany.setVisibility(View.VISIBLE);
            } else {
                llIntentionCompany.setVisibility(View.GONE);
                if (!JsonUtils.isNull(intentionCompany)) {
                    titleBarHelper.setIntentionCompany(intentionCompany);
                    titleBarHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
            }


            String driverNameString = "";
            String applyUserName = "";
            // Driver names are joined in list order without the "null" filtering used for cars. An
            // absent list, or one that parses to nothing, leaves tvDriver empty.
            if (applyDetailMap.get("applyDriverInfoList") != null) {
                List<ApplyDriverinfoBean> driverDetaisBeanList = JsonUtils.fromJson(applyDetailMap.get("applyDriverInfoList").toString(), new TypeToken<List<ApplyDriverinfoBean>>() {
                });
                if (driverDetaisBeanList == null || driverDetaisBeanList.size() == 0) {
                    tvDriver.setText(driverNameString);
                } else {
                    for (int i = 0; i < driverDetaisBeanList.size(); i++) {
                        if (i == (driverDetaisBeanList.size() - 1)) {
                            driverNameString = driverNameString + driverDetaisBeanList.get(i).getDriverName();
                        } else {
                            driverNameString = driverNameString + driverDetaisBeanList.get(i).getDriverName() + getString(R.string.denghao);
                        }
                    }

                    tvDriver.setText(driverNameString);
                }
            } else {
                tvDriver.setText(driverNameString);
            }

            if (applyDetailMap.get("applyUserRealName") != null) {
                applyUserName = (String) applyDetailMap.get("applyUserRealName");
                applyUserName = StringDisplayUtil.nullToEmpty(applyUserName);

            }

            // When a department exists, it is appended in brackets. Example: name "N" and
            // department "D" give "N" + leftbracket + "D" + rightbracket.
            String deptName = (String) applyDetailMap.get("deptName");
            applyUserName = JsonUtils.isNull(deptName) ? applyUserName :(applyUserName + getString(R.string.leftbracket) + deptName + getString(R.string.rightbracket));
            // Shows the applicant with the callphone drawable beside it. The phone number is read
            // from applyDetailMap at click time, not copied now.
            CommonUtils.setTextWithDrawable(applyUserName, tvApplyer, ContextCompat.getDrawable(NewVersionApplyInfoDetailActivity.this,R.drawable.callphone),false);
            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty((String) applyDetailMap.get("applyUserPhone")), NewVersionApplyInfoDetailActivity.this);

                }
            });
            String usernum = "";
            // toString is used so that a number parsed from JSON works as well as a string. A
            // non-empty result gets the R.string.ren suffix appended.
            if (applyDetailMap.get("num") != null) {
                usernum = usernum + applyDetailMap.get("num").toString();
            }
            if (TextUtils.isEmpty(usernum) || "null".equals(usernum)) {
                usernum = "";
                tvUsernum.setText(usernum);
            } else {
                tvUsernum.setText(usernum + getResources().getString(R.string.ren));
            }
            //初始化用车类型
            Map<String,Object> typeMap = JsonUtils.jsonToMap(typeMapStr);
            String cartypeString = "";
            if (applyDetailMap.get("type") != null) {
                cartypeString = applyDetailMap.get("type").toString();
                if (typeMap != null && typeMap.get(cartypeString) != null) {
                    cartypeString = typeMap.get(cartypeString).toString();
                } else {
                    cartypeString = "";
                }
            }
            tvCartype.setText(cartypeString);

            // Null, empty and "null" reasons all clear the view, so stale text never remains.
            if (applyDetailMap.get("reason") != null) {
                String reasonString = applyDetailMap.get("reason").toString();
                if (TextUtils.isEmpty(reasonString) || "null".equals(reasonString)) {
                    tvReason.setText("");
                } else {
                    tvReason.setText(reasonString);
                }
            } else {
                tvReason.setText("");
            }
            //初始化用车范围
            Map<String, Object> scopeMap = JsonUtils.jsonToMap(scopeMapStr);
            // The scope code is resolved through scopeMap the same way as type. An unknown code
            // falls through to empty text.
            if (applyDetailMap.get("scope") != null) {
                String scopeString = "";
                scopeString = applyDetailMap.get("scope").toString();
                if (scopeMap != null && scopeMap.get(scopeString) != null) {
                    scopeString = scopeMap.get(scopeString).toString();
                } else {
                    scopeString = "";
                }
                if (TextUtils.isEmpty(scopeString) || "null".equals(scopeString)) {
                    tvScope.setText("");
                } else {
                    tvScope.setText(scopeString);
                }
            } else {
                tvScope.setText("");
            }
            //备注
            Map<String,Object> remarkMap = JsonUtils.jsonToMap(remarkMapStr);
            String beizhuString = "";
            if (remarkMap != null && remarkMap.get("remark") != null) {
                beizhuString = beizhuString + remarkMap.get("remark").toString();
            }
            if (TextUtils.isEmpty(beizhuString) || "null".equals(beizhuString)) {
                tvBeizhu.setText("");
            } else {
                tvBeizhu.setText(beizhuString);
            }
            String flightTrainNo = "";
            if (applyDetailMap.get("flightTrainNumber") != null) {
                flightTrainNo = flightTrainNo + applyDetailMap.get("flightTrainNumber").toString();
            }
            // The raw type code is re-read here because cartypeString now holds display text, not
            // the code.
            String type = "";
            if(applyDetailMap.get("type")!=null){
                type = type + applyDetailMap.get("type").toString();
            }
            // The two airport types label the row with R.string.flyno, and the two station types
            // with R.string.trainno. A missing number shows R.string.nullstr, and every other type
            // hides the row.
            if ("AIRPORTPICKUPUSECAR".equals(type) || "AIRPORTSENDUSECAR".equals(type)){
                tvFlyTrain.setText(getString(R.string.flyno));
                if(TextUtils.isEmpty(flightTrainNo) || TextUtils.equals("null",flightTrainNo)){
                    flyTrain.setText(getString(R.string.nullstr));
                }else{
                    flyTrain.setText(flightTrainNo);
                }
                llFlyTrain.setVisibility(View.VISIBLE);
            }else if("STATIONPICKUPUSECAR".equals(type) || "STATIONSENDUSECAR".equals(type)){
                tvFlyTrain.setText(getString(R.string.trainno));
                if(TextUtils.isEmpty(flightTrainNo) || TextUtils.equals("null",flightTrainNo)){
                    flyTrain.setText(getString(R.string.nullstr));
                }else{
                    flyTrain.setText(flightTrainNo);
                }
                llFlyTrain.setVisibility(View.VISIBLE);
            }else{
                llFlyTrain.setVisibility(View.GONE);
            }

            // Users flagged as leader and/or contact are moved out to the leader or contact views,
            // and whoever remains is listed in tvUser.
            List<ApplyUserBean> applyUserDetaisBeanList = JsonUtils.fromJson((String) applyDetailMap.get("applyUserList"), new TypeToken<List<ApplyUserBean>>() {
            });
            if (applyUserDetaisBeanList != null && applyUserDetaisBeanList.size() != 0) {
                // Iterating backward lets the current element be removed without shifting
                // unvisited ones. Example: [A leader, B contact, C] visits C (kept), then B
                // (contact view, removed), then A (leader view, removed), leaving only C for
                // tvUser. If several users share a role, the lowest index is written last and its
                // text stays.
                for (int i = applyUserDetaisBeanList.size() - 1; i >= 0; i--) {
                    ApplyUserBean applyUserBean = applyUserDetaisBeanList.get(i);
                    String applyOrganName = "";
                    if (applyUserBean != null) {
                        applyOrganName = applyUserBean.getUserOrganName();
                    }
                    // When both flags are "YES", the combined leader-and-contact format goes into
                    // tvTeamLeading, and tvPrimaryContact is not touched by this user.
                    if ("YES".equals(applyUserDetaisBeanList.get(i).getBoolContact()) && "YES".equals(applyUserDetaisBeanList.get(i).getBoolLeader())) {
                        if(!JsonUtils.isNull(applyOrganName)){
                            tvTeamLeading.setText(
                                    String.format(
                                            getResources().getString(R.string.team_leader_and_primary_contact_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    ) + getString(R.string.leftbracket)+ applyOrganName + getString(R.string.rightbracket)
                            );
                        }else{
                            tvTeamLeading.setText(
                                    String.format(
                                            getResources().getString(R.string.team_leader_and_primary_contact_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    )
                            );
                        }

                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserDetaisBeanList.remove(applyUserBean);
                        }
                    } else if (!"YES".equals(applyUserDetaisBeanList.get(i).getBoolContact()) && "YES".equals(applyUserDetaisBeanList.get(i).getBoolLeader())) {
                        if(!JsonUtils.isNull(applyOrganName)){
                            tvTeamLeading.setText(
                                    String.format(
                                            getResources().getString(R.string.team_leader_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    ) + getString(R.string.leftbracket)+ applyOrganName + getString(R.string.rightbracket)
                            );
                        }else{
                            tvTeamLeading.setText(
                                    String.format(
                                            getResources().getString(R.string.team_leader_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    )
                            );
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserDetaisBeanList.remove(applyUserBean);
                        }
                    } else if ("YES".equals(applyUserDetaisBeanList.get(i).getBoolContact()) && !"YES".equals(applyUserDetaisBeanList.get(i).getBoolLeader())) {
                        if(!JsonUtils.isNull(applyOrganName)){
                            tvPrimaryContact.setText(
                                    String.format(
                                            getResources().getString(R.string.primary_contact_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    ) + getString(R.string.leftbracket)+ applyOrganName + getString(R.string.rightbracket)
                            );
                        }else{
                            tvPrimaryContact.setText(
                                    String.format(
                                            getResources().getString(R.string.primary_contact_people),
                                            StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())
                                    )
                            );
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserDetaisBeanList.remove(applyUserBean);
                        }
                    }

                }
            }
            String userNameString = "";
            // Remaining users are joined with the organ name in brackets when present. The
            // separator is blanked for the last entry, so nothing trails it.
            if (applyUserDetaisBeanList == null || applyUserDetaisBeanList.size() == 0) {
                tvUser.setText(userNameString);
            } else {
                for (int i = 0; i < applyUserDetaisBeanList.size(); i++) {
                    String userName = applyUserDetaisBeanList.get(i).getUserRealName();
                    String userOrganName = applyUserDetaisBeanList.get(i).getUserOrganName();
                    String xiahuaxian = getString(R.string.denghao);
                    if (i == (applyUserDetaisBeanList.size() - 1)) {
                        xiahuaxian = "";
                    }
                    if(!JsonUtils.isNull(userOrganName)){
                        userNameString = userNameString + userName + getString(R.string.leftbracket) + userOrganName + getString(R.string.rightbracket) + xiahuaxian;
                    }else{
                        userNameString = userNameString + userName + xiahuaxian;
                    }

                }
                tvUser.setText(userNameString);
            }
            // llAll becomes visible only at this point. When applyDetailMap was null, the early
            // return leaves its visibility as the layout set it.
            llAll.setVisibility(View.VISIBLE);
        }

    }

}
