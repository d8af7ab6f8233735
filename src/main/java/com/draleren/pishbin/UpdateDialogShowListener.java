/*
 * Styles the update prompt dialog when it is shown: fonts, No and Yes labels, a title colored by
 * the launcher icon's average color, and a message built from version values in preferences. Only
 * the confirm button gets a handler here, an UpdateConfirmClickListener bound to the dialog given
 * at construction.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class UpdateDialogShowListener implements DialogInterface.OnShowListener {
	final Base owner;

	UpdateDialogShowListener(Base owner,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	private final SweetAlertDialog dialog;
	
	@Override
	public void onShow(DialogInterface dialog) {
		SweetAlertDialog sDialog=(SweetAlertDialog) dialog;
		TextView title=(TextView)sDialog.findViewById(R.id.title_text);
		title.setTypeface(owner.boldFont);		
		TextView content=(TextView)sDialog.findViewById(R.id.content_text);		
        content.setTypeface(owner.regularFont);
        content.setVisibility(View.VISIBLE);
		
		Button btnNo=(Button)sDialog.findViewById(R.id.cancel_button);
		btnNo.setTypeface(owner.boldFont);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(TextShaper.shape(owner.getString(R.string.BackDia_No)));
		
		Button btnYes=(Button)sDialog.findViewById(R.id.confirm_button);
		btnYes.setTypeface(owner.boldFont);
		btnYes.setText(TextShaper.shape(owner.getString(R.string.BackDia_Yes)));
		
		Bitmap iconBitmap=AppUtils.drawableToBitmap(owner.getResources().getDrawable(R.drawable.ic_launcher));
		String hex=AppUtils.averageColorHex(iconBitmap);
		title.setTextColor(Color.parseColor(hex));
		title.setText(TextShaper.shape(owner.getString(R.string.UpdateTitle)));
		
		// The message lists the current and new version codes, each defaulting to 1 when unset,
		// with the VersionName preference after each code; for example, codes 12 and 14 give lines
		// containing (12) and (14).
		String updateText=owner.getString(R.string.UpdateText)+"\n"+
				owner.getString(R.string.UpdateFeli)+": "+"(" + 
				String.valueOf(owner.prefs.getInt("CurrentVersionCode", 1)) + 
				") " + owner.prefs.getString("VersionName", 
			    		"7.1.1")+"\n"+owner.getString(R.string.UpdateJadid)+
				": "+"(" + 
				String.valueOf(owner.prefs.getInt("NewVersionCode", 1)) + 
				") " + owner.prefs.getString("VersionName", 
			    		"7.1.1");
		// The whole message passes through AppUtils.toArabicDigits and then TextShaper.shape, the
		// same shaping used for every label here.
		String shownText=AppUtils.toArabicDigits(updateText);
		content.setText(TextShaper.shape(shownText));
		btnYes.setOnClickListener(new UpdateConfirmClickListener(this,this.dialog));			
	}
}
