/*
 * Shows the people a car request can be assigned to, lets the user tick up to 30 of them, and
 * passes the choice on to the next screen. A caller launches it through one of the two static
 * starters. These put the already-chosen people and the result callback in static fields and pass
 * the flags in the Intent. onCreate reads the flags, builds the views and loads the list from the
 * server; onRequestResult merges the reply, the caller's list and any newly added person into
 * displayList. selectedPersons tracks ticks by phone number across search filtering and reloads.
 * Adding inside, outside or customer people goes through child screens or a dialog, posts to the
 * server and reloads the list. Confirming gathers the ticked rows and the leader and contact ids,
 * then starts the contact-and-leader screen or the summary screen.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.UseCarPersonAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ChooseUserFilterFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DeleteUserEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请用车-人员选择
 */
public class ApplyCarUserActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * 关键字搜索控件
     */
    private ContainsEmojiEditText searchEditText;
    /**
     * 关键字清空按钮
     */
    private ImageButton clearButton;
    /**
     * list列表控件
     */
    private ListView listView;
    /**
     * 空页面
     */
    private LinearLayout emptyView;
    /**
     * 刷新组件
     */
    private RefreshLayout refreshLayout;
    /**
     * Add-outside-person dialog built by showAddPersonDialog, kept so its cancel button and
     * onDestroy can dismiss it.
     */
    private Dialog addPersonDialog;
    /**
     * 选择状态图标
     */
    private ImageView chooseAllIcon;
    /**
     * 底部人数展示
     */
    private TextView totalNumView;
    /**
     * 显示出来的列表人员
     */
    private List<UseCarPersonBean> displayList;
    /**
     * list列表数据提供器
     */
    private UseCarPersonAdapter adapter;
    /**
     * 加载模式 1: 加载, 2:刷新
     */
    private int loadMode = -1;
    /**
     * Set back to 0 whenever a refresh starts.
     */
    private int pageNumber = 0;
    /**
     * Launch flags copied in readIntentExtras. helpOther and holiday pick which add rows initViews
     * shows, and holiday also adds a parameter to the special-version list request. showCarPerson
     * picks which applyer screen the inside row opens.
     */
    private boolean helpOther = false;
    private boolean holiday = false;
    private boolean showCarPerson = false;
    /**
     * selectedCount is the number of ticked rows in displayList and totalCount is its size, both
     * recomputed by updateSelectionState. allSelected mirrors whether they are equal and drives
     * the select-all toggle. The row-tap cap of 30 reads selectedCount as the last recomputation
     * left it.
     */
    private int selectedCount = 0;
    private int totalCount = 0;
    private boolean allSelected = false;
    /**
     * Static so the starters can hand over a callback and list that are not put into the Intent.
     * They live from the start call until onDestroy clears them, and a second launch replaces the
     * first one's values.
     */
    private static UseCarPersonUtil.UseCarPersonCallback sSelectCallback;
    private static List<UseCarPersonBean> sCarPersonList;
    /**
     * ownPeopleId returned by the server for a just-added outside person. While it is set, each
     * list load ticks the row with that id instead of pinning selectedApplyers. Tapping the inside
     * row empties it.
     */
    private String selectedOwnPeopleId;
    /**
     * Applyers returned by the inside-selection screen on request 7. Each load moves the rows that
     * match by userId to the top and ticks them. The list is also passed back to
     * SearchMoreApplyerActivity as its starting list.
     */
    private ArrayList<SelectApplyerBottomBean> selectedApplyers = new ArrayList<SelectApplyerBottomBean>();

    /**
     * Entry for the normal request flow. The supplement flags are forced to false and
     * carRegistration is left out, so readIntentExtras reads false for all three.
     */
    public static void startActivity4(Context context, List<UseCarPersonBean> list, UseCarPersonUtil.UseCarPersonCallback selectCallback, boolean isHelpOther, String customId,
                                      String customName, boolean isHoliday, boolean isShowCarPerson, boolean isReimbursement,
                                      boolean isShowLeading, boolean isEditShowLeading) {
        sCarPersonList = list;
        sSelectCallback = selectCallback;
        Intent intent = new Intent(context, ApplyCarUserActivity.class);
        intent.putExtra("mIsHelpOther", isHelpOther);
        intent.putExtra("mIsHoliday", isHoliday);
        intent.putExtra("mIsShowCarPerson", isShowCarPerson);
        intent.putExtra("mIsSupplentment", false);
        intent.putExtra("mIsSupplentmentThis", false);
        intent.putExtra("mCustomId", customId);
        intent.putExtra("mCustomName", customName);
        intent.putExtra("mIsReimbursement", isReimbursement);
        intent.putExtra("isShowLeading", isShowLeading);
        intent.putExtra("isEditShowLeading", isEditShowLeading);
        context.startActivity(intent);
    }

    /**
     * Entry for the supplement flow. It passes carRegistration but neither mIsReimbursement nor
     * isShowLeading, so both read as false: the plain title is used and confirmation goes to
     * TotalUserActivity.
     */
    public static void startActivityForSupplement(Context context, List<UseCarPersonBean> list, UseCarPersonUtil.UseCarPersonCallback selectCallback, boolean isHelpOther, String customId,
                                                  String customName, boolean isHoliday, boolean isShowCarPerson, boolean isSupplement,
                                                  boolean isSupplementThis, boolean isCarRegistration, boolean isEditShowLeading) {
        sCarPersonList = list;
        sSelectCallback = selectCallback;
        Intent intent = new Intent(context, ApplyCarUserActivity.class);
        intent.putExtra("mIsHelpOther", isHelpOther);
        intent.putExtra("mIsHoliday", isHoliday);
        intent.putExtra("mIsShowCarPerson", isShowCarPerson);
        intent.putExtra("mIsSupplentment", isSupplement);
        intent.putExtra("mIsSupplentmentThis", isSupplementThis);
        intent.putExtra("isCarRegistration", isCarRegistration);
        intent.putExtra("mCustomId", customId);
        intent.putExtra("mCustomName", customName);
        intent.putExtra("isEditShowLeading", isEditShowLeading);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_apply_car_user);
        // readIntentExtras also runs initViews, so every view field is found before the adapter is
        // attached to listView, the spinner is posted and the listeners are set. Moving
        // initAdapter, startRefresh or initListeners above this line would dereference null views.
        readIntentExtras();
        initTitleBar();
        initAdapter();

        // Loads the list before any listener is set; the reply is handled in onRequestResult.
        startRefresh();
        initListeners();
        // Registered after the views exist, since two of the handlers use them; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectUserFinishEvent event) {
        finish();
    }

    /**
     * Re-derives the ticked count and selectedPersons from displayList, so the footer and
     * select-all icon match the rows then held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ChooseUserFilterFinishEvent event) {
        if (event != null) {
            updateSelectionState();
        }
    }

    /**
     * A delete triggers a full reload from the server, with the same replace semantics as the
     * first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final DeleteUserEvent event) {
        if (event != null) {
            startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static handover so the caller's list and callback are not held after this
        // screen is gone. Also closes any dialog that the activity or its adapter still shows.
        if (sSelectCallback != null) {
            sSelectCallback = null;
        }
        if (sCarPersonList != null) {
            sCarPersonList = null;
        }
        if (addPersonDialog != null) {
            addPersonDialog.dismiss();
            addPersonDialog = null;
        }
        if(adapter != null){
            adapter.dismissDialog();
        }
    }

    private void initListeners() {
        // Setting empty text also fires the watcher below, which resets the filter as well; the
        // explicit filter("") here does the same thing directly.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                if (adapter != null && adapter.getFilter() != null) {
                    adapter.getFilter().filter("");
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search key is consumed. A blank query shows a hint instead of
                // filtering, so the filter is cleared through the clear button or by deleting the
                // text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String data = StringDisplayUtil.nullToEmpty(searchEditText.getText().toString().trim());
                    if (TextUtils.isEmpty(data)) {
                        showToast(R.string.bus_search_null_hint);
                    } else {
                        if (adapter != null && adapter.getFilter() != null) {
                            adapter.getFilter().filter(data);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by any means restores the unfiltered list and hides the clear
                // button. Typing alone does not filter until the search key is pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    if(adapter != null && adapter.getFilter() != null){
                        adapter.getFilter().filter("");
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (displayList == null || displayList.size() == 0) {

                } else {
                    UseCarPersonBean curUser = displayList.get(position);
                    // Adding is blocked once 30 are ticked, but unticking is always allowed.
                    // Example: with selectedCount at 30, tapping an unticked row shows a toast,
                    // while tapping a ticked one drops the count to 29 after the recomputation.
                    if (!curUser.isSelected() && selectedCount >= 30) {
                        showToast(getString(R.string.choose_userperson_max));
                    } else {
                        if (displayList == null || displayList.size() == 0) {

                        } else {
                            // The loop stops at position and flips only that row, the same as
                            // toggling displayList.get(position).
                            for (int i = 0; i < displayList.size(); i++) {
                                if (i == position) {
                                    displayList.get(i).setSelected(!displayList.get(position).isSelected());
                                    break;
                                }
                            }

                            // Recomputing, rather than adjusting selectedCount by one, also keeps
                            // selectedPersons in step with the toggle.
                            updateSelectionState();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        chooseAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset up front so the deselect branch reports 0 people. In the refused
                // select-all case the footer text is not rewritten.
                selectedCount = 0;
                if (!allSelected) {
                    // Select-all is refused when more than 30 rows are listed; exactly 30 is
                    // allowed. Example: with 31 rows a toast shows and every tick stays as it was.
                    if (totalCount > 30) {
                        showToast(getString(R.string.choose_userperson_max));
                    } else {
                        if (displayList == null || displayList.size() == 0) {

                        } else {
                            for (int i = 0; i < displayList.size(); i++) {
                                displayList.get(i).setSelected(true);
                                selectedCount++;
                            }
                            // Select-all replaces selectedPersons with exactly the shown rows,
                            // dropping people chosen earlier who are not in displayList.
                            selectedPersons.clear();
                            selectedPersons.addAll(displayList);
                        }

                        chooseAllIcon.setImageResource(R.drawable.choose_checkbox_selected);
                        allSelected = true;
                        totalNumView.setText(selectedCount + getResources().getString(R.string.person));
                    }
                } else {
                    if (displayList == null || displayList.size() == 0) {

                    } else {
                        for (int i = 0; i < displayList.size(); i++) {
                            displayList.get(i).setSelected(false);
                        }
                        // Deselect-all empties selectedPersons entirely, including people not
                        // currently in displayList.
                        selectedPersons.clear();
                    }
                    chooseAllIcon.setImageResource(R.drawable.choose_checkbox);
                    allSelected = false;
                    totalNumView.setText(selectedCount + getResources().getString(R.string.person));
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping the count confirms, but passing true makes it do nothing while no row is ticked.
        // The confirm button passes false and goes ahead with an empty list.
        totalNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(true);
            }
        });

    }

    /**
     * Ids of the people flagged as team leader and primary contact in sCarPersonList.
     * confirmSelection rebuilds them on each call and passes them to the next screen.
     */
    private String teamLeadingId = "";
    private String primaryContactId = "";

    /**
     * Collects the ticked rows of displayList into a fresh local list that shadows the
     * selectedPersons field. Only rows ticked in displayList at this moment are passed on; the
     * field itself is not used here.
     */
    private void confirmSelection(boolean needCheckSelectedPersonNotEmpty) {
        final ArrayList<UseCarPersonBean> selectedPersons = new ArrayList<UseCarPersonBean>();
        if (displayList == null || displayList.size() == 0) {

        } else {
            for (int i = 0; i < displayList.size(); i++) {
                UseCarPersonBean o = displayList.get(i);
                if ((o).isSelected()) {
                    selectedPersons.add(o);
                }
            }
        }
        // When the check is requested and nothing is ticked, the call returns without opening
        // anything and without touching the ids.
        if (needCheckSelectedPersonNotEmpty && selectedPersons.size() == 0) {

        } else {
            teamLeadingId = "";
            primaryContactId = "";
            // The loop does not stop at a match, so if several entries carry the same flag the
            // last one wins. With editShowLeading, userId is tried first and ownPeopleId is the
            // fallback; otherwise the order is reversed. Example: an entry with userId "u1" and
            // ownPeopleId "p1" gives "u1" in the edit case and "p1" otherwise.
            if (sCarPersonList != null && sCarPersonList.size() > 0) {
                for (int i = 0; i < sCarPersonList.size(); i++) {
                    UseCarPersonBean curUser = sCarPersonList.get(i);

                    // Every entry is checked, so both the team-leader and primary-contact ids are
                    // filled when present. Both are reset to "" at the start of each call.
                    boolean isTeamLeading = curUser.isSelectTeamLeading();
                    boolean isPrimaryContact = curUser.isPrimaryContact();
                    if (isTeamLeading) {
                        if (editShowLeading) {
                            teamLeadingId = !JsonUtils.isNullOrEmpty(curUser.getUserId()) ?
                                    curUser.getUserId() : curUser.getOwnPeopleId();
                        } else {
                            teamLeadingId = !JsonUtils.isNullOrEmpty(curUser.getOwnPeopleId()) ?
                                    curUser.getOwnPeopleId() : curUser.getUserId();
                        }
                    }
                    if (isPrimaryContact) {
                        if (editShowLeading) {
                            primaryContactId = !JsonUtils.isNullOrEmpty(curUser.getUserId()) ?
                                    curUser.getUserId() : curUser.getOwnPeopleId();
                        } else {
                            primaryContactId = !JsonUtils.isNullOrEmpty(curUser.getOwnPeopleId()) ?
                                    curUser.getOwnPeopleId() : curUser.getUserId();
                        }
                    }
                }

            }
            // showLeading chooses the screen. With it, both the leader and contact ids go to
            // PrimaryContactAndTeamLeadingActivity; otherwise only the leader id goes to
            // TotalUserActivity, together with the static list and callback.
            if (showLeading) {
                PrimaryContactAndTeamLeadingActivity.start(this, sCarPersonList, selectedPersons,
                        sSelectCallback, primaryContactId, teamLeadingId);
            } else {
                TotalUserActivity.start(this, sCarPersonList, selectedPersons, sSelectCallback, showLeading, teamLeadingId);
            }
        }
    }

    /**
     * Customer company handed in by the caller. rl_help_other refuses to open
     * AddCustomUserActivity while customId is null or empty.
     */
    private String customId;
    private String customName;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Each flag defaults to false when its extra is absent, which is how each starter's
        // omitted keys are read.
        customId = intent.getStringExtra("mCustomId");
        customName = intent.getStringExtra("mCustomName");
        helpOther = intent.getBooleanExtra("mIsHelpOther", false);
        holiday = intent.getBooleanExtra("mIsHoliday", false);
        showCarPerson = intent.getBooleanExtra("mIsShowCarPerson", false);
        supplement = intent.getBooleanExtra("mIsSupplentment", false);
        supplementThis = intent.getBooleanExtra("mIsSupplentmentThis", false);
        carRegistration = intent.getBooleanExtra("isCarRegistration", false);
        reimbursement = intent.getBooleanExtra("mIsReimbursement", false);
        showLeading = intent.getBooleanExtra("isShowLeading", false);
        editShowLeading = intent.getBooleanExtra("isEditShowLeading", false);
        // initViews runs here, after the flags are read, because it uses reimbursement,
        // supplement, helpOther and holiday to set texts and row visibility.
        initViews();
    }

    /**
     * showLeading picks the confirmation screen. editShowLeading picks whether userId or
     * ownPeopleId is tried first for the leader and contact ids.
     */
    private boolean showLeading;
    private boolean editShowLeading;
    /**
     * supplement and supplementThis select which add rows show. carRegistration, together with
     * supplement, decides how the add dialog checks phone numbers.
     */
    private boolean supplement = false;
    private boolean supplementThis = false;
    private boolean carRegistration = false;
    /**
     * Running set of chosen people, matched by phone, that lasts across filtering and reloads.
     * List loads, select-all and updateSelectionState fill it, and it may briefly hold one person
     * twice until updateSelectionState collapses the entries for rows in displayList.
     */
    private List<UseCarPersonBean> selectedPersons = new ArrayList<UseCarPersonBean>();
    private boolean reimbursement = false;

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView textView = actionBarTitleHelper.getTitleView();
        // onCreate calls this after readIntentExtras, so reimbursement already holds the launch
        // flag.
        if (reimbursement) {
            textView.setText(getResources().getString(R.string.select_fellow_traveler));
        } else {
            textView.setText(getResources().getString(R.string.personnel_selection));
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        chooseAllIcon = (ImageView) findViewById(R.id.iv_choose_all);

        totalNumView = (TextView) findViewById(R.id.tv_total_num);
        TextView tvAddOtherPeople = (TextView) findViewById(R.id.tv_add_other_people);
        TextView tvAddOwnUnit = (TextView) findViewById(R.id.tv_add_own_unit);

        // For reimbursement the two add rows use alternate wording; otherwise the layout's texts
        // stay.
        if (reimbursement) {
            tvAddOtherPeople.setText(getResources().getString(R.string.add_other_people));
            tvAddOwnUnit.setText(getResources().getString(R.string.add_own_unit_people));
        }

        RelativeLayout helpOtherRl = (RelativeLayout) findViewById(R.id.rl_help_other);
        RelativeLayout insideRl = (RelativeLayout) findViewById(R.id.rl_inside);
        RelativeLayout outsideRl = (RelativeLayout) findViewById(R.id.rl_outside);

        helpOtherRl.setOnClickListener(this);
        insideRl.setOnClickListener(this);
        outsideRl.setOnClickListener(this);

        // In supplement mode, outside always shows and holiday is ignored: supplementThis adds the
        // inside row, otherwise the help-other row. Outside supplement mode, helpOther shows
        // help-other and otherwise inside shows, with holiday hiding outside in both cases.
        // Example: not supplement, with helpOther and holiday set, leaves only the help-other row.
        if (supplement) {
            if (supplementThis) {
                insideRl.setVisibility(View.VISIBLE);
                helpOtherRl.setVisibility(View.GONE);
                outsideRl.setVisibility(View.VISIBLE);
            } else {
                insideRl.setVisibility(View.GONE);
                helpOtherRl.setVisibility(View.VISIBLE);
                outsideRl.setVisibility(View.VISIBLE);
            }
        } else if (helpOther) {
            helpOtherRl.setVisibility(View.VISIBLE);
            insideRl.setVisibility(View.GONE);
            if (holiday) {
                outsideRl.setVisibility(View.GONE);
            } else {
                outsideRl.setVisibility(View.VISIBLE);
            }

        } else {
            insideRl.setVisibility(View.VISIBLE);
            helpOtherRl.setVisibility(View.GONE);
            if (holiday) {
                outsideRl.setVisibility(View.GONE);
            } else {
                outsideRl.setVisibility(View.VISIBLE);
            }
        }

        searchEditText = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        // The confirm button and the three rows all route to this activity's onClick.
        BigButton confirmButton = (BigButton) findViewById(R.id.text_sure);
        confirmButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * displayList is created once and shared with the adapter. Later loads clear and refill this
     * same list instead of replacing it, and setData hands it over again.
     */
    private void initAdapter() {
        displayList = new ArrayList<UseCarPersonBean>();
        adapter = new UseCarPersonAdapter(this, displayList);
        listView.setAdapter(adapter);
    }

    /**
     * The reply lands in onRequestResult, where loadMode decides whether to replace or append. The
     * special version reads myOwnPeopleUrl, adding isInnerUseCarPerson=YES on holidays; other
     * builds read ownPeopleListUrl with no parameters.
     */
    private void requestData() {
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(2);
        requestTask.setOnRequestCallback(this);
        if (CommonUtils.isSpecialVersion()) {
            if (holiday) {
                Map<String, String> params = new HashMap<>();
                params.put("isInnerUseCarPerson", "YES");
                requestTask.execute(ApiUrls.myOwnPeopleUrl, params);
            } else {
                requestTask.execute(ApiUrls.myOwnPeopleUrl);
            }
        } else {
            requestTask.execute(ApiUrls.ownPeopleListUrl);
        }
    }

    @Override
    public void onRequestResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A missing result, model or ownPeopleList key, or unparsable JSON, throws into the
            // catch and shows the data error toast. A non-success result changes nothing except
            // stopping the spinner in finally.
            String resultCode = result.get("result").toString();
            if ("success".equals(resultCode)) {
                Map<String, Object> map = JsonUtils.parseJsonMap(result.get("model").toString());
                List<UseCarPersonBean> list = JsonUtils.fromJson(map.get("ownPeopleList").toString(), new TypeToken<List<UseCarPersonBean>>() {
                });
                // An empty reply on refresh clears the rows and shows the empty page. For any
                // other loadMode it only shows no_data and keeps the current rows.
                if (list == null || list.size() == 0) {
                    if (loadMode == 2) {
                        displayList.clear();
                        setEmptyState(true);
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // loadMode 2 replaces the rows and 1 appends them.
                    if (loadMode == 2) {
                        displayList.clear();
                        displayList.addAll(list);
                    } else if (loadMode == 1) {
                        displayList.addAll(list);
                    }
                }
                // After an outside add, only the first row whose ownPeopleId matches is ticked.
                // selectedOwnPeopleId stays set, so each later reload ticks that person again
                // until the inside row is tapped.
                if (!JsonUtils.isNullOrEmpty(selectedOwnPeopleId)) {
                    for (int i = 0; i < displayList.size(); i++) {
                        if (selectedOwnPeopleId.equals(displayList.get(i).getOwnPeopleId())) {
                            displayList.get(i).setSelected(true);
                            selectedPersons.add(displayList.get(i));
                            break;
                        }
                    }
                } else {
                    // Otherwise each applyer from the inside screen is matched by userId, and a
                    // match is removed and reinserted ticked at index 0, so later applyers end up
                    // above earlier ones. Example: applyers A then B give rows B, A, then the
                    // rest. Removing at m and inserting at 0 leaves the next unvisited row at m +
                    // 1, so no row is skipped.
                    for (int i = 0; i < selectedApplyers.size(); i++) {
                        for (int m = 0; m < displayList.size(); m++) {
                            if (selectedApplyers.get(i).getUserId().equals(displayList.get(m).getUserId())) {
                                UseCarPersonBean item = displayList.get(m);
                                displayList.remove(item);
                                item.setSelected(true);
                                displayList.add(0, item);
                                selectedPersons.add(item);
                            }
                        }
                    }
                }
                // setData hands over displayList. markSelectedPersons then ticks rows by phone
                // from the caller's list and from selectedPersons before the adapter redraws.
                if (adapter != null) {
                    adapter.setData(displayList);
                }
                markSelectedPersons();
                adapter.notifyDataSetChanged();
                if (displayList == null || displayList.size() == 0) {
                    setEmptyState(true);
                } else {
                    setEmptyState(false);
                }
                // Recomputed last so the footer count, select-all icon and selectedPersons reflect
                // every tick applied above.
                updateSelectionState();
                finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.data_exception));
        } finally {
            // finally also stops the spinner when the result is not success or parsing throws.
            finishRefresh();
        }
    }

    /**
     * Rebuilds selectedCount, totalCount and selectedPersons from the ticks in displayList, then
     * refreshes the select-all icon and footer. totalCount changes only when the list is
     * non-empty.
     */
    private void updateSelectionState() {
        selectedCount = 0;
        if (displayList != null && displayList.size() != 0) {
            totalCount = displayList.size();
            for (int i = 0; i < displayList.size(); i++) {
                // A shown person's earlier entries are dropped, so an unchecked row leaves the
                // selection and a checked one is kept once; people hidden by a search keep theirs.
                for (int m = selectedPersons.size() - 1; m >= 0; m--) {
                    if (TextUtils.equals(selectedPersons.get(m).getUserPhone(), displayList.get(i).getUserPhone())) {
                        selectedPersons.remove(m);
                    }
                }
                if (displayList.get(i).isSelected()) {
                    selectedCount++;
                    selectedPersons.add(displayList.get(i));
                }
            }
        }
        // Example: row A is ticked and row B is not, and selectedPersons holds A, B and C. A is
        // removed and re-added and B is removed, leaving C, A. selectedCount 1 against totalCount
        // 2 shows the plain icon and "1" followed by the person string.
        if (selectedCount == totalCount) {
            chooseAllIcon.setImageResource(R.drawable.choose_checkbox_selected);
            allSelected = true;
        } else {
            chooseAllIcon.setImageResource(R.drawable.choose_checkbox);
            allSelected = false;
        }
        totalNumView.setText(selectedCount + getResources().getString(R.string.person));
    }

    /**
     * 按手机号将已选人员在列表中标记为选中
     */
    private void markSelectedPersons() {
        // Ticks every row whose phone matches an entry of the caller's list, sets its sortNo to
        // that entry's index and copies the leader and contact flags; flags are only set true
        // here. Then ticks the first row matching each selectedPersons phone. Example: a caller
        // entry at index 2 with the leader flag ticks each row with that phone and gives it sortNo
        // "2" and the leader flag.
        if (sCarPersonList != null) {
            for (int i = 0; i < sCarPersonList.size(); i++) {
                UseCarPersonBean useCarPersonBean = sCarPersonList.get(i);
                String phone = useCarPersonBean.getUserPhone();
                boolean isTeamLeading = useCarPersonBean.isSelectTeamLeading();
                boolean isPrimaryContact = useCarPersonBean.isPrimaryContact();
                for (int m = 0; m < displayList.size(); m++) {
                    UseCarPersonBean target = displayList.get(m);
                    if (target.getUserPhone().equals(phone)) {
                        target.setSelected(true);
                        target.setSortNo(String.valueOf(i));
                    }
                    if (target.getUserPhone().equals(phone) & isTeamLeading) {
                        target.setSelectTeamLeading(true);
                    }
                    if (target.getUserPhone().equals(phone) & isPrimaryContact) {
                        target.setPrimaryContact(true);
                    }
                }
            }
        } else {
            Log.i("ApplyCarUserActivity","mListDataSelected is null");
        }
        if (selectedPersons.size() != 0) {
            for (int m = 0; m < selectedPersons.size(); m++) {
                String phone = selectedPersons.get(m).getUserPhone();
                for (int n = 0; n < displayList.size(); n++) {
                    UseCarPersonBean target = displayList.get(n);
                    if (target.getUserPhone().equals(phone)) {
                        target.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The refresh layout is hidden along with the list, so pull-to-refresh is unavailable while
     * the empty page shows.
     */
    private void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the indicator of the current mode is stopped: refreshing for 2, loading for 1.
     */
    private void finishRefresh() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Used for the first load, after a delete event and after each successful add. The request is
     * sent right away, while the spinner is posted to the view's queue. The Thread wrapper only
     * serves as a Runnable: post runs its run() on the main thread and no thread is started.
     */
    private void startRefresh() {
        loadMode = 2;
        pageNumber = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh clears the search first, which also resets the filter through the
        // watcher. It then sends the request from inside the posted runnable, instead of directly
        // as startRefresh does.
        searchEditText.setText("");
        loadMode = 2;
        pageNumber = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestData();
            }
        }));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch for the confirm button and the three add rows registered in initViews.
        int i = v.getId();
        if (i == R.id.text_sure) {
            onConfirmClick();

        } else if (i == R.id.rl_inside) {
            //进入更多申请人页面 为本人用车选择
            if (showCarPerson) {
                // Both child screens return on request code 7. Only SearchMoreApplyerActivity
                // receives the current selectedApplyers as its starting list.
                Intent intent = new Intent(this, SearchMoreApplyerActivity.class);
                intent.putExtra("isChooseUser", true);
                intent.putExtra("mIsShowCarPerson", showCarPerson);
                intent.putExtra("list", selectedApplyers);
                intent.putExtra("mIsReimbursement", reimbursement);
                startActivityForResult(intent, 7);
            } else {
                Intent intent = new Intent(this, SelectMoreApplyerActivity.class);
                intent.putExtra("chooseUser", true);
                intent.putExtra("mIsReimbursement", reimbursement);
                startActivityForResult(intent, 7);
            }
            // Emptied so the next load pins selectedApplyers instead of ticking the last outside
            // person.
            selectedOwnPeopleId = "";
        } else if (i == R.id.rl_outside) {
            showAddPersonDialog();
        } else if (i == R.id.rl_help_other) {
            // Adding a customer's person needs a customer company from the caller; the result
            // comes back on request code 8.
            if (JsonUtils.isNullOrEmpty(customId)) {
                showToast(R.string.please_choose_custom_company);
            } else {
                Intent intent = new Intent(this, AddCustomUserActivity.class);
                intent.putExtra("customId", customId);
                intent.putExtra("customName", customName);
                startActivityForResult(intent, 8);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {
            if (data != null) {
                // The returned list replaces selectedApplyers before the upload, so it drives
                // pinning on every later load. Only a non-empty list is sent to the server.
                selectedApplyers = (ArrayList<SelectApplyerBottomBean>) data.getSerializableExtra("list");
                if (selectedApplyers == null || selectedApplyers.size() == 0) {

                } else {
                    // The applyers are wrapped into one JSON string and posted as
                    // ownPeopleListJson. The special version and other builds use different
                    // endpoints.
                    String json = CarJsonBuilder.applyerListWrapperJson(selectedApplyers);
                    Map<String, String> params = new HashMap<>();
                    params.put("ownPeopleListJson", json);
                    HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
                    requestTask.setRequestMode(0);
                    requestTask.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onRequestResult(Map<String, Object> result, Map<String, String> headers) {
                            try {
                                String resultCode = result.get("result").toString();
                                if ("success".equals(resultCode)) {
                                    startRefresh();
                                }
                                // The server message shows on success and on failure alike. The
                                // try block returns, so the data error toast only follows an
                                // exception.
                                String message = result.get("message").toString();
                                showToast(message);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showToast(getString(R.string.data_exception));
                        }
                    });
                    if (CommonUtils.isSpecialVersion()) {
                        requestTask.execute(ApiUrls.addOwnMultiPeopleUrl, params);
                    } else {
                        requestTask.execute(ApiUrls.addOwnMultiPeopleV2Url, params);
                    }
                }
            }
        } else if (requestCode == 8) {
            // The customer person's name, phone and duty are posted with ownType OUTSIDE, and on
            // success the reload ticks the new ownPeopleId. The request is sent only outside the
            // special version; in the special version nothing is posted.
            if (data != null) {
                String realName = data.getStringExtra("userRealName");
                String phone = data.getStringExtra("userPhone");
                String duty = data.getStringExtra("userDuty");
                Map<String, String> params = new HashMap<>();
                params.put("userRealName", realName);
                params.put("userPhone", phone);
                params.put("userDuty", duty);
                params.put("ownType", "OUTSIDE");
                HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
                requestTask.setRequestMode(0);
                requestTask.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestResult(Map<String, Object> result, Map<String, String> headers) {
                        try {
                            String resultCode = result.get("result").toString();
                            if ("success".equals(resultCode)) {
                                Map<String, Object> map = JsonUtils.parseJsonObjectMap(result.get("model").toString());
                                selectedOwnPeopleId = (String) map.get("ownPeopleId");
                                startRefresh();
                            }
                            String message = result.get("message").toString();
                            showToast(message);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast(getString(R.string.data_exception));
                    }
                });
                if (!CommonUtils.isSpecialVersion()) {
                    requestTask.execute(ApiUrls.addOwnPeopleUrl, params);
                }


            }
        }
    }

    /**
     * Builds the add-outside-person dialog through CommonUtils.createDialog, replacing
     * addPersonDialog each time the outside row is tapped.
     */
    private void showAddPersonDialog() {
        View view = View.inflate(ApplyCarUserActivity.this, R.layout.car_easy_add_use_car_person, null);
        addPersonDialog = CommonUtils.createDialog(this, view, 1.0f, 0.5f);
        Button cancelButton = (Button) view.findViewById(R.id.add_cancel);
        Button addButton = (Button) view.findViewById(R.id.add_sure);
        ImageView iconStar = (ImageView) view.findViewById(R.id.iv_start);
        final EditText nameEdt = (EditText) view.findViewById(R.id.name);
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        final EditText jobEdt = (EditText) view.findViewById(R.id.job_position);

        TextView tvAddOther = (TextView) view.findViewById(R.id.tv_add_people);
        if (reimbursement) {
            tvAddOther.setText(getResources().getString(R.string.add_other_people));
        }

        // For a supplement outside car registration in the normal version, the phone field takes
        // only digits and '-', up to 13 characters, so landline numbers fit. The add button then
        // accepts landline or mobile numbers.
        if (!carRegistration && supplement && !CommonUtils.isSpecialVersion()) {
            phone.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
            phone.setHint(R.string.supplement_user_phone);
            phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }
        // The star is shown exactly when the phone is required, since the add button's empty-phone
        // check also skips the special version.
        if (CommonUtils.isSpecialVersion()) {
            iconStar.setVisibility(View.INVISIBLE);
        } else {
            iconStar.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPersonDialog.dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String personName = nameEdt.getText().toString().trim();
                String personPhone = phone.getText().toString().trim();
                // Checks run in order: the name is required, then outside the special version the
                // phone is required, then its format is checked. The special version submits
                // without checking the phone at all. Example: in the normal version, a number that
                // passes isTelephone but not isMobilePhone is accepted for a supplement but
                // rejected with personphonestrerror otherwise.
                if (TextUtils.isEmpty(personName)) {
                    showToast(getString(R.string.use_car_person_name_required));
                } else if (!CommonUtils.isSpecialVersion() && TextUtils.isEmpty(personPhone)) {
                    if (!carRegistration && supplement) {
                        showToast(getString(R.string.supplement_user_phone));
                    } else {
                        showToast(getString(R.string.use_car_person_add_hint_two));
                    }
                } else {
                    // The job is optional and sent trimmed, possibly empty.
                    final String personJob = jobEdt.getText().toString().trim();
                    if (CommonUtils.isSpecialVersion()) {
                        submitOutsidePerson(personName, personPhone, personJob, addPersonDialog);
                    } else {
                        if (!carRegistration && supplement) {
                            if (JsonUtils.isMobilePhone(personPhone) || JsonUtils.isTelephone(personPhone)) {
                                submitOutsidePerson(personName, personPhone, personJob, addPersonDialog);
                            } else {
                                showToast(getString(R.string.supplement_user_phone_error));
                            }
                        } else {
                            if (JsonUtils.isMobilePhone(personPhone)) {
                                submitOutsidePerson(personName, personPhone, personJob, addPersonDialog);
                            } else {
                                showToast(getString(R.string.personphonestrerror));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts one outside person. On success it stores the returned ownPeopleId so the reload ticks
     * that row, restarts the list and closes the dialog. A failed result leaves the dialog open
     * with the server message shown.
     */
    private void submitOutsidePerson(String userName, String phone, String duty, final Dialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("userRealName", userName);
        params.put("userPhone", phone);
        params.put("userDuty", duty);
        params.put("ownType", "OUTSIDE");
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(0);
        requestTask.setOnRequestCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String resultCode = result.get("result").toString();
                    if ("success".equals(resultCode)) {
                        Map<String, Object> map = JsonUtils.parseJsonObjectMap(result.get("model").toString());
                        selectedOwnPeopleId = (String) map.get("ownPeopleId");
                        startRefresh();
                        dialog.dismiss();
                    }
                    String message = result.get("message").toString();
                    showToast(message);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(getString(R.string.data_exception));
            }
        });
        // The special version posts to addMyOwnPeopleUrl, other builds to addOwnPeopleUrl.
        if(CommonUtils.isSpecialVersion()){
            requestTask.execute(ApiUrls.addMyOwnPeopleUrl, params);
        }else{
            requestTask.execute(ApiUrls.addOwnPeopleUrl, params);
        }
    }

    /**
     * The confirm button goes ahead even with nothing ticked, unlike tapping the count.
     */
    private void onConfirmClick() {
        confirmSelection(false);
    }
}
