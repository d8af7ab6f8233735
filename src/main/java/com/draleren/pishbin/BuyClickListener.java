/*
 * Handles the sale dialog's confirm button. It closes the dialog, then stores the app's pishBinId2
 * value under the CheckSale preference and commits it at once.
 */
package com.draleren.pishbin;

import android.view.View;

import com.draleren.SweetAlert.SweetAlertDialog;

class BuyClickListener implements View.OnClickListener
{
    final SaleDialogListener owner;
    private final SweetAlertDialog dialog;

    BuyClickListener(SaleDialogListener owner,SweetAlertDialog pDialog)
    {
        this.owner = owner;
        dialog = pDialog;
    }

    @Override
    public void onClick(View v) {

        dialog.cancel();

        owner.fragment.prefsEditor.putString("CheckSale", owner.fragment.settings.pishBinId2);
        owner.fragment.prefsEditor.commit();

    }
}
