package com.obvoto.careasy.baselib.base.mymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.chatui.activity.ConversationListActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageContactsActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageContactsDetailActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageSelectConTactsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Request;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import server.StandInServer;

/**
 * A person's contact card, opened as the contact lists open it (name, phone, dept and IM id as
 * extras): sending a message opens the chat, adding a friend sends the request to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContactDetailTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShellServer.get();
    }

    private Context app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("islogin", "true").putString("auth_id", "A1001").commit();
    }

    private MessageContactsDetailActivity openCard() throws Exception {
        Intent intent = new Intent(app, MessageContactsDetailActivity.class);
        intent.putExtra("realName", "张三");
        intent.putExtra("organName", "市机关事务局");
        intent.putExtra("duty", "科员");
        intent.putExtra("phone", "13800000002");
        intent.putExtra("dept", "车管科");
        intent.putExtra("imUserId", "im_zhangsan");
        MessageContactsDetailActivity card = Robolectric.buildActivity(MessageContactsDetailActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    @Test
    public void theContactsListShowsTheUsersFriendsAndOpensOnesCard() throws Exception {
        AppSession.post("/zkmlperson/im/v1/addFriends", "{\"realName\":\"钱七\",\"namePinYin\":\"qianqi\",\"phone\":\"13800000009\",\"imUserId\":\"im_qianqi\"}");
        android.app.Activity tab = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // As the message tab's contacts entry opens it.
        MessageContactsActivity contacts = AppSession.open(new Intent(tab, MessageContactsActivity.class));
        ListView list = contacts.findViewById(R.id.message_list);
        AppSession.await(() -> AppSession.viewWithText(list, "钱七") != null);
        list.performItemClick(AppSession.viewWithText(list, "钱七"), 0, 0);
        Intent card = shadowOf(contacts).getNextStartedActivity();
        assertEquals(MessageContactsDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("im_qianqi", card.getStringExtra("imUserId"));
    }

    /**
     * The message tab's menu (shown by the user's IM switch) starts a group with a friend picked from the list and a
     * person picked from the organ, whose confirm creates it: the members reach the server with their authIds.
     */
    @Test
    public void aGroupCreatedFromTheMessageMenuReachesTheServerWithThePickedPeople() throws Exception {
        String kept = AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7761\",\"deptId\":\"D7761\",\"realName\":\"郑十一\",\"imUserId\":\"im_zheng\",\"authId\":\"A7761\"}").get("id").getAsString();
        try {
            // A friend of gov_auditor's (userAuthId), with the friend's own authId.
            AppSession.post("/zkmlperson/im/v1/addFriends", "{\"userAuthId\":\"A1003\",\"authId\":\"A2008\",\"realName\":\"孙八\","
                    + "\"namePinYin\":\"sunba\",\"imUserId\":\"im_sunba\"}");
            Activity groups = openMyGroups();
            ((View) AppSession.viewWithText(groups.getWindow().getDecorView(), app.getString(R.string.message_establish_group)).getParent()).performClick();
            Activity create = AppSession.open(AppSession.nextScreen(groups));
            ListView friends = create.findViewById(R.id.list);
            AppSession.awaitAnswer(() -> AppSession.viewWithText(friends, "孙八") != null);
            View row = AppSession.viewWithText(friends, "孙八");
            while (row.getParent() != friends) {
                row = (View) row.getParent();
            }
            friends.performItemClick(row, friends.indexOfChild(row) + friends.getFirstVisiblePosition(), 0);
            create.findViewById(R.id.ll_organ_name).performClick();
            Intent organ = AppSession.nextScreen(create);
            Activity picker = AppSession.open(organ);
            ListView people = picker.findViewById(R.id.message_list);
            AppSession.await(() -> AppSession.viewWithText(people, "郑十一") != null);
            int at = positionOf(people, "郑十一");
            people.performItemClick(people.getChildAt(at - people.getFirstVisiblePosition()), at, 0);
            picker.findViewById(R.id.message_list_ok).performClick();
            shadowOf(create).receiveResult(organ, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

            AppSession.await(create::isFinishing);
            Request sent = null;
            for (Request r : server.requests()) {
                if (r.path.endsWith("/zkmlperson/im/v1/createGroup")) {
                    sent = r;
                }
            }
            assertNotNull(sent);
            assertEquals("A1003", sent.param("authId"));
            assertTrue(sent.param("membersInfo"), sent.param("membersInfo").contains("{\"authId\":\"A2008\",\"realName\":\"孙八\"}"));
            assertTrue(sent.param("membersInfo"), sent.param("membersInfo").contains("\"authId\":\"A7761\""));
            // The new group shows in the user's groups under the name the server gives it, its members' names.
            String name = server.records("group").get(0).get("groupName").getAsString();
            assertTrue(name, name.contains("孙八") && name.contains("郑十一"));
            AppSession.awaitAnswer(() -> AppSession.viewWithText(groups.findViewById(R.id.list), name) != null);
        } finally {
            AppSession.post("/mvc/app/user/deleteUser", "{\"id\":\"" + kept + "\"}");
        }
    }

    /** Logs in as a user with the IM switches on and opens the message tab menu's group list (the user's groups). */
    private Activity openMyGroups() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addUserImAuth", "{\"userId\":\"1003\",\"imUserId\":\"im1003\","
                + "\"imPassword\":\"im#1003\",\"imLoginAuthSwitch\":\"YES\",\"imShowChatGroupAuthSwitch\":\"YES\"}");
        Activity main = AppSession.logIn("gov_auditor", "Audit#03");
        AppSession.await(() -> "YES".equals(main.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).getString("imShowChatGroupAuthSwitch", "")));
        AppSession.tap(main.findViewById(R.id.rl_message_main));
        AppSession.await(() -> main.findViewById(R.id.rl_show) != null && main.findViewById(R.id.rl_show).isShown());
        main.findViewById(R.id.rl_show).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) AppSession.viewWithText(menu, app.getString(R.string.message_start_group)).getParent()).performClick();
        return AppSession.open(AppSession.nextScreen(main));
    }

    /**
     * A group of the user's groups opens its chat, whose settings show the group's members (its owner, the user, sees
     * the grid of owner and admins too) and its name; the name changed there reaches the server and the settings show it.
     * (The server keeps a member's authId as memberAuthId: the user's own authId, which the app sends, filters lists.)
     */
    @Test
    public void aGroupsChatOpensItsSettingsWhereItsNameIsChanged() throws Exception {
        String im = "/zkmlperson/im/v1/";
        AppSession.post(im + "addGroup", "{\"groupId\":\"G7781\",\"groupName\":\"车管群\",\"groupType\":\"COMMON\"}");
        AppSession.post(im + "addGroupUser", "{\"groupId\":\"G7781\",\"memberAuthId\":\"A1003\",\"realName\":\"审核员\",\"role\":\"owner\"}");
        AppSession.post(im + "addGroupUser", "{\"groupId\":\"G7781\",\"memberAuthId\":\"A7782\",\"realName\":\"陈十三\",\"role\":\"user\"}");
        AppSession.post(im + "addGroupUser", "{\"groupId\":\"G7790\",\"memberAuthId\":\"A7790\",\"realName\":\"卫十四\",\"role\":\"user\"}");
        Activity settings = openSettings(openMyGroups(), "车管群");
        View shown = settings.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "陈十三") != null);
        assertNull(AppSession.viewWithText(shown, "卫十四"));
        assertTrue(settings.findViewById(R.id.gv_managers).isShown());
        // The group's row opens all its members.
        AppSession.await(() -> AppSession.viewWithText(settings.findViewById(R.id.lv_group), "车管群") != null);
        settings.findViewById(R.id.ll_group_detail).performClick();
        Activity members = AppSession.open(AppSession.nextScreen(settings));
        AppSession.await(() -> AppSession.viewWithText(members.findViewById(R.id.message_list), "陈十三") != null);

        settings.findViewById(R.id.ll_group_name).performClick();
        Activity rename = AppSession.open(AppSession.nextScreen(settings));
        ((EditText) rename.findViewById(R.id.et_name)).setText("车管一群");
        rename.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title).performClick();
        AppSession.await(() -> server.requests().stream().anyMatch(r -> r.path.endsWith(im + "updateGroupInfo")
                && "G7781".equals(r.param("groupId")) && "车管一群".equals(r.param("groupName"))));
        // The change also reloads the group list and the settings' group row: their answers are waited for.
        AppSession.awaitAnswer(() -> "车管一群".equals(((TextView) settings.findViewById(R.id.tv_group_setting_name)).getText().toString()));
    }

    /** Opens the chat of the group of the user's groups that shows name, and its settings from the chat's action bar. */
    private static Activity openSettings(Activity groups, String name) throws Exception {
        AppSession.await(() -> AppSession.viewWithText(groups.findViewById(R.id.list), name) != null);
        View row = AppSession.viewWithText(groups.findViewById(R.id.list), name);
        while (row.findViewById(R.id.ll_start_group_chat) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_start_group_chat).performClick();
        Activity chat = AppSession.open(AppSession.nextScreen(groups));
        TextView entry = chat.getActionBar().getCustomView().findViewById(R.id.acitionbar_right_title);
        assertEquals(chat.getString(R.string.message_group_setting), entry.getText().toString());
        entry.performClick();
        return AppSession.open(AppSession.nextScreen(chat));
    }

    /** Taps the action cell (ll_invitation) that ends the settings' grid and opens the screen it starts. */
    private static Activity tapAddCell(Activity settings, int grid) throws Exception {
        GridView cells = settings.findViewById(grid);
        AppSession.await(() -> cells.getChildCount() > 0 && cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.ll_invitation).isShown());
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.ll_invitation).performClick();
        return AppSession.open(AppSession.nextScreen(settings));
    }

    /**
     * The owner invites a friend from the group's settings: the friend shows among the group's members, and made an
     * admin on the managers' grid (whose candidates the screen sorts by the members' namePinYin), among its managers.
     */
    @Test
    public void aMemberInvitedToAGroupShowsAmongItsMembersAndMadeAnAdminAmongItsManagers() throws Exception {
        String im = "/zkmlperson/im/v1/";
        AppSession.post(im + "addGroup", "{\"groupId\":\"G7791\",\"groupName\":\"车队群\",\"groupType\":\"COMMON\"}");
        AppSession.post(im + "addGroupUser", "{\"groupId\":\"G7791\",\"memberAuthId\":\"A1003\",\"realName\":\"审核员\",\"role\":\"owner\"}");
        AppSession.post(im + "addFriends", "{\"userAuthId\":\"A1003\",\"authId\":\"A2015\",\"realName\":\"冯十五\","
                + "\"namePinYin\":\"fengshiwu\",\"imUserId\":\"im_feng\"}");
        Activity settings = openSettings(openMyGroups(), "车队群");
        View shown = settings.getWindow().getDecorView();
        AppSession.await(() -> AppSession.viewWithText(shown, "审核员") != null);

        Activity invite = tapAddCell(settings, R.id.gv_members);
        ListView friends = invite.findViewById(R.id.list);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(friends, "冯十五") != null);
        int at = positionOf(friends, "冯十五");
        friends.performItemClick(friends.getChildAt(at - friends.getFirstVisiblePosition()), at, 0);
        invite.findViewById(R.id.btn_ok).performClick();
        AppSession.await(invite::isFinishing);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(settings.findViewById(R.id.gv_members), "冯十五") != null);

        Activity admins = tapAddCell(settings, R.id.gv_managers);
        ListView candidates = admins.findViewById(R.id.list);
        AppSession.await(() -> AppSession.viewWithText(candidates, "冯十五") != null);
        candidates.performItemClick(AppSession.viewWithText(candidates, "冯十五"), positionOf(candidates, "冯十五"), 0);
        AppSession.await(admins::isFinishing);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(settings.findViewById(R.id.gv_managers), "冯十五") != null);
    }

    /**
     * The contacts' organ entry lists the organ's departments as the server holds them (its
     * department tree, deptList); a department opens its people (queryOrgMembers' userList), and a
     * person opens the card.
     */
    @Test
    public void theOrgansContactsListItsDepartmentsAndADepartmentsPeople() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D7751\",\"deptName\":\"车管科\",\"userCount\":\"1\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7751\",\"deptId\":\"D7751\",\"realName\":\"吴十\",\"phone\":\"13800007751\",\"imUserId\":\"im_wushi\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"U7752\",\"deptId\":\"D7752\",\"realName\":\"周九\",\"phone\":\"13800007752\"}");
        android.app.Activity tab = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MessageContactsActivity contacts = AppSession.open(new Intent(tab, MessageContactsActivity.class));
        contacts.findViewById(R.id.contacts_organ_tv).performClick();
        Intent opened = shadowOf(contacts).getNextStartedActivity();
        assertEquals(MessageSelectConTactsActivity.class.getName(), opened.getComponent().getClassName());
        MessageSelectConTactsActivity organ = AppSession.open(opened);
        ListView depts = organ.findViewById(R.id.lv_middle_1ist);
        // The department with its head count.
        String dept = "车管科" + organ.getString(R.string.leftbracket) + "1" + organ.getString(R.string.rightbracket);
        AppSession.await(() -> AppSession.viewWithText(depts, dept) != null);
        depts.performItemClick(AppSession.viewWithText(depts, dept), positionOf(depts, dept), 0);
        ListView people = organ.findViewById(R.id.lv_bottom_1ist);
        AppSession.await(() -> AppSession.viewWithText(people, "吴十") != null);
        assertEquals("only the department's people", 1, people.getAdapter().getCount());
        people.performItemClick(AppSession.viewWithText(people, "吴十"), 0, 0);
        Intent card = shadowOf(organ).getNextStartedActivity();
        assertEquals(MessageContactsDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("im_wushi", card.getStringExtra("imUserId"));
    }

    private static int positionOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.viewWithText(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** Logs in as a user (with the IM switches on) and opens the message tab; returns the main screen. */
    private static Activity messageTab(String user, String password, String userId) throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/addUserImAuth", "{\"userId\":\"" + userId + "\",\"imUserId\":\"im" + userId + "\","
                + "\"imPassword\":\"im#" + userId + "\",\"imLoginAuthSwitch\":\"YES\",\"imShowChatGroupAuthSwitch\":\"YES\"}");
        // The last user's main screen asked for permissions (a started intent): not the next login's screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        Activity main = AppSession.logIn(user, password);
        AppSession.tap(main.findViewById(R.id.rl_message_main));
        AppSession.await(() -> main.findViewById(R.id.rl_show) != null && main.findViewById(R.id.rl_show).isShown());
        return main;
    }

    /** A finger on the message tab menu's entry showing text; returns the screen it opens. */
    private static Activity fromMenu(Activity main, int text) throws Exception {
        AppSession.popupPick(main.findViewById(R.id.rl_show), main.getString(text));
        return AppSession.open(AppSession.nextScreen(main));
    }

    /** The row of list that shows text. */
    private static View rowOf(ListView list, String text) {
        View row = AppSession.viewWithText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger on the row of list that shows text (the list clicks it once its pressed state has shown). */
    private static void tapRow(ListView list, String text) {
        AppSession.tap(AppSession.viewWithText(list, text));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The user sends a friend request with words to 公务审核员, found in 通讯录's organ tree, from the person's card. */
    private void requestFriendship(String user, String password, String userId, String words) throws Exception {
        Activity contacts = fromMenu(messageTab(user, password, userId), R.string.message_contacts);
        Activity organ = AppSession.open(AppSession.tapOpens(contacts, R.id.contacts_organ_tv, MessageSelectConTactsActivity.class));
        ListView depts = organ.findViewById(R.id.lv_middle_1ist);
        String dept = "督查科" + organ.getString(R.string.leftbracket) + "1" + organ.getString(R.string.rightbracket);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(depts, dept) != null);
        tapRow(depts, dept);
        ListView people = organ.findViewById(R.id.lv_bottom_1ist);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(people, "公务审核员") != null);
        tapRow(people, "公务审核员");
        Activity card = AppSession.open(AppSession.nextScreen(organ));
        Activity request = AppSession.open(AppSession.tapOpens(card, R.id.tv_add_friend, MessageAddFriendsActivity.class));
        AppSession.tap(request.findViewById(R.id.message_add_friend_reason));
        ((EditText) request.findViewById(R.id.message_add_friend_reason)).setText(words);
        AppSession.tap(request.findViewById(R.id.message_add_friend_send));
        AppSession.awaitAnswer(request::isFinishing);
    }

    /**
     * Two users' friend requests, each sent from the card of the person in the organ's contacts, show on that person's
     * 新的朋友; 接受 on one marks it added (the other stays to accept), and each of the two then finds the other in 通讯录.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void anAcceptedFriendRequestPutsEachInTheOthersContacts() throws Exception {
        AppSession.post("/mvc/app/dept/addDept", "{\"deptId\":\"D7771\",\"deptName\":\"督查科\",\"userCount\":\"1\"}");
        AppSession.post("/mvc/app/user/addUser", "{\"userId\":\"1003\",\"deptId\":\"D7771\",\"realName\":\"公务审核员\",\"imUserId\":\"im1003\",\"authId\":\"A1003\"}");
        requestFriendship("gov_manager", "Manager#04", "1004", "我是用车人");
        requestFriendship("gov_dispatcher", "Dispatch#02", "1002", "我是调度");

        Activity main = messageTab("gov_auditor", "Audit#03", "1003");
        ListView list = fromMenu(main, R.string.message_add_friend_title).findViewById(R.id.message_list);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(list, "我是调度") != null && AppSession.viewWithText(list, "我是用车人") != null);
        AppSession.tap(rowOf(list, "公务用车人").findViewById(R.id.tv_status));
        AppSession.awaitAnswer(() -> true);
        ListView reopened = fromMenu(main, R.string.message_add_friend_title).findViewById(R.id.message_list);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(reopened, "公务用车人") != null);
        assertEquals(app.getString(R.string.message_added), ((TextView) rowOf(reopened, "公务用车人").findViewById(R.id.tv_status)).getText().toString());
        assertEquals(app.getString(R.string.message_accept), ((TextView) rowOf(reopened, "公务调度员").findViewById(R.id.tv_status)).getText().toString());

        ListView friends = fromMenu(main, R.string.message_contacts).findViewById(R.id.message_list);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(friends, "公务用车人") != null);
        assertNull(AppSession.viewWithText(friends, "公务调度员"));
        ListView managersFriends = fromMenu(messageTab("gov_manager", "Manager#04", "1004"), R.string.message_contacts).findViewById(R.id.message_list);
        AppSession.awaitAnswer(() -> AppSession.viewWithText(managersFriends, "公务审核员") != null);
    }

    @Test
    public void sendingAMessageOpensTheChatWithThePerson() throws Exception {
        MessageContactsDetailActivity card = openCard();

        card.findViewById(R.id.tv_send_message).performClick();

        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), chat.getComponent().getClassName());
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, chat)
                .setup().get();
        ListView list = conversations.findViewById(R.id.conversation_list);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.conversation_name_tv)).getText().toString());
    }

    @Test
    public void aFriendRequestReachesTheServer() throws Exception {
        MessageContactsDetailActivity card = openCard();

        card.findViewById(R.id.tv_add_friend).performClick();

        Intent add = shadowOf(card).getNextStartedActivity();
        assertEquals(MessageAddFriendsActivity.class.getName(), add.getComponent().getClassName());
        MessageAddFriendsActivity request = Robolectric.buildActivity(MessageAddFriendsActivity.class, add).setup().get();
        ((EditText) request.findViewById(R.id.message_add_friend_reason)).setText("我是车管科的李四");
        request.findViewById(R.id.message_add_friend_send).performClick();
        AppSession.await(request::isFinishing);

        Request sent = null;
        for (Request r : server.requests()) {
            if (r.path.endsWith("/zkmlperson/im/v1/applyAddFriend")) {
                sent = r;
            }
        }
        assertNotNull(sent);
        assertEquals("im_zhangsan", sent.param("friendImUserId"));
        assertEquals("A1001", sent.param("authId"));
        assertEquals("我是车管科的李四", sent.param("message"));
    }
}
