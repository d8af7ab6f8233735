/*
 * Decides what the forecast dialog shows each time it opens, from the saved JavviLoc, the dialog
 * type (5 or 10) and whether SU2 or SU4 reads 1. A location with type 5, or with type 10 and SU
 * set, stores JavviType and shows the forecast list. No location shows an error that points to the
 * weather page. A location with type 10 and no SU offers the sale. The chosen action code goes to
 * ForecastDialogClickListener on the confirm button.
 */
package com.draleren.pishbin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.SweetAlert.SweetAlertDialog;

class ForecastDialogShowListener implements DialogInterface.OnShowListener {
	final Base owner;

	ForecastDialogShowListener(Base owner, int type,SweetAlertDialog dialog) {
		this.owner = owner;
		this.type = type;
		this.dialog = dialog;
	}
	private final int type;
	private final SweetAlertDialog dialog;

	@Override
	public void onShow(DialogInterface dialog) {
		String loc=owner.prefs.getString("JavviLoc","");
		// The non-short-circuit | evaluates both reads; SU is 1 when either one reads 1.
		int SU=((AppUtils.readSecureInt(owner,"SU2")==1)
				| (AppUtils.readSecureInt(owner,"SU4")==1)) ? 1 : 0;
		SweetAlertDialog sDialog = (SweetAlertDialog) dialog;
		sDialog.findViewById(R.id.error_frame).setVisibility(View.GONE);
		
		ImageView customImage = (ImageView) sDialog.findViewById(R.id.custom_image);
		TextView title = (TextView) sDialog.findViewById(R.id.title_text);
		title.setTypeface(owner.boldFont);		
        TextView content = (TextView)sDialog. findViewById(R.id.content_text);
        content.setVisibility(View.VISIBLE);
        content.setTypeface(owner.regularFont);
        content.setVisibility(View.VISIBLE);

        
        Button confirm = (Button) sDialog.findViewById(R.id.confirm_button);
        confirm.setTypeface(owner.boldFont);
        confirm.setText(TextShaper.shape(owner.getString(R.string.Bastan)));
        Button cancel = (Button) sDialog.findViewById(R.id.cancel_button);
        cancel.setTypeface(owner.boldFont);
        // This text stays on the cancel button only when action is 1 or -1; actions 2 and 3
        // replace it.
        cancel.setText("BTN2");
		// -1 remains when a location exists but the type is neither 5 nor 10; then no branch below
		// styles the dialog, and a confirm click does nothing.
		int action=-1;
		// For example, a saved location, type 10, SU2 reading 0 and SU4 reading 1 give SU 1 and
		// action 1.
		if((loc.length()>0 && type==5)
				| (loc.length()>0 && type==10 && SU!=0))
		{
			action=1;
		}
		else if(loc.length()<=0)
		{
			action=2;
		}
		else if (loc.length()>0 && type==10 && SU==0)
		{
			action=3;
		}
			
		if (action==1)
		{
			sDialog.findViewById(R.id.error_frame).setVisibility(View.GONE);

			
			// Saved before the adapter is created, because ForecastDialogAdapter's constructor
			// reads JavviType to size its list when ForicastMaxSize is 5 or more.
			owner.prefsEditor.putInt("JavviType", type);
    		owner.prefsEditor.commit();
			
			switch(type)
			{
			case 5:
				{
					String t=owner.getString(R.string.Javvi5);
					title.setText(TextShaper.shape(t));
					content.setText(TextShaper.shape(owner.prefs.getString("JavviLoc","")));
					break;
				}        			
			case 10:
				{
					String t=owner.getString(R.string.Javvi10);
					title.setText(TextShaper.shape(t));
					content.setText(TextShaper.shape(owner.prefs.getString("JavviLoc","")));
					break;
				}
			}
			
			RelativeLayout listLayout = (RelativeLayout) sDialog.findViewById(R.id.RelList);
			HorizontalListView listView = (HorizontalListView) sDialog.findViewById(R.id.List);
			listLayout.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
            // Integer division runs first: with DisplayW 1080, 1080/5 is 216, and times 1.7 gives
            // 367px.
            int px= (int) (owner.prefs.getInt("DisplayW",10)/5 * 1.7);
            params.height = px;
            listLayout.setLayoutParams(params);

    		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
    		{
    			// A 180-degree rotation plus rotationX 180 amounts to a horizontal mirror, so
    			// items run from the right; each row's own rotationY in ForecastDialogAdapter
    			// turns its content back.
    			listView.setRotation(180);
    			listView.setRotationX(180);
    		}
    		
    		// A new adapter is built on every show, so the row count and cached codes are read
    		// afresh from preferences.
    		listView.setAdapter(new ForecastDialogAdapter(owner.getApplicationContext()));
    		
		}
		else if(action==2)
		{
			// No location: the error frame shows, confirm turns red and reads GoToWeather, and
			// cancel reads Bastan.
			sDialog.findViewById(R.id.error_frame).setVisibility(View.VISIBLE);
			confirm.setBackgroundResource(R.drawable.red_button_background);
			String btnStr=owner.getString(R.string.GoToWeather);
			confirm.setText(TextShaper.shape(btnStr));
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(TextShaper.shape(owner.getString(R.string.Bastan)));
			title.setTextColor(owner.getResources().getColor(R.color.Red));
			String t=owner.getString(R.string.Khata);
			title.setText(TextShaper.shape(t));
			String c=owner.getString(R.string.ListIsEmpty);
			content.setText(TextShaper.shape(c));
		}
		else if(action==3)
		{
			sDialog.findViewById(R.id.error_frame).setVisibility(View.GONE);
			String btnStr=owner.getString(R.string.GoToSale);
			confirm.setText(TextShaper.shape(btnStr));
			cancel.setVisibility(View.VISIBLE);
			cancel.setText(TextShaper.shape(owner.getString(R.string.Bastan)));
			customImage.setVisibility(View.VISIBLE);
			customImage.setImageResource(R.drawable.ic_sale2);
			// The title takes the average colour of the sale icon, computed from a bitmap of that
			// drawable.
			Bitmap iconBitmap = AppUtils.drawableToBitmap(
    				owner.getResources().getDrawable(R.drawable.ic_sale2)
    				);
			String hex=AppUtils.averageColorHex(iconBitmap);
			title.setTextColor(Color.parseColor(hex));			
			String t=owner.prefs.getString("IDT2","");
			title.setText(TextShaper.shape(t));
			String c=owner.getString(R.string.BuyGreen);
			content.setText(TextShaper.shape(c));
			cancel.setVisibility(View.VISIBLE);					
		}
		// Both listeners hold the dialog from the constructor, not the one passed to onShow.
		confirm.setOnClickListener(new ForecastDialogClickListener(this,action,this.dialog));
		cancel.setOnClickListener(new ForecastDialogCancelListener(this,this.dialog));					
		
	}
}
