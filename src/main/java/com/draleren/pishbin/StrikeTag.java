/*
 * Draws a line through text under an "l" tag, taking no argument beyond an index.
 */
package com.draleren.pishbin;

import android.text.style.StrikethroughSpan;

@StyleTag("l")
public class StrikeTag extends IndexedTag {
    public StrikeTag() {
        super();
    }

    @Override
    public Object createSpan() {
        return new StrikethroughSpan();
    }
}
