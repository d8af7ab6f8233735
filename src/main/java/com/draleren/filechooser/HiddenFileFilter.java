/*
 * Rejects entries whose names start with a dot and keeps all others.
 */
package com.draleren.filechooser;

import java.io.File;
import java.io.FileFilter;

class HiddenFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return !pathname.getName().startsWith(".");
    }
}
