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

/**
 * Help list with one row per topic. Titles come from the string resources H1 up to
 * H{helpTopicCount}.
 */
public class HelpFragment extends Fragment {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private View rootView;

    PishBinApplication app = new PishBinApplication();

    ListView helpList;
    public String[] helpTitles;
    /**
     * One flag per topic; a row's entry animation runs only the first time that row is shown.
     */
    boolean[] expanded;

    Typeface lightFont;
    Typeface boldFont;

    HelpTitleAdapter adapter;

    public static HelpFragment newInstance(String text) {
        return new HelpFragment();
    }

    /**
     * Runs once per fragment instance. Prefs and fonts must exist before the adapter is created,
     * because its rows read them.
     */
    private void initViews() {

        // initialize application preferences
        prefs = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // initialize font
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irs.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/irsbold.ttf");

        // initialize the list view
        helpList = (ListView) rootView.findViewById(R.id.list);

        // set help titles
        expanded = new boolean[app.helpTopicCount];
        helpTitles = new String[app.helpTopicCount];
        // 1-based resource names fill 0-based slots: i = 1 reads H1 into index 0, up to H11 into
        // index 10. If an H resource is missing, getIdentifier returns 0 and getString throws.
        for (int i = 1; i < app.helpTopicCount + 1; i++) {
            String titleName = "H" + String.valueOf(i);
            helpTitles[i - 1] = this.getString(getResources().getIdentifier(titleName,
                    "string", getActivity().getPackageName()));
            expanded[i - 1] = false;
        }

        // fill up the list
        adapter = new HelpTitleAdapter(this, this.getActivity(),
                android.R.layout.simple_list_item_1, R.id.textView1, helpTitles);
        helpList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so initViews runs only once and expanded keeps its
        // flags.
        if (rootView == null) {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.help,
                    container, false);

            // initialize your visual resources
            initViews();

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

}
