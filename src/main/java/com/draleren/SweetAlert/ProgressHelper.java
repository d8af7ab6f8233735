/*
 * Keeps the bar colour and applies it as the progress bar's indeterminate tint. A colour set
 * before the bar exists is stored and applied once setProgressBar hands the bar over.
 */
package com.draleren.SweetAlert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Holds the colour of a SweetAlertDialog's progress bar and paints the bar with it, also when the
 * colour is set before the dialog has made its views.
 */
public class ProgressHelper {
    private ProgressBar progressBar;
    private int barColor = 0xFF1976D2;

    void setProgressBar(ProgressBar bar) {
        progressBar = bar;
        setBarColor(barColor);
    }

    public void setBarColor(int color) {
        barColor = color;
        if (progressBar != null)
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
