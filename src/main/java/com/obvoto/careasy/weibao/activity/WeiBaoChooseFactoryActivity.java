/*
 * Lets the user pick repair organizations from a list fetched from the server, then hands the
 * chosen ones back through the static chooseCallback and finishes. A caller starts it with launch
 * or launchWithBudan, which store the callback and pass the earlier selection and car details as
 * extras. onCreate reads those extras, requests the cooperating organizations and the appointed
 * organization ids, and flags the matching entries. A background location lookup fills the
 * title-bar area label, which opens an AreaPickerPopup; picking an area reloads the list for that
 * area's id. In budan mode the choose-all row is hidden, tapping an entry clears every other one,
 * and an extra non-cooperating entry is appended to the list.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressDtailsEntity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.AddressModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.file.FileUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.view.area.AreaPickerPopup;
import com.obvoto.careasy.baselib.view.area.OnAreaSelectedListener;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoFactoryAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description:选择维修单位
 */


public class WeiBaoChooseFactoryActivity extends BaseActivity implements OnAreaSelectedListener{

    /**
     * These view fields are assigned when ButterKnife.bind(this) runs in onCreate, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.submit)
    BigButton submit;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.iv_choose_all)
    ImageView ivChooseAll;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_choose_all)
    LinearLayout llChooseAll;

    /**
     * Stays null until the first non-empty list arrives, so the network callbacks check it before
     * calling notifyDataSetChanged. refreshList builds a new one for every non-empty response.
     */
    private WeiBaoFactoryAdapter adapter;

    /**
     * Each loadFactories response replaces this reference instead of refilling it, which is why
     * refreshList must build a new adapter over the new list.
     */
    private List<WeiBaoFactoryBean> factoryList = new ArrayList<>();
    //已经选择的结果
    private List<WeiBaoFactoryBean> selectedList = new ArrayList<>();

    //定位相关
    private BDLoacationsingle locationHelper;

    //地点相关
    private TextView areaView;

    /**
     * Created in setupListeners, which onCreate calls before startLocating, so the location
     * callback and onAreaSelected can rely on it.
     */
    private AreaPickerPopup areaPicker = null;
    /**
     * Holds the location string split at ':'. Only the first part is used, as areaName.
     */
    private String[] addressParts;
    private SharedPreferences prefs;

    /**
     * areaId comes from prefs and is only sent with the appoint request. selectedAreaId comes from
     * the picker and filters the factory list. An empty value means no area parameter is sent.
     */
    private String areaId;
    private String selectedAreaId = "";
    private String areaName = "";
    /**
     * Mirrors the choose-all icon. updateChooseAllIcon recomputes it by comparing the chosen count
     * with totalCount.
     */
    private boolean allChosen = false;
    /**
     * Size of the last non-empty list, including the appended budan entry. An empty response
     * leaves it unchanged.
     */
    private int totalCount = 0;
    /**
     * Ids added by the appoint response. Any factory whose organId equals one of them gets the
     * appoint flag.
     */
    private List<String> appointOrganIds = new ArrayList<>();

    /**
     * Static because an Intent cannot carry a listener. The launch methods set it before starting
     * the activity, submit reads it, and onDestroy clears it.
     */
    public static FactoryListListener chooseCallback;
    //是否是法务 YES 表示是
    private String isLaw;
    /**
     * carNo, carId, carSign and deptId come from extras and go into the appoint request only when
     * non-empty.
     */
    private String carNo;
    private String carId;
    private String carSign;
    private String deptId;
    //是否是车辆补单，车辆补单时，会显示其他公司供选择
    private boolean budan = false;

    /**
     * The order matters: binding must come before any view access. readIntent sets budan before
     * loadFactories reads it. initTitle sets areaView before the location result uses it.
     * setupListeners creates areaPicker before startLocating can call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_choose_factory);
        ButterKnife.bind(this);
        initPrefs();
        readIntent();
        initTitle();
        setupListeners();
        startLocating();
        loadFactories();
        // loadAppointOrgans runs right after loadFactories, and both are asynchronous, so either response
        // can arrive first. Each one therefore re-applies the appoint flags to whatever
        // factoryList holds at that moment.
        loadAppointOrgans();
    }

    /**
     * Builds a request from the user's organid in prefs, the isLaw flag and whichever car fields
     * are present. On success it reads model.list as a JSON array of id strings and flags matching
     * factories. Example: ids ["12"] against factories with organIds "7" and "12" flags only the
     * second.
     */
    private void loadAppointOrgans() {
        String organId = CommonUtils.getSharedPrefs(this, "user_info_car").getString("organid", "");

        Map<String, String> maps = new HashMap<>();
        maps.put("isNeedInterceptUrl", "YES");
        // "YES" is sent only when the extra equals exactly "YES". A null, empty or any other value
        // sends "NO".
        if(!JsonUtils.isEmpty(isLaw)&& TextUtils.equals("YES",isLaw)){
            maps.put("isLaw", "YES");
        } else {
            maps.put("isLaw", "NO");
        }
        maps.put("organId", organId);

        if (!JsonUtils.isEmpty(areaId)) {
            maps.put("areaId", areaId);
        }
        if (!JsonUtils.isEmpty(carNo)) {
            maps.put("carNo", carNo);
        }

        if (!JsonUtils.isEmpty(carId)) {
            maps.put("carId", carId);
        }

        if (!JsonUtils.isEmpty(carSign)) {
            maps.put("carSign", carSign);
        }

        if (!JsonUtils.isEmpty(deptId)) {
            maps.put("deptId", deptId);
        }

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> reponseMap) {
                try {
                    if (((String) reponseMap.get("result")).equals("success")) {
                        String modelStr = (String) reponseMap.get("model");
                        Map<String, String> modelMap = JsonUtils.jsonToMap(modelStr);
                        String listStr = modelMap.get("list");
                        if(!JsonUtils.isEmpty(listStr)){
                            JSONArray jsonArray2 = new JSONArray(listStr);
                            if(jsonArray2.length() > 0){
                                for(int i=0; i<jsonArray2.length(); i++){
                                    // Each element must be a JSON string. A numeric element fails
                                    // this cast, and the catch below then ends parsing with the
                                    // ids read so far kept.
                                    String temp = (String) jsonArray2.get(i);
                                    appointOrganIds.add(temp);
                                }
                            }
                        }
                        // With either list empty there is nothing to match, so no flag is set.
                        if (appointOrganIds == null || appointOrganIds.size() == 0 || factoryList == null || factoryList.size() == 0) {
                            //没有指定公司维修,或者指定了维修的公司自己不在厂商管理里，都不设置指定标记

                        } else {
                            //有指定公司维修
                            for (int a = 0; a < appointOrganIds.size(); a++) {
                                String temp = appointOrganIds.get(a);
                                // The break means each appointed id flags at most one factory, the
                                // first one whose organId matches.
                                for (int b = 0; b < factoryList.size(); b++) {
                                    WeiBaoFactoryBean fb = factoryList.get(b);
                                    if (!JsonUtils.isEmpty(fb.getOrganId()) && fb.getOrganId().equals(temp)) {
                                        fb.setAppoint(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // If the factories have not arrived yet, the adapter is null.
                        // loadFactories applies the flags again once they arrive.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(ApiUrls.repairAppointOrganUrl, maps);
    }

    /**
     * areaId defaults to an empty string, so the isEmpty check in loadAppointOrgans leaves it out
     * of the request.
     */
    private void initPrefs() {
        prefs = CommonUtils.getSharedPrefs(this,"user_info_car");
        areaId = prefs.getString("areaId","");
    }

    /**
     * The background task polls locationHelper for a city name, and onPostExecute handles the
     * result on the UI thread. The string "error" triggers a failure toast. Otherwise the text
     * before the first ':' becomes the label, so "CityA:xyz" shows "CityA".
     */
    private void startLocating() {
        locationHelper = new BDLoacationsingle(this);

        AsyncTask<String, Void, String> locationTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return locate();
            }

            // 一直等待直到拿到定位结果
            private String locate(String... params) {
                String loc = null;
                // The loop ends only when getCityName returns non-null. Until then the worker
                // thread keeps calling it with no pause.
                while (loc == null) {
                    loc = locationHelper.getCityName();
                }
                return loc;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                showLocation(result);
            }

            protected void showLocation(String result) {
                if (result.equals("error")) {
                    showToast(getString(R.string.get_address_fail));
                } else {
                    addressParts = result.split(":");
                    areaName = addressParts[0];
                    areaView.setVisibility(View.VISIBLE);
                    areaView.setText(areaName);
                    // The click listener is attached only after a successful location, so the
                    // picker can be opened only from then on.
                    areaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            areaPicker.show(v);
                        }
                    });
                    // Runs after areaName is set, because selectArea uses it to preselect the
                    // picker.
                    loadLocationData();
                }
            }

        };
        locationTask.execute();
    }

    /**
     * Parses location.txt into an AddressModel, gives its provinces to the picker and preselects
     * areaName using the City and Area data. It returns without changes when the model or its
     * Result is missing.
     */
    private void loadLocationData() {
        String assetsPath = FileUtil.readFile(this, "location.txt");
        AddressModel areaModel = JsonUtils.fromJson(assetsPath, AddressModel.class);
        if (areaModel != null) {
            AddressDtailsEntity data = areaModel.Result;
            if (data == null) {
                return;
            }
            if (data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                areaPicker.setProvinces(data.ProvinceItems.Province);
                areaPicker.selectArea(areaName, data.City, data.Area);
            }
        }
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped entry. In budan mode every other entry is cleared, so at most
                // one stays chosen after each tap.
                if(factoryList != null && factoryList.size() != 0){
                    for(int i = 0; i < factoryList.size(); i++){
                        if(i == position){
                            factoryList.get(i).setChoosed(!factoryList.get(i).isChoosed());
                        } else {
                            if(budan) {
                                factoryList.get(i).setChoosed(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                //更新是否全选
                updateChooseAllIcon();
            }
        });
        // The activity itself receives the picked area through onAreaSelected.
        areaPicker = new AreaPickerPopup(this);
        areaPicker.setOnAreaSelectedListener(this);
    }

    /**
     * Sends the user's organid and, when an area was picked, selectedAreaId. On success it swaps
     * in the parsed list, appends the budan entry, updates totalCount, rebuilds the view through
     * refreshList and applies the appoint flags again. On failure it shows the server's message.
     */
    private void loadFactories() {
        final SharedPreferences sharePrefs = CommonUtils.getSharedPrefs(this,"user_info_car");
        String organId = sharePrefs.getString("organid","");

        Map<String, String> maps = new HashMap<>();
            maps.put("organId", organId);
            maps.put("isNeedInterceptUrl", "YES");
        if (!JsonUtils.isEmpty(selectedAreaId)) {
            maps.put("areaId", selectedAreaId);
        }
        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> reponseMap) {
                try {
                    if (((String) reponseMap.get("result")).equals("success")) {
                        String modelStr = (String) reponseMap.get("model");
                        Map<String, String> modelMap = JsonUtils.jsonToMap(modelStr);
                        String listStr = modelMap.get("list");
                        TypeToken<List<WeiBaoFactoryBean>> token = new TypeToken<List<WeiBaoFactoryBean>>() {
                        };
                        factoryList.clear();
                        // The parse result may be null, and the null checks that follow allow for
                        // that.
                        factoryList = JsonUtils.fromJsonType(listStr, token);
                        //补单时显示非合作单位选项
                        if(budan){
                            if(factoryList == null){
                                factoryList = new ArrayList<>();
                            }
                            // The extra entry has notEntry set, organ id "NOTWIN" and the prefs
                            // area id. It is appended last, which refreshList relies on.
                            WeiBaoFactoryBean bean = new WeiBaoFactoryBean();
                            bean.setNotEntry(true);
                            bean.setOrganId("NOTWIN");
                            bean.setOrganName(getString(R.string.weibao_not_entry_compnay));
                            bean.setAreaId(sharePrefs.getString("areaId",""));
                            factoryList.add(bean);
                        }
                        if(factoryList != null && factoryList.size() != 0){
                            totalCount = factoryList.size();
                        }
                        // refreshList runs before the flags are set. The flags change the same
                        // objects the new adapter holds, so the notifyDataSetChanged below shows
                        // them.
                        refreshList();
                        if (appointOrganIds == null || appointOrganIds.size() == 0 || factoryList == null || factoryList.size() == 0) {
                            //没有指定公司维修,或者指定了维修的公司自己不在厂商管理里，都不设置指定标记

                        } else {
                            //有指定公司维修
                            for (int a = 0; a < appointOrganIds.size(); a++) {
                                String temp = appointOrganIds.get(a);
                                for (int b = 0; b < factoryList.size(); b++) {
                                    WeiBaoFactoryBean fb = factoryList.get(b);
                                    if (!JsonUtils.isEmpty(fb.getOrganId()) && fb.getOrganId().equals(temp)) {
                                        fb.setAppoint(true);
                                        break;
                                    }
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing "message" throws here, and the catch then shows the
                        // system_error toast instead.
                        showToast(reponseMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));

                }
            }
        });
        task.execute(ApiUrls.repairCooperationOrganListUrl, maps);
    }

    /**
     * Restores the earlier selection by marking, for each selected entry, the first factory with
     * the same non-empty organId. Example: a selected id "5" against factories "2", "5", "5" marks
     * only index 1. It then shows either the list or the empty view.
     */
    private void refreshList() {
        //刷新时检查已经选择的供应商,选中状态
        if(selectedList != null && selectedList.size() != 0){
            for(int i = 0; i < selectedList.size(); i++){
                String currentId = selectedList.get(i).getOrganId();
                if(factoryList != null && factoryList.size() != 0){
                    for(int a = 0; a < factoryList.size(); a++){
                        if(JsonUtils.isEmpty(currentId) || JsonUtils.isEmpty(factoryList.get(a).getOrganId())){
                            continue;
                        }
                        if(TextUtils.equals(currentId,factoryList.get(a).getOrganId())){
                            factoryList.get(a).setChoosed(true);
                            break;
                        }
                    }
                }
            }
        }
        if(budan){
            if(selectedList != null && selectedList.size() != 0){
                for(int i = 0; i < selectedList.size(); i++){
                    if(selectedList.get(i).isNotEntry()){
                        if(factoryList != null && factoryList.size() != 0){
                            // Assumes the budan extra entry is last in the list, as loadFactories
                            // appends it.
                            factoryList.get(factoryList.size() -1).setChoosed(true);
                        }
                    }
                }
            }
        }
        if (factoryList != null && factoryList.size() != 0) {
            llBottom.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            // A new adapter is needed because factoryList now refers to a different list object.
            adapter = new WeiBaoFactoryAdapter(this, factoryList);
            listView.setAdapter(adapter);
        } else {
            llBottom.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }
        // Recomputes the icon after the earlier selection has been restored.
        updateChooseAllIcon();
    }

    /**
     * The list must actually be Serializable, such as an ArrayList, or the cast fails. The car id,
     * sign and dept id use the "weibao..." keys that readIntent reads back.
     */
    public static void launch(Context context, List<WeiBaoFactoryBean> currentList, FactoryListListener callback, String isLaw, String carNo, String carId, String carSign, String deptId) {
        chooseCallback = callback;
        Intent intent = new Intent(context, WeiBaoChooseFactoryActivity.class);
        intent.putExtra("list", (Serializable) currentList);
        intent.putExtra("isLaw",isLaw);
        intent.putExtra("carNo",carNo);
        intent.putExtra("weibaoCarId",carId);
        intent.putExtra("weibaoCarSign",carSign);
        intent.putExtra("weibaoDeptId",deptId);
        context.startActivity(intent);
    }

    /**
     * The same as launch plus the budan flag. launch omits that flag, so readIntent defaults it to
     * false.
     */
    public static void launchWithBudan(Context context, List<WeiBaoFactoryBean> currentList, FactoryListListener callback, boolean isBudan, String isLaw, String carNo, String carId, String carSign, String deptId) {
        chooseCallback = callback;
        Intent intent = new Intent(context, WeiBaoChooseFactoryActivity.class);
        intent.putExtra("list", (Serializable) currentList);
        intent.putExtra("budan",isBudan);
        intent.putExtra("isLaw",isLaw);
        intent.putExtra("carNo",carNo);
        intent.putExtra("weibaoCarId",carId);
        intent.putExtra("weibaoCarSign",carSign);
        intent.putExtra("weibaoDeptId",deptId);
        context.startActivity(intent);
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(WeiBaoChooseFactoryActivity.this, getString(R.string.choose_weibao_company));

        // The title bar's right-hand view becomes the area label, which showLocation later fills
        // and makes visible.
        areaView = helper.getRightTitleView();

        submit.setText(getString(R.string.sure));

    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            //已经选择的数据
            selectedList = (List<WeiBaoFactoryBean>) getIntent().getSerializableExtra("list");
            isLaw = intent.getStringExtra("isLaw");
            carNo = intent.getStringExtra("carNo");
            carId = intent.getStringExtra("weibaoCarId");
            carSign = intent.getStringExtra("weibaoCarSign");
            deptId = intent.getStringExtra("weibaoDeptId");
            budan = intent.getBooleanExtra("budan",false);
            // Choose-all is hidden in budan mode, where taps keep at most one entry chosen.
            if(budan){
                llChooseAll.setVisibility(View.GONE);
            } else {
                llChooseAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the label from the picked parts. Example: province P, city C and area "please
     * choose" gives "PC", a real area A gives "CA", and an empty city gives "P". It then reloads
     * the factories for the picker's selected id.
     */
    @Override
    public void onAreaSelected(String province, String city, String area) {
        if (TextUtils.isEmpty(city) || city == null) {
            areaView.setText(province);
        } else if (TextUtils.isEmpty(area) || area == null) {
            if (TextUtils.equals(city, getString(R.string.pleasechoose))) {
                areaView.setText(province);
            } else {
                areaView.setText(province + city);
            }
        } else {
            if (TextUtils.equals(area, getString(R.string.pleasechoose))) {

                areaView.setText(province + city);
            } else {
                areaView.setText(city + area);
            }
        }
        selectedAreaId = areaPicker.getSelectedId();
        loadFactories();

    }

    private void updateChooseAllIcon() {
        // Counts the chosen entries. Example: 3 entries with all 3 chosen matches totalCount 3,
        // which shows the selected icon and sets allChosen.
        int cc = 0;
        if(factoryList != null && factoryList.size() != 0){
            for(int i = 0; i < factoryList.size(); i++){
                if(factoryList.get(i).isChoosed()){
                    cc++;
                }
            }
        }
        if(cc == totalCount){
            ivChooseAll.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            allChosen = true;
        } else {
            ivChooseAll.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            allChosen = false;
        }
    }


    /**
     * Choose-all sets every entry to the opposite of allChosen. Submit collects the chosen entries
     * in list order into selectedList, passes them to the callback and finishes. Without a
     * callback it does nothing and the screen stays open.
     */
    @OnClick({R.id.iv_choose_all, R.id.submit})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_choose_all) {
            if (!allChosen) {
                allChosen = true;
                if(factoryList != null && factoryList.size() != 0){
                    for(int a = 0; a < factoryList.size(); a++){
                        factoryList.get(a).setChoosed(true);
                    }
                    adapter.notifyDataSetChanged();
                }
                ivChooseAll.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            } else {
                allChosen = false;
                if(factoryList != null && factoryList.size() != 0){
                    for(int a = 0; a < factoryList.size(); a++){
                        factoryList.get(a).setChoosed(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                ivChooseAll.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            }

        } else if (i == R.id.submit) {
            if(chooseCallback != null){
                if(selectedList != null){
                    // Reuses the list received in extras, so the earlier selection is replaced,
                    // not appended to.
                    selectedList.clear();
                } else {
                    selectedList = new ArrayList<>();
                }
                if(factoryList != null && factoryList.size() != 0){
                    for(int a = 0; a < factoryList.size(); a++){
                        if(factoryList.get(a).isChoosed()){
                            selectedList.add(factoryList.get(a));
                        }
                    }
                }
                chooseCallback.onFactoriesLoaded(selectedList);
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field means it no longer holds the caller's listener after this
        // screen is destroyed.
        if (chooseCallback != null){
            chooseCallback = null;
        }
        super.onDestroy();
    }

}
