package com.priratix.ruanzuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.domain.OrderListBean;
import com.priratix.ruanzuo.view.ui.*;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersPaymentTest {
    static String token;

    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    @Before
    public void user() {
        token = TestServer.login("orders" + System.nanoTime());
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        PayTask.setResultForTest(null);
    }

    /** POST c/a with the token and the pairs given; the envelope. */
    static JsonObject call(String ca, String... kv) {
        Map<String, String> f = new HashMap<>();
        f.put("token", token);
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return JsonParser.parseString(TestServer.post("/app.php?c=" + ca.replace("/", "&a="), f)).getAsJsonObject();
    }

    static String order(String type, String photo) {
        return call(type == null ? "Porder/order" : "Order/order", "type", "" + type, "photo_url", photo, "design_id", "101")
                .getAsJsonObject("data").get("order_id").getAsString();
    }

    static String status(String id, String type) {
        for (Object o : call(type == null ? "Porder/getOrderList" : "Order/getOrderList", "type", "" + type, "per", "99")
                .getAsJsonObject("data").getAsJsonArray("list"))
            if (((JsonObject) o).get("id").getAsString().equals(id)) return ((JsonObject) o).get("status").getAsString();
        return null;
    }

    static List<OrderListBean.Item> rows(RecyclerView list) {
        return ((com.priratix.ruanzuo.adapter.OrderListAdapter) list.getAdapter()).getData();
    }

    static TextView cell(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    static void tap(RecyclerView list, int row, int id) {
        cell(list, row, id).performClick();
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(a.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListPagesRefreshAndRowActions() {
        for (int i = 0; i < 10; i++) order("3", "files/o" + i + ".png");
        String paid = order("3", "files/paid.png"), unpaid = order("3", "files/new.png"), id2 = order("2", "files/id.png");
        String poster = order(null, "http://api.example/files/rainbow.png");
        JsonObject form = call("Order/getPayForm5", "order_id", paid, "pay_method", "alipay").getAsJsonObject("data");
        call("Pay/notify", "pay_id", form.get("pay_id").getAsString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyOrderOneActivity.class).putExtra("title", "图片订单").putExtra("type", 3);
        MyOrderOneActivity a = Robolectric.buildActivity(MyOrderOneActivity.class, start).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        TestServer.await(() -> rows(list).size() == 10);
        assertEquals(unpaid, rows(list).get(0).id);
        tap(list, 0, R.id.pay);
        Intent pay = next(a, OrderPayMoneyActivity.class);
        assertEquals(unpaid, pay.getStringExtra("order_id"));
        assertNull(pay.getStringExtra("qqqq"));
        assertEquals("下载", cell(list, 1, R.id.pay).getText().toString());
        tap(list, 1, R.id.pay);
        Intent down = shadowOf(a).getNextStartedService();
        assertEquals("files/paid.png", down.getStringExtra("url"));
        tap(list, 1, R.id.detail);
        assertEquals(Arrays.asList("http://api.example/files/paid.png"),
                next(a, com.previewlibrary.GPreviewActivity.class).getStringArrayListExtra("imagePaths"));
        tap(list, 0, R.id.delorder);
        TestServer.await(() -> !unpaid.equals(rows(list).get(0).id));
        assertNull(status(unpaid, "3"));
        list.scrollBy(0, 100000);
        TestServer.await(() -> rows(list).size() == 11);

        click(a, R.id.zjz_btn);
        TestServer.await(() -> rows(list).size() == 1 && id2.equals(rows(list).get(0).id));
        String id2b = order("2", "files/id2.png");
        View refresh = a.findViewById(R.id.refresh);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        TestServer.await(() -> rows(list).size() == 2 && id2b.equals(rows(list).get(0).id));

        click(a, R.id.hb_btn);
        TestServer.await(() -> rows(list).size() == 1 && poster.equals(rows(list).get(0).id));
        tap(list, 0, R.id.pay);
        assertEquals("1", next(a, OrderPayMoneyActivity.class).getStringExtra("qqqq"));
        tap(list, 0, R.id.pay2);
        Intent web = next(a, WebviewActivity.class);
        assertEquals("http://api.example/files/rainbow.png", web.getStringExtra("url"));
        assertEquals("101", web.getStringExtra("design_id"));
        assertTrue(a.isFinishing());
    }

    static OrderPayMoneyActivity pay(String id, boolean poster) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderPayMoneyActivity.class)
                .putExtra("order_id", id).putExtra("price", "3.00").putExtra("imgSrc", "files/a.png");
        if (poster) i.putExtra("qqqq", "1");
        OrderPayMoneyActivity p = Robolectric.buildActivity(OrderPayMoneyActivity.class, i).setup().get();
        JsonObject fee = call(poster ? "UserPay/getFee2" : "UserPay/getFee").getAsJsonArray("data").get(1).getAsJsonObject();
        TestServer.await(() -> text(p, R.id.txt_price2).equals(fee.get("fee").getAsString() + "元"));
        return p;
    }

    static void paidDialogOk(Activity p) {
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof com.common.dialog.ZDYTipDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) d.findViewById(R.id.txt_title)).getText().toString());
        d.findViewById(R.id.txt_ok).performClick();
        TestServer.await(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }

    @Test
    public void alipayUnpaidThenPaidForOrderAndPlan() {
        String id = order("3", "files/a.png");
        OrderPayMoneyActivity p = pay(id, false);
        click(p, R.id.btn_ok);
        TestServer.await(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.common.dialog.ZDYTipDialog));
        assertEquals("1", status(id, "3"));

        Map<String, String> ok = new HashMap<>();
        ok.put("resultStatus", "9000");
        ok.put("memo", "");
        PayTask.setResultForTest(ok);
        click(p, R.id.btn_ok);
        paidDialogOk(p);
        assertEquals("1", status(id, "3"));

        ShadowDialog.reset();
        OrderPayMoneyActivity plan = pay(id, false);
        click(plan, R.id.twoRbtn);
        click(plan, R.id.btn_ok);
        paidDialogOk(plan);
        assertEquals("2", status(id, "3"));
    }

    @Test
    public void wechatPayReqGoesToSdkAndBackAsksFirst() {
        IWXAPI real = TimeControlApplication.getIwxapi();
        List<BaseReq> sent = new ArrayList<>();
        ReflectionHelpers.setStaticField(TimeControlApplication.class, "iwxapi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (o, m, args) -> {
                    if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return m.invoke(real, args);
                }));
        try {
            String id = order("2", "files/a.png");
            OrderPayMoneyActivity p = pay(id, false);
            click(p, R.id.rb_pay_wx);
            click(p, R.id.btn_ok);
            TestServer.await(() -> !sent.isEmpty());
            PayReq req = (PayReq) sent.get(0);
            assertEquals("1900000109", req.partnerId);
            assertTrue(req.prepayId.startsWith("pay") && !req.sign.isEmpty());
            assertEquals("1", status(id, "2"));

            p.onBackPressed();
            shadowOf(p.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前未支付成功，确认退出吗", shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(p.getMainLooper()).idle();
            assertFalse(p.isFinishing());
            click(p, R.id.txt_back);
            shadowOf(p.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(p.getMainLooper()).idle();
            assertTrue(p.isFinishing());

            String po = order(null, "http://api.example/files/rainbow.png");
            Intent i = new Intent(RuntimeEnvironment.getApplication(), POrderPayMoneyActivity.class)
                    .putExtra("order_id", po).putExtra("price", "5.00").putExtra("imgSrc", "http://api.example/files/rainbow.png");
            POrderPayMoneyActivity pp = Robolectric.buildActivity(POrderPayMoneyActivity.class, i).setup().get();
            click(pp, R.id.xkxy_check);
            assertEquals("33", next(pp, NewsDetailActivity.class).getStringExtra("id"));
            click(pp, R.id.rb_pay_wx);
            click(pp, R.id.btn_ok);
            TestServer.await(() -> sent.size() == 2);
            assertEquals("1", status(po, null));
            call("Pay/notify", "pay_id", ((PayReq) sent.get(1)).prepayId);
            assertEquals("2", status(po, null));
        } finally {
            ReflectionHelpers.setStaticField(TimeControlApplication.class, "iwxapi", real);
        }
    }
}
