/*
 * Second step of changing the user's phone number. It shows the number saved under "phone" in the
 * "user_info_car" preferences, tracks the new-number field, and enables the next button only while
 * that field has text. On click it checks the number's format and rejects a number equal to the
 * saved one, then asks for confirmation in a dialog. Confirming starts the step-three activity
 * with the number as the "newPhone" extra. oldPhone is set once in onCreate, while newPhone is
 * rewritten by the text watcher and read by the click handler and openStepThree.
 */
package com.obvoto.careasy.baselib.base.accountsandsecurity.updatephone;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

public class ModifyUserPhoneStepTwoActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.next_step)
    BigButton nextStep;

    /**
     * Becomes "" rather than null when no phone is saved, so any typed number then differs from
     * it.
     */
    private String oldPhone = null;
    /**
     * Mirrors the field after every edit and stays null until the first edit, when the button is
     * still disabled.
     */
    private String newPhone = null;

    /**
     * Replaced each time the next button passes validation, so only the latest dialog is reachable
     * for dismissal in onDestroy.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_modify_phone_steptwo);
        // Binding must come before loadSavedPhone, which writes into tvPhone.
        ButterKnife.bind(this);//初始化ButterKnife
        initTitleBar(); //初始化标题栏
        loadSavedPhone();

        watchPhoneInput();
    }

    private void watchPhoneInput() {

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPhone = s.toString();
                // An emptied field disables the button again, so the click handler normally sees
                // only non-empty text.
                if (TextUtils.isEmpty(newPhone)) {
                    nextStep.setThisClickable(false);
                } else {
                    nextStep.setThisClickable(true);
                }
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(newPhone)) {
                    // A badly formatted number shows a toast and stops before the equality check
                    // or the dialog.
                    if (!JsonUtils.isPhoneNumber(newPhone)) {
                        showToast(getString(R.string.personphonestrerror));
                        return;
                    }

                    // Compares content, so typing exactly the saved number, for example the same
                    // eleven digits, shows the "equal" toast and stops.
                    if (TextUtils.equals(oldPhone, newPhone)) {
                        showToast(getResources().getString(R.string.phone_equal_msg));
                        return;
                    }

                    View view = View.inflate(ModifyUserPhoneStepTwoActivity.this, R.layout.car_easy_modify_phone_dialog, null);
                    dialog = CommonUtils.createDialog(ModifyUserPhoneStepTwoActivity.this, view, 1, 0.5f);
                    // This local TextView inside the dialog shadows the phone EditText field.
                    TextView phone = (TextView) view.findViewById(R.id.tv_phone);
                    phone.setText(newPhone);
                    Button cancel = (Button) view.findViewById(R.id.dialogcancel);
                    Button submit = (Button) view.findViewById(R.id.dialogsubmit);

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the next screen starts, so it is not
                            // left showing over this activity.
                            dialog.dismiss();
                            openStepThree();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // afterTextChanged fires only on edits, so the initial disabled state has to be set here
        // explicitly.
        nextStep.setThisClickable(false);
    }


    /**
     * 从本地（缓存）获取原手机号
     */
    private void loadSavedPhone(){
        // Reads the same preferences file that the password screen reads and clears on success.
        SharedPreferences spf = getSharedPreferences("user_info_car", MODE_PRIVATE);
        oldPhone = spf.getString("phone", "");
        tvPhone.setText(oldPhone);
    }

    //初始化，绑定标题栏
    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.modify_phone));
    }

    //携带数据，跳转到 修改手机号码——第三步
    private void openStepThree() {

        Intent intent = new Intent(ModifyUserPhoneStepTwoActivity.this, ModifyUserPhoneStepThreeActivity.class);
        // Step three must read the number under the key "newPhone".
        intent.putExtra("newPhone", newPhone);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
