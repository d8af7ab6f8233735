/*
 * Forwards a tap on one row to the adapter's select listener, using the position fixed at
 * construction and the File looked up in the adapter's items at click time.
 */
package com.draleren.filechooser;

import android.view.View;

import java.io.File;

class RowClickListener implements View.OnClickListener {

    final FileListAdapter adapter;

    public RowClickListener(FileListAdapter fileListAdapter, int pos) {
        this.adapter = fileListAdapter;
        this.position = pos;
    }

    private int position;

    @Override
    public void onClick(View v) {
        adapter.selectListener.onSelect(position, (File) adapter.items.get(position));
    }
}
