/*
 * Opens a screen listing strings handed in by the caller. start() stores the list in the Intent
 * extras under the key "taskPOJOList", and onCreate reads it back and shows it in an
 * ExtendedListView through a BarCodingAdapter.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.adapter.BarCodingAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.io.Serializable;
import java.util.List;

/**
 *  条码列表页面
 */

public class AssetBarCodingListActivity extends BaseActivity {

    private ExtendedListView listView;


    /**
     * The cast to Serializable throws ClassCastException if the given List implementation is not
     * Serializable; ArrayList is.
     */
    public static void start(Context context, List<String> taskPOJOList) {
        Intent intent = new Intent(context, AssetBarCodingListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskPOJOList", (Serializable) taskPOJOList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assets_bar_coding_list_activity);
        initTitleBar();
        // Runs after initListView because showAdapter writes to listView, which would still be
        // null otherwise.
        initListView();
        loadDataFromIntent();
    }

    private void initTitleBar() {
        ActionBarTitleHelper title = new ActionBarTitleHelper();
        title.bindTitleBar(this, getString(R.string.assets_bar_coding));
    }

    private void initListView() {
        listView = (ExtendedListView) findViewById(R.id.list);
    }

    private void loadDataFromIntent() {
        Intent intent = getIntent();
        // With no intent or no extras, no adapter is set and the list stays empty. A bundle
        // without the "taskPOJOList" key hands null to the adapter.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                List<String> taskPOJOList = (List<String>) bundle.getSerializable("taskPOJOList");
                showAdapter(taskPOJOList);
            }
        }

    }

    private void showAdapter(List<String> taskPOJOList) {

        BarCodingAdapter adapter = new BarCodingAdapter<String>(this, taskPOJOList);
        listView.setAdapter(adapter);
    }


}
