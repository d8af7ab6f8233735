/*
 * Adapter that renders a list of File objects as rows showing name, icon, size or a directory
 * label, modification date and an optional checkbox. Checked state lives in a SparseBooleanArray
 * keyed by row position. Each bound row gets fresh per-position handlers: CheckChangeHandler
 * writes back through setChecked and then calls checkListener. Replacing the items through
 * setItems or clear resets the checks, because positions no longer match files. Icon and text
 * sizes come from an int "DisplayW" read from the "Prefs" shared preferences on each getView call.
 */
package com.draleren.filechooser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleren.pishbin.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

    private Context context;
    private NumberFormat numberFormat;
    private DateFormat dateFormat;
    /**
     * Raw list whose elements getView casts to File, so any other element type fails with
     * ClassCastException when its row is drawn.
     */
    List items = new ArrayList();
    SelectListener selectListener = new NoOpSelectListener();
    ItemLongClickListener longClickListener = new NoOpLongClickListener();
    CheckListener checkListener   = new NoOpCheckListener();
    private FileAcceptor filter     = new AcceptAllFilter(null);
    /**
     * Holds only true entries, because setChecked deletes a position when it is unchecked; keys
     * are positions, not files.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    Typeface fontRegular;
    Typeface fontBold;
    SharedPreferences prefs;

    /**
     * Constructor.
     * 
     * @param context Application context
     * @param listener Item click callback
     * @param longClickListener Object handling item long clicks
     * @param checker Object that responds to checks in the checkbox
     * @param filter Object that decides which items should have checkboxes
     */
    public FileListAdapter(Context context, SelectListener listener, ItemLongClickListener longClickListener, CheckListener checker, FileAcceptor filter) {
        this.context = context;
        numberFormat = NumberFormat.getInstance();
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        // A null argument leaves the no-op or default object in place, so the listener and filter
        // fields stay non-null after construction.
        if (listener != null)
        	selectListener = listener;
        if (longClickListener != null)
        	this.longClickListener = longClickListener;
        if (checker != null)
        	checkListener = checker;
        if (filter != null)
        	this.filter = filter;
    }
    
    /**
     * Clears the contents of our view.
     */
    public void clear() {
    	items.clear();
    	checkedItems.clear();
    	notifyDataSetChanged();
    }
    
    /**
     * Sets the item’s checked state.
     * Unchecked items are removed from the SparseBooleanArray.
     * 
     * @param position item position
     * @param isChecked new checked state
     */
    public void setChecked(int position, boolean isChecked) {
    	// Deleting instead of storing false keeps the array's size equal to the number of checked
    	// rows.
    	if (isChecked)
    		checkedItems.put(position, isChecked);
    	else
    		checkedItems.delete(position);
    }
    
    /**
     * Sets the contents of our list view using a list of File objects.
     * 
     * @param files list of File objects
     */
    public void setItems(List files) {
        // The caller's list is kept by reference, so later changes to it show here only after
        // notifyDataSetChanged.
        items = files;
        checkedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a collection of checked items as a SparseBooleanArray.
     * 
     * @return SparseBooleanArray
     */
    public SparseBooleanArray getCheckedItems() {
    	// This is the live array, so a caller who edits it changes the adapter's own check state.
    	return checkedItems;
    }
    
    /**
     * No notifyDataSetChanged here, so checkboxes already on screen keep showing as checked until
     * their rows are bound again.
     */
    public void clearChecked() {
    	checkedItems.clear();
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list contents change.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
		// Fonts and preferences are reloaded on every call; the fonts are applied only when a new
		// row view is inflated below.
		fontRegular = Typeface.createFromAsset(context.getAssets(),
				"fonts/irs.ttf");
		fontBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/irsbold.ttf");
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);

    	ViewHolder holder;
        // A recycled view already has its holder in its tag and its fonts set, so only the content
        // below is rebound.
        if (view == null) {
            view = View.inflate(context, R.layout.fc_list_item,
                    null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.fc_item_Nm);
    		holder.nameView.setTypeface(fontBold);
            holder.iconView = (ImageView)view.findViewById(R.id.TypeIc);
            holder.pathView = (TextView) view.findViewById(R.id.fc_details1);
    		holder.pathView.setTypeface(fontRegular);
            holder.detailView = (TextView) view.findViewById(R.id.fc_details2);
    		holder.detailView.setTypeface(fontRegular);
            holder.checkBox = (CheckBox) view.findViewById(R.id.fc_chBx);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        File item = (File) items.get(position);
        holder.nameView.setText(item.getName());

        if (item.isFile()) {
            long size = item.length();
            StringBuilder buff = new StringBuilder(context.getString(R.string.fc_file))
                    .append(" ");
            SizeUnit unit = SizeUnits.forSize(size);
            // Divides to two decimals, rounding up, so a quotient of 1.0009 shows as 1.01.
            BigDecimal value = new BigDecimal(size).divide(unit.divisor, 2, BigDecimal.ROUND_CEILING);
            buff.append(numberFormat.format(value.doubleValue())).append(unit.suffix);
            holder.pathView.setText(buff.toString());
            holder.iconView.setImageResource(R.drawable.ic_type_file);
            
        } else {
            holder.pathView.setText(R.string.fc_directory);
            holder.iconView.setImageResource(R.drawable.ic_type_folder);
            
        }

        Date lastModified = new Date(item.lastModified());
        String dateDesc = dateFormat.format(lastModified);
        holder.detailView.setText("" + dateDesc);

        // The new handler is attached before setChecked, so the change fired while a recycled
        // box's state is restored goes to this position and not to the one it was bound to before.
        if (filter.accept(position, item)) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox
					.setOnCheckedChangeListener(new CheckChangeHandler(this, position));
			holder.checkBox.setChecked(checkedItems.get(position));
        } else {
        	// A hidden box keeps its previous listener and checked state; nothing is reset here.
        	holder.checkBox.setVisibility(View.GONE);
        }
        
        // New handlers replace those left from the view's previous position.
        view.setOnClickListener(new RowClickListener(this, position));
        view.setOnLongClickListener(new RowLongClickListener(this, position));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
		// Icon side is DisplayW / 8: for example, 1080 gives 135 px, and the default of 10 gives 1
		// px.
		params.height = prefs.getInt("DisplayW",
				10) / 8;
		params.width = prefs.getInt("DisplayW",
				10) / 8;
		holder.iconView.setLayoutParams(params);

        // Name text is about 0.3 × DisplayW / 8 px, so 1080 gives 40.5 px; the path and detail
        // lines below use / 12, which gives 27 px.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (0.30000000000000004 * prefs.getInt("DisplayW",
						10) / 8.0));
        holder.pathView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (0.30000000000000004 * prefs.getInt("DisplayW",
						10) / 12.0));
        holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (0.30000000000000004 * prefs.getInt("DisplayW",
						10) / 12.0));

        view.setBackgroundResource(R.drawable.empty);
        
        return view;
    }
}
