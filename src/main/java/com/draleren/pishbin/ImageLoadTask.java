/*
 * Downloads one image for a DralerenHelper and then acts on it according to the helper's type
 * string. doInBackground fetches and decodes the first URL off the main thread; onPostExecute
 * passes the bitmap, which may be null, to showResult on the main thread. showResult reads and
 * writes the helper's views, dialog, notification and preferences editor, so the helper must have
 * set these up before the task runs.
 */
package com.draleren.pishbin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

class ImageLoadTask extends AsyncTask  {
	/**AsyncTask which loads an image from the given URL and, depending on
	 * the helper's type, shows it in a dialog or notification, starts the
	 * helper's intent or stores the received settings
	 */
	final DralerenHelper helper;
	ImageLoadTask(final DralerenHelper helper){
		super();
		this.helper = helper;
	}
	
	private Bitmap decodeBitmapFromUrl(String url) {
		Bitmap bm = null;
		InputStream is = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 1;
		try {
			is = openUrlStream(url);
			bm = BitmapFactory.decodeStream(is, null, o);
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	private InputStream openUrlStream(String url) throws IOException {
		URL imageUrl = new URL(url);
		URLConnection connection = imageUrl.openConnection();
		try {
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			// Only HTTP 200 yields a stream; redirects and error codes fall through to null.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return httpConnection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	protected Bitmap loadBitmaps(String... information) {
		Bitmap b = null;
		// Each URL is decoded in turn, but only the last bitmap is kept.
		for (String url : information) {
			b = decodeBitmapFromUrl(url);
		}
		return b;
	}

	protected void showResult(Bitmap b) {	
		Bitmap logo = BitmapFactory.decodeResource(helper.getResources(), R.drawable.tizlogo);
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		logo.compress(Bitmap.CompressFormat.JPEG, 100, bs);
		
		// Both previews are scaled to the logo's height: full size for the dialog image, half size
		// for the notification.
		int h = logo.getHeight();
		// Scaling failures, such as a null bitmap, are swallowed so that the type handling below
		// still runs.
		try{
			helper.loadingImage.setImageBitmap(Bitmap.createScaledBitmap(b, h, h, false));
			helper.remoteViews.setImageViewBitmap(R.id.imageView1, Bitmap.createScaledBitmap(b, h/2, h/2, false));
		}
		catch (final Exception e) {
		}
		// These type checks are not exclusive, so a type string that matches several of them runs
		// each matching branch.
		if(helper.type.equalsIgnoreCase("dialog")) {
			helper.dialog.show();
			helper.vibrate();
			helper.playRingtone();
		}
		if(helper.type.equalsIgnoreCase("notification")) {
			// The random id (1 to 1000) lets several notifications coexist rather than replace
			// each other.
			helper.notificationManager.notify((new Random()).nextInt(1000) + 1, helper.notification);
			helper.vibrate();
			helper.playRingtone();
		}
		if(helper.type.equalsIgnoreCase("direct")){
			helper.vibrate();
			helper.playRingtone();
			helper.startActivity(helper.intent);
		}
		if(helper.type.contains("update")) {
			// Index 7 skips the six-letter word plus one separator, so "update_42" stores 42;
			// "stolen" below parses the same way.
			int newVersionCode = Integer.parseInt(helper.type.substring(7, helper.type.length()));
			helper.prefsEditor.putInt("NewVersionCode", newVersionCode);
			helper.prefsEditor.commit();
		}
		if(helper.type.contains("stolen")) {
			int cc = Integer.parseInt(helper.type.substring(7, helper.type.length()));
			helper.prefsEditor.putInt("CheckStolen", cc);
			helper.prefsEditor.commit();
		}
		if(helper.type.contains("inapp")){
			try{
				helper.prefsEditor.putString("ExpTime", helper.expTime);
				helper.prefsEditor.commit();
				
				// The directory returned here is where loadImageFromDir later looks for "img.jpg".
				String path = AppUtils.saveBitmapToCache(helper, b);
				helper.prefsEditor.putString("SavedImgPatch", path);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("Tricker", helper.ticker);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("Header", helper.headerText);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("DialogText", helper.dialogText);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("ButtonText", helper.buttonText);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("Uri", helper.uriString);
				helper.prefsEditor.commit();
				
				helper.prefsEditor.putString("SetPackage", helper.packageName);
				helper.prefsEditor.commit();
			}
			catch (Exception e) {}
		}
	}

	@Override
	protected Object doInBackground(Object... urls) {
		return loadBitmaps((String) urls[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Bitmap) result);
	}
}
