/*
 * Shows the read-only details of a car-use application order, taking all its data from intent
 * extras rather than loading it. The static launch method copies strings from a caller's map into
 * a bundle. onCreate reads them back into fields, parsing the main order JSON into orderMap, and
 * then runs initTitleBar before fillOrderDetail. fillOrderDetail turns the raw values into display
 * text: it looks up enum codes in the supplied label maps, joins lists with a separator string,
 * and treats the literal text "null" as missing. It makes the root layout visible only after all
 * of that is done.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyUserBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderDriverInfoListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageListView;
import com.obvoto.careasy.baselib.library.utils.IntentionCompanyHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.R;

import java.util.List;
import java.util.Map;

/**
 * Description 订单详情页面
 * @description : 订单详情
 */
public class NewVersionApplyInfoOrderDetailActivity extends BaseActivity{
    private Button backButton;
    /**
     * Parsed from the "orderStr" extra. It stays null when that extra is missing or empty, and in
     * that case fillOrderDetail fills nothing and never reveals llAll.
     */
    private Map<String, Object> orderMap;

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_user)
    TextView tvUser;//约车人
    @BindView(R.id.tv_team_leading)
    TextView tvTeamLeading;
    @BindView(R.id.tv_driver)
    TextView tvDriver;//司机
    @BindView(R.id.tv_applyer)
    TextView tvApplyer;//申请人
    @BindView(R.id.tv_usernum)
    TextView tvUsernum;//用车人数
    @BindView(R.id.tv_cartype)
    TextView tvCartype;//用车类型
    @BindView(R.id.tv_car)
    TextView tvCar;//车辆类型
    @BindView(R.id.tv_reason)
    TextView tvReason;//用车事由
    @BindView(R.id.tv_service_unit)
    TextView tvServiceUnit;//用车单位
    @BindView(R.id.tv_intention_company)
    TextView tvIntentionCompany;//意向租赁公司
    @BindView(R.id.tv_scope)
    TextView tvScope;//用车范围
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;//用车备注
    @BindView(R.id.tv_primary_contact)
    TextView tvPrimaryContact;//主要联系人
    @BindView(com.obvoto.careasy.R.id.ll_projecjno)
    LinearLayout llProjecjno;
    @BindView(com.obvoto.careasy.R.id.tv_projectno)
    TextView tvProjectno;
    @BindView(R.id.ll_beizhu)
    LinearLayout llBeizhu;
    @BindView(R.id.tv_fly_train)
    TextView tvFlyTrain;
    @BindView(R.id.fly_train)
    TextView flyTrain;
    @BindView(R.id.ll_fly_train)
    LinearLayout llFlyTrain;
    @BindView(R.id.ll_service_name)
    LinearLayout llServiceName;

    /**
     * 申请备注相关
     */
    private String remarkMapStr = "";
    private String scopeMapStr = "";
    private String typeMapStr = "";
    private String applyImgListStr = "";
    private String applyFlag = "";
    private String applyType;
    /**
     * Fallback service unit name taken from the extras. It is used only when the order JSON's own
     * serviceOrganName is blank and the apply type is not OWNCOMPANYCAR.
     */
    private String serviceOrganName;
    /**
     * JSON text whose intendRentOrganName entry supplies the intention leasing company name, shown
     * either in the body row or in the title bar.
     */
    private String applyExtendPo;


    /**
     * Owns the attached-image list views. It must be bound to this activity before fillOrderDetail
     * passes it the image JSON.
     */
    private ImageListView imageListView = new ImageListView();
    /**
     * Holds the title-bar views, including a second place where the intention company can be
     * shown. Its views are looked up in initTitleBar, which runs before fillOrderDetail writes to
     * them.
     */
    private IntentionCompanyHelper titleBarHelper = new IntentionCompanyHelper();
    @BindView(R.id.ll_intention_company)
    LinearLayout llIntentionCompany;

    /**
     * Every orderMap value read here is cast to String, so each must be a String or absent. Any
     * other type throws ClassCastException before the activity starts. The keys are renamed on the
     * way into the bundle (for example, "scopeEnumMap" becomes "mScopeStr"), and onCreate reads
     * them back under the new names.
     */
    public static void launch(Context context,Map<String, Object> orderMap,String onlyFlag ,String applyType) {
        Intent intent = new Intent(context, NewVersionApplyInfoOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag", onlyFlag);
        bundle.putString("orderStr", (String) orderMap.get("order"));
        bundle.putString("mApplyImgList", (String) orderMap.get("applyImgList"));
        bundle.putString("remarkMapStr", (String) orderMap.get("remarkMap"));
        bundle.putString("mScopeStr", (String) orderMap.get("scopeEnumMap"));
        bundle.putString("mTypeStr", (String) orderMap.get("typeEnumMap"));
        bundle.putString("mTypeStr", (String) orderMap.get("typeEnumMap"));
        bundle.putString("serviceOrganName", (String) orderMap.get("serviceOrganName"));
        bundle.putString("applyExtendPO", (String) orderMap.get("applyExtendPO"));
        bundle.putString("mApplyType", applyType);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * feature requests once content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置无ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This flag is set before super.onCreate so the base activity reads it during its own
        // setup. The status-bar offset is applied by hand in initTitleBar instead.
        useStatusBarColor =false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_easy_new_version_applyinfo_detail);


        // Binding must follow setContentView so that the @BindView fields are resolved from the
        // inflated layout. Every later step uses those fields.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, all the string fields keep their initial values, orderMap stays null,
        // and the detail body is left untouched.
        if (bundle != null) {
            String orderStr = bundle.getString("orderStr");
            if (!TextUtils.isEmpty(orderStr)){
                orderMap = JsonUtils.jsonToMap(orderStr);
            }
            applyFlag = bundle.getString("flag");
            applyImgListStr = bundle.getString("mApplyImgList");
            remarkMapStr = bundle.getString("remarkMapStr");
            scopeMapStr = bundle.getString("mScopeStr");
            typeMapStr = bundle.getString("mTypeStr");
            applyType = bundle.getString("mApplyType");
            serviceOrganName = bundle.getString("serviceOrganName");
            applyExtendPo = bundle.getString("applyExtendPO");
        }
        // Called in this order so that views and helpers are bound before fillOrderDetail writes
        // data into them.
        imageListView.bindViews(this);
        initTitleBar();
        fillOrderDetail();
    }


    private void initTitleBar() {
        titleBarHelper.findViews(this);
        // From KitKat on, the status bar overlaps the content, so llAll is pushed down by exactly
        // the status-bar height. New RelativeLayout params replace whatever params llAll had: full
        // width, wrap-content height, and only this top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            llAll.setLayoutParams(params);
        }
        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewVersionApplyInfoOrderDetailActivity.this.finish();
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillOrderDetail() {
        // The image list is shown even when orderMap is null, because it comes from its own extra.
        imageListView.showPicList(applyImgListStr, NewVersionApplyInfoOrderDetailActivity.this);
        if (CommonUtils.isServiceNameShown()) {
            llServiceName.setVisibility(View.VISIBLE);
        } else {
            llServiceName.setVisibility(View.GONE);
        }
        // Everything below depends on the order JSON. If it failed to parse or was absent, the
        // body keeps its layout state and llAll is not made visible.
        if (null != orderMap) {
            String expenseProjectNo = (String) orderMap.get("expenseProjectNo");
            // The literal text "null" counts as missing, as it does throughout this method. For
            // example, expenseProjectNo "P-7" shows the project row, while "null" or "" hides it.
            if (!TextUtils.isEmpty(expenseProjectNo) && !TextUtils.equals("null", expenseProjectNo)) {
                llProjecjno.setVisibility(View.VISIBLE);
                tvProjectno.setText(expenseProjectNo);
            } else {
                llProjecjno.setVisibility(View.GONE);
            }
            //申请人
            String applyUserName = "";
            if (orderMap.get("applyUserRealName") != null) {
                applyUserName = StringDisplayUtil.nullToEmpty((String) orderMap.get("applyUserRealName"));
            }
            String applyDeptName = (String) orderMap.get("applyDeptName");
            // Appends the department in the bracket resources. For example, name "A" with
            // department "Sales" gives "A" + leftbracket + "Sales" + rightbracket. A blank
            // department leaves just the name.
            if (!JsonUtils.isBlank(applyDeptName)) {
                applyUserName += getString(R.string.leftbracket) + applyDeptName + getString(R.string.rightbracket);
            }
            CommonUtils.setTextWithDrawable(applyUserName, tvApplyer, ContextCompat.getDrawable(NewVersionApplyInfoOrderDetailActivity.this,R.drawable.callphone),false);

            tvApplyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone number is read from orderMap when the click happens, not when the
                    // text is set. A missing number is passed on as an empty string.
                    CommonUtils.callPhone(StringDisplayUtil.nullToEmpty((String) orderMap.get("applyUserPhone")), NewVersionApplyInfoOrderDetailActivity.this);
                }
            });
            //用车人数
            if (orderMap.get("num") != null) {
                // The value's string form is used directly. For example, a num of 3 gives "3"
                // followed by the "ren" unit string. A JSON null rendered as "null" blanks the
                // field.
                String num = "" + orderMap.get("num").toString();
                if (!TextUtils.isEmpty(num) && !"null".equals(num)) {
                    tvUsernum.setText( num + getResources().getString(R.string.ren));
                } else {
                    tvUsernum.setText("");
                }
            } else {
                tvUsernum.setText("");
            }
            //用车类型
            String cartype = "";
            // typeMapStr is a JSON object that maps a type code to its display label. An unknown
            // code, or a map that fails to parse, leaves the car-use type blank.
            Map<String, Object> typeEnumStrMap = JsonUtils.jsonToMap(typeMapStr);
            if (orderMap.get("type") != null) {
                String type = orderMap.get("type").toString();
                if (typeEnumStrMap != null && typeEnumStrMap.get(type) != null){
                    cartype = typeEnumStrMap.get(type).toString();
                }
            }
            tvCartype.setText(cartype);

            //用车事由
            if (orderMap.get("reason") != null) {
                String reason = orderMap.get("reason").toString();
                if (!TextUtils.isEmpty(reason) && !"null".equals(reason)) {
                    tvReason.setText(reason);
                } else {
                    tvReason.setText("");
                }
            } else {
                tvReason.setText("");
            }

            // For OWNCOMPANYCAR, a fixed unit string is always shown. Otherwise the order's own
            // serviceOrganName is preferred, and the extras field this.serviceOrganName is the
            // fallback when that is blank. The local variable shadows the field.
            if (!JsonUtils.isBlank(applyType) && TextUtils.equals("OWNCOMPANYCAR",applyType)){
                tvServiceUnit.setText(getResources().getString(R.string.unit));
            }else {
                String serviceOrganName = (String) this.orderMap.get("serviceOrganName");
                if (JsonUtils.isBlank(serviceOrganName)){
                    tvServiceUnit.setText(this.serviceOrganName);
                }else {
                    tvServiceUnit.setText(StringDisplayUtil.nullToEmpty(serviceOrganName));
                }
            }
            //意向租赁公司
            String intentionCompanyName = "";
            Map<String, Object> applyExtendPoMap = JsonUtils.jsonToMap(applyExtendPo);
            // If applyExtendPo does not parse, tvIntentionCompany is left as it is and
            // intentionCompanyName stays empty, so the title bar is not touched either.
            if (applyExtendPoMap != null) {
                intentionCompanyName = (String) applyExtendPoMap.get("intendRentOrganName");
                tvIntentionCompany.setText(StringDisplayUtil.nullToEmpty(intentionCompanyName));
            }
            String orderEntry = (String) this.orderMap.get("orderEntry");

            // The body row appears only for SERVICECENTERCAR orders entered through
            // COMPREHENSIVE_SUPPORT. In every other case the row is hidden, and a non-blank
            // company name moves into the title bar through the helper.
            if (JsonUtils.isEqual(applyType, "SERVICECENTERCAR") && JsonUtils.isEqual(orderEntry,"COMPREHENSIVE_SUPPORT")){
                llIntentionCompany.setVisibility(View.VISIBLE);
            } else {
                llIntentionCompany.setVisibility(View.GONE);
                if (!JsonUtils.isBlank(intentionCompanyName)){
                    titleBarHelper.setIntentionCompany(intentionCompanyName);
                    titleBarHelper.getLlIntentionCompany().setVisibility(View.VISIBLE);
                }
            }

            //用车范围

            String scope = "";
            // Same lookup as the car-use type: the scope code is replaced by its label from
            // scopeMapStr. A missing label, or one whose text is "null", shows blank.
            Map<String, Object> scopEnumStrMap = JsonUtils.jsonToMap(scopeMapStr);
            if (orderMap.get("scope") != null) {
                String scopeKey = orderMap.get("scope").toString();
                if (scopEnumStrMap != null && scopEnumStrMap.get(scopeKey) != null){
                    scope = scopEnumStrMap.get(scopeKey).toString();
                }
                if (!TextUtils.isEmpty(scope) && !"null".equals(scope)) {
                    tvScope.setText( scope);
                } else {
                    tvScope.setText("");
                }
            } else {
                tvScope.setText("");
            }
            //用车备注
            String remark = "";
            // The remark comes from the separate remarkMapStr JSON under the key "remark", not
            // from the order JSON.
            Map<String, Object> remarkStrMap = JsonUtils.jsonToMap(remarkMapStr);
            if (remarkStrMap != null && remarkStrMap.get("remark") != null){
                remark = remarkStrMap.get("remark").toString();
            }
            if (!TextUtils.isEmpty(remark) && !"null".equals(remark)) {
                tvBeizhu.setText(remark);
            } else {
                tvBeizhu.setText("");
            }

            String flightTrainNumber = "";
            if (orderMap.get("flightTrainNumber") != null) {
                flightTrainNumber = orderMap.get("flightTrainNumber").toString();
            }
            String type = "";
            if (orderMap.get("type") != null) {
                type = orderMap.get("type").toString();
            }
            // Airport pickup and drop-off label the row as a flight number, and station pickup and
            // drop-off label it as a train number. A missing number shows the nullstr resource,
            // and any other type hides the row.
            if ("AIRPORTPICKUPUSECAR".equals(type) || "AIRPORTSENDUSECAR".equals(type)) {
                tvFlyTrain.setText(getString(R.string.flyno));
                if (TextUtils.isEmpty(flightTrainNumber) || TextUtils.equals("null", flightTrainNumber)) {
                    flyTrain.setText(getString(R.string.nullstr));
                } else {
                    flyTrain.setText(flightTrainNumber);
                }
                llFlyTrain.setVisibility(View.VISIBLE);
            } else if ("STATIONPICKUPUSECAR".equals(type) || "STATIONSENDUSECAR".equals(type)) {
                tvFlyTrain.setText(getString(R.string.trainno));
                if (TextUtils.isEmpty(flightTrainNumber) || TextUtils.equals("null", flightTrainNumber)) {
                    flyTrain.setText(getString(R.string.nullstr));
                } else {
                    flyTrain.setText(flightTrainNumber);
                }
                llFlyTrain.setVisibility(View.VISIBLE);
            } else {
                llFlyTrain.setVisibility(View.GONE);
            }

            // Passengers are parsed from the order's orderUserList JSON. Flagged leaders and
            // contacts are removed from this list in the next loop, so only the people who remain
            // are listed in tvUser.
            List<ApplyUserBean> applyUserBeenList = JsonUtils.fromJson((String) orderMap.get("orderUserList"), new TypeToken<List<ApplyUserBean>>() {
            });
            //主要联系人

            if (applyUserBeenList != null && applyUserBeenList.size() != 0) {
                // The loop counts down so that removing index i never shifts the indices still to
                // be visited. Several leaders can each write tvTeamLeading, and because of the
                // descending order the one with the lowest index writes last and wins.
                for (int i = applyUserBeenList.size() - 1; i >= 0; i--) {

                    String organName = "";
                    ApplyUserBean applyUserBean = applyUserBeenList.get(i);
                    if (applyUserBean != null) {
                        organName = applyUserBean.getUserOrganName();
                    }
                    // A person flagged YES as both contact and leader gets the combined
                    // leader-and-contact format in tvTeamLeading. The organisation name is added
                    // in brackets when it is not blank.
                    if ("YES".equals(applyUserBeenList.get(i).getBoolContact()) && "YES".equals(applyUserBeenList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isBlank(organName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName()))
                                    + getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_and_primary_contact_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserBeenList.remove(applyUserBean);
                        }
                    } else if (!"YES".equals(applyUserBeenList.get(i).getBoolContact()) && "YES".equals(applyUserBeenList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isBlank(organName)) {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName()))
                                    + getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvTeamLeading.setText(String.format(getResources().getString(R.string.team_leader_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvTeamLeading.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserBeenList.remove(applyUserBean);
                        }
                    } else if ("YES".equals(applyUserBeenList.get(i).getBoolContact()) && !"YES".equals(applyUserBeenList.get(i).getBoolLeader())) {
                        if (!JsonUtils.isBlank(organName)) {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName()))
                                    + getString(R.string.leftbracket) + organName + getString(R.string.rightbracket));
                        } else {
                            tvPrimaryContact.setText(String.format(getResources().getString(R.string.primary_contact_people),
                                    StringDisplayUtil.nullToEmpty(applyUserBean.getUserRealName())));
                        }
                        tvPrimaryContact.setVisibility(View.VISIBLE);
                        if (applyUserBean != null) {
                            applyUserBeenList.remove(applyUserBean);
                        }
                    }
                }
            }
            String orderUserStr = "";
            if (applyUserBeenList != null && applyUserBeenList.size() != 0) {

                // Joins the remaining passengers with the denghao separator and leaves it off
                // after the last one. For example, "A" in organisation "X" followed by "B" with no
                // organisation gives "A(X)" + denghao + "B". An empty list leaves tvUser blank.
                for (int i = 0; i < applyUserBeenList.size(); i++) {
                    ApplyUserBean bean = applyUserBeenList.get(i);
                    String userRealName = bean.getUserRealName();
                    String userOrganName = bean.getUserOrganName();
                    String signs = getString(R.string.denghao);
                    if (i == applyUserBeenList.size() - 1) {
                        signs = "";
                    }
                    if (!JsonUtils.isBlank(userOrganName)){
                        orderUserStr += userRealName  + getString(R.string.leftbracket) + userOrganName + getString(R.string.rightbracket) +  signs;
                    }else {
                        orderUserStr += userRealName  + signs;
                    }
                }
            }
            tvUser.setText(orderUserStr);


            String carinfoListStr = "";
            // The value's string form is parsed as a JSON list. An absent key gives an empty
            // string for JsonUtils.fromJson to parse.
            if (this.orderMap.get("orderCarinfoList") != null) {
                carinfoListStr = this.orderMap.get("orderCarinfoList").toString();
            }

            String driverinfoListStr = "";
            if (this.orderMap.get("orderDriverInfoList") != null) {
                driverinfoListStr = this.orderMap.get("orderDriverInfoList").toString();
            }

            TypeToken<List<OrderCarinfoListBean>> carinfoListType = new TypeToken<List<OrderCarinfoListBean>>() {
            };
            TypeToken<List<OrderDriverInfoListBean>> icoType = new TypeToken<List<OrderDriverInfoListBean>>() {
            };

            List<OrderCarinfoListBean> carinfoListBeen = JsonUtils.fromJson(carinfoListStr, carinfoListType);
            List<OrderDriverInfoListBean> driverinfoListBeen = JsonUtils.fromJson(driverinfoListStr, icoType);

            // selectCarType decides how each car entry is rendered: CARNO lists plate numbers,
            // CARTYPE lists type names with counts, and BRAND_MODEL lists brand and model with
            // counts. Any other value, or a missing one, leaves tvCar as it is.
            String selectCarType = (String) this.orderMap.get("selectCarType");
            if (!TextUtils.isEmpty(selectCarType) && !TextUtils.equals("null", selectCarType)) {
                if (TextUtils.equals(selectCarType, "CARNO")) {
                    String carInfo = "";
                    if (carinfoListBeen != null && carinfoListBeen.size() != 0) {
                        for (int i = 0; i < carinfoListBeen.size(); i++) {
                            String carNo = carinfoListBeen.get(i).getCarNo();
                            if (TextUtils.isEmpty(carNo) || "null".equals(carNo)) {
                                carNo = "";
                            }
                            if (i == carinfoListBeen.size() - 1) {
                                carInfo += carNo;
                            } else {
                                carInfo += carNo + getString(R.string.denghao);
                            }
                        }
                    }
                    tvCar.setText(carInfo);
                } else if (TextUtils.equals(selectCarType, "CARTYPE")) {
                    String carInfo = "";
                    if (carinfoListBeen != null && carinfoListBeen.size() != 0) {
                        for (int i = 0; i < carinfoListBeen.size(); i++) {
                            String cartypeName = carinfoListBeen.get(i).getCartypeName();
                            String cartypeNum = carinfoListBeen.get(i).getCartypeNum();
                            if (TextUtils.isEmpty(cartypeName) || "null".equals(cartypeName)) {
                                cartypeName = "";
                            }
                            if (TextUtils.isEmpty(cartypeNum) || "null".equals(cartypeNum)) {
                                // A missing count defaults to 1. For example, type name "SUV" with
                                // a null count renders as "SUV*1".
                                cartypeNum = "1";
                            }
                            if (i == carinfoListBeen.size() - 1) {
                                carInfo += cartypeName + "*" + cartypeNum;
                            } else {
                                carInfo += cartypeName + "*" + cartypeNum + getString(R.string.denghao);
                            }
                        }
                    }
                    tvCar.setText(carInfo);
                } else if (TextUtils.equals(selectCarType, "BRAND_MODEL")) {
                    String carInfo = "";
                    if (carinfoListBeen != null && carinfoListBeen.size() != 0) {
                        for (int i = 0; i < carinfoListBeen.size(); i++) {
                            String brandName = carinfoListBeen.get(i).getBrandName();
                            String modelName = carinfoListBeen.get(i).getModelName();
                            String modelNum = carinfoListBeen.get(i).getModelNum();
                            if (TextUtils.isEmpty(brandName) || "null".equals(brandName)) {
                                brandName = "";
                            }
                            if (TextUtils.isEmpty(modelName) || "null".equals(modelName)) {
                                modelName = "";
                            }
                            if (TextUtils.isEmpty(modelNum) || "null".equals(modelNum)) {
                                modelNum = "1";
                            }
                            if (i == carinfoListBeen.size() - 1) {
                                // Brand and model are concatenated with no space between them,
                                // then followed by "*" and the count. For example, brand "B" and
                                // model "M" with count 2 give "BM*2".
                                carInfo += brandName + modelName + "*" + modelNum;
                            } else {
                                carInfo += brandName + modelName + "*" + modelNum + getString(R.string.denghao);
                            }
                        }
                    }
                    tvCar.setText(carInfo);
                }
            }


            String driverInfo = "";
            // tvDriver is only written when the driver list parsed and is non-empty. Otherwise the
            // view keeps its layout text.
            if (driverinfoListBeen != null && driverinfoListBeen.size() != 0) {
                for (int i = 0; i < driverinfoListBeen.size(); i++) {

                    if (i == driverinfoListBeen.size() - 1) {
                        // A null driver name is concatenated as the text "null". A single driver
                        // without a name therefore produces exactly "null", and the check below
                        // shows "--" for it.
                        driverInfo += driverinfoListBeen.get(i).getDriverName();
                    } else {
                        driverInfo += driverinfoListBeen.get(i).getDriverName() + getString(R.string.denghao);
                    }
                }

                if (!TextUtils.isEmpty(driverInfo) && !TextUtils.equals("null", driverInfo)) {
                    tvDriver.setText(driverInfo);
                } else {
                    tvDriver.setText("--");
                }
            }

            // The body is revealed only after every field is filled, and only when orderMap
            // exists, so a partly filled screen is never shown.
            llAll.setVisibility(View.VISIBLE);


        }
    }





}
