/*
 * Styles the sale dialog once it is shown and wires its two buttons. onShow applies the fragment's
 * fonts and shaped strings to the dialog's views. It picks the icon and title colour from the
 * caller's position. Both buttons get handlers that close the dialog passed to the constructor.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class SaleDialogListener implements DialogInterface.OnShowListener
{
    final SettingsFragment fragment;
    private final int position;
    private final SweetAlertDialog dialog;

    SaleDialogListener(SettingsFragment fragment,int index,SweetAlertDialog pDialog)
    {
        this.fragment = fragment;
        position = index;
        dialog =pDialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {

        // The shown dialog is cast back to SweetAlertDialog to reach its layout views by id.
        SweetAlertDialog sDialog = (SweetAlertDialog) dialogInterface;

        TextView titleText = (TextView) sDialog.findViewById(R.id.title_text);
        titleText.setTypeface(fragment.boldFont);
        TextView contentText = (TextView) sDialog.findViewById(R.id.content_text);
        contentText.setTypeface(fragment.regularFont);
        contentText.setVisibility(View.VISIBLE);

        Button btnConfirm = (Button) sDialog.findViewById(R.id.confirm_button);
        btnConfirm.setTypeface(fragment.boldFont);
        btnConfirm.setText(TextShaper.shape(fragment.getString(R.string.Bastan)));
        btnConfirm.setText(TextShaper.shape(fragment.getString(R.string.GoToSale)));

        Button btnCancel = (Button) sDialog.findViewById(R.id.cancel_button);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setTypeface(fragment.boldFont);
        btnCancel.setText(TextShaper.shape(fragment.getString(R.string.Bastan)));


        // The icon is chosen by name from the position: position 3 loads drawable ic_sale3. The
        // same id later becomes the dialog's image.
        int iconResId = fragment.getResources().getIdentifier("ic_sale" + String.valueOf(position), "drawable", fragment.getActivity().getPackageName());
        Bitmap iconBitmap = AppUtils.drawableToBitmap(fragment.getResources().getDrawable(iconResId));
        // The title takes the average colour of that icon as a hex string, which Color.parseColor
        // turns into an int.
        String iconColorHex = AppUtils.averageColorHex(iconBitmap);
        titleText.setTextColor(Color.parseColor(iconColorHex));
        titleText.setText(TextShaper.shape(fragment.getString(R.string.KhataDarErtegha)));
        // A non-empty IDT<position> preference replaces the default title. An empty or missing one
        // keeps KhataDarErtegha.
        String customTitle = fragment.prefs.getString("IDT" + String.valueOf(position), "");
        if (customTitle.length() > 0)
            titleText.setText(TextShaper.shape(customTitle));
        sDialog.setCustomImage(iconResId);
        contentText.setText(TextShaper.shape(fragment.getString(R.string.BuyGreen)));

        // Both handlers get the constructor's dialog, which showSaleDialog makes the same object
        // as the one shown.
        btnCancel.setOnClickListener(new CancelClickListener(this,dialog));

        btnConfirm.setOnClickListener(new BuyClickListener(this,dialog));

    }


}
