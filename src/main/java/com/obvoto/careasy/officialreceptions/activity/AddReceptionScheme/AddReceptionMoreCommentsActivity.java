/*
 * Shows a read-only list of plan comments. The JSON in the "taksCommentkListBean" extra is parsed
 * by Gson into a list of PlanCommentsBeans.CommentsListBean. That list goes to PlanCommentAdapter
 * in a vertical RecyclerView, together with the staff id from "current_staff_id". initCommentList
 * must run before initData, because initData sets the adapter on the recycler that initCommentList
 * looks up.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.PlanCommentAdapter;
import com.obvoto.careasy.officialreceptions.beans.PlanCommentsBeans;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 更多评论页面
 * */
public class AddReceptionMoreCommentsActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView commentRecycler;
    private PlanCommentAdapter commentAdapter;
    /**
     * Replaced by the parsed list in initData; the empty list it starts as is never shown.
     */
    private List<PlanCommentsBeans.CommentsListBean> comments = new ArrayList<>();
    private String commentsJson;
    private String staffId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_more_comments_activity);
        initTitleBar();
        initCommentList();
        initData();
    }

    private void initCommentList() {
        commentRecycler = (RecyclerView) findViewById(R.id.recyclerView_comment);

        setupLayoutManager(commentRecycler);
        
    }

    private void setupLayoutManager(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    private void initTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.officialreceptions_check_comment));
    }

    private void initData() {
        if(getIntent() != null){
            staffId = getIntent().getStringExtra("current_staff_id");
            commentsJson = getIntent().getStringExtra("taksCommentkListBean");
            // When the extra is missing, commentsJson is null and Gson's fromJson returns null, so
            // a null list reaches the adapter.
            comments = new Gson().fromJson(commentsJson
                    , new TypeToken<List<PlanCommentsBeans.CommentsListBean>>(){}.getType());

            // The adapter is created only here, after parsing, so the recycler has no adapter when
            // getIntent returns null.
            commentAdapter = new PlanCommentAdapter(this, comments, staffId, false);
            commentRecycler.setAdapter(commentAdapter);
        }

    }


    @Override
    public void onClick(View view) {

    }
}
