/*
 * Builds a fresh list on each call from the external storage state, so an unmounted or missing
 * volume gives an empty list.
 */
package com.draleren.filechooser;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mounted storage volumes: the primary external storage, when it is mounted.
 */
public class StorageRoots {

    public static List<StorageRoot> roots() {
        List<StorageRoot> roots = new ArrayList<>();

        String state = Environment.getExternalStorageState();
        // Read-only media counts as well, so a listed root may not be writable.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            roots.add(new StorageRoot(Environment.getExternalStorageDirectory().getAbsolutePath()));
        }

        return roots;
    }
}
