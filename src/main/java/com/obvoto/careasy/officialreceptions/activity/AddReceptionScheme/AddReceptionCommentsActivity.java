/*
 * Shows the current staff member's own comments on a plan and sends a new comment for it. At
 * start-up it reads the staff id, real name, plan id and the JSON of all comments from the intent,
 * and keeps only the comments whose author id matches the staff id. A submit sends one comment
 * with the plan id as JSON; when the success flag is "true" it posts UploadSuccessEvent and
 * closes. The activity also listens for that event, so any registered instance closes when an
 * upload succeeds.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.PlanCommentAdapter;
import com.obvoto.careasy.officialreceptions.beans.PlanCommentsBeans;
import com.obvoto.careasy.officialreceptions.beans.UploadSuccessEvent;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddReceptionCommentsActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private RecyclerView recyclerView;
    private PlanCommentAdapter adapter;
    private List<PlanCommentsBeans.CommentsListBean> allComments=new ArrayList<>();
    /**
     * Holds only the comment being sent in the current request.
     */
    private List<PlanCommentsBeans.CommentsListBean> newComments=new ArrayList<>();
    /**
     * Comments by the current staff member; this is the adapter's list.
     */
    private List<PlanCommentsBeans.CommentsListBean> myComments=new ArrayList<>();
    private List<PlanCommentsBeans.CommentsListBean> pendingComments=new ArrayList<>();

    private TextView submitView;
    private ContainsEmojiEditText commentEdit;
    private String planId,commentsJson;
    private String currentStaffId,realName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.officialreceptions_add_comment_activity);
        showTitleBar();
        initViews();
        loadComments();

        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initViews() {
        commentEdit = (ContainsEmojiEditText) findViewById(R.id.edit_comment);
        submitView = (TextView) findViewById(R.id.netstep_layout);
        submitView.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView_comment);
        setupLayoutManager(recyclerView);
    }

    private void setupLayoutManager(RecyclerView mRecyclerView) {
        //线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.netstep_layout) {
            submitComment();
        }
    }

    private void showTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        //设置标题
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.officialreceptions_add_comment));
    }

    private void loadComments() {
        if(getIntent()!=null){
            currentStaffId=getIntent().getStringExtra("current_staff_id");
            realName=getIntent().getStringExtra("real_name");
            planId=getIntent().getStringExtra("PLAN_ID");
            commentsJson=getIntent().getStringExtra("taskCommentBeans");
        }
        // The full list is parsed first and then filtered; the adapter only ever sees myComments.
        allComments=new Gson().fromJson(commentsJson,new TypeToken<List<PlanCommentsBeans.CommentsListBean>>(){
        }.getType());
        for(PlanCommentsBeans.CommentsListBean comment:allComments){
            // currentStaffId is the receiver of equals, so comments whose author id is null are
            // skipped.
            if(currentStaffId.equals(comment.getCommentUserId())){
                myComments.add(comment);
            }
        }
        adapter=new PlanCommentAdapter(this, myComments, currentStaffId, true);
        recyclerView.setAdapter(adapter);
    }

    private void submitComment() {
        PlanCommentsBeans.CommentsListBean bean=new PlanCommentsBeans.CommentsListBean();
        // Each submit replaces the contents of newComments with the new comment and sends only
        // that. A blank comment is not blocked.
        bean.setComments(commentEdit.getText().toString().trim());
        bean.setCommentUserId(currentStaffId);
        bean.setCommentUserName(realName);
        newComments.clear();
        newComments.add(bean);
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String,Object> params=new HashMap<>();
            // The body is the JSON of a map holding the one-item comment list and the plan id.
            params.put("commentsList",newComments);
            params.put("planId",planId);
            HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
            requestTask.setRequestCode(100);
            requestTask.setCallback(this);
            requestTask.execute(ReceptionUrls.planCommentsBaseUrl,null, JsonUtils.toJson(params));
        }
    }

    @Override
    public void reqPostComplete(Map<String, Object> data, Map<String, String> headers) {
        try {
            String result = (String) data.get("success");
            // Success requires the string "true"; any other value leaves the screen open.
            if (result != null &&"true".equals(result) ) {
                UploadSuccessEvent event=new UploadSuccessEvent();
                EventBus.getDefault().post(event);
                finish();
            }
            // The server msg is shown on success and on failure alike, even after finish() has
            // been called.
            showToast((String) data.get("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(UploadSuccessEvent event){
        if (event != null) {
            // This activity's own post also arrives here; the isFinishing check skips finish()
            // when the activity is already closing.
            if (!isFinishing())
                finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration done in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
