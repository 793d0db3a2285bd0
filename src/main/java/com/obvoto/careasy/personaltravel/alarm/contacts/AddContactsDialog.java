/*
 * Bottom dialog for adding or editing an emergency contact, with a phone field, a single-choice
 * relation list and an address-book button. The constructor stores its inputs, fills the phone
 * field, preselects a relation and then builds the address-book helper; the context must be an
 * Activity because it is cast for permission requests and screen width. On confirm, an empty
 * contactsId sends a create request and any other value sends an update request. Both read the
 * relation from the selected flags on the shared contacts list. Replies go to onRequestComplete,
 * which calls the success listener and closes the dialog. The hosting activity calls
 * handleActivityResult for picker results and init to open the picker directly.
 */
package com.obvoto.careasy.personaltravel.alarm.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineContactsSelectedBean;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.ItemPickerViewModel;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.alarm.adapter.ContactsRelationAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应急联系人新增对话框
 * 主要功能：
 * 1. 编辑/选择联系人信息（手机号、关系）
 * 2. 从通讯录选择联系人
 * 3. 提交新增/修改联系人信息
 * 4. 管理关系选择列表
 *
 * 界面元素：
 * - 取消/确定按钮
 * - 手机号输入框
 * - 关系列表
 * - 通讯录选择按钮
 *
 * 数据模型：
 * - contacts: 联系人列表数据
 * - initialRelation: 初始选中的关系
 * - initialPhone: 初始手机号
 * - moduleRelation: 当前选中的关系ID
 * - contactsId: 联系人ID（编辑时使用）
 *
 * 关键方法：
 * - init(): 打开通讯录选择
 * - setSuccessListener(): 设置操作成功监听器
 * - onConfirm(): 确认提交
 * - checkContactsPermission(): 检查权限后从通讯录选择
 * - onRequestComplete(): 请求结果回调
 */
public class AddContactsDialog extends ContentDialog implements View.OnClickListener, AdapterView.OnItemClickListener,
        HttpRequestTask2.RequestCallback {

    // region 成员变量
    /** 上下文 */
    private Context dialogContext;

    /** 联系人列表数据 */
    private List<OnlineContactsSelectedBean> contacts;

    /** 关系列表适配器 */
    private ContactsRelationAdapter contactsAdapter;

    /** 初始选中的关系 */
    private String initialRelation;

    /** 初始手机号 */
    private String initialPhone;

    /** 当前选中的关系ID */
    private String moduleRelation;

    /** 手机号输入框 */
    private EditText phoneInput;

    /** 取消按钮 */
    private TextView cancelView;

    /** 确定按钮 */
    private TextView confirmView;

    /** 关系列表 */
    private NoScrollListView contactsList;

    /** 操作成功监听器 */
    private OnSuccessListener successListener;

    /** 联系人ID（编辑时使用） */
    public String contactsId;

    /** 通讯录选择按钮 */
    private TextView addressBookView;

    /** 通讯录辅助类 */
    private ItemPickerViewModel contactsHelper;

    /** 关联的Activity */
    private final Activity activity;
    // endregion

    /**
     * 构造方法
     * @param context 上下文
     * @param contacts 联系人列表数据
     * @param initialRelation 初始关系
     * @param initialPhone 初始手机号
     * @param contactsId 联系人ID（编辑时使用）
     */
    public AddContactsDialog(Context context, List<OnlineContactsSelectedBean> contacts, String initialRelation, String initialPhone, String contactsId) {
        super(context, R.layout.car_easy_online_travel_dialog_add_contacts);
        this.dialogContext = context;
        // Throws ClassCastException when the context is not an Activity; permission requests and
        // getContentWidth depend on this cast.
        activity = (Activity)dialogContext;
        // The caller's list object itself is kept, so the selection flags this dialog writes are
        // visible on the caller's beans.
        this.contacts = contacts;
        this.initialRelation = initialRelation;
        this.initialPhone = initialPhone;
        this.contactsId = contactsId;

        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);

        // Views are found before updateWindowSize writes to the phone field and list, so those
        // fields are non-null when used.
        initViews();
        updateWindowSize();
        bindListeners();
        initContactsHelper();
    }

    /**
     * 初始化表单数据和关系列表
     */
    private void updateWindowSize() {
        // 设置初始手机号
        if (!JsonUtils.isNullOrEmpty(initialPhone)) {
            phoneInput.setText(initialPhone);
        } else {
            phoneInput.setText("");
        }

        // With an empty relation list, nothing is preselected and no adapter or item listener is
        // installed.
        if (contacts.size() == 0) {
            return;
        }

        // 设置初始关系选中状态
        preselectRelation();

        // 初始化适配器
        contactsAdapter = new ContactsRelationAdapter(dialogContext, contacts, initialRelation);
        // The item listener is attached only here, right after the adapter is created.
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(this);
    }

    /**
     * 预选择关系
     */
    private void preselectRelation() {
        // If there is no initial relation, the first entry becomes the default choice.
        if (!JsonUtils.isNullOrEmpty(initialRelation)) {
            selectRelation(initialRelation);
        } else {
            contacts.get(0).setChildSelected(true);
        }
    }

    /**
     * 选择指定关系
     * @param relation 要选择的关系ID
     */
    private void selectRelation(String relation) {
        // Every entry whose ID equals relation is flagged; this method only sets flags and never
        // clears them, and if nothing matches, nothing is selected.
        for(int i = 0; i < contacts.size(); i++){
            if (contacts.get(i).getModuleRelation().equals(relation)) {
                contacts.get(i).setChildSelected(true);
            }
        }
    }

    /**
     * 初始化通讯录助手
     */
    private void initContactsHelper() {
        contactsHelper = new ItemPickerViewModel(dialogContext, new ItemPickerViewModel.PickCallback() {
            @Override
            public void onItemPicked(String name, String phone) {
                // Only the picked phone number is used; the name is ignored.
                phoneInput.setText(phone);
            }
        });
    }

    /**
     * 处理Activity结果（用于选择通讯录联系人）
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // After the result is forwarded, a new helper with the same callback replaces the old one.
        contactsHelper.onActivityResult(requestCode, resultCode, data);
        initContactsHelper();
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        addressBookView.setOnClickListener(this);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        confirmView = (TextView) findViewById(R.id.tv_sure);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        addressBookView = (TextView) findViewById(R.id.tv_address_book);
        contactsList = (NoScrollListView) findViewById(R.id.lv_dicValue);
    }

    /**
     * 获取对话框内容宽度
     */
    @Override
    protected int getContentWidth() {
        // Reports the full pixel width of the activity's default display as the content width.
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) dialogContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Cancel only dismisses and sends no request; the address-book tap goes through the
        // permission check.
        int i = v.getId();
        if (i == R.id.tv_cancle) {
            dismiss();
        } else if (i == R.id.tv_sure) {
            onConfirm();
        } else if (i == R.id.tv_address_book) {
            checkContactsPermission();
        }
    }

    /**
     * 确认提交
     * 根据是否有contactsId执行新增或修改
     */
    private void onConfirm() {
        // A null or empty contactsId means a new contact; any other value is treated as the ID of
        // the contact being edited.
        if (JsonUtils.isNullOrEmpty(contactsId)) {
            addContact();
        } else {
            submitContact(contactsId);
        }
    }

    /**
     * 提交联系人修改
     */
    private void submitContact(String contactsId) {
        String phone = phoneInput.getText().toString().trim();

        // Validation runs first; an invalid number shows the phone_11 message and sends nothing.
        if (!JsonUtils.isMobilePhone(phone)) {
            CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.phone_11));
            return;
        }

        // 获取选中的关系
        for (int i = 0; i < contacts.size(); i++){
            // If several entries are flagged, the last flagged one wins; if none are,
            // moduleRelation keeps its previous value.
            if (contacts.get(i).isChildSelected()) {
                moduleRelation = contacts.get(i).getModuleRelation();
            }
        }

        // An edit that changes neither field is stopped locally: with the relation and phone both
        // unchanged, contacts_have is shown and no request is made.
        if (moduleRelation.equals(initialRelation) && phone.equals(initialPhone)) {
            CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.contacts_have));
            return;
        }

        // 获取用户信息
        String authId = CommonUtils.getPreferences(dialogContext, "user_info_car").getString("auth_id", "");

        // 构建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("contactsId", contactsId);
        params.put("moduleRelation", moduleRelation);
        params.put("phone", phone);
        params.put("authId", authId);

        // 发送请求
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(dialogContext, null);
        // Set up the same way as in addContact; the reply comes to this dialog's
        // onRequestComplete.
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.updateOnlineCarContactUrl,
                params);
    }

    /**
     * 新增联系人
     */
    private void addContact() {
        String phone = phoneInput.getText().toString().trim();

        if (!JsonUtils.isMobilePhone(phone)) {
            CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.phone_11));
            return;
        }

        // 获取选中的关系
        for (int i = 0; i < contacts.size(); i++){
            // Uses the same selection rule as the update path: the last flagged entry gives the
            // relation.
            if (contacts.get(i).isChildSelected()) {
                moduleRelation = contacts.get(i).getModuleRelation();
            }
        }

        // 构建请求参数
        Map<String, String> params = new HashMap<>();
        // A new contact is sent with only its relation and phone.
        params.put("moduleRelation", moduleRelation);
        params.put("phone", phone);

        // 发送请求
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(dialogContext, null);
        httpRequestTask2.setRequestMode(0);
        httpRequestTask2.setCallback(this);
        httpRequestTask2.execute(ApiUrls.createOnlineCarContactUrl,
                params);
    }

    /**
     * 检查并请求通讯录权限
     */
    private void checkContactsPermission() {
        // Checks against the Activity cast in the constructor, which is also the activity that
        // receives the permission request.
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        // The check is for READ_CONTACTS with request code 100. When permission is missing, the
        // picker does not open on this tap; the caller's permission result has to start it, for
        // example through init.
        if(permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_CONTACTS}, 100);
        } else {
            contactsHelper.loadOptions();
        }
    }

    /**
     * 打开通讯录选择（供外部调用）
     */
    public void init() {
        // Unlike checkContactsPermission, this opens the picker directly with no permission check.
        contactsHelper.loadOptions();
    }

    /**
     * 网络请求结果回调
     */
    @Override
    public void onRequestComplete(Map<String, Object> map, Map<String, String> inputMap) {
        try {
            if (map != null) {
                // 解析返回结果
                String result = (String) map.get("result");
                String message = (String) map.get("message");

                // Only the exact text success counts; the listener is called before the dialog
                // closes, and a null listener is skipped.
                if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                    CommonUtils.showToast(dialogContext, message);
                    // 成功回调
                    if(successListener != null){
                        successListener.onSuccess();
                    }
                    dismiss(); // 关闭对话框
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    // A real server message is shown and the dialog stays open so the user can
                    // retry; an empty message or the literal text null gives the generic error.
                    CommonUtils.showToast(dialogContext, message);
                } else {
                    CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.system_error));
                }
            } else {
                CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(dialogContext, dialogContext.getString(R.string.system_error));
        }
    }

    /**
     * 关系列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 清除所有选择状态
        for (OnlineContactsSelectedBean bean: contacts) {
            // All flags are cleared before one is set, so exactly one relation stays selected for
            // the confirm paths to read.
            bean.setChildSelected(false);
        }
        // 设置当前项为选中状态
        contacts.get(position).setChildSelected(true);
        // contactsAdapter is non-null here because this listener is attached only when the adapter
        // is built.
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 操作成功监听器接口
     */
    public interface OnSuccessListener {
        /** 操作成功回调 */
        void onSuccess();
    }

    /**
     * 设置操作成功监听器
     */
    public void setSuccessListener(OnSuccessListener successListener) {
        // Can be set any time after construction; it is read only when a success reply arrives.
        this.successListener = successListener;
    }

}
