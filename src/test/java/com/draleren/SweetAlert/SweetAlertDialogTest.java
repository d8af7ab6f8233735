/*
 * Robolectric checks of SweetAlertDialog. The helper shows a dialog in a fresh activity with an
 * on-show listener and drains the main looper, and each test then reads the views that the
 * listener changed. The first test sets the title and reveals the cancel button from the listener.
 * It expects the error frame shown, the content text hidden and a click on that button to dismiss
 * the dialog. The second test sets a custom image with type 4 and expects only the custom image
 * shown.
 */
package com.draleren.SweetAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.pishbin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    private static SweetAlertDialog show(int type, DialogInterface.OnShowListener listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SweetAlertDialog dialog = new SweetAlertDialog(activity, type);
        dialog.setOnShowListener(listener);
        dialog.show();
        // Idling runs the queued main-thread work, including the on-show listener, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void errorDialogIsFilledOnShowAndAnUntouchedButtonClosesIt() {
        SweetAlertDialog d = show(SweetAlertDialog.ERROR_TYPE, dialog -> {
            SweetAlertDialog s = (SweetAlertDialog) dialog;
            ((TextView) s.findViewById(R.id.title_text)).setText("GPS");
            s.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
        });
        assertEquals("GPS", ((TextView) d.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.error_frame).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.content_text).getVisibility());
        d.findViewById(R.id.cancel_button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void customImageSetInOnShowAppears() {
        SweetAlertDialog d = show(4, dialog -> ((SweetAlertDialog) dialog).setCustomImage(R.drawable.ic_launcher));
        assertEquals(View.VISIBLE, d.findViewById(R.id.custom_image).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.error_frame).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.RelList).getVisibility());
    }
}
