/*
 * Builds each row of the help list. A new row view is inflated on every call and sized from the
 * saved display width. It is filled with a title from HelpFragment.helpTitles, plus an explanation
 * and an icon looked up by resource name from the row's 1-based number. Rows 2, 3, 7 and 10
 * instead get an explanation assembled from numbered string pieces with inline style markers.
 * HelpFragment.expanded records which rows have already played their entry animation, so each row
 * animates only the first time it is built.
 */
package com.draleren.pishbin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HelpTitleAdapter extends ArrayAdapter {
    final HelpFragment fragment;

    public HelpTitleAdapter(HelpFragment helpFragment, Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = helpFragment;
    }

    @Override
    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates and styles a fresh row.
        LayoutInflater inflater = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.helptitr, parent, false);
        String[] titles = this.fragment.helpTitles;
        row.setBackgroundResource(R.drawable.empty);
        RelativeLayout frameLayout = (RelativeLayout) row.findViewById(R.id.RelFrame);
        ImageView icon = (ImageView) row.findViewById(R.id.TitrIcon);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // The icon side is a fourteenth of the display width by integer division: 1080 / 14 = 77
        // px.
        iconParams.height = this.fragment.prefs.getInt("DisplayW", 10) / 14;
        iconParams.width = this.fragment.prefs.getInt("DisplayW", 10) / 14;
        icon.setLayoutParams(iconParams);
        TextView titleText = (TextView) row.findViewById(R.id.HeadHelp);
        titleText.setTypeface(this.fragment.boldFont);
        MultiStyleTextView expText = (MultiStyleTextView) row.findViewById(R.id.ExpHelp);
        expText.setTypeface(this.fragment.lightFont);
        // Each lookup is guarded on its own, so a missing resource leaves only that part unset.
        // getIdentifier returns 0 for a name it cannot find, and getString(0) then throws, which
        // is caught here.
        try {
            titleText.setText(TextShaper.shape(titles[position]));
        } catch (Exception e) {
        }
        try {
            // Position 0 reads string E1, position 4 reads E5.
            expText.setText(TextShaper.shape(this.fragment.getString(this.fragment.getResources().getIdentifier("E" +
                    String.valueOf(position + 1), "string", this.fragment.getActivity().getPackageName()))));
        } catch (Exception e) {
        }
        try {
            // Icons follow the same naming: position 0 loads drawable ic_help_1.
            icon.setImageResource(this.fragment.getResources().getIdentifier("ic_help_" + String.valueOf(position + 1), "drawable", this.fragment.getActivity().getPackageName()));
        } catch (Exception e) {
        }
        // Row numbers 2, 3, 7 and 10 (positions 1, 2, 6 and 9) replace the explanation set above
        // with text joined from their split string pieces and inline markers.
        if (position + 1 == 2) {
            expText.setText(TextShaper.shape(this.fragment.getString(R.string.E2_1) + " //B//#@5" + this.fragment.getString(R.string.E2_2) + " //" + this.fragment.getString(R.string.E2_3) + " //B//#@5" + this.fragment.getString(R.string.E2_4) + " //" + this.fragment.getString(R.string.E2_5)));
        } else if (position + 1 == 3) {
            expText.setText(TextShaper.shape(this.fragment.getString(R.string.E3_1) + " //B//#@5" + this.fragment.getString(R.string.E3_2) + " //" + this.fragment.getString(R.string.E3_3) + " //B//#@5" + this.fragment.getString(R.string.E3_4) + " //" + this.fragment.getString(R.string.E3_5) + "\n//B//#@1" + this.fragment.getString(R.string.E3_6) + " //" + this.fragment.getString(R.string.E3_7)));
        } else if (position + 1 == 7) {
            expText.setText(TextShaper.shape(this.fragment.getString(R.string.E7_1) + "//B//#@1" + this.fragment.getString(R.string.E7_2) + " //" + this.fragment.getString(R.string.E7_3) + "//B//#@1" + this.fragment.getString(R.string.E7_4) + " //" + this.fragment.getString(R.string.E7_5) + " //B//#@5" + this.fragment.getString(R.string.E7_6) + " //" + this.fragment.getString(R.string.E7_7) + " //B//#@3" + this.fragment.getString(R.string.E7_8) + " //" + this.fragment.getString(R.string.E7_9) + "//B//#@1" + this.fragment.getString(R.string.E7_10) + " //" + this.fragment.getString(R.string.E7_11) + " //B//#@5" + this.fragment.getString(R.string.E7_12) + " //" + this.fragment.getString(R.string.E7_13) + " //B//#@4" + this.fragment.getString(R.string.E7_14) + " //" + this.fragment.getString(R.string.E7_15)));
        } else if (position + 1 == 10) {
            expText.setText(TextShaper.shape(this.fragment.getString(R.string.E10_1) + " //B//#@3" + this.fragment.getString(R.string.E10_2) + " //" + this.fragment.getString(R.string.E10_3) + " //B//#@3" + this.fragment.getString(R.string.E10_4) + " //" + this.fragment.getString(R.string.E10_5) + " //B//#@3" + this.fragment.getString(R.string.E10_6) + " //" + this.fragment.getString(R.string.E10_7) + " //B//#@3" + this.fragment.getString(R.string.E10_8) + " //" + this.fragment.getString(R.string.E10_9) + " //B//#@3" + this.fragment.getString(R.string.E10_10) + " //" + this.fragment.getString(R.string.E10_11) + " //B//#@3" + this.fragment.getString(R.string.E10_12) + " //" + this.fragment.getString(R.string.E10_13)));
        }
        // The title size is 0.3 × width / 8 and the explanation size is 0.3 × width / 10, which
        // gives 40.5 px and 32.4 px for a width of 1080.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((3 * 0.1d) * ((double) this.fragment.prefs.getInt("DisplayW", 10)) / 8.0d));
        expText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((3 * 0.1d) * ((double) this.fragment.prefs.getInt("DisplayW", 10)) / 10.0d));
        // expanded is indexed by position and sized to the topic count in HelpFragment. The flag
        // is set before animating, so a row scrolled out and back is built again without motion.
        if (!this.fragment.expanded[position]) {
            this.fragment.expanded[position] = true;
            Animation dockTopAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.dock_top_enter);
            dockTopAnim.setDuration(800);
            Animation fadeInAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.fade_in);
            fadeInAnim.setDuration(1600);
            Animation rightInAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.move_right_in_activity);
            rightInAnim.setDuration(1000);
            Animation dockBottomAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.dock_bottom_enter);
            dockBottomAnim.setDuration(800);
            Animation leftInAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.move_left_in_activity);
            leftInAnim.setDuration(1000);
            // The icon gets the move_right_in animation and the title gets move_left_in, 1000 ms
            // each, while the explanation fades in over 1600 ms.
            icon.startAnimation(rightInAnim);
            titleText.startAnimation(leftInAnim);
            expText.startAnimation(fadeInAnim);
        }
        return row;
    }
}
