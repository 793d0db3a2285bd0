/*
 * Lets the user pick cars by drilling down a department tree and ticking cars in each department,
 * then hands the chosen list back through a static callback. onCreate requests the tree, and
 * onResponse fills the middle list with the top level. A middle-list click descends one level,
 * pushes a crumb onto the horizontal bar and fetches that department's cars. A crumb click climbs
 * back by re-parsing the stored tree JSON and walking selectedDeptPath. The selection lives in
 * selectedCars across departments, and syncCarSelection re-applies it by car id to each freshly
 * loaded carList. start() passes the preselected list and the callback through static fields
 * rather than the Intent, and onDestroy nulls them.
 */
package com.obvoto.careasy.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.adapter.ApplyerAdapter;
import com.obvoto.careasy.applycar.confirm.SelectLawCarnoUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DeptMiddleAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeptBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectLawCarnoBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLawCarnoActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    /**
     * Raw JSON of the whole department tree from the first response; the breadcrumb handler parses
     * it again on every crumb tap to rebuild the level it returns to.
     */
    private String deptListJson;
    private String currentDeptId = "";
    private String currentDeptName = "部门";
    /**
     * Children of the department reached last; null until a middle click, and reset to the level
     * reached on a breadcrumb click.
     */
    private ArrayList<DeptBaseBean> currentChildDepts = null;
    private HorizontalListView topListView;
    private ListView middleListView, bottomListView;
    private DeptAdapter topAdapter;
    private DeptMiddleAdapter middleAdapter;
    private ApplyerAdapter bottomAdapter;
    private MiddleButton sureButton;
    private TextView applyerNumView;
    private LinearLayout emptyView;
    /**
     * Breadcrumb bar data, shared with topAdapter. Entry 0 is the root built by initRootDept, and
     * each later entry is a department picked in the middle list.
     */
    private ArrayList<DeptBaseBean> deptBreadcrumb = new ArrayList<>();
    private ArrayList<DeptBaseBean> currentDepts = new ArrayList<>();
    private ArrayList<DeptBaseBean> allDepts = new ArrayList<>();
    /**
     * The same list object backs bottomAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<ApplyCarBaseBean> carList = new ArrayList<>();
    /**
     * Index chosen at each level from the root, one per crumb after the root. For example, [2, 0]
     * means the third top-level department, then its first child.
     */
    private List<Integer> selectedDeptPath = new ArrayList<>();
    /**
     * Static so start() can set it before the instance exists; read by the confirm button and
     * nulled in onDestroy.
     */
    private static SelectLawCarnoUtil.OnLawCarnoSelectListener selectCallback;
    private static List<ApplyCarBaseBean> preselectedCars;
    /**
     * Cars ticked across every department visited. It is seeded from preselectedCars in initViews,
     * replaced by onReceiveEvent, and set to null on confirm.
     */
    private ArrayList<ApplyCarBaseBean> selectedCars = new ArrayList<>();
    private int selectedCount = 0;
    private String organId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_more_applyer);
        // Registered before any event is posted from this screen and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Organisation id from saved user info, sent with every car request; it is empty if
        // nothing was stored.
        organId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("organid", "");
        initTitle();
        // initRootDept runs before initViews because topAdapter is built over the breadcrumb list
        // holding the root entry; setListeners needs the views that initViews looks up.
        initRootDept();
        initViews();
        loadDeptList();
        setListeners();
    }

    /**
     * Runs on the main thread for each posted SelectLawCarnoBean, including the sticky one this
     * screen posts before opening search, since postSticky also delivers to current subscribers.
     * The posted list becomes selectedCars, its ids are re-applied to the visible cars, and the
     * count is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectLawCarnoBean event) {
        if (event != null) {
            selectedCars = event.getMyBottomSelectedList();
            syncCarSelection();
            updateSelectedCount();

            if (bottomAdapter != null) {
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields outlive this instance, so they are dropped here and no longer hold the
        // caller's listener and list once the screen closes.
        if (selectCallback != null) {
            selectCallback = null;
        }
        if (preselectedCars != null) {
            preselectedCars = null;
        }
        EventBus.getDefault().unregister(this);

    }

    // 公开启动方法
    public static void start(Context context, List<ApplyCarBaseBean> carList,
                             SelectLawCarnoUtil.OnLawCarnoSelectListener callback) {
        // Only the latest call's list and callback are kept; initViews and the confirm button read
        // them.
        selectCallback = callback;
        preselectedCars = carList;
        Intent intent = new Intent(context, SelectLawCarnoActivity.class);
        context.startActivity(intent);
    }


    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }


    //加载部门列表
    private void loadDeptList() {
        Map<String, Object> maps = new HashMap<>();
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        // The empty request's answer arrives in this activity's onResponse, which fills the top
        // level.
        httpRequestTask.setCallback(this);
        httpRequestTask.execute(ApiUrls.organDeptTreeNoDeptUrl, maps);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only crumbs before the last one react. With crumbs [root, A, B] (size 3),
                // positions 0 and 1 qualify, while tapping B, the current level, does nothing.
                if (position <= deptBreadcrumb.size() - 2) {
                    //删除后，当前部门和 当前部门所相应的列表结构发生变动
                    for (int i = 0; i < selectedDeptPath.size(); i++) {
                        // Drops every index from position onward, so the path keeps one entry per
                        // kept crumb after the root; i-- re-checks the slot a removal shifts into.
                        // For example, path [2, 0] with a tap on position 1 leaves [2].
                        if (i > position - 1) {
                            selectedDeptPath.remove(i);
                            i--;
                        }
                    }
                    if (currentChildDepts != null) {
                        currentChildDepts.clear();
                    }
                    TypeToken<List<DeptBaseBean>> type = new TypeToken<List<DeptBaseBean>>() {
                    };
                    // A fresh parse of the stored tree; the level is then reached by walking the
                    // kept path indices. For example, path [2] yields the children of the third
                    // top-level department, and position 0 keeps the top level itself.
                    ArrayList<DeptBaseBean> dataList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, type);
                    if (position == 0) {
                        currentChildDepts = dataList;
                        selectedDeptPath.clear();
                    } else {
                        currentChildDepts = dataList;
                        for (int i = 0; i <= selectedDeptPath.size() - 1; i++) {
                            currentChildDepts = currentChildDepts.get(selectedDeptPath.get(i)).getChildList();
                        }
                    }

                    // The root crumb carries the empty id set in initRootDept.
                    currentDeptId = deptBreadcrumb.get(position).getDeptId();
                    List<DeptBaseBean> tempBreadcrumb = new ArrayList<>();
                    // Keeps crumbs 0 through position, which leaves the breadcrumb one entry
                    // longer than selectedDeptPath.
                    for (int i = 0; i < deptBreadcrumb.size(); i++) {
                        if (i <= position) {
                            tempBreadcrumb.add(deptBreadcrumb.get(i));
                        }
                    }
                    deptBreadcrumb.clear();
                    deptBreadcrumb.addAll(tempBreadcrumb);
                    topAdapter.notifyDataSetChanged();

                    // When the reached level has no children, the breadcrumb is already cut back,
                    // but the middle list and the car list keep their previous contents.
                    if (currentChildDepts == null || currentChildDepts.size() == 0) {
                        return;
                    }
                    currentDepts.clear();
                    currentDepts.addAll(currentChildDepts);
                    middleAdapter.notifyDataSetChanged();


                    // The root has no cars of its own to load, so the car list is emptied instead.
                    if (position != 0) {
                        loadCarList();
                    } else {
                        carList.clear();
                        bottomAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        middleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (currentChildDepts != null) {
                    currentChildDepts.clear();
                }
                // Descends into the tapped department. Its index is appended to the path, and a
                // crumb with its name, id and children is pushed. The middle list then switches to
                // those children, and its cars are fetched. A department with no children leaves
                // the middle list empty.
                currentDeptId = currentDepts.get(position).getDeptId();
                currentChildDepts = currentDepts.get(position).getChildList();
                //当前层级
                selectedDeptPath.add(position);
                //选择的部门
                currentDeptId = currentDepts.get(position).getDeptId();
                //部门名称
                currentDeptName = currentDepts.get(position).getDeptName();
                //封装成导航条的格式
                DeptBaseBean deptBaseBean = new DeptBaseBean();
                deptBaseBean.setDeptName(currentDeptName);
                deptBaseBean.setDeptId(currentDeptId);
                deptBaseBean.setChildList(currentChildDepts);

                //加入到导航Depts列表中去
                deptBreadcrumb.add(deptBaseBean);
                topAdapter.notifyDataSetChanged();

                currentDepts.clear();
                if (currentChildDepts != null) {
                    currentDepts.addAll(currentChildDepts);
                }
                middleAdapter.notifyDataSetChanged();

                loadCarList();
            }
        });

        bottomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (carList == null || carList.size() == 0) {
                    return;
                } else {
                    // Cars without a department id cannot be ticked, and a toast asks for one
                    // instead.
                    if (JsonUtils.isEmpty(carList.get(position).getDeptId())) {
                        showToast(R.string.please_add_law_car_dept);
                        return;
                    }
                    carList.get(position).setSelected(!carList.get(position).isSelected());//找到当前位置所对应的数据做反选
                    // Ticking appends the car. Unticking removes the first selected entry with the
                    // same non-empty car id, so unticking c2 in [c1, c2] leaves [c1]. This step is
                    // skipped once confirm has set selectedCars to null.
                    if (selectedCars != null) {
                        if (carList.get(position).isSelected()) {
                            selectedCars.add(carList.get(position));
                        } else {
                            if (selectedCars.size() != 0) {
                                for (int i = 0; i < selectedCars.size(); i++) {
                                    String id1 = carList.get(position).getCarId();
                                    if (!JsonUtils.isEmpty(selectedCars.get(i).getCarId()) && TextUtils.equals(selectedCars.get(i).getCarId(), id1)) {
                                        selectedCars.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                updateSelectedCount();
                if (bottomAdapter != null) {
                    bottomAdapter.notifyDataSetChanged();
                }
            }
        });

        // This copies the selection into the static list and passes it to the callback when
        // start() has set selectCallback.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存选择的车辆
                if (preselectedCars == null) {
                    preselectedCars = new ArrayList<>();
                } else {
                    // The list given to start() is emptied and refilled in place, so the caller's
                    // own list object also ends up holding the confirmed cars.
                    preselectedCars.clear();
                }
                if (selectedCars != null && selectedCars.size() != 0) {
                    int length = selectedCars.size();
                    for (int i = 0; i < length; i++) {
                        ApplyCarBaseBean item = selectedCars.get(i);
                        preselectedCars.add(item);
                    }
                }

                if (selectCallback != null) {
                    selectCallback.onApplyCarsSelected(preselectedCars);
                }
                // Set to null before finishing; updateSelectedCount and syncCarSelection treat a
                // null selection as empty.
                selectedCars = null;
                finish();
            }
        });
    }

    /**
     * 更新计数及状态
     */
    private void updateSelectedCount() {
        // Counts only entries whose own selected flag is set, not the list size. For example,
        // three entries with one unflagged show 2 followed by the unit string.
        selectedCount = 0;
        if (selectedCars != null && selectedCars.size() != 0) {
            for (int i = 0; i < selectedCars.size(); i++) {
                if (selectedCars.get(i).isSelected()) {
                    selectedCount++;
                }
            }
        }
        applyerNumView.setText(selectedCount + getString(R.string.liang));
    }

    //部门下加载车辆
    private void loadCarList() {
        // Sends the current department id and the organisation id. An answer whose model is "{}"
        // returns early, leaving the previous cars and the empty-view state in place.
        Map<String, Object> ds = new HashMap<>();
        ds.put("deptId", currentDeptId);
        ds.put("organId", organId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> paramMap, Map<String, String> headerMap) {
                String data = paramMap.get("model").toString();
                if (data.equals("{}")) {
                    return;
                }

                Map<String, Object> map = JsonUtils.toMap(data);
                TypeToken<List<ApplyCarBaseBean>> type = new TypeToken<List<ApplyCarBaseBean>>() {
                };
                ArrayList<ApplyCarBaseBean> temp = (ArrayList<ApplyCarBaseBean>) JsonUtils.fromJson(map.get("carList").toString(), type);
                // Refilled in place because bottomAdapter holds this list object; syncCarSelection
                // then re-ticks cars already chosen in any department.
                carList.clear();
                carList.addAll(temp);

                syncCarSelection();
                bottomAdapter.notifyDataSetChanged();
                // The empty view appears only when the current level has neither sub-departments
                // nor cars.
                if (currentDepts != null && currentDepts.size() == 0 && carList != null && carList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (currentDepts == null && carList == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.carInfoByOrganDeptUrl, ds);
    }

    /**
     * Resets every car's flag, then sets it for cars whose id is in selectedCars. A car with a
     * null id in carList is skipped.
     */
    private void syncCarSelection() {
        if (selectedCars == null || selectedCars.size() == 0) {
            if (carList == null || carList.size() == 0) {
                return;
            } else {
                for (int i = 0; i < carList.size(); i++) {
                    carList.get(i).setSelected(false);
                }
            }
            return;
        }

        if (carList == null || carList.size() == 0) {
            return;
        } else {
            for (int i = 0; i < carList.size(); i++) {
                carList.get(i).setSelected(false);
            }
        }

        // For each selected id, flags the first car with that id and stops; ids from other
        // departments match nothing here. The work is selected count times car count comparisons.
        for (int i = 0; i < selectedCars.size(); i++) {
            String strId = selectedCars.get(i).getCarId();
            if (carList == null || carList.size() == 0) {
                continue;
            } else {
                for (int j = 0; j < carList.size(); j++) {
                    ApplyCarBaseBean enterprise = carList.get(j);
                    String idTemp = enterprise.getCarId();
                    if (idTemp != null && idTemp.equals(strId)) {
                        enterprise.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    private void initViews() {
        sureButton = (MiddleButton) findViewById(R.id.text_sure);

        applyerNumView = (TextView) findViewById(R.id.tv_applyer_num);
        applyerNumView.setText(selectedCount + getString(R.string.liang));

        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.query);
        //横向部门
        topListView = (HorizontalListView) findViewById(R.id.lv_top_1ist);
        //部门
        middleListView = (ListView) findViewById(R.id.lv_middle_1ist);
        //部门下的车辆信息
        bottomListView = (ListView) findViewById(R.id.lv_bottom_1ist);
        //没有车提示
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        //横向部门条数据适配器
        topAdapter = new DeptAdapter(deptBreadcrumb, this);
        // topAdapter and bottomAdapter wrap the field lists themselves, so in-place changes show
        // after notifyDataSetChanged; the middle adapter is created only when the tree arrives.
        topListView.setAdapter(topAdapter);
        //部门车辆展示
        bottomAdapter = new ApplyerAdapter(carList, this, false);
        bottomListView.setAdapter(bottomAdapter);
        emptyView.setVisibility(View.GONE);


        autoCompleteTextView.setHint(getString(R.string.please_input_key_carno));
        autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN opens the search screen and hands over the current selection as a
                // sticky event; returning false leaves the touch to the view's normal handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(SelectLawCarnoActivity.this, SearchMoreLawCarnoActivity.class);
                    SelectLawCarnoBean selectApplyerBean = new SelectLawCarnoBean();
                    selectApplyerBean.setMyBottomSelectedList(selectedCars);
                    EventBus.getDefault().postSticky(selectApplyerBean);
                    startActivity(intent);
                }
                return false;
            }
        });

        TextView emptyTextView = (TextView) findViewById(R.id.textViewshow);
        emptyTextView.setText(getResources().getString(R.string.nodatanowcar));
        Drawable drawable = getResources().getDrawable(R.drawable.car_easy_empty_img_cl_normal);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null, drawable, null, null);

        // Each preselected car is flagged selected and added, so flags and count agree from the
        // start; the flag is set on the caller's own bean objects.
        if (preselectedCars != null) {
            for (int i = 0; i < preselectedCars.size(); i++) {
                ApplyCarBaseBean item = preselectedCars.get(i);
                item.setSelected(true);
                selectedCars.add(item);
            }
        }
        updateSelectedCount();
    }

    private void initRootDept() {
        // The root label depends on ApiUrls.currentCity containing "GOV" or "COMPANY"; otherwise
        // it keeps the default. The root's id is empty and its child list is null, since neither
        // has been set yet.
        if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("GOV")) {
            currentDeptName = getString(R.string.sectioofficefilter);
        } else if (!TextUtils.isEmpty(ApiUrls.currentCity) && ApiUrls.currentCity.contains("COMPANY")) {
            currentDeptName = getString(R.string.deptfilter);
        }
        DeptBaseBean deptBaseBean = new DeptBaseBean();
        deptBaseBean.setDeptName(currentDeptName);
        deptBaseBean.setDeptId(currentDeptId);
        deptBaseBean.setChildList(currentChildDepts);
        deptBreadcrumb.add(deptBaseBean);
    }

    //部门列表
    @Override
    public void onResponse(Map<String, Object> paramMap, Map<String, String> headerMap) {
        // Any model other than "{}" is read as a map, and its deptList is kept as JSON and parsed
        // into the top level.
        String data = paramMap.get("model").toString();
        if (data.equals("{}")) {
            return;
        }
        Map<String, Object> map = JsonUtils.toMap(data);
        deptListJson = map.get("deptList").toString();
        TypeToken<List<DeptBaseBean>> type = new TypeToken<List<DeptBaseBean>>() {
        };
        ArrayList<DeptBaseBean> tempList = (ArrayList<DeptBaseBean>) JsonUtils.fromJson(deptListJson, type);

        currentDepts.clear();
        allDepts.clear();
        currentDepts.addAll(tempList);
        // A shallow copy of the top level, whose beans are shared with currentDepts.
        allDepts = (ArrayList<DeptBaseBean>) tempList.clone();
        bindMiddleAdapter();
    }

    private void bindMiddleAdapter() {
        // No adapter is set when the top level is empty. Otherwise, one adapter is created over
        // currentDepts, which later code only changes in place.
        if (currentDepts == null || currentDepts.size() == 0) {
            return;
        } else {
            middleAdapter = new DeptMiddleAdapter(currentDepts, this);
            middleListView.setAdapter(middleAdapter);
        }
    }

}
