package com.draleren.filechooser;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mounted storage volumes: the primary external storage first, then the removable
 * cards named in the SECONDARY_STORAGE environment variable that can be read.
 */
public class StorageRoots {

    public static List<StorageRoot> roots() {
        List<StorageRoot> roots = new ArrayList<>();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            roots.add(new StorageRoot(Environment.getExternalStorageDirectory().getAbsolutePath()));
        }

        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            for (String path : secondary.split(":")) {
                File card = new File(path);
                if (path.length() > 0 && card.isDirectory() && card.canRead()) {
                    roots.add(new StorageRoot(card.getAbsolutePath()));
                }
            }
        }

        return roots;
    }
}
