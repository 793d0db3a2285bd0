/*
 * Shows saved search terms as tappable labels and starts GlobalSearchActivity for a typed or
 * tapped term. Terms are stored as a JSON string list under the SearchHistory preference key.
 * openSearch puts the term at the front, keeps at most 10 entries and saves them before launching
 * the results screen. The activity registers on the default EventBus in initListeners and
 * unregisters in onDestroy. A GlobalSearchEvent from the results screen clears the input and
 * redraws the labels.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.GlobalSearchEvent;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面以及历史记录界面
 */

public class GlobalSearchHistoryActivity extends DecorateActivity {

    private Button backButton;

    private ImageButton clearButton;

    private ContainsEmojiEditText1 queryInput;

    private LabelsView labelsView;

    private TextView rightTitleView;

    private LinearLayout clearLayout;

    private String keyword;

    /**
     * Must match the key used by GlobalSearchActivity, since both screens read and write the same
     * list.
     */
    private String historyKey = "SearchHistory";

    private OrganSettingsUtils settingsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_activity_global_search_history);

        initViews();
        initListeners();

        loadHistoryLabels();
    }

    private void initViews(){
        backButton = (Button) findViewById(R.id.btn_title_back);
        clearLayout = (LinearLayout) findViewById(R.id.layout_clean);
        queryInput = (ContainsEmojiEditText1) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        labelsView = (LabelsView) findViewById(R.id.search_history_label_view);

        rightTitleView = (TextView) findViewById(R.id.acitionbar_right_title);

        settingsUtils = new OrganSettingsUtils(context);

        clearLayout.setOnClickListener(this::onClearHistoryClicked);
    }

    private void onClearHistoryClicked(View view){
        // Overwrites the stored list, then redraws the labels from the new stored value.
        settingsUtils.save(historyKey, "");
        loadHistoryLabels();
    }

    private void initListeners(){
        // Guarded so a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton.setOnClickListener(this::onBackClicked);

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword holds the trimmed text, so openSearch ignores input that is only spaces.
                keyword = s.toString().trim();
            }
        });

        clearButton.setOnClickListener(this::onClearInputClicked);

        rightTitleView.setOnClickListener(this::onRightTitleClicked);

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Labels are bound from the stored string list, so data is a saved term. Setting
                // the text also runs the watcher above, which writes the trimmed text back into
                // keyword.
                if(data instanceof String){
                    keyword = (String) data;
                    queryInput.setText(keyword);
                    openSearch();
                }
            }
        });
    }

    private void onBackClicked(View view){
        finish();
    }

    private void onClearInputClicked(View view){
        queryInput.setText("");
    }

    private void onRightTitleClicked(View view){
        openSearch();

    }

    //打开搜索界面
    private void openSearch(){
        // Blank or never-typed input leaves the history unchanged and opens nothing.
        if(keyword != null && !keyword.equals("")){
            Gson gson = new Gson();

            List<String> lastList = gson.
                    fromJson(settingsUtils.getString(historyKey), new TypeToken<List<String>>(){}.getType());

            List<String> realList = null;

            if(lastList!=null){
                //遍历是否在搜索历史数据当中
                boolean isInList = false;

                for (int i = 0; i < lastList.size(); i++) {
                    String str = lastList.get(i);
                    // A term already in the list is moved to index 0, so the most recent search is
                    // listed first.
                    if(str.equals(keyword)){
                        lastList.remove(i);
                        lastList.add(0,keyword);
                        isInList = true;
                    }
                }

                if(!isInList){
                    // A new term also goes to the front, pushing older terms toward the cap below.
                    lastList.add(0,keyword);
                }

                realList = lastList;
            }else{
                realList = new ArrayList<>();
                realList.add(keyword);
            }

            //存储的历史记录大于10个则拿取前面10个历史记录
            if(realList.size()>10){
                // Keeps indices 0 to 9. For example, 11 entries after inserting a new term lose
                // the oldest one at index 10.
                realList = realList.subList(0,10);
            }

            String json = gson.toJson(realList);

            settingsUtils.save(historyKey, json);

            // The results screen reads this extra as its initial keyword.
            Intent searchIntent = new Intent(this, GlobalSearchActivity.class);
            searchIntent.putExtra("SEARCH_STRING", keyword);
            startActivity(searchIntent);
        }
    }

    /**
     * Rebuilds every label from the stored JSON each time, so the labels reflect saves made on
     * either screen.
     */
    private void loadHistoryLabels(){
        Gson gson = new Gson();

        List<String> historyList = gson.
                fromJson(settingsUtils.getString(historyKey), new TypeToken<List<String>>(){}.getType());

        if(historyList == null){
            labelsView.b();
        }

        labelsView.setLabels(historyList, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                // Each label shows the stored term as it is.
                return data;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GlobalSearchEvent event) {
        queryInput.setText("");
        loadHistoryLabels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initListeners so the bus drops its reference to this
        // destroyed activity.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
