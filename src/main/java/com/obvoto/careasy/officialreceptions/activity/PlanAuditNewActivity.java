/*
 * Hosts two pages in a ViewPager, a not-audited fragment and an audited fragment, with two tab
 * buttons, a search box and a filter button. search() reads the trimmed box text and posts it as
 * SearchNotAuditEvent or SearchAuditedEvent depending on the current page, leaving the lookup to
 * whoever handles those events. The filter result is read by item title into receptionLevel and
 * auditStatus and pushed to both fragments through setFilter. BeAuditEvent and
 * MealReminderMarkEvent repeat that push. Changing page restyles the tabs and posts the search
 * again for the new page. Event bus registration happens in initListeners and is removed in
 * onDestroy.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.beans.BeAuditEvent;
import com.obvoto.careasy.officialreceptions.beans.FilterModel;
import com.obvoto.careasy.officialreceptions.beans.MealReminderMarkEvent;
import com.obvoto.careasy.officialreceptions.beans.SearchAuditedEvent;
import com.obvoto.careasy.officialreceptions.beans.SearchNotAuditEvent;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsAuditedFragment;
import com.obvoto.careasy.officialreceptions.fragment.OfficialReceptionsNotAuditFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanAuditNewActivity extends BaseActivity implements View.OnClickListener{

    private AutoCompleteTextView searchInput;
    private ImageButton searchClear;

    private OfficialReceptionsNotAuditFragment notAuditFragment;
    private OfficialReceptionsAuditedFragment auditedFragment;
    private MyFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private TextView filterText,deptTab,personalTab;
    private Button backButton;


    private String requestJson = "";
    private String receptionLevel = "";
    private String auditStatus = "";

    /**
     * Array index equals pager position: position 0 styles the personal tab and position 1 the
     * dept tab, matching the order of fragments in initPager and the page numbers used in onClick.
     */
    private final int tabIds[] = {R.id.assets_tab_personal_custody,R.id.assets_tab_dept_custody};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_activity_plan_audit_new);
        // initViews must run first: initPager needs viewPager, and initListeners needs
        // searchInput.
        initViews();
        initPager();
        initListeners();
    }

    private void initViews() {
        filterText=findViewById(R.id.tv_fliter);
        backButton=findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanAuditNewActivity.this.finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_home);
        deptTab =(TextView) findViewById(R.id.assets_tab_dept_custody);
        personalTab=(TextView)findViewById(R.id.assets_tab_personal_custody);
        deptTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        filterText.setOnClickListener((view)->{
            openFilter(view);
        });
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.setHint(R.string.officialreceptions_search_hint);
        searchClear = (ImageButton) findViewById(R.id.search_clear);
        // The search button is hidden, so searches come from the keyboard search action, from
        // emptying the box, from the clear button, or from a page change.
        Button searchSearch = (Button) findViewById(R.id.search);
        searchClear.setOnClickListener(this);
        searchSearch.setOnClickListener(this);
        searchSearch.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        searchSearch.setVisibility(View.GONE);
    }


    /**
     * 打开筛选
     *
     * @param view view
     */
    private void openFilter(View view) {
        Intent intent = new Intent(this, PlanFilterActivity.class);
        // Only one code is requested here, and the previously returned JSON is passed back in.
        intent.putExtra("REQUEST", "D02");
        intent.putExtra("JSON", requestJson);//已经选择的json
        startActivityForResult(intent, 1);
    }



    private void initListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);

            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box searches automatically, posting an empty key so the page
                // drops its search; typed text is not sent until the keyboard search action.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchKey = "";
                    search();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Holds the last key posted by search(); it is overwritten from the box text on every search.
     */
    private String searchKey = "";

    private void initPager() {
        notAuditFragment = new OfficialReceptionsNotAuditFragment();
        auditedFragment = new OfficialReceptionsAuditedFragment();

        fragments.add(notAuditFragment);
        fragments.add(auditedFragment);

        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so neither fragment is destroyed while the other is
        // shown, and both stay available for setFilter.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageListener);
    }

    private void updateTabStyle(int id){
        if(id==R.id.assets_tab_personal_custody){
            personalTab.setBackground(getResources().getDrawable(R.drawable.officialreceptions_audit_text_bg));
            deptTab.setBackground(getResources().getDrawable(R.drawable.officialreceptions_audit_switch_bg));
            personalTab.setTextColor(getResources().getColor(R.color.officialreceptions_color_333333));
            deptTab.setTextColor(getResources().getColor(R.color.officialreceptions_color_95989C));
        }else if(id==R.id.assets_tab_dept_custody){
            deptTab.setBackground(getResources().getDrawable(R.drawable.officialreceptions_audit_text_bg));
            personalTab.setBackground(getResources().getDrawable(R.drawable.officialreceptions_audit_switch_bg));
            deptTab.setTextColor(getResources().getColor(R.color.officialreceptions_color_333333));
            personalTab.setTextColor(getResources().getColor(R.color.officialreceptions_color_95989C));
        }
    }

    /**
     * Shared by swipes and tab clicks, since onClick only changes the page and the styling and
     * search happen here.
     */
    ViewPager.SimpleOnPageChangeListener pageListener=new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            updateTabStyle(tabIds[position]);
            // Posts the current box text to the newly selected page so it matches what the box
            // shows.
            search();
        }
    };

    //跳转筛选界面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 2 from request 1 is the filter confirm; both values are cleared first so an
        // unchecked group goes back to empty.
        if (requestCode == 1 && resultCode == 2) {
            receptionLevel = "";
            auditStatus = "";
            requestJson = intent.getStringExtra("JSON");
            List<List<FilterModel>> filterModels = JsonUtils.fromJson(requestJson, new TypeToken<List<List<FilterModel>>>() {});
            for (int i = 0; i < filterModels.size(); i++) {
                for (int j = 0; j < filterModels.get(i).size(); j++) {
                    FilterModel model = filterModels.get(i).get(j);
                    // Items are matched by their title string rather than group position; if
                    // several checked items share a title, the last one wins.
                    if (getString(R.string.officialreceptions_reception_level1).equals(model.getTitle()) && model.isCheck()) {
                        receptionLevel = model.getValue();
                    }
                    if (getString(R.string.officialreceptions_audit_status).equals(model.getTitle()) && model.isCheck()) {
                        auditStatus = model.getValue();
                    }
                }
            }
            // Both fragments get the same filter, whichever page is visible.
            refreshFragments();
        }
    }

    private void refreshFragments() {
        // Null checks allow this to be called before initPager has built the fragments.
        if (notAuditFragment != null) {
            notAuditFragment.setFilter(receptionLevel, auditStatus);
        }
        if (auditedFragment != null) {
            auditedFragment.setFilter(receptionLevel, auditStatus);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tab clicks only move the pager; the tab restyle and search come from pageListener.
        if (R.id.assets_tab_personal_custody == i) {
            viewPager.setCurrentItem(0);
        } else if (R.id.assets_tab_dept_custody == i) {
            viewPager.setCurrentItem(1);
        } else if (i == R.id.search_clear) {
            // Empties the box, then posts an empty search for the current page.
            searchInput.setText("");
            search();
        } else if (i == R.id.search) {
            search();
        }


    }

    private void search() {
        // Surrounding spaces are trimmed, so a box holding only spaces posts an empty key.
        searchKey = searchInput.getText().toString().trim();
        int index = viewPager.getCurrentItem();
        // Only positions 0 and 1 exist, so each search produces one event, aimed at the visible
        // page.
        if (index == 0) {
            SearchNotAuditEvent message = new SearchNotAuditEvent();
            message.setSearchKey(searchKey);
            EventBus.getDefault().post(message);
        } else if (index == 1) {
            SearchAuditedEvent message = new SearchAuditedEvent();
            message.setSearchKey(searchKey);
            EventBus.getDefault().post(message);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(BeAuditEvent event) {
        // An audit result leads to the current filter being pushed to both fragments again.
        refreshFragments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MealReminderMarkEvent event) {
        // A non-null reminder event also pushes the current filter to both fragments again.
        if (event != null) {
            refreshFragments();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
