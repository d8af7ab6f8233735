/*
 * Forwards a long press on one row to the adapter's long-click listener with the bound position
 * and its File; that listener's return value tells Android whether the press was consumed.
 */
package com.draleren.filechooser;

import android.view.View;

import java.io.File;

class RowLongClickListener implements View.OnLongClickListener {

    final FileListAdapter adapter;

    public RowLongClickListener(FileListAdapter fileListAdapter, int pos) {
        this.adapter = fileListAdapter;
        this.position = pos;
    }

    private int position;

    @Override
    public boolean onLongClick(View v) {
        return adapter.longClickListener.onItemLongClick(position, (File) adapter.items.get(position));
    }
}
