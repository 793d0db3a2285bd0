/*
 * Second step of building a reception scheme: the user adds or removes accompanying guests, sets
 * the guest head count, and moves back or forward with the shared ReceptionSchemeBean. onCreate
 * reads the bean and related extras, fills the guest list from the bean (or from the masterListStr
 * JSON when the bean has no list), and requests the D15 dictionary that feeds the position-level
 * picker. Adding a guest checks name and unit and appends a MasterBean with an empty id; removing
 * a saved guest records its id in delPersonIds. Both navigation paths copy the list and count into
 * the bean, and if the next page has sent a bean back, they first merge its delete lists and plan
 * lists.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.AddSchemeAdapter.VisitMasterAdapter;
import com.obvoto.careasy.officialreceptions.adapter.ReceptionDictAdapter;
import com.obvoto.careasy.officialreceptions.adapter.SettlementMealAdapter;
import com.obvoto.careasy.officialreceptions.adapter.StringListAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.ReceptionDictBean;
import com.obvoto.careasy.officialreceptions.beans.ReceptionSchemeBean;
import com.obvoto.careasy.officialreceptions.view.ScrollLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every button and picker, touch listener for the honour field,
 * and callback for the dictionary request.
 */
public class AddReceptionSchemeFollowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpRequestTask.RequestCallback {
    private ContainsEmojiEditText honourEdit;
    private TextView nextButton;
    private TextView previousButton;
    private TextView positionLevelText;
    private TextView sexText;
    private TextView addGuestButton;
    private ContainsEmojiEditText unitEdit;
    private ContainsEmojiEditText positionEdit;
    private ContainsEmojiEditText guestCountEdit;


    private RecyclerView masterRecycler;
    private VisitMasterAdapter masterAdapter;
    /**
     * Backing list held by masterAdapter by reference, so every add or remove here must be
     * followed by notifyDataSetChanged for the list to redraw.
     */
    private List<ReceptionSchemeBean.MasterBean> masterList = new ArrayList<>();
    /**
     * Scheme under construction, received from the previous page and passed on to the next;
     * readIntentExtras dereferences it and its delete detail, so the extra must be present.
     */
    private ReceptionSchemeBean schemeBean;
    /**
     * Bean the next page sent back through onActivityResult; null until that page returns with
     * data. Once set, its delete lists and its unit, car, accommodation, meal and meeting lists
     * override those in schemeBean on either navigation.
     */
    private ReceptionSchemeBean previousSchemeBean;
    private List<String> schemeTypes;
    private String guestCountText;
    private String receptUnitListJson;
    private String masterListStr;
    private String planId;
    /**
     * Set to "0" when the first entry of sexNames is picked and "1" for the other; reset to empty
     * when the form is cleared.
     */
    private String sexCode;
    private String[] sexNames = new String[]{"男", "女"};
    private List<ReceptionDictBean> positionDicts;
    /**
     * Code of the picked position level, sent with each new guest and reset to empty when the form
     * is cleared.
     */
    private String positionLevelCode = "";
    /**
     * Ids of saved guests removed on this page. The list is shared with the scheme bean's delete
     * detail (see readIntentExtras), so adding to it also records the removal in the bean.
     */
    private ArrayList<String> delPersonIds = new ArrayList<>();//删除陪同人员id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_receptions_scheme_follow_activity);
        showTitleBar();
        // Order matters: readIntentExtras must set schemeBean before initGuestInfo reads it, and
        // bindViews must create masterAdapter before bindListeners and initGuestInfo use it.
        readIntentExtras();
        bindViews();
        bindListeners();
        initGuestInfo();
        requestDictData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            schemeBean = (ReceptionSchemeBean) intent.getSerializableExtra("receptionSchemeBean");
            schemeTypes = (List<String>) intent.getSerializableExtra("schemeTypeList");
            masterListStr = intent.getStringExtra("masterListStr");
            receptUnitListJson = intent.getStringExtra("receptUnitListStr");
            guestCountText = intent.getStringExtra("guestPeopleCount");
            planId = intent.getStringExtra("PLAN_ID");
            // Ids removed on earlier visits are copied in first, then the bean is pointed at
            // delPersonIds, so old and new removals end up in one list.
            List<String> delPersonIdList = schemeBean.getDelDetail().getDelPersonIdList();
            if (delPersonIdList != null && delPersonIdList.size() > 0) {
                delPersonIds.addAll(delPersonIdList);
            }
            schemeBean.getDelDetail().setDelPersonIdList(delPersonIds);
        }
    }

    private void bindViews() {
        honourEdit = (ContainsEmojiEditText) findViewById(R.id.ed_content);
        unitEdit = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content);
        positionEdit = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_ed_content2);
        guestCountEdit = (ContainsEmojiEditText) findViewById(R.id.officialreceptions_lb_content);
        previousButton = (TextView) findViewById(R.id.previous_step);
        nextButton = (TextView) findViewById(R.id.next_step);
        positionLevelText = (TextView) findViewById(R.id.officialreceptions_textview6);
        sexText = (TextView) findViewById(R.id.officialreceptions_textview55);
        addGuestButton = (TextView) findViewById(R.id.officialreceptions_textview120);
        initMasterList();
    }

    private void initMasterList() {
        masterRecycler = findViewById(R.id.recyclerView_master);
        setupLayoutManager(masterRecycler);
        masterAdapter = new VisitMasterAdapter(this, masterList);
        masterRecycler.setAdapter(masterAdapter);
    }

    /**
     * 初始化droplist
     */
    private void setupLayoutManager(RecyclerView recyclerView) {
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    private void showTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.officialreceptions_add_reception_scheme));
    }

    private void bindListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        honourEdit.setOnTouchListener(this);
        positionLevelText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        addGuestButton.setOnClickListener(this);
        honourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
            }
        });
        // Tapping an item removes that guest. A guest with a server id has the id queued in
        // delPersonIds, while a guest added on this page has an empty id and is simply dropped.
        // Example: removing saved guest "a1" and then a new guest with id "" adds only "a1".
        masterAdapter.setOnItemClickListener(new SettlementMealAdapter.MealItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = masterList.get(position).getId();
                if (!JsonUtils.isEmpty(id)) {
                    delPersonIds.add(id);
                }
                masterList.remove(position);
                masterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses masterListStr as a JSON array of MasterBean and appends the items; a blank string, a
     * null result or an empty array leaves masterList unchanged.
     */
    private void loadMasterListFromCache() {
        if (!JsonUtils.isEmpty(masterListStr)) {
            TypeToken<List<ReceptionSchemeBean.MasterBean>> typeToken = new TypeToken<List<ReceptionSchemeBean.MasterBean>>() {
            };
            List<ReceptionSchemeBean.MasterBean> objects = JsonUtils.fromJson(masterListStr, typeToken);
            if (objects != null && objects.size() > 0) {
                masterList.addAll(objects);
            }
        }
    }

    private void initGuestInfo() {
        List<ReceptionSchemeBean.MasterBean> beans = schemeBean.getMasterList();
        // Any non-null list from the bean is used, even an empty one, so the cached masterListStr
        // is read only when the bean has no list at all.
        if (beans != null && beans.size() >= 0) {
            masterList.addAll(beans);
            masterAdapter.notifyDataSetChanged();
        } else {
            loadMasterListFromCache();
        }
        // The count stored in the bean, when present, wins over the guestPeopleCount extra.
        if (schemeBean.getGuestPeopleCount() != null) {
            guestCountEdit.setText(StringDisplayUtil.nullToEmpty(schemeBean.getGuestPeopleCount()));
        } else {
            guestCountEdit.setText(StringDisplayUtil.nullToEmpty(guestCountText));
        }
    }

    /**
     * 请求数据字典
     */
    private void requestDictData() {
        // Without a network the request is skipped and positionDicts stays null, so the position
        // picker is then given a null list.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setType(0);
            httpRequestTask.setCallback(this);
            // "D15" is appended to the dictionary URL and is also the key reqGetComplete reads
            // from the response data.
            httpRequestTask.execute(ReceptionUrls.sysDicItemsAltUrl + "D15", param);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.officialreceptions_textview6) {
            showPositionDialog();
        } else if (viewId == R.id.officialreceptions_textview55) {
            showSexDialog();
        } else if (viewId == R.id.previous_step) {
            // Going back saves this page's guests and count into the bean and returns it as
            // RESULT_OK, so the earlier page keeps what was entered here.
            schemeBean.setMasterList(masterList);
            schemeBean.setGuestPeopleCount(guestCountEdit.getText().toString().trim());
            //从下一页返回时，信息有更新
            if (previousSchemeBean != null) {
                // Only the unit, car, accommodation, meal and meeting delete lists come from the
                // returned bean; the person list stays delPersonIds, which this page owns.
                schemeBean.getDelDetail().setDelUnitIdList(previousSchemeBean.getDelDetail().getDelUnitIdList());
                schemeBean.getDelDetail().setDelCarIdList(previousSchemeBean.getDelDetail().getDelCarIdList());
                schemeBean.getDelDetail().setDelAccomIdList(previousSchemeBean.getDelDetail().getDelAccomIdList());
                schemeBean.getDelDetail().setDelMealsIdList(previousSchemeBean.getDelDetail().getDelMealsIdList());
                schemeBean.getDelDetail().setDelMeetingIdList(previousSchemeBean.getDelDetail().getDelMeetingIdList());
                schemeBean.setReceptUnitList(previousSchemeBean.getReceptUnitList());
                schemeBean.setPlanCarList(previousSchemeBean.getPlanCarList());
                schemeBean.setNewAccommodationList(previousSchemeBean.getNewAccommodationList());
                schemeBean.setNewMealsList(previousSchemeBean.getNewMealsList());
                schemeBean.setNewMeetingList(previousSchemeBean.getNewMeetingList());
            }
            Intent intent = new Intent();
            intent.putExtra("receptionSchemeBean", schemeBean);
            // schemeTypes is forwarded only when present; it may have been replaced by the next
            // page's result.
            if (schemeTypes != null) {
                intent.putExtra("schemeTypeList", (Serializable) schemeTypes);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (viewId == R.id.officialreceptions_textview120) {
            if (checkGuestInput()) {
                addGuestToList();
            }
        } else if (viewId == R.id.next_step) {
            // Moving forward needs at least one guest and a non-blank count; goToDealUnitPage then
            // also rejects a count of zero.
            if (checkGuestCount()) {
                goToDealUnitPage();
            }
        }
    }

    private void goToDealUnitPage() {
        // The count is parsed to an int and written back as text, so input such as "07" is stored
        // as "7".
        int guestCount = Integer.parseInt(guestCountEdit.getText().toString().trim());
        if (guestCount == 0) {
            showToast(R.string.officialreceptions_add_guest_error_tip);
            return;
        }
        schemeBean.setGuestPeopleCount(guestCount + "");
        schemeBean.setMasterList(masterList);
        //从下一页返回时，信息有更新
        if (previousSchemeBean != null) {
            schemeBean.getDelDetail().setDelUnitIdList(previousSchemeBean.getDelDetail().getDelUnitIdList());
            schemeBean.getDelDetail().setDelCarIdList(previousSchemeBean.getDelDetail().getDelCarIdList());
            schemeBean.getDelDetail().setDelAccomIdList(previousSchemeBean.getDelDetail().getDelAccomIdList());
            schemeBean.getDelDetail().setDelMealsIdList(previousSchemeBean.getDelDetail().getDelMealsIdList());
            schemeBean.getDelDetail().setDelMeetingIdList(previousSchemeBean.getDelDetail().getDelMeetingIdList());
            schemeBean.setReceptUnitList(previousSchemeBean.getReceptUnitList());
            schemeBean.setPlanCarList(previousSchemeBean.getPlanCarList());
            schemeBean.setNewAccommodationList(previousSchemeBean.getNewAccommodationList());
            schemeBean.setNewMealsList(previousSchemeBean.getNewMealsList());
            schemeBean.setNewMeetingList(previousSchemeBean.getNewMeetingList());
        }
        Intent intent = new Intent(AddReceptionSchemeFollowActivity.this, AddReceptionSchemeDealUnitActivity.class);
        intent.putExtra("receptionSchemeBean", schemeBean);
        if (schemeTypes != null) {
            intent.putExtra("schemeTypeList", (Serializable) schemeTypes);
        }
        if (!JsonUtils.isEmpty(receptUnitListJson)) {
            intent.putExtra("receptUnitListStr", receptUnitListJson);
        }
        if (!JsonUtils.isEmpty(planId)) {
            intent.putExtra("PLAN_ID", planId);
        }
        // Request code 11 is the one onActivityResult checks to pick up the bean the next page
        // returns.
        startActivityForResult(intent, 11);
    }

    /**
     * Guests are checked first: an empty list shows the add-guest tip even when the count is
     * filled; with guests present, a blank count shows the count tip.
     */
    private boolean checkGuestCount() {
        if (masterList != null && masterList.size() > 0) {
            String guestCountText = guestCountEdit.getText().toString().trim();
            if (!JsonUtils.isEmpty(guestCountText)) {
                return true;
            } else {
                showToast(R.string.officialreceptions_add_guest_count_tip);
                return false;
            }
        } else {
            showToast(R.string.officialreceptions_add_guest_tip);
            return false;
        }
    }

    /**
     * Only name and unit are required; position, position level and sex may stay at their cleared
     * values.
     */
    private boolean checkGuestInput() {
        String honourText = honourEdit.getText().toString().trim();
        if (JsonUtils.isEmpty(honourText)) {
            showToast(R.string.officialreceptions_guest_honour_tip);
            return false;
        } else {
            String unitText = unitEdit.getText().toString().trim();
            if (JsonUtils.isEmpty(unitText)) {
                showToast(R.string.officialreceptions_guest_unit_tip);
                return false;
            }
        }
        return true;
    }

    /**
     * New guests get an empty id and phone, which marks them as unsaved, so removing one later
     * adds nothing to delPersonIds. The level name is read from the label text, so after a clear
     * an unpicked level is stored as "--" with an empty code.
     */
    private void addGuestToList() {
        ReceptionSchemeBean.MasterBean masterBean = new ReceptionSchemeBean.MasterBean();
        masterBean.setId("");
        masterBean.setPhoneNo("");
        masterBean.setPersonName(honourEdit.getText().toString().trim());
        masterBean.setUnitName(unitEdit.getText().toString().trim());
        masterBean.setPosition(positionEdit.getText().toString().trim());

        masterBean.setPositionLevel(positionLevelCode);
        masterBean.setPositionLevelName(positionLevelText.getText().toString().trim());
        masterBean.setSex(sexCode);
        masterList.add(masterBean);
        masterAdapter.notifyDataSetChanged();
        clearGuestForm();
    }

    /**
     * Resets the labels and the codes behind them together, so the next guest does not inherit the
     * previous picks.
     */
    private void clearGuestForm() {
        honourEdit.setText("");
        unitEdit.setText("");
        positionEdit.setText("");
        positionLevelText.setText("--");
        sexText.setText("--");
        sexCode = "";
        positionLevelCode = "";
    }

    /**
     * Builds a bottom sheet from the shared dialog layout, listing the two sexNames entries. A
     * pick sets both the label and sexCode; cancel leaves them unchanged.
     */
    private void showSexDialog() {
        final View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ExtendedListView listView = view.findViewById(R.id.listview);


        StringListAdapter adapter = new StringListAdapter(this, Arrays.asList(sexNames));
        listView.setAdapter(adapter);
        adapter.setListener(new StringListAdapter.StringClickListener() {
            @Override
            public void onItemSelected(String name) {
                sexText.setText(name);
                // Any name other than the first entry maps to "1"; the list offers only the two
                // entries.
                if (name.equals(sexNames[0])) {
                    sexCode = "0";
                } else {
                    sexCode = "1";
                }
                dialog.dismiss();
            }
        });
        dialog.show();


        //需要添加这两句，弹出的对话框占满全屏的设置
        Window window = dialog.getWindow();
        if (null != window) {
            // Clearing the decor padding and setting MATCH_PARENT width after show makes the
            // dialog span the screen width, anchored at the bottom with the bottom-dialog
            // animation.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }

    }

    @Override
    public void reqGetComplete(Map<String, Object> result) {
        try {
            String success = result.get("success").toString();
            if (success != null && !"true".equals(success)) {
                showToast(result.get("msg").toString());
                return;
            }
            String data = (String) JsonUtils.parseMap((String) result.get("data")).get("D15");
            if (data != null) {
                positionDicts = JsonUtils.fromJson(data, new TypeToken<List<ReceptionDictBean>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Same bottom sheet as the sex picker, but filled with positionDicts; a pick stores the code
     * in positionLevelCode and the name in the label.
     */
    private void showPositionDialog() {
        final View view = View.inflate(this, R.layout.officialreceptions_add_receptions_scheme_bottom_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ExtendedListView listView = view.findViewById(R.id.listview);


        ReceptionDictAdapter adapter = new ReceptionDictAdapter(this, positionDicts);
        listView.setAdapter(adapter);
        adapter.setListener(new ReceptionDictAdapter.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(String checkName, String checkCode) {
                positionLevelCode = checkCode;
                positionLevelText.setText(checkName);
                dialog.dismiss();
            }
        });
        dialog.show();


        //需要添加这两句，弹出的对话框占满全屏的设置
        Window window = dialog.getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 11 that carries data replaces previousSchemeBean and schemeTypes;
        // these are merged into schemeBean on the next navigation, not here.
        if (requestCode == 11 && data != null) {
            previousSchemeBean = (ReceptionSchemeBean) data.getSerializableExtra("receptionSchemeBean");
            schemeTypes = (List<String>) data.getSerializableExtra("schemeTypeList");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
