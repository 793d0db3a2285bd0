/*
 * Lets the user pick several people by walking a department tree and returns them to the calling
 * screen with result code 7. The tree is fetched once: the middle list shows the children of the
 * department last opened, the horizontal breadcrumb (deptPath) records each step down, and every
 * step loads that department's users into the bottom list. pathPositions and the saved deptJson
 * let a breadcrumb tap rebuild any earlier level from freshly parsed data. Picks from every
 * department collect in selectedApplyers, capped at 30, and stay in step with the search screen
 * (request code 9) and with the EventBus events that end the page. A background task maps pinyin
 * first letters to positions in the top-level list for the side index.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyerBottomAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptMiddleAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseDeptFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ConfirmAddMoreApplyerEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SearchApplyerFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.indexview.IndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加人员
 *
 */
public class SelectMoreApplyerActivity extends BaseActivity implements HttpRequestTask2.RequestCallback{

    /**
     * Letter side bar for the middle list; setIndexVisible shows it only in platform mode while
     * the breadcrumb is at the root.
     */
    private IndexView indexView;

    private LinearLayout emptyView;

    private SharedPreferences userPrefs;

    /**
     * Department whose users loadApplyers requests; empty while at the root.
     */
    private String currentDeptId = "";

    /**
     * Name used for the next breadcrumb entry; initDeptPath may replace this default for the root
     * entry.
     */
    private String currentDeptName = "部门";

    /**
     * Children of the department opened last; null until the first middle-list or breadcrumb tap.
     */
    private ArrayList<DeptBaseBean> childDepts = null;

    /**
     * Breadcrumb entries; index 0 is the root entry added by initDeptPath, and each middle-list
     * tap appends one.
     */
    private ArrayList<DeptBaseBean> deptPath = new ArrayList<>();
//    顶层
    private HorizontalListView deptPathList;
    private DeptAdapter deptPathAdapter;
//    中层
    private ListView middleDeptList;
    private DeptMiddleAdapter middleDeptAdapter;
    private ArrayList<DeptBaseBean> middleDepts = new ArrayList<>();
    private ArrayList<DeptBaseBean> allDepts = new ArrayList<>();
//    底层
    private ListView applyerList;
    private ApplyerBottomAdapter applyerAdapter;
    private ArrayList<SelectApplyerBottomBean> applyers = new ArrayList<>();

    /**
     * Middle-list index chosen at each level below the root, so its size stays deptPath.size() -
     * 1; walking these indexes through a freshly parsed tree reaches any breadcrumb level.
     */
    private List<Integer> pathPositions = new ArrayList<>();

    private String organId = "";
    private String isMajor = "";
    /**
     * Raw JSON of the top-level department list, parsed again on each breadcrumb tap so the walk
     * starts from a new tree.
     */
    private String deptJson;

    /**
     * People picked so far across all departments; this is the list sent back as "list".
     */
    private ArrayList<SelectApplyerBottomBean> selectedApplyers = new ArrayList<>();
    /**
     * Entries of selectedApplyers flagged as chosen, recomputed by refreshSelectedCount; a new
     * pick is refused once it reaches 30.
     */
    private int selectedCount = 0;

    private AutoCompleteTextView queryInput;

    private TextView applyerCountView;
    private MiddleButton sureButton;//确定按钮
    /**
     * Picks the title text and is passed on to the search screen as "isChooseUser".
     */
    private boolean chooseUser;

    //新增人员
    private Dialog addApplyerDialog;
    private TextView addApplyerDeptView;
    /**
     * Department for a person created in the add dialog; set by ChooseDeptFinishEvent and cleared
     * on cancel or on a successful save.
     */
    private String selectedDeptId;
    private boolean isReimbursement = false;

    /**
     * Upper-case first letter, or "#", mapped to the first matching position in the top-level
     * department list.
     */
    private Map<String, Integer> letterIndexMap = new HashMap<>();// 部门索引 map

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_more_applyer);
        // organid and ismajor come from these preferences; ismajor decides below whether the add
        // action is shown.
        userPrefs = CommonUtils.getSharedPrefs(this,
                "user_info_car");
        organId = userPrefs.getString("organid", "");
        isMajor = userPrefs.getString("ismajor", "");
        // Registration is undone in onDestroy; all three handlers run on the main thread.
        EventBus.getDefault().register(this);
        // Intent flags must be read before setupTitleBar, which chooses the title from them, and
        // the views must exist before the tree request and the listeners use them.
        readIntentExtras();
        setupTitleBar();
        initDeptPath();
        initViews();
        loadDeptTree();
        bindListeners();
    }

    /**
     * 接收查询结束事件，带回选中人员并关闭本页面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchApplyerFinishEvent event) {
        // Sends back the single person chosen on the search screen as separate extras, not as the
        // "list" extra the other exits use, and closes this page.
        if (event != null) {
            Bundle bundle = new Bundle();
            bundle.putString("selectDeptId", event.getDeptId());
            bundle.putString("selectDeptName", event.getDeptName());
            bundle.putString("selectUserId", event.getUserId());
            bundle.putString("selectRealName", event.getRealName());
            bundle.putString("selectPhone", event.getPhone());
            bundle.putString("jobNo", event.getJobNo());
            bundle.putString("duty", event.getDuty());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(7, intent);//通过onActivityResult的requestCode和resultCode告知SelectMoreApplyerActivity的父Activity传送数据成功。
            finish();
        }
    }

    /**
     * 选择部门结束事件,添加人员的选择部门
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ChooseDeptFinishEvent event) {
        // addApplyerDeptView is assigned in showAddApplyerDialog, so this handler expects the add
        // dialog to have been opened.
        if (event != null) {
            selectedDeptId = event.getDeptId();//获取选择的部门的id给新增人员的部门id
            addApplyerDeptView.setText(StringDisplayUtil.nullToDash(event.getDeptName()));//新增人员的所属部门显示名称
        }
    }

    /**
     * 确定选择联系人事件，带回已选列表并退出本页面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ConfirmAddMoreApplyerEvent event) {
        // Takes the list carried by the event as the selection and returns it the same way the
        // confirm button does.
        if (event != null) {
            selectedApplyers = event.getMyBottomSelectedList();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", selectedApplyers);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(7, intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The add dialog is dismissed here so it does not outlive the activity.
        EventBus.getDefault().unregister(this);
        if (null != addApplyerDialog) {
            addApplyerDialog.dismiss();
            addApplyerDialog = null;
        }
    }

    /**
     * 初始化页面之前的参数接收
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both flags default to false when the extras are missing.
            chooseUser = intent.getBooleanExtra("chooseUser", false);
            //报销标记
            isReimbursement = intent.getBooleanExtra("mIsReimbursement",false);
        }
    }

    /**
     * 标题栏
     */
    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, "");
        TextView actionBarTitle = helper.getTitleView();
        // Four titles: adding or selecting, each in a reimbursement or a normal form.
        if (chooseUser) {
            if (isReimbursement) {
                actionBarTitle.setText(getString(R.string.add_fellow_traveler));
            } else {
                actionBarTitle.setText(getString(R.string.use_car_person_add));
            }
        } else {
            if (isReimbursement) {
                actionBarTitle.setText(getString(R.string.select_fellow_traveler));
            } else {
                actionBarTitle.setText(getString(R.string.selectapplyer));
            }

        }

        TextView actionBarRight = helper.getRightTitleView();
        actionBarRight.setText(getString(R.string.newadd));
        // The add action shows only when ismajor is exactly "YES" and the page is not in
        // reimbursement mode; the click listener is attached in every case.
        if (JsonUtils.isEmpty(isMajor) || (!TextUtils.equals("YES",isMajor))){
            actionBarRight.setVisibility(View.GONE);
        }else {
            if (isReimbursement) {
                //报销时不显示新增
                actionBarRight.setVisibility(View.GONE);
            } else {
                actionBarRight.setVisibility(View.VISIBLE);
            }
        }
        actionBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddApplyerDialog();
            }
        });
    }

    private void showAddApplyerDialog() {
        View view;
        // A new layout and dialog are built on every tap, and addApplyerDialog always points to
        // the latest one.
        view = View.inflate(this, R.layout.car_easy_add_user, null);
        addApplyerDialog = CommonUtils.createDialog(this, view,1f,0.5f);

        Button cancel = view.findViewById(R.id.add_cancel);
        Button sure = view.findViewById(R.id.add_sure);
        final EditText name = view.findViewById(R.id.name);
        final EditText phone = view.findViewById(R.id.phone);
        addApplyerDeptView = view.findViewById(R.id.tv_dept);
        RelativeLayout rlChooseDept = view.findViewById(R.id.rl_choose_dept);
        rlChooseDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department is chosen on another screen; the name comes back through
                // ChooseDeptFinishEvent.
                Intent intent = new Intent(SelectMoreApplyerActivity.this, DeptmentActivity.class);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消清除原来选的部门
                selectedDeptId = "";//新增人员选择部门的取消，将上次已经保存的选择部门id去掉

                addApplyerDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString().trim();
                String phoneText = phone.getText().toString().trim();
                // Checks run in order: name present, phone present, phone format, department label
                // present. The department check reads the displayed label, not selectedDeptId.
                String deptName = addApplyerDeptView.getText().toString().trim();

                if (JsonUtils.isEmpty(nameText)) {
                    showToast(getString(R.string.use_car_person_add_hint_one));
                } else if (JsonUtils.isEmpty(phoneText)) {
                    showToast(getString(R.string.use_car_person_add_hint_two));
                } else if (!JsonUtils.isPhone(phoneText)) {
                    showToast(getString(R.string.personphonestrerror));
                } else if (JsonUtils.isEmpty(deptName)) {
                    showToast(getString(R.string.please_choose_dept));
                } else {

                    //调用相应的接口
                    Map<String, String> params = new HashMap<>();

                    params.put("realName", nameText);
                    params.put("phone", phoneText);
                    params.put("deptId", selectedDeptId);

                    HttpRequestTask2 task = new HttpRequestTask2(SelectMoreApplyerActivity.this, null);
                    task.setRequestMode(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onDeptListResult(Map<String, Object> map, Map<String, String> params) {
                            try {
                                // The message is toasted on success and on failure; any exception,
                                // such as a missing result or message key, shows the generic data
                                // error instead.
                                String result = map.get("result").toString();
                                if ("success".equals(result)) {
                                    // 更新成功后，清除选择数据
                                    selectedDeptId = "";
                                    addApplyerDialog.dismiss();
                                }
                                String message = map.get("message").toString();
                                showToast(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(getString(R.string.data_exception));
                            }
                        }

                    });
                    // Platform mode and the organ-based mode use different endpoints, here and in
                    // the other requests.
                    if (CommonUtils.isPlatformMode()) {
                        task.execute(ApiUrls.addUserBaseUrl, params);
                    } else {
                        task.execute(ApiUrls.addUserUrl, params);
                    }
                }
            }
        });

    }

    private void loadDeptTree() {
        Map<String, String> params = new HashMap<>();
        // Only the organ-based endpoint gets the organ id; the platform tree request sends no
        // parameters.
        if(!CommonUtils.isPlatformMode()){
            params.put("organId", organId);
        }

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        // The response arrives in this activity's own onDeptListResult.
        task.setCallback(this);
        if(CommonUtils.isPlatformMode()){
            task.execute(ApiUrls.organDeptTreeUrl, params);
        }else{
            task.execute(ApiUrls.deptTreeListUrl, params);
        }
    }

    private void bindListeners() {
        deptPathList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries before the last one react; tapping the current department just
                // refreshes the index visibility below.
                if(position <= deptPath.size() - 2) {
                    // Keeps the first "position" entries of pathPositions. Example: path root, A,
                    // B, C with positions [2, 0, 5]; tapping A (1) leaves [2].
                    for (int i = 0; i < pathPositions.size(); i++) {
                        if (i > position - 1) {
                            pathPositions.remove(i);
                            --i;
                        }
                    }
                    if (null != childDepts) {
                        childDepts.clear();
                    }
                    ArrayList<DeptBaseBean> depts;
                    // A new tree is parsed from deptJson because the lists kept in memory may have
                    // been cleared during earlier navigation.
                    TypeToken<List<DeptBaseBean>> type = new TypeToken<List<DeptBaseBean>>() {
                    };
                    depts = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptJson, type);
                    if (position == 0) {
                        childDepts = depts;
                        pathPositions.clear();
                    } else {
                        childDepts = depts;
                        // Walks down the new tree with the kept indexes; with [2], childDepts
                        // becomes the children of top-level item 2, which is A's children.
                        for (int i = 0; i <= pathPositions.size() - 1; i++) {
                            childDepts = childDepts.get(pathPositions.get(i)).getChildList();
                        }
                    }

                    currentDeptId = deptPath.get(position).getDeptId();
                    List<DeptBaseBean> list = new ArrayList<>();
                    // Cuts the breadcrumb back to the tapped entry, so size becomes position + 1.
                    for (int i = 0; i < deptPath.size(); i++) {
                        if (i <= position) {
                            list.add(deptPath.get(i));
                        }
                    }
                    deptPath.clear();
                    deptPath.addAll(list);
                    deptPathAdapter.notifyDataSetChanged();

                    // If the tapped department has no children, the middle and bottom lists keep
                    // what they showed before.
                    if (null == childDepts || childDepts.size() == 0) {
                    } else {
                        middleDepts.clear();
                        middleDepts.addAll(childDepts);
                        middleDeptAdapter.notifyDataSetChanged();
                        // The root entry has an empty id, so its user list is cleared instead of
                        // requested.
                        if (position != 0) {
                            loadApplyers();
                        } else {
                            applyers.clear();
                            applyerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                setIndexVisible(CommonUtils.isPlatformMode() && deptPath.size() <= 1);
            }
        });
        middleDeptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empties the list object that childDepts still points to before the reference
                // moves to the tapped department's children.
                if (null != childDepts) {
                    childDepts.clear();
                }
                currentDeptId = middleDepts.get(position).getDeptId();
                childDepts = middleDepts.get(position).getChildList();
                // Records the tapped index so a later breadcrumb tap can walk back to this level.
                pathPositions.add(position);
                Log.d("hbmzkml",""+position);

                currentDeptId = middleDepts.get(position).getDeptId();
                currentDeptName = middleDepts.get(position).getDeptName();
                // The new breadcrumb entry carries the tapped department's id, name and children.
                DeptBaseBean bean = new DeptBaseBean();
                bean.setDeptName(currentDeptName);
                bean.setDeptId(currentDeptId);
                bean.setChildList(childDepts);
                deptPath.add(bean);
                deptPathAdapter.notifyDataSetChanged();

                middleDepts.clear();
                // A department with null children leaves the middle list empty.
                if (null != childDepts) {
                    middleDepts.addAll(childDepts);
                }
                middleDeptAdapter.notifyDataSetChanged();
                setIndexVisible(CommonUtils.isPlatformMode() && deptPath.size() <= 1);
                // Every step down fetches the users of the tapped department.
                loadApplyers();

            }
        });
        applyerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {//使用人点击，添加到已选列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null == applyers || applyers.size() == 0) {
                    return;
                }else if (null != applyers && applyers.size() != 0 && !applyers.get(position).isChoosed() && selectedCount >= 30) {
                    //未选中且已选人数达到上限时提示
                    showToast(getString(R.string.choose_userperson_max));
                    return;
                }

                // The loop only reaches the tapped row and flips its chosen flag.
                if (null != applyers && applyers.size() != 0) {
                    for (int i = 0; i < applyers.size(); i++) {
                        if (i == position) {
                            applyers.get(i).setChoosed(!applyers.get(position).isChoosed());//设置选中状态为相反
                            break;
                        }
                    }
                }
                if(null != selectedApplyers){
                    // A row that is now chosen is appended; a row that was just unchosen removes
                    // the first selected entry with the same non-empty user id. Because
                    // syncChoosedState marks people already selected, tapping them removes instead
                    // of adding a second copy.
                    if(applyers.get(position).isChoosed()){
                        //已选不为空，并且set成选中的了，就添加
                        selectedApplyers.add(applyers.get(position));//已选联系人列表就添加到最后一位
                    }else if(selectedApplyers.size() != 0){//点击后已经将元素置为反状态，需要移除
                        for(int i = 0; i < selectedApplyers.size(); i++){
                            String selectId = applyers.get(position).getUserId();
                            if(!JsonUtils.isEmpty(selectedApplyers.get(i).getUserId()) && TextUtils.equals(selectedApplyers.get(i).getUserId(),selectId)){
                                //清除改变已经选中的position
                                selectedApplyers.remove(i);
                                break;
                            }
                        }
                    }
                }


                // The count is refreshed before the list redraws, so the next tap checks the limit
                // against the new total.
                refreshSelectedCount();
                if (null != applyerAdapter) {
                    applyerAdapter.notifyDataSetChanged();
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection even when it is empty.
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", selectedApplyers);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(7, intent);
                finish();
            }
        });
        applyerCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full selected list opens only when at least one person is selected.
                if (selectedApplyers == null || selectedApplyers.size() == 0) {
                    return;
                }
                Intent intent = new Intent(SelectMoreApplyerActivity.this,TotalApplyerActivity.class);
                intent.putExtra("list", selectedApplyers);
                startActivity(intent);
            }
        });
    }

    private void setIndexVisible(boolean isVisible) {
        // Returns without doing anything when called before initViews has assigned the view.
        if (null == indexView) {
            return;
        }

        if (isVisible) {
            indexView.setVisibility(View.VISIBLE);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    private void refreshSelectedCount() {
        // Counts entries flagged as chosen, not the list size: three entries with one flag false
        // give 2 followed by the R.string.ren suffix.
        selectedCount = 0;
        if (null == selectedApplyers || selectedApplyers.size() == 0) {

        } else {
            for (int i = 0; i < selectedApplyers.size(); i++) {
                if (selectedApplyers.get(i).isChoosed()) {
                    ++selectedCount;
                }
            }
        }

        applyerCountView.setText(selectedCount + getString(R.string.ren));
    }

    private void loadApplyers() {
        Log.d("zkml",currentDeptId);

        Map<String, String> params = new HashMap<>();
        // currentDeptId must be set before this call; both click handlers set it first.
        params.put("deptId", currentDeptId);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onDeptListResult(Map<String, Object> map, Map<String, String> params) {
                // "{}" means no data. In that case the user list is cleared and the empty view
                // follows the subdepartment list.
                String returnModel = map.get("model").toString();
                if (returnModel.equals("{}")) {
                    applyers.clear();
                    applyerAdapter.notifyDataSetChanged();
                    emptyView.setVisibility((null != middleDepts && middleDepts.size() == 0) ? View.VISIBLE : View.GONE);
                } else {
                    // The user list sits under "userList" inside the model object.
                    String usersJson = JsonUtils.parseObject(returnModel).get("userList").toString();
                    TypeToken<List<SelectApplyerBottomBean>> userType = new TypeToken<List<SelectApplyerBottomBean>>() {
                    };
                    ArrayList<SelectApplyerBottomBean> applyers2 = (ArrayList<SelectApplyerBottomBean>) JsonUtils.fromJson(usersJson, userType);
                    applyers.clear();
                    applyers.addAll(applyers2);

                    // New user objects arrive unflagged, so their chosen state is copied from
                    // selectedApplyers before the list redraws.
                    syncChoosedState();
                    applyerAdapter.notifyDataSetChanged();

                    // The empty view shows only when the department has no subdepartments and no
                    // users.
                    if ((null != middleDepts && middleDepts.size() == 0)
                                && (null != applyers && applyers.size() == 0)){
                        emptyView.setVisibility(View.VISIBLE);
                    }else if (null == middleDepts && null == applyers){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

        });
        if(CommonUtils.isPlatformMode()){
            task.execute(ApiUrls.deptUserByDeptIdUrl, params);
        }else {
            task.execute(ApiUrls.userListByDeptIdUrl, params);
        }

    }

    /**
     * 按已选人员同步当前人员列表的选中状态
     */
    private void syncChoosedState() {
        // All flags are cleared first so that people removed elsewhere, such as on the search
        // screen, no longer show as chosen.
        if (null == selectedApplyers || selectedApplyers.size() == 0) {
            if (null != applyers && applyers.size() != 0) {
                for (int i = 0; i < applyers.size(); i++) {
                    applyers.get(i).setChoosed(false);
                }
            }
            return;
        }else {
            if (null != applyers && applyers.size() != 0) {
                for (int i = 0; i < applyers.size(); i++) {
                    applyers.get(i).setChoosed(false);
                }
            }
        }

        // Marks by user id. Example: selection [u7, u9] and list [u3, u7] leave u7 chosen and u3
        // not.
        for (int i = 0; i < selectedApplyers.size(); i++) {
            String id = selectedApplyers.get(i).getUserId();
            if (null == applyers || applyers.size() == 0) {
                return;
            }

            for (int j = 0; j < applyers.size(); j++) {
                SelectApplyerBottomBean bean = applyers.get(j);
                if (bean.getUserId().equals(id)) {
                    bean.setChoosed(true);
                    break;
                }
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // The middle adapter is not made here; bindMiddleDepts creates it once the tree has
        // arrived.
        sureButton = findViewById(R.id.text_sure);
        applyerCountView = findViewById(R.id.tv_applyer_num);
        applyerCountView.setText(selectedCount + getString(R.string.ren));
        queryInput = findViewById(R.id.query);
        deptPathList = findViewById(R.id.lv_top_1ist);
        middleDeptList = findViewById(R.id.lv_middle_1ist);
        applyerList = findViewById(R.id.lv_bottom_1ist);
        emptyView = findViewById(R.id.empty_view);

        deptPathAdapter = new DeptAdapter(deptPath, this);
        deptPathList.setAdapter(deptPathAdapter);
        applyerAdapter = new ApplyerBottomAdapter(applyers, this,true);
        applyerList.setAdapter(applyerAdapter);
        emptyView.setVisibility(View.GONE);
        queryInput.setHint(getString(R.string.please_input_key_name));
        // Touching the search field opens the search screen with request code 9, the current
        // selection and both mode flags.
        queryInput.setOnTouchListener(new View.OnTouchListener() {//搜索栏点击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Intent intent = new Intent(SelectMoreApplyerActivity.this,SearchMoreApplyerActivity.class);
                    intent.putExtra("isChooseUser", chooseUser);
                    intent.putExtra("list",selectedApplyers); //已选的人
                    //报销里面的 搜索共乘人
                    intent.putExtra("mIsReimbursement",isReimbursement);
                    startActivityForResult(intent,9);
                }

                // Returning false lets the field still handle the touch itself.
                return false;
            }
        });

        indexView = findViewById(R.id.index_view);
        // Stays hidden until DeptIndexTask has built the letter map.
        setIndexVisible(false);
        indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
            @Override
            public void onIndexChange(int index, char word) {
                // Letters missing from the map are ignored. Example: map {"B": 0, "G": 3};
                // touching G scrolls the middle list to item 3.
                if (null == letterIndexMap || letterIndexMap.isEmpty()) {
                    return;
                }

                if (null == letterIndexMap.get("" + word)) {
                    return;
                }

                int indexPos = letterIndexMap.get("" + word);
                middleDeptList.setSelection(indexPos);
            }
        });
    }

    /**
     * 接收SearchMoreApplyerActivity页面选中人传递回来的
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned data replaces the selection, then flags and
        // count are rebuilt from it.
        if (requestCode == 9 && null != data) {
            selectedApplyers = (ArrayList<SelectApplyerBottomBean>)data.getSerializableExtra("list");
            syncChoosedState();
            refreshSelectedCount();
            if (null != applyerAdapter) {
                applyerAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 初始化parth的数据
     */
    private void initDeptPath() {
        // Root label: one text when ApiUrls.currentCity contains "GOV", another when it contains
        // "COMPANY", otherwise "部门".
        if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("GOV")) {
            currentDeptName = getString(R.string.sectioofficefilter);
        } else if(!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("COMPANY")) {
            currentDeptName = getString(R.string.deptfilter);
        }

        // The root entry has an empty id and a null child list, since childDepts is still null
        // here.
        DeptBaseBean bean = new DeptBaseBean();
        bean.setDeptName(currentDeptName);
        bean.setDeptId(currentDeptId);
        bean.setChildList(childDepts);
        deptPath.add(bean);
    }

    /**
     * 部门树数据填充
     * @param map
     * @param params
     */
    @Override
    public void onDeptListResult(Map<String, Object> map, Map<String, String> params) {
        String returnModel = map.get("model").toString();
        // "{}" means no tree; the middle list and index stay empty.
        if (returnModel.equals("{}")) {

        } else {
            deptJson = JsonUtils.parseObject(returnModel).get("deptList").toString();
            TypeToken<List<DeptBaseBean>> deptType = new TypeToken<List<DeptBaseBean>>() {
            };
            ArrayList<DeptBaseBean> depts = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptJson, deptType);
            middleDepts.clear();
            allDepts.clear();
            middleDepts.addAll(depts);
            // allDepts is a shallow copy, so the index task indexes its own list while middleDepts
            // is cleared and refilled during navigation.
            allDepts = (ArrayList<DeptBaseBean>) depts.clone();
            (new DeptIndexTask(allDepts)).execute(new Void[0]);
            bindMiddleDepts();
        }
    }

    private void bindMiddleDepts() {
        // An empty tree gets no adapter, so middleDeptAdapter stays null.
        if (null == middleDepts || middleDepts.size() == 0) {
            return;
        }

        middleDeptAdapter = new DeptMiddleAdapter(middleDepts, this);
        middleDeptList.setAdapter(middleDeptAdapter);
    }

    /**
     * Builds the letter map off the main thread and publishes it on the main thread in
     * onPostExecute.
     */
    public class DeptIndexTask extends AsyncTask {
        private Map<String, Integer> letterIndex = new HashMap<>();
        private List<DeptBaseBean> depts;

        public DeptIndexTask(List<DeptBaseBean> depts) {
            super();
            this.depts = depts;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildLetterIndex((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyLetterIndex((Map) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The index is hidden while the map is rebuilt.
            setIndexVisible(false);
        }

        /**
         * 生成部门名称的 拼音首字母 k:v hashmap
         *
         * @param params
         * @return
         */
        protected Map<String, Integer> buildLetterIndex(Void... params) {
            // Scans the list in order, so each letter keeps the position of its first department.
            // Example: names starting with a Chinese character read "cai", then "Admin", then
            // another "cai" give {"C": 0, "#": 1}.
            letterIndex.clear();
            if (null == depts) {
                return letterIndex;
            }
            for (int i = 0; i < depts.size(); i++) {
                DeptBaseBean user = depts.get(i);
                // Departments without a name are skipped and get no letter.
                if (TextUtils.isEmpty(user.getDeptName())) {
                    continue;
                }
                // Any name whose first character is not Chinese falls under "#".
                if (!ChineseHelper.isChinese(user.getDeptName().charAt(0))) {
                    if (!letterIndex.containsKey("#")) {
                        letterIndex.put("#", i);
                    }
                    continue;
                }

                try {
                    // The whole name is converted without tones, joined by ",", and only its first
                    // character is used, in upper case.
                    String displayText = PinyinHelper.convertToPinyinString(user.getDeptName(), ",", PinyinFormat.WITHOUT_TONE);
                    if (!TextUtils.isEmpty(displayText)) {
                        String firstLetter = displayText.substring(0, 1);
                        if (!letterIndex.containsKey(firstLetter.toUpperCase())) { //不存在才添加
                            letterIndex.put(firstLetter.toUpperCase(), i); //第一次出现首字母的位置
                        }
                    }
                } catch (PinyinException e) {
                    e.printStackTrace();
                }

            }
            return letterIndex;
        }

        /**
         * 生成索引，并显示
         *
         * @param letterIndex
         */
        protected void applyLetterIndex(Map<String, Integer> letterIndex) {
            // Replaces the map used by the index listener, then shows the index under the same
            // rule as navigation: platform mode and root level.
            letterIndexMap = letterIndex;
            setIndexVisible(CommonUtils.isPlatformMode() && deptPath.size() <= 1);
        }
    }
}
