/*
 * Shows a dialog without a title that describes one path: whether it is a file or directory, its
 * name, its absolute path and its last-modified date and time, plus, for files, a size scaled to
 * B, KB, MB or GB. The path is passed through the fragment arguments bundle set in show, so
 * onCreateView can read it back even after the framework recreates the fragment. The OK button
 * closes the dialog through DismissClickListener.
 */
package com.draleren.filechooser;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.pishbin.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public class FileDetailsDialog extends DialogFragment {

    public static void show(final FragmentActivity activity, final String filePath) {
        FragmentManager fragMgr = activity.getSupportFragmentManager();
        DialogFragment fragment = new FileDetailsDialog();
        Bundle bundle = new Bundle();
        // The same key string is read back in onCreateView, so both must stay identical.
        bundle.putString("com.draleren.filechooser:bundle-path", filePath);
        fragment.setArguments(bundle);
        fragment.show(fragMgr, "fc-file-details-dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before any content is set, so it is done here on
        // the newly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_details, container, false);

        String filePath = getArguments().getString("com.draleren.filechooser:bundle-path");
        File file = new File(filePath);

        final TextView typeView = (TextView) view.findViewById(R.id.fc_type);

        // Anything that is not a regular file, including a path that does not exist, is labelled
        // as a directory.
        if (file.isFile()) {
            typeView.setText(R.string.fc_type_file);
        } else {
            typeView.setText(R.string.fc_type_directory);
        }

        final TextView nameView = (TextView) view.findViewById(R.id.fc_name);
        nameView.setText(file.getName());

        final TextView pathView = (TextView) view.findViewById(R.id.fc_full_path);
        pathView.setText(file.getAbsolutePath());

        final TextView dateView = (TextView) view.findViewById(R.id.fc_modified);
        final DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(getActivity());
        final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
        final Date modifiedDate = new Date(file.lastModified());
        // The date and the time are formatted separately, with the device's long date style and
        // its time style, and joined by a space.
        String modifiedText = dateFormat.format(modifiedDate) + " " + timeFormat.format(modifiedDate);
        dateView.setText(modifiedText);

        // The size is filled in only for files, so for directories the size view keeps whatever
        // its layout gives it.
        if (file.isFile()) {
            final TextView sizeView = (TextView) view.findViewById(R.id.fc_size);
            long length = file.length();
            SizeUnit sizeUnit = SizeUnits.forSize(length);
            BigDecimal bd = new BigDecimal(length);
            // Divides to two decimal places, rounding up; e.g. 1500 bytes with the KB unit gives
            // 1500 / 1024 = 1.4648… → 1.47.
            double result = bd.divide(sizeUnit.divisor, 2, BigDecimal.ROUND_CEILING).doubleValue();

            final NumberFormat numberFormat = NumberFormat.getInstance();
            // The suffix follows the number with no space, as in 1.47KB, and the number uses the
            // default locale's separators.
            sizeView.setText(numberFormat.format(result) + sizeUnit.suffix);
        }

        final Button okButton = (Button) view.findViewById(R.id.fc_button_ok);
        okButton.setOnClickListener(new DismissClickListener(this));

        return view;
    }
}
