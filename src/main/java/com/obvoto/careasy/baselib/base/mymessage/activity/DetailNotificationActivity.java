package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.page.NotificationAnnouncementDetailPage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * The detail of a notice or announcement (opened from the notice lists and the message search
 * with the notice's id and its flag: 1 announcement, 2 notice).
 */
public class DetailNotificationActivity extends BaseActivity {

    public static void start(Context context, String infoId, int flag) {
        Intent intent = new Intent(context, DetailNotificationActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationAnnouncementDetailPage page = new NotificationAnnouncementDetailPage(this);
        setContentView(page);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.message_notice_detail));
        page.initView();
        page.loadDetail(getIntent().getStringExtra("infoId"), getIntent().getIntExtra("flag", 1));
    }
}
