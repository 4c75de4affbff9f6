/*
 * Robolectric tests open the common library's date, time and option pickers and its message, sheet
 * and tip dialogs in one FragmentActivity, and check what each passes to its listener. Every
 * listener appends to the shared list got. For pickers, pick shows the picker, sets its wheels by
 * tag and presses submit, and chosen reads a Calendar field from the last Date added. Message
 * dialogs are shown, the main looper is idled so they appear, and then a button or item is clicked
 * through Robolectric's shadows. The last assertion checks the order of all four dialog callbacks.
 */
package com.priratix.ruanzuo;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.dialog.DatePickerDialogUtil;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The common library's dialogs and pickers hand the user's choice to their listeners. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Built and set up once per test instance, this activity hosts every picker and supplies the
     * fragment manager for the message dialogs.
     */
    private final FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Collects each listener's result in call order; the tests read it by index or compare it
     * whole, so each listener adds exactly one entry per submit or click.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Takes alternating wheel-tag and Integer-value pairs, e.g. "options1", 2, "options2", 1 sets
     * two wheels; an odd-length array fails on the missing value, and a tag the picker lacks makes
     * findViewWithTag return null.
     */
    private void pick(BasePickerView pv, Object... tagsAndValues) {
        // show comes before the lookup so the picker's views are inside the dialog window searched
        // below.
        pv.show();
        View root = pv.getDialog().getWindow().getDecorView();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            ((NumberPicker) root.findViewWithTag(tagsAndValues[i])).setValue((Integer) tagsAndValues[i + 1]);
        }
        // Clicking the view tagged submit makes the picker call its listener with the wheel values
        // set above.
        root.findViewWithTag("submit").performClick();
    }

    /**
     * Reads one field, in the default time zone, from the last Date in got; e.g. after setting the
     * month wheel to 3 the MONTH field equals Calendar.MARCH, and a non-Date last entry fails the
     * cast.
     */
    private int chosen(int field) {
        Calendar c = Calendar.getInstance();
        c.setTime((Date) got.get(got.size() - 1));
        return c.get(field);
    }

    @Test
    public void datePickersHandTheChosenDateToTheListener() {
        DatePickerDialogUtil u = DatePickerDialogUtil.getInstance();
        // Sets the range the pickers offer, 2020 to 2030; the year picked below, 2027, lies inside
        // it.
        u.initDatePicker(2020, 0, 1, 2030, 11, 31);
        pick(u.showDatePicker(a, null, (d, v) -> got.add(d), true, true), "year", 2027);
        assertEquals(2027, chosen(Calendar.YEAR));
        pick(u.showDateTimePicker(a, null, (d, v) -> got.add(d), true, true), "month", 3);
        assertEquals(Calendar.MARCH, chosen(Calendar.MONTH));
        TimePickerView day = u.showDateTimePicker2(a, null, (d, v) -> got.add(d), true, true);
        pick(day, "day", 9);
        assertEquals(9, chosen(Calendar.DAY_OF_MONTH));
        pick(u.showTimePicker(a, null, (d, v) -> got.add(d), true, true), "hour", 7);
        assertEquals(7, chosen(Calendar.HOUR_OF_DAY));
        // Built with the first three flags false and the fourth true; the next assertion shows it
        // has no hour wheel, so only the minute wheel is set.
        TimePickerView some = u.showRadomTimePicker(a, false, false, false, true, null, (d, v) -> got.add(d), true, true);
        assertNull(some.getDialog().getWindow().getDecorView().findViewWithTag("hour"));
        pick(some, "min", 42);
        assertEquals(42, chosen(Calendar.MINUTE));
        // Five picks and five dates show each listener fired exactly once.
        assertEquals(5, got.size());
    }

    @Test
    public void optionPickersHandBackTheChosenIndexes() {
        List<String> one = Arrays.asList("a", "b", "c");
        List<List<String>> two = Arrays.asList(Arrays.asList("a1", "a2"), Arrays.asList("b1", "b2"), Arrays.asList("c1", "c2"));
        // Only the first wheel is set to 2, yet the listener reports 2,1,0: the second and third
        // indexes are whatever the picker holds without being set here.
        BasePickerView pv = MyDialog.showOptionsPickView(a, null, "t", "x", "y", one, Arrays.asList("p", "q"), (o1, o2, o3, v) -> got.add(o1 + "," + o2 + "," + o3));
        pick(pv, "options1", 2);
        assertEquals("2,1,0", got.get(0));
        // The second-level list is indexed by the first choice: index 2, "c", offers c1 and c2,
        // and index 1 picks c2.
        pick(MyDialog.showTwoLD(a, null, "t", "x", "y", one, two, (o1, o2, o3, v) -> got.add(o1 + "," + o2)), "options1", 2, "options2", 1);
        assertEquals("2,1", got.get(1));
        // Third-level lists are indexed by first and then second choice; with first index 0 and
        // second index 1 the third wheel shows x1 and x2, and index 1 selects x2.
        List<List<List<String>>> three = Arrays.asList(Arrays.asList(Arrays.asList("z"), Arrays.asList("x1", "x2")), Arrays.asList(Arrays.asList("z"), Arrays.asList("y1", "y2")), Arrays.asList(Arrays.asList("z"), Arrays.asList("z")));
        pick(MyDialog.showThreeLD(a, null, "t", "x", "y", one, two, three, (o1, o2, o3, v) -> got.add(o1 + "," + o2 + "," + o3)), "options3", 1);
        assertEquals("0,1,1", got.get(2));
    }

    @Test
    public void messageDialogsAndSheetCallTheirListeners() {
        // Labels and listeners come in pairs, negative first and positive second, as the clicks
        // show: the positive button here records yes.
        MyDialog.showMaterialDialog(a.getSupportFragmentManager(), "t", "m", "否", v -> got.add("no"), "是", v -> got.add("yes")).show();
        // Idling lets the dialog fragment's pending work run, so the AlertDialog exists before
        // getLatestAlertDialog reads it.
        shadowOf(a.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MyDialog.showIOSDialog(a.getSupportFragmentManager(), "t", "m", "否", v -> got.add("no"), "是", v -> got.add("yes")).show();
        shadowOf(a.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The sheet passes the item's text and index: clicking item 1 gives 相册 and 1, stored as
        // 相册1.
        MyDialog.showSheetDialog(a.getSupportFragmentManager(), (text, i) -> got.add(text + i), Arrays.asList("拍照", "相册")).show();
        shadowOf(a.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        new ZDYTipDialog(a, "提示", "好的", v -> got.add("ok")).show();
        shadowOf(a.getMainLooper()).idle();
        // ZDYTipDialog is found through ShadowDialog rather than ShadowAlertDialog, and its OK
        // view is looked up by the common library's R id.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.common.net.R.id.txt_ok).performClick();
        // The order is fixed: yes from the material dialog, no from the iOS-style one, then the
        // sheet item, then the tip.
        assertEquals(Arrays.asList("yes", "no", "相册1", "ok"), got);
    }
}
