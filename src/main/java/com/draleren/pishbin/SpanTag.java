/*
 * Base of every tag: process either hands the text to the subclass's parse or, for a "!/" prefix
 * without an index, strips the prefix and marks the tag plain; applySpan then sets the subclass's
 * span from start to end unless the tag is plain or createSpan returns null.
 */
package com.draleren.pishbin;

import android.text.Spannable;

abstract class SpanTag {
    boolean plain;
    int start;
    String text;

    public SpanTag() {
    }

    public abstract Object createSpan();

    public abstract void parse(MultiStyleTextView view, String text, String tagName, Integer index);

    public final void applySpan(Spannable spannable, int end) {
        if (!this.plain) {
            Object span = createSpan();
            if (span != null) {
                // The span covers start up to the exclusive end.
                spannable.setSpan(span, this.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void process(MultiStyleTextView view, String text, String tagName, Integer index) {
        // A "!/" prefix marks text that is shown without a span
        if (index != null || text == null || !text.startsWith("!/")) {
            parse(view, text, tagName, index);
        } else {
            this.plain = true;
            this.text = text.substring("!/".length());
        }
    }
}
