/*
 * A step of a multi-screen form that builds a reception plan. The user lists the receiving units,
 * opens the car, lodging, meal and meeting editors from this screen, and then submits the whole
 * plan. A ReceptionSchemeBean read from the intent is the shared state: this screen reads it,
 * changes it and sends it on. receptUnitBeans and schemeType back the two lists on screen. The
 * editors report back through an EventBus AddSchemeEvent, which replaces the matching list in the
 * bean and records removed detail IDs. Going back returns the bean as the activity result. Going
 * forward posts it as JSON to one of two endpoints, chosen by whether a plan ID was passed in.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddSchemeAdapter;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.AddUnitAdapter;
import com.obvoto.careasy.officialreceptions.adapter.DictAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMealAdapter;
import com.obvoto.careasy.officialreceptions.adapter.StringListAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.AddSchemeEvent;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDictBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionSchemeBean;
import com.obvoto.careasy.officialreceptions.beans.UseCarSchemeBeans;
import com.obvoto.careasy.officialreceptions.beans.UseHotelSchemeBeans;
import com.obvoto.careasy.officialreceptions.beans.UseMealsSchemeBeans;
import com.obvoto.careasy.officialreceptions.beans.UseMeetingSchemeBeans;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for the units and arrangement kinds of a reception plan. It is its own click listener
 * for the step buttons and its own callback for the unit-type dictionary request started in
 * requestData.
 */
public class AddReceptionSchemeDealUnitActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback{
    private TextView nextTextView, previousTextView, textView7, textView6, submitTextView;
    private RecyclerView recyclerMaster, recyclerSchemeDetail;
    private ConstraintLayout conSchemeType;
    private AddUnitAdapter addUnitAdapter;
    /**
     * Units shown in recyclerMaster. The list is filled and emptied in place and never reassigned,
     * each change being followed by notifyDataSetChanged, because the adapter was built on this
     * list object.
     */
    private List<ReceptionSchemeBean.ReceptUnitBean> receptUnitBeans = new ArrayList<>();
    /**
     * Labels of the four arrangement kinds. Each label's index matches the type codes "0" to "3"
     * used in schemeType, checkSchemeType and onReceiveEvent, so reordering this array changes
     * which editor each label opens.
     */
    private String[] schemeTypeArrayName = {"用车安排", "住宿安排", "就餐安排", "会议会见安排"};
    /**
     * Unit-type dictionary entries. The list stays empty until reqGetComplete parses the server
     * response, so a unit dialog opened before then offers no choices.
     */
    private List<ReceptionDictBean> unitTypeBeans = new ArrayList<>();
    /**
     * Type codes of the arrangements already made ("0" car, "1" lodging, "2" meals, "3" meeting),
     * shown as rows in recyclerSchemeDetail.
     */
    private List<String> schemeType = new ArrayList<>();
    /**
     * Type codes handed over by the caller. When none are given, initData rebuilds them from the
     * server through requestSchemeDetail.
     */
    private List<String> schemeTypeList;
    private AddSchemeAdapter addSchemeAdapter;
    /**
     * Shared plan state. The intent supplies it, the unit list and editor events change it, and it
     * is either returned to the caller or submitted.
     */
    private ReceptionSchemeBean receptionSchemeBean;
    private TextView unitTypeTextView;
    private ContainsEmojiEditText unitEditText;
    private TextView name;
    private TextView phone;
    private TextView position;
    /**
     * Value of the chosen unit-type dictionary entry. An empty string means no type is chosen,
     * which validateUnit rejects.
     */
    private String selectType = "";
    /**
     * These four lists only hold the bean's current lists, picked up just before an editor is
     * launched so they can be passed as extras.
     */
    private List<UseCarSchemeBeans> planCarBeans = new ArrayList<>();//用车安排
    private List<UseHotelSchemeBeans> newAccommodationBeans = new ArrayList<>();//住宿安排
    private List<UseMealsSchemeBeans> newMealsBeans = new ArrayList<>();//就餐安排
    private List<UseMeetingSchemeBeans> newMeetingBeans = new ArrayList<>();//会议会见安排
    /**
     * Together with the next four lists, this one collects IDs of already-saved details the user
     * removed. readIntentExtras explains how they are tied to the bean.
     */
    private ArrayList<String> deUnitBeans = new ArrayList<>();//最后提交的时候用的数据
    private ArrayList<String> deAccommodationBeans = new ArrayList<>();//最后提交的时候用的数据
    private ArrayList<String> deCarBeans = new ArrayList<>();//最后提交的时候用的数据
    private ArrayList<String> deMealsBeans = new ArrayList<>();//最后提交的时候用的数据
    private ArrayList<String> deMeetingBeans = new ArrayList<>();//最后提交的时候用的数据
    /**
     * JSON text of the unit list. initData parses it only when the bean itself carries no unit
     * list.
     */
    private String receptUnitList;
    /**
     * ID of the plan being edited. Empty or null means a new plan: the submit URL changes and no
     * saved arrangements are loaded.
     */
    private String planId;

    /**
     * Order matters here. readIntentExtras must run before initData, which reads
     * receptionSchemeBean. findView must build both adapters before setListener attaches their
     * click handlers and before initData notifies them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_receptions_scheme_unit_activity);
        initTitleBar();
        readIntentExtras();
        findView();
        setListener();
        initData();
        requestData();
    }

    /**
     * Reads the plan bean, the type codes, the fallback unit JSON and the plan ID from the intent.
     * For each of the five delete categories it copies the IDs the bean already holds into the
     * matching local list, then gives that local list to the bean. This way, removals recorded on
     * earlier visits are carried forward together with the new ones.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            receptionSchemeBean = (ReceptionSchemeBean) intent.getSerializableExtra("receptionSchemeBean");
            schemeTypeList = (List<String>) intent.getSerializableExtra("schemeTypeList");
            receptUnitList = intent.getStringExtra("receptUnitListStr");
            planId = intent.getStringExtra("PLAN_ID");

            //添加已删除详情ID
            List<String> delUnitIdList = receptionSchemeBean.getDelDetail().getDelUnitIdList();
            if (delUnitIdList != null && delUnitIdList.size() > 0) {
                deUnitBeans.addAll(delUnitIdList);
            }
            // After this point only deUnitBeans is appended to, while submitScheme sends
            // getDelDetail(). Unit IDs removed on this screen therefore reach the server only
            // through the list handed to the bean here. The same holds for the four calls below.
            receptionSchemeBean.getDelDetail().setDelUnitIdList(deUnitBeans);
            List<String> delCarIdList = receptionSchemeBean.getDelDetail().getDelCarIdList();
            if (delCarIdList != null && delCarIdList.size() > 0) {
                deCarBeans.addAll(delCarIdList);
            }
            receptionSchemeBean.getDelDetail().setDelCarIdList(deCarBeans);
            List<String> delAccomIdList = receptionSchemeBean.getDelDetail().getDelAccomIdList();
            if (delAccomIdList != null && delAccomIdList.size() > 0) {
                deAccommodationBeans.addAll(delAccomIdList);
            }
            receptionSchemeBean.getDelDetail().setDelAccomIdList(deAccommodationBeans);
            List<String> delMealsIdList = receptionSchemeBean.getDelDetail().getDelMealsIdList();
            if (delMealsIdList != null && delMealsIdList.size() > 0) {
                deMealsBeans.addAll(delMealsIdList);
            }
            receptionSchemeBean.getDelDetail().setDelMealsIdList(deMealsBeans);
            List<String> delMeetingIdList = receptionSchemeBean.getDelDetail().getDelMeetingIdList();
            if (delMeetingIdList != null && delMeetingIdList.size() > 0) {
                deMeetingBeans.addAll(delMeetingIdList);
            }
            receptionSchemeBean.getDelDetail().setDelMeetingIdList(deMeetingBeans);

        }
    }

    /**
     * Both lists use a vertical ScrollLinearLayoutManager. The adapters wrap receptUnitBeans and
     * schemeType, so those lists must be changed in place for the rows to update.
     */
    private void findView() {
        previousTextView = findViewById(R.id.previous_step);
        nextTextView = findViewById(R.id.next_step);
        unitTypeTextView = findViewById(R.id.officialreceptions_textview6);
        unitEditText = findViewById(R.id.officialreceptions_ed_content);
        name = findViewById(R.id.officialreceptions_ed_content2);
        phone = findViewById(R.id.officialreceptions_ed_content3);
        position = findViewById(R.id.officialreceptions_ed_content6);
        textView7 = findViewById(R.id.officialreceptions_textview7);
        submitTextView = findViewById(R.id.officialreceptions_textview120);
        conSchemeType = findViewById(R.id.add_reception_scheme_layout);

        recyclerMaster = findViewById(R.id.recyclerView_master);
        ScrollLinearLayoutManager linearLayoutManagerM = new ScrollLinearLayoutManager(this);
        linearLayoutManagerM.setOrientation(RecyclerView.VERTICAL);
        recyclerMaster.setLayoutManager(linearLayoutManagerM);
        // In setListener, a click on an item of this adapter deletes that unit.
        addUnitAdapter = new AddUnitAdapter(this, receptUnitBeans);
        recyclerMaster.setAdapter(addUnitAdapter);

        recyclerSchemeDetail = findViewById(R.id.recyclerView_scheme_detail);
        ScrollLinearLayoutManager scrollLinearLayoutManager2 = new ScrollLinearLayoutManager(this);
        scrollLinearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerSchemeDetail.setLayoutManager(scrollLinearLayoutManager2);
        addSchemeAdapter = new AddSchemeAdapter(this, schemeType);
        recyclerSchemeDetail.setAdapter(addSchemeAdapter);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.officialreceptions_add_reception_scheme));
    }

    /**
     * Registers for AddSchemeEvent only if not already registered, because EventBus throws when
     * the same subscriber registers twice. onDestroy undoes this.
     */
    private void setListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        previousTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        textView7.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        conSchemeType.setOnClickListener(this);

        // Clicking a unit row removes it. A unit with a non-empty ID was saved before, so its ID
        // is queued in deUnitBeans for deletion on the server. A unit added on this screen has an
        // empty ID (see addUnit), so it is simply dropped.
        addUnitAdapter.setOnItemClickListener(new SettlementMealAdapter.MealItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The ID is read before remove(position), because removal shifts the later rows
                // down.
                String unitId = receptUnitBeans.get(position).getId();
                if (!JsonUtils.isEmpty(unitId)) {
                    deUnitBeans.add(unitId);
                }
                receptUnitBeans.remove(position);
                addUnitAdapter.notifyDataSetChanged();
            }
        });

        // Tapping an arrangement row reopens its editor. The row's value in schemeType is the type
        // code that checkSchemeType expects.
        addSchemeAdapter.setOnItemClickListener(new AddSchemeAdapter.SchemeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String type = schemeType.get(position);
                checkSchemeType(type);
            }
        });
    }

    /**
     * Maps a type code to its editor activity. The bean's current list for that kind goes along as
     * an extra only when it is non-empty, so otherwise the editor starts blank. Codes other than
     * "0" to "3" do nothing. Example: code "1" with two saved hotel rows opens
     * AddReceptionHotelSchemeActivity with those two rows under "hotelList".
     */
    private void checkSchemeType(String type) {
        if (type.equals("0")) {//用车安排
            // The car editor needs at least one unit, because the first unit's name is passed to
            // it.
            if (receptUnitBeans == null || receptUnitBeans.size() <= 0) {//必须先添加接待单位，才允许安排
                showToast(R.string.officialreceptions_add_unit_tip);
            } else {
                Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionCarSchemeActivity.class);
                planCarBeans = receptionSchemeBean.getPlanCarList();
                if (planCarBeans != null && planCarBeans.size() > 0) {
                    intent.putExtra("carList", (Serializable) planCarBeans);
                }
                // The plan's guest count goes to the car editor as "useCarPeopleNum".
                intent.putExtra("useCarPeopleNum", receptionSchemeBean.getGuestPeopleCount());
                // Only the first unit is passed: with units A and B listed, the car editor
                // receives A's name.
                intent.putExtra("unitName", receptUnitBeans.get(0).getUnitName());
                startActivity(intent);
            }
        } else if (type.equals("1")) {
            //住宿安排
            Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionHotelSchemeActivity.class);
            newAccommodationBeans = receptionSchemeBean.getNewAccommodationList();
            if (newAccommodationBeans != null && newAccommodationBeans.size() > 0) {
                intent.putExtra("hotelList", (Serializable) newAccommodationBeans);
            }
            startActivity(intent);
        } else if (type.equals("2")) {
            //就餐安排
            Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionMealsSchemeActivity.class);
            newMealsBeans = receptionSchemeBean.getNewMealsList();
            if (newMealsBeans != null && newMealsBeans.size() > 0) {
                intent.putExtra("mealList", (Serializable) newMealsBeans);
            }
            startActivity(intent);
        } else if (type.equals("3")) {
            //会议会见安排
            Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionMeetingSchemeActivity.class);
            newMeetingBeans = receptionSchemeBean.getNewMeetingList();
            if (newMeetingBeans != null && newMeetingBeans.size() > 0) {
                intent.putExtra("meetingList", (Serializable) newMeetingBeans);
            }
            startActivity(intent);
        }
    }

    /**
     * Fills the unit list from the bean, or otherwise from the fallback JSON string. Then it fills
     * the arrangement codes from the intent, or otherwise asks the server for them.
     */
    private void initData() {
        List<ReceptionSchemeBean.ReceptUnitBean> receptUnitList = receptionSchemeBean.getReceptUnitList();
        if (receptUnitList != null && receptUnitList.size() >= 0) {
            receptUnitBeans.addAll(receptUnitList);
            addUnitAdapter.notifyDataSetChanged();
        } else {
            if (!JsonUtils.isEmpty(this.receptUnitList)) {
                TypeToken<List<ReceptionSchemeBean.ReceptUnitBean>> type = new TypeToken<List<ReceptionSchemeBean.ReceptUnitBean>>() {
                };
                // Gson needs the TypeToken to keep the element type of the list. A null or empty
                // result leaves the unit list empty and the bean unchanged.
                List<ReceptionSchemeBean.ReceptUnitBean> receptPersonAddJsonBeans = JsonUtils.fromJson(this.receptUnitList, type);
                if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                    receptUnitBeans.addAll(receptPersonAddJsonBeans);
                    // The parsed units are written back into the bean so that the previous-step
                    // result and the submit both see them.
                    receptionSchemeBean.setReceptUnitList(receptUnitBeans);
                }
            }
        }

        if (schemeTypeList != null && schemeTypeList.size() >= 0) {
            // Codes are appended to the existing list object that the arrangement adapter wraps.
            schemeType.addAll(schemeTypeList);
            addSchemeAdapter.notifyDataSetChanged();
        } else {
            // Runs only when no codes were passed. For a new plan without planId,
            // requestSchemeDetail returns at once and the arrangement list stays empty.
            requestSchemeDetail();//用车  住宿 就餐 会议会见
        }
    }

    /**
     * Fetches the unit-type dictionary for key "D26". The key is appended to the URL and read back
     * from the response under the same name in reqGetComplete. With no network it does nothing, so
     * the unit-type dialog stays empty.
     */
    private void requestData() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("isNeedInterceptUrl","YES");

            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(ReceptionUrls.sysDicItemsAltUrl + "D26", requestParams);
        }
    }

    /**
     * Handles the dictionary response. If "success" is anything other than "true", it shows the
     * server's "msg" and stops. Otherwise "data" is a JSON string whose "D26" entry is itself JSON
     * text holding the list. Any parse or cast error is caught and shown as a generic error toast.
     */
    @Override
    public void reqGetComplete(Map<String, Object> res) {
        try {
            // If "success" is missing, toString() throws and control passes to the catch below.
            String success = res.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(res.get("msg").toString());
                return;
            }
            String obj = (String) res.get("data");
            Map<String, Object> responseData = JsonUtils.jsonToMap(obj);
            String postInfo = (String) responseData.get("D26");
            // A missing "D26" entry keeps the list that was there before.
            if (null != postInfo) {
                TypeToken<List<ReceptionDictBean>> type = new TypeToken<List<ReceptionDictBean>>() {
                };
                // This replaces the field instead of filling it, so only dialogs opened after this
                // point show the new entries.
                unitTypeBeans = com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(postInfo, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID. The five IDs are the ones given this listener in
        // setListener.
        int id = v.getId();
        if (id == R.id.officialreceptions_textview7) {
            //接待单位
            showChooseUnitDialog();
        } else if (id == R.id.previous_step) {
            //上一步
            receptionSchemeBean.setReceptUnitList(receptUnitBeans);//把接待单位加入类里面
            // Going back returns the updated bean and the current type codes so the caller can
            // reopen this screen in the same state. RESULT_OK is set even when nothing changed.
            Intent intent = new Intent();
            intent.putExtra("receptionSchemeBean", receptionSchemeBean);
            intent.putExtra("schemeTypeList", (Serializable) schemeType);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.next_step) {
            //下一步
            boolean isNext = validateSchemeUnit();
            // Submitting needs at least one unit. All arrangement kinds are optional at this
            // point.
            if (isNext) {
                submitScheme();
            }
        } else if (id == R.id.add_reception_scheme_layout) {
            showChooseSchemeTypeDialog();
        } else if (id == R.id.officialreceptions_textview120) {
            //提交接待单位
            if (validateUnit()) {
                // A unit is added only after every required field of the form passes validateUnit.
                addUnit();
            }
        }
    }

    /**
     * True when at least one unit is listed. Otherwise it shows the add-unit hint, the same one
     * the car editor check uses.
     */
    private boolean validateSchemeUnit() {
        if (receptUnitBeans != null && receptUnitBeans.size() > 0) {
            return true;
        } else {
            showToast(R.string.officialreceptions_add_unit_tip);
            return false;
        }
    }

    /**
     * Checks the unit form in the order type, name, contact name, phone, and shows a toast only
     * for the first missing field. The position field is optional. Values are trimmed, so a name
     * made only of spaces counts as empty.
     */
    private boolean validateUnit() {
        //接待单位类型
        if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(selectType)) {
            showToast(R.string.officialreceptions_add_unit_type_tip);
            return false;
        }

        //接待单位名称
        if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(unitEditText.getText().toString().trim())) {
            showToast(R.string.officialreceptions_add_unit_name_tip);
            return false;
        }

        //单位联系人姓名
        if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(name.getText().toString().trim())) {
            showToast(R.string.officialreceptions_add_unit_contactname_tip);
            return false;
        }
        ///单位联系人电话
        if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(phone.getText().toString().trim())) {
            showToast(R.string.officialreceptions_add_unit_contactnum_tip);
            return false;
        }

        return true;
    }

    /*添加接待单位*/
    private void addUnit() {
        // Builds a unit from the trimmed form values with empty id and unitId. This marks the unit
        // as new, so removing it later queues no delete ID.
        ReceptionSchemeBean.ReceptUnitBean addStaffBean = new ReceptionSchemeBean.ReceptUnitBean();
        addStaffBean.setId("");
        addStaffBean.setLinkMan(name.getText().toString().trim());
        addStaffBean.setPhoneNo(phone.getText().toString().trim());
        addStaffBean.setPosition(position.getText().toString().trim());
        addStaffBean.setUnitId("");
        addStaffBean.setUnitName(unitEditText.getText().toString().trim());
        addStaffBean.setUnitType(selectType);
        // The type's display name is read from the label, which holds the chosen dictionary name,
        // or "--" after a reset.
        addStaffBean.setUnitTypeName(unitTypeTextView.getText().toString().trim());
        // Added to the list the adapter wraps, followed by the bean update and a refresh.
        receptUnitBeans.add(addStaffBean);

        //添加成功后，给全局引用添加值
        receptionSchemeBean.setReceptUnitList(receptUnitBeans);

        addUnitAdapter.notifyDataSetChanged();
        // Clears the form so the next unit starts with no type chosen.
        initUnitView();
    }

    /*初始化接待单位控件*/
    private void initUnitView() {
        // Clearing selectType together with the label makes validateUnit require a fresh type
        // choice for the next unit.
        selectType = "";
        unitTypeTextView.setText("--");
        unitEditText.setText("");
        name.setText("");
        position.setText("");
        phone.setText("");
    }

    /**
     * Lists the unit types in a bottom sheet. The dialog layout is shown full width with wrapped
     * height, pinned to the bottom and animated with AnimationBottomDialog. Cancel only dismisses
     * the dialog.
     */
    private void showChooseUnitDialog() {
        View bottomView = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog mCameraDialog = new Dialog(this);
        mCameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCameraDialog.setCancelable(true);
        mCameraDialog.setContentView(bottomView);

        TextView cancelTextView = (TextView) bottomView.findViewById(R.id.bt_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });

        ExtendedListView extendedListView = (ExtendedListView) bottomView
                .findViewById(R.id.listview);
        // The adapter gets the list current at this moment. A dictionary response arriving while
        // the dialog is open does not update it.
        final DictAdapter dictAdapter = new DictAdapter(this, unitTypeBeans);
        extendedListView.setAdapter(dictAdapter);
        dictAdapter.setListener(new DictAdapter.DictClickListener() {
            @Override
            public void onPositionSelected(int p) {
                ReceptionDictBean unitTypeBean = unitTypeBeans.get(p);
                // An editable flag of "1" lets the user type the unit name and clears the field.
                // Any other non-empty flag disables the field and fills it with the type's name.
                // An empty flag leaves both the name field and the type label as they were.
                String id = unitTypeBean.getEditable();//1：可以操作	0：不可以操作
                if (!JsonUtils.isEmpty(id)) {
                    if ("1".equals(id)) {
                        unitEditText.setEnabled(true);
                        unitEditText.setText("");
                    } else {
                        unitEditText.setEnabled(false);
                        unitEditText.setText(unitTypeBean.getName());
                    }
                    unitTypeTextView.setText(unitTypeBean.getName());
                }

                // The value is stored whatever the flag, and validateUnit checks only this value,
                // not the label.
                selectType = unitTypeBean.getValue();
                mCameraDialog.dismiss();
            }
        });

        mCameraDialog.show();
        Window window = mCameraDialog.getWindow();
        if (window != null) {
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * Uses the same bottom-sheet layout to list the four arrangement labels. The chosen label is
     * matched to schemeTypeArrayName by index and opens the same editor, with the same extras, as
     * checkSchemeType does for codes "0" to "3". The dialog is dismissed after every choice,
     * including when the car editor is refused because no unit is listed.
     */
    private void showChooseSchemeTypeDialog() {
        View bottomView = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog mCameraDialog = new Dialog(this);
        mCameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCameraDialog.setCancelable(true);
        mCameraDialog.setContentView(bottomView);

        TextView cancelTextView = (TextView) bottomView.findViewById(R.id.bt_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });

        ExtendedListView extendedListView = (ExtendedListView) bottomView
                .findViewById(R.id.listview);
        final StringListAdapter dictAdapter = new StringListAdapter(this, Arrays.asList(schemeTypeArrayName));
        extendedListView.setAdapter(dictAdapter);
        dictAdapter.setListener(new StringListAdapter.StringClickListener() {
            @Override
            public void onItemSelected(String type) {
                // Index 0 is the car editor, which again needs at least one unit for the unitName
                // extra.
                if (schemeTypeArrayName[0].equals(type)) {
                    //用车安排
                    if (receptUnitBeans == null || receptUnitBeans.size() <= 0) {
                        showToast(R.string.officialreceptions_add_unit_tip);
                    } else {
                        Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionCarSchemeActivity.class);
                        planCarBeans = receptionSchemeBean.getPlanCarList();
                        if (planCarBeans != null && planCarBeans.size() > 0) {
                            intent.putExtra("carList", (Serializable) planCarBeans);
                        }
                        intent.putExtra("useCarPeopleNum", receptionSchemeBean.getGuestPeopleCount());
                        intent.putExtra("unitName", receptUnitBeans.get(0).getUnitName());
                        startActivity(intent);
                    }
                } else if (schemeTypeArrayName[1].equals(type)) {
                    //住宿安排
                    Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionHotelSchemeActivity.class);
                    newAccommodationBeans = receptionSchemeBean.getNewAccommodationList();
                    if (newAccommodationBeans != null && newAccommodationBeans.size() > 0) {
                        intent.putExtra("hotelList", (Serializable) newAccommodationBeans);
                    }
                    startActivity(intent);
                } else if (schemeTypeArrayName[2].equals(type)) {
                    //就餐安排
                    Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionMealsSchemeActivity.class);
                    newMealsBeans = receptionSchemeBean.getNewMealsList();
                    if (newMealsBeans != null && newMealsBeans.size() > 0) {
                        intent.putExtra("mealList", (Serializable) newMealsBeans);
                    }
                    startActivity(intent);
                } else if (schemeTypeArrayName[3].equals(type)) {
                    //会议会见安排
                    Intent intent = new Intent(AddReceptionSchemeDealUnitActivity.this, AddReceptionMeetingSchemeActivity.class);
                    newMeetingBeans = receptionSchemeBean.getNewMeetingList();
                    if (newMeetingBeans != null && newMeetingBeans.size() > 0) {
                        intent.putExtra("meetingList", (Serializable) newMeetingBeans);
                    }
                    startActivity(intent);
                }
                mCameraDialog.dismiss();
            }
        });

        mCameraDialog.show();
        Window window = mCameraDialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so no touch is consumed here.
        return false;
    }

    /**
     * Called on the main thread when an editor posts its result. The type code is added to
     * schemeType once. If the event's JSON list is non-empty it replaces the bean's list for that
     * kind, and the deleted IDs are appended to the matching de* list. Example: code "2" with two
     * meals and one deleted ID sets newMealsList to those two meals and adds that ID to
     * deMealsBeans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddSchemeEvent event) {
        // This local variable hides the field of the same name, so the field is reached through
        // this.schemeType below.
        String schemeType = event.getSchemeType();
        String addSchemeJsonBeans = event.getAddSchemeJsonBeans();
        // The contains check keeps a single row per kind, however often that kind is edited.
        if (!this.schemeType.contains(schemeType)) {
            this.schemeType.add(schemeType);//0.用车安排，1.住宿安排，2.就餐安排，3.会议会见安排
            addSchemeAdapter.notifyDataSetChanged();
        }

        ArrayList<String> deIdList = event.getDeIdList();
        // All four branches follow the same pattern, each with its own bean type, setter and
        // delete list.
        if (schemeType.equals("0")) {
            //用车安排
            if (!JsonUtils.isEmpty(addSchemeJsonBeans)) {
                TypeToken<List<UseCarSchemeBeans>> typeSchemeCar = new TypeToken<List<UseCarSchemeBeans>>() {
                };
                List<UseCarSchemeBeans> schemeCarJsonBeans = JsonUtils.fromJson(addSchemeJsonBeans, typeSchemeCar);
                // A null or empty parse result is ignored, so the bean keeps its earlier car list.
                // Removals show up only through the deleted IDs.
                if (schemeCarJsonBeans != null && schemeCarJsonBeans.size() > 0) {
                    receptionSchemeBean.setPlanCarList(schemeCarJsonBeans);
                }
            }
            if (deIdList != null && deIdList.size() > 0) {
                // These IDs are appended, so repeated events add to the IDs gathered earlier.
                deCarBeans.addAll(deIdList);
            }
        } else if (schemeType.equals("1")) {
            //住宿安排
            if (!JsonUtils.isEmpty(addSchemeJsonBeans)) {
                TypeToken<List<UseHotelSchemeBeans>> typeSchemeHotel = new TypeToken<List<UseHotelSchemeBeans>>() {
                };
                List<UseHotelSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(addSchemeJsonBeans, typeSchemeHotel);
                if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                    receptionSchemeBean.setNewAccommodationList(receptPersonAddJsonBeans);
                }
            }
            if (deIdList != null && deIdList.size() > 0) {
                // Lodging removals are collected the same way as car removals.
                deAccommodationBeans.addAll(deIdList);
            }
        } else if (schemeType.equals("2")) {
            //就餐安排
            if (!JsonUtils.isEmpty(addSchemeJsonBeans)) {
                TypeToken<List<UseMealsSchemeBeans>> typeSchemeMeals = new TypeToken<List<UseMealsSchemeBeans>>() {
                };
                List<UseMealsSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(addSchemeJsonBeans, typeSchemeMeals);
                if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                    receptionSchemeBean.setNewMealsList(receptPersonAddJsonBeans);
                }
            }
            if (deIdList != null && deIdList.size() > 0) {
                // Meal removals are collected the same way.
                deMealsBeans.addAll(deIdList);
            }
        } else if (schemeType.equals("3")) {
            //会议会见安排
            if (!JsonUtils.isEmpty(addSchemeJsonBeans)) {
                TypeToken<List<UseMeetingSchemeBeans>> typeSchemeMeeting = new TypeToken<List<UseMeetingSchemeBeans>>() {
                };
                List<UseMeetingSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(addSchemeJsonBeans, typeSchemeMeeting);
                if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                    receptionSchemeBean.setNewMeetingList(receptPersonAddJsonBeans);
                }
            }
            if (deIdList != null && deIdList.size() > 0) {
                // Meeting removals are collected the same way.
                deMeetingBeans.addAll(deIdList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and posting to this finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*提交计划*/
    private void submitScheme() {
        // Sends the whole plan as one JSON body through HttpRequestTask2. Most fields come from
        // the bean, but the units come from receptUnitBeans. When a plan ID is present, the body
        // also carries "id" and saveType "0" and goes to saveTaskPicUrl. Without one it goes to
        // plansV2Url. With no network only a toast is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            Map<String, Object> requestParams = new HashMap<String, Object>();

            // A missing or empty attachment list is sent as an empty array, so the key is always
            // present.
            if (receptionSchemeBean.getAttachmentList() != null && receptionSchemeBean.getAttachmentList().size() > 0) {
                requestParams.put("attachmentList", receptionSchemeBean.getAttachmentList());
            } else {
                requestParams.put("attachmentList", new ArrayList<>());
            }

            // delDetail carries the removed IDs gathered on this screen and on earlier ones.
            requestParams.put("delDetail", receptionSchemeBean.getDelDetail());//删除的详情ID
            requestParams.put("guestPeopleCount", receptionSchemeBean.getGuestPeopleCount());
            if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(planId)) {//修改
                requestParams.put("id", planId);//如果是修改的时候传计划ID
                requestParams.put("saveType", "0");
            }
            requestParams.put("masterList", receptionSchemeBean.getMasterList());
            requestParams.put("name", receptionSchemeBean.getName());
            requestParams.put("newAccommodationList", receptionSchemeBean.getNewAccommodationList());
            requestParams.put("newMealsList", receptionSchemeBean.getNewMealsList());
            requestParams.put("newMeetingList", receptionSchemeBean.getNewMeetingList());
            requestParams.put("planCarList", receptionSchemeBean.getPlanCarList());
            requestParams.put("receptLevel", receptionSchemeBean.getReceptLevel());
            // The units come from the local list, so rows removed here are left out even though
            // removal does not call setReceptUnitList.
            requestParams.put("receptUnitList", receptUnitBeans);
            requestParams.put("visitTimeEnd", receptionSchemeBean.getVisitTimeEnd());
            requestParams.put("visitTimeStart", receptionSchemeBean.getVisitTimeStart());
            requestParams.put("visitType", receptionSchemeBean.getVisitType());

            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> res, Map<String, String> responseCookies) {
                    try {
                        // Same success check as reqGetComplete: a value other than "true" shows
                        // the server message and leaves every screen open.
                        String success = res.get("success").toString();
                        if (success != null && !"true".equals(success)) {
                            showToast(res.get("msg").toString());
                            return;
                        }
                        showToast(getString(R.string.officialreceptions_submit_success));
                        // On success the three form screens, this one included, are closed through
                        // the app-wide manager instead of returning a result.
                        AppExitManager appExitManager = AppExitManager.getInstance();
                        appExitManager.finishActivity(AddReceptionSchemeActivity.class);
                        appExitManager.finishActivity(AddReceptionSchemeFollowActivity.class);
                        appExitManager.finishActivity(AddReceptionSchemeDealUnitActivity.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            //编辑状态时提交
            if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(planId)) {
                // The map is serialized with JsonUtils.toJson and passed as the third argument,
                // with null in place of query parameters.
                httpRequestTask.execute(ReceptionUrls.saveTaskPicUrl, null, JsonUtils.toJson(requestParams));
            } else {
                httpRequestTask.execute(ReceptionUrls.plansV2Url, null, JsonUtils.toJson(requestParams));
            }

        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Loads the saved arrangements of an existing plan. It returns at once for a new plan and does
     * nothing when there is no network.
     */
    private void requestSchemeDetail() {
        if (com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(planId)) {
            return;
        }
        // The plan ID is appended to the arrangement URL.
        final String url = ReceptionUrls.plansArrangeUrl + planId;
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("isNeedInterceptUrl","YES");

            httpRequestTask.setRequestType(100);
            // The result is handed to handleSchemeDetail, which does the parsing.
            httpRequestTask.setCallback(res -> {
                handleSchemeDetail(res);
            });
            httpRequestTask.execute(url, requestParams);
        }
    }

    /**
     * Parses the arrangement response. "data" is a JSON object whose four entries are themselves
     * JSON text. Each non-empty list sets the matching bean list and appends its type code, in the
     * fixed order car, lodging, meals, meeting. Example: data holding only meal and meeting lists
     * gives schemeType ["2", "3"]. Null or empty data changes nothing.
     */
    private void handleSchemeDetail(Map<String, Object> res) {
        try {
            String success = res.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(res.get("msg").toString());
                return;
            }
            String obj = (String) res.get("data");
            if (obj != null) {
                if(!obj.equals("")){
                    Map<String, Object> responseData = JsonUtils.jsonToMap(obj);
                    // The response keys use the server's names, which differ from the bean's
                    // setters.
                    String receptOverviewInfo = (String) responseData.get("planCar2ResponseList");
                    if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(receptOverviewInfo)) {
                        TypeToken<List<UseCarSchemeBeans>> typeSchemeCar = new TypeToken<List<UseCarSchemeBeans>>() {
                        };
                        List<UseCarSchemeBeans> schemeCarJsonBeans = JsonUtils.fromJson(receptOverviewInfo, typeSchemeCar);
                        if (schemeCarJsonBeans != null && schemeCarJsonBeans.size() > 0) {
                            schemeType.add("0");
                            receptionSchemeBean.setPlanCarList(schemeCarJsonBeans);
                        }
                    }

                    String accommodationInfo = (String) responseData.get("planAccommodation2ResponseList");
                    if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(accommodationInfo)) {
                        TypeToken<List<UseHotelSchemeBeans>> typeSchemeHotel = new TypeToken<List<UseHotelSchemeBeans>>() {
                        };
                        List<UseHotelSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(accommodationInfo, typeSchemeHotel);
                        if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                            schemeType.add("1");
                            receptionSchemeBean.setNewAccommodationList(receptPersonAddJsonBeans);
                        }
                    }

                    String mealsInfo = (String) responseData.get("planMeals2ResponseList");
                    if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(mealsInfo)) {
                        TypeToken<List<UseMealsSchemeBeans>> typeSchemeMeals = new TypeToken<List<UseMealsSchemeBeans>>() {
                        };
                        List<UseMealsSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(mealsInfo, typeSchemeMeals);
                        if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                            schemeType.add("2");
                            receptionSchemeBean.setNewMealsList(receptPersonAddJsonBeans);
                        }
                    }

                    String meetingInfo = (String) responseData.get("planMeeting2ResponseList");
                    if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(meetingInfo)) {
                        TypeToken<List<UseMeetingSchemeBeans>> typeSchemeMeeting = new TypeToken<List<UseMeetingSchemeBeans>>() {
                        };
                        List<UseMeetingSchemeBeans> receptPersonAddJsonBeans = JsonUtils.fromJson(meetingInfo, typeSchemeMeeting);
                        if (receptPersonAddJsonBeans != null && receptPersonAddJsonBeans.size() > 0) {
                            schemeType.add("3");
                            receptionSchemeBean.setNewMeetingList(receptPersonAddJsonBeans);
                        }
                    }

                    // A single refresh after all four kinds have been checked.
                    addSchemeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.system_error));
        }
    }

}
