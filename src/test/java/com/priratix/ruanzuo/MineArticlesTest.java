/*
 * Robolectric tests of the article screen and the Mine tab, which is MainActivity with rg_service
 * clicked. They reuse OrdersPaymentTest's helpers, so server calls carry its static token; article
 * and user fetch the expected values from the server, and the screens are compared with them. The
 * tests cover article pages and an unknown id, a guest's contact text, order entries and FAQ list,
 * and a member's expiry dates, logout and account deletion.
 */
package com.priratix.ruanzuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.google.gson.*;
import com.priratix.ruanzuo.view.ui.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.priratix.ruanzuo.OrdersPaymentTest.*;
import static com.priratix.ruanzuo.TestServer.await;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MineArticlesTest {
    Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    MainActivity mine() {
        // isfirstu 0 keeps the consent dialog away so the click reaches the tab bar.
        SPUtils.put(app, "isfirstu", "0");
        var m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.rg_service);
        return m;
    }

    static boolean shown(MainActivity m, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as not shown.
        return m.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static JsonObject article(String id) {
        // Fetches through the shared call helper, which sends the static token from
        // OrdersPaymentTest.
        return data("Article/getArticleMsg", "article_id", id).getAsJsonObject("article_msg");
    }

    @Test
    public void articlesAndUnknownId() {
        for (String id : new String[]{"13", "14", "33"}) {
            var a = open(NewsDetailActivity.class, "id", id);
            // The title is filled only when the article answer arrives, so the test waits for it
            // to be non-empty.
            await(() -> text(a, R.id.titleOne).length() > 0);
            var j = article(id);
            assertEquals(str(j, "title"), text(a, R.id.titleOne));
            // The screen loaded first and this fetch comes later; the screen shows clicknum minus
            // one, e.g. 12 次阅读 when this fetch reports 13.
            assertEquals(str(j, "pubtime") + " | " + (j.get("clicknum").getAsInt() - 1) + " 次阅读", text(a, R.id.read_data_v));
            assertEquals(str(j, "keywords"), text(a, R.id.read_small_title));
            // The content is HTML, and the text view holds its rendered text.
            assertEquals(Html.fromHtml(str(j, "content")).toString(), text(a, R.id.read_content));
        }
        // No article has id 999, so the screen toasts 文章不存在.
        open(NewsDetailActivity.class, "id", "999");
        await(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestContactOrdersAndFaq() {
        var m = mine();
        // Article 4 holds the contact text; the kf view shows it with its p tags removed.
        String kf = str(article("4"), "content");
        await(() -> kf.replaceAll("</?p>", "").equals(text(m, R.id.kf)));
        // Without a token, both order entries toast and send the user to login.
        for (int entry : new int[]{R.id.txt_order_one, R.id.txt_order_two}) {
            click(m, entry);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            next(m, LoginActivity.class);
        }
        click(m, R.id.ll_ques);
        // Building QuestionActivity from the intent the Mine tab started passes that intent's
        // extras to the screen.
        var q = Robolectric.buildActivity(QuestionActivity.class, next(m, QuestionActivity.class)).setup().get();
        var cat1 = data("Article/getArticleList", "cat_id", "1").getAsJsonArray("list");
        RecyclerView list = q.findViewById(R.id.recyclerview);
        // The list has one row per category-1 article, and tapping the second row opens that
        // article's id.
        await(() -> list.getChildCount() == cat1.size());
        var second = cat1.get(1);
        assertEquals(str(second, "title"), ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(str(second, "article_id"), next(q, NewsDetailActivity.class).getStringExtra("id"));
    }

    static String user(String key) {
        return str(data("User/getUserMsg").getAsJsonObject("user_msg"), key);
    }

    @Test
    public void memberLogoutAndDelete() {
        // The nanoTime suffix makes a fresh user; the shared static token is set too, so call and
        // data act as this user.
        String t = token = TestServer.login("mine" + System.nanoTime());
        SPUtils.put(app, "token", t);
        SPUtils.put(app, "nickname", "小明");
        var m = mine();
        assertEquals("小明", text(m, R.id.txt_name));
        // With no poster plan, endtime2 is stored as the text null and neither date line shows.
        await(() -> "null".equals(SPUtils.get(app, "endtime2", "")));
        assertFalse(shown(m, R.id.date_tv) || shown(m, R.id.date_tv2));
        click(m, R.id.txt_order_one);
        // The two order entries open MyOrderOneActivity with types 2 and 3.
        assertEquals(2, next(m, MyOrderOneActivity.class).getIntExtra("type", 0));
        click(m, R.id.txt_order_two);
        assertEquals(3, next(m, MyOrderOneActivity.class).getIntExtra("type", 0));
        // Buys two plans straight through the server, orderPay5 with price 1 and orderPay25 with
        // price 4, each confirmed by Pay/notify so the user gets both expiry dates.
        call("Pay/notify", "pay_id", str(data("UserPay/orderPay5", "price_id", "1", "paymethod", "alipay"), "pay_id"));
        call("Pay/notify", "pay_id", str(data("UserPay/orderPay25", "price_id", "4", "paymethod", "wxpay"), "pay_id"));
        // A new MainActivity is built so the Mine tab fetches the user after payment.
        var member = mine();
        await(() -> shown(member, R.id.date_tv2));
        assertEquals("抠图会员到期日:" + user("endtime"), text(member, R.id.date_tv));
        assertEquals("海报会员到期日:" + user("endtime2"), text(member, R.id.date_tv2));
        // Logout clears the token and opens login; the token is then put back so deletion can be
        // tested.
        click(member, R.id.btn_exit);
        assertEquals("", SPUtils.get(app, "token", "x"));
        next(member, LoginActivity.class);
        SPUtils.put(app, "token", t);
        click(member, R.id.btn_del);
        // Confirming deletes the account: the token clears once the server answers, and getUserMsg
        // with the old token then returns a nonzero code.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        await(() -> "".equals(SPUtils.get(app, "token", "x")));
        next(member, LoginActivity.class);
        assertNotEquals(0, call("User/getUserMsg").get("code").getAsInt());
    }
}
