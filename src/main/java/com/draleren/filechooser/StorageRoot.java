/*
 * Holds one absolute volume path, fixed at construction.
 */
package com.draleren.filechooser;

/**
 * One mounted storage volume shown at the top level of the chooser.
 */
public class StorageRoot {

    public final String path;

    public StorageRoot(String path) {
        this.path = path;
    }
}
