/*
 * Drives the HTTP layer through HttpManager with a SubjectPost whose ProgressSubscriber listener
 * records "next " or "fail " plus its payload in one shared reference, then polls TestServer.await
 * until that is set. It covers three cases: an error code from the server, a network that cannot
 * be reached, and the update check that MainActivity runs at start. The update check is gated on
 * storage permission and ends in a download.
 */
package com.priratix.ruanzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.SPUtils;
import com.google.gson.JsonParser;
import com.priratix.ruanzuo.http.HttpManager;
import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The HTTP layer (HttpManager, SubjectPost, ProgressSubscriber) against the stand-in server, and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class ServerAndHttpTest {
    /**
     * Callbacks arrive off the test thread, so the result is held atomically. JUnit 4 creates a
     * new instance for each test method, so it starts out null every time.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @BeforeClass
    public static void start() {
        TestServer.ensureStarted();
    }

    /**
     * Each request carries only the given token as its "token" parameter.
     */
    private SubjectPost post(String token) {
        return new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                outcome.set("next " + o);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object o) {
                outcome.set("fail " + o);
            }
        }, RuntimeEnvironment.getApplication(), false, false, ""), Collections.<String, Object>singletonMap("token", token));
    }

    @Test
    public void serverErrorCodeReachesOnFailWithItsMessage() {
        // An unknown token makes the server answer with an error code. Its message must reach
        // onFail unchanged.
        HttpManager.getInstance().getUserMsg(post("no-such-token"));
        TestServer.await(() -> outcome.get() != null);
        assertEquals("fail 请先登录", outcome.get());
    }

    @Test
    public void unreachableServerEndsInOnFail() throws Exception {
        int closed;
        // Binding port 0 takes a free port. Closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // every https connection of the app now goes through a proxy that nothing answers
        System.setProperty("https.proxyHost", "localhost");
        // The JVM's default proxy selector reads these properties, so the app's HTTPS requests go
        // to the dead port and fail to connect.
        System.setProperty("https.proxyPort", "" + closed);
        try {
            HttpManager.getInstance().getUserMsg(post("any"));
            TestServer.await(() -> outcome.get() != null);
        } finally {
            // Cleared in finally so later tests in the same JVM are not routed through the dead
            // proxy.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A connection failure is turned into the app's fixed network message rather than the
        // exception text.
        assertEquals("fail 网络连接失败，请检查网络", outcome.get());
    }

    /**
     * ProgressDialog extends AlertDialog, so it is excluded to find the update prompt. Returns the
     * first match among the shown dialogs, or null.
     */
    static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void newerVersionOnTheServerAsksForStorageThenShowsItsTextAndDownloadsTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isfirstu", "0");
        // the server's version_android is 1.0 (seed.tsv); the app here is older
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // The first start has no storage permission, so the check stops at the toast and no dialog
        // appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> "请授予存储权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(updateDialog());
        // After the grant, a second MainActivity repeats the check and gets as far as the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        // The expected text is read from the server's own version response, so a change to the
        // seed data cannot break the test.
        String text = JsonParser.parseString(TestServer.get("/app.php?c=Article&a=version1")).getAsJsonObject()
                .getAsJsonObject("data").get("update_content_android").getAsString();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(app.getExternalFilesDir(null), "ruanzuo-update.apk");
        // The download is complete once the saved APK matches the server file's length.
        TestServer.await(() -> apk.length() == new File("stubs/server/files/ruanzuo-update.apk").length());
    }
}
