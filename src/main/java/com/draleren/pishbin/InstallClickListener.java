/*
 * On click, first checks whether any network reports CONNECTED. If none does, it shows a toast for
 * 7000 ms and vibrates a short pattern. Otherwise it reads a package name from the string resource
 * AppAdd<n>, where n is the slider's current position plus one. It then opens that package's page
 * in the Bazaar app, and opens a web URL instead if that launch throws.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
	final PishnahadFragment fragment;
	InstallClickListener(PishnahadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ConnectivityManager connectivity = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        boolean connected = false;
        // An empty network array leaves connected false, the same as no connection.
        for (int i = 0; i < info.length; i++) 
        { 
        	if(info[i].getState() == NetworkInfo.State.CONNECTED){connected=true;}
        }
        
        if (connected == false){
        	AppUtils.showCustomToast(fragment.getActivity(), fragment.getString(R.string.IntenetF_GPST), 7000);
        	try{
        		// Values are in ms, alternating off and on: wait 0, buzz 80, pause 80, buzz 80; a
        		// repeat index of -1 plays the pattern once.
        		long[] pattern = {0,80,80,80};
        		fragment.vibrator.vibrate(pattern, -1);
        	}catch(Exception e){}
        }else{
		    // Slider position 0 maps to AppAdd1 and position 2 to AppAdd3, matching the 1-based
		    // app<i> resources the fragment builds its slides from.
		    String appPackage  = fragment.getString(fragment.getResources().getIdentifier("AppAdd"+String.valueOf(fragment.slider.getCurrentPosition()+1), "string", fragment.getActivity().getPackageName()));
		    try{
		    	Intent bazaar = new Intent(Intent.ACTION_VIEW);
		        bazaar.setData(Uri.parse("bazaar://details?id="+appPackage));
		        // Restricting the intent to this package makes startActivity throw when that app
		        // can't handle it, which sends control to the web fallback below.
		        bazaar.setPackage("com.farsitel.bazaar");
		        fragment.startActivity(bazaar);
            	fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	        }catch (Exception e) { 
	            // Bazaar app not available, fall back to the web page
	            Intent bazaarWeb = new Intent(Intent.ACTION_VIEW);
	            bazaarWeb.setData(Uri.parse("http://cafebazaar.ir/app/?id="+appPackage));
	            fragment.startActivity(bazaarWeb); 
            	fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	       }
        }
	}
}
