package com.draleren.pishbin;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

@StyleTag("b")
public class BoldTag extends IndexedTag {
    public BoldTag() {
        super();
    }

    @Override
    public Object createSpan() {
        // The span covers text inside a "b" tag.
        return new StyleSpan(Typeface.BOLD);
    }
}
