/*
 * Form screen for adding a contact to a customer or editing an existing one. launch packs the
 * customer name, customer id, the customer's existing contacts and an optional contact id into the
 * intent, and onCreate reads them back before filling the form. When a contact id is present, a
 * detail request prefills the form. Gender and birth date come from pickers that write into text
 * views. The confirm button validates the input, sends it to the update or add endpoint, and on
 * success posts an AddContactEvent on the default EventBus and closes the screen.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.page.CustomDatePicker;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.AddContactEvent;
import com.obvoto.careasy.custominfo.bean.CustomContactsInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditContactsActivity extends BaseActivity implements View.OnClickListener {
    private TextView unitNameView;
    private ContainsEmojiEditText nameEdit;
    private TextView sexView;
    private TextView birthView;
    private ContainsEmojiEditText phoneEdit;
    private ContainsEmojiEditText departmentEdit;
    private ContainsEmojiEditText postEdit;
    private ContainsEmojiEditText mailEdit;
    private StringSelectView genderSelectView;
    /**
     * Index 0 holds the "man" string and index 1 the "woman" string; selectedGenderIndex starts at
     * 0, so the picker preselects the first option until the user picks one. A sex value prefilled
     * from the server does not change this index.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();
    private int selectedGenderIndex = 0;
    private CustomDatePicker datePicker;
    private String customerName;//客户名字
    private BigButton sureButton;//确定按钮
    private String customerId;//客户id
    /**
     * Used only by the duplicate-phone check in validateForm, which compares against the first
     * phone of each entry.
     */
    private List<CustomContactsInfoBean> contactsList;//联系人集合
    /**
     * A non-empty value puts the screen in edit mode: it triggers loadContactDetail, is sent as a
     * save parameter and selects the update URL instead of the add URL.
     */
    private String contactsId;//联系人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before fillForm uses customerName and contactsId,
        // and views must be found before listeners are bound or the form is filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_add_or_edit_contact_activity);
        initTitleBar();
        readIntentExtras();
        findViews();
        initGenderOptions();
        initDatePicker();
        bindClickListeners();
        fillForm();
    }

    /**
     * The extra keys here must match those read in readIntentExtras. The cast throws
     * ClassCastException if the list passed in does not implement Serializable.
     */
    public static void launch(Context context, String name, String id, List<CustomContactsInfoBean> nameList, String contactId) {
        Intent intent = new Intent(context, AddOrEditContactsActivity.class);
        intent.putExtra("customerName", name);
        intent.putExtra("customerId", id);
        intent.putExtra("customerNameList", (Serializable) nameList);
        intent.putExtra("contactsId", contactId);
        context.startActivity(intent);
    }

    private void initGenderOptions() {
        // Clearing first keeps the list at exactly two entries if this runs more than once.
        genderOptions.clear();
        genderOptions.add(0, getString(R.string.man));
        genderOptions.add(1, getString(R.string.woman));
    }

    private void bindClickListeners() {
        sexView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private void findViews() {
        this.unitNameView = (TextView) findViewById(R.id.ed_unit_name);
        this.nameEdit = (ContainsEmojiEditText) findViewById(R.id.ed_name);
        this.sexView = (TextView) findViewById(R.id.tv_sexuality);
        this.birthView = (TextView) findViewById(R.id.tv_birth);
        this.phoneEdit = (ContainsEmojiEditText) findViewById(R.id.ed_phone);
        this.departmentEdit = (ContainsEmojiEditText) findViewById(R.id.ed_department);
        this.postEdit = (ContainsEmojiEditText) findViewById(R.id.ed_post);
        this.mailEdit = (ContainsEmojiEditText) findViewById(R.id.ed_mail);
        this.sureButton = (BigButton) findViewById(R.id.bt_sure);
    }

    private void fillForm() {
        unitNameView.setText(customerName);
        if (!JsonUtils.isEmpty(contactsId)) {
            //设置客户详情数据
            loadContactDetail();
        }
    }

    /**
     * Sends a single contactsId parameter. Only a "success" result fills the form: the "model"
     * string is parsed as JSON into a map. Any other result is ignored without a message, and any
     * exception shows the system error toast.
     */
    private void loadContactDetail() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("contactsId", contactsId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> objectMap, Map<String, String> outputs) {
                try {
                    // Both keys are read before the result check, so a response missing "model" or
                    // "result" throws NullPointerException here and lands in the catch, even when
                    // the request did not succeed.
                    String model = objectMap.get("model").toString();
                    String result = objectMap.get("result").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> map = JsonUtils.jsonToMap(model);
                        fillContactForm(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(CustomerApiUrls.findContactsByIdUrl, params);
    }

    /**
     * 填充联系人数据
     */
    private void fillContactForm(Map<String, Object> item) {
        // The keys realName, sex, birthday, phone, dept, duty and email are the same ones
        // saveContact sends. Each value is cast to String, so a non-string value throws
        // ClassCastException, which the catch in loadContactDetail turns into the system error
        // toast.
        if (item == null) return;
        String name = (String) item.get("realName");
        nameEdit.setText(StringDisplayUtil.nullToEmpty(name));
        String sex = (String) item.get("sex");
        sexView.setText(StringDisplayUtil.nullToEmpty(sex));
        String birth = (String) item.get("birthday");
        birthView.setText(StringDisplayUtil.nullToEmpty(birth));
        String phone = (String) item.get("phone");
        phoneEdit.setText(StringDisplayUtil.nullToEmpty(phone));
        String department = (String) item.get("dept");
        departmentEdit.setText(StringDisplayUtil.nullToEmpty(department));
        String post = (String) item.get("duty");
        postEdit.setText(StringDisplayUtil.nullToEmpty(post));
        String email = (String) item.get("email");
        mailEdit.setText(StringDisplayUtil.nullToEmpty(email));

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            customerName = intent.getStringExtra("customerName");
            customerId = intent.getStringExtra("customerId");
            // Unchecked cast; the value is whatever list launch stored under this key.
            contactsList = (List<CustomContactsInfoBean>) intent.getSerializableExtra("customerNameList");
            contactsId = intent.getStringExtra("contactsId");
        }
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.custominfo_manager));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sexuality) {
            showGenderPicker();
        } else if (id == R.id.tv_birth) {
            showBirthPicker();
        } else if (id == R.id.bt_sure) {//确定
            validateForm();
        }
    }

    /**
     * 确认提交按钮点击事件
     */
    private void validateForm() {
        //联系人
        String personName = nameEdit.getText().toString().trim();
        // Checks run in order: name, phone presence, phone format, duplicate phone, then email.
        // The first failure shows its toast and returns, so only one message appears per tap.
        if (JsonUtils.isEmpty(personName)) {
            showToast(getResources().getString(R.string.custominfo_input_contact_name));
            return;
        }

        //联系电话
        String tel = phoneEdit.getText().toString().trim();
        if (JsonUtils.isBlank(tel)) {
            showToast(getString(R.string.inputaccountphone));
            return;
        }
        if (!JsonUtils.isMobilePhone(tel)) {
            showToast(getString(R.string.supplement_user_phone_error));
            return;
        }
        //检查联系电话是否存在
        if (null != contactsList && contactsList.size() > 0) {
            int size = contactsList.size();
            for (int i = 0; i < size; i++) {
                List<String> phoneList = contactsList.get(i).getPhoneList();
                if(phoneList!=null && phoneList.size()>0) {
                    if (tel.equals(contactsList.get(i).getPhoneList().get(0))) {
                        showToast(getString(R.string.custominfo_alive_contact_name));
                        return;
                    }
                }
            }
        }
        //性别
        String sex = sexView.getText().toString().trim();
        //所在部门
        String faction = departmentEdit.getText().toString().trim();
        //职位
        String position = postEdit.getText().toString().trim();
        //邮箱
        String mail = mailEdit.getText().toString().trim();

        // Email is optional: an empty value skips the pattern check and is still sent as a
        // parameter.
        if (!JsonUtils.isEmpty(mail) && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            showToast(getString(R.string.supplement_user_email_error));
            return;
        }
        //保存联系人
        saveContact(personName, tel, sex, faction, position, mail);

    }

    private void saveContact(String personName, String tel, String sex, String faction,
                             String position, String mail) {
        Map<String, Object> params = new HashMap<>();
        // Only the edit path sends contactsId. Every other field is always sent, even when empty,
        // and birthday is read straight from the text view rather than from the picker.
        if (!JsonUtils.isEmpty(contactsId)) {
            params.put("contactsId", contactsId);
        }
        params.put("customerId", customerId);
        params.put("email", mail);
        params.put("birthday", birthView.getText().toString().trim());
        params.put("realName", personName);
        params.put("phone", tel);
        params.put("duty", position);
        params.put("sex", sex);
        params.put("dept", faction);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> objectMap, Map<String, String> outputs) {
                try {
                    String result = (String) objectMap.get("result");
                    String message = (String) objectMap.get("message");
                    // On success the event is posted before finish so listeners can refresh. The
                    // toast below runs in both cases, showing the server message whether the save
                    // succeeded or failed.
                    if ("success".equals(result)) {
                        AddContactEvent event = new AddContactEvent();
                        EventBus.getDefault().post(event);
                        finish();
                    }
                    // 将成功或失败的错误信息通过吐司的方式显示
                    showToast(StringDisplayUtil.nullToEmpty(message));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        // The same contactsId test as in saveContact's parameter step picks the endpoint:
        // non-empty means update, otherwise add.
        if (!JsonUtils.isEmpty(contactsId)) {
            //修改联系人
            task.execute(CustomerApiUrls.updateCustomerContactsUrl, params);
        } else {
            //新增联系人
            task.execute(CustomerApiUrls.addCustomerContactsUrl, params);
        }

    }

    /**
     * The picker takes "date HH:mm" strings, so " 00:00" is appended to either the current text or
     * today's date; for example, "1990-05-12" opens as "1990-05-12 00:00".
     */
    private void showBirthPicker() {
        String birth = birthView.getText().toString().trim();
        if (JsonUtils.isEmpty(birth)) {
            String today = DateUtils.getCurrentDate();
            StringBuffer sbf = new StringBuffer(today);
            sbf.append(" 00:00");
            String todayDate = sbf.toString();
            datePicker.show(todayDate);
        } else {
            StringBuffer sbf = new StringBuffer(birth);
            sbf.append(" 00:00");
            String birthDate = sbf.toString();
            datePicker.show(birthDate);
        }
    }

    private void initDatePicker() {
        //转化日期
        String today = DateUtils.getCurrentDate();
        // The allowed range runs from 1900-01-01 00:00 to today at 00:00. The end date is computed
        // once when the picker is built.
        StringBuffer sbf = new StringBuffer("1900-01-01");
        sbf.append(" 00:00");
        String startDate = sbf.toString();
        StringBuffer sbf1 = new StringBuffer(today);
        sbf1.append(" 00:00");
        String endDate = sbf1.toString();
        datePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectCallback() {
            @Override
            public void onDateSelected(String dateTime) {
                // The first 10 characters keep the date part of the "yyyy-MM-dd HH:mm" shape used
                // for the range, e.g. "1990-05-12" from "1990-05-12 00:00".
                String date = dateTime.substring(0, 10);
                birthView.setText(date);
            }
        }, startDate, endDate, getResources().getString(R.string.select_date), false, false);
        datePicker.setShowTime(false);
        datePicker.setLoop(true);

    }

    private void showGenderPicker() {
        // A new select view is built on each tap, preselecting the last chosen index.
        genderSelectView = StringSelectView.createWithFlag(this, false);
        genderSelectView.setSelectedIndex(selectedGenderIndex).setTitle(getResources().getString(R.string.please_choose_gender)).addItems(genderOptions).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selected) {
                sexView.setText(selected);
                selectedGenderIndex = position;
            }
        }).setBottomStyle(1).show();
    }
}
