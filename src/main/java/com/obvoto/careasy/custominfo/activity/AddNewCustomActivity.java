/*
 * Shows a form for creating a new customer or editing an existing one, and submits it to the
 * server. onCreate reads the intent extras and builds the views, then starts separate requests for
 * the source list, the branch list and the category list, plus the saved customer when editing.
 * Each callback stores its result in a field (sources, categories, branches, selectedBranchIds),
 * and the pickers and submit read those fields later. The branch list and the saved customer can
 * arrive in either order, so both callbacks try to mark the saved branches as selected. submit
 * checks the fields in order, turns the selected branches into a JSON array string, then posts to
 * the add or the update URL and, on success, returns RESULT_OK and finishes.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.adapter.CustomBranchAdapter;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.CustomBranchBean;
import com.obvoto.careasy.custominfo.bean.CustomInfoUnitBean;
import com.obvoto.careasy.custominfo.bean.CustomSourceBean;
import com.obvoto.careasy.custominfo.bean.CustomerCatrgoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewCustomActivity extends BaseActivity implements View.OnClickListener,HttpRequestTask2.RequestCallback{
    /**
     * Read from the "isEdit" extra and false when it is absent; it chooses the title, whether the
     * saved customer is loaded and its branches pre-selected, whether customerId is sent, and
     * whether the update or the add URL is used.
     */
    private boolean isEdit;
    private String customerId;
    private String customerOrganId;

    private TextView sourceText;
    private BigButton sureButton;
    private ContainsEmojiEditText customerNameEdit;
    private RelativeLayout sourceLayout;
    /**
     * Stays null until the source request succeeds; showSourcePicker does nothing while it is null
     * or empty.
     */
    private List<CustomSourceBean> sources;
    private NoScrollListView servicePointList;
    /**
     * Replaced as a whole when the branch list arrives; which branches are chosen lives in each
     * bean's select flag, which submit reads back.
     */
    private List<CustomBranchBean> branches = new ArrayList<>();
    /**
     * Cleared and rebuilt on every submit from the beans' select flags.
     */
    private List<String> branchIds = new ArrayList<>();
    private TextView leadingText;
    private RelativeLayout categoryLayout;
    private TextView categoryText;
    private List<CustomerCatrgoryBean> categories;
    /**
     * Rebuilt each time the picker opens; sourceIndex is changed only by a picker selection and
     * makes the picker open on the last chosen row.
     */
    private ArrayList<String> sourceNames = new ArrayList();
    private int sourceIndex = 0;
    /**
     * Branch ids parsed from the saved customer's branchIdJson; selectBranches marks the matching
     * beans in branches.
     */
    private List<String> selectedBranchIds = new ArrayList<>();
    private ArrayList<String> categoryNames = new ArrayList();
    private int categoryIndex = 0;
    private ContainsEmojiEditText organizationCodeEdit;
    private ContainsEmojiEditText companyNameEdit;
    private ContainsEmojiEditText phoneEdit;
    private ContainsEmojiEditText moneyEdit;
    /**
     * Existing customers passed in by the caller through the "customlist" extra; submit rejects a
     * name that equals one of theirs.
     */
    private List<CustomInfoUnitBean> customList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_add_new_custom_activity);
        // readIntent must run first because initTitleBar and loadSources read isEdit, and
        // initViews must run before loadSources, which writes to leadingText straight away.
        readIntent();
        initTitleBar();
        initViews();
        bindClickListeners();
        loadSources();
        loadBranches();
        loadCustomerCategories();
    }
    /**
     * Fetches the category dictionary into categories. On a failed result or an exception
     * categories stays null, and the category picker then does not open.
     */
    private void loadCustomerCategories() {
        Map<String,Object> params = new HashMap<>(0);
        HttpRequestTask2 task=new HttpRequestTask2(this,null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errorMap) {
                try {
                    // A missing key makes toString throw a NullPointerException, which the catch
                    // below reports as a system error.
                    String model=map.get("model").toString();
                    String message=map.get("message").toString();
                    String result=map.get("result").toString();
                    if(!"success".equals(result)){
                        showToast(StringDisplayUtil.nullToEmpty(message));
                        return;
                    }

                    // The "list" entry of the model is expected to be a JSON string, and it is
                    // parsed a second time into beans.
                    String listStr = (String) JsonUtils.toMap(model).get("list");
                    TypeToken<List<CustomerCatrgoryBean>> listType = new TypeToken<List<CustomerCatrgoryBean>>() {};
                    categories = JsonUtils.fromJson(listStr,listType);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(CustomerApiUrls.reqCustomerCategoryListUrl, params);
    }
    private void readIntent(){
        Intent intent = getIntent();
        if(intent !=null){
            isEdit = intent.getBooleanExtra("isEdit",false);
            customerId= intent.getStringExtra("customerId");
            customerOrganId= intent.getStringExtra("customerOrganId");
            // Unchecked cast of the serializable extra; customList is null when the caller passes
            // none, and the duplicate-name check is then skipped.
            customList = (List<CustomInfoUnitBean>) intent.getSerializableExtra("customlist");
        }
    }
    private void loadSources(){
        // Pre-fills the leader with the logged-in user's name from the "user_info_car" preferences
        // before any request, so a new customer shows it; fillForm may later replace it with the
        // saved managerName.
        SharedPreferences preferences = CommonUtils.getPreferences(this,"user_info_car");
        String leading = preferences.getString("applyUserRealName","");
        leadingText.setText(StringDisplayUtil.nullToEmpty(leading));

        Map<String,Object> params = new HashMap<>(0);
        HttpRequestTask2 task=new HttpRequestTask2(this,null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errorMap) {

                try {
                    String model=map.get("model").toString();
                    String message=map.get("message").toString();
                    String result=map.get("result").toString();
                    if(!"success".equals(result)){
                        showToast(StringDisplayUtil.nullToEmpty(message));
                        return;
                    }

                    String listStr = (String) JsonUtils.toMap(model).get("list");
                    TypeToken<List<CustomSourceBean>> listType = new TypeToken<List<CustomSourceBean>>() {};
                    sources = JsonUtils.fromJson(listStr,listType);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(CustomerApiUrls.reqSourceListUrl, params);
        // The customer request is started straight after the source request and does not wait for
        // it, so the form may be filled before the sources arrive.
        if(isEdit){
            loadCustomer();
        }
    }

    private void loadCustomer(){
        // Without a customer id no request is made, and the form stays as a blank new-customer
        // form.
        if(JsonUtils.isEmpty(customerId)){
            return;
        }

        Map<String,Object> params = new HashMap<>(1);
        params.put("customerId",customerId);
        HttpRequestTask2 task=new HttpRequestTask2(this,null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errorMap) {
                try {
                    String model=map.get("model").toString();
                    String result=map.get("result").toString();
                    // A failed result returns without a toast, which leaves the form blank.
                    if(!"success".equals(result)){
                        return;
                    }

                    Map<String,Object> customer = JsonUtils.toMap(model);
                    fillForm(customer);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(CustomerApiUrls.findCustomerInfoUrl, params);
    }

    /**
     * Copies the saved customer into the form fields. The steps run in order inside loadCustomer's
     * try block, so an exception stops the remaining fields from being filled.
     */
    private void fillForm(Map<String,Object> param){
        String customerName = (String) param.get("customerName");
        customerNameEdit.setText(StringDisplayUtil.nullToEmpty(customerName));

        String discount = (String) param.get("discount");
        if(!JsonUtils.isEmpty(discount)){
            // A discount that is not numeric, such as "abc", makes Double.valueOf throw a
            // NumberFormatException; the caller's catch shows a system error, and the branches,
            // source, category and later fields stay unfilled.
            moneyEdit.setText(DecimalUtils.formatDecimal(Double.valueOf(discount)));
        }else{
            moneyEdit.setText("");
        }

        String json = (String) param.get("branchIdJson");
        TypeToken<List<String>> listType = new TypeToken<List<String>>() {};
        // The saved branch ids are matched against the branch list in selectBranches. The two
        // requests run independently, so if the branch list has already arrived it is marked here.
        selectedBranchIds = JsonUtils.fromJson(json,listType);
        if(branches != null && branches.size() > 0){
            selectBranches();
            // A new adapter is set so the list redraws with the newly marked branches.
            servicePointList.setAdapter(new CustomBranchAdapter(this,branches));
        }

        String sourceType = (String) param.get("sourceType");
        String source = (String) param.get("source");
        sourceText.setText(StringDisplayUtil.nullToEmpty(source));
        // For ONLINE customers the name is locked and the source shows a fixed localized label in
        // place of the server's source text; the earlier setText is overwritten in both branches.
        if("ONLINE".equals(sourceType)){
            customerNameEdit.setEnabled(false);
            sourceText.setText(getResources().getString(R.string.custominfo_custom_online));
        }else{
            customerNameEdit.setEnabled(true);
            sourceText.setText(StringDisplayUtil.nullToEmpty(source));
        }

        String category = (String) param.get("category");
        categoryText.setText(StringDisplayUtil.nullToEmpty(category));

        String uniqueCode = (String) param.get("uniqueCode");
        organizationCodeEdit.setText(StringDisplayUtil.nullToEmpty(uniqueCode));

        String address = (String) param.get("address");
        companyNameEdit.setText(StringDisplayUtil.nullToEmpty(address));

        String telephone = (String) param.get("telephone");
        phoneEdit.setText(StringDisplayUtil.nullToEmpty(telephone));

        String managerName = (String) param.get("managerName");
        // An empty managerName falls back to the same stored user name that loadSources shows.
        if(JsonUtils.isEmpty(managerName)){
            SharedPreferences preferences = CommonUtils.getPreferences(this,"user_info_car");
            String leading = preferences.getString("applyUserRealName","");
            leadingText.setText(StringDisplayUtil.nullToEmpty(leading));
        }else{
            leadingText.setText(managerName);
        }
    }

    private void bindClickListeners(){
        sourceLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
    }

    private void initViews(){
        customerNameEdit = (ContainsEmojiEditText) findViewById(R.id.tv_select_date);
        sourceLayout = (RelativeLayout) findViewById(R.id.rl_custom_source);
        sourceText = (TextView) findViewById(R.id.tv_custom_source);
        servicePointList = (NoScrollListView) findViewById(R.id.lv_service_point);
        moneyEdit = (ContainsEmojiEditText) findViewById(R.id.ed_money);
        moneyEdit.addTextChangedListener(EditTextLimits.decimalTextWatcher(moneyEdit, 100, 3, 1));
        sureButton = (BigButton) findViewById(R.id.bt_sure);
        leadingText = (TextView) findViewById(R.id.tv_custom_leading);
        categoryLayout = (RelativeLayout) findViewById(R.id.rl_custom_category);
        categoryText = (TextView) findViewById(R.id.tv_custom_category);
        organizationCodeEdit = (ContainsEmojiEditText) findViewById(R.id.ed_organization_code);
        companyNameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_company_name);
        phoneEdit = (ContainsEmojiEditText) findViewById(R.id.ed_company_phone);
    }

    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper=new ActionBarTitleHelper();
        // Depends on isEdit, so readIntent must already have run.
        String title=isEdit? getString(R.string.custominfo_edit_custom):getString(R.string.custominfo_add_custom);
        actionBarTitleHelper.bindTitleBar(this,title);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three views registered in bindClickListeners.
        int id = v.getId();
        if(id == R.id.rl_custom_source){
            showSourcePicker();

        }else if(id == R.id.bt_sure){
            submit();

        }else if(id == R.id.rl_custom_category){
            showCategoryPicker();

        }
    }

    private void showCategoryPicker(){
        if(categories == null || categories.size() == 0){
            return;
        }
        // The names are rebuilt from categories on every open; the chosen display name goes into
        // categoryText, which submit sends as the category value.
        categoryNames.clear();
        for (int i = 0; i < categories.size(); i++) {
            categoryNames.add(categories.get(i).getDicValue());
        }
        StringSelectView.createWithFlag(this, false).setSelectedIndex(categoryIndex).setTitle(getString(R.string.custominfo_custom_category))
                .addItems(categoryNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String s) {
                        categoryText.setText(s);
                        categoryIndex = index;
                    }
                }).setBottomStyle(1).show();
    }

    /**
     * Checks, in this order, the name, duplicates, category, source, phone and branches; the first
     * check that fails shows a toast and stops without any request.
     */
    private void submit(){
        String customerName = customerNameEdit.getText().toString().trim();
        if(JsonUtils.isEmpty(customerName)){
            showToast(getString(R.string.custominfo_input_custom_name));
            return;
        }

        // Exact match against the trimmed input, so "Acme" and "acme" count as different names.
        if(customList != null && customList.size() > 0){
            int length = customList.size();
            for (int i = 0; i < length; i++) {
                String data = customList.get(i).getCustomerName();
                if(customerName.equals(data)){
                    showToast(getString(R.string.custominfo_alive_custom_name));
                    return;
                }
            }
        }

        String category = categoryText.getText().toString().trim();
        if(JsonUtils.isEmpty(category)){
            showToast(getString(R.string.custominfo_select_custom_category));
            return;
        }

        String source = sourceText.getText().toString().trim();
        if(JsonUtils.isEmpty(source)) {
            showToast(getString(R.string.custominfo_select_custom_source));
            return;
        }

        String discount = moneyEdit.getText().toString().trim();

        String uniqueCode = organizationCodeEdit.getText().toString().trim();

        String address = companyNameEdit.getText().toString().trim();

        String phone = phoneEdit.getText().toString().trim();
        // The phone is accepted if any one of the three format checks passes.
        if(!JsonUtils.isPhoneNumber(phone) && !JsonUtils.isMobilePhone(phone)
                && !JsonUtils.isTelephone(phone)){
            showToast(getString(R.string.supplement_user_phone_error));
            return;
        }

        // Example: branches with ids A, B and C, where only A and C are selected, give branchIds
        // ["A","C"] and branchJson `["A","C"]`; a selected bean with a null id adds "".
        branchIds.clear();
        String branchJson = "";
        if(branches != null && branches.size() > 0){
            int length = branches.size();
            for (int i = 0; i < length; i++) {
                CustomBranchBean bean = branches.get(i);
                if(bean.isSelect()){
                    branchIds.add(StringDisplayUtil.nullToEmpty(bean.getBranchId()));
                }
            }
        }
        JsonArray js = new JsonArray();
        for (int i = 0; i < branchIds.size(); i++) {
            js.add(branchIds.get(i));
        }
        if(js.size() > 0){
            branchJson = js.toString();
        }
        // branchJson stays "" when no branch is selected, and that blocks the save.
        if(JsonUtils.isEmpty(branchJson)){
            showToast(getString(R.string.custominfo_please_select_service_point));
            return;
        }

        saveCustomer(customerName,source,discount,branchJson,uniqueCode,address,category,phone);
    }

    /**
     * Sends every field, even empty ones (discount, uniqueCode and address have no check), and
     * adds customerId only when editing.
     */
    private void saveCustomer(String customerName, String source, String discount, String branchJson, String uniqueCode, String address, String category, String telephone) {
        Map<String,Object> params = new HashMap<>();
        params.put("customerName",customerName);
        params.put("category",category);
        params.put("source",source);
        params.put("discount",discount);
        params.put("uniqueCode",uniqueCode);
        params.put("address",address);
        params.put("telephone",telephone);
        params.put("branchIdJson",branchJson);
        if(isEdit){
            params.put("customerId",customerId);
        }
        HttpRequestTask2 task=new HttpRequestTask2(this,null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> errorMap) {
                try {
                    String message=map.get("message").toString();
                    String result=map.get("result").toString();
                    // There is no return after finish, so the server message is shown on success
                    // as well as on failure.
                    if("success".equals(result)){
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    showToast(StringDisplayUtil.nullToEmpty(message));

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The same params go to the update URL when editing and to the add URL otherwise.
        if(isEdit){
            task.execute(CustomerApiUrls.updateCustomerUrl, params);
        }else{
            task.execute(CustomerApiUrls.addCustomerUrl2, params);
        }
    }

    private void showSourcePicker(){
        // Does nothing until the source list has arrived and is not empty.
        if(sources == null || sources.size() == 0){
            return;
        }
        sourceNames.clear();
        for (int i = 0; i < sources.size(); i++) {
            sourceNames.add(sources.get(i).getDicValue());
        }
        StringSelectView.createWithFlag(this, false).setSelectedIndex(sourceIndex).setTitle(getString(R.string.custominfo_custom_source))
                .addItems(sourceNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, String s) {
                        sourceText.setText(s);
                        sourceIndex = index;
                    }
                }).setBottomStyle(1).show();
    }

    private void loadBranches(){
        Map<String,Object> params = new HashMap<>(0);
        HttpRequestTask2 task=new HttpRequestTask2(this,null);
        task.setMode(2);
        // The activity itself is the callback, so the response is handled by onResult below.
        task.setCallback(this);
        task.execute(CustomerApiUrls.obtBranchListUrl, params);
    }

    /**
     * Handles the branch list response: it parses "branchList" from the model into branches and
     * shows them in the service point list.
     */
    @Override
    public void onResult(Map<String, Object> map, Map<String, String> errorMap) {
        try {
            String model=map.get("model").toString();
            String message=map.get("message").toString();
            String result=map.get("result").toString();
            if(!"success".equals(result)){
                showToast(StringDisplayUtil.nullToEmpty(message));
                return;
            }

            Map<String,Object> data = JsonUtils.toMap(model);
            String listStr = (String) data.get("branchList");
            TypeToken<List<CustomBranchBean>> listType = new TypeToken<List<CustomBranchBean>>() {};
            branches = JsonUtils.fromJson(listStr,listType);

            // An empty list shows the server message even though the result was success; branches
            // may now be null, and fillForm and submit check for that.
            if(branches == null || branches.size() == 0){
                showToast(StringDisplayUtil.nullToEmpty(message));
                return;
            }
            // Covers the case where the saved customer arrived before the branch list; fillForm
            // covers the opposite order.
            if(isEdit){
                selectBranches();
            }

            //加载adapter
            CustomBranchAdapter adapter = new CustomBranchAdapter(this,branches);
            servicePointList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Marks each branch whose id appears in selectedBranchIds and never clears a flag. Example:
     * saved ids ["2","5"] against branches 1 to 4 select only branch 2, and id "5" is ignored.
     */
    private void selectBranches(){
        if(selectedBranchIds != null && selectedBranchIds.size() > 0){
            int length = selectedBranchIds.size();
            int total = branches.size();
            for (int i = 0; i < length; i++) {
                for (int j = 0; j < total; j++) {
                    CustomBranchBean branchBean = branches.get(j);
                    String branchId = branchBean.getBranchId();
                    if(selectedBranchIds.get(i).equals(branchId)){
                        branchBean.setSelect(true);
                    }
                }
            }
        }
    }
}
