/*
 * Lists the chosen car users, sorts them by sortNo, and lets rows be dragged, swiped or deleted
 * after confirmation, as on the applicant list. start keeps the caller's result list and callback
 * in static fields, and onDestroy clears them. On submit, the on-screen list is renumbered, copied
 * into the caller's list, and checked for the team leader by leadingUserId. The callback then
 * receives the list together with a string of names. A SelectUserFinishEvent follows on the
 * default EventBus, carrying the leader's ownPeopleId when one was found, and the screen finishes.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.TotalUserAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectUserFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用车人列表
 */

public class TotalUserActivity extends BaseActivity {


    private BigButton submitButton;

    private ArrayList<UseCarPersonBean> selectedList = new ArrayList<>();
    /**
     * Set by start and cleared in onDestroy. Submit clears this same list object and refills it,
     * so a caller that passed a non-null list sees the result in that list.
     */
    private static List<UseCarPersonBean> selectedPersons;
    /**
     * Set by start, called at most once per submit, and nulled in onDestroy.
     */
    private static UseCarPersonUtil.UseCarPersonCallback selectCallback;
    private Dialog dialog;
    private TotalUserAdapter userAdapter;
    // 队长person
    private UseCarPersonBean leadingPerson;
    // 是否展示队长
    private boolean isShowLeading;
    // 队长
    private String leadingUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_applyer);
        initList();
        initTitle();
        initSubmit();
    }

    /**
     * 打开用车人列表页
     *
     * @param usePersonPojos 确认后回填的用车人列表
     * @param personPojos    页面展示的用车人列表
     */
    public static void start(Context context, List<UseCarPersonBean> usePersonPojos, ArrayList<UseCarPersonBean> personPojos, UseCarPersonUtil.UseCarPersonCallback callback, boolean isShowLeading, String leadingUserId) {
        // Both static fields are written before the activity starts. Calling start again before
        // the first screen is destroyed replaces them.
        selectCallback = callback;
        selectedPersons = usePersonPojos;
        Intent intent = new Intent(context, TotalUserActivity.class);
        intent.putExtra("list", personPojos);
        intent.putExtra("isShowLeading", isShowLeading);
        intent.putExtra("leadingUserId", leadingUserId);
        context.startActivity(intent);
    }

    private void initList() {
        Intent intent = getIntent();
        if (intent != null) {
            // 总列表
            selectedList = (ArrayList<UseCarPersonBean>) intent.getSerializableExtra("list");
            isShowLeading = intent.getBooleanExtra("isShowLeading", false);
            leadingUserId = intent.getStringExtra("leadingUserId");
            // Sorting before the adapter is built means the first display already follows sortNo.
            sortPersons();
            RecyclerView lv = findViewById(R.id.lv_common);
            //创建统一的数据适配器
            lv.setLayoutManager(new LinearLayoutManager(this));
            userAdapter = new TotalUserAdapter(selectedList);
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(userAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(lv);
            //开启拖拽
            itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
            userAdapter.enableDragItem(itemTouchHelper);
            lv.setAdapter(userAdapter);
            userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                    if (view.getId() == R.id.delete) {
                        View layout = View.inflate(TotalUserActivity.this, R.layout.car_easy_common_dialog, null);
                        dialog = CommonUtils.showDialog(TotalUserActivity.this, layout, 1, 0.5f);
                        TextView tv = layout.findViewById(R.id.tv_content);
                        Button cancel = layout.findViewById(R.id.bt_cancle);
                        Button sure = layout.findViewById(R.id.bt_sure);
                        tv.setText(R.string.deleteQuestion);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                selectedList.remove(selectedList.get(position));
                                if (selectedList == null || selectedList.size() == 0) {
                                    submitButton.setText(getString(R.string.sure));
                                } else {
                                    submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket) + selectedList.size() + getString(R.string.rightbracket));
                                }
                                userAdapter.setNewData(selectedList);

                            }
                        });

                    }
                }
            });
        }
    }

    private void sortPersons() {
        if (selectedList != null && selectedList.size() != 0) {
            // Items without a sortNo come after those with one; the stable sort keeps ties in
            // input order.
            Collections.sort(selectedList, new Comparator<UseCarPersonBean>() {
                @Override
                public int compare(UseCarPersonBean o1, UseCarPersonBean o2) {
                    // Worked case: sortNo values "2", "" and "1" come out as "1", "2", "".
                    // Boolean.compare(false, true) is -1, so an item that has a sortNo goes ahead
                    // of one that lacks it.
                    int result = Boolean.compare(JsonUtils.isEmpty(o1.getSortNo()), JsonUtils.isEmpty(o2.getSortNo()));
                    if (!JsonUtils.isEmpty(o1.getSortNo()) && !JsonUtils.isEmpty(o2.getSortNo())) {
                        // sortNo is a position, compared as a number: "9" sorts before "10".
                        result = Integer.compare(Integer.parseInt(o1.getSortNo()), Integer.parseInt(o2.getSortNo()));
                    }
                    return result;
                }
            });
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.has_choose_person));
    }

    private void initSubmit() {
        submitButton = findViewById(R.id.submit);
        // This screen, unlike the applicant list, shows the ll_tip row.
        findViewById(R.id.ll_tip).setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no caller list, a fresh list is created here, and only the callback
                // receives it.
                if (selectedPersons == null) {
                    selectedPersons = new ArrayList<>();
                } else {
                    selectedPersons.clear();
                }
                StringBuilder sb = new StringBuilder();
                if (selectedList != null && selectedList.size() != 0) {

                    for (int i = 0; i < selectedList.size(); i++) {
                        UseCarPersonBean pojo = selectedList.get(i);
                        // Rows are renumbered 0 to n-1 in their current selectedList order, so
                        // sortPersons restores this order the next time the screen opens.
                        pojo.setSortNo(String.valueOf(i));
                        selectedPersons.add(pojo);
                        // Names are joined with two spaces, including after the last one.
                        sb.append(pojo.getUserRealName()).append("  ");
                    }
                }
                // Scans every copied person and stops at the first whose userId or ownPeopleId
                // equals leadingUserId. Only that person is flagged; no one else's flag is
                // cleared.
                for (int i = 0; i < selectedPersons.size(); i++) {
                    if (!JsonUtils.isEmpty(leadingUserId) && (leadingUserId.equals(selectedPersons.get(i).getUserId()) || leadingUserId.equals(selectedPersons.get(i).getOwnPeopleId()))) {
                        selectedPersons.get(i).setSelectTeamLeading(true);
                        leadingPerson = selectedPersons.get(i);
                        break;
                    }
                }

                String names = sb.toString();
                // Only one trailing space is cut. Names "A" and "B" build "A  B  " (length 6), and
                // substring(0, 5) gives "A  B ".
                if (names.length() > 1) {
                    names = names.substring(0, names.length() - 1);
                }
                if (selectCallback != null) {
                    selectCallback.onPersonSelected(selectedPersons, names);
                }
                if (selectedList != null) {
                    // selectedList is dropped once its items are in selectedPersons, and the
                    // activity finishes right after.
                    selectedList = null;
                }
                SelectUserFinishEvent selectUserFinishEvent = new SelectUserFinishEvent();
                // A leader id is set only when one was requested and matched. It is always the
                // ownPeopleId, even when the match was on userId.
                if (!JsonUtils.isEmpty(leadingUserId) && leadingPerson != null) {
                    selectUserFinishEvent.setLeadingUseId(leadingPerson.getOwnPeopleId());
                }

                EventBus.getDefault().post(selectUserFinishEvent);
                finish();
            }
        });

        // Runs after initList, so the count reflects the sorted list that was passed in.
        if (selectedList == null || selectedList.size() == 0) {
            submitButton.setText(getString(R.string.sure));
        } else {
            submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket) + selectedList.size() + getString(R.string.rightbracket));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback and list stops them being held after this screen is gone.
        if (selectCallback != null) {
            selectCallback = null;

        }

        if (selectedPersons != null) {
            selectedPersons = null;
        }

        // Dismisses the most recent delete dialog if it is still showing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
