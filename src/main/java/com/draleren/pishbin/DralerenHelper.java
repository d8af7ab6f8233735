/*
 * Reads string extras from the launching intent and builds two pieces of UI from them. The first
 * is a notification with a custom layout, whose tap target is a VIEW intent for a given URI or,
 * failing that, an explicit start of Base. The second is a translucent dialog showing an icon, a
 * ticker, a header, body text and three two-part detail rows. The extras are copied into fields
 * first, and both builders read them only after that step. All dialog sizes derive from the
 * display height, and the dialog's three tap targets are handed to listener classes that receive
 * this activity.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

 public class DralerenHelper extends Activity{
	 Intent intent;
	 ImageView loadingImage;
	 Ringtone ringtone;
	 Uri ringtoneUri;
	 Dialog dialog;
	 RemoteViews remoteViews;
	 NotificationManager notificationManager;
	 Notification notification;
	 String expTime;
	 String headerText,notificationText,type,uriString,iconLink,ledColor,dialogText,buttonText,packageName,tx1Right,tx1Left,tx2Right,tx2Left,tx3Right,tx3Left;
	 SharedPreferences prefs;
	 SharedPreferences.Editor prefsEditor;
	 /**
	  * Defaults that survive only when no extras bundle arrives or the value under a key is not a
	  * String; a bundle lacking a key still overwrites the field with null, and the later colour
	  * parse then throws and is skipped.
	  */
	 String ticker="",titleColor="#afb42b",expColor="#827717",backgroundColor="#f0f4c3",bgColor="#f9fbe7";
	protected void vibrate () {
	    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    // Pattern: wait 0 ms, vibrate 250 ms, pause 250 ms, vibrate 250 ms; the repeat index -1
	    // plays it once.
	    long[] pattern = {0, 250, 250, 250};
	    try{
	    // Any exception from the vibrator is dropped, so callers never fail here.
	    vibrator.vibrate(pattern, -1);}catch(Exception ex){}
	}
	protected void playRingtone(){
		// ringtone stays null if the lookup in onCreate failed; the resulting exception is caught
		// and only printed.
		try{ringtone.play();}catch(Exception ex){ex.printStackTrace();}
	}
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs=this.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // Loaded outside any try, so a missing font asset stops onCreate before any UI is built.
        Typeface tickerTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/granda.ttf");
        Typeface textTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/afsane.ttf");
        
        try{
        	// Default notification sound; a failure here leaves ringtone null for playRingtone.
        	ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
        }catch(Exception ex){}
        Bundle b = getIntent().getExtras();
        if(b!=null)
        {
        	// Each extra is read in its own try: a non-String value throws ClassCastException and
        	// leaves that field unchanged, while an absent key yields null.
        	try{headerText=(String)b.get("headertext_string");}catch(Exception ex){}
        	try{notificationText=(String)b.get("notificationtext_string");}catch(Exception ex){}
        	try{type=(String)b.get("type_string");}catch(Exception ex){}
        	
        	try{uriString=(String)b.get("uri_string");}catch(Exception ex){}
        	try{iconLink=(String)b.get("iconlink_string");}catch(Exception ex){}
        	try{ticker=(String)b.get("tricker_string");}catch(Exception ex){}
        	try{dialogText=(String)b.get("dialogtext_string");}catch(Exception ex){}
        	try{buttonText=(String)b.get("buttontext_string");}catch(Exception ex){}
        	try{ledColor=(String)b.get("ledcolor_string");}catch(Exception ex){}
        	try{bgColor=(String)b.get("color0_string");}catch(Exception ex){}
        	try{backgroundColor=(String)b.get("color1_string");}catch(Exception ex){}
        	try{titleColor=(String)b.get("color7_string");}catch(Exception ex){}
        	try{expColor=(String)b.get("color9_string");}catch(Exception ex){}
        	try{packageName=(String)b.get("setpackage_string");}catch(Exception ex){}
        	try{tx1Right=(String)b.get("tx1r_string");}catch(Exception ex){}
        	try{tx1Left=(String)b.get("tx1l_string");}catch(Exception ex){}
        	try{tx2Right=(String)b.get("tx2r_string");}catch(Exception ex){}
        	try{tx2Left=(String)b.get("tx2l_string");}catch(Exception ex){}
        	try{tx3Right=(String)b.get("tx3r_string");}catch(Exception ex){}
        	try{tx3Left=(String)b.get("tx3l_string");}catch(Exception ex){}
        	try{expTime=(String)b.get("exptime_string");}catch(Exception ex){}
        }
        intent=new Intent(Intent.ACTION_VIEW);
        // A non-empty URI becomes the data of the VIEW intent; otherwise that intent is replaced
        // by an explicit Base intent, so null and the empty string behave alike.
        if(uriString!=null && !uriString.isEmpty()) intent.setData(Uri.parse(uriString)); else intent=new Intent(this, Base.class);
        if( uriString!=null && !uriString.isEmpty()){
        	// Package restriction applies only to the VIEW case, where it limits which app may
        	// handle the URI; the explicit intent already names its target.
        	if(packageName!=null && !packageName.isEmpty()) intent.setPackage(packageName);
        }
       
        	
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
        // reused and its extras replaced, rather than a new one being made.
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification=new Notification(R.drawable.logosmall,ticker, System.currentTimeMillis());
		remoteViews = new RemoteViews(getPackageName(), R.layout.tizernot);
		// Each RemoteViews setter has its own try so a null or unparseable colour skips only that
		// property; for example "#afb42b" parses, while a bad string leaves Title with its layout
		// colour.
		try {remoteViews.setTextViewText(R.id.Title,headerText);} catch (Exception ex) {}
		try {remoteViews.setTextColor(R.id.Title,Color.parseColor(titleColor));} catch (Exception ex) {}
		try {remoteViews.setTextViewText(R.id.Exper,notificationText);} catch (Exception ex) {}
		try {remoteViews.setTextColor(R.id.Exper,Color.parseColor(expColor));} catch (Exception ex) {}
		try {remoteViews.setInt(R.id.RelAs, "setBackgroundColor",Color.parseColor(backgroundColor));} catch (Exception ex) {}
		// RelAs takes backgroundColor, while Title, Exper and imageView1 share bgColor.
		try {remoteViews.setInt(R.id.Title, "setBackgroundColor",Color.parseColor(bgColor));} catch (Exception ex) {}
		try {remoteViews.setInt(R.id.Exper, "setBackgroundColor",Color.parseColor(bgColor));} catch (Exception ex) {}
		try {remoteViews.setInt(R.id.imageView1, "setBackgroundColor",Color.parseColor(bgColor));} catch (Exception ex) {}

		// LED colour picked by a one-letter code, green when unknown or missing
		try {
		// A String switch throws NullPointerException on null, so null is mapped to "" and lands
		// in the default case, which sets the same value as "a".
		switch(ledColor!=null ? ledColor : "")
		{
		case "a" : notification.ledARGB = 0xFF00FF00;     break;
		case "b" : notification.ledARGB = 0xFFFF0000;     break;
		case "c" : notification.ledARGB = 0xFF0000FF;     break;
		case "d" : notification.ledARGB = 0xFFFFFFFF;     break;
		case "e" : notification.ledARGB = 0xFF00FFFF;     break;
		case "f" : notification.ledARGB = 0xFFFFFF00;     break;
		case "g" : notification.ledARGB = 0xFFFF00FF;     break;
		default: notification.ledARGB = 0xFF00FF00;     break;
		}
		}catch (Exception ex2) {}
		notification.contentView = remoteViews;
		notification.contentIntent=pendingIntent;
		
		// Translucent, title-less theme; with setCancelable(false) back presses and outside taps
		// do not close it, leaving only the listeners below to dismiss it.
		dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dia2);
		dialog.setCancelable(false);
		// The view must be looked up after setContentView, or findViewById finds nothing.
		loadingImage=(ImageView)dialog.findViewById(R.id.LoadingDia);
		// Icon loading runs as an ImageLoadTask given this activity; any exception from starting
		// it is swallowed.
		try {new ImageLoadTask(this).execute(iconLink);} catch (Exception ex2) {}
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height=metrics.heightPixels;
        // Icon side is 13.2% of screen height: a 1920 px display gives (int)253.44 = 253 px,
        // applied to both width and height.
        int newHeightInt=(int)(0.132*height);
        ((RelativeLayout.LayoutParams)loadingImage.getLayoutParams()).width=newHeightInt;
        ((RelativeLayout.LayoutParams)loadingImage.getLayoutParams()).height=newHeightInt;
        // Reassigning the mutated params makes the view request a new layout with the new size.
        loadingImage.setLayoutParams(loadingImage.getLayoutParams());
        // Text sizes are truncated fractions of the icon side: with 253 px, textNewSize = 74,
        // detailTextSize = 59 and tickerTextSize = 103.
        int textNewSize=(int) (((float)newHeightInt)*(float)0.29545453);
        int detailTextSize=(int) (((float)newHeightInt)*(float)0.23484848);
        int tickerTextSize=(int) (((float)newHeightInt)*(float)0.4090909);
        MultiStyleTextView tvTricker=(MultiStyleTextView)dialog.findViewById(R.id.TxtTricker);
        tvTricker.setTypeface(tickerTypeface);
        tvTricker.setSelected(true);
        // COMPLEX_UNIT_PX uses raw pixels with no font scaling; 103 × 0.55 gives a 56.65 px
        // ticker.
        tvTricker.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((float) (tickerTextSize)) * (float) 0.55));
        try {
        		tvTricker.setText(TextShaper.shape("//B"+ticker+"//"));
        	} catch (Exception ex2) {}       
        TextView headerView=(TextView)dialog.findViewById(R.id.TxtHeadDia);
        headerView.setTypeface(textTypeface);
        headerView.setSelected(true);
        
        // With textNewSize 74, the header is 51.8 px.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textNewSize*(float) 0.7);
        try {
        	headerView.setText(TextShaper.shape(AppUtils.toArabicDigits(headerText)));} catch (Exception ex2) {}       
        TextView dialogTextView=(TextView)dialog.findViewById(R.id.Tx1Dialog);
        dialogTextView.setTypeface(textTypeface);
        try {dialogTextView.setText(TextShaper.shape(dialogText));} catch (Exception ex2) {} 
        
        
        // Body text is half of textNewSize (37 px for 74), with a 1.3 line-spacing multiplier and
        // no added spacing.
        dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textNewSize*(float)0.5);
        dialogTextView.setLineSpacing((float) 0.0,(float) 1.3);
        
        MultiStyleTextView detail1View=(MultiStyleTextView)dialog.findViewById(R.id.Detail1);
        detail1View.setTypeface(textTypeface);
        // Each detail row wraps its right and left parts in "//#@1 … //" and "//#@2 … //" markers,
        // separated by three spaces, before shaping; a null part is concatenated as the text
        // "null".
        try {detail1View.setText(TextShaper.shape("//#@1 "+tx1Right+" //   //#@2 "+tx1Left+" //"));} catch (Exception ex2) {}
        MultiStyleTextView detail2View=(MultiStyleTextView)dialog.findViewById(R.id.Detail2);
        detail2View.setTypeface(textTypeface);
        try {detail2View.setText(TextShaper.shape("//#@1 "+tx2Right+" //   //#@2 "+tx2Left+" //"));} catch (Exception ex2) {}
        MultiStyleTextView detail3View=(MultiStyleTextView)dialog.findViewById(R.id.Detail3);
        detail3View.setTypeface(textTypeface);
        try {detail3View.setText(TextShaper.shape("//#@1 "+tx3Right+" //   //#@2 "+tx3Left+" //"));} catch (Exception ex2) {}
        // With detailTextSize 59, each detail row is 41.3 px.
        detail1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize*(float) 0.7);
        detail2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize*(float) 0.7);
        detail3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailTextSize*(float) 0.7);
    	ImageView okImage=(ImageView)dialog.findViewById(R.id.TizOk);
    	AppUtils.animateZoom(this,okImage, true);
        ImageView closeImage=(ImageView)dialog.findViewById(R.id.TizClose);
        RelativeLayout topLayout= (RelativeLayout)dialog.findViewById(R.id.RelTop);
    	
    	// The OK image, the top area and the close image each get their own listener holding this
    	// activity.
    	okImage.setOnClickListener(new DismissAndLaunchListener(this));
		
    	topLayout.setOnClickListener(new DismissAndOpenListener(this));
    	
    	closeImage.setOnClickListener(new DismissAndCloseListener(this));
    	
    	
   }   
    
	}
