/*
 * Lets the user keep a list of their own vehicle-use reasons, adding, editing and deleting them.
 * Each action builds a fresh UserReasonModel, with edit mode set only when sourceType is 10.
 * Loaded lists come back through onReasonsLoaded, which copies them into the list the adapter
 * shows. A ReasonEvent delivered on the main thread by EventBus triggers a reload and puts the
 * input back into add mode. The editing flag and editingReason, set by tapping a row's edit icon,
 * decide whether the submit button updates or adds.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.UseReasonAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ReasonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义用车事由
 */

public class CustomReasonActivity extends BaseActivity implements UserReasonModel.ReasonListener {

    private NoScrollListView carReasonList;
    /**
     * This is the same list instance given to the adapter, and onReasonsLoaded refills it in
     * place, so notifyDataSetChanged is enough to redraw.
     */
    private List<UseReasonBean> reasons = new ArrayList<>();
    private UseReasonAdapter adapter;
    private BigButton submitButton;
    private ContainsEmojiEditText reasonEdit;
    private TextView numberText;
    private boolean editing = false; // false是添加模式 true是修改模式
    private UseReasonBean editingReason; // 正在编辑的用车事由
    /**
     * Read from the "sourceType" extra and 0 when absent; a model built here gets edit mode only
     * when this value equals 10.
     */
    private int sourceType;
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_custom_reason);
        // Registered before any load starts and unregistered in onDestroy, so onReceiveEvent can
        // fire for the whole life of the screen.
        EventBus.getDefault().register(this);
        if (null != getIntent()) {
            sourceType = getIntent().getIntExtra("sourceType", 0);
        }
        initTitleBar();
        // initViews has to run before initReasonList, which attaches the adapter to the list view
        // found there.
        initViews();
        initReasonList();
    }

    /**
     * The value passed here is what onCreate reads back as sourceType; for example, start(context,
     * 10) opens the screen with model edit mode on.
     */
    public static void start(Context context, int sourceType) {
        Intent intent = new Intent(context, CustomReasonActivity.class);
        intent.putExtra("sourceType", sourceType);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReasonEvent event) {
        if (event != null) {
            UserReasonModel model = new UserReasonModel(CustomReasonActivity.this);
            model.setEditMode(sourceType == 10);
            // This reload passes 0 while the first load in initReasonList passes 2; the two arguments
            // are kept as they are.
            model.loadReasons(0);
            model.setListener(CustomReasonActivity.this);
            // Clearing the field and the flag makes the next submit call addReason instead of
            // updateReason; editingReason keeps its old value but is read only while editing is
            // true.
            reasonEdit.setText("");
            editing = false;
        }
    }

    private void initReasonList() {
        adapter = new UseReasonAdapter(this, reasons, itemClickListener);
        carReasonList.setAdapter(adapter);
        UserReasonModel model = new UserReasonModel(CustomReasonActivity.this);
        model.setEditMode(sourceType == 10);
        model.loadReasons(2);
        model.setListener(CustomReasonActivity.this);
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.custom_reason_tip));
        carReasonList = (NoScrollListView) findViewById(R.id.lv_car_reason);
        submitButton = (BigButton) findViewById(R.id.bt_apply);
        reasonEdit = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        numberText = (TextView) findViewById(R.id.tv_number);

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, so 15 characters give "15/200"; the count
                // is only displayed here, not enforced.
                numberText.setText(s.length() + "/" + 200);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input of only spaces reaches the emptiness check
                // as an empty string.
                String reason = reasonEdit.getText().toString().trim();
                if (JsonUtils.isEmpty(reason)) {
                    showToast(getResources().getString(R.string.input_use_car_reason));

                    return;
                }

                UserReasonModel model = new UserReasonModel(CustomReasonActivity.this);
                model.setEditMode(sourceType == 10);
                // Edit mode was entered through a row's edit icon, and the update uses the id of
                // the reason captured at that moment.
                if (editing) {
                    model.updateReason(reason, editingReason.getOwnReasonId());
                } else {
                    model.addReason(reason);
                }

            }
        });
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(CustomReasonActivity.this, getString(R.string.usecarreason));
    }

    @Override
    public void onReasonsLoaded(List<UseReasonBean> reasons) {
        // A null list leaves the current rows on screen unchanged.
        if (reasons != null) {
            this.reasons.clear();
            this.reasons.addAll(reasons);
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_edit) {
                // Each icon carries its row position as a tag stored under its own view id, and
                // that position indexes into reasons, the adapter's data.
                int position = (int) v.getTag(R.id.iv_edit);
                editingReason = reasons.get(position);
                reasonEdit.setText(StringDisplayUtil.nullToEmpty(editingReason.getReason()));
                // From here on, each submit updates this reason until a ReasonEvent resets the
                // flag.
                editing = true;
            } else if (v.getId() == R.id.iv_delete) {
                int position = (int) v.getTag(R.id.iv_delete);
                UseReasonBean reason = reasons.get(position);
                UserReasonModel model = new UserReasonModel(CustomReasonActivity.this);
                model.setEditMode(sourceType == 10);
                // The local list is left as it is here; it changes only when onReasonsLoaded
                // delivers new data.
                model.deleteReason(reason.getOwnReasonId());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus no longer delivers events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
