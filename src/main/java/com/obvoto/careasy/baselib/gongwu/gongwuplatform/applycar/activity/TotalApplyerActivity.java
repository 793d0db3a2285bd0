/*
 * Lists the selected applicants, which arrive as the serializable "list" extra, in a RecyclerView
 * whose rows can be dragged and swiped. Tapping a row's delete child asks for confirmation before
 * removing that row. The same selectedList object backs the adapter, the delete handler and the
 * submit button. That is how the count label and the posted result stay in step with deletions.
 * Submitting posts a ConfirmAddMoreApplyerEvent with the current list on the default EventBus and
 * closes the screen.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.app.Dialog;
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.TotalApplyerAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ConfirmAddMoreApplyerEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 代申请人列表
 */

public class TotalApplyerActivity extends BaseActivity {


    private BigButton submitButton;

    /**
     * Replaced by the intent's list in initList. A missing extra makes it null, which the size
     * checks on the label allow for.
     */
    private ArrayList<SelectApplyerBottomBean> selectedList = new ArrayList<>();
    /**
     * Kept so onDestroy can dismiss a confirmation dialog that is still open.
     */
    private Dialog deleteDialog;
    private TotalApplyerAdapter applyerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_applyer);
        initList();
        initTitle();
        initSubmit();
    }

    /**
     * Reads the list extra and builds the draggable list; with no intent the adapter is never
     * created and applyerAdapter stays null.
     */
    private void initList() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedList = (ArrayList<SelectApplyerBottomBean>) intent.getSerializableExtra("list");
            RecyclerView lv = findViewById(R.id.lv_common);
            //创建统一的数据适配器
            lv.setLayoutManager(new LinearLayoutManager(this));
            applyerAdapter = new TotalApplyerAdapter(selectedList);
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(applyerAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(lv);
            //开启拖拽
            itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
            applyerAdapter.enableDragItem(itemTouchHelper);
            lv.setAdapter(applyerAdapter);

            applyerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                    // Only taps on the row's delete child open the dialog; other child views are
                    // ignored.
                    if (view.getId() == R.id.delete) {
                        View layout = View.inflate(TotalApplyerActivity.this, R.layout.car_easy_common_dialog, null);
                        // Each delete tap overwrites deleteDialog, so onDestroy only reaches the
                        // most recently shown dialog.
                        deleteDialog = CommonUtils.showDialog(TotalApplyerActivity.this, layout, 1, 0.5f);
                        TextView tv = layout.findViewById(R.id.tv_content);
                        Button cancel = layout.findViewById(R.id.bt_cancle);
                        Button sure = layout.findViewById(R.id.bt_sure);
                        tv.setText(R.string.deleteQuestion);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                            }
                        });
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                                // position is the one captured when the dialog opened.
                                // remove(Object) drops the first element equal to that item. For
                                // example, confirming on position 1 of three items leaves two, and
                                // the label becomes sure + leftbracket + 2 + rightbracket.
                                selectedList.remove(selectedList.get(position));
                                if (selectedList == null || selectedList.size() == 0) {
                                    submitButton.setText(getString(R.string.sure));
                                } else {
                                    submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket) + selectedList.size() + getString(R.string.rightbracket));
                                }
                                // The same list object goes back to the adapter so it redraws with
                                // the shortened data.
                                applyerAdapter.setNewData(selectedList);
                            }
                        });

                    }
                }
            });
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.has_add_person));
    }

    private void initSubmit() {
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event carries the list as edited on this screen, deletions included, to
                // whatever subscribes on the default EventBus.
                ConfirmAddMoreApplyerEvent confirmAddMoreApplyerEvent = new ConfirmAddMoreApplyerEvent();
                confirmAddMoreApplyerEvent.setMyBottomSelectedList(selectedList);
                EventBus.getDefault().post(confirmAddMoreApplyerEvent);
                finish();
            }
        });
        // initSubmit runs after initList, so selectedList already holds the passed list when the
        // count is shown.
        if (selectedList == null || selectedList.size() == 0) {
            submitButton.setText(getString(R.string.sure));
        } else {
            submitButton.setText(getString(R.string.sure) + getString(R.string.leftbracket) + selectedList.size() + getString(R.string.rightbracket));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps an open confirmation dialog from outliving the activity's window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }
}
