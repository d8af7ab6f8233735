/*
 * Builds the drawer list rows. Row 0 is a promoted-app card, rows 1, 4 and 9 are disabled headers,
 * and every other row shows a label and an icon. All sizes scale with the saved display width. Row
 * 0's views are kept in fields, so shuffleCard can swap in a random app's image, name, description
 * and tint. It runs when the card is built and again from RefreshClickListener, and
 * AppClickListener calls openAppPage for the index that shuffleCard last stored.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.ripple.RippleView;

import java.util.Random;

public class AppCardAdapter extends BaseAdapter {
	
	/*Variables*/
	int currentIndex = 1;
	Context context;
	String[] labels;
	/**
	 * Icons are read only for rows that take the default branch, so this array must reach every
	 * such position in labels.
	 */
	int[] icons;
	
	/*Layout objects*/
	ImageView refreshView, appImage, bgImage, iconView;
	/**
	 * These fields hold the views of the row built last. The card views are set only in getView's
	 * position-0 case, and they must exist before shuffleCard runs.
	 */
	TextView appNameView, expView, descriptionView;
	RelativeLayout menuItem;
	LayoutInflater inflater;
	SharedPreferences prefs;
	
	//main construcror below
	public AppCardAdapter(Context context, String[] labels, int[] icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}
	
	/*Open app page*/
	final void openAppPage(){
		
		// The resource is found by name with the index appended, e.g. AppAdd3 for index 3. A
		// missing name gives id 0, and getString then throws.
		int appIdRes = this.context.getResources().getIdentifier("AppAdd" + String.valueOf(currentIndex), "string", this.context.getPackageName());
		String appId = this.context.getString(appIdRes);
		appId = TextShaper.shape(appId);
	    
		// If starting the market intent throws, for example because no activity handles it, the
		// web page for the same id is opened instead.
		try {
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse("bazaar://details?id=" + appId));
	        i.setPackage("com.farsitel.bazaar");
	        this.context.startActivity(i);
	    } catch (Exception e) {
	        //bazaar is not installed
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("http://cafebazaar.ir/app/?id=" + appId));
	        this.context.startActivity(intent);
	    }
		
	}
	
	public void shuffleCard(){
		//Shuffle card
		PishBinApplication application = new PishBinApplication();
		Random random = new Random();
		// nextInt(n)+1 yields 1..slotCount, so slotCount 5 gives 1 to 5. nextInt throws if
		// slotCount is not positive. Repeats are possible, so a refresh can show the same card.
		int randomIndex = random.nextInt(application.slotCount) + 1;
		currentIndex = randomIndex;
		// Every index up to slotCount needs matching appimg, app and AppShort resources.
		int id = this.context.getResources().getIdentifier("appimg" + String.valueOf(randomIndex), "drawable", this.context.getPackageName());
		appImage.setImageResource(id);
		
		int textRes = this.context.getResources().getIdentifier("app" + String.valueOf(randomIndex), "string", this.context.getPackageName());
		String text = this.context.getString(textRes);
		text = TextShaper.shape(text);
		appNameView.setText(text);
		
		textRes = this.context.getResources().getIdentifier("AppShort" + String.valueOf(randomIndex), "string", this.context.getPackageName());
		text = this.context.getString(textRes);
		text = TextShaper.shape(text);
		descriptionView.setText(text);	
		
		// The card image is decoded again to get its average color for the name. If the parser
		// rejects that hex, the name keeps its old color.
		Bitmap cardBitmap = BitmapFactory.decodeResource(this.context.getResources(), id);
		String hex = AppUtils.averageColorHex(cardBitmap);
		try{
			appNameView.setTextColor(Color.parseColor(hex));	
		}catch(Exception e){						
		}		
		
		// The leading character is dropped and "#50" is prefixed, so "#A1B2C3" becomes "#50A1B2C3"
		// for the background bitmap.
		hex = "#50" + hex.substring(1, hex.length());
		bgImage.setImageBitmap(AppUtils.createColorBitmap(hex));
		
		AppUtils.startSlideAnimations(this.context, appImage);
		AppUtils.animateZoom(this.context, appNameView, true);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {			
        
        RelativeLayout relativeLayoutDlRoot;
        RelativeLayout relativeLayoutAppImageRoot;
        RelativeLayout relativeLayoutMenuRoot;		
		
		/*Set the font*/
		Typeface regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/irs.ttf");
		Typeface boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/irsbold.ttf");
				
		// A new row is inflated on every call and convertView is ignored, so the view fields
		// always refer to the newest row.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView =  inflater.inflate(R.layout.drawer_list_item, parent, false);				
		
		prefs = this.context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		
		// row height and text size relative to the display width
		double padding = (double) (prefs.getInt("DisplayW", 10)*0.91/8);
		int p = ((int) padding);
		float scalePadding = (float) (p*0.35);
		
		menuItem = (RelativeLayout) rowView.findViewById(R.id.MenuIte);
		relativeLayoutDlRoot = (RelativeLayout) rowView.findViewById(R.id.RelDl);
		relativeLayoutAppImageRoot = (RelativeLayout) rowView.findViewById(R.id.RelTitle);
		relativeLayoutMenuRoot = (RelativeLayout) rowView.findViewById(R.id.Items);
		
		iconView = (ImageView) rowView.findViewById(R.id.icon);
        
		expView = (TextView) rowView.findViewById(R.id.MenuExp);
		expView.setTypeface(regularTypeface);
		expView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scalePadding);	
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayoutMenuRoot.getLayoutParams();
		layoutParams.height = p;
		relativeLayoutMenuRoot.setLayoutParams(layoutParams);
		// The same params object, with height p, is set on both the menu root and menuItem.
		menuItem.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams iconp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		iconp.height = p;
		iconp.width = p;
		iconView.setLayoutParams(iconp);
		
        // Every row is first reset to the plain menu layout, and the switch then picks the
        // variant.
        rowView.setBackgroundResource(R.drawable.empty);
        relativeLayoutDlRoot.setVisibility(View.GONE);
        relativeLayoutAppImageRoot.setVisibility(View.GONE);
        relativeLayoutMenuRoot.setVisibility(View.VISIBLE);
		// Case labels match regardless of their order, so the default branch written before cases
		// 1, 4 and 9 still serves only the other positions.
		switch (position) {
		case 0:
            // the first row is the app card
            relativeLayoutDlRoot.setVisibility(View.VISIBLE);   
            relativeLayoutAppImageRoot.setVisibility(View.VISIBLE);    
            relativeLayoutMenuRoot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuItem.getLayoutParams();
            // The card row is three units tall, e.g. 366 px when p is 122.
            params.height = 3*p;
            menuItem.setLayoutParams(params);
            
            relativeLayoutDlRoot.setVisibility(View.VISIBLE);   
            params = (RelativeLayout.LayoutParams) relativeLayoutDlRoot.getLayoutParams();
            params.height = p;
            relativeLayoutDlRoot.setLayoutParams(params);
            

            /*App Name*/
            appNameView = (TextView) rowView.findViewById(R.id.AppName);
            appNameView.setTypeface(boldTypeface);
			appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePadding);
			
			bgImage = (ImageView) rowView.findViewById(R.id.ImgBkg);
			 
            /*Icon*/
            appImage = (ImageView) rowView.findViewById(R.id.AppIcon);
            
			/*Details*/
			descriptionView = (TextView) rowView.findViewById(R.id.AppExp);
			descriptionView.setTypeface(regularTypeface);
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePadding * 0.7F);	
			
			//refresh
			refreshView = (ImageView) rowView.findViewById(R.id.Refresh);       
            
            params = (RelativeLayout.LayoutParams) appImage.getLayoutParams();
            params.height = 2*p;
            params.width = 2*p;
            appImage.setLayoutParams(params);	
            
            RelativeLayout.LayoutParams paramsRefresh = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
            paramsRefresh.height = p;
            paramsRefresh.width = p;
            refreshView.setLayoutParams(paramsRefresh);	
            
            descriptionView.setTypeface(regularTypeface);
            descriptionView.setPadding(0, 0, 0, 0);
            descriptionView.setTextColor(context.getResources().getColor(R.color.Text_Selected));

            menuItem.setBackgroundResource(R.drawable.border_simple_bot);
            
            // This runs only after all card views are bound, because shuffleCard writes to them.
            shuffleCard();            
            
            refreshView.setOnClickListener(new RefreshClickListener(this));
            
            menuItem.setOnClickListener(new AppClickListener(this));			
            
			break;
		default:
            expView.setText(TextShaper.shape(labels[position]));	
            iconView.setImageResource(icons[position]);	
			break;
		// Header rows are disabled, bold, 1.15 times the normal text size and have no icon.
		// Position 1 also disables its ripple view.
		case 1:
            rowView.setEnabled(false);
            RippleView r = (RippleView) rowView.findViewById(R.id.Rp);
            r.setEnabled(false);
            expView.setTypeface(boldTypeface);
            expView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (1.15 * scalePadding)));	
            expView.setText(TextShaper.shape(labels[position]));
            expView.setTextColor(context.getResources().getColor(R.color.Shine_Big));
            iconView.setVisibility(View.GONE);
			break;
		case 4:
            rowView.setEnabled(false);
            expView.setTypeface(boldTypeface);
            expView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (1.15 * scalePadding)));	
            expView.setText(TextShaper.shape(labels[position]));
            expView.setTextColor(context.getResources().getColor(R.color.Shine_Big));
            iconView.setVisibility(View.GONE);
			break;
		case 9:
            rowView.setEnabled(false);
            expView.setTypeface(boldTypeface);
            expView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) (1.15 * scalePadding)));	
            expView.setText(TextShaper.shape(labels[position]));
            expView.setTextColor(context.getResources().getColor(R.color.Shine_Big));
            iconView.setVisibility(View.GONE);
			break;
		}		
		return rowView;
	}
}
