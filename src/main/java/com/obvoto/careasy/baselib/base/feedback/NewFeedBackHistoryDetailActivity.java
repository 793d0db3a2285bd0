/*
 * Shows one feedback item in detail: the user's avatar and name from stored preferences, the
 * item's time, content, contact, image attachments in a grid, and the first reply with its text
 * and attachment list. onCreate reads the item from the intent extra, finds the views, loads the
 * user info and then binds, in that order, since bindData reads the views as well as picUrl and
 * realName. Sections with no data are hidden rather than left blank.
 */
package com.obvoto.careasy.baselib.base.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.feedback.bean.FeedBackBean;
import com.obvoto.careasy.baselib.base.feedback.bean.FeedBackReplyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.zzhoujay.richtext.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈历史详情
 */

public class NewFeedBackHistoryDetailActivity extends BaseActivity {
    private ImageView headImage;
    private TextView nameView;
    private TextView timeView;
    private TextView questionView;
    private NoScrollGridView picGrid;
    private TextView phoneView;
    private TextView replyTimeView;
    private LinearLayout replyLayout;
    private NoScrollListView replyAttachList;
    private TextView replyContentView;
    /**
     * Filled by initUserInfo from preferences, together with realName, before bindData reads them.
     */
    private String picUrl;
    private String realName;
    /**
     * Set by start before launch, and again on create from the intent, which the system keeps
     * when it recreates the screen in a new process.
     */
    private static FeedBackBean feedBack;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_feedback_history_detail);
        // The extra replaces whatever start stored, so the shown item always comes from this
        // screen's own intent.
        feedBack = (FeedBackBean) getIntent().getSerializableExtra("feedBack");
        initTitleBar();
        initViews();
        initUserInfo();

        // Must follow initViews and initUserInfo; bindData uses the views and the user fields they
        // set.
        bindData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.feedback_detail));
    }

    private void bindData() {
        // The avatar is loaded only when a URL is stored and is not the text "null"; otherwise
        // headImage is left untouched.
        if (!TextUtils.isEmpty(picUrl) && !"null".equals(picUrl)) {
            // A failed load falls back to the same placeholder drawable.
            Glide.with(this).load(picUrl)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(this)})
                    .into(headImage);
        }
        nameView.setText(realName);
        // Missing time and content show through nullToDash, while a missing contact becomes empty
        // text so the test below can hide the row.
        String createTime = StringDisplayUtil.nullToDash(feedBack.getCreateTime());
        timeView.setText(createTime);
        String content = StringDisplayUtil.nullToDash(feedBack.getContent());
        questionView.setText(content);
        String contact = StringDisplayUtil.nullToEmpty(feedBack.getContact());
        phoneView.setText(contact);
        // When non-empty, the earlier plain text is replaced by the labelled one and the row
        // shows; otherwise the row is hidden.
        if (!JsonUtils.isEmpty(contact)) {
            phoneView.setText(getString(R.string.contact_phone) + contact);
            phoneView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.GONE);
        }
        List<String> attaches = feedBack.getAttaches();
        //图片的位置
        List<ImageDetailBean> imgList = new ArrayList<>();
        // Null entries are skipped, for example [a, null, b] gives two images, and a list holding
        // only nulls hides the grid just as an empty one does.
        if (attaches != null && attaches.size() != 0) {
            for (int i = 0; i < attaches.size(); i++) {
                if (attaches.get(i) != null) {
                    ImageDetailBean bean = new ImageDetailBean();
                    bean.setImgUrl(attaches.get(i));
                    imgList.add(bean);
                }

            }
            if (imgList.size() == 0) {
                picGrid.setVisibility(View.GONE);
            } else {
                ImagePreviewAdapter previewAdapter = new ImagePreviewAdapter(this, imgList, true);
                picGrid.setAdapter(previewAdapter);
                picGrid.setVisibility(View.VISIBLE);
            }
        } else {
            picGrid.setVisibility(View.GONE);
        }

        // Only the first reply is bound; any further replies in the list are not shown.
        List<FeedBackReplyBean> replyList = feedBack.getReplyList();
        if (replyList == null || replyList.size() == 0) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            // bindReply may hide replyLayout again when that reply has neither text nor
            // attachments.
            bindReply(replyList.get(0));
        }
    }

    private void bindReply(FeedBackReplyBean bean) {
        String createTime = StringDisplayUtil.nullToDash(bean.getCreateTime());
        replyTimeView.setText(createTime);
        // Tracks the reply text, and isEmpty below tracks the attachments; the reply block stays
        // visible when either one is present.
        boolean isReplyContentEmpty;
        String content = bean.getContent();
        if (!JsonUtils.isEmpty(content)) {
            d_2.a(content).a(replyContentView);
            replyContentView.setVisibility(View.VISIBLE);
            isReplyContentEmpty = false;
        } else {
            replyContentView.setVisibility(View.GONE);
            isReplyContentEmpty = true;
        }
        List<String> attaches = bean.getAttaches();
        boolean isEmpty;
        if (attaches == null || attaches.size() == 0) {
            replyAttachList.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            // Reply attachments are listed as numbered text rows through FeedBackAttachAdapter,
            // not as images like the item's own attachments.
            FeedBackAttachAdapter attachAdapter = new FeedBackAttachAdapter(this, attaches);
            replyAttachList.setAdapter(attachAdapter);
            replyAttachList.setVisibility(View.VISIBLE);
            isEmpty = false;
        }
        if (isReplyContentEmpty && isEmpty) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
        }


    }

    private void initUserInfo() {
        prefs = CommonUtils.getPrefs(this, "user_info_car");
        // Both values default to empty strings; realName then goes through nullToDash before it is
        // shown.
        picUrl = prefs.getString("pic", "");
        realName = prefs.getString("applyUserRealName", "");
        realName = StringDisplayUtil.nullToDash(realName);
    }

    /**
     * Stores the item statically and in the intent, and starts the screen.
     */
    public static void start(Context context, FeedBackBean questions) {
        feedBack = questions;
        Intent intent = new Intent(context, NewFeedBackHistoryDetailActivity.class);
        intent.putExtra("feedBack", questions);
        context.startActivity(intent);
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        questionView = (TextView) findViewById(R.id.tv_question);
        picGrid = (NoScrollGridView) findViewById(R.id.pic_grid_view);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        replyTimeView = (TextView) findViewById(R.id.tv_reply_time);
        replyAttachList = (NoScrollListView) findViewById(R.id.list);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply);
        replyContentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onDestroy() {
        d_2.a(this);
        super.onDestroy();
    }

}
