/*
 * Whether the picker returns one checked item or several.
 */
package com.draleren.filechooser;

public enum SelectionMode {
    SINGLE_ITEM,
    MULTIPLE_ITEM;
}
