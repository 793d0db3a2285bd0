/*
 * A full-size layout that hosts the organ-affairs message list with a header holding the search
 * entry, the push-notification banner and three shortcut labels. The constructor only sizes the
 * page, and setupViews must be called once to build the view model, the list and the header and to
 * start loading. The view model reports back through the listener: it shows or hides the header
 * after each load and calls retry at the start of each refresh result, which re-fetches the push
 * switch. loadNoticeSwitch reads the stored auth id and shows or hides the banner from the
 * server's switch value.
 */
package com.obvoto.careasy.organaffairs.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.MainMyMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.activity.SearchMessageActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MessageNotifyActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.organaffairs.JumpUtils;

import java.util.HashMap;
import java.util.Map;

public class OrganaffairsMainMyMessagePage extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private Context context;

    private OrganaffairsMainMyMessageViewModel<MainMyMessageAdapter> viewModel;

    /**
     * headView is assigned in setupViews before any load starts, so these callbacks always find it
     * set.
     */
    private MessagePageListener listener = new MessagePageListener() {
        @Override
        public void showHead() {
            headView.setVisibility(VISIBLE);
        }

        @Override
        public void hideHead() {
            headView.setVisibility(GONE);
        }

        @Override
        public void retry() {
            loadNoticeSwitch();
        }
    };

    /**
     * No child views exist yet; they are created in setupViews.
     */
    public OrganaffairsMainMyMessagePage(Context context) {
        super(context);
        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View headView;
    private ContainsEmojiEditText1 searchInput;
    private ImageButton clearButton;
    TextView openView;
    private LinearLayout closeLayout;
    private LinearLayout notificationLayout;
    private SharedPreferences prefs;
    private String loginFlag;
    private String organId;

    // 公务模块定制-定制我的消息界面
    private TextView approvalProgressView;
    private TextView announcementView;
    private TextView scheduleReminderView;

    /**
     * Call this once after construction: it creates the view model, builds the header inside the
     * list, starts the list load and fetches the push switch.
     */
    public void setupViews() {
        // 设置头部
        viewModel = new OrganaffairsMainMyMessageViewModel<>(context, listener);
        MessageListView listView = new MessageListView<>(context, viewModel, true, false, true);
        listView.setTopDivideHeight(R.dimen.px1);
        listView.setStateBackgrounds(R.color.bg, R.color.bg,
                R.color.bg);
        // The list is passed as parent only for layout params; setHead attaches the header to it.
        headView = LayoutInflater.from(context).inflate(R.layout.organaffairs_main_my_message_search, listView, false);
        searchInput = headView.findViewById(R.id.query_Complete_tv);
        // The search field cannot take focus, so a tap never opens the keyboard and is handled in
        // onClick, which opens the search screen.
        searchInput.setOnClickListener(this);
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        clearButton = headView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(GONE);
        //通知开关
        openView = headView.findViewById(R.id.tv_open);
        openView.setOnClickListener(this);
        closeLayout = headView.findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(this);
        notificationLayout = headView.findViewById(R.id.layout_notification);

        listView.setHead(headView);
        addView(listView);
        // loadData starts the view model's chained requests, and loadNoticeSwitch sends its own
        // request alongside them.
        listView.loadData();
        loadNoticeSwitch();

        // 公务模块定制-定制我的消息界面
        approvalProgressView = (TextView) headView.findViewById(R.id.tv_approval_progress);
        approvalProgressView.setOnClickListener(this);
        announcementView = (TextView) headView.findViewById(R.id.tv_announcement);
        announcementView.setOnClickListener(this);
        scheduleReminderView = (TextView) headView.findViewById(R.id.tv_schedule_reminder);
        scheduleReminderView.setOnClickListener(this);
    }

    /**
     * Posts the auth_id from the user_info_car preferences, or an empty string when absent; on
     * success the model's noticePushSwitch value of YES hides the banner, NO shows it, and any
     * other value leaves it as it is.
     */
    private void loadNoticeSwitch() {
        prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
        final String authId = prefs.getString("auth_id", "");
        Map<String, Object> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> map, Map<String, String> headers) {
                // A failed result leaves the banner unchanged.
                if ("success".equals((String) map.get("result"))) {
                    String model = (String) map.get("model");
                    Map modelMap = JsonUtils.jsonToMap(model);
                    String opensign = (String) modelMap.get("noticePushSwitch");
                    if (opensign.equals("YES")) {
                        notificationLayout.setVisibility(GONE);
                    } else if (opensign.equals("NO")) {
                        notificationLayout.setVisibility(VISIBLE);
                    }
                }
            }
        });
        task.execute(ApiUrls.userSwitchInfoUrl, params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text: "" hides it and "a" shows it.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Both search_tv and query_Complete_tv open the same search screen.
        int id = v.getId();
        if (id == R.id.search_tv) {
            SearchMessageActivity.start(context);

        } else if (id == R.id.search_clear) {
            searchInput.setText("");

        } else if (id == R.id.query_Complete_tv) {
            SearchMessageActivity.start(context);

        } else if (id == R.id.layout_close) {
            // Closing hides the banner only until the next refresh, when retry reloads the switch
            // and a NO value shows it again.
            notificationLayout.setVisibility(GONE);

        } else if (id == R.id.tv_open) {
            // Login state is read again on every tap: islogin must be exactly "true" or the user
            // gets a toast and the login screen, and a logged-in user with a blank organid gets a
            // toast instead of the notification settings screen.
            prefs = CommonUtils.getSharedPreferences(context, "user_info_car");
            loginFlag = prefs.getString("islogin", "false");
            organId = prefs.getString("organid", "");
            if (TextUtils.isEmpty(loginFlag) || !"true".equals(loginFlag)) {
                Toast.makeText(context, context.getResources().getString(R.string.loginfirst), Toast.LENGTH_LONG).show();
                JumpUtils.startActivity(LoginMainActivity.class);
            } else {
                if (!JsonUtils.isBlank(organId)) {
                    Intent intent = new Intent(context, MessageNotifyActivity.class);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.addtocompany3), Toast.LENGTH_LONG).show();
                }
            }

        } else if (id == R.id.tv_approval_progress || id == R.id.tv_announcement || id == R.id.tv_schedule_reminder) {
            // 公务模块定制-定制我的消息界面
            Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until setupViews has created the view model.
     */
    public void refresh() {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }


    /**
     * 页面回调
     */
    public interface MessagePageListener {
        /**
         * Called by the view model when the list has items.
         */
        void showHead();

        /**
         * Called by the view model when the list is empty or a response could not be parsed.
         */
        void hideHead();

        /**
         * Called at the start of every refresh result to reload the push switch.
         */
        void retry();
    }

}
