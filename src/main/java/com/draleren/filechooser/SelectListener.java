/*
 * Callback given a row's position and File when that row is selected.
 */
package com.draleren.filechooser;

import java.io.File;

public interface SelectListener {

    void onSelect(int position, File item);
}
