/*
 * Styles the purchase-success dialog when it is shown and records the purchased item. The type
 * number, 1 to 5, picks the drawable ic_sale plus type, the cached IDT title and the message; for
 * types below 5 it also stores an SU flag and applies the item's effect.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

import ir.adad.client.Adad;

class SaleSuccessShowListener implements DialogInterface.OnShowListener {
	final Base owner;

	SaleSuccessShowListener(Base owner, int type,
			SweetAlertDialog dialog) {
		this.owner = owner;
		this.type = type;
		this.dialog = dialog;
	}
	private final int type;
	private final SweetAlertDialog dialog;

	@Override
	public void onShow(DialogInterface dialog) {
		SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
		TextView title=(TextView)sDialog.findViewById(R.id.title_text);	
		title.setTypeface(owner.boldFont);		
		TextView content=(TextView)sDialog.findViewById(R.id.content_text);
        content.setTypeface(owner.regularFont);
        content.setVisibility(View.VISIBLE);
		
		Button btnClose=(Button)sDialog.findViewById(R.id.confirm_button);
		btnClose.setTypeface(owner.boldFont);
		btnClose.setText(TextShaper.shape(owner.getString(R.string.Bastan)));
		// getIdentifier looks the drawable up by name at runtime, so type 2 needs a drawable named
		// ic_sale2.
		int iconResId=owner.getResources().getIdentifier("ic_sale"+
    	String.valueOf(type), "drawable", owner.getPackageName());
		
		Bitmap iconBitmap=AppUtils.drawableToBitmap(owner.getResources().getDrawable(iconResId));
		String hex=AppUtils.averageColorHex(iconBitmap);
		title.setTextColor(Color.parseColor(hex));
		// Uses the store title cached by InAppDetailsLoader, and keeps the layout's own title when
		// none is cached.
		String customTitle=owner.prefs.getString("IDT"+String.valueOf(type),"");
		if(customTitle.length()>0)
			title.setText(TextShaper.shape(customTitle));
		content.setText(TextShaper.shape(owner.getString(R.string.SuccessSale)));
		if (type==5)
			content.setText(TextShaper.shape(owner.getString(R.string.SuccessSupport)));
		sDialog.setCustomImage(iconResId);
		
		
		// Type 1 or 4 turns off banner ads, and type 3 or 4 sets the UpdateWidget preference; type
		// 5 only changes the message text.
		if(type<5)
		{
			String token="SU"+String.valueOf(type);        	
    		int sint=1;    		
    		AppUtils.putSecureInt(owner,token, sint);
    		
    		if((type==1)
    					| (type==4))
        	{
    			Adad.disableBannerAds();
        	}
        	if((type==3)
					| (type==4))
        	{	
        		owner.prefsEditor.putInt("UpdateWidget",1);
        		owner.prefsEditor.commit();
        	}			
		}
		btnClose.setOnClickListener(new CloseClickListener(this,this.dialog));
	}
}
