/*
 * Which kinds of entries the picker lets the user choose.
 */
package com.draleren.filechooser;

public enum ItemType {
    FILE,
    DIRECTORY,
    ALL;
}
