/*
 * Stores the tag text as is, or prefixed by "@" and the index, for span tags that take no
 * argument.
 */
package com.draleren.pishbin;

abstract class IndexedTag extends SpanTag {
    IndexedTag() {
    }

    @Override
    public void parse(MultiStyleTextView multiStyleTextView, String text, String tagName, Integer index) {
        if (index != null) {
            this.text = "@" + index + text;
        } else {
            this.text = text;
        }
    }
}
