/*
 * Lets the user keep a list of car-use notes: CommonNoteModel loads them, onNotesLoaded copies
 * them into lists, and UseNoteAdapter draws them with edit and delete buttons wired to mListener.
 * The submit button either adds the typed text or updates the note picked by the last edit tap,
 * using the shared item and isEdit fields. When an AddReasonAndNoteFinishEvent arrives on the main
 * thread, the list is reloaded and the input goes back to add mode. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.UseNoteAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.AddReasonAndNoteFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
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
 * 用车备注
 */
public class CommonNoteActivity extends BaseActivity implements CommonNoteModel.NoteListener {

    private NoScrollListView lv_car_reason;
    private BigButton bt_apply;
    private ContainsEmojiEditText ed_reason;
    private TextView tv_number;
    private TextView tv_tip;
    private UseNoteAdapter adapter;
    private List<UseNoteBean> lists = new ArrayList<>();
    /**
     * Note picked by the last edit tap; the submit button reads it only while isEdit is true.
     */
    private UseNoteBean item;
    /**
     * True only between an edit tap and the next finish event; while true, submit updates item
     * instead of adding a note.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_custom_reason);
        // Without this registration onReceiveEvent is never called; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initTitle();
        initViews();
        initNoteList();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CommonNoteActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(AddReasonAndNoteFinishEvent event) {
        if (event != null) {
            CommonNoteModel model = new CommonNoteModel(this);
            // Reloads the list and clears the input; resetting isEdit makes the next submit add a
            // new note rather than change item.
            model.loadNotes(0);
            model.setListener(this);
            ed_reason.setText("");
            isEdit = false;
        }
    }

    private void initNoteList() {
        // The adapter keeps this same lists object, so onNotesLoaded refills it in place rather
        // than replacing it.
        adapter = new UseNoteAdapter(this, lists, mListener);
        lv_car_reason.setAdapter(adapter);
        CommonNoteModel model = new CommonNoteModel(this);
        model.loadNotes(2);
        model.setListener(this);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(getString(R.string.custom_note_tip));
        //备注列表
        lv_car_reason = (NoScrollListView) findViewById(R.id.lv_car_reason);
        //提交按钮
        bt_apply = (BigButton) findViewById(R.id.bt_apply);
        //备注输入框
        ed_reason = (ContainsEmojiEditText) findViewById(R.id.ed_reason);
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
                // The counter shows the current length against 200, e.g. 37 characters give
                // "37/200".
                int number = s.length();
                tv_number.setText(number + "/" + "200");
            }
        });
        //提交备注，编辑状态下为修改
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so input of only spaces counts as empty and is refused
                // with a toast.
                String reason = ed_reason.getText().toString().trim();
                if (JsonUtils.isEmpty(reason)) {
                    showToast(getResources().getString(R.string.input_use_car_note));
                    return;
                }
                CommonNoteModel model = new CommonNoteModel(CommonNoteActivity.this);
                // item is non-null here because isEdit is set true only right after item is
                // assigned in mListener.
                if (isEdit) {
                    model.updateNote(reason, item.getOwnNoteId());
                } else {
                    model.addNote(reason);
                }
            }
        });
        //设置输入框提示文字
        ed_reason.setHint(getResources().getString(R.string.input_use_car_note));
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.yongchebeizhu));
    }

    @Override
    public void onNotesLoaded(List<UseNoteBean> data) {
        // A null result leaves the current rows shown; any list, even an empty one, replaces them.
        if (data != null) {
            lists.clear();
            lists.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_edit) { //编辑
                // The adapter must store the row position as an Integer under this key; that
                // position indexes lists, so both must hold the same rows.
                int position = (int) v.getTag(R.id.iv_edit);
                item = lists.get(position);
                // A null note is shown as empty text.
                ed_reason.setText(StringDisplayUtil.nullToEmpty(item.getNote()));
                isEdit = true;

            } else if (i == R.id.iv_delete) { //删除
                int position = (int) v.getTag(R.id.iv_delete);
                UseNoteBean bean = lists.get(position);
                // This screen does not reload the list after a delete; it refreshes only when a
                // finish event arrives.
                new CommonNoteModel(CommonNoteActivity.this).deleteNote(bean.getOwnNoteId());

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
