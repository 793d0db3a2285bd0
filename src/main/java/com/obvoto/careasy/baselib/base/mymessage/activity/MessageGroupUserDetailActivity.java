/*
 * Shows a group's members in a sticky-header list and, when managing is allowed, lets the user
 * tick removable members and remove them from the group on the server. The static start method
 * stores the member list, the group id and two permission flags in static fields before launching,
 * and onCreate reads them back. loadMembers builds members from these: the owner, then admins,
 * then ordinary users sorted by pinyin. The adapter and the search filter work on that list. Row
 * clicks toggle each bean's chosen flag and updateOkButton recounts the flags for the confirm
 * button, whose dialog sends the chosen ids and, on success, posts GroupMemberChangeEvent and
 * closes the screen.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mymessage.adapter.GroupContactsAdapter2;
import com.obvoto.careasy.baselib.base.mymessage.bean.DeleteUserFilterFinishEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.GroupMemberChangeEvent;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageGroupContactsBean;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *群组成员详情
 */

public class MessageGroupUserDetailActivity extends BaseActivity {

    @BindView(R.id.list)
    StickyListHeadersListView list;
    private AutoCompleteTextView queryView;
    /**
     * Filled by start() before launching and read by loadMembers in onCreate; onDestroy sets it
     * back to null.
     */
    private static List<MessageGroupContactsBean> groupMembers;
    /**
     * Display list handed to the adapter: managers first, then ordinary users. The chosen flag on
     * each bean here drives both the selection count and the ids sent for deletion.
     */
    private List<MessageGroupContactsBean> members =new ArrayList<>();
    /**
     * Members whose role is user, sorted by pinyin in loadMembers.
     */
    private List<MessageGroupContactsBean> normalMembers =new ArrayList<>();
    /**
     * Owner first, then admins, in input order; loadMembers overwrites their pinyin with the
     * owner/manager label.
     */
    private List<MessageGroupContactsBean> managers =new ArrayList<>();
    private GroupContactsAdapter2 adapter;
    /**
     * Set by start() and sent as the groupId request parameter when deleting.
     */
    private static String groupId;
    /**
     * Static like the other start() values, so it keeps its value until the next start() call.
     */
    private static boolean canManage = false;//是否可删除成员
    /**
     * When true, admins as well as ordinary users can be ticked; when false only members whose
     * role is neither owner nor admin can be.
     */
    private static boolean isOwnerView;//是否是群主（可移除管理员）
    @BindView(R.id.btn_ok)
    BigButton btnOk;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private Dialog dialog;
    /**
     * Number of members with the chosen flag, recomputed by updateOkButton; onClick opens the
     * dialog only when it is above zero.
     */
    private int selectedCount = 0;

    private ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
    @OnClick(R.id.btn_ok)
    public void onClick() {
        // selectedCount is as fresh as the last updateOkButton call, which runs after each row
        // click and each DeleteUserFilterFinishEvent.
        if(selectedCount > 0){
            showDeleteDialog();
        }else {
            showToast(R.string.message_please_choose_delete_user);
        }
    }

    /**
     *删除群成员弹出确认框
     */
    private void showDeleteDialog() {
        // Joins the authId of every chosen member with commas. For example, chosen ids 12 and 34
        // give "12,34,", which becomes "12,34" once the trailing comma is cut below.
        String deleteIds = "";
        if (members != null && members.size() != 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).isChoosed()) {
                    deleteIds +=members.get(i).getAuthId()+",";
                }
            }
        }
        if(!JsonUtils.isEmpty(deleteIds)){
            deleteIds = deleteIds.substring(0,deleteIds.length() - 1);
        }
        // Copied into a final local so the confirm listener can capture it; the ids are fixed at
        // the moment the dialog opens.
        final String finalDeleteIds = deleteIds;
        View view = View.inflate(this, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(this, view,1.0f,0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) view.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.message_delete_user_msg);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is built and sent.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("groupId", groupId);
                params.put("members", finalDeleteIds);
                HttpRequestTask2 task = new HttpRequestTask2(MessageGroupUserDetailActivity.this, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {

                    @Override
                    public void onComplete(Map<String, Object> data, Map<String, String> headers) {
                        // The response map is cast to String for result and message; the message
                        // is toasted whether or not the removal succeeded.
                        String result = (String) data.get("result");
                        String message = (String) data.get("message");
                        showToast(message);
                        if ("success".equals(result)) {
                            //通知群组页面删除了成员
                            EventBus.getDefault().post(new GroupMemberChangeEvent());
                            // The screen closes only on success; on failure the current selection
                            // stays in place.
                            finish();
                        }
                    }
                });
                task.execute(ApiUrls.removeUsersFromGroupUrl, params);

            }
        });
    }

    /**
     * onCreate reads the static fields set here rather than Intent extras, so a plain Intent to
     * this activity would show an empty list with whatever flags the last call left behind.
     */
    public static void start(Context context, List<MessageGroupContactsBean> members,String groupId, boolean canManage, boolean isOwnerView) {
        MessageGroupUserDetailActivity.groupMembers = members;
        MessageGroupUserDetailActivity.groupId = groupId;
        MessageGroupUserDetailActivity.canManage = canManage;
        MessageGroupUserDetailActivity.isOwnerView = isOwnerView;
        Intent intent = new Intent(context, MessageGroupUserDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_message_user_detail);
        // Binding must come first, because initTitleBar uses rlBottom and initSearch sets btnOk's
        // text.
        ButterKnife.bind(this);
        initTitleBar();
        initSearch();
        loadMembers();
        setListClickListener();
        // Registers for DeleteUserFilterFinishEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    public void initTitleBar() {
        // 绑定标题栏
        titleBar.bindTitleBar(
                MessageGroupUserDetailActivity.this,
                getString(R.string.message_delete_member));
        TextView titleView = titleBar.getTitleView();
// canManage chooses between the delete-member title with the bottom confirm bar shown and the
// plain member title with the bar hidden.
if(canManage) {
    titleView.setText(getResources().getString(R.string.message_delete_member));
    rlBottom.setVisibility(View.VISIBLE);
}else {
    titleView.setText(getResources().getString(R.string.message_ogroup_member));
    rlBottom.setVisibility(View.GONE);

}
    }

    /**
     * 筛选完成后更新确定按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(DeleteUserFilterFinishEvent event) {
        if (null != event){
            updateOkButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a confirm dialog that is still open so it does not outlive the activity.
        if(dialog!=null){
           dialog.dismiss();
            dialog = null;
        }
        // Only the member list is cleared; groupId and the two flags stay in their static fields.
        if(groupMembers != null){
            groupMembers = null;
        }
    }

    /**
     * 设置列表点击事件
     */
    private void setListClickListener() {
        // 点击切换成员的选中状态
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loop acts only at i == position, so at most members.get(position) is
                // toggled, and a position past the end changes nothing. Owner view allows any
                // non-empty role other than owner; otherwise admin is excluded too. Members with
                // an empty role are never toggled.
                if (members != null && members.size() != 0) {
                    for (int i = 0; i < members.size(); i++) {
                        if(i == position) {
                            if(isOwnerView) {
                                //可以踢掉的人,群主踢user和admin
                                if(!JsonUtils.isEmpty(members.get(position).getRole()) && !TextUtils.equals("owner",members.get(position).getRole())) {
                                    members.get(i).setChoosed(!members.get(position).isChoosed());
                                    break;
                                }
                            }else {
                                if(!JsonUtils.isEmpty(members.get(position).getRole()) && !TextUtils.equals("owner",members.get(position).getRole()) && !TextUtils.equals("admin",members.get(position).getRole())) {
                                    members.get(i).setChoosed(!members.get(position).isChoosed());
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs even when nothing was toggled, recounting the selection and repainting the
                // rows.
                updateOkButton();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateOkButton() {
        // 更新确定按钮
        selectedCount = 0;
        if (members != null && members.size() != 0) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).isChoosed()) {
                    ++selectedCount;
                }
            }
        }
        // The count is passed as a string argument to the message_sure format.
        btnOk.setText(getString(R.string.message_sure,""+selectedCount));
    }

    /**
     * 按角色整理群成员并绑定到列表
     */
    private void loadMembers() {
        //加载群成员
        if(groupMembers != null && groupMembers.size() != 0) {
            // First pass: role user goes to normalMembers and role owner to managers. Admins are
            // picked up below; empty or other roles are left out entirely.
            for (int i = 0; i < groupMembers.size(); i++) {
                String role = groupMembers.get(i).getRole();
                //群成员
                if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "user")) {
                    normalMembers.add(groupMembers.get(i));
                }
                //群主
                else if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "owner")) {
                    managers.add(groupMembers.get(i));
                }
            }
        }
        //加载群管理员
        if(groupMembers != null && groupMembers.size() != 0) {
            // The second pass appends admins after the owner, keeping input order within each
            // role.
            for (int i = 0; i < groupMembers.size(); i++) {
                String role = groupMembers.get(i).getRole();
                if (!JsonUtils.isEmpty(role) && TextUtils.equals(role, "admin")) {
                    managers.add(groupMembers.get(i));
                }
            }
        }

        if(normalMembers != null && normalMembers.size() != 0) {
            // Members with empty pinyin compare as equal to each other and sort after those with
            // pinyin.
            Collections.sort(normalMembers, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByPinYin((MessageGroupContactsBean)o1, (MessageGroupContactsBean)o2);
                }

                private int compareByPinYin(MessageGroupContactsBean o1, MessageGroupContactsBean o2) {
                    if( JsonUtils.isEmpty(o1.getNamePinYin()) || JsonUtils.isEmpty(o2.getNamePinYin())) {
                        return JsonUtils.isEmpty(o1.getNamePinYin()) == JsonUtils.isEmpty(o2.getNamePinYin()) ? 0 : (JsonUtils.isEmpty(o1.getNamePinYin()) ? 1 : -1);
                    } else {
                        // Case-insensitive order clamped to -1, 0 or 1. For example, "li" against
                        // "Wang" compares 'l' with 'w' and gives -1, so li sorts first.
                        return (o1.getNamePinYin().compareToIgnoreCase(o2.getNamePinYin()) > 0 ? 1 : (o1.getNamePinYin().compareToIgnoreCase(o2.getNamePinYin()) < 0 ? -1 : 0));
                    }
                }
            });
        }

        if(managers != null && managers.size() != 0) {
            for (int i = 0; i < managers.size(); i++) {
                // Each manager's pinyin is replaced with the same owner/manager label on the beans
                // from the caller's list; sorting only touched normalMembers, so this does not
                // affect order.
                managers.get(i).setNamePinYin(getString(R.string.message_owner_manager));
            }
            // Managers are appended before normal members, which fixes the display order.
            members.addAll(managers);
        }
        if(normalMembers != null && normalMembers.size() != 0) {

            members.addAll(normalMembers);
        }

        if(members != null && members.size() != 0) {
            for (int i = 0; i < members.size(); i++) {
                // Clears chosen flags left on the beans so each visit starts with nothing
                // selected.
                members.get(i).setChoosed(false);
            }
        }

        // canManage and isOwnerView are passed on to the adapter as well.
        adapter = new GroupContactsAdapter2(MessageGroupUserDetailActivity.this, members, canManage,isOwnerView);
        list.setAdapter(adapter);

    }

    private void initSearch() {
        // When the soft keyboard hides, the search box loses focus; keyboard heights are only
        // logged.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘显示 高度" + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + keyboardHeight);
                queryView.clearFocus();
            }
        });
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        // Sets the initial confirm label from selectedCount, which is still zero here.
        btnOk.setText(getString(R.string.message_sure,""+selectedCount));

    }

    /**
     * Forwards each edit of the search box to the adapter's filter; only afterTextChanged does any
     * work.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped if loadMembers has not yet created the adapter or the adapter returns no
            // filter.
            if (adapter != null && adapter.getFilter() != null) {
                // 执行过滤操作
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
