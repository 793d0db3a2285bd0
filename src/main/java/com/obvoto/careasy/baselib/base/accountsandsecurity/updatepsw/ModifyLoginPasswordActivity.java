/*
 * Screen for changing the login password. The confirm button is enabled only while both the old
 * and new fields hold text. Tapping it runs validations in order, then shows a confirm dialog that
 * sends both passwords, encrypted, to the update endpoint. A successful response blanks the stored
 * password, sets the stored login flag to false, opens the login screen and finishes. A tap
 * released outside the focused field hides the keyboard and makes the password form visible.
 * requestType records which request a callback belongs to.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatepsw;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.PasswordEncryptor;

import java.util.HashMap;
import java.util.Map;

public class ModifyLoginPasswordActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    /**
     * Each text watcher updates its own flag and reads the other, so the button is enabled only
     * when both are true.
     */
    private boolean oldPasswordFilled = false;
    private boolean newPasswordFilled = false;
    private String oldPasswordText;
    private String newPasswordText;
    private BigButton confirmButton;
    private TextView formatTipView;
    private TextView titleView;
    private RelativeLayout modifyPasswordLayout;
    /**
     * Holds "" when nothing is stored, and validateAndSubmit then skips comparing the old password
     * with it.
     */
    private String savedPassword;
    private Dialog dialog;
    /**
     * Set to 5 just before each request, and onRequestComplete branches on it.
     */
    private int requestType = -1;//网络请求类型，5：修改密码
    private CheckBox passwordVisibleCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_rent_modify_login_password);
        // initTitleBar and initViews must both run before any touch, because showPasswordForm uses
        // titleView and modifyPasswordLayout.
        loadSavedPassword();
        initTitleBar();
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_UP){
            View v = getCurrentFocus();
            // A null or non-EditText focus makes the check return false, so getWindowToken is
            // never called on null.
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showPasswordForm();
            }
        }
        // The event is still dispatched normally, so the tapped view receives it too.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断手指是否在editText的外部
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            // Window coordinates are compared with the event's x and y. For example, a field at
            // left 40 with width 600 has right edge 640, so a tap at x 700 counts as outside.
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // A touch exactly on an edge also counts as outside.
            return event.getX() <= left || event.getX() >= right
                    || event.getY() <= top || event.getY() >= bottom;
        }else {
            return false;
        }
    }

    private void showPasswordForm() {
        titleView.setVisibility(View.INVISIBLE);
        modifyPasswordLayout.setVisibility(View.VISIBLE);
    }

    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.modify_login_password));
        titleView = helper.getTitleView();
        // The title starts hidden, and showPasswordForm keeps it invisible while showing the form.
        titleView.setVisibility(View.INVISIBLE);
    }

    private void loadSavedPassword(){
        SharedPreferences spf = CommonUtils.getPreferences(this, "user_info_car");
        savedPassword = spf.getString("password", "");
    }


    private void initViews(){
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.rl_modify_paassword);

        passwordVisibleCheck = (CheckBox) findViewById(R.id.cb_pwd_visiblity);
        passwordVisibleCheck.setOnCheckedChangeListener(new PasswordVisibilityListener());

        formatTipView = (TextView) findViewById(R.id.formatText);
        confirmButton = (BigButton) findViewById(R.id.button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });

        oldPasswordEdit = (EditText) findViewById(R.id.oldPassword);
        SpannableString ss1 = new SpannableString(getString(R.string.input_old_password));//定义hint的值
        // The true flag makes 14 a dip size, covering the whole hint text.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);//设置字体大小
        ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oldPasswordEdit.setHint(new SpannedString(ss1));

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    oldPasswordText = s.toString();
                    // Text is stored as typed, untrimmed. Trimming happens only when validating
                    // and submitting.
                    oldPasswordFilled = !TextUtils.isEmpty(oldPasswordText) && !"".equals(oldPasswordText);
                }else {
                    oldPasswordText = null;
                    oldPasswordFilled = false;
                }
                // Re-evaluates the button on every change to the old field, using the new field's
                // current flag.
                if (oldPasswordFilled && newPasswordFilled ) {
                    confirmButton.setThisClickable(true);
                } else {
                    confirmButton.setThisClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });



        newPasswordEdit = (EditText) findViewById(R.id.newPassword);
        SpannableString ss = new SpannableString(getString(R.string.input_new_pwd));//定义hint的值
        // No dip flag here, so the span takes the pixel value that dpToPx returns for 25 dp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dpToPx(this, 25));//设置字体大小
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newPasswordEdit.setHint(new SpannedString(ss));

        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    newPasswordText = s.toString();
                    newPasswordFilled = (!TextUtils.isEmpty(newPasswordText) && !"".equals(newPasswordText)) ? true : false;
                }else {
                    newPasswordText = null;
                    newPasswordFilled = false;
                }

                if (oldPasswordFilled && newPasswordFilled) {
                    // Besides both flags, requires both stored texts to be non-null before
                    // enabling the button.
                    if (oldPasswordText != null && newPasswordText != null) {
                        confirmButton.setThisClickable(true);
                    }else {
                        confirmButton.setThisClickable(false);
                    }

                } else {
                    confirmButton.setThisClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    String pwd = s.toString();
                    // While typing, the format tip is hidden at every length except 15, where it
                    // appears if CommonUtils.isValidPassword rejects the text.
                    if (pwd.length() == 15) {
                        if (isValidPassword(s.toString())) {
                            formatTipView.setVisibility(View.GONE);
                        } else {
                            formatTipView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        formatTipView.setVisibility(View.GONE);
                    }
                }
            }
        });

        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the tip. Losing focus checks the trimmed text and leaves the
                // tip untouched when that text is empty.
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    formatTipView.setVisibility(View.GONE);
                } else {
                    // 此处为失去焦点时的处理内容
                    String pwd = newPasswordEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(pwd)) {
                        if (isValidPassword(pwd)) {
                            formatTipView.setVisibility(View.GONE);
                        } else {
                            formatTipView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
    }

    private boolean isValidPassword(String pwd) {
        return CommonUtils.isValidPassword(pwd);
    }

    /**
     * Both values are encrypted by PasswordEncryptor before being placed in the map, the old
     * password under "password" and the new one under "newPassword". The result arrives in
     * onRequestComplete because this activity is the callback.
     */
    private void requestModifyPassword(String newPassword, String pwd) {
        requestType = 5;
        Map<String, String> params = new HashMap<String, String>();
        newPassword = PasswordEncryptor.encrypt(newPassword);
        pwd = PasswordEncryptor.encrypt(pwd);
        params.put("newPassword", newPassword);
        params.put("password", pwd);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(this);
        task.execute(ApiUrls.updatePasswordV2Url, params);
    }

    private void showConfirmDialog() {
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, view, 1, 0.5f);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(R.string.confirm_modify_pwd);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at the moment of confirmation, trimmed the same way as in
                // validateAndSubmit.
                requestModifyPassword(newPasswordEdit.getText().toString().trim(), oldPasswordEdit.getText().toString().trim());
                dialog.dismiss();
            }
        });
    }


    private void validateAndSubmit() {
        // Checks run in order and stop at the first failure, showing only that failure's toast:
        // empty fields, old password mismatch, new-password format, then old equal to new.
        if (CommonUtils.isEmpty(newPasswordEdit) || CommonUtils.isEmpty(oldPasswordEdit)) {
            showToast(CommonUtils.getString(this, R.string.pwdTip));
            return;
        }
        String oldPwd = oldPasswordEdit.getText().toString().trim();
        // Compares the trimmed input with the locally stored password, and only when one is
        // stored.
        if (!TextUtils.isEmpty(savedPassword)) {
            if (!TextUtils.equals(savedPassword, oldPwd)) {
                showToast(getString(R.string.old_pwd_uncorrect));
                return;
            }
        }

        boolean goOn = isValidPassword(newPasswordEdit.getText().toString().trim());
        if (!goOn) {
            showToast(CommonUtils.getString(this, R.string.chishipasserror));
            return;
        }

        // Both sides are trimmed, so "abc123 " and "abc123" count as the same password.
        if (oldPwd.equals(newPasswordEdit.getText().toString().trim())) {
            showToast(CommonUtils.getString(this, R.string.new_old_not_same));
            return;
        }
        // 弹出一个确认框
        showConfirmDialog();
    }

    @Override
    public void onRequestComplete(Map<String, Object> response, Map<String, String> params) {
        try {
            if (requestType == 4) {
                // A missing "message" throws here and ends in the catch at the bottom, so no toast
                // is shown.
                String message = response.get("message").toString();
                if ("success".equals(response.get("result"))) {
                    requestModifyPassword(newPasswordEdit.getText().toString().trim(), oldPasswordEdit.getText().toString().trim());
                } else {
                    showToast(message);
                }
            } else if (requestType == 5) {
                String mes = response.get("message").toString();
                Log.i("mymesage","iii==="+mes);
                // Both the success and failure branches show the server's message as a toast.
                if("success".equals(response.get("result"))){
                    showToast(mes);
                    Map<String, String> loginmap = new HashMap<String, String>();
                    // An empty password and islogin "false" are saved to "user_info_car", so the
                    // app treats the user as logged out.
                    loginmap.put("password", "");
                    loginmap.put("islogin", "false");

                    CommonUtils.savePreferences(this, loginmap,"user_info_car");
                    Bundle bundle = new Bundle();
                    bundle.putString("from_M_PWD", "from_M_PWD");
                    // The "from_M_PWD" entry tells the login screen where it was opened from, and
                    // finish() removes this screen from the back stack.
                    openActivity(LoginMainActivity.class, bundle);
                    finish();
                }else {
                    showToast(mes);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the response is only printed, leaving the screen as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be showing, so its window is not leaked when the
        // activity is destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }


    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows both fields as plain text through HideReturnsTransformationMethod, and
            // unchecked masks them again.
            oldPasswordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            newPasswordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of each field after the transformation changes.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
            newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        }
    }
}
