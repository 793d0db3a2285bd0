/*
 * Lists attachment entries in a sticky-header list. Callers open it through start, which carries
 * the list in the Intent as a serializable extra. onCreate sets up the title bar, looks up the
 * list view, then reads the extra back and hands it to AttachAdapter. The view lookup has to come
 * before loading.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.AttachAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoFuJianBean;

import java.io.Serializable;
import java.util.List;

public class WeiBaoAttachListActivity extends BaseActivity {
    private StickyListHeadersListView listView;
    public static void start(Context context, List<WeiBaoFuJianBean> taskPOJOList) {
        Intent intent = new Intent(context, WeiBaoAttachListActivity.class);
        Bundle bundle = new Bundle();
        // The cast only succeeds when the caller's List implementation is Serializable, such as
        // ArrayList. Otherwise it throws ClassCastException here.
        bundle.putSerializable("taskPOJOList", (Serializable) taskPOJOList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_attch_list);

        initTitleBar();

        findViews();

        loadAttachments();
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.accessory));
    }
    private void findViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.list);
    }
    private void loadAttachments(){
        Intent intent = getIntent();
        // With no Intent or no extras, the list gets no adapter. A missing key passes null on to
        // the adapter.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                List<WeiBaoFuJianBean> items = (List<WeiBaoFuJianBean>) bundle.getSerializable("taskPOJOList");
                showAttachments(items);
            }
        }
    }

    private void showAttachments(List<WeiBaoFuJianBean> dataList) {
        final AttachAdapter adapter = new AttachAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

}
