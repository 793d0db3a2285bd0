/*
 * Builds the screen in code: a ListOrderView paged through ServerPointViewModel, with a search box
 * as the list's header. Pressing the keyboard action in the box passes the trimmed text to the
 * view model as the branch name, and each onStart reloads the list from its first page.
 */
package com.ixlavio.careasy.servicepointmodule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavio.careasy.servicepointmodule.R;
import com.ixlavio.careasy.servicepointmodule.adapter.ServerPointAdapter;
import com.ixlavio.careasy.servicepointmodule.viewmodel.ServerPointViewModel;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * The service points (branches) of the rental company, opened from the rent workbench's service
 * point menu with the extra "titleName": the list pageBranch answers, searched by branch name.
 */
public class ServerPointActivity extends BaseActivity {

    private ServerPointViewModel<ServerPointAdapter> viewModel;
    private ListOrderView<ServerPointViewModel<ServerPointAdapter>, ServerPointAdapter> listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActionBarTitleHelper().bindTitleBar(this, getIntent().getStringExtra("titleName"));
        viewModel = new ServerPointViewModel<>(this);
        listView = new ListOrderView<>(this, viewModel);
        listView.setNoDataContent(R.drawable.car_easy_empty_img_common, R.string.nodatanowservicepoint);
        final EditText search = new EditText(this);
        // An id lets Android save and restore the box's text when the activity is recreated.
        search.setId(R.id.server_point_search);
        search.setSingleLine(true);
        search.setHint(R.string.servicepoint_search_hint);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action counts as a search, not only IME_ACTION_SEARCH, and returning true
            // marks the action handled. For example, input "  east " is sent as "east".
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                viewModel.setBranchName(search.getText().toString().trim());
                return true;
            }
        });
        listView.setHead(search);
        setContentView(listView);
    }

    @Override
    protected void onStart() {
        // listView is created in onCreate, which always runs before onStart, so it is set here.
        // Reloading on every start refreshes the list after returning from another screen.
        super.onStart();
        listView.loadFirstPage();
    }
}
