/*
 * Lets the user pick a person by browsing a department tree or by searching, and returns that
 * person to the caller with result code 7 and extras for department, user id, name, phone, job
 * number and duty. On create it loads the tree from one of two endpoints, chosen by
 * CommonUtils.isPlatformMode. Tapping a department in the middle list drills down: it pushes a
 * crumb onto topList and a child position onto itemPos, and loads that department's users into the
 * bottom list. Tapping a breadcrumb walks the stored tree JSON along itemPos to go back up.
 * EventBus events bring back results from the search and department-picker screens, and an
 * add-person dialog is offered only when the stored ismajor value is YES.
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
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyerBottomAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptMiddleAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseDeptFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SearchApplyerFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserDutyDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserExtendDTO;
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
 * Implements RequestCallback only for the department tree request; the user list and add-person
 * requests use their own anonymous callbacks.
 */
public class SelectApplyerActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Held so onDestroy can dismiss it; it is replaced each time the add dialog opens.
     */
    private Dialog addUserDialog;
    private HorizontalListView topListView;
    private DeptAdapter breadcrumbAdapter;
    private AutoCompleteTextView queryView;

    private IndexView indexView;
    private ListView middleListView, bottomListView;
    private DeptMiddleAdapter deptListAdapter;
    private ApplyerBottomAdapter userListAdapter;
    /**
     * Raw JSON of the whole department tree from the last tree response; breadcrumb clicks parse
     * it again to get an untouched copy of the tree.
     */
    private String deptListJson;
    private LinearLayout emptyView;
    /**
     * selectedDeptId is the department chosen inside the add dialog. deptId and deptName track the
     * department being browsed; they start as the root crumb's values, deptId is what
     * loadUsersOfDept sends, and deptName becomes the returned selectDeptName.
     */
    private String selectedDeptId, deptId = "", deptName = "部门";  //部门id、部门名字
    /**
     * Child list of the department last drilled into or returned to; it refers into a parsed tree,
     * so clearing it changes that tree.
     */
    private ArrayList<DeptBaseBean> childList = null;
    /**
     * Breadcrumb trail shown in topListView; index 0 is the root crumb added by initRootDept, and
     * each drill-down appends one crumb.
     */
    private ArrayList<DeptBaseBean> topList = new ArrayList<DeptBaseBean>();
    /**
     * Rows of the middle list, bound to deptListAdapter, so it is refilled in place rather than
     * replaced.
     */
    private ArrayList<DeptBaseBean> deptLists = new ArrayList<>();
    /**
     * Copy of the top-level list handed to DeptIndexTask, kept apart so later clears of deptLists
     * do not change it while indexing runs.
     */
    private ArrayList<DeptBaseBean> deptListsIndex = new ArrayList<>();
    /**
     * Users of the current department shown in the bottom list; a tap returns the tapped entry.
     */
    private ArrayList<SelectApplyerBottomBean> userList = new ArrayList<>();
    private TextView deptTextView;        //弹出框部门名字
    /**
     * Path of middle-list positions from the root to the current department, one entry per crumb
     * after the root; e.g. [2, 0] means the third top-level department, then its first child.
     */
    private List<Integer> itemPos = new ArrayList<>();
    private String organId = "";
    private String isMajor = "";
    /**
     * Read from the chooseUser extra; it picks the title string and is forwarded to the search
     * screen as isChooseUser.
     */
    private boolean chooseUser;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_applyer);
        sharedPreferences = CommonUtils.getPrefs(this, "user_info_car");
        // The organisation id scopes the tree request outside platform mode; ismajor decides
        // whether the add action is shown.
        organId = sharedPreferences.getString("organid", "");
        isMajor = sharedPreferences.getString("ismajor", "");
        // Order matters here. readIntentExtras must read chooseUser before initTitleBar picks the title.
        // initRootDept must add the root crumb before initViews binds topList. initViews must
        // assign the list views before getDeptList's callback and initItemClickListener use them.
        EventBus.getDefault().register(this);
        readIntentExtras();
        initTitleBar();
        initRootDept();
        initViews();
        getDeptList();
        initItemClickListener();
    }

    /**
     * A person picked on the search screen arrives here and is returned with the same extras and
     * result code 7 as a tap in the bottom list, closing this screen as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchApplyerFinishEvent event) {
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
            setResult(7, intent);
            finish();
        }
    }

    /**
     * Department picked in DeptmentActivity for the add dialog; it writes into the deptTextView of
     * the dialog last shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ChooseDeptFinishEvent event) {
        if (event != null) {
            selectedDeptId = event.getDeptId();
            deptTextView.setText(StringDisplayUtil.nullToDash(event.getDeptName()));
        }
    }

    /**
     * Unregisters from EventBus so no events reach a destroyed screen, and dismisses an open add
     * dialog so it does not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (addUserDialog != null) {
            addUserDialog.dismiss();
            addUserDialog = null;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            chooseUser = intent.getBooleanExtra("chooseUser", false);
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, this.getString(chooseUser ? R.string.use_car_person_add : R.string.selectapplyer));
        TextView rightView = helper.getRightTitleView();
        rightView.setText(this.getString(R.string.newadd));
        // The add action is shown only when the stored ismajor value is exactly YES; an empty or
        // any other value hides it.
        if (!JsonUtils.isEmpty(isMajor) && (TextUtils.equals("YES", isMajor))) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddUserDialog();
            }
        });
    }

    /**
     * 弹出添加人员对话框
     */
    private void showAddUserDialog() {
        // A fresh layout is inflated each time, so input from an earlier dialog is not kept.
        View view = View.inflate(this, R.layout.car_easy_add_user, null);
        addUserDialog = CommonUtils.showViewDialog(this, view, 1.0f, 0.5f);
        Button cancelBut = (Button) view.findViewById(R.id.add_cancel);
        Button sureBut = (Button) view.findViewById(R.id.add_sure);
        final EditText nameEditView = (EditText) view.findViewById(R.id.name);
        final EditText phoneEditView = (EditText) view.findViewById(R.id.phone);
        //选部门相关
        deptTextView = (TextView) view.findViewById(R.id.tv_dept);
        RelativeLayout chooseDept = (RelativeLayout) view.findViewById(R.id.rl_choose_dept);
        chooseDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's answer comes back as a ChooseDeptFinishEvent, not through an
                // activity result.
                Intent intent = new Intent(SelectApplyerActivity.this, DeptmentActivity.class);
                startActivity(intent);
            }
        });

        //取消
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the chosen department so the next dialog does not reuse it.
                selectedDeptId = "";
                addUserDialog.dismiss();
            }
        });

        //确定逻辑
        sureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEditView.getText().toString().trim();
                String phone = phoneEditView.getText().toString().trim();
                String dept = deptTextView.getText().toString().trim();
                // Checks run in order: name present, phone present, phone format, department
                // label; only the first failure is shown.
                if (JsonUtils.isEmpty(name)) {
                    showToast(getString(R.string.use_car_person_add_hint_one));
                } else if (JsonUtils.isEmpty(phone)) {
                    showToast(getString(R.string.use_car_person_add_hint_two));
                } else if (!JsonUtils.isPhoneNumber(phone)) {
                    showToast(getString(R.string.personphonestrerror));
                } else if (JsonUtils.isEmpty(dept)) {
                    showToast(getString(R.string.please_choose_dept));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("realName", name);
                    map.put("phone", phone);
                    map.put("deptId", selectedDeptId);
                    HttpRequestTask2 task = new HttpRequestTask2(SelectApplyerActivity.this, null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResult(Map<String, Object> resultMap, Map<String, String> conditions) {
                            try {
                                // On success the dialog closes and the chosen department is
                                // cleared. The server message is shown either way, and a missing
                                // result or message ends in the catch, which shows a generic data
                                // error.
                                if (("success").equals(resultMap.get("result").toString())) {
                                    selectedDeptId = "";
                                    addUserDialog.dismiss();
                                }
                                String message = resultMap.get("message").toString();
                                showToast(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(getString(R.string.data_exception));
                            }
                        }
                    });
                    // Platform mode and organisation mode post the same parameters to different
                    // add-user endpoints.
                    if (CommonUtils.isPlatformMode()) {
                        task.execute(ApiUrls.addUserBaseUrl, map);
                    } else {
                        task.execute(ApiUrls.addUserUrl, map);
                    }
                }
            }
        });
    }

    /**
     * Loads the department tree, whose response goes to this activity's onResult; only outside
     * platform mode is the request scoped by organId.
     */
    private void getDeptList() {
        Map<String, String> map = new HashMap<>();
        if (!CommonUtils.isPlatformMode())
            map.put("organId", organId);
        HttpRequestTask2 task = new HttpRequestTask2(SelectApplyerActivity.this, null);
        task.setRequestType(0);
        task.setCallback(SelectApplyerActivity.this);
        if (CommonUtils.isPlatformMode()) {
            task.execute(ApiUrls.organDeptTreeUrl, map);
        } else {
            task.execute(ApiUrls.deptTreeListUrl, map);
        }
    }

    private void initItemClickListener() {
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Acts only on crumbs before the last one; tapping the current department just
                // refreshes the index bar below.
                if (position <= topList.size() - 2) {
                    // Keeps the first position entries of itemPos, one per crumb after the root up
                    // to the tapped one; e.g. position 1 with itemPos [2, 0, 5] leaves [2]. The
                    // index steps back after each removal so the element that shifts into that
                    // slot is checked too.
                    for (int i1 = 0; i1 < itemPos.size(); i1++) {
                        if (i1 > position - 1) {
                            itemPos.remove(i1);
                            i1--;
                        }
                    }
                    if (childList != null) {
                        childList.clear();
                    }
                    TypeToken<List<DeptBaseBean>> deptListsType = new TypeToken<List<DeptBaseBean>>() {
                    };
                    // Parses deptListJson again to get a full tree, since lists reached through
                    // earlier clicks may have been cleared in place.
                    ArrayList<DeptBaseBean> list = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, deptListsType);
                    if (position == 0) {
                        //当前列表为根列表
                        childList = list;
                        itemPos.clear();
                    } else {
                        childList = list;
                        // Walks down the fresh tree along itemPos; with itemPos [2], childList
                        // becomes the children of the third top-level department, which matches
                        // crumb 1.
                        for (int i1 = 0; i1 <= itemPos.size() - 1; i1++) {
                            childList = childList.get(itemPos.get(i1)).getChildList();
                        }
                    }
                    //当前部门
                    deptId = topList.get(position).getDeptId();
                    deptName = topList.get(position).getDeptName();
                    //判断是否列表中已经存在所以选的数据，将大于i的部分数据删除，将后面的部门列表更新
                    List<DeptBaseBean> temp = new ArrayList<>();
                    // Drops every crumb after the tapped one.
                    for (int i = 0; i < topList.size(); i++) {
                        if (i <= position) temp.add(topList.get(i));
                    }
                    topList.clear();
                    topList.addAll(temp);
                    breadcrumbAdapter.notifyDataSetChanged();

                    // When the tapped department has children they replace the middle list; if it
                    // has none, the middle and bottom lists keep their content. At the root no
                    // user request is sent, since its crumb carries the initial empty deptId, so
                    // the bottom list is emptied instead.
                    if (childList != null && childList.size() != 0) {//有子部门
                        deptLists.clear();
                        deptLists.addAll(childList);
                        deptListAdapter.notifyDataSetChanged();
                        if (position != 0) {
                            loadUsersOfDept();
                        } else {
                            userList.clear();
                            userListAdapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
                //索引条只在最上一级部门显示
                if (!CommonUtils.isPlatformMode() || topList.size() > 1) {
                    setIndexVisible(false);
                } else {
                    setIndexVisible(true);
                }
            }
        });

        middleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //用于顶部列表获得子数据和部门ID
                if (null != childList) {
                    childList.clear();
                }
                // Drills into the tapped department: its children become the middle list, its
                // position is appended to itemPos, and a crumb carrying its id, name and children
                // is appended to topList.
                deptId = deptLists.get(position).getDeptId();
                childList = deptLists.get(position).getChildList();
                itemPos.add(position);
                Log.d("hbmzkml", position + "");
                deptId = deptLists.get(position).getDeptId();
                deptName = deptLists.get(position).getDeptName();
                DeptBaseBean bean = new DeptBaseBean();
                bean.setDeptName(deptName);
                bean.setDeptId(deptId);
                bean.setChildList(childList);
                topList.add(bean);
                breadcrumbAdapter.notifyDataSetChanged();
                // A department without children leaves the middle list empty, while its users are
                // still loaded below.
                deptLists.clear();
                if (null != childList) {
                    deptLists.addAll(childList);
                }
                deptListAdapter.notifyDataSetChanged();
                //索引条只在最上一级部门显示
                if (!CommonUtils.isPlatformMode() || topList.size() > 1) {
                    setIndexVisible(false);
                } else {
                    setIndexVisible(true);
                }
                loadUsersOfDept();
            }
        });

        bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped user with result code 7 and closes. selectDeptId comes from
                // the user row, while selectDeptName is the name of the department being browsed.
                Bundle bundle = new Bundle();
                bundle.putString("selectDeptId", userList.get(position).getDeptId());
                bundle.putString("selectDeptName", deptName);

                bundle.putString("selectUserId", userList.get(position).getUserId());
                bundle.putString("selectRealName", userList.get(position).getRealName());
                bundle.putString("selectPhone", userList.get(position).getPhone());
                // Job number and duty are sent as empty strings when the DTO is missing, the value
                // is empty, or it is the literal text null.
                UserExtendDTO extendDTO = userList.get(position).getUserExtendDTO();
                if (null != extendDTO) {
                    if (!TextUtils.isEmpty(extendDTO.getJobNo()) && !TextUtils.equals("null", extendDTO.getJobNo())) {
                        bundle.putString("jobNo", extendDTO.getJobNo());
                    } else {
                        bundle.putString("jobNo", "");
                    }
                } else {
                    bundle.putString("jobNo", "");
                }
                UserDutyDTO dutyDTO = userList.get(position).getUserDutyDTO();
                if (null != dutyDTO) {
                    if (!TextUtils.isEmpty(dutyDTO.getDuty()) && !TextUtils.equals("null", dutyDTO.getDuty())) {
                        bundle.putString("duty", dutyDTO.getDuty());
                    } else {
                        bundle.putString("duty", "");
                    }
                } else {
                    bundle.putString("duty", "");
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(7, intent);
                finish();
            }
        });
    }

    /**
     * Posts deptId to one of two user-list endpoints by mode and replaces the bottom list with
     * model.userList. A model of exactly {} leaves the previous users and the empty view as they
     * were.
     */
    private void loadUsersOfDept() {
        Log.d("zkml", deptId);
        Map<String, String> map = new HashMap<>();
        map.put("deptId", deptId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> conditions) {
                String userlistStr = resultMap.get("model").toString();
                if (!userlistStr.equals("{}")) {
                    Map<String, Object> modelMap = JsonUtils.toMap(userlistStr);
                    TypeToken<List<SelectApplyerBottomBean>> userListType = new TypeToken<List<SelectApplyerBottomBean>>() {
                    };
                    ArrayList<SelectApplyerBottomBean> list = (ArrayList<SelectApplyerBottomBean>) JsonUtils.fromJson(modelMap.get("userList").toString(), userListType);
                    userList.clear();
                    userList.addAll(list);
                    userListAdapter.notifyDataSetChanged();
                    // The empty view appears only when the current department has neither
                    // sub-departments nor users.
                    if (deptLists != null && deptLists.size() == 0 && userList != null && userList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (deptLists == null && userList == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        if (CommonUtils.isPlatformMode()) {
            task.execute(ApiUrls.deptUserByDeptIdUrl, map);
        } else {
            task.execute(ApiUrls.userListByDeptIdUrl, map);
        }
    }

    private void initViews() {
        //搜索控件
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        topListView = (HorizontalListView) findViewById(R.id.lv_top_1ist);
        middleListView = (ListView) findViewById(R.id.lv_middle_1ist);
        bottomListView = (ListView) findViewById(R.id.lv_bottom_1ist);
        //部门和人员都为空时显示
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        //顶部部门列表
        breadcrumbAdapter = new DeptAdapter(topList, this);
        topListView.setAdapter(breadcrumbAdapter);

        userListAdapter = new ApplyerBottomAdapter(userList, this, false);
        bottomListView.setAdapter(userListAdapter);
        emptyView.setVisibility(View.GONE);
        queryView.setHint(getString(R.string.please_input_key_name));
        // The search box acts as a button: a touch-down opens SearchApplyerActivity with
        // chooseUser as isChooseUser, and returning false lets the view go on handling the touch.
        queryView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(SelectApplyerActivity.this, SearchApplyerActivity.class);
                        intent.putExtra("isChooseUser", chooseUser);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //索引部分
        indexView = (IndexView) findViewById(R.id.index_view);
        // Stays hidden until DeptIndexTask has produced letter positions.
        setIndexVisible(false);
        indexView.setOnIndexChangeListener(new IndexView.IndexChangeListener() {
            @Override
            public void onIndexChanged(int section, char value) {
                // A letter with no department leaves the list where it is; positions index the
                // top-level list.
                if (letterPositions != null && !letterPositions.isEmpty()) {
                    if (letterPositions.get(value + "") != null) {
                        int position = letterPositions.get(value + "");
                        middleListView.setSelection(position);
                    }
                }
            }
        });
    }

    /**
     * The root label depends on whether ApiUrls.currentCity contains GOV or COMPANY, checked in
     * that order, keeping the default department label otherwise. Its id is the initial empty
     * deptId and its child list is still null, since the tree has not loaded yet.
     */
    private void initRootDept() {
        if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("GOV")) {
            deptName = getString(R.string.sectioofficefilter);
        } else if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("COMPANY")) {
            deptName = getString(R.string.deptfilter);
        }
        DeptBaseBean rootBean = new DeptBaseBean();
        rootBean.setDeptName(deptName);
        rootBean.setDeptId(deptId);
        rootBean.setChildList(childList);
        topList.add(rootBean);
    }

    @Override
    public void onResult(Map<String, Object> resultMap, Map<String, String> conditions) {
        // Handles only the department tree response. A model of exactly {} is ignored and leaves
        // the lists empty; otherwise it keeps the raw deptList JSON for breadcrumb navigation,
        // fills the middle list with the top level, and starts letter indexing on a separate copy.
        String deptListStr = resultMap.get("model").toString();
        if (!deptListStr.equals("{}")) {
            Map<String, Object> modelMap = JsonUtils.toMap(deptListStr);
            deptListJson = modelMap.get("deptList").toString();
            TypeToken<List<DeptBaseBean>> deptListsType = new TypeToken<List<DeptBaseBean>>() {
            };
            ArrayList<DeptBaseBean> list = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, deptListsType);
            deptLists.clear();
            deptListsIndex.clear();
            deptLists.addAll(list);
            // ArrayList.clone gives a new list holding the same beans, so the task's list is
            // unaffected when deptLists is cleared later.
            deptListsIndex = (ArrayList<DeptBaseBean>) list.clone();
            new DeptIndexTask(deptListsIndex).execute();
            // The middle adapter is created here rather than in initViews, once data exists.
            bindDeptAdapter();
        }
    }

    //索引部分，计算部门名称首字母对应的列表位置
    public class DeptIndexTask extends AsyncTask<Void, Void, Map<String, Integer>> {

        /**
         * Department list to index; recorded positions are indices into it.
         */
        private List<DeptBaseBean> deptList;
        /**
         * Maps an upper-case first letter, or # for names not starting with a Chinese character,
         * to the first index with that key.
         */
        private Map<String, Integer> indexList = new HashMap<>();

        public DeptIndexTask(List<DeptBaseBean> deptList) {
            this.deptList = deptList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //隐藏索引条
            setIndexVisible(false);
        }

        @Override
        protected Map<String, Integer> doInBackground(Void... params) {
            // Runs on a background thread and records only the first department for each key. E.g.
            // names 北京处, 财务处, Admin, 办公室 give B→0, C→1, #→2, and 办公室 adds nothing because B is
            // already taken.
            indexList.clear();
            if (null != deptList) {

                for (int i = 0; i < deptList.size(); i++) {
                    DeptBaseBean bean = deptList.get(i);
                    if (!TextUtils.isEmpty(bean.getDeptName())) {
                        //首字母
                        boolean isFirstCharNumber = ChineseHelper.isChinese(bean.getDeptName().charAt(0));
                        if (isFirstCharNumber) {
                            String pinyin = null;
                            try {
                                pinyin = PinyinHelper.convertToPinyinString(bean.getDeptName(), ",", PinyinFormat.WITHOUT_TONE);
                                if (!TextUtils.isEmpty(pinyin)) {
                                    String label = pinyin.substring(0, 1);
                                    if (!indexList.containsKey(label.toUpperCase())) {
                                        indexList.put(label.toUpperCase(), i);
                                    }
                                }
                            } catch (PinyinException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!indexList.containsKey("#")) {
                                indexList.put("#", i);
                            }
                        }
                    }
                }

            }
            return indexList;
        }

        /**
         * Runs on the main thread, so it may update views.
         */
        @Override
        protected void onPostExecute(final Map<String, Integer> result) {
            applyLetterIndex(result);
        }
    }

    /**
     * Stores the positions for the index listener and shows the bar only if the user is still at
     * the root in platform mode, since the user may have drilled down while indexing ran.
     */
    protected void applyLetterIndex(Map<String, Integer> result) {
        letterPositions = result;
        //按当前层级决定是否显示索引条
        setIndexVisible(CommonUtils.isPlatformMode() && topList.size() <= 1);
    }

    /**
     * When the top level is empty no adapter is set, and deptListAdapter stays null.
     */
    private void bindDeptAdapter() {
        if (deptLists != null && deptLists.size() != 0) {
            deptListAdapter = new DeptMiddleAdapter(deptLists, this);
            middleListView.setAdapter(deptListAdapter);
        }
    }

    /**
     * Empty until DeptIndexTask finishes; read by the index bar listener.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    private void setIndexVisible(boolean visible) {
        // Does nothing while indexView is still unassigned.
        if (indexView == null) {
            return;
        }
        if (visible) {
            indexView.setVisibility(View.VISIBLE);
        } else {
            indexView.setVisibility(View.GONE);
        }
    }
}
