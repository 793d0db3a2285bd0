package com.obvoto.careasy.meetingroommodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Request;
import server.StandInServer;

/**
 * The gov workbench's meeting menu opens the meeting page (route /meetingroommodule/MeetingRoomMainV1Activity),
 * which asks the meeting platform for the user's platform and roles and starts the React Native page for that
 * role: a car-management manager whose organ is registered gets page 12; a user with no role is sent back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeetingRoomRouteTest {

    private static final String PLATFORM = "/APPGATEWAYIDENTIFICATION/meeting_manage/APPGATEWAYIDENTIFICATION/app/";

    /**
     * gov_manager's meeting roles and registered car organ, kept by the stand-in as its admin would set them; the
     * platform's type and form-filler flag are the platform's settings that the stand-in holds.
     */
    private static void seedPlatformConfig(String roles) throws Exception {
        AppSession.post(PLATFORM + "addPlatformAndVerifyConfig", "{\"authId\":\"A1004\",\"resultMap\":{\"10\":\"市机关事务管理局\"}," + roles + "}");
    }

    private static boolean askedForConfig(StandInServer server) {
        for (Request request : server.requests()) {
            if (request.path.endsWith(PLATFORM + "obtainPlatformAndVerifyConfig") && "A1004".equals(request.param("authId"))) {
                return true;
            }
        }
        return false;
    }

    private static Intent tapMeetingMenu() throws Exception {
        Activity main = AppSession.tab(AppSession.logIn("gov_manager", "Manager#04"), R.id.workplate);
        Intent opened = AppSession.tapMenu(main, R.string.menu_meeting_server);
        assertEquals(MeetingRoomMainV1Activity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void theWorkbenchMenuOpensTheMeetingPageForTheUsersRole() throws Exception {
        Intent opened = tapMeetingMenu();
        StandInServer server = ShellServer.get();
        seedPlatformConfig("\"isManager\":\"true\",\"isChecker\":\"false\"");
        Activity meeting = AppSession.open(opened);
        ViewGroup content = meeting.findViewById(android.R.id.content);
        AppSession.await(() -> askedForConfig(server) && content.getChildCount() > 0);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        Bundle controllerData = ((ReactRootView) content.getChildAt(0)).getAppProperties().getBundle("controllerData");
        assertEquals("12", controllerData.getString("identifierNo"));
        assertEquals(ServerConfig.appGatewayUrl + "/meeting_manage/gov", controllerData.getString("gatewayBaseUrl"));
        assertEquals("1", controllerData.getString("isAuthentication"));
        assertEquals("A1004", controllerData.getString("authId"));
    }

    @Test
    public void aUserWithoutAMeetingRoleIsSentBack() throws Exception {
        Intent opened = tapMeetingMenu();
        StandInServer server = ShellServer.get();
        seedPlatformConfig("\"isManager\":\"false\",\"isChecker\":\"false\"");
        Activity meeting = AppSession.open(opened);
        AppSession.await(meeting::isFinishing);
        assertEquals("请联系管理员配置角色", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) meeting.findViewById(android.R.id.content)).getChildCount());
    }
}
