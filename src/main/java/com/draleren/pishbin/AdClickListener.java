/*
 * Handles a finished ripple on the ad button. Before expiry it opens the market app's details page
 * for the fragment's package, and falls back to the web page for the same id when starting that
 * intent throws. After expiry it opens the link and target package saved under "Uri" and
 * "SetPackage". When the package is installed and the ad has not expired, nothing happens.
 */
package com.draleren.pishbin;

import android.content.Intent;
import android.net.Uri;

import com.draleren.ripple.OnRippleCompleteListener;
import com.draleren.ripple.RippleView;

class AdClickListener implements OnRippleCompleteListener {
	final InAppAdFragment fragment;

	AdClickListener(final InAppAdFragment outer) {
		this.fragment = outer;
	}

	@Override
	public void onRippleComplete(RippleView rippleView) {
		if(!AppUtils.isExpired(fragment.getActivity()) && !fragment.installed){
		    try {
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setData(Uri.parse("bazaar://details?id=" + fragment.packageName));
		        i.setPackage("com.farsitel.bazaar");
		        fragment.startActivity(i);
		        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		    } catch (Exception e) {
		        //bazaar is not installed
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("http://cafebazaar.ir/app/?id=" + fragment.packageName));
		        fragment.startActivity(intent);
		        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		    }
		}else if(AppUtils.isExpired(fragment.getActivity())){
			String link = fragment.prefs.getString("Uri", "");
			String setP = fragment.prefs.getString("SetPackage", "");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The saved package is applied only together with a non-empty link; with an empty link
			// the intent carries neither data nor package.
			if(link!=null && !link.isEmpty()){
				intent.setData(Uri.parse(link));
				if(setP!=null && !setP.isEmpty())
					intent.setPackage(setP);
			}
			fragment.startActivity(intent);
		}
		
	}
}
