/*
 * Hosts the settings and help fragments from PagerAdapter directly in a FragmentActivity and
 * drives SettingsFragment rows by building them through its list adapter and clicking their
 * buttons. Each action is checked against the "Prefs" values it writes and the texts it shows.
 * Purchase state starts at zero, so the rows that need a purchase answer with a dialog, and the
 * help page is checked for its topic count and its styled runs.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.filechooser.FilechooserActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page (pager page 1) and the help page (page 4) hosted as Base hosts them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpPagesTest {
    FragmentActivity activity;
    SharedPreferences prefs;

    @Before
    public void host() {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs = activity.getSharedPreferences("Prefs", 0);
        prefs.edit().putInt("DisplayW", 320).putInt("DisplayH", 470).commit();
        // Base's first run: nothing bought
        AppUtils.putSecureInt(activity, "SU2", 0);
        AppUtils.putSecureInt(activity, "SU4", 0);
    }

    Fragment show(int page) {
        // getItem builds the fragment for that page index as the pager would. It is added to the
        // content view directly, with no ViewPager.
        Fragment f = new PagerAdapter(activity.getSupportFragmentManager()).getItem(page);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle(500);
        return f;
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View row(SettingsFragment f, int pos) {
        // Rows are numbered from 1 here, so pos - 1 is the adapter index. A null convertView
        // builds a fresh row on every call.
        return f.listView.getAdapter().getView(pos - 1, null, f.listView);
    }

    View click(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            // Clicks run synchronously; one idle after all of them runs any posted work.
            row.findViewById(id).performClick();
        }
        idle(100);
        return row;
    }

    String value(View row) {
        return ((TextView) row.findViewById(R.id.Exper)).getText().toString();
    }

    @Test
    public void offsetMovesByMinutesWithinMinus59To59() {
        SettingsFragment f = (SettingsFragment) show(1);
        assertEquals(10, f.listView.getAdapter().getCount());
        prefs.edit().putInt("Offset1", 57).commit();
        // 57 plus four steps would give 61, but the value stops at 59. Likewise -58 minus three
        // steps stops at -59 below.
        View row = click(row(f, 1), R.id.BtnFw, 4);
        assertEquals(59, prefs.getInt("Offset1", 0));
        // A positive value is shown with a leading "+" and Arabic-Indic digits.
        assertEquals("+" + AppUtils.toArabicDigits("59"), value(row));
        prefs.edit().putInt("Offset1", -58).commit();
        click(row, R.id.BtnRw, 3);
        assertEquals(-59, prefs.getInt("Offset1", 0));
        assertEquals(AppUtils.toArabicDigits("-59"), value(row));
        // next picks the second time; the buttons then move its own offset
        click(row, R.id.BtnNext, 1);
        click(row, R.id.BtnFw, 1);
        assertEquals(2, f.sampleIndex);
        assertEquals(1, prefs.getInt("Offset2", 0));
        assertEquals(TextShaper.shape(activity.getString(R.string.S1_2)), ((TextView) row.findViewById(R.id.Title)).getText().toString());
        // the list rebuilds the row (scrolled back): it still names the chosen time
        assertEquals(TextShaper.shape(activity.getString(R.string.S1_2)), ((TextView) row(f, 1).findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void fajrAndMaghribAzanNeedThePurchaseDhuhrDoesNot() {
        SettingsFragment f = (SettingsFragment) show(1);
        // With nothing bought, tapping BtnUnCheck on rows 2 and 4 opens a SweetAlertDialog and
        // leaves the row showing unchecked.
        for (int pos : new int[] {2, 4}) {
            View row = click(row(f, pos), R.id.BtnUnCheck, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
            dialog.cancel();
            assertEquals(View.VISIBLE, row.findViewById(R.id.BtnUnCheck).getVisibility());
            assertEquals(View.INVISIBLE, row.findViewById(R.id.BtnCheck).getVisibility());
        }
        // Both keys default to 0 here, so a sum of 0 means neither was turned on.
        assertEquals(0, prefs.getInt("Azan1", 0) + prefs.getInt("Azan3", 0));
        // Counting shown dialogs first lets the dhuhr taps be proven to open none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        View dhuhr = click(row(f, 3), R.id.BtnCheck, 1);
        // The default of 1 makes this fail unless BtnCheck actually wrote 0. BtnUnCheck then
        // writes 1.
        assertEquals(0, prefs.getInt("Azan2", 1));
        click(dhuhr, R.id.BtnUnCheck, 1);
        assertEquals(1, prefs.getInt("Azan2", 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingAzanValueOpensChooserAndShowsChosenPath() {
        SettingsFragment f = (SettingsFragment) show(1);
        // Tapping the value of row 3 starts FilechooserActivity for a result.
        click(row(f, 3), R.id.Exper, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilechooserActivity.class.getName(), started.intent.getComponent().getClassName());
        // The chooser returns its picks as a string list under this extra. The path goes to
        // AzanPath2 for row 3 and appears as the row's value.
        Intent result = new Intent().putStringArrayListExtra("com.draleren.filechooser:selected-paths",
                new ArrayList<String>(Arrays.asList("/sdcard/azan.mp3")));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("/sdcard/azan.mp3", prefs.getString("AzanPath2", ""));
        assertEquals("/sdcard/azan.mp3", value(row(f, 3)));
    }

    @Test
    public void widgetFontWrapsBothWays() {
        SettingsFragment f = (SettingsFragment) show(1);
        // From 6, next wraps to 1, and two steps back go 1 → 6 → 5, so the font index cycles
        // through 1..6.
        prefs.edit().putInt("WidgetFont", 6).commit();
        View row = click(row(f, 7), R.id.BtnNext, 1);
        assertEquals(1, prefs.getInt("WidgetFont", 0));
        click(row, R.id.BtnPre, 2);
        assertEquals(5, prefs.getInt("WidgetFont", 0));
    }

    @Test
    public void restoreWritesEveryDefaultAndSaysSo() {
        SettingsFragment f = (SettingsFragment) show(1);
        prefs.edit().putInt("Offset3", 20).putInt("Azan2", 0).putString("AzanPath1", "/a.mp3")
                .putInt("WidgetFont", 4).putInt("WidgetSearch", 0).putString("LocationName", "Qom").commit();
        // Row 10's BtnUnCheck writes the defaults over every key set above.
        click(row(f, 10), R.id.BtnUnCheck, 1);
        assertEquals(0, prefs.getInt("Offset3", -1));
        assertEquals(1, prefs.getInt("Azan2", 0));
        assertEquals("", prefs.getString("AzanPath1", null));
        // Only 1 × 1 gives 1 among the values these keys are restored to, so both must be back at
        // 1.
        assertEquals(1, prefs.getInt("WidgetFont", 0) * prefs.getInt("WidgetSearch", 0));
        assertEquals("Tehran", prefs.getString("LocationName", null));
        // Exactly one toast confirms the restore.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void helpShowsElevenTopicsWithStyledBodies() {
        HelpFragment f = (HelpFragment) show(4);
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        assertEquals(11, list.getAdapter().getCount());
        // Index 1 is the second topic; its body must contain no leftover "//" once parsed.
        MultiStyleTextView body = (MultiStyleTextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ExpHelp);
        Spanned text = (Spanned) body.getText();
        assertFalse(text.toString().contains("//"));
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        String run = text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString();
        // The bold run is the shaped E2_2 text plus the space that follows it.
        assertEquals(TextShaper.shape(activity.getString(R.string.E2_2)) + " ", run);
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(activity.getResources().getColor(R.color.Tab), colour.getForegroundColor());
    }
}
