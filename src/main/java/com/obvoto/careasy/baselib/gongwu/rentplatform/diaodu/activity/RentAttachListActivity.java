/*
 * Screen that shows a list of rental attachments passed in by the caller. start packs the list
 * into the launching Intent under the "taskPOJOList" key. onCreate sets the layout, binds the
 * title bar and finds the sticky-header list view, then reads the list back and hands it to a
 * RentAttachmentAdapter.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.adapter.RentAttachmentAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentAttachmentBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.io.Serializable;
import java.util.List;

public class RentAttachListActivity extends BaseActivity {

    private StickyListHeadersListView listView;
    public static void start(Context context, List<RentAttachmentBean> list) {
        Intent intent = new Intent(context, RentAttachListActivity.class);
        Bundle bundle = new Bundle();
        // The cast to Serializable throws ClassCastException if the given List implementation is
        // not Serializable, and the key must match the one read in loadData.
        bundle.putSerializable("taskPOJOList", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_attch_list);

        initTitleBar();
        // initViews must run before loadData, because setAttachments uses listView and would hit a
        // null field otherwise.
        initViews();
        loadData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.accessory));
    }

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.list);
    }

    private void loadData() {
        Intent intent = getIntent();
        // With no Intent or no extras, no adapter is set and the list stays empty.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                List<RentAttachmentBean> attachmentList = (List<RentAttachmentBean>) bundle.getSerializable("taskPOJOList");
                setAttachments(attachmentList);
            }
        }
    }
    private void setAttachments(List<RentAttachmentBean> attachments) {
        RentAttachmentAdapter attachmentAdapter = new RentAttachmentAdapter(this, attachments);
        listView.setAdapter(attachmentAdapter);
    }
}
