/*
 * Styles the dialog each time it is shown and wires both buttons to ExitDialogClickListener. Yes
 * gets the dialog's type as its action, and No gets 0.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

/**
 * Fills the back-key dialog. Type 1 asks for a rating and type 2 offers the developer's apps
 * (both online); type 3 (offline) offers the suggested-apps page, which works offline. Yes takes
 * the offer, No leaves the app.
 */
class ExitDialogShowListener implements DialogInterface.OnShowListener {
	final Base owner;

	ExitDialogShowListener(Base owner, int type, SweetAlertDialog dialog) {
		this.owner = owner;
		this.type = type;
		this.dialog = dialog;
	}
	final int type;
	private final SweetAlertDialog dialog;

	@Override
	public void onShow(DialogInterface dialog) {
		SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
		sDialog.setCustomImage(R.drawable.ic_launcher);
		// Indexed by type - 1, so type must be 1 to 3: type 2 picks BackDia_Text2, and any other
		// value throws on the array read below.
		int[] texts = {R.string.BackDia_Text1, R.string.BackDia_Text2, R.string.BackDia_Text3};

		TextView title = (TextView) sDialog.findViewById(R.id.title_text);
		// Title and buttons use the owner's boldFont and the body uses its regularFont, each text
		// shaped by TextShaper before display.
		title.setTypeface(owner.boldFont);
		title.setText(TextShaper.shape(owner.getString(R.string.BackDia_Title)));
		TextView content = (TextView) sDialog.findViewById(R.id.content_text);
		content.setTypeface(owner.regularFont);
		content.setVisibility(View.VISIBLE);
		content.setText(TextShaper.shape(owner.getString(texts[type - 1])));

		Button btnYes = (Button) sDialog.findViewById(R.id.confirm_button);
		btnYes.setTypeface(owner.boldFont);
		btnYes.setText(TextShaper.shape(owner.getString(R.string.BackDia_Yes)));
		// The listener dismisses the dialog held since construction, not the one passed to onShow.
		btnYes.setOnClickListener(new ExitDialogClickListener(this, type, this.dialog));

		Button btnNo = (Button) sDialog.findViewById(R.id.cancel_button);
		btnNo.setTypeface(owner.boldFont);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(TextShaper.shape(owner.getString(R.string.BackDia_No)));
		btnNo.setOnClickListener(new ExitDialogClickListener(this, 0, this.dialog));
	}
}
