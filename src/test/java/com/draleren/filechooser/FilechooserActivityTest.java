/*
 * Robolectric tests of FilechooserActivity in single-file mode over a temporary external storage
 * that holds a folder zmusic and the files a.mp3 and b.mp3. Setup points the emulated storage
 * there, starts the activity with item type and selection mode extras, and waits for the top list
 * with its one root. The tests then click rows, wait for each directory load, and read the
 * picker's adapter and the activity's result.
 */
package com.draleren.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.draleren.pishbin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FilechooserActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File sd;
    ActivityController<FilechooserActivity> controller;
    FilechooserActivity activity;
    FilePickerFragment picker;

    @Before
    public void open() throws Exception {
        // A folder inside the rule's temporary folder, which is deleted after each test.
        sd = tmp.newFolder("storage", "sd");
        new File(sd, "zmusic").mkdir();
        new File(sd, "a.mp3").createNewFile();
        new File(sd, "b.mp3").createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("com.draleren.filechooser:item-type", ItemType.FILE)
                .putExtra("com.draleren.filechooser:selection-mode", SelectionMode.SINGLE_ITEM);
        controller = Robolectric.buildActivity(FilechooserActivity.class, intent);
        activity = controller.setup().get();
        // The picker is the fragment placed in the activity's content view; the tests read its
        // adapter and directories directly.
        picker = (FilePickerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitForList(1);
    }

    @After
    public void close() {
        // Resets the loader, which stops its directory watcher before the folder goes.
        controller.pause().stop().destroy();
    }

    /** Lets the loader's background thread finish and the list lay out its rows. */
    void waitForList(int count) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits for both the adapter count and the laid-out rows, because clickRow needs child
        // views. It runs at most 300 rounds of a 10 ms sleep plus 20 ms of looper time, and then
        // the assert fails if the count never matched.
        for (int i = 0; i < 300 && (picker.adapter == null || picker.adapter.getCount() != count
                || ((ListView) activity.findViewById(R.id.fc_list)).getChildCount() != count); i++) {
            // The real sleep gives the loader's background thread time to finish; idling the
            // looper then delivers its result.
            Thread.sleep(10);
            looper.idleFor(Duration.ofMillis(20));
        }
        assertEquals(count, picker.adapter.getCount());
    }

    void clickRow(int position) throws InterruptedException {
        ((ListView) activity.findViewById(R.id.fc_list)).getChildAt(position).performClick();
        // Advances the main looper by 50 ms so that work posted by the click runs before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void choosesFileAndReturnsItsPath() throws Exception {
        assertEquals(sd, picker.adapter.getItem(0));   // top level lists the storage roots
        clickRow(0);
        waitForList(3);
        assertEquals("zmusic", ((File) picker.adapter.getItem(0)).getName());   // folders first
        assertEquals(View.GONE, activity.findViewById(R.id.fc_button_confirm).getVisibility());
        // Row 2 is b.mp3, after the folder and a.mp3; choosing it shows the confirm button.
        clickRow(2);
        View confirm = activity.findViewById(R.id.fc_button_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the chosen paths as absolute strings under the selected-paths extra.
        assertEquals(new File(sd, "b.mp3").getAbsolutePath(), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra("com.draleren.filechooser:selected-paths").get(0));
    }

    @Test
    public void singleSelectionKeepsOnlyTheNewRow() throws Exception {
        clickRow(0);
        waitForList(3);
        // In single-item mode, clicking row 1 and then row 2 must leave only position 2 checked.
        clickRow(1);
        clickRow(2);
        assertEquals(1, picker.adapter.getCheckedItems().size());
        assertEquals(2, picker.adapter.getCheckedItems().keyAt(0));
    }

    @Test
    public void backGoesUpThenCancelsAtTop() throws Exception {
        clickRow(0);
        waitForList(3);
        // The first back goes from the storage root up to the top list, which again has one row.
        activity.onBackPressed();
        waitForList(1);
        assertEquals(picker.rootDir, picker.currentDir);
        // A second back at the top ends the chooser without setting a result, so the result code
        // is RESULT_CANCELED.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
