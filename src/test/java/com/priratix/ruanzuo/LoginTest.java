/*
 * Robolectric tests sign in through LoginActivity and the WeChat entry activity against
 * TestServer, then use MainActivity's home tiles logged out, logged in without permissions, and
 * logged in with them. signIn drives one round: it clicks the WeChat button, stops the login
 * screen, hands a SendAuth response to the entry activity through TestServer.wechatAnswers, and
 * restarts the screen as a return from WeChat would. The tests then check toasts, the values kept
 * through SPUtils, the server's view of the stored token, and the activities or permission
 * requests each tile starts. Values written in one step are read by later steps of the same test.
 */
package com.priratix.ruanzuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.common.util.SPUtils;
import com.priratix.ruanzuo.fragment.ui.IndexFragment;
import com.priratix.ruanzuo.util.PermissUtil;
import com.priratix.ruanzuo.view.ui.ChangeColorZhenJianZhaoActivity;
import com.priratix.ruanzuo.view.ui.LoginActivity;
import com.priratix.ruanzuo.view.ui.TempActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** WeChat login through LoginActivity and WXEntryActivity, and the home tiles behind it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Context for every SPUtils call and for the permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // The server has to be up before any test, because sign-in, user lookups and uploads all
        // go to it.
        TestServer.ensureStarted();
    }

    /** Presses the WeChat button (the app is absent, so the SDK sends nothing), WeChat answers, the user comes back. */
    private LoginActivity signIn(int errCode, String code) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_wx_login).performClick();
        // Runs the work the click posted before the screen is paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping mirrors leaving for WeChat; restart and resume below bring the
        // screen back as a return would.
        login.pause().stop();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.transaction = "login";
        // Whatever errCode it receives, the entry activity must have finished itself after
        // handling the answer.
        assertTrue(TestServer.wechatAnswers("WXEntryActivity", resp).isFinishing());
        login.restart().resume();
        return login.get();
    }

    @Test
    public void loginEndToEnd() {
        // Code alice yields openId wx_alice, as the stored openId shows below.
        LoginActivity login = signIn(BaseResp.ErrCode.ERR_OK, "alice");
        // Sign-in goes through the server, so the test waits until LoginActivity finishes before
        // reading stored values.
        TestServer.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // wx_code ends empty, so the code handed back is used once and not replayed by a later
        // resume.
        assertEquals("", SPUtils.get(app, "wx_code", ""));
        assertEquals("wx_alice", SPUtils.get(app, "openId", ""));
        assertEquals("wx", SPUtils.get(app, "login_type", ""));
        assertEquals("http://api.example/files/grey.png", SPUtils.get(app, "av", ""));
        String token = SPUtils.get(app, "token", ""), name = SPUtils.get(app, "nickname", "");
        assertTrue(name.startsWith("微信用户"));
        // Cross-checks the stored token: getUserMsg with it must return the stored uid.
        assertTrue(TestServer.get("/app.php?c=User&a=getUserMsg&token=" + token).contains("\"uid\":\"" + SPUtils.get(app, "uid", "") + "\""));
        // A fresh MainActivity shows the stored nickname, the one written at sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(name, ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void cancelAndErrorLeaveNoToken() {
        // A cancelled answer with a null code toasts at once and leaves the login screen open.
        LoginActivity login = signIn(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // "&" empties the code in WXLoginUtil's unencoded URL: the sign-in endpoint answers errcode
        LoginActivity failed = signIn(BaseResp.ErrCode.ERR_OK, "&");
        // The failure toast comes only after the server answers, so it is awaited rather than read
        // at once.
        TestServer.await(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failed.isFinishing());
        // token is still the empty default, so nothing was stored on failure.
        assertEquals("", SPUtils.get(app, "token", ""));
    }

    /** ButterKnife's click listener takes the next click only after the main looper has run. */
    private static void tap(MainActivity main, int id) {
        // The tap goes through the view's click listener, and the looper is idled afterwards so
        // the next tap is accepted.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTiles() {
        // isfirstu 0 keeps the first-run consent dialog from showing, as MainTest checks.
        SPUtils.put(app, "isfirstu", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Each of these tiles, tapped while logged out, toasts and starts LoginActivity.
        int[] tiles = {R.id.bc_img, R.id.banner_one, R.id.banner_two, R.id.banner_three, R.id.tool_cut};
        for (int tile : tiles) {
            tap(main, tile);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes the intent it returns, so each tap's intent is
            // consumed before the next tap.
            assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // With a server token but no permissions granted, each tile asks for three permissions
        // instead of opening anything.
        SPUtils.put(app, "token", TestServer.login("tiles"));
        for (int tile : tiles) {
            tap(main, tile);
            assertEquals(3, shadow.getLastRequestedPermission().requestedPermissions.length);
            // Drains every started intent, and each must be the system permission request.
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) { // only the permission dialog opens
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
            }
        }
        // After all those taps the home tab is still checked.
        assertEquals(R.id.rg_index, ((RadioGroup) main.findViewById(R.id.rg_nav)).getCheckedRadioButtonId());
        // Once the three permissions are granted, bc_img switches the bottom bar to the hb_mall
        // tab.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(main, R.id.bc_img);
        assertEquals(R.id.hb_mall, ((RadioGroup) main.findViewById(R.id.rg_nav)).getCheckedRadioButtonId());
        // Pairs of tile id and the value IndexFragment.current must hold after the tap, e.g.
        // tool_size leaves 3; every tile opens a content picker with request code 1.
        int[][] pickers = {{R.id.banner_one, 7}, {R.id.banner_two, 8}, {R.id.tool_cut, 1}, {R.id.tool_format, 2},
                {R.id.tool_size, 3}, {R.id.tool_compress, 4}, {R.id.tool_paiban, 5}, {R.id.tool_color, 6}};
        for (int[] p : pickers) {
            tap(main, p[0]);
            ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
            assertEquals(1, picker.requestCode);
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals(p[1], IndexFragment.current);
        }
        // banner_three is the one tile here that starts TempActivity rather than a picker.
        tap(main, R.id.banner_three);
        assertEquals(TempActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, 证件照换底色 leads to login; back on the same MainActivity the tile's upload carries the new token. */
    @Test
    public void toolTileAfterLoginCutsOut() throws Exception {
        SPUtils.put(app, "isfirstu", "0");
        // With every permission the app lists granted, the only gate left for the tile is the
        // login.
        shadowOf(app).grantPermissions(PermissUtil.appNeedPermissions);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.tool_color);
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The main screen is stopped while login runs and restarted afterwards, so this same
        // instance sees the new token.
        main.pause().stop();
        LoginActivity login = signIn(BaseResp.ErrCode.ERR_OK, "tile");
        TestServer.await(login::isFinishing);
        main.restart().resume();
        // Taps the tile and returns a 300 by 200 test photo to it through TestServer.pick.
        TestServer.pick(main.get(), R.id.tool_color, CutoutTest.photo("tile", 300, 200));
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        TestServer.await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChangeColorZhenJianZhaoActivity.class.getName(), next.getComponent().getClassName());
        // The path extra points at the cut-out file on the second test host.
        assertTrue(next.getStringExtra("path").startsWith("http://kou.example/files/koutu"));
    }
}
