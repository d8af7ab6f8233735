/*
 * Turns the colours resolved by ColorTag into a foreground span of their default colour. If
 * nothing resolves, no span is made.
 */
package com.draleren.pishbin;

import android.content.res.ColorStateList;
import android.text.style.ForegroundColorSpan;

/**
 * The "#" tag: colours its run with a code ("#FF0000") or an indexed colour of the view ("#@2").
 */
@StyleTag("#")
public class TextColorTag extends ColorTag {
    public TextColorTag() {
        super();
    }

    @Override
    public Object createSpan() {
        ColorStateList colors = resolveColors();
        return colors == null ? null : new ForegroundColorSpan(colors.getDefaultColor());
    }
}
