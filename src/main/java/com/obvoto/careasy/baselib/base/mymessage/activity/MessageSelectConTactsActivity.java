/*
 * Lets the user browse the organisation's department tree and open a contact's detail page from
 * it. The top horizontal list holds a breadcrumb trail, the middle list shows the child
 * departments of the current level, and the bottom list shows the users of the selected
 * department. After the views exist, onCreate asks for the whole department tree and for the
 * frequent-contacts list. The tree is parsed once and its JSON is kept. Tapping a department
 * descends one level and fetches its users. Tapping a breadcrumb walks back up by re-parsing the
 * stored JSON along the recorded index path. Tapping a user builds display strings and opens
 * MessageContactsDetailActivity.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.DeptUserAdapter;
import com.obvoto.careasy.baselib.base.mymessage.adapter.DeptAdapter;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageDeptmentUserBean;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人
 */

public class MessageSelectConTactsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Holds the saved login values; its "orgnaname" entry also supplies the organisation name
     * passed to the contact detail screen.
     */
    private SharedPreferences userPrefs;

    private LinearLayout emptyView;
    private HorizontalListView topList;
    private ListView middleList,bottomList;

    private DeptAdapter middleAdapter;
    private com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter topAdapter;
    private DeptUserAdapter userAdapter;

    /**
     * Department whose users are fetched; starts empty and becomes the root crumb's id.
     */
    private String currentDeptId = "";

    private String orgName = "部门";
    private String authId;

    private String deptListJson;

    /**
     * Child list of the level now shown in the middle list; null until a department or breadcrumb
     * is tapped.
     */
    private ArrayList<DeptBaseBean> currentChildList = null;
    /**
     * Backs the top list: index 0 is the root crumb, and each later entry is a department the user
     * descended into.
     */
    private ArrayList<DeptBaseBean> breadcrumbs = new ArrayList<>();
    private ArrayList<DeptBaseBean> middleDepts = new ArrayList<>();
    private ArrayList<DeptBaseBean> allDepts = new ArrayList<>();
    private ArrayList<MessageDeptmentUserBean> users = new ArrayList<>();
    /**
     * Middle-list positions tapped at each level below the root, so its size is always
     * breadcrumbs.size() - 1; breadcrumb taps replay it against a freshly parsed tree.
     */
    private List<Integer> selectedPath = new ArrayList<>();

    private AutoCompleteTextView searchView;

    private String organId = "";

    private TextView noDataText;

    private boolean showPhone;      //  展示手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_applyer);

        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        organId = userPrefs.getString("organid", "");
        authId = userPrefs.getString("auth_id", "");

        // Order matters: organId and authId must be read before any request is sent. orgName must
        // come from the intent before addRootDept names the root crumb. showPhone must be set
        // before initViews hands it to DeptUserAdapter. The views must exist before the listeners
        // and responses use them.
        readIntentExtras();
        initTitle();
        addRootDept();
        initViews();
        loadDepartments();
        setupListeners();
        loadFrequentContacts();
    }

    /**
     * Frequent contacts handed to the user adapter; they are replaced only when the server returns
     * a non-empty list.
     */
    private List<MessageMyFriendsBean> friends=new ArrayList<>();
    /** 获取常用联系人 */
    private void loadFrequentContacts() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);

        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(2);
        task2.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
                try {
                    // On "success", the model JSON is turned into a map, and its "userList" string
                    // is parsed into MessageMyFriendsBean objects.
                    if ("success".equals(result.get("result").toString())) {
                        List<MessageMyFriendsBean>
                                messageFriendsBeen = (ArrayList<MessageMyFriendsBean>) com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson((String) com.obvoto.careasy.baselib.library.cache.JsonUtils.toMap(result.get("model").toString()).get("userList"), new com.google.gson.reflect.TypeToken<java.util.List<MessageMyFriendsBean>>() {
                        });
                        // An empty or missing list leaves the previous friends untouched. The
                        // adapter is updated only if initViews has already created it.
                        if (messageFriendsBeen != null && messageFriendsBeen.size() != 0) {
                            friends.clear();
                            friends.addAll(messageFriendsBeen);
                            if (userAdapter != null) {
                                userAdapter.setFriends(friends);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or casting failure ends here and is reported to the user as a
                    // data-exception toast.
                    e.printStackTrace();
                    showToast(getString(com.obvoto.careasy.baselib.R.string.data_exception));
                }
            }
        });
        task2.execute(ApiUrls.myFriendsUrl, params);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // With an intent that lacks "orgnaname", orgName keeps its default name.
            String extraOrgName = intent.getStringExtra("orgnaname");
            if (extraOrgName != null) {
                orgName = extraOrgName;
            }
            // Phone numbers are shown unless the caller passes "phone" as false.
            showPhone = intent.getBooleanExtra("phone", true);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(com.obvoto.careasy.baselib.R.string.message_choose_contacts));
    }

    private void loadDepartments() {
        Map<String, String> params = new HashMap<>();
        // In organ-tree mode no organId is sent and a different tree URL is used; both answers are
        // handled by this activity's own onRequestComplete.
        if (!CommonUtils.isOrganTreeMode()) {
            params.put("organId", organId);
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setOnRequestCallback(this);
        if (CommonUtils.isOrganTreeMode()) {
            task2.execute(ApiUrls.organDeptTreeWithUserCountUrl, params);
        } else {
            task2.execute(ApiUrls.deptTreeListWithUserCountUrl, params);
        }
    }

    private void setupListeners() {
        topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Only crumbs before the last one react; tapping the current level does nothing.
                // Example: crumbs [root, A, B] with selectedPath [2, 0]; tapping i = 1 trims
                // selectedPath to [2], follows tree[2] to A's children, and cuts the crumbs to
                // [root, A]. Tapping i = 2 is ignored because 2 > 3 - 2.
                if (i <= (breadcrumbs.size() - 2)) {

                    // Removes every entry from index i on, keeping the first i; z is stepped back
                    // after each removal so the shifted next element is not skipped.
                    for (int z = 0; z < selectedPath.size(); z++) {
                        if (z > (i - 1)) {
                            selectedPath.remove(z);
                            z--;
                        }
                    }

                    if (null != currentChildList) {
                        currentChildList.clear();
                    }
                    TypeToken<List<DeptBaseBean>> typeToken = new TypeToken<List<DeptBaseBean>>() {
                    };
                    // Re-parses the stored tree JSON, so the walk starts from a new copy of the
                    // whole tree rather than from lists this screen already holds.
                    ArrayList<DeptBaseBean> deptAllList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, typeToken);
                    if (i == 0) {
                        currentChildList = deptAllList;
                        selectedPath.clear();
                    } else {
                        currentChildList = deptAllList;
                        // Follows each recorded index one level down; after the loop
                        // currentChildList is the child list of the department at crumb i.
                        for (int z = 0; z <= (selectedPath.size() - 1); z++) {
                            currentChildList = currentChildList.get(selectedPath.get(z)).getChildList();
                        }
                    }

                    currentDeptId = breadcrumbs.get(i).getDeptId();

                    List<DeptBaseBean> deptBaseBeanList = new ArrayList<>();
                    // Keeps crumbs 0 through i, so the tapped crumb becomes the last one and the
                    // invariant with selectedPath holds again.
                    for (int j = 0; j < breadcrumbs.size(); j++) {
                        if (j <= i) {
                            deptBaseBeanList.add(breadcrumbs.get(j));
                        }
                    }
                    breadcrumbs.clear();
                    breadcrumbs.addAll(deptBaseBeanList);
                    topAdapter.notifyDataSetChanged();

                    // The middle and bottom lists are refreshed only when the chosen level has
                    // child departments. At the root the user list is emptied rather than fetched,
                    // because the root crumb has no real department id.
                    if (null != currentChildList && currentChildList.size() != 0) {

                        middleDepts.clear();
                        middleDepts.addAll(currentChildList);
                        middleAdapter.notifyDataSetChanged();

                        //根结点
                        if (i != 0) {
                            loadDeptUsers();
                        } else {
                            users.clear();
                            userAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        middleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != currentChildList) {
                    currentChildList.clear();
                }
                // Descends into the tapped department: it becomes the current department, its
                // position is recorded, and a new crumb carrying its name, id and children is
                // appended.
                currentDeptId = middleDepts.get(i).getDeptId();
                currentChildList = middleDepts.get(i).getChildList();
                selectedPath.add(i);
                Log.d("hbmzkml", i + "");

                currentDeptId = middleDepts.get(i).getDeptId();
                orgName = middleDepts.get(i).getDeptName();
                DeptBaseBean deptBaseBean = new DeptBaseBean();
                deptBaseBean.setDeptName(orgName);
                deptBaseBean.setDeptId(currentDeptId);
                deptBaseBean.setChildList(currentChildList);
                breadcrumbs.add(deptBaseBean);
                topAdapter.notifyDataSetChanged();

                // The middle list is replaced by the new department's children, or emptied when it
                // has none, before its users are requested.
                middleDepts.clear();
                if (null != currentChildList) {
                    middleDepts.addAll(currentChildList);
                }
                middleAdapter.notifyDataSetChanged();

                loadDeptUsers();
            }
        });

        bottomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name ;
                // name is the plain real name. realRameh extends it with the duty, and with the
                // major label when getMajor() is "YES", each joined by the message_sprit string.
                // Example: name "Li", duty "Driver" and major "YES" give "Li", the separator,
                // "Driver", the separator, then the major label.
                String imUserId = users.get(i).getImUserId();
                String realRameh = users.get(i).getRealName();
                name = realRameh;
                // A duty that is empty or the literal text "null" is left out.
                if (!TextUtils.isEmpty(users.get(i).getDuty())&&!TextUtils.equals("null",users.get(i).getDuty())){
                    realRameh += getString(R.string.message_sprit) + users.get(i).getDuty();
                }
                String zhuangdi=users.get(i).getMajor();
                if(!(JsonUtils.isEmpty(zhuangdi))) {
                   if( TextUtils.equals("YES", zhuangdi))
                    {
                        realRameh = realRameh + getString(R.string.message_sprit) + getString(R.string.message_major);
                    }
                }

                String phone = users.get(i).getPhone();
                String groupname = "";

                // Joins the names of every crumb except the root, with message_line after each one
                // but the last. Example: crumbs [root, A, B] give "A", then the line string, then
                // "B"; at the root alone the group name stays "".
                if(breadcrumbs!=null&&breadcrumbs.size()!=0){
                    for(int j = 0 ; j < breadcrumbs.size() ; j++){
                        if(j!=0&&!(JsonUtils.isEmpty( breadcrumbs.get(j).getDeptName()))){
                            if(j==(breadcrumbs.size()-1)){
                                groupname += breadcrumbs.get(j).getDeptName();
                            }else{
                                groupname = groupname + breadcrumbs.get(j).getDeptName() + getString(R.string.message_line);
                            }
                        }
                    }
                }
                // The organisation name comes from saved preferences, not from the orgName field,
                // which changes as the user descends.
                MessageContactsDetailActivity.start(MessageSelectConTactsActivity.this,name, userPrefs.getString("orgnaname",""),realRameh,phone ,groupname,imUserId);
            }
        });
    }

    private void loadDeptUsers() {
        Log.d("zkml",currentDeptId);
        Map<String, String> params = new HashMap<>();
        // Asks for the members of currentDeptId within organId; the parameters are signed with the
        // "deploySign" key before sending.
        params.put("deptId", currentDeptId);
        params.put("organId", organId);
        CommonUtils.addSign(params, "deploySign");
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestType(0);
        task2.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
                String model = result.get("model").toString();
                // A model of "{}" leaves the user list and empty view as they were; otherwise
                // "userList" replaces users.
                if (!model.equals("{}")) {
                    List<MessageDeptmentUserBean> userList = (ArrayList<MessageDeptmentUserBean>) JsonUtils.fromJson(JsonUtils.toMap(model).get("userList").toString(), new TypeToken<List<MessageDeptmentUserBean>>() {
                    });
                    users.clear();
                    users.addAll(userList);
                    userAdapter.notifyDataSetChanged();

                    // The empty view appears only when the current level has neither child
                    // departments nor users.
                    if (middleDepts != null && middleDepts.size() == 0
                            && users != null && users.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (middleDepts == null && users == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        task2.execute(ApiUrls.orgMembersUrl, params);
    }

    private void initViews() {
        noDataText = (TextView) findViewById(R.id.textViewshow);
        noDataText.setText(com.obvoto.careasy.baselib.R.string.nodatanow);
        searchView = (AutoCompleteTextView) findViewById(R.id.query);
        topList = (HorizontalListView) findViewById(R.id.lv_top_1ist);
        middleList = (ListView) findViewById(R.id.lv_middle_1ist);
        bottomList = (ListView) findViewById(R.id.lv_bottom_1ist);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        topAdapter = new com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter(this.breadcrumbs, this);
        topList.setAdapter(topAdapter);
        userAdapter = new DeptUserAdapter(this.users, this,showPhone);
        bottomList.setAdapter(userAdapter);
        emptyView.setVisibility(View.GONE);


        searchView.setHint(getString(R.string.message_search_name));
        // Touching the search box opens MessageSearchContactsActivity on ACTION_DOWN and forwards
        // the showPhone choice.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(MessageSelectConTactsActivity.this, MessageSearchContactsActivity.class);
                    intent.putExtra("phone", showPhone);
                    startActivity(intent);
                }
                // Returning false lets the touch continue to the text view's own handling.
                return false;
            }
        });
    }

    /**
     * Builds crumb 0 from orgName, the still-empty department id and a null child list; it is what
     * breadcrumb index 0 refers to.
     */
    private void addRootDept() {
        DeptBaseBean deptBaseBean = new DeptBaseBean();
        deptBaseBean.setDeptName(orgName);
        deptBaseBean.setDeptId(currentDeptId);
        deptBaseBean.setChildList(currentChildList);
        breadcrumbs.add(deptBaseBean);
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {

        String model = result.get("model").toString();

        if (!model.equals("{}")) {
            // The raw "deptList" JSON is kept so breadcrumb taps can rebuild the tree later; the
            // top-level departments fill the middle list.
            deptListJson = JsonUtils.toMap(model).get("deptList").toString();
            TypeToken<List<DeptBaseBean>> typeToken = new TypeToken<List<DeptBaseBean>>() {
            };
            ArrayList<DeptBaseBean> deptAllList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, typeToken);
            middleDepts.clear();
            allDepts.clear();
            middleDepts.addAll(deptAllList);
            // ArrayList.clone makes a shallow copy; the list is new but shares the same department
            // objects.
            allDepts = (ArrayList<DeptBaseBean>) deptAllList.clone();
            bindMiddleAdapter();
        }
    }

    private void bindMiddleAdapter() {
        // The middle adapter is created only once a non-empty tree arrives; until then
        // middleAdapter stays null.
        if (null != middleDepts && middleDepts.size() != 0) {
            middleAdapter = new com.obvoto.careasy.baselib.base.mymessage.adapter.DeptAdapter(this.middleDepts, this);
            middleList.setAdapter(middleAdapter);
        }
    }
}
