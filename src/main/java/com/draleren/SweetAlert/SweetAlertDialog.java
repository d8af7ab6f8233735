/*
 * Shows a dialog built from the sweet_alert_dialog layout, with frames chosen by the alert type
 * given at construction. onCreate inflates the layout, shows the error frame only for ERROR_TYPE
 * and the progress frame only for PROGRESS_TYPE, and gives the progress wheel to the
 * ProgressHelper. Both buttons dismiss the dialog unless a caller replaces their listeners. A
 * custom image may be set before or after onCreate, because showCustomImage waits until the view
 * exists and an id is set.
 */
package com.draleren.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draleren.pishbin.R;

/**
 * A dialog with one look per alert type: error (1, a red mark), custom image (4) or progress (5, a spinning
 * bar). The callers fill its title, content and buttons from an OnShowListener; a button they do
 * not take over closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int ERROR_TYPE = 1;
    public static final int PROGRESS_TYPE = 5;

    private final int alertType;
    private final ProgressHelper progressHelper = new ProgressHelper();
    private int customImageRes;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.SweetAlertDialogStyle);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.error_frame).setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        findViewById(R.id.progress_frame).setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        // A progress dialog has no button; it closes when the work it waits for is done.
        findViewById(R.id.confirm_button).setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        progressHelper.setProgressBar((ProgressBar) findViewById(R.id.progress_wheel));
        // Applies an image id that was set before the views existed.
        showCustomImage();
    }

    public void setCustomImage(int resId) {
        customImageRes = resId;
        showCustomImage();
    }

    private void showCustomImage() {
        ImageView image = (ImageView) findViewById(R.id.custom_image);
        // Until onCreate has set the content, the image view is not found and the id is only
        // stored; an id of 0 leaves the view as the layout has it.
        if (image != null && customImageRes != 0) {
            image.setImageResource(customImageRes);
            image.setVisibility(View.VISIBLE);
        }
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    @Override
    public void onClick(View v) {
        // Every click on either button dismisses; a caller that needs another action sets its own
        // listener on that button.
        dismiss();
    }
}
