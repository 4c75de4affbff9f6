/*
 * Checks the poster template screen and the FAQ screen against TestServer. Lists load
 * asynchronously, so each check waits with TestServer.await. The template flow loads categories
 * and templates, filters them by category, opens a template in WebviewActivity with its url,
 * design id and kind id, and closes it with back. The FAQ flow lists the questions of category 1
 * and opens NewsDetailActivity with the chosen article's id.
 */
package com.priratix.ruanzuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import com.priratix.ruanzuo.adapter.HbListAdapter;
import com.priratix.ruanzuo.adapter.QuestionAdapter;
import com.priratix.ruanzuo.domain.HbBean;
import com.priratix.ruanzuo.domain.LeftBean;
import com.priratix.ruanzuo.domain.QuestionBean;
import com.priratix.ruanzuo.view.ui.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The poster templates (TempActivity, WebviewActivity) and the FAQ (QuestionActivity). */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    @Test
    public void templates() {
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        ListView kinds = temp.findViewById(R.id.list_left);
        RecyclerView list = temp.findViewById(R.id.recyclerview);
        HbListAdapter templates = (HbListAdapter) list.getAdapter();
        // Both the category list and the template list load two entries before any assertion runs.
        TestServer.await(() -> kinds.getCount() == 2 && templates.getItemCount() == 2);
        assertEquals("节日海报", ((LeftBean) kinds.getItemAtPosition(0)).getTitle());
        assertEquals("春节海报", templates.getData().get(0).templateTitle);
        // Choosing the second category reloads the list with only its single template of kind "2".
        shadowOf(kinds).performItemClick(1);
        TestServer.await(() -> templates.getItemCount() == 1);
        HbBean.PddRpBeanItem item = templates.getData().get(0);
        assertEquals("2", item.designKindId);
        // RecyclerView creates its child views only when laid out. Without measure and layout,
        // getChildAt(0) would return null.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(temp).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://api.example/files/tpl_purple.png", intent.getStringExtra("url"));
        assertEquals("201", intent.getStringExtra("design_id"));
        assertEquals("2", intent.getStringExtra("kindId"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("招聘启事", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        // The WebView must have loaded exactly the url passed in the intent.
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.txt_back).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(web.isFinishing());
    }

    @Test
    public void faq() {
        QuestionActivity faq = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerview);
        QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
        // Waits for three entries, and each must belong to category "1".
        TestServer.await(() -> adapter.getItemCount() == 3);
        for (QuestionBean q : adapter.getData()) assertEquals("1", q.cat_id);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        assertEquals("如何抠图？", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(faq).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the tapped entry's article_id as "id".
        assertEquals(adapter.getData().get(0).article_id, intent.getStringExtra("id"));
    }
}
