/*
 * Manages the user's common reasons of one type, passed by start() as the "type" extra:
 * UserReasonNoteModel loads them into lists, CommonNoteAdapter shows them, and the submit button
 * adds the typed text or updates the row picked for editing. lenth200 is fixed once in onCreate
 * and sets both limits: 50 characters and 30 entries when true, 200 characters and 20 entries when
 * false. A ReasonEvent received on the main thread reloads the list and returns the input to add
 * mode.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.CommonNoteAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CommonNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ReasonEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonNoteModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用备注
 */
public class CommonReasonActivity extends BaseActivity implements UserReasonNoteModel.NoteListListener {

    private NoScrollListView lv_car_reason;
    private BigButton bt_apply;
    private ContainsEmojiEditText ed_reason;
    private TextView tv_number;
    private CommonNoteAdapter adapter;
    private List<CommonNoteBean> lists = new ArrayList<>();
    /**
     * Row chosen by the last edit tap; submit uses it only while isEdit is true.
     */
    private CommonNoteBean item;
    private boolean isEdit = false;
    /**
     * True selects the shorter limits; it is false whenever CommonUtils.isDefaultEdition() returns
     * true, and otherwise follows isAlternateEdition().
     */
    private boolean lenth200 = false;
    /**
     * Reason type read from the launching intent; it is null if the activity was started without a
     * "type" extra.
     */
    private String type;
    private TextView tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_reason_activity);
        EventBus.getDefault().register(this);
        // Computed before initViews, which reads it to set the counter text and the length filter.
        lenth200 = CommonUtils.isDefaultEdition() ? false : CommonUtils.isAlternateEdition();
        initTitle();
        // Must run before setupAdapter, whose first load passes type.
        readIntentExtras();
        initViews();
        setupAdapter();
    }

    public static void start(Context context, String clickTag) {
        Intent intent = new Intent(context, CommonReasonActivity.class);
        // Stored under "type" and read back by readIntentExtras.
        intent.putExtra("type", clickTag);
        context.startActivity(intent);
    }

    public void readIntentExtras() {
        type = getIntent().getStringExtra("type");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReasonEvent event) {
        if (event != null) {
            UserReasonNoteModel model = new UserReasonNoteModel(this);
            // Reloads with the same type and resets the input, so the next submit adds instead of
            // updating item.
            model.loadCommonNotes(0, type);
            model.setListener(this);
            ed_reason.setText("");
            isEdit = false;
        }
    }


    /**
     * 初始化标题栏
     */
    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.common_note));

    }


    /**
     * 初始化界面控件
     */
    private void initViews() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(getString(R.string.custom_reason_note_tip));
        //备注列表
        lv_car_reason = (NoScrollListView) findViewById(R.id.lv_car_reason);
        //提交按钮
        bt_apply = (BigButton) findViewById(R.id.bt_apply);
        //备注输入框
        ed_reason = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
        //设置输入框提示文字
        ed_reason.setHint(getResources().getString(R.string.input_common_note));

        tv_number = (TextView) findViewById(R.id.tv_number);
        ed_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                tv_number.setText(number + (lenth200 ? "/50" : "/200"));
            }
        });
        // afterTextChanged runs only when the text changes, so the counter is filled once here,
        // e.g. "0/50" when lenth200 is true.
        tv_number.setText(ed_reason.getText().length() + (lenth200 ? "/50" : "/200"));
        // The length filter stops input past the limit, so the counter stays within 50 or 200.
        ed_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenth200 ? 50 : 200)});
        // Puts the cursor after any existing text.
        ed_reason.setSelection(ed_reason.getText().length());
        //提交备注，编辑状态下为修改
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count check comes first and is skipped while editing, because an update adds
                // no row; e.g. with lenth200 true and 30 rows, a new reason is refused even if the
                // input is empty.
                if(lists != null && lists.size() >= (lenth200 ? 30 : 20) && !isEdit){
                    showToast(getResources().getString(R.string.common_note_is_max));
                    return;
                }
                String reason = ed_reason.getText().toString().trim();
                if (JsonUtils.isEmpty(reason)) {
                    showToast(getResources().getString(R.string.input_common_note));
                    return;
                }
                // Only this model is built with type; the load and delete calls use the
                // one-argument constructor.
                UserReasonNoteModel model = new UserReasonNoteModel(CommonReasonActivity.this, type);
                if (isEdit) {
                    // item is set whenever isEdit is true, since both are set together in
                    // mListener.
                    model.updateReason(reason, item.getId());
                } else {
                    model.submitReason(reason, type);
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new CommonNoteAdapter(this, lists, mListener);
        lv_car_reason.setAdapter(adapter);
        UserReasonNoteModel model = new UserReasonNoteModel(this);
        model.loadCommonNotes(2, type);
        model.setListener(this);
    }

    @Override
    public void onNotesLoaded(List<CommonNoteBean> data) {
        // A null result keeps the current rows; any other list replaces them in place in the
        // adapter's list.
        if (data != null) {
            lists.clear();
            lists.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表项的点击事件监听
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_edit) {//编辑
                // The row position must be stored as an Integer under the button's own id; it
                // indexes lists directly.
                int position = (int) v.getTag(R.id.iv_edit);
                item = lists.get(position);
                ed_reason.setText(StringDisplayUtil.nullToEmpty(item.getContent()));
                isEdit = true;

            } else if (i == R.id.iv_delete) {//删除

                int position = (int) v.getTag(R.id.iv_delete);
                CommonNoteBean bean = lists.get(position);
                // No reload happens here; the list changes only on the next ReasonEvent.
                new UserReasonNoteModel(CommonReasonActivity.this).deleteReason(bean.getId());

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
