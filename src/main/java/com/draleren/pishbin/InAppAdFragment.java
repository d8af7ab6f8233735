package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.ripple.RippleView;

import java.util.List;

/**
 * Promo card fragment. Before expiry it checks whether the package in packageName is installed.
 * After expiry it shows the header, text, image and link stored in prefs.
 */
public class InAppAdFragment extends Fragment {
	
	private View rootView;//root view
	
	/*Fonts*/
	Typeface regularTypeface, boldTypeface;
	public SharedPreferences prefs;
	
	/*Views*/
	TextView appNameView, descriptionView, buttonView;
	ImageView iconView;
	
	/*Variables*/
	String packageName = "com.google.android.gms";
	/**
	 * Set in setupViews and read by AdClickListener to decide whether a click opens the store
	 * page.
	 */
	boolean installed = true;
	
	/*fragment instant*/
	public static InAppAdFragment newInstance(String text) {
		return new InAppAdFragment();
	}

	
	/*
	 * Set up the views into inflated layout and refer views into objects
	 */
	private void setupViews(){
		// get handlers	
        prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE); 
		
		/*Set the font*/
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");
       
		
		/*
		 * findViews by their IDs and
		 * make modifications as necessary
		 */
		/*Img*/
		iconView = (ImageView) rootView.findViewById(R.id.IconAd);
		AppUtils.startSlideAnimations(getActivity(), iconView);
		
    	/*App Name*/
        appNameView = (TextView) rootView.findViewById(R.id.textViewAppName);
    	appNameView.setTypeface(boldTypeface);
        // text size relative to the display width
        double titleTextSize = (double) (prefs.getInt("DisplayW", 10)*0.30000000000000004/8);
    	appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) titleTextSize));    	
    	appNameView.setText(TextShaper.shape(" " + getString(R.string.AdHead)));    	
		
    	RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.Func);
    	
    	RippleView ripple = (RippleView) rootView.findViewById(R.id.Rel2);
    	
    	/*buttonText*/
        buttonView = (TextView) rootView.findViewById(R.id.textView2);
        buttonView.setTypeface(boldTypeface);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) titleTextSize));        
        
		/*subtitle*/
		descriptionView = (TextView) rootView.findViewById(R.id.Exper1);
		descriptionView.setTypeface(regularTypeface);
		// text size relative to the display width
		double descriptionTextSize = (double) (prefs.getInt("DisplayW", 10)*0.30000000000000004/10);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) descriptionTextSize));	
		
		//for gps ad
		
		if(!AppUtils.isExpired(getActivity())){
		
	        List<PackageInfo> list1 = getActivity().getPackageManager().getInstalledPackages( PackageManager.GET_PERMISSIONS );
	        boolean flag=false;
	        int k = -1;
	        for (int i=0; i<list1.size();i++)
	        {
	        	  PackageInfo p = list1.get(i);
	        	  // Matches the package named packageName. k keeps its index.
	        	  if (p.packageName.equals(packageName)){
	        		  	k=i;
	        	  		break;
	        	  }
	        }
	        // k stays -1 when nothing matched; flag only mirrors that.
	        if(k==-1)
	        	flag=false;
	        else if(k!=-1)
	        	flag=true;
	        
	        if(!flag){ 
	        	installed=false;
	        	String text = getString(R.string.AdExper)+getString(R.string.GooglePlaySerNotInstalled);
	        	descriptionView.setText(TextShaper.shape(text));
	        	buttonView.setText(TextShaper.shape(" " + getString(R.string.InstallFromBazaar)));
	        }else if(flag){
	        	installed=true;
	        	// Installed case: the Func layout is hidden and no install text is set on the
	        	// button.
	        	layout.setVisibility(View.GONE);
	        	String text = getString(R.string.AdExper)+getString(R.string.GooglePlaySerInstalled);
	        	descriptionView.setText(TextShaper.shape(text));
	        }
		}else if(AppUtils.isExpired(getActivity())){
			// After expiry all card content comes from prefs, and each key defaults to an empty
			// string.
			layout.setVisibility(View.VISIBLE);
			// The image and title colour are applied only when a saved image path exists.
			if(!prefs.getString("SavedImgPatch", "").isEmpty()){
				Bitmap bitmap = AppUtils.loadImageFromDir(prefs.getString("SavedImgPatch", ""));
				
				// Both steps swallow failures, such as a bitmap that did not load or a colour
				// string parseColor rejects. The view keeps its previous image or colour.
				try{
					iconView.setImageBitmap(bitmap);
				}catch(Exception se){						
					
				}
				try{
					appNameView.setTextColor(Color.parseColor(AppUtils.averageColorHex(bitmap)));	
				}catch(Exception e){						
				}
			}
			appNameView.setText(TextShaper.shape(" " + prefs.getString("Header", "")));
			descriptionView.setText(TextShaper.shape(prefs.getString("DialogText", "")));
			// The leading space is added after shaping here, whereas the header shapes it together
			// with the text.
			buttonView.setText(" " + TextShaper.shape(prefs.getString("ButtonText", "")));
			
		}
		
		
		// AdClickListener chooses the action at click time from the expiry state and installed.
		ripple.setOnRippleCompleteListener(new AdClickListener(this));
	}	
	
	
	/*Cretae the fragment view*/	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
		if (rootView == null) {           
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.in_app_ad, container, false);
            // setupViews runs only on the first inflation. Later calls reuse rootView after
            // detaching it from its old parent.
            setupViews();
        } else {            
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So one we must remove view from it's parent.
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }                
		return rootView;
	}
	
	@Override public void onResume(){
		super.onResume();
		// Restarts the icon animation on every resume, not only when the view is created.
		AppUtils.startSlideAnimations(getActivity(), iconView);
	}
	
}
