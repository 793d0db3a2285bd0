/*
 * Lets the user pick a car for trajectory viewing from a car list fetched from the server and
 * narrowed by typing. onCreate stores the activity for the request callback, reads the title the
 * adapter needs, binds views, builds the adapter and sends the first car list request, then
 * attaches the retry listeners. loadCarNos refills carNoList, the list the adapter was built with,
 * and toggles the empty view, while text changes go to the adapter's filter. Every retry view
 * calls reloadSearch, which re-runs doSearch and requests the list again.
 */
package com.obvoto.careasy.cartrack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.cartrack.R;
import com.obvoto.careasy.cartrack.adapter.CarNoAdapter2;
import com.obvoto.careasy.cartrack.api.ApiUrls;
import com.obvoto.careasy.cartrack.bean.CarNoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆轨迹，搜索筛选列表
 */
public class SearchCarListActivity extends BaseActivity {

    private AutoCompleteTextView queryInput;
    private ImageButton clearButton;
    private Button searchButton,loadAgainButton;
    private ExtendedListView listView;
    private CarNoAdapter2 carNoAdapter;

    private String keyword = "";
    private String title = "";
    private int searchMode = -1;//搜索类型，轨迹

    private LinearLayout emptyView,searchLayout;
    private Button loadAgainNetButton;
    private Activity activity;

    private List<CarNoBean> carNoList = new ArrayList<>();
    private View headerView;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartrack_search_car_activity);
        activity = this;
        readTitle();
        setupTitleBar();
        bindViews();
        initAdapter();
        bindListeners();
    }

    /**
     * All four retry views share one action, so a tap on any of them both redraws the list and
     * sends a fresh car list request.
     */
    private void bindListeners(){
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSearch();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSearch();
            }
        });

        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSearch();
            }
        });

        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadSearch();
            }
        });
    }

    private void readTitle(){
        title = getString(R.string.cartrack_menu_personalcar_track);
    }

    /**
     * doSearch runs first, so the keyboard is hidden and the list redrawn with its current rows
     * before loadCarNos asks for new ones.
     */
    private void reloadSearch(){
        searchMode = 2;
        doSearch();
        loadCarNos();
    }

    private void initAdapter() {
        // title must already be set by readTitle, which onCreate calls first, so the adapter
        // receives the menu title rather than the empty default.
        carNoAdapter = new CarNoAdapter2(this,carNoList, title);
        listView.setAdapter(carNoAdapter);
        // The car list is requested once here, after the adapter exists, so the callback can
        // notify it; retries request it again.
        searchMode = 2;//初始化搜索,轨迹
        //软键盘
        imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        loadCarNos();
    }

    private void bindViews() {
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                queryInput.clearFocus();
            }
        });

        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        searchLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) findViewById(R.id.loadagainnet);
        headerView = getLayoutInflater().inflate(R.layout.header,null);
        loadAgainButton = (Button) findViewById(R.id.loadagain);

        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setVisibility(View.GONE);
        searchButton = (Button) findViewById(R.id.search);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires SearchTextWatcher, which hides this button, passes an
                // empty string to the adapter filter and runs doSearch; keyword is cleared here as
                // well.
                queryInput.setText("");
                keyword = "";
            }
        });
        clearButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索时刷新一次数据
                doSearch();
            }
        });
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // With the button hidden, searches start from the keyboard's search action, from clearing
        // the box, or from the retry views.
        searchButton.setVisibility(View.GONE);
        queryInput.addTextChangedListener(new SearchTextWatcher());
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when the window is not already set to keep it hidden and a
        // view has focus, because hideSoftInputFromWindow needs that view's window token;
        // HIDE_NOT_ALWAYS leaves open a keyboard shown with SHOW_FORCED.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void doSearch() {
        // doSearch does not filter by keyword itself: it stores the trimmed text, so "  A123 "
        // becomes "A123", hides the keyboard and asks the adapter to redraw, while the actual
        // narrowing happens in the text watcher.
        keyword = queryInput.getText().toString().trim();
        hideSoftKeyboard();
        if (carNoAdapter != null) {
            carNoAdapter.notifyDataSetChanged();
            carNoAdapter.notifyDataSetInvalidated();
        }
    }

    private void showEmpty(boolean show) {
        emptyView.setVisibility(show? View.VISIBLE:View.GONE);
        listView.setVisibility(show? View.GONE:View.VISIBLE);
    }

    private void setupTitleBar(){
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this,getString(R.string.cartrack_menu_personalcar_track));
    }

    /**
     * 搜索框监听
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
            // The raw, untrimmed text goes to the filter, and Android's Filter.filter publishes
            // its results later on the main thread, so the notifyDataSetChanged right after it
            // redraws the rows from before this filter pass.
            if (carNoAdapter != null && carNoAdapter.getFilter() != null) {
                carNoAdapter.getFilter().filter(s.toString());
                carNoAdapter.notifyDataSetChanged();
            }
            // Deleting all text, by typing or with the clear button, hides the clear button and
            // runs doSearch; any non-empty text shows it.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                doSearch();
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadCarNos(){
        Map<String,String> map = new HashMap<>();
        HttpRequestTask2 personalCarExamineTask = new HttpRequestTask2(activity,null);
        personalCarExamineTask.setRequestMode(0);
        personalCarExamineTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String,Object> result,Map<String,String> errorMap) {
                try{
                    if(result!=null){
                        String resultStr = (String)result.get("result");
                        String message = (String)result.get("message");
                        String model = (String)result.get("model");
                        // Only a result field equal to success is parsed; model is read as a JSON
                        // array of CarNoBean through a Gson TypeToken so the generic element type
                        // survives.
                        if(!JsonUtils.isEmpty(resultStr)&&"success".equals(resultStr)){
                            TypeToken<List<CarNoBean>> type = new TypeToken<List<CarNoBean>>() {};
                            List<CarNoBean> carNoBeanList = JsonUtils.fromJson(model,type);
                            if(carNoBeanList!=null&&!carNoBeanList.isEmpty()){
                                // The list is cleared and refilled in place rather than
                                // reassigned, so the object handed to the adapter in initAdapter
                                // is the one updated; a null or empty parse result shows the empty
                                // view instead.
                                carNoList.clear();
                                carNoList.addAll(carNoBeanList);
                                carNoAdapter.notifyDataSetChanged();
                                showEmpty(false);
                            }else{
                                showEmpty(true);
                            }
                        }else if(!TextUtils.isEmpty(message)&& !TextUtils.equals("null",message)){
                            CommonUtils.showToast(activity,message);
                        }else{
                            CommonUtils.showToast(activity,activity.getString(R.string.data_exception));
                        }
                    }else{
                        CommonUtils.showToast(activity,activity.getString(R.string.system_error));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CommonUtils.showToast(activity,activity.getString(R.string.system_error));
                }
            }
        });
        personalCarExamineTask.execute(ApiUrls.carListUrl, map);
    }

}
