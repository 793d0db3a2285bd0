package com.obvoto.careasy.baselib.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.AppSession;
import com.obvoto.careasy.baselib.base.ShellServer;
import com.obvoto.careasy.baselib.base.mysetting.activity.DefaultSecuritySettingActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MyFaceCertifiyMainActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MyFaceSettingsActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.MySettingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;

import server.StandInServer;

/**
 * Face login: the My tab's security settings turn face login on with the user's face, which the face check finds
 * through the face-detection service (its stand-in); the login screen then offers face login, which logs the user
 * in with a face.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FaceLoginTest {

    /**
     * The server's request list only grows, so a step's requests are found by counting the list
     * first and skipping that many; older requests then can't satisfy a wait.
     */
    private StandInServer server;

    /** The phone has a front camera, which the app may use. */
    @Before
    public void frontCamera() throws Exception {
        server = ShellServer.get();
        // Camera id 0 is registered as front-facing in Robolectric's shadow, so the screens'
        // camera lookup finds a front camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The user's face before the screen's camera: its preview starts and shows a frame to the face check, whose
     * progress runs on until the server gets the request that follows the check.
     */
    private void showFace(Activity screen, String then) throws Exception {
        // The first callback on the fake holder is taken as the screen's preview; creating and
        // then changing the surface walks it through the order a real surface would.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        SurfaceHolder.Callback preview = holder.getCallbacks().iterator().next();
        preview.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
        // The callback keeps its opened camera in a private field named camera, and reflection is
        // the only handle on it; renaming that field makes this throw NoSuchFieldException.
        Field opened = preview.getClass().getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(preview);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Counted before the frame, so a detect request from an earlier step cannot end the waits
        // below.
        int asked = server.requests().size();
        // The buffer is sized for a YUV 4:2:0 frame, one byte per pixel plus half that again for
        // colour; a 640x480 preview gives 640*480*3/2 = 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // At most 300 rounds, each moving the looper clock 100 ms and sleeping 10 ms of real time
        // so background threads can post back. This caps the loop at 30 s of looper time, and it
        // stops as soon as a request ending in then appears.
        for (int i = 0; i < 300 && server.requests().stream().skip(asked).noneMatch(r -> r.path.endsWith(then)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Passes only when both the detect call and the follow-up request came after the frame.
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/facepp/v3/detect"))
                && server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(then)));
    }

    private void awaitAnswer(int asked, String path) throws Exception {
        AppSession.awaitAnswer(() -> server.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith(path)));
    }

    @Test
    public void theFaceSettingTurnsOnWithTheUsersFaceAndTheLoginScreenThenOffersFaceLogin() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/identityCardAuth", "{\"authId\":\"A1002\",\"identityCardFrontImgPath\":\"f.png\"}");
        Activity main = AppSession.tab(AppSession.logIn("gov_dispatcher", "Dispatch#02"), R.id.rl_my_main);
        Activity settings = AppSession.open(AppSession.tapOpens(main, R.id.rl_setting, MySettingMainActivity.class));
        Activity security = AppSession.open(AppSession.tapOpens(settings, R.id.ll_security_setting, DefaultSecuritySettingActivity.class));
        Intent opened = AppSession.tapOpens(security, R.id.ll_face_setting, MyFaceSettingsActivity.class);
        // Counted before the screen opens, so only this screen's own getPersonalAuthInfoV2 request
        // ends the wait.
        int asked = server.requests().size();
        Activity face = AppSession.open(opened);
        awaitAnswer(asked, "/getPersonalAuthInfoV2");
        View on = face.findViewById(R.id.face_switch_button);
        // A down and an up at the same point (5,5) send the tap through dispatchTouchEvent, the
        // path a finger takes, instead of performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            on.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        Intent certify = AppSession.nextScreen(face);
        assertEquals(MyFaceCertifiyMainActivity.class.getName(), certify.getComponent().getClassName());
        Activity check = AppSession.open(certify);
        // /doOpenFaceDetect is the request the check sends once the face is found, so its arrival
        // means the setting was stored.
        showFace(check, "/doOpenFaceDetect");
        AppSession.await(check::isFinishing);
        // The check's result is handed to the face settings screen by hand, because Robolectric
        // does not deliver a finished activity's result to its caller on its own.
        shadowOf(face).receiveResult(certify, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        // Reopened from the settings screen so it reads the state again; the face row's text must
        // become hasset.
        Activity shown = AppSession.open(AppSession.tapOpens(settings, R.id.ll_security_setting, DefaultSecuritySettingActivity.class));
        TextView faceLogin = shown.findViewById(R.id.my_face_setting_no_setting_text);
        AppSession.await(() -> shown.getString(R.string.hasset).equals(faceLogin.getText().toString()));

        Activity login = AppSession.open(new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The face login state comes on a pool of the screen's own, which awaitAnswer doesn't watch: its entry is waited for.
        AppSession.await(() -> login.findViewById(R.id.change_other_login_type).isShown());
    }

    @Test
    public void theLoginScreensFaceLoginLogsTheUserInWithAFace() throws Exception {
        AppSession.post("/zkmlperson/mobileTerminal/identityCardAuth", "{\"authId\":\"A1001\",\"identityCardFrontImgPath\":\"f.png\"}");
        // gov_driver has turned face login on in the face setting, as the test above does.
        AppSession.post("/zkmlperson/mobileTerminal/doOpenFaceDetect", "{\"authId\":\"A1001\"}");
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the phone and auth_id before the login screen opens and reads them;
        // apply() would write them later.
        app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000001").putString("auth_id", "A1001").commit();
        Activity login = AppSession.open(new Intent(app, LoginMainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.await(() -> login.findViewById(R.id.change_other_login_type).isShown());
        login.findViewById(R.id.change_other_login_type).performClick();
        // The switch shows a dialog, and its use_face_login entry is what starts
        // FaceLoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.use_face_login).performClick();
        Intent opened = AppSession.nextScreen(login);
        assertEquals(FaceLoginActivity.class.getName(), opened.getComponent().getClassName());

        int asked = server.requests().size();
        Activity face = AppSession.open(opened);
        awaitAnswer(asked, "/getPersonalAuthInfoV2");
        showFace(face, "/faceLogin");
        Intent guide = AppSession.nextScreen(face);
        assertTrue(guide.getComponent().getClassName(), guide.getComponent().getClassName().contains("Gudie"));
        // The default "" makes a missing islogin fail the check just as a "false" would.
        assertEquals("true", app.getSharedPreferences("user_info_car", Context.MODE_PRIVATE).getString("islogin", ""));
    }
}
