/*
 * Callback for a long press on a list entry; it returns whether the press was handled.
 */
package com.draleren.filechooser;

import java.io.File;

public interface ItemLongClickListener {

    boolean onItemLongClick(int position, File file);
}
