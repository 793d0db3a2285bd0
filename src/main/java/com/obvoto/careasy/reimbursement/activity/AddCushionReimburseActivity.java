/*
 * Lets the user attach one vehicle, with its fee rows, to a reimbursement and hands the result
 * back through EventBus rather than as an activity result. Callers open it with start(), whose
 * extras readIntentExtras reads back. When isAdd is true the fee rows come from the passed
 * AddCarBean; otherwise loadData fetches PAY_FOR_ANOTHER_FEE items from the server. The plate
 * comes from SelectCarActivity or from typing, and a typed plate that differs from the last picked
 * one drops the stored carId. Each NumChangeEvent recomputes the total. On confirm, saveCar
 * validates the form, posts an AddCarEvent and finishes.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.StartCarListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common.CarExtendDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.adapter.AddCostAdapter;
import com.obvoto.careasy.reimbursement.bean.AddCarBean;
import com.obvoto.careasy.reimbursement.bean.AddCarEvent;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.NumChangeEvent;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加垫付报销车辆及费用
 */
public class AddCushionReimburseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged to SelectCarActivity under the mHasPaiCarListData extra.
     */
    private List<HasPaiCarModel> hasPaiCarList = new ArrayList<>();

    /**
     * Fee rows of the car passed through start when isAdd is true. readIntentExtras replaces the
     * whole list from editingCar, so this initial empty list survives only when no bean was sent.
     */
    private List<AddProjectBean> driverItemFeeList = new ArrayList<>();//自定义费用项列表

    private TextView dateText;

    private TextView driverNameText;

    /**
     * Shown as-is in dateText and driverNameText by bindData; null when the caller sent no such
     * extra.
     */
    private String data;
    private String name;

    private NestedScrollView scrollView;
    private LinearLayout submitLayout;

    private Button backButton;
    private RecyclerView recyclerView;
    /**
     * 车辆相关
     */
    private RelativeLayout selectCarLayout;
    private ContainsEmojiEditText carNoEdit;

    /**
     * 车架号
     */
    private ContainsEmojiEditText frameNoEdit;

    private TextView totalCostText;

    private MiddleButton sureButton;

    /**
     * 暂存上一次手动选中的车牌号
     */
    private String lastSelectedCarNo;

    /**
     * 已添加的车辆，车牌号与车架号不能同时重复
     */
    private List<AddCarBean> addCarBeanList;

    /**
     * 是添加车辆还是修改车辆
     */
    private boolean isAdd;

    /**
     * Read from the "bean" extra only when isAdd is true. saveCar's edit path writes the new
     * plate, frame, rows, total and id into this object and posts it.
     */
    private AddCarBean editingCar;

    /**
     * Latest pick returned by SelectCarActivity; its plate, id and frame number prefill the form.
     */
    private StartCarListBean selectedCar;

    /**
     * Decimal string built by DecimalUtil; updateTotal resets it to "0.00" before summing.
     */
    private String totalFee;

    /**
     * Null until bindData (isAdd) or a successful loadData response installs it; saveCar returns
     * without a message while it is null.
     */
    private AddCostAdapter costAdapter;

    /**
     * Id of the chosen car. The plate watcher clears it when the typed plate no longer matches the
     * last pick, so a hand-typed plate is saved with an empty id.
     */
    private String carId;

    /**
     * 目前已经加上的车辆数量，最大50个
     */
    private int size;
    /**
     * 是添加还是编辑
     */
    private boolean isEdit;

    /**
     * 编辑状态下，车辆所在集合的位置
     */
    private int position;

    /**
     * Read from the user_info_car preferences, with an empty string when absent; sent as organId
     * by loadData.
     */
    private String organId;

    /**
     * Static so that showRepeatDialog can stay static. onDestroy dismisses and clears it, so the
     * field does not keep a dialog after the activity is gone.
     */
    private static Dialog repeatDialog;

    private View rootView;

    /**
     * Rows parsed from the loadData response; they become the adapter's backing list when isAdd is
     * false.
     */
    private List<AddProjectBean> fetchedFeeList = new ArrayList<>();

    /**
     * Order matters here. The views must exist before readIntentExtras fills the plate and frame
     * fields, and organId must be loaded before bindData may call loadData. The text watcher is
     * attached only after the prefill, so setting the passed car's plate does not clear carId.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        useStatusBarColor = false;
        // Android requires this before setContentView, so it comes ahead of the inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.reimbursement_add_cushion_activity, null);
        setContentView(rootView);
        // Lets onReceiveEvent get NumChangeEvent; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        initViews();
        loadOrganId();
        readIntentExtras();
        setListeners();
        bindData();

    }

    private void loadOrganId() {
        SharedPreferences sp = CommonUtils.getSharedPreferences(AddCushionReimburseActivity.this, "user_info_car");
        organId = sp.getString("organid", "");
    }

    /**
     * Delivered on the main thread, so the total TextView can be set directly. Only the event's
     * presence matters: the rows are re-read from the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NumChangeEvent numChangeEvent) {
        if (numChangeEvent != null) {
            List<AddProjectBean> beanList = costAdapter.getBeans();
            updateTotal(beanList);
        }
    }


    /**
     * Sums each row's fee into totalFee with DecimalUtil string arithmetic, treating an empty fee
     * as zero. For example, rows with fees "12.5", "" and "3" give 0.00 + 12.5 + 0 + 3, in
     * whatever format add4 returns.
     */
    public void updateTotal(List<AddProjectBean> beanList) {
        totalFee = "0.00";
        for (int i = 0; i < beanList.size(); i++) {
            AddProjectBean bean = beanList.get(i);
            //加上一项
            String fee;
            if (JsonUtils.isEmpty(bean.getFee())) {//输入金额为空时，按零处理
                fee = "0";
            } else {
                fee = String.valueOf(bean.getFee());
            }

            int num1;
            if (JsonUtils.isEmpty(bean.getNum())) {//输入单据为空时，将号单据张数默认为1
                String num = "1";
                num1 = Integer.valueOf(num);
            } else {
                // A count that is not an integer string makes Integer.valueOf throw
                // NumberFormatException, which is not caught here.
                num1 = Integer.valueOf(bean.getNum()).intValue();
            }
            String oneTotal = DecimalUtil.multiply4(fee, "1");

            totalFee = DecimalUtil.add4(totalFee, oneTotal);
            // The TextView is updated inside the loop, so with an empty list totalFee becomes
            // "0.00" while the shown text keeps its previous value.
            totalCostText.setText(totalFee);
        }
    }

    /**
     * Chooses where the fee rows come from. With isAdd, the passed car's rows are shown at once;
     * otherwise the adapter is only created when loadData's response arrives.
     */
    private void bindData() {
        dateText.setText(data);
        driverNameText.setText(name);

        if (isAdd) {//使用传入车辆已有的费用项，清除占位值
            if (driverItemFeeList != null && driverItemFeeList.size() > 0) {
                for (int i = 0; i < driverItemFeeList.size(); i++) {
                    // saveCar stores empty fee and count cells as the placeholder "NO". Turning
                    // them back into empty strings here lets the inputs show blanks instead of the
                    // placeholder.
                    if ("NO".equals( driverItemFeeList.get(i).getFee())) {
                        driverItemFeeList.get(i).setFee("");
                    }
                    if ("NO".equals( driverItemFeeList.get(i).getNum())) {
                        driverItemFeeList.get(i).setNum("");
                    }
                }
            }
            costAdapter = new AddCostAdapter(this, driverItemFeeList, false, true);
            recyclerView.setAdapter(costAdapter);
        } else {//请求接口，查询后台自定费用
            loadData();
        }
    }

    //获取代缴费用项列表
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("feeEnum", "PAY_FOR_ANOTHER_FEE");
        params.put("organId", organId);
        // deploySign carries the organ id or the user id when a deploy mode is set; otherwise
        // CommonUtils.putDeploySign fills the key by its own rule.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setLoadingType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> map) {
                try {
                    // A missing result, message or model key throws from toString and lands in the
                    // catch, which shows the data-exception toast. A result other than "success"
                    // leaves costAdapter null.
                    String objResult = result.get("result").toString();
                    // The value is discarded, but the call still throws if the key is missing.
                    result.get("message").toString();
                    if ("success".equals(objResult)) {
                        String model = result.get("model").toString();
                        TypeToken<List<AddProjectBean>> typeToken = new TypeToken<List<AddProjectBean>>() {
                        };

                        fetchedFeeList = JsonUtils.fromJson(model, typeToken);
                        if (!isAdd) {//编辑时，显示车辆费用数据。
                            // Built here rather than in bindData because the rows only exist once
                            // the response arrives.
                            costAdapter = new AddCostAdapter(AddCushionReimburseActivity.this, fetchedFeeList, false, true);
                            recyclerView.setAdapter(costAdapter);
                        }
                    }
                } catch (Exception e) {
                    showToast(com.obvoto.careasy.baselib.R.string.data_exception);
                }
            }
        });
        //获取费用项及自定义费用项
        task.execute(ApiUrls.obtDriverItemFeeDiyUrl, params);
    }

    /**
     * Every argument travels as an extra under the key that readIntentExtras reads. The list is
     * cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here.
     */
    public static void start(Context context, String data, String name, AddCarBean bean, boolean isAdd, int size, boolean isEdit, int position, List<AddCarBean> addCarBeenList) {
        Intent intent = new Intent(context, AddCushionReimburseActivity.class);

        intent.putExtra("data", data);
        intent.putExtra("name", name);
        intent.putExtra("bean", bean);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("size", size);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("position", position);
        intent.putExtra("addCarBeenList", (Serializable) addCarBeenList);
        context.startActivity(intent);
    }

    /**
     * Missing extras fall back to false for the flags and -1 for size and position. The bean is
     * read only when isAdd is true; its rows and id are then taken over, and its plate and frame
     * number pass through StringDisplayUtil.nullToEmpty into the fields.
     */
    private void readIntentExtras() {
        data = getIntent().getStringExtra("data");
        name = getIntent().getStringExtra("name");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        size = getIntent().getIntExtra("size", -1);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        position = getIntent().getIntExtra("position", -1);
        // Unchecked cast: the element type is not verified, so a wrongly typed list fails only
        // when saveCar reads an element.
        addCarBeanList = (List<AddCarBean>) getIntent().getSerializableExtra("addCarBeenList");

        if (isAdd) {
            editingCar = (AddCarBean) getIntent().getSerializableExtra("bean");
            if (editingCar != null) {
                driverItemFeeList = editingCar.getDriverItemFeeAndDiyList();
                carId = editingCar.getCarId();
                carNoEdit.setText(StringDisplayUtil.nullToEmpty(editingCar.getCarNo()));
                frameNoEdit.setText(StringDisplayUtil.nullToEmpty(editingCar.getCarframeNo()));
            }
        }
    }

    private void initViews() {
        //  ---标题栏上方留出状态栏高度---
        RelativeLayout ll_title = (RelativeLayout)findViewById(R.id.ll_title);
        // On API 19 and above, the title bar is pushed down by the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll_title.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            ll_title.setLayoutParams(layoutParams);

        }
        backButton = (Button) findViewById(R.id.btn_title_back);
        dateText = (TextView) findViewById(R.id.tv_data);
        driverNameText = (TextView) findViewById(R.id.tv_driver_name);
        selectCarLayout = (RelativeLayout) findViewById(R.id.rl_select_car_num);
        carNoEdit = (ContainsEmojiEditText) findViewById(R.id.tv_select_car_no);

        recyclerView = (RecyclerView) findViewById(R.id.lv_addAttrs);
        totalCostText = (TextView) findViewById(R.id.tv_total_cost);
        sureButton = (MiddleButton) findViewById(R.id.bt_sure);
        frameNoEdit = (ContainsEmojiEditText) findViewById(R.id.ed_frame_num);
        scrollView = (NestedScrollView)findViewById(R.id.driverScrollView);
        submitLayout = (LinearLayout)findViewById(R.id.submit_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        selectCarLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        carNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String curCarNo = s.toString();
                // Only a non-empty plate that differs from the last pick clears carId; emptying
                // the field keeps the id. For example: pick "A123" (carId set), type "A1234"
                // (carId becomes ""), then retype "A123" (carId stays "", since nothing restores
                // it).
                if (!JsonUtils.isEmpty(curCarNo) && !curCarNo.equals(lastSelectedCarNo)) {
                    carId = "";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.rl_select_car_num) {
            openCarSelector();
        } else if (id == R.id.bt_sure) {
            saveCar();
        }
    }

    /**
     * Runs its checks in order and stops at the first failure with a toast or dialog: vehicle
     * limit, plate present, frame length, duplicate plate and frame pair, row completeness, then a
     * non-zero total. Only after all of them pass are empty cells set to "NO", the car posted and
     * the screen closed.
     */
    private void saveCar() {
        // size is the caller's current car count. At 50 or more nothing is saved, so 49 still
        // allows one more; a missing extra gives -1, which passes.
        if (size >= 50) {
            showToast(getString(R.string.reimbursement_added_vehicles_up_to_limit));//已达上限
            return;
        }

        String curCarNo = carNoEdit.getText().toString().trim();
        if (JsonUtils.isEmpty(curCarNo)) {
            showToast(getString(R.string.reimbursement_slect_car_no));//请选择车牌号
            return;
        }

        //车架号判断
        String frameNo = frameNoEdit.getText().toString().trim();
        // After trimming, the frame number must be exactly 17 characters; 16 or 18 both get the
        // same toast.
        if (JsonUtils.isEmpty(frameNo) || frameNo.length() != 17) {
            showToast(getString(R.string.reimbursement_input_frame_num));//请输入17位车架号
            return;
        }

        // A repeat needs both plate and frame number to match a single entry, so the same plate
        // with a different frame number is accepted.
        if (frameNo.length() == 17 && addCarBeanList.size() > 0) {
                for (int i = 0; i < addCarBeanList.size(); i++) {
                    AddCarBean bean = addCarBeanList.get(i);
                    String addCurCarNo = bean.getCarNo();
                    String addFrameNo = bean.getCarframeNo();
                    if(isEdit) {
                        // When editing, the comparison runs only if the plate or frame number
                        // differs from editingCar's, so unchanged values are never reported as a
                        // repeat.
                        if (!curCarNo.equals(editingCar.getCarNo()) || !frameNo.equals(editingCar.getCarframeNo())) {//车架号更改可重新保存
                            if (curCarNo.equals(addCurCarNo) && frameNo.equals(addFrameNo)) {
                                showRepeatDialog(this);//车架号重复提示
                                return;
                            }
                        }
                    } else {
                        if (curCarNo.equals(addCurCarNo) && frameNo.equals(addFrameNo)) {
                            showRepeatDialog(this);
                            return;
                        }
                    }
                }
        }

        // No adapter means the fee rows have not loaded yet, and the tap is ignored without a
        // message.
        if (costAdapter == null) {
            return;
        }
        List<AddProjectBean> mAddProjectBeanList = costAdapter.getBeans();
        //验证类型非空
        for (int i = 0; i < mAddProjectBeanList.size(); i++) {
            AddProjectBean bean = mAddProjectBeanList.get(i);

            // Required rows (requiredStatus "YES") need both a fee and a document count. Any other
            // row must have both or neither: fee "20" with an empty count is rejected, while both
            // empty passes.
            if (bean.getRequiredStatus().equals("YES")) {
                if (JsonUtils.isEmpty(bean.getFee())) {
                    showToast(getString(com.obvoto.careasy.baselib.R.string.inputplease) + bean.getFeeItemName());
                    return;
                }
                if (JsonUtils.isEmpty(bean.getNum())) {
                    showToast(getString(com.obvoto.careasy.baselib.R.string.inputplease) + bean.getFeeItemName() + getResources().getString(R.string.reimbursement_number_of_bills));//张单据
                    return;
                }
            } else {
                if (JsonUtils.isEmpty(bean.getFee()) && !JsonUtils.isEmpty(bean.getNum())) {
                    showToast(getString(com.obvoto.careasy.baselib.R.string.inputplease) + bean.getFeeItemName());
                    return;
                }
                if (!JsonUtils.isEmpty(bean.getFee()) && JsonUtils.isEmpty(bean.getNum())) {
                    showToast(getString(com.obvoto.careasy.baselib.R.string.inputplease) + bean.getFeeItemName() + getResources().getString(R.string.reimbursement_number_of_bills));//张单据
                    return;
                }
            }
        }

        // Recomputes totalFee from the current rows before testing it, so a fresh screen with no
        // edits is checked too.
        updateTotal(mAddProjectBeanList);
        // An empty row list, or rows whose fees are all empty, leave totalFee at the starting
        // "0.00", and the save is refused.
        if ("0.00".equals(totalFee)) {

            showToast(getString(R.string.reimbursement_choice_one));
            return;
        }

        // Empty cells become the placeholder "NO" on the adapter's own bean objects before
        // posting; bindData turns them back into blanks when the car is reopened with isAdd.
        for (int i = 0; i < mAddProjectBeanList.size(); i++) {
            if (JsonUtils.isEmpty(mAddProjectBeanList.get(i).getFee())) {
                mAddProjectBeanList.get(i).setFee("NO");
            }
            if (JsonUtils.isEmpty(mAddProjectBeanList.get(i).getNum())) {
                mAddProjectBeanList.get(i).setNum("NO");
            }
        }

        // The edit path updates editingCar, while the add path builds a new bean. Both send
        // position, which in add mode is whatever the caller passed.
        if (isEdit) {
            editingCar.setCarTotalFee(totalFee);
            editingCar.setCarNo(curCarNo);
            editingCar.setDriverItemFeeAndDiyList(mAddProjectBeanList);
            editingCar.setCarframeNo(frameNo);
            editingCar.setCarId(carId);

            AddCarEvent addCarEvent = new AddCarEvent();
            addCarEvent.setBean(editingCar);
            addCarEvent.setEdit(true);
            addCarEvent.setPosition(position);
            EventBus.getDefault().post(addCarEvent);
        } else {
            AddCarBean addCarBean =new AddCarBean();
            addCarBean.setCarTotalFee(totalFee);
            addCarBean.setCarNo(curCarNo);
            addCarBean.setDriverItemFeeAndDiyList(mAddProjectBeanList);
            addCarBean.setCarframeNo(frameNo);
            addCarBean.setCarId(carId);
            
            AddCarEvent addCarEvent = new AddCarEvent();
            addCarEvent.setBean(addCarBean);
            addCarEvent.setEdit(false);
            addCarEvent.setPosition(position);
            EventBus.getDefault().post(addCarEvent);
        }

       // The receiver gets the car only through the posted event, since no result Intent is set.
       finish();
    }

    /**
     * 选择车辆
     */
    private void openCarSelector() {
        Intent intent = new Intent(this, SelectCarActivity.class);
        intent.putExtra("mHasPaiCarListData", (Serializable) hasPaiCarList);
        // Request code 2 pairs with the check in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null returned Intent under this request counts as a pick, whatever the
        // resultCode. carId is assigned after setText because the watcher fires during setText,
        // while lastSelectedCarNo still holds the previous pick, and clears carId.
        if (requestCode == 2) {
            if (data != null) {
                selectedCar = (StartCarListBean) data.getSerializableExtra("mStartCarListBean");
                carNoEdit.setText(selectedCar.getCarNo());
                lastSelectedCarNo = selectedCar.getCarNo();
                carId = selectedCar.getCarId();

                CarExtendDTO carExtendDTO = selectedCar.getCarExtendDTO();
                // Without extended data, the frame field keeps its current text.
                if (carExtendDTO != null) {
                    frameNoEdit.setText(StringDisplayUtil.nullToEmpty(carExtendDTO.getCarframeNo()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so EventBus stops holding this activity.
        EventBus.getDefault().unregister(this);
        if (null != repeatDialog) {
            repeatDialog.dismiss();
            repeatDialog = null;
        }
    }

    /**
     * Builds the repeat warning from the shared centered dialog layout. It hides the image, the
     * second button and its divider, leaving one confirm button that dismisses the dialog. The
     * dialog goes into the static field, so a later call replaces the reference and onDestroy
     * dismisses only the latest one.
     */
    public static void showRepeatDialog(Context mContext) {
        View contentView = View.inflate(mContext, R.layout.reimbursement_repeat_dialog, null);
        // 将View添加到对话框中
        repeatDialog = CommonUtils.showCenterDialog(mContext, contentView);

        ImageView image = (ImageView) repeatDialog.findViewById(com.obvoto.careasy.baselib.R.id.iv);
        image.setVisibility(View.GONE);
        Button bt_confirm = (Button) repeatDialog.findViewById(com.obvoto.careasy.baselib.R.id.bt_confirm);
        Button bt_switch = (Button) repeatDialog.findViewById(com.obvoto.careasy.baselib.R.id.bt_switch);
        bt_switch.setText(mContext.getResources().getString(com.obvoto.careasy.baselib.R.string.chongzhi));
        bt_switch.setVisibility(View.GONE);
        View view_line = repeatDialog.findViewById(com.obvoto.careasy.baselib.R.id.view_line);
        view_line.setVisibility(View.GONE);
        TextView showTV = (TextView) repeatDialog.findViewById(com.obvoto.careasy.baselib.R.id.tv_show);
        bt_confirm.setText(mContext.getResources().getString(com.obvoto.careasy.baselib.R.string.dl_ok));
        showTV.setText(mContext.getResources().getString(R.string.reimbursement_the_frame_number_is_repeated));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
