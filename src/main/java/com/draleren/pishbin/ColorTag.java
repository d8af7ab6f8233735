/*
 * Base for tags that carry a ColorStateList: parse takes it from the view's indexed color table
 * when an index is given, otherwise from a hex code at the start of the text or, failing that,
 * from the view's text colors.
 */
package com.draleren.pishbin;

import android.content.res.ColorStateList;
import android.graphics.Color;

abstract class ColorTag extends SpanTag {
    ColorStateList colors;
    Integer index;
    MultiStyleTextView view;

    ColorTag() {
    }

    ColorStateList resolveColors() {
        ColorStateList result;
        if (this.index == null) {
            result = this.colors;
        } else {
            result = null;
            ColorStateList[] lists = this.view.indexedColors;
            if (lists != null && lists.length > 0) {
                // The index wraps modulo the table length, so index 5 with three lists picks entry
                // 2; a null entry falls back to the view's text colors, while a missing or empty
                // table leaves the result null.
                result = lists[this.index.intValue() % lists.length];
                if (result == null) {
                    result = this.view.getTextColors();
                }
            }
        }
        return result;
    }

    @Override
    public void parse(MultiStyleTextView view, String text, String tagName, Integer index) {
        ColorStateList colors = null;
        this.view = view;
        this.index = index;
        if (index != null) {
            colors = resolveColors();
        } else {
            // Try an 8-digit ARGB code first, then a 6-digit RGB code
            try {
                colors = ColorStateList.valueOf(Color.parseColor("#" + text.substring(0, 8).trim()));
                // Reached only when parsing succeeded, so the color code is removed from the text
                // that is shown.
                text = text.substring(8);
            } catch (Exception e) {
            }
            if (colors == null) {
                try {
                    colors = ColorStateList.valueOf(Color.parseColor("#" + text.substring(0, 6).trim()));
                    text = text.substring(6);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (colors == null) {
                colors = view.getTextColors();
            }
        }
        this.colors = colors;
        this.text = text;
    }
}
