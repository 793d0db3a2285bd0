/*
 * Shows a tabbed screen for recording reimbursement fees. On creation it reads the launch extras,
 * sets up the title bar and binds the pager and tab strip. It then requests the fee-type map for
 * the user's organisation; a successful reply fills parallel lists of codes and display names, and
 * setupTabs turns them into one page per handled code. Switching pages broadcasts the draft inputs
 * kept in the "user_info_car" preferences as a PostDataEvent. Pressing back empties those
 * preferences and posts a clearing event, while the records button opens the records list and
 * closes this screen.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.NoteListBean;
import com.obvoto.careasy.reimbursement.bean.PostDataEvent;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementAccommodationFeeFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementIndoorFareExpensesFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementOtherFeeFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementTravelAllowanceFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementTraveleExpensesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 记账
 */

public class ReimbursementTakeNoteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPagerCompat pager;
    private SlidingTabLayout tabLayout;
    /**
     * Tab index requested by the caller. setupTabs rewrites it into an index among the pages
     * actually built, and page selection never updates it.
     */
    private int position = 0;
    /**
     * Note passed in by the caller, null when the extra is absent; it is handed unchanged to every
     * fee fragment.
     */
    private NoteListBean noteBean;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Display names kept parallel to tabs: entry i names fee-type code tabs.get(i), and both are
     * filled in the parsed map's iteration order.
     */
    private List<String> tabNames = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private boolean isFinish = false;
    /**
     * When true, the records button in the title bar is hidden.
     */
    private boolean isHide = false;
    /**
     * Raw model string from the fee-type reply. It is parsed into tabs and also passed as is to
     * each fragment and to the records screen.
     */
    private String modelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_note_list_activity);
        // Extras are read first because setupTitleBar reads isHide. Views are bound before the
        // request so that setupTabs finds the pager and tab strip.
        readIntentExtras();
        setupTitleBar();
        bindViews();
        loadNoteList();
    }

    /**
     * Requests the fee-type map for the organisation id saved in "user_info_car", or an empty id
     * if none is saved. Any exception while handling the reply, such as a missing result key, a
     * null parsed map or a non-string value, ends in the generic data-exception toast. A
     * non-success result shows the server's message instead.
     */
    private void loadNoteList() {
        String organId = CommonUtils.getPrefs(ReimbursementTakeNoteActivity.this, "user_info_car").getString("organid", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(ReimbursementTakeNoteActivity.this, null);
        httpRequestTask.setRequestMethod(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headParams) {
                try {
                    String result = resultMap.get("result").toString();
                    String msg = resultMap.get("message").toString();
                    if ("success".equals(result)) {
                        modelName = resultMap.get("model").toString();
                        // Both lists are emptied together so their indices stay aligned with the
                        // new map.
                        tabs.clear();
                        tabNames.clear();
                        Map<String, Object> modelMap = JsonUtils.parseToMap(modelName);
                        if (modelMap != null) {
                            for (Map.Entry<String, Object> entry : modelMap.entrySet()) {
                                String key = entry.getKey();
                                // The cast throws for a non-string value, which the catch below
                                // turns into the error toast.
                                String value = (String)entry.getValue();
                                tabNames.add(value);
                                tabs.add(key);
                            }
                        } else {
                            throw new IllegalStateException("modelMap is null");
                        }
                        setupTabs();
                    } else {
                        showToast(msg);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask.execute(ApiUrls.obtFeeNoteTypeUrl, params);
    }

    /**
     * Builds one fragment for each recognised fee-type code and attaches the pager to the tab
     * strip. Codes outside the five handled here get no fragment and no title, and the requested
     * tab index is moved to its page among those built.
     */
    private void setupTabs() {
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            // Fragment count before this code. Growth afterwards means the code was handled, so
            // titles and fragments always grow together and the title array lines up with the
            // pages.
            int before = fragments.size();
            if ("OUT_CITY_TRAFFIC_FEE".equals(tabs.get(i))) {
                fragments.add(ReimbursementTraveleExpensesFragment.newInstance(tabs, modelName, noteBean, isFinish));
            } else if ("IN_CITY_TRAFFIC_FEE".equals(tabs.get(i))) {
                fragments.add(ReimbursementIndoorFareExpensesFragment.newInstance(tabs, modelName, noteBean, isFinish));
            } else if ("ACCOMMODATION_FEE".equals(tabs.get(i))) {
                fragments.add(ReimbursementAccommodationFeeFragment.newInstance(tabs, modelName, noteBean, isFinish));
            } else if ("TRAVELLING_ALLOWANCE_FEE".equals(tabs.get(i))) {
                fragments.add(ReimbursementTravelAllowanceFragment.newInstance(tabs, modelName, noteBean, isFinish));
            } else if ("OTHER_FEE".equals(tabs.get(i))) {
                fragments.add(ReimbursementOtherFeeFragment.newInstance(tabs, modelName, noteBean, isFinish));
            }
            if (fragments.size() > before) {
                // Example: codes [OTHER_FEE, an unknown code, ACCOMMODATION_FEE] with position 2
                // build pages for indices 0 and 2, so position becomes 1. The new value is never
                // above i, so no later iteration can match it again. A position pointing at an
                // unhandled code is left as it was.
                if (i == position) {
                    position = titleList.size();
                }
                titleList.add(tabNames.get(i));
            }
        }
        String[] tabTitles = titleList.toArray(new String[0]);
        // Keeps every built page alive, so no page is destroyed while the user moves between tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setViewTouchMode(false);
        tabLayout.setViewPager(pager, tabTitles, this, fragments);
        // The jump happens before the listener is added, so opening on the requested page does not
        // fire onPageSelected or broadcast the drafts.
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(this);
    }

    /**
     * The extra keys, including the spelling "positon", must match the ones read in readIntentExtras, or
     * the defaults are used instead.
     */
    public static void start(Activity context, int positon, NoteListBean noteBean, boolean isFinish, boolean isHide) {
        Intent it = new Intent(context, ReimbursementTakeNoteActivity.class);
        it.putExtra("positon", positon);
        it.putExtra("bean", noteBean);
        it.putExtra("isFinish", isFinish);
        it.putExtra("isHide", isHide);
        context.startActivity(it);
    }

    protected void readIntentExtras() {
        // Missing extras fall back to page 0, a null note and both flags false.
        position = getIntent().getIntExtra("positon", 0);
        noteBean = (NoteListBean)getIntent().getSerializableExtra("bean");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        isHide = getIntent().getBooleanExtra("isHide", false);
    }

    private void bindViews() {
        pager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    /**
     * Reads the five draft values from the shared preferences. The event is posted only when at
     * least one of them is non-empty; if all are empty, nothing is sent.
     */
    private void sendPostData() {
        SharedPreferences prefs = CommonUtils.getPrefs(ReimbursementTakeNoteActivity.this, "user_info_car");
        String selectstartTime = prefs.getString("selectstartTime", "");
        String ed_money = prefs.getString("ed_money", "");
        String selectEndTime = prefs.getString("selectEndTime", "");
        String ed_ticket_num = prefs.getString("ed_ticket_num", "");
        String ed_notes = prefs.getString("ed_notes", "");
        PostDataEvent event = new PostDataEvent();
        if (!JsonUtils.isEmpty(selectstartTime) || !JsonUtils.isEmpty(ed_money) || !JsonUtils.isEmpty(selectEndTime)
                || !JsonUtils.isEmpty(ed_ticket_num) || !JsonUtils.isEmpty(ed_notes)) {
            event.setStartData(selectstartTime);
            event.setEndData(selectEndTime);
            event.setMoney(ed_money);
            event.setBillsNum(ed_ticket_num);
            event.setNotes(ed_notes);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Runs on every page change after setupTabs. The index argument shadows the field and is
        // not stored.
        sendPostData();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, this.getString(R.string.reimbursement_jot_down));
        TextView rightTitleView = titleHelper.getRightTitleView();
        // isHide must already be set from the intent, which is why readIntentExtras runs before this
        // method.
        if (isHide) {
            rightTitleView.setVisibility(View.GONE);
        } else {
            rightTitleView.setVisibility(View.VISIBLE);
        }
        rightTitleView.setText(getResources().getString(R.string.reimbursement_records));
        rightTitleView.setTextColor(getResources().getColor(R.color.c7));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If tapped before the fee types have loaded, tabs is still empty and modelName
                // null. Leaving this way does not clear the saved drafts, unlike the back button.
                ReimbursementConsumeListActivity.start(ReimbursementTakeNoteActivity.this, tabs, modelName);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing runs before the default back handling finishes the screen.
        clearSavedInput();
        super.onBackPressed();
    }

    /**
     * Writes empty strings to the same five preference keys that sendPostData reads. Unlike
     * sendPostData, it always posts an event, with the clear flag set and all values empty.
     */
    private void clearSavedInput() {
        Map<String, String> map = new HashMap<>();
        map.put("selectstartTime", "");
        map.put("selectEndTime", "");
        map.put("ed_money", "");
        map.put("ed_ticket_num", "");
        map.put("ed_notes", "");
        CommonUtils.savePrefs(ReimbursementTakeNoteActivity.this, map, "user_info_car");
        PostDataEvent event = new PostDataEvent();
        event.setClear(true);
        event.setStartData("");
        event.setEndData("");
        event.setMoney("");
        event.setBillsNum("");
        event.setNotes("");
        EventBus.getDefault().post(event);
    }
}
