/*
 * Handles the sale dialog's cancel button by closing the dialog. Unlike the confirm handler, it
 * writes nothing to preferences.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class CancelClickListener implements View.OnClickListener
{
    final SaleDialogListener owner;
    private final SweetAlertDialog dialog;

    CancelClickListener(SaleDialogListener owner,SweetAlertDialog pDialog)
    {
        this.owner = owner;
        dialog = pDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
