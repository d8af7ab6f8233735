/*
 * Holds a run shown without a span: parse joins the tag name, any "@index" marker and the text
 * into literal text, and createSpan returns null.
 */
package com.draleren.pishbin;

class PlainRun extends SpanTag {
    final MultiStyleTextView view;

    public PlainRun(MultiStyleTextView view, String text) {
        this.view = view;
        parse(view, text, null, null);
    }

    public PlainRun(MultiStyleTextView view, String text, String tagName, Integer index) {
        this.view = view;
        parse(view, text, tagName, index);
    }

    @Override
    public void parse(MultiStyleTextView view, String text, String tagName, Integer index) {
        if (tagName == null) {
            tagName = "";
        }
        if (index != null) {
            // For example tag "b", index 2 and text "x" give "b@2x".
            this.text = tagName + "@" + index + text;
        } else {
            this.text = tagName + text;
        }
    }

    @Override
    public Object createSpan() {
        return null;
    }
}
