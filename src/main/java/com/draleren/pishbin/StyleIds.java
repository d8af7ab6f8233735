package com.draleren.pishbin;

/**
 * Attribute arrays of the app's own views, in the order their code reads them. The attrs are
 * declared in this order in res/values/attrs_text.xml, so their ids ascend as obtainStyledAttributes
 * needs.
 */
class StyleIds {
    /** 0 text size, 1 fill colour, 2 text, 3 text colour, 4 slant size, 5 mode. */
    static final int[] SlantedTextView = { R.attr.slantedTextSize, R.attr.slantedBackgroundColor,
            R.attr.slantedText, R.attr.slantedTextColor, R.attr.slantedLength, R.attr.slantedMode };
}
