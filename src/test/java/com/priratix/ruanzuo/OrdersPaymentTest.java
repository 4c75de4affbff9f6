/*
 * Robolectric tests of the order list, the payment screens and the WeChat and Alipay payment
 * flows, run against TestServer with a new user logged in before each test. Static helpers are
 * shared with other test classes: call posts to app.php with the static token, data and str pick
 * fields out of the JSON, order creates picture orders (type given) or poster orders (type null),
 * and status reads an order's status from its list. start and open build activities from key-value
 * extras, while tap, click, next and text drive and read them, idling the main looper after each
 * click. Payments are confirmed by posting the pay id to Pay/notify, and wxSent wraps the WeChat
 * API to capture each PayReq.
 */
package com.priratix.ruanzuo;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.dialog.ZDYTipDialog;
import com.common.util.SPUtils;
import com.google.gson.*;
import com.priratix.ruanzuo.adapter.OrderListAdapter;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.domain.OrderListBean;
import com.previewlibrary.GPreviewActivity;
import com.priratix.ruanzuo.view.ui.*;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import rx.plugins.*;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;

import static com.priratix.ruanzuo.TestServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersPaymentTest {
    /**
     * Poster image URL; poster orders with this photo show a pay2 button in the list, and orders
     * with other photos hide it.
     */
    static String RAINBOW = "http://api.example/files/rainbow.png";
    /**
     * Token of the current test's user, sent by call; MineArticlesTest also assigns it.
     */
    static String token = "";

    @Before
    public void user() {
        TestServer.ensureStarted();
        // The nanoTime suffix gives each test a new user, so its lists hold only the orders it
        // creates.
        token = TestServer.login("orders" + System.nanoTime());
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    /**
     * ca is controller/action, e.g. Pay/notify becomes /app.php?c=Pay&a=notify; kv holds key-value
     * pairs added after the token, so a token key in kv replaces it.
     */
    static JsonObject call(String ca, String... kv) {
        Map<String, String> f = new HashMap<>();
        f.put("token", token);
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return JsonParser.parseString(TestServer.post("/app.php?c=" + ca.replace("/", "&a="), f)).getAsJsonObject();
    }

    static JsonObject data(String ca, String... kv) {
        // Null when the answer has no data object.
        return call(ca, kv).getAsJsonObject("data");
    }

    static String str(JsonElement j, String key) {
        return j.getAsJsonObject().get(key).getAsString();
    }

    static String order(String type, String photo) {
        // type null picks Porder/order and sends the text "null" as type, because "" + null is
        // "null"; any other type goes to Order/order, and design_id is always 101.
        return str(data(type == null ? "Porder/order" : "Order/order", "type", "" + type, "photo_url", photo, "design_id", "101"), "order_id");
    }

    static String status(String id, String type) {
        // Scans the list for the id and returns its status, or null if absent; the tests below
        // read 1 before payment and 2 after Pay/notify.
        for (JsonElement o : data((type == null ? "Porder" : "Order") + "/getOrderList", "type", "" + type).getAsJsonArray("list"))
            if (str(o, "id").equals(id)) return str(o, "status");
        return null;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> c, Object... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Values must be Serializable, which String and Integer are; an odd-length kv fails on the
        // missing value.
        for (int k = 0; k < kv.length; k += 2) i.putExtra((String) kv[k], (Serializable) kv[k + 1]);
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, i).setup();
    }

    static <T extends Activity> T open(Class<T> c, Object... kv) {
        return start(c, kv).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<OrderListBean.Item> rows(RecyclerView list) {
        // The adapter's data list, so row counts reflect the loaded pages rather than the laid-out
        // views.
        return ((OrderListAdapter) list.getAdapter()).getData();
    }

    static void tap(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // tests scroll back to the top before tapping row 0.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        idle();
    }

    static Intent next(Activity a, Class<?> cls) {
        // Consumes the next started intent and checks its class; with no intent, getComponent is
        // called on null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void orderTabsPagesAndRows() {
        // Ten filler orders plus paid and unpaid make 12 type-3 orders, two more than the first
        // page of 10.
        for (int i = 0; i < 10; i++) order("3", "files/o.png");
        String paid = order("3", "files/paid.png"), unpaid = order("3", "files/new.png"), id2 = order("2", "files/id.png");
        String plain = order(null, "http://api.example/files/plain.png"), poster = order(null, RAINBOW), poster2 = order(null, RAINBOW);
        // Pays one order through getPayForm5 and Pay/notify; its row's pay button then starts a
        // service with the photo url instead of the pay screen.
        call("Pay/notify", "pay_id", str(data("Order/getPayForm5", "order_id", paid, "pay_method", "alipay"), "pay_id"));
        var a = open(MyOrderOneActivity.class, "title", "图片订单", "type", 3);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Newest orders come first, so row 0 is unpaid and row 1 is paid.
        await(() -> rows(list).size() == 10);
        tap(list, 0, R.id.pay);
        assertEquals(unpaid, next(a, OrderPayMoneyActivity.class).getStringExtra("order_id"));
        tap(list, 1, R.id.pay);
        assertEquals("files/paid.png", shadowOf(a).getNextStartedService().getStringExtra("url"));
        tap(list, 1, R.id.detail);
        assertEquals("http://api.example/files/paid.png", next(a, GPreviewActivity.class).getStringArrayListExtra("imagePaths").get(0));
        // Scrolling to the bottom loads page 2, bringing the rows to 12.
        list.scrollBy(0, 100000);
        await(() -> rows(list).size() == 12);
        list.scrollBy(0, -100000);
        // Deleting the top row reloads page 1: ten rows, with paid now first.
        tap(list, 0, R.id.delorder);
        await(() -> paid.equals(rows(list).get(0).id) && rows(list).size() == 10);
        // zjz_btn switches to the type-2 tab, which holds only id2; an order added afterwards
        // shows only after a pull to refresh.
        click(a, R.id.zjz_btn);
        await(() -> rows(list).size() == 1 && id2.equals(rows(list).get(0).id));
        var id2b = order("2", "files/id2.png");
        View refresh = a.findViewById(R.id.refresh);
        // A down at y 10 and an up at y 400 make the pull that refreshes.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        await(() -> rows(list).size() == 2 && id2b.equals(rows(list).get(0).id));
        // hb_btn shows the three poster orders, newest first.
        click(a, R.id.hb_btn);
        await(() -> rows(list).size() == 3 && poster2.equals(rows(list).get(0).id));
        tap(list, 0, R.id.delorder); // the row that showed a rainbow poster's pay2 now shows the plain poster: no pay2
        await(() -> rows(list).size() == 2 && poster.equals(rows(list).get(0).id));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pay2).getVisibility());
        tap(list, 0, R.id.pay);
        // Poster rows open the pay screen with qqqq 1.
        assertEquals("1", next(a, OrderPayMoneyActivity.class).getStringExtra("qqqq"));
        tap(list, 0, R.id.pay2);
        // pay2 opens the poster URL in WebviewActivity and finishes the list screen.
        assertEquals(RAINBOW, next(a, WebviewActivity.class).getStringExtra("url"));
        assertTrue(a.isFinishing());
        // The oldest poster, plain, is the second of the two rows.
        var b = open(MyOrderOneActivity.class, "title", "海报订单", "type", 1, "type1", "1"); // opens on the poster tab
        RecyclerView posters = b.findViewById(R.id.recyclerview);
        await(() -> rows(posters).size() == 2 && plain.equals(rows(posters).get(1).id));
        tap(posters, 0, R.id.pay);
        assertEquals("1", next(b, OrderPayMoneyActivity.class).getStringExtra("qqqq"));
    }

    /** A failed page request ends the load and keeps the page, so the next pull loads it; a delete then reloads page 1 (tabs 2 and 0). */
    @Test
    public void failedPageLoadsAgainAndDeleteAfterPaging() {
        // Twelve picture and twelve poster orders make two pages on each tab.
        for (int i = 0; i < 12; i++) {
            order("3", "files/o.png");
            order(null, "files/p.png");
        }
        var a = open(MyOrderOneActivity.class, "title", "图片订单", "type", 3);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        for (String photo : new String[]{"files/o.png", "files/p.png"}) {
            await(() -> rows(list).size() == 10 && photo.equals(rows(list).get(0).photo_url));
            // An unknown token makes the page-2 request fail: page is raised to 2 when the load
            // starts and set back to 1 when it fails.
            ReflectionHelpers.setField(a, "token", "unknown");
            list.scrollBy(0, 100000);
            assertEquals(2, (int) ReflectionHelpers.getField(a, "page"));
            await(() -> (int) ReflectionHelpers.getField(a, "page") == 1);
            // With the token restored, scrolling up and down again retries page 2.
            ReflectionHelpers.setField(a, "token", token);
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            await(() -> rows(list).size() == 12);
            list.scrollBy(0, -100000);
            // Deleting the top row reloads page 1 and its 10 rows.
            tap(list, 0, R.id.delorder);
            await(() -> rows(list).size() == 10 && (int) ReflectionHelpers.getField(a, "page") == 1);
            // The second round repeats the same steps on the poster tab.
            click(a, R.id.hb_btn);
        }
    }

    /** Leaving the orders screen before its list arrives: the answer finds the views unbound and ends nothing. */
    @Test
    public void listAnswerAfterLeavingEndsNothing() {
        order("3", "files/o.png");
        var arrived = new ArrayList<Throwable>();
        var escaped = new ArrayList<Throwable>();
        var handler = Thread.currentThread().getUncaughtExceptionHandler();
        var gate = new CountDownLatch(1); // a slow network: the request waits on its io thread until the screen is gone
        // Every scheduled RxJava action is wrapped to wait on gate through TestServer.io before it
        // runs.
        RxJavaHooks.setOnScheduleAction(a -> () -> {
            TestServer.io(() -> gate.await(20, TimeUnit.SECONDS));
            a.call();
        });
        // Reset comes first because RxJavaPlugins accepts an error handler only once per reset.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                arrived.add(e);
            }
        });
        // Anything reaching RxJavaHooks.onError or the thread's uncaught handler counts as
        // escaped, and the test expects none.
        RxJavaHooks.setOnError(escaped::add);
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> escaped.add(e));
        try {
            // The screen is torn down fully before the gate opens, so its answer arrives after the
            // views are gone.
            start(MyOrderOneActivity.class, "title", "图片订单", "type", 3).pause().stop().destroy();
            gate.countDown();
            await(() -> !arrived.isEmpty()); // onNext met the unbound list, as in the first commit
            assertEquals(List.of(), escaped);
        } finally {
            RxJavaPlugins.getInstance().reset();
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Opens the order pay screen and waits until both fee lines match the server's first two fees;
     * qqqq null reads getFee, and any other value reads getFee2.
     */
    static ActivityController<OrderPayMoneyActivity> pay(String id, String qqqq) {
        var c = start(OrderPayMoneyActivity.class, "order_id", id, "price", "3.00", "imgSrc", "files/a.png", "qqqq", qqqq);
        var p = c.get();
        var fees = call(qqqq == null ? "UserPay/getFee" : "UserPay/getFee2").getAsJsonArray("data");
        await(() -> text(p, R.id.txt_price1).equals(str(fees.get(0), "fee") + "元") && text(p, R.id.txt_price2).equals(str(fees.get(1), "fee") + "元"));
        return c;
    }

    /**
     * Waits for the tip dialog titled 支付成功 and presses OK.
     */
    static void tapPaidOk() {
        await(() -> ShadowDialog.getLatestDialog() instanceof ZDYTipDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) d.findViewById(R.id.txt_title)).getText().toString());
        d.findViewById(R.id.txt_ok).performClick();
    }

    /**
     * After OK, the pay screen finishes with RESULT_OK.
     */
    static void paidDialogOk(Activity p) {
        tapPaidOk();
        await(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void alipayUnpaidThenPaidOrderAndPlan() {
        String id = order("3", "files/a.png");
        var p = pay(id, null).get();
        // With no test result set, the Alipay answer toasts 用户中途取消, no tip dialog shows and the
        // order stays 1.
        click(p, R.id.btn_ok);
        await(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ZDYTipDialog);
        assertEquals("1", status(id, "3"));
        // resultStatus 9000 is taken as a successful payment.
        PayTask.setResultForTest(Map.of("resultStatus", "9000", "memo", ""));
        click(p, R.id.btn_ok);
        paidDialogOk(p);
        var plan = pay(id, null).get(); // the plan "paid" in Alipay, but no payment reached the server: the offline form is refused
        click(plan, R.id.twoRbtn);
        click(plan, R.id.btn_ok);
        tapPaidOk();
        await(() -> "会员未开通或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so later tests get the default Alipay result again.
        PayTask.setResultForTest(null);
        assertFalse(plan.isFinishing());
        assertEquals("1", status(id, "3"));
    }

    /** WeChat's pay answer through the .wxapi.WXPayEntryActivity alias; a plan's 支付成功 settles the order. */
    @Test
    public void wechatPayAnswerSettlesOrderUnderPlan() {
        var sent = wxSent();
        String id = order("3", "files/a.png");
        var c = pay(id, null);
        var p = c.get();
        // twoRbtn picks a plan instead of the single order, and rb_pay_wx sends the request to
        // WeChat.
        click(p, R.id.twoRbtn);
        click(p, R.id.rb_pay_wx);
        click(p, R.id.btn_ok);
        await(() -> sent.size() == 1);
        // Notify marks the prepay id paid on the server before WeChat's answer is delivered.
        call("Pay/notify", "pay_id", sent.get(0).prepayId);
        // A cancel answer first, which shows no tip dialog, then ERR_OK, which is 0 and does.
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            // Stopped while the entry activity handles the answer and restarted afterwards, as a
            // return from WeChat would do.
            c.pause().stop();
            PayResp resp = new PayResp();
            resp.errCode = code;
            resp.prepayId = sent.get(0).prepayId;
            assertTrue(TestServer.wechatAnswers("WXPayEntryActivity", resp).isFinishing());
            c.restart().resume();
            idle();
            assertEquals(code == 0, ShadowDialog.getLatestDialog() instanceof ZDYTipDialog);
        }
        paidDialogOk(p);
        assertEquals("2", status(id, "3"));
    }

    /**
     * Replaces the application's static IWXAPI with a proxy that records each sendReq argument as
     * a PayReq and forwards every call to the real API; the returned list grows as requests are
     * sent.
     */
    static List<PayReq> wxSent() {
        var real = TimeControlApplication.getIwxapi();
        var sent = new ArrayList<PayReq>();
        ReflectionHelpers.setStaticField(TimeControlApplication.class, "iwxapi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (o, m, x) -> {
                    if (m.getName().equals("sendReq")) sent.add((PayReq) x[0]);
                    return m.invoke(real, x);
                }));
        return sent;
    }

    @Test
    public void wechatBackAndPosterPay() {
        var sent = wxSent();
        String id = order("2", "files/a.png");
        var p = pay(id, null).get();
        click(p, R.id.rb_pay_wx);
        click(p, R.id.btn_ok);
        await(() -> !sent.isEmpty());
        // Sending the WeChat request leaves the order unpaid, status 1.
        assertEquals("1", status(id, "2"));
        // Back asks 当前未支付成功，确认退出吗; the positive button keeps the screen and the negative one
        // leaves it.
        p.onBackPressed();
        idle();
        var d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前未支付成功，确认退出吗", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(p.isFinishing());
        click(p, R.id.txt_back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(p.isFinishing());
        var po = order(null, RAINBOW);
        var pp = open(POrderPayMoneyActivity.class, "order_id", po, "price", "5.00", "imgSrc", RAINBOW);
        // The agreement check opens article 33.
        click(pp, R.id.xkxy_check);
        assertEquals("33", next(pp, NewsDetailActivity.class).getStringExtra("id"));
        click(pp, R.id.rb_pay_wx);
        click(pp, R.id.btn_ok);
        await(() -> sent.size() == 2);
        // The poster stays unpaid until its prepay id is notified.
        assertEquals("1", status(po, null));
        call("Pay/notify", "pay_id", sent.get(1).prepayId);
        assertEquals("2", status(po, null));
    }

    /**
     * Expiry for key, or now when the user has none, so a first purchase is measured from the
     * present; the space in the server's date-time is swapped for T so LocalDateTime.parse accepts
     * it.
     */
    static LocalDateTime end(String key) {
        var e = data("User/getUserMsg").getAsJsonObject("user_msg").get(key);
        return e == null || e.isJsonNull() ? LocalDateTime.now() : LocalDateTime.parse(e.getAsString().replace(' ', 'T'));
    }

    /**
     * Waits for the nth WeChat request, notifies it, and checks how far the expiry moved: minutes
     * over 1440, rounded, so 525600 minutes gives 365 days and a few seconds of drift do not
     * matter.
     */
    static void notifyMoves(List<PayReq> sent, int n, String key, int days) {
        await(() -> sent.size() == n);
        var before = end(key);
        call("Pay/notify", "pay_id", sent.get(n - 1).prepayId);
        assertEquals(days, Math.round(Duration.between(before, end(key)).toMinutes() / 1440.0));
    }

    @Test
    public void wechatPlanTwoAndPosterOptions() {
        var sent = wxSent();
        var p = pay(order("3", "files/a.png"), null).get();
        // threeRbtn on the picture pay screen adds 365 days to endtime.
        click(p, R.id.threeRbtn);
        click(p, R.id.rb_pay_wx);
        click(p, R.id.btn_ok);
        notifyMoves(sent, 1, "endtime", 365);
        String po = order(null, RAINBOW);
        // qqqq 1 gives the poster pay screen; its default choice adds 30 days to endtime2, and
        // threeRbtn adds 365.
        var pp = pay(po, "1").get();
        click(pp, R.id.rb_pay_wx);
        click(pp, R.id.btn_ok);
        notifyMoves(sent, 2, "endtime2", 30);
        click(pp, R.id.threeRbtn);
        click(pp, R.id.btn_ok);
        notifyMoves(sent, 3, "endtime2", 365);
        String po2 = order(null, RAINBOW); // the offline form finds a poster order and settles it under the poster plan
        assertEquals(0, call("Order/getPayForm", "order_id", po2, "pay_method", "offline").get("code").getAsInt());
        assertEquals("2", status(po2, null));
        // After buying poster plans, the user's group_id is 2.
        assertEquals("2", str(data("User/getUserMsg").get("user_msg"), "group_id"));
        // oneRbtn pays the single poster order, which stays at 1 until notified.
        click(pp, R.id.oneRbtn);
        click(pp, R.id.btn_ok);
        await(() -> sent.size() == 4);
        assertEquals("1", status(po, null));
        call("Pay/notify", "pay_id", sent.get(3).prepayId);
        assertEquals("2", status(po, null));
    }

    @Test
    public void cancelGoneOrderAndFeeWithoutLogin() {
        String id = order("3", "files/gone.png");
        var a = open(MyOrderOneActivity.class, "title", "图片订单", "type", 3);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> rows(list).size() == 1);
        // Cancelling on the server first means the list's delete meets an order that no longer
        // exists.
        call("Order/cancel", "order_id", id);
        tap(list, 0, R.id.delorder);
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With an unknown token, the fee request answers with the login toast.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "unknown");
        open(OrderPayMoneyActivity.class, "order_id", id, "price", "3.00");
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
