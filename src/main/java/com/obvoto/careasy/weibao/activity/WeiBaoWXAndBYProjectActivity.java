/*
 * Shows a tappable list of categories fetched from the server, in one of two modes chosen by the
 * isWeiXiu extra: repairCategories or maintainCategories. start stores a static callback and
 * launches the screen with the beans chosen earlier. On load, any earlier bean whose text matches
 * a category marks that category chosen, and the leftover texts go into the edit box. Taps toggle
 * each category's choosed flag; rows 0 and 1 of the maintain list ask for confirmation before
 * being selected. Submit passes the chosen beans, plus the typed text, to the callback and
 * finishes.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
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

public class WeiBaoWXAndBYProjectActivity extends BaseActivity {

    @BindView(R.id.listView)
    NoScrollListView listView;
    @BindView(R.id.submit)
    BigButton submit;
    private CommonProjectAdapter weiXiuAdapter;
    private CommonProjectAdapter baoYangAdapter;
    /**
     * Mode flag set only in readIntent; it picks which category list, adapter and selected list
     * every method below uses.
     */
    private boolean isWeiXiu = false;
    private List<WeiBaoWXAndBYBean> repairCategories = new ArrayList<WeiBaoWXAndBYBean>();//维修项目
    private List<WeiBaoWXAndBYBean> maintainCategories = new ArrayList<WeiBaoWXAndBYBean>();//保养项目
    /**
     * Starts empty but is replaced by the intent extra in readIntent, so it can become null;
     * onClick refills it in place.
     */
    private List<WeiBaoWXAndBYBean> selectedRepairs = new ArrayList<WeiBaoWXAndBYBean>();//选中的维修项目
    private List<WeiBaoWXAndBYBean> selectedMaintains = new ArrayList<WeiBaoWXAndBYBean>();//选中的保养项目
    private Dialog dialog;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et_content)
    ContainsEmojiEditText etContent;
    /**
     * Static so start can set it before the activity exists; onClick does nothing without it, and
     * onDestroy clears it.
     */
    public static MaintenanceListFlagListener resultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_weixiu_project);
        // Must run before initTexts and setListeners, which use the bound tvAdd, etContent and
        // listView.
        ButterKnife.bind(this);
        // readIntent comes first because initTexts depends on isWeiXiu, and the response handled
        // after loadCategories reads the selected lists it fills.
        readIntent();
        initTexts();
        setListeners();
        loadCategories();

    }

    private void setListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list behind the current adapter, which is the category list
                // for this mode.
                if (isWeiXiu) {
                    if (repairCategories == null || repairCategories.size() == 0) {
                    } else {
                        repairCategories.get(position).setChoosed(!repairCategories.get(position).isChoosed());
                        weiXiuAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (maintainCategories == null || maintainCategories.size() == 0) {
                    } else {
                        // Rows 0 and 1 are deselected at once, but selecting either one goes
                        // through showConfirmDialog; isFirst picks the strings for row 0 versus
                        // row 1.
                        if (position == 0) {
                            if (maintainCategories.get(position).isChoosed()){
                                maintainCategories.get(position).setChoosed(!maintainCategories.get(position).isChoosed());
                                baoYangAdapter.notifyDataSetChanged();
                            }else{
                                showConfirmDialog(true,position);
                            }
                        } else if (position == 1) {
                            if (maintainCategories.get(position).isChoosed()){
                                maintainCategories.get(position).setChoosed(!maintainCategories.get(position).isChoosed());
                                baoYangAdapter.notifyDataSetChanged();
                            }else{
                                showConfirmDialog(false,position);
                            }
                        } else {
                            maintainCategories.get(position).setChoosed(!maintainCategories.get(position).isChoosed());
                            baoYangAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    //选中前两项时显示的确认对话框
    private void showConfirmDialog(boolean isFirst, final int position) {
        // Each call overwrites the dialog field, so onDestroy can only dismiss the most recent
        // dialog.
        dialog = CommonUtils.showCenterDialog(this, View.inflate(this, R.layout.weibao_car_easy_re_set_meal_dialog, null));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
        if (isFirst){
            tv_title.setText(getString(R.string.bigbaoyang1));
            tv_content.setText(getString(R.string.jiyou1));
        }else{
            tv_title.setText(getString(R.string.smallbaoyang1));
            tv_content.setText(getString(R.string.jiyou2));
        }
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This toggles rather than sets, but the dialog is only shown for an unchosen row,
                // so confirming selects it.
                maintainCategories.get(position).setChoosed(!maintainCategories.get(position).isChoosed());
                baoYangAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCategories() {
        Map<String, String> params = new HashMap<String, String>();
        // The only entry sent; it is handed to HttpRequestTask together with the URL.
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // Expects result, a model JSON string holding both lists as JSON strings, and
                    // message on failure. Any missing key, bad cast or parse error falls through
                    // to the catch and shows the generic error toast.
                    if (((String) map.get("result")).equals("success")) {
                        Map<String, Object> data = JsonUtils.jsonToMap((String) map.get("model"));
                        String repairCategoryList = (String) data.get("repairCategoryList");
                        String maintainCategoryList = (String) data.get("maintainCategoryList");
                        TypeToken typeToken = new TypeToken<List<WeiBaoWXAndBYBean>>() {
                        };
                        // Both lists are replaced whatever the mode; only the current mode's list
                        // is shown.
                        repairCategories = (List) JsonUtils.fromJson(repairCategoryList, typeToken);
                        maintainCategories = (List) JsonUtils.fromJson(maintainCategoryList, typeToken);
                        //判斷是保養還是維修
                        if (isWeiXiu) {
                            initWeiXiuView();
                        } else {
                            initBaoYangView();
                        }
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.repairOwnCategoryUrl, params);
    }

    private void initBaoYangView() {
        // Matches the caller's beans to fetched categories by exact, non-empty text and marks both
        // sides chosen. Example: selected [A, X], categories [A, B] gives category A chosen and
        // bean A chosen, while X stays unchosen.
        if ((selectedMaintains != null && selectedMaintains.size() != 0)) {
            for (int i = 0; i < selectedMaintains.size(); i++) {
                String text = selectedMaintains.get(i).getText();
                // An empty fetch matches nothing, so every caller bean ends up in the edit box.
                if (maintainCategories == null || maintainCategories.size() == 0) {

                } else {
                    for (int j = 0; j < maintainCategories.size(); j++) {
                        if (!JsonUtils.isNullOrEmpty(text) && !JsonUtils.isNullOrEmpty(maintainCategories.get(j).getText()) && TextUtils.equals(text, maintainCategories.get(j).getText())) {
                            maintainCategories.get(j).setChoosed(true);
                            selectedMaintains.get(i).setChoosed(true);
                        }
                    }
                }

            }
            // Only beans still unchosen after matching are appended, with no separator: leftovers
            // X and Y give the text XY.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedMaintains.size(); i++) {
                if (!selectedMaintains.get(i).isChoosed()){
                    builder.append(selectedMaintains.get(i).getText());
                }
            }
            etContent.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
            // Puts the cursor at the trimmed length, which is the end unless the text ends in
            // whitespace.
            etContent.setSelection(etContent.getText().toString().trim().length());
        }
        // With an empty fetch no adapter is set, so the list shows no rows to tap.
        if (maintainCategories != null && maintainCategories.size() != 0) {
            baoYangAdapter = new CommonProjectAdapter(this, maintainCategories);
            listView.setAdapter(baoYangAdapter);
        }
    }

    /**
     * Same matching and edit-box fill as initBaoYangView, applied to selectedRepairs and
     * repairCategories.
     */
    private void initWeiXiuView() {
        if ((selectedRepairs != null && selectedRepairs.size() != 0)) {
            for (int i = 0; i < selectedRepairs.size(); i++) {
                String text = selectedRepairs.get(i).getText();
                if (repairCategories == null || repairCategories.size() == 0) {

                } else {
                    for (int j = 0; j < repairCategories.size(); j++) {
                        if (!JsonUtils.isNullOrEmpty(text) && !JsonUtils.isNullOrEmpty(repairCategories.get(j).getText()) && TextUtils.equals(text, repairCategories.get(j).getText())) {
                            repairCategories.get(j).setChoosed(true);
                            selectedRepairs.get(i).setChoosed(true);
                        }
                    }
                }

            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedRepairs.size(); i++) {
                if (!selectedRepairs.get(i).isChoosed()){
                    builder.append(selectedRepairs.get(i).getText());
                }
            }
            etContent.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
            etContent.setSelection(etContent.getText().toString().trim().length());
        }
        if (repairCategories != null && repairCategories.size() != 0) {
            weiXiuAdapter = new CommonProjectAdapter(this, repairCategories);
            listView.setAdapter(weiXiuAdapter);
        }
    }

    /**
     * The callback is stored statically before launching. projects is cast to Serializable, so a
     * list type that is not serializable throws ClassCastException here.
     */
    public static void start(Context context, boolean isRepair, List<WeiBaoWXAndBYBean> projects, MaintenanceListFlagListener resultCallback) {
        WeiBaoWXAndBYProjectActivity.resultCallback = resultCallback;
        Intent intent = new Intent(context, WeiBaoWXAndBYProjectActivity.class);
        intent.putExtra("isWeiXiu", isRepair);
        intent.putExtra("list", (Serializable) projects);
        context.startActivity(intent);
    }

    private void initTexts() {

        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        // Bound with an empty title; the text is set below from isWeiXiu.
        helper.bindTitleBar(this, "");
        TextView centerTitle = helper.getTitleView();
        if (isWeiXiu) {
            centerTitle.setText(getResources().getString(R.string.choose_weixiu_project));
            tvAdd.setText(getResources().getString(R.string.addotherweixiu));
            etContent.setHint(getString(R.string.weibao_input_weixiu_item));
        } else {
            tvAdd.setText(getResources().getString(R.string.addotherproject));
            centerTitle.setText(getResources().getString(R.string.choose_baoyang_project));
            etContent.setHint(getString(R.string.weibao_input_baoyang_item));
        }
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to the maintain mode when the extra is absent.
            isWeiXiu = intent.getBooleanExtra("isWeiXiu", false);
            if (isWeiXiu) {
                // Only the current mode's selected list is overwritten; it is null if the caller
                // passed no list, which the null checks in onClick allow.
                selectedRepairs = (List<WeiBaoWXAndBYBean>) getIntent().getSerializableExtra("list");
            } else {
                selectedMaintains = (List<WeiBaoWXAndBYBean>) getIntent().getSerializableExtra("list");
            }
        }
    }

    /**
     * Rebuilds the mode's selected list from categories whose choosed flag is set, then appends
     * one new bean if the trimmed text is non-empty. Example: A chosen, B not, and text " brakes "
     * give [A, bean "brakes"]. The returned category beans keep choosed true.
     */
    @OnClick(R.id.submit)
    public void onClick() {
        if (null != resultCallback) {
            String s = etContent.getText().toString().trim();
            if (isWeiXiu) {
                if (selectedRepairs != null){
                    // The list is cleared and reused; it is created only when the intent carried
                    // none.
                    selectedRepairs.clear();
                }else{
                    selectedRepairs = new ArrayList<WeiBaoWXAndBYBean>();
                }
                // An empty fetch still lets submit return the typed text alone, or an empty list.
                if (repairCategories == null || repairCategories.size() == 0) {
                } else {
                    for (int i = 0; i < repairCategories.size(); i++) {
                        if (repairCategories.get(i).isChoosed()){
                            //选中的添加进集合
                            selectedRepairs.add(repairCategories.get(i));
                        }
                    }
                }
                if (!JsonUtils.isNullOrEmpty(s)){
                    WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                    bean.setText(s);
                    selectedRepairs.add(bean);
                }
                resultCallback.onListLoadedWithFlag(selectedRepairs, isWeiXiu);
                // finish runs only after the callback has the list, so the caller is updated
                // before this screen closes.
                finish();
            } else {
                //返回选中的保养项目
                if (selectedMaintains != null){
                    selectedMaintains.clear();
                }else{
                    selectedMaintains = new ArrayList<WeiBaoWXAndBYBean>();
                }
                // Same collection as the repair branch, applied to maintainCategories.
                if (maintainCategories == null || maintainCategories.size() == 0) {
                } else {
                    for (int i = 0; i < maintainCategories.size(); i++) {
                        if (maintainCategories.get(i).isChoosed()){
                            //选中的添加进集合
                            selectedMaintains.add(maintainCategories.get(i));
                        }
                    }
                }
                if (!JsonUtils.isNullOrEmpty(s)){
                    WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                    bean.setText(s);
                    selectedMaintains.add(bean);
                }
                resultCallback.onListLoadedWithFlag(selectedMaintains, isWeiXiu);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a confirm dialog that is still showing so it does not outlive the activity's
        // window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Clearing the static field drops this screen's hold on the caller's listener; a later
        // start sets a new one.
        if (resultCallback != null) {
            resultCallback = null;
        }
        super.onDestroy();
    }
}
