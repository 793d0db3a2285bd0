/*
 * Checks the update flow of UpdateManager. An UpdateChecker supplied by the test feeds the xml
 * built by xml() through UpdateInfoParser into the manager's callback, and the manager compares
 * the parsed version with PackageUtils.getVersionCode. A higher version starts
 * VersionUpdateActivity with the parsed UpdataInfo under "update_info", marked as a patch update
 * when preVersion equals the installed code. An equal version starts nothing and shows the
 * newversionnow string as a toast. Because the manager lives in a static field, the @Before step
 * clears it by reflection before each test.
 */
package com.obvoto.careasy.baselib.library.utils.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obvoto.careasy.baselib.base.VersionUpdateActivity;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.UpdateInfoParser;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.checktask.UpdateChecker;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.listener.UpdateCheckCallback;
import com.obvoto.careasy.baselib.library.utils.update.versioncontrol.updater.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The update check: the server's version xml is parsed and its version code compared with the
 * installed one; a newer build opens the update screen (with the patch when the patch fits the
 * installed version), the same build only says that this is the newest version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateCheckVersionCompareTest {

    /**
     * Robolectric gives each test its own application, and the version code, started activities
     * and toasts are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the server's version xml from the offered version and the version its patch applies
     * to. The versionName and the apk address carry the version, so a test can tell which answer
     * was read, and force is always false.
     */
    private static String xml(int version, int preVersion) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><info><version>" + version + "</version>"
                + "<versionName>9.9." + version + "</versionName><url>http://127.0.0.1/app-" + version + ".apk?t=1</url>"
                + "<preVersion>" + preVersion + "</preVersion><patchPackageUrl>http://127.0.0.1/p.patch</patchPackageUrl>"
                + "<updatelog>修复问题</updatelog><force>false</force></info>";
    }

    /** UpdateManager is a process-wide singleton; each test has an application of its own. */
    @Before
    public void forgetEarlierApplication() throws Exception {
        java.lang.reflect.Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a manager holding this
        // test's application rather than one from an earlier test.
        instance.set(null, null);
    }

    private void check(final String xml) {
        UpdateManager.getInstance(app).setChecker(new UpdateChecker() {
            @Override
            public void checkUpdate(UpdateCheckCallback listener) {
                try {
                    // A result code of 0 with the parsed info is passed for a good parse; any
                    // parse exception is passed as -1 with no info.
                    listener.onUpdateResult(0, UpdateInfoParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
                } catch (Exception e) {
                    listener.onUpdateResult(-1, null);
                }
            }
        }).checkUpdate(true);
        // Runs the main looper so any work the callback posts there, such as starting the activity
        // or showing the toast, has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerBuildOpensTheUpdateScreenWithThePatchWhenItFits() {
        int installed = PackageUtils.getVersionCode(app);
        // preVersion equals the installed code, so the patch fits.
        check(xml(installed + 1, installed));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VersionUpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdataInfo info = (UpdataInfo) started.getSerializableExtra("update_info");
        assertEquals(String.valueOf(installed + 1), info.getVersion());
        assertEquals("http://127.0.0.1/app-" + (installed + 1) + ".apk?t=1", info.getUrl());
        assertTrue(info.isUpdatePatch());
    }

    @Test
    public void patchForAnotherVersionDownloadsTheWholeApk() {
        int installed = PackageUtils.getVersionCode(app);
        // The patch is built against installed + 1, which is not installed, so isUpdatePatch is
        // false and the whole apk is offered.
        check(xml(installed + 2, installed + 1));
        UpdataInfo info = (UpdataInfo) shadowOf(app).getNextStartedActivity().getSerializableExtra("update_info");
        assertFalse(info.isUpdatePatch());
    }

    /** A download address whose query holds a path (app.apk?file=apk/careasy.apk) opens the update offer too. */
    @Test
    public void aDownloadAddressWithAPathInItsQueryOpensTheUpdateOffer() {
        // The application sets its download engine up a second after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int installed = PackageUtils.getVersionCode(app);
        // The query is swapped for one whose value holds a path with a slash; preVersion installed
        // - 1 means no patch.
        check(xml(installed + 1, installed - 1).replace(".apk?t=1", ".apk?file=apk/careasy.apk"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The update screen is built from the very intent the manager started, so the dialog check
        // covers the extras as they were sent.
        VersionUpdateActivity offer = Robolectric.buildActivity(VersionUpdateActivity.class, started).setup().get();
        assertTrue(offer.getUpdateDialog().isShowing());
    }

    @Test
    public void sameBuildOnlySaysItIsTheNewest() {
        int installed = PackageUtils.getVersionCode(app);
        // Equal version codes: no screen is started and only the toast is shown.
        check(xml(installed, installed - 1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.obvoto.careasy.baselib.R.string.newversionnow), ShadowToast.getTextOfLatestToast());
    }
}
