/*
 * Lets the user pick extra repair items from a server-loaded list and type free text, then hands
 * the combined selection back. start stores the listener in the static callback and passes the
 * current selection as an extra. onCreate reads that selection into selectedItems, and
 * loadOtherItems fetches the list and calls refreshSelection, which pre-checks matching entries
 * and fills the text box. Taps toggle entries; the submit click rebuilds selectedItems, reports it
 * through callback and finishes, and onDestroy clears callback.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.CommonProjectAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加大小项工程- 添加其他选项弹框界面
 */

public class WeiBaoOtherProjectActivity extends BaseActivity {

    @BindView(R.id.listView)
    NoScrollListView listView;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et_content)
    ContainsEmojiEditText etContent;

    /**
     * Replaced as a whole on each successful load; its choosed flags are the state the adapter
     * draws and the submit handler reads.
     */
    private List<WeiBaoWXAndBYBean> allItems = new ArrayList<>();
    private CommonProjectAdapter adapter;
    /**
     * Selection passed in by start and later rebuilt on submit; it becomes null if the intent has
     * no list extra, and each later use checks for that.
     */
    private List<WeiBaoWXAndBYBean> selectedItems =  new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_weixiu_project);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        initListeners();
        loadOtherItems();
    }

    /**
     * Static so the caller's listener reaches the new activity instance; only one is held, and a
     * later start replaces it.
     */
    public static MaintenanceListListener callback;
    public static void start(Context context, List<WeiBaoWXAndBYBean> list, MaintenanceListListener listener){
        callback = listener;
        Intent intent = new Intent(context, WeiBaoOtherProjectActivity.class);
        // The list must be Serializable at runtime or putExtra fails; it arrives in readIntentExtras as
        // a deserialized copy, so flags set on it are not seen by the caller's objects.
        intent.putExtra("list", (Serializable) list);
        context.startActivity(intent);
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            selectedItems = (List<WeiBaoWXAndBYBean>) intent.getSerializableExtra("list");
        }
    }

    private void initViews() {
        new ActionBarTitleHelper().bindTitleBar(this, getResources().getString(R.string.weibao_choose_other_item_title));
        tvAdd.setText(getResources().getString(R.string.weibao_add_other_item));
        etContent.setHint(getString(R.string.weibao_input_other_item));
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before a successful load the list is empty and adapter is still null, so the tap
                // is ignored.
                if (allItems == null || allItems.size() == 0){
                    return;
                }
                // The flag changes on the bean the adapter also holds, so redrawing shows it and
                // submit later reads it.
                allItems.get(position).setChoosed(!allItems.get(position).isChoosed());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载其它小项
     */
    private void loadOtherItems(){
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // Only a "success" result is parsed; any other result shows the server's
                    // message and leaves the list empty.
                    if ( JsonUtils.isEqual((String)result.get("result"), "success")) {
                        Map<String, Object> model = JsonUtils.parseMap((String) result.get("model"));
                        if (model != null) {
                            String jsonStr = (String) model.get("otherCategoryList");
                            TypeToken<List<WeiBaoWXAndBYBean>> type = new TypeToken<List<WeiBaoWXAndBYBean>>() {};
                            allItems = JsonUtils.parseList(jsonStr, type);
                            refreshSelection();
                        }
                    }else {
                        showToast((String) result.get("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.repairOwnCategoryUrl, params);
    }

    /**
     * Restores an earlier choice: selected items whose text equals a list entry check that entry,
     * and the rest become free text. Example: selection ["Wash", "Wax"] and list ["Wash"] check
     * Wash and put "Wax" in the text box; two unmatched items "A" and "B" are joined as "AB" with
     * no separator.
     */
    private void refreshSelection() {
        if (selectedItems != null && selectedItems.size() != 0){
            StringBuilder input = new StringBuilder();
            int size = selectedItems.size();
            for (int i = 0; i< size; i++){
                WeiBaoWXAndBYBean selectedItem = selectedItems.get(i);
                String itemContent = selectedItem.getText();
                if (allItems != null && allItems.size() != 0) {
                    for (int j = 0; j < allItems.size(); j++){
                        // 勾选在大小项里有的数据
                        if (!JsonUtils.isBlank(itemContent) && !JsonUtils.isBlank(allItems.get(j).getText()) && TextUtils.equals(itemContent, allItems.get(j).getText())){
                            allItems.get(j).setChoosed(true);
                            // Marking the selected item as well keeps it out of the free text
                            // below; an item that already arrives chosen is skipped too, even with
                            // no match.
                            selectedItem.setChoosed(true);
                        }
                    }
                }

                if (!selectedItem.isChoosed()){
                    // 不在列表中都是其他内容
                    input.append(itemContent);
                }

            }
            etContent.setText(StringDisplayUtil.nullToEmpty(input.toString()));
            etContent.setSelection(etContent.getText().toString().trim().length());
        }
        // The adapter is built only for a non-empty list, so an empty or failed load leaves the
        // list view without one.
        if (allItems != null && allItems.size() != 0) {
            adapter = new CommonProjectAdapter(this, allItems);
            listView.setAdapter(adapter);
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // With no listener the submit button does nothing and the screen stays open.
        if (callback != null) {
            String content = etContent.getText().toString().trim();
            if (selectedItems != null) {
                // Rebuilt from scratch: checked list entries first, then the typed text as one
                // extra item.
                selectedItems.clear();
            } else {
                selectedItems = new ArrayList<>();
            }

            if (allItems != null && allItems.size() != 0) {
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).isChoosed()) {
                        selectedItems.add(allItems.get(i));
                    }
                }
            }

            // Blank input adds nothing; otherwise the trimmed text becomes one new bean with only
            // its text set.
            if (!JsonUtils.isBlank(content)) {
                WeiBaoWXAndBYBean item = new WeiBaoWXAndBYBean();
                item.setText(content);
                selectedItems.add(item);
            }

            callback.onListLoaded(selectedItems);

            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field stops it from holding the listener, and whatever that
        // references, after this screen closes.
        if (callback != null){
            callback = null;
        }
        super.onDestroy();
    }
}
