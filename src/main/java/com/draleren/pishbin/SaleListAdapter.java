/*
 * Builds every sale row from scratch. Views are sized from the stored display width, text is
 * filled in, and the title, shine button and corner label are tinted with the icon's average
 * color. The row and its button are then wired to listeners that record the chosen id. Titles come
 * from the fragment's titles array, while icons and descriptions are looked up by name from the
 * 1-based row number.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.draleren.shinebutton.ShineButton;

class SaleListAdapter extends ArrayAdapter<Object> {

	final SaleFragment owner;

	public SaleListAdapter(SaleFragment owner, Context context, int itemId, int textViewId,
			String[] titles) {
		super(context, itemId, textViewId, titles);
		this.owner = owner;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// this layout inflater will inflate field as a object.
		LayoutInflater inflater = (LayoutInflater) owner.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated on every call and convertView is not used, hence the ViewHolder
		// lint suppression.
		View item = inflater.inflate(R.layout.saletitr, parent, false);

		// setting some texts:
		String[] texts = owner.titles;
		item.setBackgroundResource(R.drawable.empty);
		// request the text view instance
		RelativeLayout Detail = (RelativeLayout) item.findViewById(R.id.Detail);
		ImageView Ic = (ImageView) item.findViewById(R.id.Ic);
		RelativeLayout ImgSizeL = (RelativeLayout) item.findViewById(R.id.ImgSizeL);
		LayoutParams lp = (LayoutParams) Ic.getLayoutParams();
		// All sizes derive from DisplayW, which defaults to 10 when unset. For example, a width of
		// 1080 makes the icon 360 high and 270 wide, and the frame 135 square.
		lp.height = (int) owner.prefs.getInt("DisplayW", 10) / 3;
		lp.width = (int) owner.prefs.getInt("DisplayW", 10) / 4;
		Ic.setLayoutParams(lp);

		LayoutParams lp2 = (LayoutParams) ImgSizeL.getLayoutParams();
		lp2.height = (int) owner.prefs.getInt("DisplayW", 10) / 8;
		lp2.width = (int) owner.prefs.getInt("DisplayW", 10) / 8;
		ImgSizeL.setLayoutParams(lp2);

		TextView txtName = (TextView) item.findViewById(R.id.Title);
		txtName.setTypeface(owner.boldFont);
		// Text sizes are in pixels: 0.3 times DisplayW divided by 8 for the title, by 12 for the
		// description and by 10 for the instruction. A width of 1080 gives 40.5, 27 and 32.4.
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * (double) owner.prefs.getInt(
				"DisplayW", 10) / 8));
		TextView Exper = (TextView) item.findViewById(R.id.Exper);
		Exper.setTypeface(owner.boldFont);
		Exper.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * (double) owner.prefs.getInt(
				"DisplayW", 10) / 12));

		Exper.setMovementMethod(TextMovements.getInstance());
		Exper.setFocusable(true);
		Exper.setClickable(true);
		Exper.setLongClickable(true);

		MultiStyleTextView Instruction = (MultiStyleTextView) item
				.findViewById(R.id.Instruction);
		Instruction.setTypeface(owner.regularFont);
		Instruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.30000000000000004 * (double) owner.prefs
				.getInt("DisplayW", 10) / 10));
		Instruction.setVisibility(View.GONE);
		// Only the row at index 0 shows the instruction block, which is built from five strings
		// joined with literal marker sequences.
		if (position + 1 == 1) {
			Instruction.setVisibility(View.VISIBLE);
			Instruction.setText(TextShaper.shape(owner.getString(R.string.SaleIns1) + " //B"
					+ "//#@5" + owner.getString(R.string.SaleIns2) + " //"
					+ owner.getString(R.string.SaleIns3) + " //B" + "//#@2"
					+ owner.getString(R.string.SaleIns4) + " //"
					+ owner.getString(R.string.SaleIns5)));

		}
		// request the button instance
		ShineButton BtnSale = (ShineButton) item.findViewById(R.id.BtnSale);

		// setting the image
		int src = owner.getResources().getIdentifier("ic_sale" + String.valueOf(position + 1) + "", "drawable",
				owner.getActivity().getPackageName());
		// The icon id comes from the row number, so index 0 loads ic_sale1. Any exception while
		// setting it is swallowed.
		try {
			Ic.setImageResource(src);
		} catch (Exception e) {

		}
		// set the text color from the image's average color
		Drawable reference = owner.getResources().getDrawable(src);
		// The icon's average color, as a hex string, is then used for the title, the shine, the
		// button fill and the corner label.
		Bitmap iconBitmap = AppUtils.drawableToBitmap(reference);
		String hexColor = AppUtils.averageColorHex(iconBitmap);
		int iconColor = Color.parseColor(hexColor);
		txtName.setTextColor(iconColor);

		// The description comes from the string named Fexpr plus the row number. Any failure
		// leaves the text unchanged.
		try {
			int stri = owner.getResources().getIdentifier("Fexpr" + String.valueOf(position + 1) + "", "string",
					owner.getActivity().getPackageName());
			Exper.setText(TextShaper.shape(owner.getString(stri)));
		} catch (Exception e) {
		}

		// set the color for the rotating shine
		BtnSale.setBigShineColor(Color.parseColor(hexColor));
		// setting the second color of the button
		BtnSale.setBtnFillColor(Color.parseColor(hexColor));

		SlantedTextView CheckTxt = (SlantedTextView) item
				.findViewById(R.id.SlantTxt);
		LayoutParams lp4 = (LayoutParams) CheckTxt.getLayoutParams();
		lp4.height = (int) owner.prefs.getInt("DisplayW", 10) / 8;
		lp4.width = (int) owner.prefs.getInt("DisplayW", 10) / 8;
		CheckTxt.setLayoutParams(lp4);
		CheckTxt.setFillColor(Color.parseColor(hexColor));
		// The slant is 0.7 of the label's side; for a width of 1080 that is 94.5, truncated to 94.
		CheckTxt.setSlantSize((int) (0.7 * (double) owner.prefs.getInt("DisplayW", 10) / 8));
		CheckTxt.setShadowColor(owner.getResources().getColor(R.color.Tab));

		// The price is stored under IDP plus the row number, for example IDP1 for index 0. An
		// empty or missing value leaves the label text unset.
		String price = owner.prefs.getString("IDP" + (String.valueOf(position + 1)), "");
		if (price.length() > 0)
			CheckTxt.setText(TextShaper.shape(price));

		Detail.setOnClickListener( new SaleCheckClickListener(this, position + 1));

		BtnSale.setOnClickListener(new SaleButtonClickListener(this, position + 1));

		BtnSale.setOnCheckStateChangeListener(new SaleShineListener(this, BtnSale));
		AppUtils.initShineButton(owner.getActivity(), BtnSale, true);

		// Titles use the 0-based index. An index past the end of the array is caught, and the
		// title is left unchanged.
		try {
			txtName.setText(TextShaper.shape(texts[position]));
		} catch (Exception e) {

		}
		return item;
	}
}
