/*
 * Lets a user build a subsidy reimbursement: it loads the allowed fee items from the server, lets
 * the user add them as rows, picks a car for car-linked rows through SelectCarActivity, keeps a
 * running total, and validates and submits the rows. When an applyId arrives in the intent, it
 * first loads that application's rows, date range and remark, sends an update instead of a new
 * application, and shows a button that cancels the application. feeAndDiyList is the row list
 * bound to AddProjectAdapter, and subsidy holds the fee names still offered by the add picker;
 * deleting or adding rows keeps both in step. onCreate must read the intent, find the views and
 * read organId before setIntentInfo fires the requests that use them.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common.CarExtendDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.adapter.AddProjectAdapter;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.DayChangeEvent;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;
import com.obvoto.careasy.reimbursement.bean.SelectCarBean;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;
import com.obvoto.careasy.view.swipemenu.SwipeMenu;
import com.obvoto.careasy.view.swipemenu.SwipeMenuCreator;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItem;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItemWrapper;
import com.obvoto.careasy.view.swipemenu.SwipeMenuListView;
import com.obvoto.careasy.view.swipemenu.SwipeMenuTouchListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补贴报销界面
 */

public class SubsidieReimburseActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private Button btn_title_back;//返回
    //这个是添加item
    private LinearLayout ll_add_new;
    //弹窗selectView
    private StringSelectView selectView;
    //头布局，包含添加项目按钮
    private View headerView;
    //尾布局
    private View footerView;
    /**
     * submit is enabled only while the total is non-zero; feidan is visible only when an applyId
     * was supplied.
     */
    private MiddleButton submit, feidan;
    private ContainsEmojiEditText ed_notes;
    private TextView tv_data, tv_driver_name, tv_total_cost;
    //已选择过的车辆，用于选车界面过滤
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();
    //按补贴类型分组的车辆
    private Map<String, List<HasPaiCarModel>> carGroupMap = new LinkedHashMap<>();
    //已选择车辆集合
    private List<HasPaiCarModel> carModelList = new ArrayList<>();
    //可添加的补贴项目名称集合
    private ArrayList<String> subsidy = new ArrayList<>();
    //listview
    private SwipeMenuListView extended_list_view;
    //对应单车补贴的实体类
    private List<SelectCarBean> selectCarBeans;
    private AddProjectAdapter adapter;
    //item集合来接收数据
    private List<AddProjectBean> feeAndDiyList = new ArrayList<>();
    //可添加的补贴项目
    private List<AddProjectBean> feeList;

    /**
     * 当前选择车辆的项目位置
     */
    public int itemIndex;
    //当前选择车辆的项目
    private AddProjectBean feeItem;

    //保存组织机构ID
    private String organId;
    //添加项目
    private String itemName = "";
    //记录加了多少钱的总和
    private String totalnumber = "0.00";
    //删除及退出提示的dialog弹窗
    private Dialog dialog;
    //全局的sp集合
    private SharedPreferences pref;
    //补贴日期
    private String subsidyData;
    //补贴人姓名
    private String driverName;
    //开始日期
    private String beforeData;
    //结束日期
    private String afterDate;
    //申请单ID，从审核界面进入时不为空
    private String applyId;
    private String applySn;
    /**
     * Holds the server's enableUpdateLastReimburseWatch value, which is handed to the adapter
     * through setMileageModel.
     */
    private String updateLastWatchFlag="";
    //控制是否可以继续添加项目 true可以添加 false不可以添加
    private boolean isAdd = true;
    //作废dialog
    private Dialog com_dialog;

    /**
     * 启动补贴报销界面
     */
    public static void start(Context context, String subsidyData, String driverName, String beforeData, String afterDate, String applyId) {
        // The extra keys must match the ones initData reads; applyId may be empty, which selects
        // new-application mode.
        Intent intent = new Intent(context, SubsidieReimburseActivity.class);
        intent.putExtra("data", subsidyData);
        intent.putExtra("name", driverName);
        intent.putExtra("beforeDate", beforeData);
        intent.putExtra("afterDate", afterDate);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_add_subsidie_activity);
        //注册eventBsu
        EventBus.getDefault().register(this);
        //初始化数据
        initData();
        //初始化view
        initView();
        //读取用户信息
        readOrganId();
        //设置点击事件
        setListener();

        // Runs last because it needs the views from initView and the organId from readOrganId for
        // its requests.
        setIntentInfo();

    }
    /**
     * 读取用户信息
     */
    private void readOrganId() {
        //获取全局的sp数据
        pref = CommonUtils.getPrefs(this, "user_info_car");
        //补贴报销申请单位
        organId = pref.getString("organid", "");

    }
    //eventbus总金额判断 然后设置到界面上
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(DayChangeEvent event) {
        // Delivered on the main thread, so the total label can be updated directly from the
        // adapter's current rows.
        if (event != null) {
            //计算总金额
            calculationTotalAmount(adapter.getBeans());
        }
    }
    //计算总金额
    public void calculationTotalAmount(List<AddProjectBean> datas) {
        // Reset first so that each call sums from scratch. Each row contributes multiply4 of its
        // unit value and day count, accumulated with add4. For example, rows (50 for 2 days) and
        // (30 for 1 day) give 100 + 30 = 130.
        totalnumber = "0.00";
        //获取所有栏目单价信息
        for (int i = 0; i < datas.size(); i++) {
            //价格
            String fee;
            // A missing unit value counts as "0", and a missing day count is passed on as an empty
            // string.
            if (!JsonUtils.isEmpty(datas.get(i).getFeeItemValue())) {
                fee = String.valueOf(datas.get(i).getFeeItemValue());
            } else {
                fee = "0";
            }
            String number;
            if (!JsonUtils.isEmpty(datas.get(i).getDay())) {
                number = String.valueOf(datas.get(i).getDay());
            } else {
                number = "";
            }
            //加起来的总钱数
            String total = DecimalUtil.multiply4(fee, number);
            totalnumber = DecimalUtil.add4(totalnumber, total);
        }
        // Parses the accumulated text as a double for money formatting, then refreshes the footer
        // and the submit state from the new total.
        tv_total_cost.setText("" + DecimalUtils.formatMoney(Double.valueOf(totalnumber)));
        panduanshifouxianshiqueding();
    }

    /**
     * 界面刷新
     */
    private void setIntentInfo() {
        // Shows the intent values right away; in review mode the detail response later overwrites
        // both labels.
        tv_data.setText(subsidyData);
        tv_driver_name.setText(driverName);
        //获取可添加的补贴项目
        getAddItemList();
        // In review mode the adapter is created only inside the detail response. Until then the
        // row list is empty, so the check at the end hides the footer and disables submit.
        if (!JsonUtils.isEmpty(applyId)) {
            //如果是从审核界面过来的就显示作废按钮
            feidan.setVisibility(View.VISIBLE);
            //从审核界面过啦的调接口
            FromReviewThePageToshowGetBudgetApplyDetail();
        } else {
            feidan.setVisibility(View.INVISIBLE);
            setAdopterInfo();
        }
        panduanshifouxianshiqueding();
        // Installed even before the adapter exists; the menu handler returns early while adapter
        // is null.
        initSwipView();
    }
    /**
     * 选择单车
     */
    private void getStartCarList(String name) {
        //先把已选择的车辆按补贴类型分组
        listSort();
        //跳转到可选车辆界面
        Intent intent = new Intent(this, SelectCarActivity.class);
        //首先判断有没有选择过车
        if (selectCarBeans != null && selectCarBeans.size() > 0) {
            //有重复选择车辆的逻辑，需要过滤之前选择过的车辆
            for (int i = 0; i < selectCarBeans.size(); i++) {
                // Takes only the group for the fee item being picked, so cars chosen under other
                // fee items are not filtered out.
                if (name.equals(selectCarBeans.get(i).getFeeName())) {
                    //获取补贴类型对应的已选择过的车辆
                    List<HasPaiCarModel> hasPaiCarModelList = selectCarBeans.get(i).getHasPaiCarModelList();
                    // Cleared before addAll so the filter holds exactly this group's cars.
                    hasPaiCarList.clear();
                    hasPaiCarList.addAll(hasPaiCarModelList);
                    break;
                }
            }

        }
        //设置过滤集合到选车页面
        intent.putExtra("mHasPaiCarListData", (Serializable) hasPaiCarList);
        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    /**
     * 按补贴类型对已选择的车辆分组
     */
    private void listSort() {
        //车辆遍历，得到补贴类型车辆
        //先按照补贴类型拆分
        carModelList.clear();
        // Both collections are rebuilt from feeAndDiyList on every call, so groups always reflect
        // the current rows, deletions included.
        carGroupMap.clear();
        for (int i = 0; i < feeAndDiyList.size(); i++) {
            AddProjectBean addProjectBean = feeAndDiyList.get(i);
            String feeItemName = addProjectBean.getFeeItemName();
            String carNo = addProjectBean.getCarNo();
            for (Map.Entry<String, List<HasPaiCarModel>> entry : carGroupMap.entrySet()) {
                if (feeItemName.equals(entry.getKey())) {
                    continue;
                }
                List<HasPaiCarModel> values = entry.getValue();
                for (int j = 0; j < values.size(); j++) {
                    carNo.equals(values.get(j));
                }
            }
            // Each row yields one model carrying its car number, car ID and fee name, including
            // rows that have no car yet.
            HasPaiCarModel hasPaiCarModel = new HasPaiCarModel();
            hasPaiCarModel.setCarNo(feeAndDiyList.get(i).getCarNo());
            hasPaiCarModel.setCarId(feeAndDiyList.get(i).getCarId());
            hasPaiCarModel.setFeeName(feeItemName);
            carModelList.add(hasPaiCarModel);
        }


        //单个补贴选定以后，存入SelectCarBean对象中

        for (HasPaiCarModel model : carModelList) {
            // The LinkedHashMap keeps first-seen order of fee names. For example, rows A(car1),
            // B(car2), A(car3) give {A:[car1, car3], B:[car2]}.
            if (carGroupMap.containsKey(model.getFeeName())) {
                //存在此类型补贴，直接添加进去
                carGroupMap.get(model.getFeeName()).add(model);
            } else {
                //不存在此类型的补贴车辆
                List<HasPaiCarModel> aPassengerList = new ArrayList<>();
                aPassengerList.add(model);
                carGroupMap.put(model.getFeeName(), aPassengerList);
            }
        }
        //分组
        selectCarBeans = new ArrayList<>();
        selectCarBeans.clear();
        for (Map.Entry<String, List<HasPaiCarModel>> entry : carGroupMap.entrySet()) {
            SelectCarBean beanData = new SelectCarBean();
            beanData.setFeeName(entry.getKey());
            beanData.setHasPaiCarModelList(entry.getValue());
            selectCarBeans.add(beanData);
        }
    }

    /**
     * 选择单车，返回数据处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the car-picker request code with returned data is handled; feeItem is the row
        // captured by itemClick before the launch.
        if (requestCode == 2 && data != null) {
            //获取车辆实体类
            StartCarListBean startCarListBean = (StartCarListBean) data.getSerializableExtra("mStartCarListBean");

            // Choosing a car resets the day count, both mileage readings and the fee, so values
            // entered for a previous car do not carry over.
            feeItem.setCarNo(startCarListBean.getCarNo());
            feeItem.setCarId(startCarListBean.getCarId());
            feeItem.setDay("0.00");
            feeItem.setLastMileCount("");
            feeItem.setThisMileCount("");
            feeItem.setFee("0.00");


            // The total is recomputed at once because the reset zeroed this row's day count.
            if (adapter != null) {
                calculationTotalAmount(adapter.getBeans());
            }

            //额外信息
            CarExtendDTO carExtendDTO = startCarListBean.getCarExtendDTO();
            if (carExtendDTO != null) {
                feeItem.setCarframeNo(StringDisplayUtil.nullToEmpty(carExtendDTO.getCarframeNo()));
            } else {
                feeItem.setCarframeNo("");
            }
            //考虑是否需要查询车辆信息

            if ("YES".equals(feeItem.getMileageCalculateModel())) {
                if (adapter != null) {
                    feeAndDiyList.set(itemIndex, feeItem);
                    adapter.queryCarInfo(feeItem);
                }
            } else {

                //不需要查询则更新列表
                //添加车牌号
                feeAndDiyList.set(itemIndex, feeItem);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
    /**
     * 判断是否显示确定按钮
     */
    private void panduanshifouxianshiqueding() {
        //底部按钮
        if (feeAndDiyList != null && feeAndDiyList.size() > 0) {
            // The footer holds the notes field and is shown only while there is at least one row.
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        // Only the exact texts "0", "0.00" and "0.0", or an empty total, disable submit; any other
        // text enables it.
        if ("0".equals(totalnumber) || "0.00".equals(totalnumber) || "0.0".equals(totalnumber) || JsonUtils.isEmpty(totalnumber)) {
            submit.setClickable(false);
            submit.setSituation(8);

        } else {
            submit.setClickable(true);
            submit.setSituation(1);

        }

    }

    /**
     * 界面点击事件设置
     */
    private void setListener() {
        //返回首页
        btn_title_back.setOnClickListener(this);
        feidan.setOnClickListener(this);
        submit.setOnClickListener(this);


    }

    //进入界面设置动作
    private void setAdopterInfo() {
        // Header and footer are added after setAdapter on the same list view. The add-item click
        // listener is attached only here, so the add button does nothing until an adapter exists.
        adapter = new AddProjectAdapter(this, feeAndDiyList, itemClick);
        extended_list_view.setAdapter(adapter);
        extended_list_view.addHeaderView(headerView);


        extended_list_view.addFooterView(footerView);
        ll_add_new.setOnClickListener(this);

    }


    /**
     * 页面加载
     */
    private void initData() {
        // Keys match those written by start; any extra that is absent reads as null.
        subsidyData = getIntent().getStringExtra("data");
        driverName = getIntent().getStringExtra("name");
        beforeData = getIntent().getStringExtra("beforeDate");
        afterDate = getIntent().getStringExtra("afterDate");
        //从审核界面过来的flag
        applyId = getIntent().getStringExtra("applyId");
    }
    //点击项目时选择车辆
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be the Integer row index into feeAndDiyList, otherwise
            // the cast fails.
            int position = (Integer) v.getTag();
            feeItem = feeAndDiyList.get(position);
            itemIndex = position;
            getStartCarList(feeItem.getFeeItemName());
        }
    };

    private void initSwipView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get the delete item; rows of other types open no swipe
                // menu.
                int mType = menu.getViewType();
                if (mType == 0) {
                    //删除据点
                    buildDelete(menu);
                }
            }

            @Override
            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View view, SwipeMenuItemWrapper itemWrapper) {
                return new SwipeMenuTouchListener(view, itemWrapper, listView.getCloseInterpolator(), listView.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                return new SwipeMenuItemWrapper(menu, listView);
            }

            private void buildDelete(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(SubsidieReimburseActivity.this);
                deleteItem.setBackground(R.drawable.car_easy_meaasge_delete_bg);
                // The delete button is 60dp wide, converted to pixels for this screen's density.
                deleteItem.setWidth(DensityUtils.dp2px(SubsidieReimburseActivity.this, 60.0F));
                deleteItem.setTitle(R.string.bankCardDelete);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        extended_list_view.setMenuCreator(creator);
        extended_list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Without an adapter there are no rows, so no delete prompt is shown.
                if (adapter == null) {
                    return false;
                }
                showDeleteDialog(position);
                return false;
            }

        });
    }

    /**
     * 删除dialog
     */
    private void showDeleteDialog(final int position) {
        //删除据点
        View view = View.inflate(this, R.layout.car_easy_logout, null);
        // The same dialog field serves the delete and exit prompts, so onDestroy dismisses
        // whichever one was created last.
        dialog = CommonUtils.createDialog(this, view);
        TextView tv_show = (TextView) dialog.findViewById(R.id.tv_show);
        tv_show.setText(getResources().getString(R.string.reimbursement_is_delete));
        Button bt_confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button bt_switch = (Button) dialog.findViewById(R.id.bt_switch);
        bt_switch.setText(getResources().getString(R.string.reimbursement_cancle));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This local variable shadows the field feeItem; it is the row at the swiped
                // position.
                AddProjectBean feeItem = feeAndDiyList.get(position);
                String correlationCar = feeItem.getCorrelationCar();
                // In review mode the first delete also clears isAdd. In both branches, only rows
                // not linked to a car give their fee name back to subsidy, because car-linked
                // names are never removed from subsidy when added.
                if (!JsonUtils.isEmpty(applyId) && isAdd) {
                    //从审核界面过来的，第一次删除时关闭继续添加的标记
                    isAdd = false;
                    if (JsonUtils.isEmpty(correlationCar) || "".equals(correlationCar)) {
                        subsidy.add(feeItem.getFeeItemName());
                    }
                } else {
                    //不是车辆补贴类型的项目重新放回可添加集合

                    if (JsonUtils.isEmpty(correlationCar) || "".equals(correlationCar)) {

                        subsidy.add(feeItem.getFeeItemName());

                    }
                }

                // The row is removed first so that the add-button check and the total are computed
                // from the shortened list.
                feeAndDiyList.remove(position);
                adapter.notifyDataSetChanged();
                panduanshifouxianshijiahaomaibutton();
                List<AddProjectBean> datas = adapter.getBeans();
                calculationTotalAmount(datas);
            }
        });
        bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 控件设置
     */
    private void initView() {

        //要被改变位置的titleBar
        RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        //如果当前SDK版本为4.4以上则设置布局参数，使布局上移沉浸模式（因标题栏和状态栏合并在一起）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取要改变的titleBar的布局参数
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            //通过状态栏工具类设置顶部外边距即可上移沉浸
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            //设置布局参数
            ll_title.setLayoutParams(layoutParams);
        }

        btn_title_back = (Button) findViewById(R.id.btn_title_back);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_total_cost = (TextView) findViewById(R.id.tv_total_cost);
        feidan = (MiddleButton) findViewById(R.id.feidan);
        feidan.setSituation(4);
        submit = (MiddleButton) findViewById(R.id.submit);
        extended_list_view = (SwipeMenuListView) findViewById(R.id.extended_list_view);
        //头布局
        headerView = LayoutInflater.from(this).inflate(R.layout.reimbursement_add_new_project, null);
        ll_add_new = (LinearLayout) headerView.findViewById(R.id.ll_add_new);
        //尾布局
        footerView = LayoutInflater.from(this).inflate(R.layout.reimbursement_audit_bottom_view, null);
        // The notes field lives in the footer, which is hidden while there are no rows.
        ed_notes = (ContainsEmojiEditText) footerView.findViewById(R.id.ed_notes);

    }

    @Override
    public void onClick(View v) {
        // Back with unsaved rows asks for confirmation; with no rows it closes at once.
        if (v.getId() == R.id.btn_title_back) {
            //返回
            if (feeAndDiyList.size() >0) {
                pop_record_willnot_save();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.ll_add_new) {
            //新加的补贴项目
            try {
                // Any exception while building the picker is caught and printed, so the screen
                // stays open.
                shoudaialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.feidan) {
            //作废按钮
            diduihua();
        } else if (v.getId() == R.id.submit) {
            //提交
            try {
                // A JSONException while building the row payload is only printed, and nothing is
                // sent.
                tijiaobangongshi();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出界面的时候提示
     */
    private void pop_record_willnot_save() {
        // Confirming discards the entered rows by finishing; cancel only closes the prompt.
        View view = View.inflate(this, R.layout.car_easy_logout, null);
        dialog = CommonUtils.createDialog(this, view);
        TextView tv_show = (TextView) dialog.findViewById(R.id.tv_show);
        tv_show.setText(getResources().getString(R.string.reimbursement_filling_in_records_will_not_be_saved));
        Button bt_confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        Button bt_switch = (Button) dialog.findViewById(R.id.bt_switch);
        bt_switch.setText(getResources().getString(R.string.reimbursement_cancle));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        bt_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 作废的方法
     */
    private void diduihua() {
        //获取自定义布局，设置布局样式等
        View view = View.inflate(this, R.layout.car_easy_common_title_dialog, null);
        //dialog设置
        com_dialog = CommonUtils.showSizedDialog(this, view, 1.0f, 0.5f);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        tv_title.setText(R.string.reimbursement_cancle_delete_order);
        tv_content.setText(R.string.reimbursement_cancle_delete_order_tip);
        bt_cancle.setText(R.string.reimbursement_return);
        bt_sure.setText(R.string.reimbursement_certain);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com_dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dialog消失
                com_dialog.dismiss();
                // Asks the server to cancel the application identified by applyId.
                Map<String, String> params = new HashMap<>();
                params.put("applyId", applyId);
                //封装部门标识，通过部门标识获取其部门id
                if (CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
                    } else {
                        params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(params, "deploySign");
                }
                HttpRequestTask2 requestTask = new HttpRequestTask2(SubsidieReimburseActivity.this, null);

                requestTask.setRequestMode(0);
                requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                        //处理返回报文
                        String result = (String) response.get("result");
                        String data = (String) response.get("message");

                        // On success, ReimbursementModifyStatusEvent is posted so subscribers can
                        // refresh before this screen closes. On failure, the server message is
                        // shown if there is one.
                        if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                            //修改数据状态事件
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                            finish();
                        } else {
                            if (!JsonUtils.isEmpty(data)) {
                                showToast("" + data);
                            }
                        }
                    }
                });
                requestTask.execute(ApiUrls.cancelApplyUrl, params);
            }
        });
    }

    /**
     * 提交报销
     */
    private void tijiaobangongshi() throws JSONException {


        // Rows are checked in list order, and the first failing check shows a toast and aborts the
        // whole submission.
        List<AddProjectBean> datas = adapter.getBeans();

        //判断提交之前车辆信息是否填写正确
        List<String> list = new ArrayList<>();
        //车牌号及里程
        StringBuffer carExtendValue = new StringBuffer();
        StringBuffer carExtendFeeItemId = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            AddProjectBean data = datas.get(i);
            // A row is rejected when its day count is empty or "0", or its fee reads "0", "0.0" or
            // "0.00". New rows start with fee "0" and a car pick resets it to "0.00", so a row
            // passes only after its fee has changed from those values.
            if (JsonUtils.isEmpty(data.getDay()) || "0".equals(data.getDay()) || "0".equals(data.getFee()) || "0.0".equals(data.getFee()) || "0.00".equals(data.getFee())) {
                showToast(getString(R.string.pleasewans)+data.getFeeItemName() + getString(R.string.message));
                return;
            }
            String correlationCar = data.getCorrelationCar();
            String carNo = data.getCarNo();
            // Car-linked rows need a chosen car before submitting.
            if ("YES".equals(correlationCar) && JsonUtils.isEmpty(carNo)) {
                showToast(getString(R.string.reimbursement_slect_car_no));
                return;

            }


            //里程校验
            String mileageCalculateModel = data.getMileageCalculateModel();
            String m_thisMile = data.getThisMileCount();
            // Mileage-calculated rows need a current mileage reading.
            if ("YES".equals(mileageCalculateModel) && JsonUtils.isEmpty(m_thisMile)) {
                showToast(getString(R.string.pleasewans)+data.getFeeItemName() + getString(R.string.message));
                return;
            }

            //车架号校验
            final String carframeNo = data.getCarframeNo();
            //校验车架号
            if ("YES".equals(mileageCalculateModel) && (!JsonUtils.isEmpty(carframeNo)) && carframeNo.length() != 17) {
                showToast(getString(R.string.reimbursement_input_frame_num));
                return;
            }
            // Car numbers of rows that are not mileage-calculated are gathered for the duplicate
            // check below.
            if (!"YES".equals(mileageCalculateModel)) {
                list.add(carNo);
            }
            // Car-linked rows with a current mileage add their car number and mileage to two
            // parallel comma lists. For example, rows (X, 1200) and (Y, 800) give "X,Y" and
            // "1200,800" once the trailing commas are removed.
            if (!JsonUtils.isEmpty(correlationCar)) {
                if ("YES".equals(correlationCar)) {
                    String mile = data.getThisMileCount();
                    if (!JsonUtils.isEmpty(mile)) {
                        carExtendValue.append(carNo).append(",");
                        carExtendFeeItemId.append(mile).append(",");
                    }

                }
            }

        }
        // The HashSet drops repeated car numbers, so a smaller set means two rows share a car
        // number and the submission stops.
        Set<String> strings = new HashSet<>(list);
        Boolean canSubmit = strings.size() == list.size();

        if (!canSubmit) {
            showToast(getString(R.string.reimbursement_car_num_not_same));
            return;
        }
        //判断车架号
        Set<AddProjectBean> beans = new HashSet<>(datas);
        // Repeats here are judged by AddProjectBean's own equals and hashCode.
        Boolean canSubmitfarmeNo = beans.size() == datas.size();

        if (!canSubmitfarmeNo) {
            showToast(getString(R.string.reimbursement_the_frame_number_is_repeated));
            return;
        }
        // Drops the trailing comma added after the last entry.
        if (carExtendValue.length() > 0) {
            carExtendValue.deleteCharAt(carExtendValue.length() - 1);
        }
        if (carExtendFeeItemId.length() > 0) {
            carExtendFeeItemId.deleteCharAt(carExtendFeeItemId.length() - 1);

        }
        //param参数

        JSONArray jsonArray = new JSONArray();
        //该参数的长度由用户选择补贴而定

        for (int i = 0; i < datas.size(); i++) {
            // One JSON object per row, in list order. num carries the day count, and the two
            // mileage readings are included only when they are non-empty.
            JSONObject req = new JSONObject();
            //补贴标识符
            //补贴的金额
            req.put("", datas.get(i).getItemFeeDiyId());
            req.put("", datas.get(i).getFee());
            req.put("num", datas.get(i).getDay());
            //车牌号
            req.put("", StringDisplayUtil.nullToEmpty(datas.get(i).getCarNo()));
            String carframeNo = datas.get(i).getCarframeNo();
            //车架号

            if (!JsonUtils.isEmpty(carframeNo)) {
                req.put("", datas.get(i).getCarframeNo());
            }
            String s_lastMil=datas.get(i).getLastMileCount();
            if (!JsonUtils.isEmpty(s_lastMil)) {
                req.put("preReimburseWatch", datas.get(i).getLastMileCount());
            }
            String m_thisMile=datas.get(i).getThisMileCount();
            if (!JsonUtils.isEmpty(m_thisMile)) {
                req.put("nowReimburseWatch", datas.get(i).getThisMileCount());
            }
            jsonArray.put(req);

        }

        // The submission sends totalnumber as it was left by the most recent total calculation.
        submit(jsonArray.toString(), carExtendValue.toString(), carExtendFeeItemId.toString());
    }

    /**
     * 提交
     */
    private void submit(String request, String carExtendValue, String carExtendFeeItemId) {
        // The driver's user ID and organ ID are read again from preferences rather than taken from
        // the fields.
        String userId = pref.getString("applyUserId", "");
        String orgId = pref.getString("organid", "");

        Map<String, String> params = new HashMap<>();
        params.put("organId", orgId);
        //补贴的金额+id（json）
        params.put("subsidyItemFeeJson", request);
        params.put("totalFee", totalnumber);
        params.put("applyType", "SUBSIDY");
        // Both dates are reformatted to yyyy-MM-dd; in review mode they come from the detail
        // response rather than the intent.
        String startTime = DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(beforeData));
        String endTime = DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(afterDate));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("driverUserId", userId);
        params.put("driverRealName", driverName);
        if (!JsonUtils.isEmpty(carExtendValue)) {

            params.put("", carExtendValue);
            // mileStr is sent only when at least one car-linked row supplied a mileage.
            params.put("mileStr", carExtendFeeItemId);
        }
        if (!JsonUtils.isEmpty(applyId)) {
            // applySn is known only after the detail response, so updates rely on that response
            // having arrived.
            params.put("applySn", applySn);
            params.put("applyId", applyId);
        }
        //获取输入框备注信息，并封装进报文
        String remark = ed_notes.getText().toString().trim();
        params.put("remark", remark);


        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);

        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                try {
                    // A missing result or message makes toString throw, which ends in the generic
                    // data error toast.
                    String result = response.get("result").toString();
                    String data = response.get("message").toString();

                    if ("success".equals(result)) {
                        showToast(data);
                        // Only updates post the status event; new applications just show the
                        // message and close.
                        if (!JsonUtils.isEmpty(applyId)) {
                            EventBus.getDefault().post(new ReimbursementModifyStatusEvent());
                        }
                        finish();
                    } else {
                        showToast(data);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        // Review mode updates the existing application; otherwise a new subsidy application is
        // created.
        if (!JsonUtils.isEmpty(applyId)) {
            requestTask.execute(ApiUrls.updateApplyUrl, params);
        } else {
            requestTask.execute(ApiUrls.addSudsidyApplyUrl, params);

        }
    }

    private void shoudaialog() {
        //有applyid的时候进行筛选，避免出现重复的费用
        if (!JsonUtils.isEmpty(applyId)) {
            for (int i = 0; i < feeAndDiyList.size(); i++) {
                //当前项目的名字
                String feeItemName = feeAndDiyList.get(i).getFeeItemName();
                String correlationCar = feeAndDiyList.get(i).getCorrelationCar();
                //不关联车辆的已添加项目不再可选
                if (subsidy.contains(feeItemName)) {
                    if (JsonUtils.isEmpty(correlationCar) || "".equals(correlationCar)) {
                        subsidy.remove(feeItemName);
                    }
                }

            }
        }
        // The picker lists the current subsidy names with the first one preselected.
        selectView = StringSelectView.createWithFlag(this, false);
        selectView.setSelectedIndex(0)
                .setTitle(getString(R.string.reimbursement_add_subsidies))
                .addItems(subsidy).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String text) {
                //获取字符串
                itemName = text;
                //每次添加都新建一个bean
                AddProjectBean bean = new AddProjectBean();
                // The template row is found by fee name. If no feeList entry matches, the new bean
                // is left with its default values.
                for (int i = 0; i < feeList.size(); i++) {

                    if (itemName.equals(feeList.get(i).getFeeItemName())) {
                        bean.setFee(feeList.get(i).getFee());
                        bean.setFeeItemName(feeList.get(i).getFeeItemName());
                        bean.setFeeItem(feeList.get(i).getFeeItem());
                        bean.setItemFeeDiyId(feeList.get(i).getItemFeeDiyId());
                        bean.setNum(feeList.get(i).getNum());
                        bean.setCorrelationCar(feeList.get(i).getCorrelationCar());
                        bean.setFeeItemValue(feeList.get(i).getFeeItemValue());
                        bean.setDateCreated(feeList.get(i).getDateCreated());
                        bean.setDiyDefault(feeList.get(i).getDiyDefault());
                        bean.setFeeItemValueUnit(feeList.get(i).getFeeItemValueUnit());
                        bean.setOrganId(feeList.get(i).getOrganId());

                        bean.setDay("0");
                        // The fee copied from the template is overwritten with "0", so the fee
                        // must be entered again before the row passes validation.
                        bean.setFee("0");
                        bean.setCarId("");
                        bean.setCarNo("");
                        bean.setCarframeNo("");
                        bean.setThisMileCount("");
                        bean.setLastMileCount("");
                        bean.setMileageCalculateModel(feeList.get(i).getMileageCalculateModel());
                        break;
                    }
                }
                feeAndDiyList.add(bean);
                adapter.notifyDataSetChanged();
                //不关联车辆的项目添加后从可选集合中移除
                for (int i = 0; i < subsidy.size(); i++) {

                    // Only non-car items leave the picker once added; car-linked items stay
                    // selectable so that one row per car can be added.
                    if (itemName.equals(subsidy.get(i))
                            && (JsonUtils.isEmpty(bean.getCorrelationCar()) || "".equals(bean.getCorrelationCar()))) {
                        subsidy.remove(i);
                        break;
                    }
                }
                panduanshifouxianshijiahaomaibutton();
            }
        }).setBottomStyle(1).show();

    }

    /**
     * 控制是否显示加号按钮的信息
     */
    private void panduanshifouxianshijiahaomaibutton() {
        // In review mode, any car-linked row clears isAdd. The add button is hidden when isAdd is
        // still true and the row count equals the number of offered names, or when no names
        // remain. For example, 2 loaded non-car rows with 2 offered names hide it.
        if (!JsonUtils.isEmpty(applyId)) {
            //从审核界面过来，存在关联车辆的项目时不再限制添加
            for (int i = 0; i < feeAndDiyList.size(); i++) {
                String correlationCar = feeAndDiyList.get(i).getCorrelationCar();
                if ("YES".equals(correlationCar)) {
                    isAdd = false;
                    break;
                }
            }
            if (feeAndDiyList.size() == subsidy.size() && isAdd) {
                ll_add_new.setVisibility(View.GONE);
            } else {
                if (subsidy.size() == 0) {
                    ll_add_new.setVisibility(View.GONE);
                } else {
                    ll_add_new.setVisibility(View.VISIBLE);
                }
            }

        } else {
            //存在可添加的补贴项就展示加号
            if (subsidy.size() == 0) {
                ll_add_new.setVisibility(View.GONE);
            } else {
                ll_add_new.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 获取数据
     */
    private void getAddItemList() {
        //获取项目类型
        Map<String, String> params = new HashMap<>();
        //补贴类型SUBSIDY
        params.put("", "SUBSIDY");
        //组织机构id
        params.put("organId", organId);
        //封装部门标识，通过部门标识获取其部门id
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);

        requestTask.setRequestMode(0);
        // The response goes to this activity's own onResponse, which fills feeList and subsidy.
        requestTask.setCallback(this);
        requestTask.execute(ApiUrls.obtDriverItemFeeDiyUrl, params);

    }

    /**
     * 从审核界面过来的 先获取项目信息
     */
    private void FromReviewThePageToshowGetBudgetApplyDetail() {
        //获取项目类型
        Map<String, String> params = new HashMap<>(3);
        //外勤申请单号
        params.put("applyId", applyId);
        //补贴申请SUBSIDY
        params.put("driverFeeType", "SUBSIDY");
        //封装部门标识，通过部门标识获取其部门id
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }


        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);

        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                try {
                    //处理返回报文
                    String result = (String) response.get("result");
                    if ("success".equals(result)) {

                        //接收整个model对象
                        Map<String, Object> model = JsonUtils.jsonToMap(response.get("model").toString());
                        String feeItemList = (String) model.get("itemFeeAndDiyList");
                        String remark = (String) model.get("remark");
                        TypeToken<List<AddProjectBean>> typeToken = new TypeToken<List<AddProjectBean>>() {
                        };
                        // Replaces the row list object, so setAdopterInfo must follow to bind a
                        // new adapter to it.
                        feeAndDiyList = JsonUtils.fromJson(feeItemList, typeToken);

                        setAdopterInfo();
                        //初始化添加布局显示
                        panduanshifouxianshijiahaomaibutton();

                        String total = (String) model.get("totalFee");
                        // The server total is used as-is until the next recalculation, which
                        // happens after a day change, a car pick or a delete.
                        totalnumber = total;
                        applySn = (String) model.get("applySn");

                        tv_total_cost.setText(DecimalUtils.formatMoney(Double.valueOf(total)));

                        beforeData = (String) model.get("startTime");
                        afterDate = (String) model.get("endTime");
                        // Shown as yyyy/MM/dd joined by "-", with nullToDash standing in for
                        // missing dates.
                        String engagementDate = DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(beforeData));
                        String trnsEngagementEndDate = DateUtils.formatDate("yyyy/MM/dd", DateUtils.parseDate(afterDate));

                        tv_data.setText(StringDisplayUtil.nullToDash(engagementDate) + "-" + StringDisplayUtil.nullToDash(trnsEngagementEndDate));

                        driverName = (String) model.get("driverRealName");
                        tv_driver_name.setText(driverName);
                        ed_notes.setText(StringDisplayUtil.nullToEmpty(remark));
                        // Runs after totalnumber and the rows are set, so the footer and submit
                        // state match the loaded application.
                        panduanshifouxianshiqueding();

                    } else {
                        showToast(response.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });

        requestTask.execute(ApiUrls.obtApplyDetailUrl, params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; the open dialogs are dismissed so they do not
        // outlive the activity.
        EventBus.getDefault().unregister(this);
        if (null != com_dialog) {
            com_dialog.dismiss();
            com_dialog = null;
        }
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 可添加补贴项目列表的返回处理
     */
    @Override
    public void onResponse(Map<String, Object> maps, Map<String, String> islist) {
        try {
            // A missing result makes toString throw, which ends in the generic data error toast.
            String result = maps.get("result").toString();
            if ("success".equals(result)) {
                Map<String, Object> model = JsonUtils.jsonToMap(maps.get("model").toString());
                String item_fee_list = (String) model.get("");
                updateLastWatchFlag = (String) model.get("enableUpdateLastReimburseWatch");//false:不回写标记,ture:回写标记
                TypeToken<List<AddProjectBean>> typeToken = new TypeToken<List<AddProjectBean>>() {
                };
                if (adapter != null) {
                    // The flag reaches the adapter only if the adapter already exists when this
                    // response arrives.
                    adapter.setMileageModel(updateLastWatchFlag);
                }
                feeList = JsonUtils.fromJson(item_fee_list, typeToken);
                // subsidy is rebuilt with every fee name only when the server returns at least one
                // item; otherwise the previous names are kept.
                if (feeList != null && feeList.size() > 0) {

                    subsidy.clear();
                    //将补贴类型放到集合中
                    for (int i = 0; i < feeList.size(); i++) {
                        subsidy.add(feeList.get(i).getFeeItemName());
                    }
                }
                // Both the submit state and the add button are refreshed, because the offered
                // names may have changed.
                panduanshifouxianshiqueding();
                panduanshifouxianshijiahaomaibutton();
            }
        } catch (Exception e) {
            showToast(R.string.data_exception);
        }
    }

}
