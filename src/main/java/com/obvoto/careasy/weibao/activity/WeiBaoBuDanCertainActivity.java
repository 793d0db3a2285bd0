/*
 * Shows a read-only confirmation of a maintenance application (marked isHistory=YES) that was
 * filled in on an earlier screen, then submits it to the server. The data does not travel in the
 * Intent: start() posts a sticky WeiBaoCertainEvent and then launches the activity, and
 * onReceiveEvent copies the event's fields into this instance half a second later before fillData
 * binds them to views. Pressing submit either goes straight to submitRepair or first runs
 * checkCarInfo, which may ask the user to confirm in a dialog before submitting. A successful
 * submit posts WeiBaoBudanEvent and closes the screen. onDestroy undoes the registration, the
 * sticky event, pending delayed work and any open dialog.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoOtherFeeAdapter;
import com.obvoto.careasy.weibao.adapter.WeiBaoPeiJianFeeAdapter;
import com.obvoto.careasy.weibao.adapter.WeiBaoWeixiuFeeAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoBudanEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoBudanSubmitBean;
import com.obvoto.careasy.weibao.bean.WeiBaoCertainEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;
import com.obvoto.careasy.weibao.bean.WeiBaoOtherFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;
import com.obvoto.careasy.weibao.fee.ApplyFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener, but onClick reacts only to the back and submit ids bound in
 * initViews.
 */
public class WeiBaoBuDanCertainActivity extends BaseActivity implements View.OnClickListener{

    //申请人
    private TextView tvSender;
    //申请人联系方式
    private TextView tvSenderPhone;
    //此次申请时间
    private TextView tvApplyTime;
    //车牌号
    private TextView tvCarNo;
    //品牌型号
    private TextView tvCarBrand;
    //购车时间
    private TextView tvBuyCarTime;
    //此次里程
    private TextView tvCarMile;
    //上次维修时间
    private TextView tvLastWeixiuTime;
    //上次维修里程
    private TextView tvLastWeixiuMile;
    //上次保养时间
    private TextView tvLastBaoyangTime;
    //上次保养里程
    private TextView tvLastBaoyangMile;
    //维修内容
    private TextView tvWeixiu;
    //保养内容
    private TextView tvBaoyang;
    //其他内容
    private TextView tvOther;
    //选择的维修厂家
    private TextView tvCompany;
    //汽配加价费率
    private TextView tvAutoPartRate;
    //汽配加价金额
    private TextView tvAutoPartFee;
    //是否有维修费用的布局
    private LinearLayout llChooseFee;
    //维修费用
    private LinearLayout llWeixiu;
    //配件费用
    private LinearLayout llPeijian;
    //其他费用
    private LinearLayout llOtherFee;
    //汽配加价
    private LinearLayout llAutoPart;
    //维修费用
    private NoScrollListView lvWeixiu;
    //配件费用
    private NoScrollListView lvPeijian;
    //其他费用
    private NoScrollListView lvOtherFee;
    //折扣
    private TextView tvDiscount;
    //维修费用合计
    private TextView tvTotalFee;
    //车辆到达方式
    private TextView tvArriveType;
    //送车入厂时间
    private TextView tvInTime;
    //约定取车时间
    private TextView tvOutTime;
    //维修备注
    private TextView tvBeizhu;
    //车辆图片布局
    private LinearLayout llPic;
    //折扣布局
    private LinearLayout llDiscount;
    //车辆照片
    private NoScrollGridView gvPic;

    /**
     * Bound to R.id.back and R.id.submit in initViews, and both are dispatched through onClick.
     */
    private MiddleButton backButton;
    private MiddleButton submitButton;

    /**
     * Only each item's organ name is used, joined into one line for tvCompany.
     */
    private List<WeiBaoFactoryBean> factoryList;
    //维修费用列表
    private List<WeiBaoWeixiuFeeBean> weixiuFeeList;
    //配件费用列表
    private List<WeiBaoPeiJianFeeBean> peijianFeeList;
    //其他费用列表
    private List<WeiBaoOtherFeeBean> otherFeeList;
    /**
     * Used only for display; the submitted arrival value comes from submitBean.getArriveType()
     * instead.
     */
    private String arriveTypeStr;
    /**
     * Each path is wrapped in an ImageDetailBean for the preview grid; the images sent to the
     * server come from submitBean.getImgUrlStr(), not from this list.
     */
    private List<String> imagePaths;
    /**
     * Source of nearly every displayed text and every request parameter. When it is null, fillData
     * leaves those views untouched and submitRepair sends an empty parameter map.
     */
    private WeiBaoBudanSubmitBean submitBean;
    /**
     * Controls both layout and parameters. flagFive hides the discount row and omits rebate, and
     * flagSix shows the auto-part row and sends autopartRate. When it is null, both rows are
     * hidden but both values are still sent.
     */
    private ApplyFlags applyFlags;

    /**
     * Kept as a field so the dialog's own buttons and onDestroy can dismiss it; each
     * showConfirmDialog call replaces it.
     */
    private Dialog dialog;
    /**
     * Created with no Looper argument during construction, so it runs on the main thread; it only
     * delays the first fill and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_budan_certain);
        // EventBus delivers a matching sticky event during register(), before initViews below has
        // bound the views; the 500 ms delay in onReceiveEvent is what keeps fillData from touching
        // null views.
        EventBus.getDefault().register(this);//注册Eventbus
        initTitleBar();
        initViews();
        setListeners();
    }

    /**
     * sticky = true lets this instance receive the event that start() posted before the activity
     * existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onReceiveEvent(final WeiBaoCertainEvent certainEvent){
        // The 500 ms postDelayed moves the field copy and fillData past onCreate; the runnable
        // keeps a reference to the final event.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fields are assigned only for a non-null event; otherwise nothing is filled and
                // the layout keeps its defaults.
                if (certainEvent != null) {
                    factoryList = certainEvent.getChooseFactoryItems();
                    weixiuFeeList = certainEvent.getWeiBaoWeixiuFeeBeanList();
                    peijianFeeList = certainEvent.getWeiBaoPeiJianFeeBeanList();
                    otherFeeList = certainEvent.getWeiBaoOtherFeeBeanList();
                    arriveTypeStr = certainEvent.getArriveTypeStr();
                    imagePaths = certainEvent.getImagPath();
                    submitBean = certainEvent.getSubmitBean();
                    applyFlags = certainEvent.getWeiBaoBuDanSwitchUtil();
                    // Runs only after every field above is assigned, because fillData reads all of
                    // them.
                    fillData();
                }

            }
        },500);

    }



    @Override
    protected void onDestroy() {
        // Unregistering, removing the sticky event, dropping pending callbacks and dismissing the
        // dialog together keep later screens and delayed work from seeing this instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
        // Without this, the next launch would receive this stale application data on register,
        // even if start() had not posted new data.
        EventBus.getDefault().removeStickyEvent(WeiBaoCertainEvent.class);//清除粘性事件
        if(handler != null){
            // Passing null removes every pending runnable, so a delayed fillData cannot run
            // against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Callers must use this launcher rather than a plain Intent, because the screen gets all of
     * its data from the sticky event built here.
     */
    public static void start(Context context,List<WeiBaoFactoryBean> chooseFactroyItems,
                             List<WeiBaoWeixiuFeeBean> weiBaoWeixiuFeeBeanList,
                             List<WeiBaoPeiJianFeeBean> weiBaoPeiJianFeeBeanList,
                             List<WeiBaoOtherFeeBean> weiBaoOtherFeeBeanList,
                             String arriveTypeStr,List<String> imgPathList,
                             WeiBaoBudanSubmitBean submitBean,ApplyFlags weiBaoBuDanSwitchUtil){
        Intent intent = new Intent(context,WeiBaoBuDanCertainActivity.class);
        WeiBaoCertainEvent weiBaoCertainEvent = new WeiBaoCertainEvent();
        weiBaoCertainEvent.setWeiBaoBuDanSwitchUtil(weiBaoBuDanSwitchUtil);
        weiBaoCertainEvent.setChooseFactoryItems(chooseFactroyItems);
        weiBaoCertainEvent.setWeiBaoWeixiuFeeBeanList(weiBaoWeixiuFeeBeanList);
        weiBaoCertainEvent.setWeiBaoPeiJianFeeBeanList(weiBaoPeiJianFeeBeanList);
        weiBaoCertainEvent.setWeiBaoOtherFeeBeanList(weiBaoOtherFeeBeanList);
        weiBaoCertainEvent.setArriveTypeStr(arriveTypeStr);
        weiBaoCertainEvent.setImagPath(imgPathList);
        weiBaoCertainEvent.setSubmitBean(submitBean);
        // Posted before startActivity so the event already exists when the new instance registers
        // in onCreate.
        EventBus.getDefault().postSticky(weiBaoCertainEvent);
        context.startActivity(intent);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    /**
     * Applies the state received from the event to the views. Sections whose list is null or empty
     * are set to GONE, and the fee rows follow hasFee and applyFlags.
     */
    private void fillData() {
        if(submitBean != null){
            tvSender.setText(StringDisplayUtil.nullToDash(submitBean.getSendRealName()));
            tvSenderPhone.setText(StringDisplayUtil.nullToDash(submitBean.getSendUserPhone()));
            tvApplyTime.setText(StringDisplayUtil.nullToDash(submitBean.getApplyTime()));
            tvCarNo.setText(StringDisplayUtil.nullToDash(submitBean.getCarNo()));
            // Brand and model are concatenated with no separator before the null handling, so the
            // result is a single string such as brand "A" plus model "B6" giving "AB6".
            tvCarBrand.setText(StringDisplayUtil.nullToDash(submitBean.getBrand() + submitBean.getModel()));
            tvBuyCarTime.setText(StringDisplayUtil.nullToDash(submitBean.getBuyTime()));
            // The km unit is appended outside nullToDash, so it is added whatever the mileage
            // value is.
            tvCarMile.setText(StringDisplayUtil.nullToDash(submitBean.getMile()) + getString(R.string.km));
            tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(submitBean.getLastWeixiuTime()));
            tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(submitBean.getLastWeixiuMile()) + getString(R.string.km));
            tvLastBaoyangTime.setText(StringDisplayUtil.nullToDash(submitBean.getLastByTime()));
            tvLastBaoyangMile.setText(StringDisplayUtil.nullToDash(submitBean.getLastByMile()) + getString(R.string.km));
            // Content is stored with "|" separators. replaceAll takes a regex, so the pipe is
            // escaped, and "A|B|C" is shown as "A,B,C". Empty values skip the replacement and are
            // passed through unchanged.
            if(!JsonUtils.isEmpty(submitBean.getRepairContent())){
                tvWeixiu.setText(StringDisplayUtil.nullToDash(submitBean.getRepairContent().replaceAll("\\|",",")));
            }else{
                tvWeixiu.setText(StringDisplayUtil.nullToDash(submitBean.getRepairContent()));
            }
            if(!JsonUtils.isEmpty(submitBean.getMaintainContent())){
                tvBaoyang.setText(StringDisplayUtil.nullToDash(submitBean.getMaintainContent().replaceAll("\\|",",")));

            }else{
                tvBaoyang.setText(StringDisplayUtil.nullToDash(submitBean.getMaintainContent()));
            }

            if(!JsonUtils.isEmpty(submitBean.getOtherContent())){
                tvOther.setText(StringDisplayUtil.nullToDash(submitBean.getOtherContent().replaceAll("\\|",",")));

            }else{
                tvOther.setText(StringDisplayUtil.nullToDash(submitBean.getOtherContent()));

            }

            // The fee section appears only when hasFee is exactly "YES" (case-sensitive); any
            // other value, including "yes", hides it.
            String hasFee = submitBean.getHasFee();
            //规查选泽厂家传过之前有没有费用
            if(!JsonUtils.isEmpty(hasFee) && TextUtils.equals("YES", hasFee)){
                llChooseFee.setVisibility(View.VISIBLE);
                // A true flagFive hides the discount row, and a true flagSix shows the auto-part
                // markup row. The same flags decide which rates submitRepair sends.
                if(applyFlags != null) {
                    if (applyFlags.getFlagFive()) {
                        llDiscount.setVisibility(View.GONE);
                    } else {
                        llDiscount.setVisibility(View.VISIBLE);
                    }
                    if (applyFlags.getFlagSix()) {
                        llAutoPart.setVisibility(View.VISIBLE);
                    }else {
                        llAutoPart.setVisibility(View.GONE);
                    }
                }else {
                    // Without flags, both optional fee rows stay hidden even though submitRepair
                    // will send both rates in this case.
                    llDiscount.setVisibility(View.GONE);
                    llAutoPart.setVisibility(View.GONE);
                }
                // The discount text is set even when llDiscount is hidden; the percent sign is
                // appended after the null handling.
                tvDiscount.setText(StringDisplayUtil.nullToDash(submitBean.getRebate()) + getString(R.string.percent_sign));


            }else{
                llChooseFee.setVisibility(View.GONE);
            }
            // The total cost is shown whether or not hasFee is "YES", because it sits outside that
            // branch.
            tvTotalFee.setText(StringDisplayUtil.nullToDash(submitBean.getCost()) +
                    getString(R.string.yuan));
            tvInTime.setText(StringDisplayUtil.nullToDash(submitBean.getSendCarTime()));
            tvOutTime.setText(StringDisplayUtil.nullToDash(submitBean.getAcceptCarTime()));
            tvBeizhu.setText(StringDisplayUtil.nullToDash(submitBean.getRepairNote()));
            // Both auto-part texts are filled regardless of llAutoPart's visibility.
            tvAutoPartRate.setText(StringDisplayUtil.nullToDash(submitBean.getAutoPartRate()) +
                    getString(R.string.percent_sign));
            tvAutoPartFee.setText(StringDisplayUtil.nullToDash(submitBean.getAutoPartFee()) +
                    getString(R.string.yuan));
        }
        // The arrival label is set even when submitBean is null.
        tvArriveType.setText(StringDisplayUtil.nullToDash(arriveTypeStr));
        // Names are joined with a full-width comma, with no separator after the last one; for
        // example, three factories A, B and C give "A，B，C". An empty or null list leaves tvCompany
        // as laid out.
        if(factoryList != null && factoryList.size() != 0){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0;i < factoryList.size();i++){
                stringBuilder.append(factoryList.get(i).getOrganName());
                if(i != factoryList.size() - 1){
                    stringBuilder.append("，");
                }
            }
            String factoryName = stringBuilder.toString();
            tvCompany.setText(StringDisplayUtil.nullToDash(factoryName));

        }
        // The list stays empty when there are no paths, and in that case no adapter is set on
        // gvPic here.
        List<ImageDetailBean> imageList = new ArrayList<>();
        if(imagePaths != null && imagePaths.size() != 0){
            llPic.setVisibility(View.VISIBLE);
            for(int i = 0;i < imagePaths.size();i++){
                ImageDetailBean imageDetailBean = new ImageDetailBean();
                imageDetailBean.setImgUrl(imagePaths.get(i));
                imageList.add(imageDetailBean);
            }

        }else{
            llPic.setVisibility(View.GONE);
        }
        if(imageList.size() != 0){
            ImagePreviewAdapter adapter = new ImagePreviewAdapter(WeiBaoBuDanCertainActivity.this
                    ,imageList,true);
            gvPic.setAdapter(adapter);
        }
        //填充维修费用
        if(weixiuFeeList != null && weixiuFeeList.size() != 0){
            llWeixiu.setVisibility(View.VISIBLE);

            WeiBaoWeixiuFeeAdapter weixiuFeeAdapter = new WeiBaoWeixiuFeeAdapter
                    (WeiBaoBuDanCertainActivity.this,weixiuFeeList);
            lvWeixiu.setAdapter(weixiuFeeAdapter);

        }else{
            llWeixiu.setVisibility(View.GONE);
        }
        //填充配件费用
        if(peijianFeeList != null && peijianFeeList.size() != 0){
            llPeijian.setVisibility(View.VISIBLE);
            WeiBaoPeiJianFeeAdapter peiJianFeeAdapter = new WeiBaoPeiJianFeeAdapter
                    (WeiBaoBuDanCertainActivity.this,peijianFeeList);
            lvPeijian.setAdapter(peiJianFeeAdapter);
        }else{
            llPeijian.setVisibility(View.GONE);
        }
        //填充其他费用
        if(otherFeeList != null && otherFeeList.size() != 0){
            llOtherFee.setVisibility(View.VISIBLE);
            WeiBaoOtherFeeAdapter otherFeeAdapter = new WeiBaoOtherFeeAdapter
                    (WeiBaoBuDanCertainActivity.this,otherFeeList);
            lvOtherFee.setAdapter(otherFeeAdapter);
        }else{
            llOtherFee.setVisibility(View.GONE);
        }
    }




    /**
     * Must run before fillData or any click, because every view field starts null until it is
     * assigned here.
     */
    private void initViews() {
        tvSender = (TextView) findViewById(R.id.tv_sender);
        tvSenderPhone = (TextView) findViewById(R.id.tv_sender_phone);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvCarNo = (TextView) findViewById(R.id.tv_carno);
        tvCarBrand = (TextView) findViewById(R.id.tv_car_brand);
        tvBuyCarTime = (TextView) findViewById(R.id.tv_buy_car_time);
        tvCarMile = (TextView) findViewById(R.id.tv_car_mile);
        tvLastWeixiuTime = (TextView) findViewById(R.id.tv_last_weixiu_time);
        tvLastWeixiuMile = (TextView) findViewById(R.id.tv_last_weixiu_mile);
        tvLastBaoyangTime = (TextView) findViewById(R.id.tv_last_baoyang_time);
        tvLastBaoyangMile = (TextView) findViewById(R.id.tv_last_baoyang_mile);
        tvWeixiu = (TextView) findViewById(R.id.tv_weixiu);
        tvBaoyang = (TextView) findViewById(R.id.tv_baoyang);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvAutoPartRate = (TextView) findViewById(R.id.tv_auo_part_rate);
        tvAutoPartFee = (TextView) findViewById(R.id.tv_auo_part_fee);
        llChooseFee = (LinearLayout) findViewById(R.id.ll_choose_fee);
        llWeixiu = (LinearLayout) findViewById(R.id.ll_weixiu);
        llPeijian = (LinearLayout) findViewById(R.id.ll_peijian);
        llOtherFee = (LinearLayout) findViewById(R.id.ll_other_fee);
        llAutoPart = (LinearLayout) findViewById(R.id.ll_auto_part);
        lvWeixiu = (NoScrollListView) findViewById(R.id.listview_weixiu);
        lvPeijian = (NoScrollListView) findViewById(R.id.listview_peijian);
        lvOtherFee = (NoScrollListView) findViewById(R.id.listview_other_fee);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvTotalFee = (TextView) findViewById(R.id.tv_total_fee);
        tvArriveType = (TextView) findViewById(R.id.tv_arrive_type);
        tvInTime = (TextView) findViewById(R.id.tv_in_time);
        tvOutTime = (TextView) findViewById(R.id.tv_out_time);
        tvBeizhu = (TextView) findViewById(R.id.tv_beizhu);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        llDiscount = (LinearLayout) findViewById(R.id.ll_discount);
        gvPic = (NoScrollGridView) findViewById(R.id.picgridView);

        backButton = (MiddleButton) findViewById(R.id.back);
        submitButton = (MiddleButton) findViewById(R.id.submit);
    }

    /**
     * Binds the action bar title and makes a long title end with an ellipsis.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.weibao_certain_budan_title));
        TextView titleView = helper.getTitleView();
        //当前界面标题过长，显示...
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(true);
    }


    /**
     * Back just finishes the screen, with no prompt. Submit routes to either the pre-check or the
     * direct submit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.submit) {
            //先规查是否可以提交，再提交
            if(submitBean != null){
                if(submitBean.isNotEntry()){
                    checkCarInfo();
                }else{
                    submitRepair();
                }

            }else{
                submitRepair();
            }
        }

    }
    /**
     * 判断该车牌是否申请维修
     */
    private void checkCarInfo(){
        SharedPreferences user_info_car = CommonUtils.getPreferences(this
                ,"user_info_car");
        String userOrganId = user_info_car.getString("organid", "");

        Map<String,String> paramsMap = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                //集约化
                paramsMap.put("deploySign", ApiUrls.currentOrganId);
            } else {
                //规范化
                paramsMap.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            // 不区分
            CommonUtils.putDeploySign(paramsMap, "deploySign");
        }
        paramsMap.put("organId",userOrganId);//用车机构id
        paramsMap.put("isNeedInterceptUrl","YES"); //在查询的时候是否需要拦截URL，不拦截YES,拦截NO
        // This method is only reached with a non-null submitBean, so carId is always included
        // here.
        if(submitBean != null){
            paramsMap.put("carId",submitBean.getCarId());
        }

        HttpRequestTask httpRequestTask = new HttpRequestTask(WeiBaoBuDanCertainActivity.this, null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> stringObjectMap) {
                try {
                    Object result = stringObjectMap.get("result");
                    String resultCode = result.toString();
                    Object message = stringObjectMap.get("message");
                    String messageStr = message.toString();
                    if("success".equals(resultCode)){
                        showConfirmDialog(messageStr);
                    }else{
                        submitRepair();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WeiBaoBuDanCertainActivity.this,
                            getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.repairCheckCarInfoUrl, paramsMap);
    }
    /**
     * Cancel only closes the dialog, leaving the user on this screen with nothing sent. Submit
     * closes it and then calls submitRepair.
     */
    private void showConfirmDialog(String messageStr){
        View view = View.inflate(WeiBaoBuDanCertainActivity.this
                , R.layout.car_easy_common_title_dialog,null);
        dialog = CommonUtils.showCustomDialog(WeiBaoBuDanCertainActivity.this,view,1f,0.5f);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button buttonCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button buttonSure = (Button) view.findViewById(R.id.bt_sure);
        tvTitle.setText(R.string.tishistr);
        tvContent.setText(StringDisplayUtil.nullToDash(messageStr));
        buttonCancle.setText(R.string.cancel);
        buttonSure.setText(R.string.submit);
        buttonCancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        buttonSure.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        submitRepair();
                    }
                }
        );
    }

    /**
     * Builds the form-style map for the add-history request. Most text fields are added only when
     * non-empty, so blank values are left out rather than sent as empty. The fields put
     * unconditionally below are always present and may carry null values.
     */
    private void submitRepair(){
        Map<String,String> applyParams = new HashMap<>();
        //提交参数
        if(submitBean != null){
            if(!JsonUtils.isEmpty(submitBean.getApplyTime())){
                applyParams.put("dateCreated",submitBean.getApplyTime());
            }
            if(!JsonUtils.isEmpty(submitBean.getApplyDeptId())){
                applyParams.put("applyDeptId",submitBean.getApplyDeptId());
            }
            if(!JsonUtils.isEmpty(submitBean.getApplyDeptName())){
                applyParams.put("applyDeptName",submitBean.getApplyDeptName());
            }
            if(!JsonUtils.isEmpty(submitBean.getFromOrganId())){
                applyParams.put("fromOrganId",submitBean.getFromOrganId());
            }
            if(!JsonUtils.isEmpty(submitBean.getFromOrganName())){
                applyParams.put("fromOrganName",submitBean.getFromOrganName());
            }
            if(!JsonUtils.isEmpty(submitBean.getApplyUserId())){
                applyParams.put("applyUserId",submitBean.getApplyUserId());
            }
            if(!JsonUtils.isEmpty(submitBean.getApplyRealName())){
                applyParams.put("applyRealName",submitBean.getApplyRealName());
            }
            if(!JsonUtils.isEmpty(submitBean.getApplyUserPhone())){
                applyParams.put("applyUserPhone",submitBean.getApplyUserPhone());
            }
            if(!JsonUtils.isEmpty(submitBean.getAddUserId())){
                applyParams.put("addUserId",submitBean.getAddUserId());
            }
            if(!JsonUtils.isEmpty(submitBean.getAddRealName())){
                applyParams.put("addRealName",submitBean.getAddRealName());
            }
            if(!JsonUtils.isEmpty(submitBean.getAddUserPhone())){
                applyParams.put("addUserPhone",submitBean.getAddUserPhone());
            }
            if(!JsonUtils.isEmpty(submitBean.getSendRealName())){
                applyParams.put("sendRealName",submitBean.getSendRealName());
            }
            if(!JsonUtils.isEmpty(submitBean.getSendUserPhone())){
                applyParams.put("sendUserPhone",submitBean.getSendUserPhone());
            }
            if(!JsonUtils.isEmpty(submitBean.getSendUserId())){
                applyParams.put("sendUserId",submitBean.getSendUserId());
            }
            if(!JsonUtils.isEmpty(submitBean.getAreaId())){
                applyParams.put("areaId",submitBean.getAreaId());
            }
            // Always put, even when blank, unlike the optional fields around it.
            applyParams.put("deploySign",submitBean.getDeploySign());//ps:不用做空处理，
            if(!JsonUtils.isEmpty(submitBean.getImgUrlStr())){
                applyParams.put("imgUrlStr",submitBean.getImgUrlStr());
            }

            // Fixed flags for this screen: the request is always marked as history (补单) and never
            // as heavy.
            applyParams.put("isHistory","YES");//是否为补单YES(是补单)NO（不是补单）
            applyParams.put("isHeavy", "NO");
            applyParams.put("type",submitBean.getType());
            // The raw "|"-separated content is submitted; only the display replaced the pipes with
            // commas.
            applyParams.put("repairContent",submitBean.getRepairContent());
            applyParams.put("maintainContent",submitBean.getMaintainContent());

            applyParams.put("otherContent",submitBean.getOtherContent());
            if(!JsonUtils.isEmpty(submitBean.getArriveType())){
                applyParams.put("arriveType",submitBean.getArriveType());
            }
            if(!JsonUtils.isEmpty(submitBean.getRepairNote())){
                applyParams.put("repairNote",submitBean.getRepairNote());
            }


            applyParams.put("orderJson",submitBean.getOrderJson());
            if(!JsonUtils.isEmpty(submitBean.getCarNo())){
                applyParams.put("carNo",submitBean.getCarNo());

            }
            if(!JsonUtils.isEmpty(submitBean.getBrand())){
                applyParams.put("brand",submitBean.getBrand());
            }
            if(!JsonUtils.isEmpty(submitBean.getModel())){
                applyParams.put("model",submitBean.getModel());
            }
            if(!JsonUtils.isEmpty(submitBean.getBuyTime())){
                applyParams.put("buyTime",submitBean.getBuyTime());
            }
            if(!JsonUtils.isEmpty(submitBean.getMile())){
                applyParams.put("mile",submitBean.getMile());
            }

            if(!JsonUtils.isEmpty(submitBean.getSendCarTime())){
                applyParams.put("sendCarTime",submitBean.getSendCarTime());

            }
            if(!JsonUtils.isEmpty(submitBean.getAcceptCarTime())){
                applyParams.put("acceptCarTime",submitBean.getAcceptCarTime());


            }

            applyParams.put("isLaw",submitBean.getIsLaw());
            applyParams.put("carId",submitBean.getCarId());
            applyParams.put("color",submitBean.getColor());
            applyParams.put("carImg",submitBean.getCarImg());
            applyParams.put("useOrganId",submitBean.getUseOrganId());
            applyParams.put("useOrganName",submitBean.getUseOrganName());
            applyParams.put("carSign", submitBean.getCarSign());
            applyParams.put("carframeNo", submitBean.getCarframeNo()); // 车架号
            applyParams.put("madaNo", submitBean.getMadaNo());
            applyParams.put("gasUnit", submitBean.getGasUnit());
            applyParams.put("carTypeName", submitBean.getCarTypeName());
            // A last-repair time that equals the ellipsis string resource is treated as absent and
            // sent as an empty string, so the key is always present.
            if(!JsonUtils.isEmpty(submitBean.getLastRepairTime())
                    && !TextUtils.equals(getString(R.string.ellipsis),submitBean.getLastRepairTime())){
                applyParams.put("lastRepairTime", submitBean.getLastRepairTime()); // 上次维修时间

            }else {
                applyParams.put("lastRepairTime", "");
            }
            // Same rule as the time above: the ellipsis placeholder or an empty value becomes an
            // empty string.
            if(!JsonUtils.isEmpty(submitBean.getLastRepairMile()) &&
                    !TextUtils.equals(getString(R.string.ellipsis),submitBean.getLastRepairMile())){
                applyParams.put("lastRepairMile", submitBean.getLastRepairMile()); // 上次维修时公里数(公里)
            }else {
                applyParams.put("lastRepairMile", "");
            }
            // The cost is sent in both the fee and no-fee cases.
            applyParams.put("cost",submitBean.getCost());
            String hasFee = submitBean.getHasFee();
            // With hasFee "YES", the fee JSON and the rates are added; any other value is
            // normalised to an explicit "NO" with no fee fields.
            if(!JsonUtils.isEmpty(hasFee) && TextUtils.equals("YES", hasFee)){
                applyParams.put("hasFee",hasFee);
                applyParams.put("feeJson", submitBean.getFeeJson());
                // Percentages are converted to fractions, so a rebate of "95" becomes 0.95 and an
                // auto-part rate of "10" becomes 0.1. Both strings must be numeric text for
                // Double.valueOf, even when the flags will not send them.
                double rebate = Double.valueOf(submitBean.getRebate()) * 0.01;
                double autoPartRate = Double.valueOf(submitBean.getAutoPartRate()) * 0.01;
                // This mirrors the visibility rules in fillData: a rate is sent only when its row
                // is shown, except that null flags send both.
                if(applyFlags != null){
                    if(!applyFlags.getFlagFive()){
                        applyParams.put("rebate", DecimalUtils.format(rebate));
                    }
                    if(applyFlags.getFlagSix()){
                        applyParams.put("autopartRate", DecimalUtils.format(autoPartRate));
                    }
                }else {
                    applyParams.put("rebate", DecimalUtils.format(rebate));
                    applyParams.put("autopartRate", DecimalUtils.format(autoPartRate));
                }
            }else {
                applyParams.put("hasFee", "NO");
            }
        }
        final HttpRequestTask2 httpRequestTask = new HttpRequestTask2(WeiBaoBuDanCertainActivity.this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> stringObjectMap
                    , Map<String, String> headerMap) {
                try {
                    Object result = stringObjectMap.get("result");
                    String resultCode = result.toString();
                    Object message = stringObjectMap.get("message");
                    String messageStr = message.toString();
                    CommonUtils.showToast(WeiBaoBuDanCertainActivity.this,messageStr);
                    if("success".equals(resultCode)){
                        //关闭界面，列表重新加载
                        EventBus.getDefault().post(new WeiBaoBudanEvent());
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WeiBaoBuDanCertainActivity.this,
                            getString(R.string.data_exception));
                }
            }
        });
        // Starts the request; the outcome is handled only in onRequestComplete above.
        httpRequestTask.execute(ApiUrls.repairAddHistoryApplyUrl, applyParams);
    }
}
