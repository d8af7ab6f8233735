/*
 * Underlines text inside a "u" tag, storing the text as IndexedTag does.
 */
package com.draleren.pishbin;

import android.text.style.UnderlineSpan;

@StyleTag("u")
public class UnderlineTag extends IndexedTag {
    public UnderlineTag() {
        super();
    }

    @Override
    public Object createSpan() {
        return new UnderlineSpan();
    }
}
