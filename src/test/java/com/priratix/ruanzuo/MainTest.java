/*
 * Robolectric tests of MainActivity at start: the consent dialog shown until isfirstu is set to 0,
 * and the three tab fragments switched by the bottom bar and by EventBus messages. shown reports
 * whether the fragment in a container is not hidden, and consent finds the ZDYDialog among the
 * shown dialogs or returns null. The first test also checks the application's statics and the
 * status bar colour per tab. The other two agree to or decline the consent and check what is
 * stored.
 */
package com.priratix.ruanzuo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.common.dialog.ZDYDialog;
import com.common.event.MessageEvent;
import com.common.util.SPUtils;
import com.priratix.ruanzuo.app.TimeControlApplication;
import com.priratix.ruanzuo.view.ui.NewsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    private static boolean shown(MainActivity a, int id) {
        // findFragmentById returns null for an empty container, which would throw here; each id
        // passed is one of the three tab containers.
        return !a.getSupportFragmentManager().findFragmentById(id).isHidden();
    }

    private static Dialog consent() {
        // Only a ZDYDialog counts, so other dialogs shown at start are skipped; null means no
        // consent dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ZDYDialog) return d;
        return null;
    }

    @Test
    public void startsWithThreeTabsSwitchedByTapAndEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the application sets up the WeChat API and a static context.
        assertNotNull(TimeControlApplication.getIwxapi());
        assertSame(app, TimeControlApplication.getContext());
        SPUtils.put(app, "isfirstu", "0");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(consent());
        // Waits until the latest dialog from launch is dismissed before looking for an update
        // dialog.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull("same version: no update dialog", ServerAndHttpTest.updateDialog());
        assertTrue(shown(a, R.id.one) && !shown(a, R.id.two) && !shown(a, R.id.three));
        // Tab one tints the status bar #00D98B; tab two switches it to white.
        assertEquals(Color.parseColor("#00D98B"), a.getWindow().getStatusBarColor());

        a.findViewById(R.id.hb_mall).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(shown(a, R.id.two) && !shown(a, R.id.one));
        assertEquals(a.getResources().getColor(R.color.white), a.getWindow().getStatusBarColor());

        // Event 3 selects tab three, 44 tab one and hb tab two; each post is followed by idling so
        // the fragment switch applies.
        EventBus.getDefault().post(new MessageEvent("3"));
        shadowOf(a.getMainLooper()).idle();
        assertTrue(shown(a, R.id.three) && !shown(a, R.id.two));
        EventBus.getDefault().post(new MessageEvent("44"));
        shadowOf(a.getMainLooper()).idle();
        assertTrue(shown(a, R.id.one) && !shown(a, R.id.three));
        EventBus.getDefault().post(new MessageEvent("hb"));
        shadowOf(a.getMainLooper()).idle();
        assertTrue(shown(a, R.id.two) && !shown(a, R.id.one));
    }

    @Test
    public void consentDialogAgreeStoresItAndLinksOpenTheTerms() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = consent();
        assertTrue(d.isShowing());
        TextView msg = d.findViewById(com.common.net.R.id.txt_msg);
        // The message holds two clickable spans: the first opens article 14, the second article
        // 13, both in NewsDetailActivity.
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        links[0].onClick(msg);
        Intent terms = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("14", terms.getExtras().getString("id"));
        links[1].onClick(msg);
        assertEquals("13", shadowOf(a).getNextStartedActivity().getExtras().getString("id"));

        // Agreeing dismisses the dialog and stores isfirstu 0; a new MainActivity then shows no
        // consent.
        d.findViewById(com.common.net.R.id.txt_right).performClick();
        assertFalse(d.isShowing());
        assertEquals("0", SPUtils.get(a, "isfirstu", "1"));
        // Clears the recorded dialogs so consent cannot find the one just dismissed.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(consent());
    }

    @Test
    public void consentDialogDisagreeCloses() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Declining finishes the activity and leaves isfirstu unset, so the default 1 comes back.
        consent().findViewById(com.common.net.R.id.txt_left).performClick();
        assertTrue(c.get().isFinishing());
        assertEquals("1", SPUtils.get(c.get(), "isfirstu", "1"));
    }
}
