/*
 * Orders files so that directories come before files, and otherwise by case-insensitive name; the
 * loader sorts each directory listing with it.
 */
package com.draleren.filechooser;

import android.annotation.SuppressLint;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    @SuppressLint("DefaultLocale")
    public int compareFiles(File first, File second) {
        // Two entries of the same kind fall through to name order; e.g. 'b.txt' against 'A.txt'
        // compares 'b.txt' with 'a.txt' and returns a positive value.
        if (first.isDirectory() && second.isFile()) {
            // Directories go first
            return -1;
        } else if (first.isFile() && second.isDirectory()) {
            // Files go last
            return 1;
        } else {
            // Alphabetical order otherwise
            return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
        }
    }

    @Override
    public int compare(Object firstObj, Object secondObj) {
        // The casts expect File elements; any other type throws ClassCastException.
        File first = (File) firstObj;
        File second = (File) secondObj;
        return compareFiles(first, second);
    }
}
