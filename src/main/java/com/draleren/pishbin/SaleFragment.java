package com.draleren.pishbin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SaleFragment extends Fragment {

	/**
	 * Returns a fresh fragment. The text argument is not read.
	 */
	public static SaleFragment newInstance(String text) {
		return new SaleFragment();
	}

	private View rootView;
	Typeface regularFont, boldFont;
	// string array which holds the strings for the listview

	ListView listView;
	public String[] titles;
	PishBinApplication data = new PishBinApplication();
	// this adapter will create the needed views as soon as the listview wants
	// to display them
	SaleListAdapter adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private void initViews() {
		// The editor is shared with the list's click listeners, which commit through it.
		prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
		prefsEditor = this.prefs.edit();
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");

		listView = (ListView) rootView.findViewById(R.id.list);
		// One title per resource FHead1..FHead{saleTitleCount}. For example, a count of 3 reads
		// FHead1, FHead2 and FHead3 into indexes 0 to 2.
		titles = new String[data.saleTitleCount];
		for (int i = 1; i < data.saleTitleCount + 1; i++) {
			String headName = "FHead" + String.valueOf(i);
			// getIdentifier yields 0 for a missing name, and getString(0) then throws
			// Resources.NotFoundException.
			titles[i - 1] = getString(getResources().getIdentifier(headName, "string",getActivity().getPackageName()));
		}

		adapter = new SaleListAdapter(this,getActivity(), android.R.layout.simple_list_item_1, R.id.textView1, titles);

		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. It is detached from its old parent first, because
		// adding a view that already has a parent throws IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.tanzimat, container, false);
			// initViews depends on rootView being set, so it runs only after inflation.
			initViews();
		}

		return rootView;
	}

}
