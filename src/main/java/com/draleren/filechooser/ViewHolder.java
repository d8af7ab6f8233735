/*
 * Holds the name, path, detail, icon and check box views of one list row.
 */
package com.draleren.filechooser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView nameView;
    public TextView pathView;
    public TextView detailView;
    public ImageView iconView;
    public CheckBox checkBox;
}
