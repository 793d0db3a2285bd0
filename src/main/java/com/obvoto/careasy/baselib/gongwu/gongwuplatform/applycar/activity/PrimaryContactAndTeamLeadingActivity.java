/*
 * Shows the people already chosen for a car request and lets the user reorder them by dragging,
 * remove them after a confirm dialog, and mark one primary contact and one team leader. start
 * stores the caller's result list and callback in static fields, then passes the chosen people in
 * the "list" extra. onCreate reads that extra, sorts it by sortNo and binds it to a drag-and-swipe
 * RecyclerView. On submit, the caller's result list is refilled in on-screen order with sortNo
 * rewritten to each position. The callback gets that list and a text of the names, an EventBus
 * SelectUserFinishEvent carries the leader and contact ids, and the screen finishes.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.PrimaryContactAndTeamLeadingAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc : 选择联系人页面
 */
public class PrimaryContactAndTeamLeadingActivity extends BaseActivity {
    private PrimaryContactAndTeamLeadingAdapter adapter;
    /**
     * Static so start can hand over objects that do not go through the Intent. It holds the
     * caller's own list, which submit clears and refills. A later start call replaces both static
     * fields.
     */
    private static List<UseCarPersonBean> resultList;
    private static UseCarPersonUtil.UseCarPersonCallback callback;
    private ArrayList<UseCarPersonBean> selectedPersons = new ArrayList<>();
    private BigButton submitButton;
    private Dialog dialog;
    private String contactId;
    private String leadingUserId;
    // 队领导
    private UseCarPersonBean teamLeader;
    // 主要联系人
    private UseCarPersonBean primaryContact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_contact_team_leading_activity);
        initList();
        showChooseHint();
        initSubmitButton();
    }

    /**
     * Must be used to open this screen, because it sets callback and resultList before the
     * activity starts. Opened any other way, submit finds no callback and builds a new result
     * list.
     */
    public static void start(Context context, List<UseCarPersonBean> results, ArrayList<UseCarPersonBean> selectedPersons,
                             UseCarPersonUtil.UseCarPersonCallback callBack,
                             String ycrContactId,
                             String leadingUserId) {
        callback = callBack;
        resultList = results;
        Intent intent = new Intent(context, PrimaryContactAndTeamLeadingActivity.class);
        intent.putExtra("list", selectedPersons);
        intent.putExtra("ycrContactId", ycrContactId);
        intent.putExtra("leadingUserId", leadingUserId);
        context.startActivity(intent);
    }
    private void showChooseHint() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.has_choose_person));
    }

    private void initList() {
        Intent intent = getIntent();
        if(intent != null) {
            selectedPersons = (ArrayList<UseCarPersonBean>)intent.getSerializableExtra("list");
            contactId = intent.getStringExtra("ycrContactId");
            leadingUserId = intent.getStringExtra("leadingUserId");
            // Sorting runs before the adapter is created, so the first display is already in
            // sortNo order.
            sortBySortNo();
            RecyclerView listView = findViewById(R.id.lv_common);
            listView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PrimaryContactAndTeamLeadingAdapter(selectedPersons);
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(listView);

            // 左右滑动
            itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START|ItemTouchHelper.END);
            // 开启拖拽
            adapter.enableDragItem(itemTouchHelper);

            listView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if(id == R.id.delete) {
                        showDeleteDialog(position);
                    }else if(id == R.id.ll_priamny){
                        //点击主要联系人
                        togglePrimaryContact(position);
                    }else if(id == R.id.ll_team_leading) {
                        //点击带队领导条目
                        toggleTeamLeading(position);
                    }
                }
            });
        }
    }

    // 点击带队领导条目
    private void toggleTeamLeading(int position){
        int count = selectedPersons.size();
        for (int i = 0; i < count; i++) {
            UseCarPersonBean item = selectedPersons.get(i);
            boolean teamLeading = item.isSelectTeamLeading();
            if(position == i){
                //点击的条目
                item.setSelectTeamLeading(!teamLeading);
            }else {
                //不在点击条目
                item.setSelectTeamLeading(false);
            }
        }
        // The same list is passed back so the adapter redraws the changed flags.
        adapter.setNewData(selectedPersons);

    }

    // 点击主要联系人
    private void togglePrimaryContact(int position){
        int count = selectedPersons.size();
        for (int i = 0; i < count; i++) {
            UseCarPersonBean item = selectedPersons.get(i);
            boolean primaryContact = item.isPrimaryContact();
            if(position == i){
                item.setPrimaryContact(!primaryContact);
            }else {
                item.setPrimaryContact(false);
            }
        }
        adapter.setNewData(selectedPersons);

    }

    private void showDeleteDialog(int position) {
        View contentView = View.inflate(this, R.layout.car_easy_common_dialog, null);
        // dialog is kept in a field so onDestroy can dismiss it if the screen closes while it is
        // showing.
        dialog = CommonUtils.createDialog(this, contentView, 1, 0.5f);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        Button button1 = (Button) contentView.findViewById(R.id.bt_cancle);
        Button button2 = (Button) contentView.findViewById(R.id.bt_sure);

        tvContent.setText(R.string.deleteQuestion);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // position is the one captured when the dialog opened. The person at that index is
                // removed, and the button text is then recounted from the new size.
                selectedPersons.remove(selectedPersons.get(position));
                if(selectedPersons != null && selectedPersons.size() != 0) {
                    submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket)
                            + selectedPersons.size() + getString(R.string.rightbracket));

                } else {
                    submitButton.setText(getString(R.string.sure));
                }
                adapter.setNewData(selectedPersons);
            }
        });
    }

    private void sortBySortNo() {
        if(selectedPersons == null || selectedPersons.size() == 0) {
            return ;
        }
        // 升序
        Collections.sort(selectedPersons, new Comparator<UseCarPersonBean>() {
            @Override
            public int compare(UseCarPersonBean bean1, UseCarPersonBean bean2) {
                return compareSortNo(bean1, bean2);
            }

            // sortNo is a position ("0", "1", ... "10") and is compared as a number, so "9" sorts
            // before "10". People without one come after those with one, in their original order.
            public int compareSortNo(UseCarPersonBean bean1, UseCarPersonBean bean2) {
                if(!JsonUtils.isEmpty(bean1.getSortNo()) && !JsonUtils.isEmpty(bean2.getSortNo())) {
                    // A sortNo that is not numeric makes parseInt throw NumberFormatException,
                    // which is not caught here.
                    return Integer.compare(Integer.parseInt(bean1.getSortNo()), Integer.parseInt(bean2.getSortNo()));
                }
                return Boolean.compare(JsonUtils.isEmpty(bean1.getSortNo()), JsonUtils.isEmpty(bean2.getSortNo()));
            }
        });
    }

    /**
     * 初始化提交按钮
     */
    private void initSubmitButton() {
        submitButton = findViewById(R.id.submit);
        // The submit handler reads the on-screen order and the two flags only when tapped, so it
        // sees every drag and toggle made before then.
        findViewById(R.id.ll_tip).setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the caller's list, rather than replacing it, is what makes the new
                // selection visible to the code that called start.
                if(resultList == null) {
                    resultList = new ArrayList<>();
                } else {
                    resultList.clear();
                }
                StringBuilder builder = new StringBuilder();
                if(selectedPersons != null && selectedPersons.size() != 0) {
                    for(int i = 0; i < selectedPersons.size(); i++) {
                        UseCarPersonBean bean = selectedPersons.get(i);
                        // 把排序号设置为当前位置
                        bean.setSortNo(String.valueOf(i));
                        resultList.add(bean);
                        builder.append(bean.getUserRealName());
                        builder.append("  ");
                    }
                }
                //保存选择的带队领导
                for (int i =0;i<resultList.size();i++){
                    if(resultList.get(i).isSelectTeamLeading()){
                        teamLeader = resultList.get(i);
                        LogUtils.logLongInfo("Test111111111111", "带队领导" + String.valueOf(teamLeader) + "-----" + teamLeader.getOwnPeopleId());
                        break;
                    }
                }


                for (int i =0;i<resultList.size();i++){
                    if(resultList.get(i).isPrimaryContact()){
                        primaryContact = resultList.get(i);
                        LogUtils.logLongInfo("Test111111111111", "主要联系人" + String.valueOf(primaryContact) + "-----" + primaryContact.getOwnPeopleId());
                        break;
                    }
                }


                String describe = builder.toString();
                // Removes one character from the end of the two-space separators. The length guard
                // skips this when nobody is selected and the text is empty.
                if(describe.length() > 1) {
                    describe = describe.substring(0, describe.length() - 1);
                }
                if(callback != null) {
                    callback.onPersonSelected(resultList, describe);
                }

                if(selectedPersons != null ) {
                    // The list is dropped after the callback has the result list, which holds the
                    // same person objects.
                    selectedPersons = null;
                }
                //回调事件
                SelectUserFinishEvent event = new SelectUserFinishEvent();
                if(teamLeader != null){
                    event.setLeadingUseId(teamLeader.getOwnPeopleId());
                }
                if(primaryContact != null){
                    event.setYcrContactId(primaryContact.getOwnPeopleId());
                }
                EventBus.getDefault().post(event);

                finish();

            }
        });

        // The button shows the count, for example the confirm text followed by 3 in brackets for
        // three people, and just the confirm text when the list is empty or missing.
        if(selectedPersons != null && selectedPersons.size() != 0) {
            submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket)
                    + selectedPersons.size() + getString(R.string.rightbracket));

        } else {
            submitButton.setText(getString(R.string.sure));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
