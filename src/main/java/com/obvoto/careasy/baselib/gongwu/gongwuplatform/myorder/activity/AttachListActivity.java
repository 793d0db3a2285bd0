/*
 * Lists the attachment records handed in by the caller in a sticky-header list. start packs the
 * list into the intent, and onCreate builds the title bar, finds the list view, then reads the
 * list back and binds it through ApplyFileAdapter.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ApplyFileAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.GWApplyFileBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.io.Serializable;
import java.util.List;

/**
 * 附件列表
 */
public class AttachListActivity extends BaseActivity {

    private StickyListHeadersListView listView;

    public static void start(Context context, List<GWApplyFileBean> list){
        Intent intent = new Intent(context, AttachListActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a list class that implements Serializable, such as ArrayList; any other
        // list class throws ClassCastException here. The key must match the one loadData reads.
        bundle.putSerializable("taskPOJOList", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_attch_list);
        initTitleBar();
        // initViews has to run before loadData, because showAttachments sets the adapter on the
        // listView found there.
        initViews();
        loadData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.accessory));
    }

    private void initViews(){
        listView = (StickyListHeadersListView) findViewById(R.id.list);
    }

    private void loadData(){
        Intent intent = getIntent();

        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // The list comes back under the same key start used. Without that key,
                // getSerializable returns null and the adapter is built with null.
                List<GWApplyFileBean> fileBeanList = (List<GWApplyFileBean>)bundle.getSerializable("taskPOJOList");
                showAttachments(fileBeanList);
            }
        }
    }

    private void showAttachments(List<GWApplyFileBean> fileBeanList){
        ApplyFileAdapter applyFileAdapter = new ApplyFileAdapter(this, fileBeanList);
        listView.setAdapter(applyFileAdapter);
    }



}
