/*
 * Shows a slider of suggested apps, the current app's name and description, and two buttons that
 * open an app page or the author's collection. onCreateView inflates the layout once and calls
 * setupViews. setupViews builds one slide per slot from the app<i> and appimg<i> resources, sizes
 * the indicators and text from the screen width, picks a random transition, wires the listeners
 * and starts refreshCurrentSlide. refreshCurrentSlide reposts itself every second through the
 * shared handler until onDestroy removes it. Touching the scroll view pauses auto-cycling, and the
 * next tick resumes it.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draleren.ripple.RippleView;
import com.draleren.slider.library.SliderLayout;

import java.util.Random;

public class PishnahadFragment extends Fragment {
	
	TextView nameView;
	TextView descriptionView;
	SliderLayout slider;
	Vibrator vibrator;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so every posted tick runs on
	 * that thread.
	 */
	Handler handler = new Handler();
    ScrollView scrollView;
    int autoSlideCounter = 0;
    /**
     * Written by TouchPauseListener and read and cleared on each tick.
     */
    Boolean userTouched = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Typeface regularFont;
    Typeface boldFont;
    /**
     * Only slotCount is read here; it sets how many slides are added and how the indicator dots
     * are sized.
     */
    PishBinApplication appList = new PishBinApplication();
    /**
     * Held in one field so that onDestroy removes the same instance that refreshCurrentSlide
     * posts.
     */
    Runnable tickRunnable = new PagerTickRunnable(this);

	
	public static PishnahadFragment newInstance(String text) {
		return new PishnahadFragment();
	}
		
	
    // Average color of the bitmap, ignoring pixels that have any zero channel
    private String averageColor(Bitmap bitmap){
		int redBucket = 0;
		int blueBucket = 0;
		int greenBucket = 0;
		int pixelCount = 0;
		
		for (int y = 0; y < bitmap.getHeight(); y++)
		{                   
			for (int x = 0; x < bitmap.getWidth(); x++)
			{ 
				int c = bitmap.getPixel(x, y);
				
				// Pixels with any zero channel are skipped, for example pure red (255,0,0) or
				// black, while (10,20,30) counts.
				if(Color.red(c) != 0 && Color.green(c) != 0 && Color.blue(c) != 0){
					pixelCount++;
					redBucket += Color.red(c); 
					greenBucket += Color.green(c); 
					blueBucket += Color.blue(c); 
				}
				
			}                   
		}
		
		// If no pixel qualifies, pixelCount stays 0 and this throws ArithmeticException;
		// refreshCurrentSlide catches it and keeps the previous color.
		int averageRed = redBucket / pixelCount;
		int averageGreen = greenBucket / pixelCount;
		int averageBlue = blueBucket / pixelCount;


		// Each average is 0 to 255, so two hex digits always suffice; for example, averages 200,
		// 16 and 5 give "#c81005".
		String averageColor = "#"+String.format("%02x%02x%02x", averageRed, averageGreen, averageBlue);
    	return averageColor;
    }
    
    
    /**
     * Runs only when rootView is first inflated, so slides and listeners are added once; it needs
     * rootView to be set already.
     */
    private void setupViews() {
		prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		regularFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/irs.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/irsbold.ttf");

		nameView = (TextView) rootView.findViewById(R.id.textViewAppName);
		nameView.setTypeface(boldFont);

		descriptionView = (TextView) rootView.findViewById(R.id.textViewAppDescr);
		descriptionView.setTypeface(regularFont);

		vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		
		slider = (SliderLayout)rootView.findViewById(R.id.slider);
	    
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    int width = displayMetrics.widthPixels;
	    
	    
	    // The width span is 70% of the screen width, split into 2*slotCount-1 units. Each dot is
	    // one unit, the padding is a third of a dot, and the selected dot is 1.5 dots. Example:
	    // width 1000 and 5 slots give 700/9 = 77 px dots, 25 px padding and 115.5 px selected
	    // dots.
	    slider.getPagerIndicator().setIndicatorPadding((int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1))/3 ,(int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1))/3, (int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1))/3, (int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1))/3, com.draleren.slider.library.Indicators.Unit.Px);	
	    slider.getPagerIndicator().setDefaultIndicatorSize((int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1)) , (int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1)),com.draleren.slider.library.Indicators.Unit.Px);
	    slider.getPagerIndicator().setSelectedIndicatorSize( (float) ((float)1.5*((int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1)))) , (float) ((float)1.5*((int)((double)(((double)width*(double)0.7))/((appList.slotCount*2)-1)))),com.draleren.slider.library.Indicators.Unit.Px);
	    
	    ImageView imgSizeR = (ImageView) rootView.findViewById(R.id.ImgSizeR);
		ImageView imgSizeL = (ImageView) rootView.findViewById(R.id.ImgSizeL);
		RelativeLayout.LayoutParams parm =(RelativeLayout.LayoutParams)imgSizeR.getLayoutParams();
		// The icon side is an eighth of the stored DisplayW; with nothing stored, the default 10
		// gives 10/8 = 1 px.
		parm.height =(int) (prefs.getInt("DisplayW", 10)/8);
		parm.width =(int) (prefs.getInt("DisplayW", 10)/8);
		imgSizeR.setLayoutParams(parm);
		// Both icons receive the same LayoutParams instance, so any later change to parm resizes
		// both.
		imgSizeL.setLayoutParams(parm);
		RippleView rel1 =(RippleView)rootView.findViewById(R.id.Rel1);
		RippleView rel2 =(RippleView)rootView.findViewById(R.id.Rel2);
		TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
		textView1.setTypeface(boldFont);
		// Text size in px is 0.3 times an eighth of DisplayW, so DisplayW 1080 gives about 40.5
		// px; the description below uses a tenth instead.
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.30000000000000004 * prefs.getInt("DisplayW", 10) / 8.0));
		textView1.setText(TextShaper.shape(getString(R.string.Pishnahad_dl)));
		TextView textView2 = (TextView) rootView.findViewById(R.id.textView2);
		textView2.setTypeface(boldFont);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.30000000000000004 * prefs.getInt("DisplayW", 10) / 8.0));
		textView2.setText(TextShaper.shape(getString(R.string.Pishnahad_all)));
	    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.30000000000000004 * prefs.getInt("DisplayW", 10) / 8.0));
	    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.30000000000000004 * prefs.getInt("DisplayW", 10) / 10.0));
	    scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
		
		// Slots run from 1 to slotCount, matching resource names app1 and appimg1 onward; a
		// missing name makes getIdentifier return 0, and getString then throws.
		for(int i=1; i< appList.slotCount+1 ; i++){
			com.draleren.slider.library.SliderTypes.TextSliderView textSliderView = new com.draleren.slider.library.SliderTypes.TextSliderView(getActivity());
    		textSliderView.description( getString(getResources().getIdentifier("app"+String.valueOf(i), "string", getActivity().getPackageName())));
    		textSliderView.image(getResources().getIdentifier("appimg"+String.valueOf(i), "drawable", getActivity().getPackageName()));
    		textSliderView.setScaleType(com.draleren.slider.library.SliderTypes.ScaleType.CenterInside);					
			slider.addSlider(textSliderView);
    	}
		
		// Pick a random page transition effect
		int randEffect = (new Random().nextInt(15)+1);
		// nextInt(15)+1 yields 1 to 15, one value for each numbered case.
		switch(randEffect) {
	    case 1:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Accordion);
	        break;
	    case 2:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Background2Foreground);
	        break;
	    case 3:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.CubeIn);
	        break;
	    case 4:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.DepthPage);
	        break;
	    case 5:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Fade);
	        break;
	    case 6:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.FlipHorizontal);
	        break;
	    case 7:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.FlipPage);
	        break;
	    case 8:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Foreground2Background);
	        break;
	    case 9:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.RotateDown);
	        break;
	    case 10:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.RotateUp);
	        break;
	    case 11:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.ZoomOut);
            break;
	    case 12:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Stack);
	        break;
	    case 13:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Tablet);
	        break;	        
	    case 14:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.ZoomIn);
	        break;	        
	    case 15:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.ZoomOutSlide);
	        break;		        		        		        		        		       	
	    default:
	    	slider.setPresetTransformer(com.draleren.slider.library.Transformer.Default);
	        break;		        
		}
		
		slider.setPresetIndicator(com.draleren.slider.library.PresetIndicators.Center_Bottom);
		slider.setCustomAnimation(new com.draleren.slider.library.Animations.DescriptionAnimation());
		// Auto-cycle advances to the next slide every 7000 ms.
		slider.setDuration(7000);
		
		rel1.setOnClickListener(new InstallClickListener(this));
	    rel2.setOnClickListener(new CollectionClickListener(this));
		scrollView.setOnTouchListener(new TouchPauseListener(this));

		// Starts the one-second tick loop, which keeps reposting itself until onDestroy removes
		// it.
		refreshCurrentSlide();
	}

    // Updates name, description and title color for the current slide; reschedules itself every second
    @SuppressLint("ClickableViewAccessibility")
	final void refreshCurrentSlide() {
        // Positions are 0-based and resources 1-based, so position 0 shows AppEx1, app1 and
        // appimg1.
        int currentSliderId = slider.getCurrentPosition()+1;
    	String descrId = "AppEx"+String.valueOf(currentSliderId);
		// Each lookup has its own catch, so a missing description still lets the name and the
		// color update.
		try{
			descriptionView.setText(TextShaper.shape(DigitConverter.toPersianDigits(getString(getResources().getIdentifier(descrId, "string", getActivity().getPackageName())))));
    	} catch(Exception e){}
		try{
	    	nameView.setText(TextShaper.shape(getString(getResources().getIdentifier("app"+String.valueOf(currentSliderId), "string", getActivity().getPackageName()))));
	    } catch(Exception e){}
    	try{
	    	int imgID = getResources().getIdentifier("appimg"+String.valueOf(currentSliderId), "drawable", getActivity().getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgID);
			// Tints the name with the slide image's average color; a failed decode or an empty
			// average leaves the previous color.
			nameView.setTextColor(Color.parseColor(averageColor(bitmap)));
	    }catch(Exception e){}
    	// Set by TouchPauseListener on any scroll-view touch; here it is cleared and slider.startAutoCycle()
    	// runs once on the next tick.
    	if ( userTouched ){
		    userTouched=false;
		    slider.startAutoCycle();
    	}
    	// Each run posts the next one, so a single tick stays pending at a time.
    	handler.postDelayed(tickRunnable, 1000);
    }
    
    
    /**
     * Kept across view recreation so that the slider and its slides survive; setupViews reads from
     * it.
     */
    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first, because a view can
        // have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pishnahad, container, false);
            setupViews();
        } else {
             ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so that the self-reposting loop stops with the fragment.
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }

}
