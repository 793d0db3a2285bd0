/*
 * Joins the user to an organization identified by a scanned code: it resolves the server for the
 * code's sign, loads the department tree and duty list, lets the user drill into departments and
 * pick a duty, then submits the join. onCreate calls checkDeploySign, whose success callback calls
 * loadOrganInfo, whose reply reaches this class's onResponse. Popup state is shared across
 * handlers: breadcrumbDepts, middleDepts, childDepts and selectedPathList, with deptId, organId
 * and deptName holding the latest choice. The sign picks endpoints and ApiUrls.officialCarCode in
 * three branches: RENT_TOB, other RENT, everything else.
 */
package com.obvoto.careasy.baselib.base.addcompany;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SpinnerAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptMiddleAdapter;
import com.obvoto.careasy.baselib.base.addcompany.bean.JoinSuccessOrgEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DutyBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LocalizedStringResolver;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.SpinerPopWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直接加入企业
 */

public class AddToCompanyActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    /**
     * ApplyAddToCompanyActivity
     */
    private static ApplyAddToCompanyActivity applyActivity;
    /**
     * 所在部门
     */
    private TextView deptText;

    /**
     * 全名
     */
    private EditText nameEdit;
    /**
     * 加入按钮
     */
    private Button addButton;
    /**
     * 当前页面根布局
     */
    private LinearLayout topLayout;

    /**
     * Preferences read in submitJoin for the auth id and phone sent with the join request.
     */
    private SharedPreferences userPrefs;
    private String authId;
    private String phone;
    /**
     * Sign from the "psign" extra; besides the deploy lookup, every RENT / RENT_TOB branch in this
     * class tests this field rather than a local copy.
     */
    private String sign;

    private Intent intent;

    /**
     * Code from the "result" extra, sent as organId when the department tree is loaded.
     */
    private String scanResult;
    private Bundle extras;
    //弹框的内容
    private View popupView;

    //部门
    private String deptName = "部门";
    /**
     * Id of the last department picked; submitJoin refuses to send while it is empty.
     */
    private String deptId = "";
    private String organId = "";
    /**
     * Children of the level currently shown, or null before any department is picked.
     */
    private ArrayList<DeptBaseBean> childDepts = null;
    private ArrayList<DeptBaseBean> breadcrumbDepts = new ArrayList<>();//面包屑部门
    private ArrayList<DeptBaseBean> middleDepts = new ArrayList<>();//中距列表部门

    private ArrayList<DeptBaseBean> allDepts = new ArrayList<>();//所有部门，没有处理前的
    /**
     * Middle-list positions picked so far, from the top level down, e.g. [3, 1] means child 1 of
     * top-level department 3; breadcrumb taps walk it to rebuild a level.
     */
    private List<Integer> selectedPathList = new ArrayList<>();//记录点击或选择的路径
    private HorizontalListView breadcrumbListView;
    private ListView middleListView;
    private PopupWindow deptPopup;
    private RelativeLayout sureLayout;
    private DeptAdapter breadcrumbAdapter;
    private DeptMiddleAdapter middleAdapter;
    /**
     * -1 before any choice, 0 after the root breadcrumb is tapped, otherwise the tapped breadcrumb
     * position or 1 after a middle-list pick; only 0 makes the confirm button clear the department
     * text.
     */
    private int selectedIndex = -1;
    /**
     * Raw department JSON kept from onResponse so breadcrumb taps can re-parse a fresh tree.
     */
    private String deptListJson;
    private List<DutyBean> dutyList = new ArrayList<>();
    /**
     * Stays empty unless a duty is picked, and is sent that way.
     */
    private String userDutyId = "";
    private TextView dutyText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The popup must be built before bindListeners, which attaches handlers to its list views,
        // and the root breadcrumb must exist before the adapter shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_addto_company);
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        readIntentExtras();
        setupDeptPopup();
        addRootDept();
        // Starts the server lookup; if the sign is empty, no request is made and the department
        // and duty lists stay unfilled.
        checkDeploySign(sign);
        reportPage();

        bindViews();
        bindListeners();
    }

    /**
     * 用于其他Activity跳转到该Activity
     */
    public static void start(Context context, String signStr, String psign, ApplyAddToCompanyActivity activity){
        // Held in a static field until this screen is destroyed, when onDestroy clears it.
        applyActivity = activity;
        Intent intent = new Intent(context,AddToCompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone","");
        bundle.putString("result",signStr);
        bundle.putString("psign",psign);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Built only after onResponse fills dutyList, so until then the duty text has no click
     * listener and does nothing.
     */
    private void setupDutyPicker() {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < dutyList.size(); i++) {
            nameList.add(dutyList.get(i).getDuty());
        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(AddToCompanyActivity.this, nameList);
        final SpinerPopWindow popWindow = new SpinerPopWindow(AddToCompanyActivity.this);
        spinnerAdapter.updateItems(nameList, 0);
        popWindow.setAdapter(spinnerAdapter);
        popWindow.setItemSelectListener(new SpinnerAdapter.SpinnerItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                // Shows the chosen duty name and keeps its id for the join request.
                if (i >= 0 && i <= dutyList.size()) {
                    String _duty = dutyList.get(i).getDuty();
                    dutyText.setText(_duty);
                    userDutyId = dutyList.get(i).getUserDutyId();
                }
            }
        });
        dutyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With no duties the tap only shows a toast instead of an empty drop-down.
                if (dutyList == null || dutyList.size() == 0) {
                    ToastHelper.getInstance().showToast(AddToCompanyActivity.this, getString(R.string.nozhiwu));
                    return;
                }
                // The drop-down takes the width of the duty text it opens under.
                popWindow.setWidth(dutyText.getWidth());
                popWindow.showAsDropDown(dutyText);
            }
        });
    }

    /**
     * Bottom sheet for department choice, full width and two thirds of the display height;
     * focusable and outside-touchable, so a tap outside dismisses it.
     */
    private void setupDeptPopup() {
        deptPopup = new PopupWindow();
        Display display = ((WindowManager) getApplicationContext().getSystemService(
                WINDOW_SERVICE)).getDefaultDisplay();
        deptPopup.setWidth(ActionBar.LayoutParams.FILL_PARENT);
        deptPopup.setHeight(display.getHeight() * 2 / 3);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        deptPopup.setBackgroundDrawable(dw);
        deptPopup.setFocusable(true);
        deptPopup.setOutsideTouchable(true);
        deptPopup.setAnimationStyle(R.style.bottom_popwindow_anim);

        popupView = LayoutInflater.from(this).inflate(R.layout.car_easy_choose_dept_reconfig, null);

        breadcrumbListView = popupView.findViewById(R.id.lv_top_1ist);
        middleListView = popupView.findViewById(R.id.lv_middle_1ist);
        sureLayout = popupView.findViewById(R.id.rl_sure);
        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any pick selectedIndex is -1, so confirming shows the default name "部门";
                // after a root breadcrumb tap it is 0 and the text is cleared.
                if(selectedIndex!=0){
                    deptText.setText(deptName);
                }else{
                    deptText.setText("");
                }

                deptPopup.dismiss();
            }
        });
        breadcrumbAdapter = new DeptAdapter(breadcrumbDepts, AddToCompanyActivity.this);
        breadcrumbListView.setAdapter(breadcrumbAdapter);
    }

    /**
     * Binds the action bar title with an empty string.
     */
    private void reportPage(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,"");
    }

    /**
     * Without an intent or extras, sign and scanResult stay null and no lookup starts.
     */
    private void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                sign = extras.getString("psign");
                scanResult = extras.getString("result");
            }
        }
    }

    /**
     * The root breadcrumb uses the default name and empty ids, with childDepts still null.
     */
    private void addRootDept() {
        DeptBaseBean item = new DeptBaseBean();
        item.setDeptName(deptName);
        item.setDeptId(deptId);
        item.setDeptId(organId);
        item.setChildList(childDepts);
        breadcrumbDepts.add(item);
    }

    private void bindViews() {
        StatService.onEvent(this, "joinCompany_scanCodeSuccess", LocalizedStringResolver.getLocalizedStringByKey("joinCompany_scanCodeSuccess", this));
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        addButton = (Button) findViewById(R.id.btn_addtocompany);
        nameEdit = (EditText) findViewById(R.id.et_name);
        deptText = (TextView) findViewById(R.id.tv_dept);
        // The hint depends on the current city marker: a "GOV" value asks for a section office, a
        // "COMPANY" value for a department, otherwise the layout hint stays.
        if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("GOV")) {
            deptText.setHint(getString(R.string.please_choose_your_section_office));
        } else if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("COMPANY")) {
            deptText.setHint(getString(R.string.please_choose_your_dept));
        }
        dutyText = (TextView) findViewById(R.id.tv_zhiwu);
        addButton.setOnClickListener(this);


    }

    private void bindListeners() {
        deptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dims the window to half opacity while the popup is open; the dismiss listener
                // restores full opacity however the popup closes.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.5f;
                getWindow().setAttributes(params);
                deptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().setAttributes(params);
                    }
                });

                deptPopup.setContentView(popupView);
                deptPopup.showAtLocation(topLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        breadcrumbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the last breadcrumb, the level already shown, does nothing; with 3
                // entries, position 2 > 1 returns.
                if(position > breadcrumbDepts.size() - 2){
                   //点击的是最后一个
                    return;
                }
                // Keeps only the first `position` path entries; for path [3, 1, 4] and position 1
                // it leaves [3], the step that led to breadcrumb 1.
                for (int i = 0; i < selectedPathList.size(); i++) {
                    if (i > position - 1) {
                        selectedPathList.remove(i);
                        i--;
                    }
                }
                if (childDepts != null) childDepts.clear();
                // Re-parsing gives fresh lists that the earlier clear() calls on childDepts have
                // not emptied.
                TypeToken<List<DeptBaseBean>> token = new TypeToken<List<DeptBaseBean>>() {
                };
                ArrayList<DeptBaseBean> deptBaseBeanArrayList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, token);
                // Position 0 is the top level, so the path is reset; otherwise each kept index
                // selects a child list, e.g. path [3] yields the children of top-level department
                // 3.
                if (position == 0) {
                    childDepts = deptBaseBeanArrayList;
                    selectedPathList.clear();
                } else {
                    childDepts = deptBaseBeanArrayList;
                    for (int i = 0; i <= selectedPathList.size() - 1; i++) {
                        childDepts = childDepts.get(selectedPathList.get(i)).getChildList();
                    }
                }

                // The tapped breadcrumb becomes the current choice, so confirming now picks this
                // department.
                deptId = breadcrumbDepts.get(position).getDeptId();
                organId = breadcrumbDepts.get(position).getOrganId();
                deptName = breadcrumbDepts.get(position).getDeptName();
                selectedIndex = position;

                // Drops every breadcrumb after the tapped one.
                List<DeptBaseBean> tempDepts = new ArrayList<>();
                for (int i = 0; i < breadcrumbDepts.size(); i++) {
                    if (i <= position) tempDepts.add(breadcrumbDepts.get(i));
                }
                breadcrumbDepts.clear();
                breadcrumbDepts.addAll(tempDepts);
                breadcrumbAdapter.notifyDataSetChanged();

                // A level with no children leaves the middle list as it was.
                if( childDepts == null || childDepts.size() ==0 ){
                    return;
                }
                middleDepts.clear();
                middleDepts.addAll(childDepts);
                middleAdapter.notifyDataSetChanged();
            }
        });

        middleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous level's list; middleDepts holds its own copy of those items,
                // so the bean read below is still there.
                if (childDepts != null) childDepts.clear();
                // Any non-zero value makes the confirm button show deptName.
                selectedIndex = 1;
                childDepts = middleDepts.get(position).getChildList();
                // Records the position so breadcrumb taps can later walk back down to this level.
                selectedPathList.add(position);
                deptId = middleDepts.get(position).getDeptId();
                organId = middleDepts.get(position).getOrganId();
                deptName=middleDepts.get(position).getDeptName();
                // Appends the picked department to the breadcrumb path with its own children.
                DeptBaseBean item = new DeptBaseBean();
                item.setDeptName(deptName);
                item.setDeptId(deptId);
                item.setOrganId(organId);
                item.setChildList(childDepts);
                breadcrumbDepts.add(item);
                breadcrumbAdapter.notifyDataSetChanged();

                // Unlike a breadcrumb tap, a department without children empties the middle list.
                middleDepts.clear();
                if(childDepts!=null)
                middleDepts.addAll(childDepts);
                middleAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 根据唯一码加载组织机构信息
     */
    private void loadOrganInfo(String scanResultCode, String psign) {
        // The scanned code is sent as the organization id.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("organId", scanResultCode);
        HttpRequestTask2 task = new HttpRequestTask2(AddToCompanyActivity.this, null);
        task.setTaskType(0);
        task.setCallback(AddToCompanyActivity.this);
        // RENT_TOB is checked inside the RENT branch because it also contains "RENT": "RENT_TOB_x"
        // sets RENT, "RENT_x" sets SERVICE_CENTER, and an empty, "null" or other sign sets GONGWU
        // and uses the other endpoint.
        if (

                !TextUtils.isEmpty(psign) && !TextUtils.equals("null", psign) && psign.contains("RENT")) {
            if (psign.contains("RENT_TOB")) {
                ApiUrls.officialCarCode = "RENT";
            } else {
                ApiUrls.officialCarCode = "SERVICE_CENTER";

            }

            // The reply is handled by this class's onResponse.
            task.execute(ApiUrls.deptTreeListUrl, parmas);
        } else {
            ApiUrls.officialCarCode = "GONGWU";
            task.execute(ApiUrls.deptTreeByOrganIdUrl, parmas);
        }
    }

    /**
     * A sign that is not JSON is cut at the first '&', e.g. "ABC&x=1" sends "ABC". The server URL
     * is stored only for a successful reply that carries a non-empty address.
     */
    private void checkDeploySign(String psign) {
        if (!TextUtils.isEmpty(psign)) {
            Map<String, String> parmas = new HashMap<>();
            boolean validJson = JsonUtils.isValidJson(psign);
            if (!validJson) {
                String[] split = psign.split("&");
                if (split.length >= 1) {
                    psign = split[0];
                }
            }
            parmas.put("deploySign", psign);
            HttpRequestTask2 task = new HttpRequestTask2(AddToCompanyActivity.this, null);
            task.setTaskType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                    try {
                        // The model arrives as a JSON string; its "url" entry is the address for
                        // the chosen server.
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        Map<String, Object> model = JsonUtils.parseMap((String) response.get("model"));
                        String ipPort = "";
                        if (null != model) {
                            ipPort = (String) model.get("url");
                        }
                        // The address goes to the rent, service center or gongwu server field by
                        // the same sign test used for the endpoints.
                        if ("success".equals(result) && !TextUtils.isEmpty(ipPort)) {
                        if (

                                !TextUtils.isEmpty(sign) && !TextUtils.equals("null", sign) && sign.contains("RENT")) {
                            if (sign.contains("RENT_TOB")) {
                                CarEasyApplication.rentServerUrl = ipPort;
                            } else {
                                CarEasyApplication.serviceCenterServerUrl = ipPort;
                            }

                        } else {
                            CarEasyApplication.gongwuServerUrl = ipPort;
                        }
                        }

                        // Any success result loads the organization, even when the address was
                        // empty and nothing was stored; a failure only shows the server message.
                        if (TextUtils.isEmpty(result) || !"success".equals(result)) {
                            showToast(message);
                        } else {
                            loadOrganInfo(scanResult, sign);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(ApiUrls.ipAndPortByDeploySignUrl, parmas);
        }
    }

    private void submitJoin() {
        String realName = nameEdit.getText().toString().trim();
        // The department is checked before the name, so with both missing only the department
        // prompt appears.
        if(TextUtils.isEmpty(deptId)){
            showToast(getString(R.string.selectdept));
            return;
        }
        if(TextUtils.isEmpty(realName)){
            showToast(getString(R.string.yourealname));
            return;
        }
        // Read at submit time rather than in onCreate, so the latest stored values are sent.
        authId = userPrefs.getString("auth_id", "");
        phone = userPrefs.getString("phone", "");
        Map<String, String> param = new HashMap<>();
        param.put("userDutyId", userDutyId);
        param.put("organId", organId);//系统或者单位机构ID
        param.put("deptId", deptId);//部门id
        param.put("realName", realName);//真实名字
        param.put("phone", phone);//电话
        param.put("authId", authId);//通行证id
        HttpRequestTask2 task = new HttpRequestTask2(AddToCompanyActivity.this, null);
        task.setTaskType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = (String) response.get("result");
                    String message = (String) response.get("message");

                    Map<String, Object> model = JsonUtils.parseMap((String) response.get("model"));
                    String organName = "";
                    if (null != model) {
                        organName = (String) model.get("organName");
                    }
                    if (TextUtils.isEmpty(result) || !"success".equals(result)) {
                        showToast(message);
                    } else {
                        // On failure the server message is shown and the screen stays open for
                        // another try.
                        showToast(message);
                        finish();
                        // ApplyAddToCompanyActivity, which opened this screen, shows the request
                        // as waiting for review.
                        JoinSuccessOrgEvent joined = new JoinSuccessOrgEvent();
                        joined.setOrganName(organName);
                        EventBus.getDefault().post(joined);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // Same three-way sign test as loadOrganInfo, choosing the join endpoint and the car code.
        if (

                !TextUtils.isEmpty(sign) && !TextUtils.equals("null", sign) && sign.contains("RENT")) {
            if (sign.contains("RENT_TOB")) {
                ApiUrls.officialCarCode = "RENT";
            } else {
                ApiUrls.officialCarCode = "SERVICE_CENTER";
            }
            task.execute(ApiUrls.applyJoinOrganUrl, param);
        } else {
            ApiUrls.officialCarCode = "GONGWU";
            task.execute(ApiUrls.joinOrganWithCheckUrl, param);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference set in start so the other screen is not held after this one
        // ends.
        applyActivity = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the join button is registered with this listener.
        if(view.getId()==R.id.btn_addtocompany) {
            //加入企业提交
            submitJoin();
        }
    }

    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> headers) {
        try {
            // A missing model makes toString throw, which lands in the catch and shows the system
            // error toast.
            Object temp = response.get("model");
            String dutys = temp.toString();
            String result = (String) response.get("result");
            String message = (String) response.get("message");

            // A null, "null" or non-success result shows the message and leaves the lists
            // untouched.
            if (TextUtils.isEmpty(result) ||TextUtils.equals("null",result)|| !"success".equals(result)) {
                showToast(message);
                return;
            }
            // An empty model means no tree, so nothing is filled and no picker is set up.
            if(dutys.equals("{}")){
                return;
            }
            Map<String, Object> tempMap = JsonUtils.parseMap(dutys);
            //部门
            deptListJson = tempMap.get("deptList").toString();
         String dutyListJson = tempMap.get("dutyList").toString();
            TypeToken<List<DeptBaseBean>> token = new TypeToken<List<DeptBaseBean>>() {
            };
            TypeToken<List<DutyBean>> dutyToken = new TypeToken<List<DutyBean>>() {
            };
            ArrayList<DeptBaseBean> deptBaseBeanArrayList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, token);
            ArrayList<DutyBean> dutyBeanArrayList = (ArrayList<DutyBean>) JsonUtils.fromJson(dutyListJson, dutyToken);
            // Duties are appended, not replaced, so a second reply would add to the existing list.
            if(null != dutyBeanArrayList && dutyBeanArrayList.size()!=0){
                dutyList.addAll(dutyBeanArrayList);
            }
            // The top level becomes the middle list; allDepts is a shallow ArrayList clone, so it
            // shares the bean objects with middleDepts.
            middleDepts.clear();
            allDepts.clear();
            middleDepts.addAll(deptBaseBeanArrayList);
            allDepts  = (ArrayList<DeptBaseBean>) deptBaseBeanArrayList.clone();
            // The department list is shown before the duty picker is wired, and only after a
            // successful reply.
            refreshDeptList();
            setupDutyPicker();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }



    private void refreshDeptList() {
        // An empty tree hides both lists and tells the user there are no departments.
        if (null == middleDepts || middleDepts.size() ==0) {
            breadcrumbListView.setVisibility(View.GONE);
            middleListView.setVisibility(View.GONE);
            showToast(getString(R.string.deptnull));
            return;
        }

        // The middle adapter is only created here, with a non-empty list, and both click handlers
        // refresh it afterwards.
        middleAdapter = new DeptMiddleAdapter(middleDepts, AddToCompanyActivity.this);
        middleListView.setAdapter(middleAdapter);
        breadcrumbListView.setVisibility(View.VISIBLE);
        middleListView.setVisibility(View.VISIBLE);


    }
}
