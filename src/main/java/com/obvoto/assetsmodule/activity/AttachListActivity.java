/*
 * Shows a list of equipment attachments handed over by launch as a serializable extra under the
 * key "taskPOJOList". onCreate binds the title and list view before reading the extra, because
 * showAttachments sets its adapter on that list view.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.AssetsAttachAdapter;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.io.Serializable;
import java.util.List;

/**
 * 附件列表
 */
public class AttachListActivity extends BaseActivity {

    private ExtendedListView attachListView;

    /**
     * 启动界面
     * @param context  上下文
     * @param taskPOJOList 列表数据
     */
    public static void launch(Context context, List<AssetsEquipmentDetailBeans.EquipFileListBean> taskPOJOList) {
        Intent intent = new Intent(context, AttachListActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so a List implementation that is not Serializable
        // throws ClassCastException here, while ArrayList passes.
        bundle.putSerializable("taskPOJOList", (Serializable) taskPOJOList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_attch_list);
        setupTitleBar();
        initViews();
        // Must run after initViews, which finds the list view that receives the adapter.
        loadAttachmentsFromIntent();
    }

    private void setupTitleBar() {
        /*标题*/
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.accessory));
    }

    private void initViews() {
        attachListView = (ExtendedListView) findViewById(R.id.list);
    }

    private void loadAttachmentsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Unchecked cast of the extra; a missing key yields null, which is passed on to
                // the adapter unchanged. With no extras at all, the list never gets an adapter.
                List<AssetsEquipmentDetailBeans.EquipFileListBean> taskPOJOList = (List<AssetsEquipmentDetailBeans.EquipFileListBean>) bundle.getSerializable("taskPOJOList");
                showAttachments(taskPOJOList);
            }
        }
    }

    private void showAttachments(List<AssetsEquipmentDetailBeans.EquipFileListBean> list) {
        // A new adapter is created on each call.
        AssetsAttachAdapter adapter = new AssetsAttachAdapter(this, list);
        attachListView.setAdapter(adapter);
    }

}
