/*
 * Hosts the settings list, holds the state its rows and listeners share, and feeds results back
 * into it. setupViews runs once when the root view is first inflated. It opens the Prefs
 * preferences, loads both fonts, fills titles and sets the adapter. onResume rebuilds titles and
 * the adapter so every row shows current values, and it relies on listView having been set by that
 * first call. File chooser results for request codes 1 to 3 store a path and redraw the list, and
 * showSaleDialog opens a dialog that SaleDialogListener styles.
 */
package com.draleren.pishbin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draleren.SweetAlert.SweetAlertDialog;
import com.draleren.filechooser.FilechooserActivity;
import com.draleren.filechooser.ItemType;
import com.draleren.filechooser.SelectionMode;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    /**
     * Kept across view recreation, so setupViews runs only once per fragment instance.
     */
    private View rootView;
    public static SettingsFragment newInstance(String text) {
         return new SettingsFragment();
    }

    /**
     * The time shown by row 1, kept between 1 and 6. It lives here so it survives adapter
     * rebuilds.
     */
    int sampleIndex=1;
    /**
     * Read for settingCount, fontCount and pishBinId2.
     */
    PishBinApplication settings = new PishBinApplication();
    ListView listView;
    SharedPreferences prefs;
    public String[] titles;
    Typeface regularFont,boldFont;
    /**
     * A shared editor. Each writer commits right after putting, so the value is stored before the
     * list is redrawn.
     */
    SharedPreferences.Editor prefsEditor;

    private int pendingRequest = -1;
    private Handler handler = new Handler();

    private void setupViews() {
        prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
        boldFont =  Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");
        listView = (ListView) rootView.findViewById(R.id.list);

        // Holds settingCount entries, with entry i-1 read from string resource "S"+i. With
        // settingCount 10, S1 to S10 must exist, because getIdentifier returns 0 for an unknown name
        // and getString then throws.
        titles = new String[settings.settingCount];
            for (int i =1; i < settings.settingCount+1 ; i++) {
                String sStr="S"+String.valueOf(i);
                titles[i - 1] = getString(getResources().getIdentifier(sStr, "string", getActivity().getPackageName()));
            }

        listView.setAdapter(new SettingsAdapter(this, getActivity(), android.R.layout.simple_list_item_1, R.id.textView1, titles));
    }

    /**
     * Starts the chooser for a single file. code comes back as requestCode, and onActivityResult
     * stores a path only for 1 to 3.
     */
    public void openFileChooser(int code){
        Intent intent = new Intent(getActivity(), FilechooserActivity.class);
        intent.putExtra("com.draleren.filechooser:item-type", ItemType.FILE);
        intent.putExtra("com.draleren.filechooser:selection-mode", SelectionMode.SINGLE_ITEM);

        startActivityForResult(intent, code);
    }

    public void showSaleDialog(final int index)
    {
        // type 4: dialog with a custom image
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 4);
        pDialog.setOnShowListener(new SaleDialogListener(this,index,pDialog));
        pDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent openFileIntent) {

        // A result other than RESULT_OK, such as a cancelled chooser, changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            final ArrayList<String> mediaPaths = openFileIntent.getStringArrayListExtra("com.draleren.filechooser:selected-paths");

            // Request code n stores the first selected path as AzanPath<n>, which row n+1 shows.
            // The new adapter then redraws every row.
            if (requestCode ==1 ||requestCode ==2 ||requestCode ==3)
            {
                prefsEditor.putString("AzanPath" + String.valueOf(requestCode), mediaPaths.get(0));
                prefsEditor.commit();
                listView.setAdapter(new SettingsAdapter(this, getActivity(), android.R.layout.simple_list_item_1, R.id.textView1, titles));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The first call inflates and runs setupViews. Later calls reuse the same view with its
        // list and adapter.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.tanzimat, container, false);
            setupViews();

    } else {
        // Do not inflate the layout again.
        // The returned View of onCreateView will be added into the fragment.
        // However it is not allowed to be added twice even if the parent is same.
        // So we must remove rootView from the existing parent view group
        // (it will be added back).
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
        return rootView;
    }

    @Override
    public void onResume()
    {
        // Repeats the setupViews rebuild, so each resume redraws every row from current
        // preferences.
        titles = new String[settings.settingCount];
        for (int i =1; i < settings.settingCount+1 ; i++) {
            String sStr="S"+String.valueOf(i);
            titles[i - 1] = getString(getResources().getIdentifier(sStr, "string", getActivity().getPackageName()));
        }

        listView.setAdapter(new SettingsAdapter(this, getActivity(), android.R.layout.simple_list_item_1, R.id.textView1, titles));

        super.onResume();
    }
}
