package com.draleren.pishbin;

import android.text.style.StyleSpan;

@StyleTag("b")
public class BoldTag extends IndexedTag {
    public BoldTag() {
        super();
    }

    @Override
    public Object createSpan() {
        // Style 1 is Typeface.BOLD; the span covers text inside a "b" tag.
        return new StyleSpan(1);
    }
}
