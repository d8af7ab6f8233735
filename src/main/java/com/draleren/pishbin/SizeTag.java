/*
 * Builds an AbsoluteSizeSpan from a tag: parse takes the size from the view's indexed size table,
 * from a "%" percentage of the view's text size, or from a one- or two-digit number at the start
 * of the text, and strips what it read.
 */
package com.draleren.pishbin;

import android.text.style.AbsoluteSizeSpan;

@StyleTag("s")
public class SizeTag extends SpanTag {
    boolean relative = true;
    Integer size;

    @Override
    public Object createSpan() {
        return this.size == null ? null : new AbsoluteSizeSpan(this.size.intValue(), this.relative);
    }

    @Override
    public void parse(MultiStyleTextView view, String text, String tagName, Integer index) {
        int[] sizes = view.indexedSizes;
        Integer newSize = null;
        this.relative = true;
        if (index != null && sizes != null && sizes.length > 0) {
            newSize = Integer.valueOf(sizes[index.intValue() % sizes.length]);
        } else if (text.startsWith("%")) {
            // "%NNN" gives a size as a percentage of the view's text size
            try {
                StringBuilder sb = new StringBuilder();
                int position = 1;
                // Reads at most four digits after "%", stopping at the first non-digit or at the
                // end of the text.
                while (position <= 4 && position < text.length()) {
                    char c = text.charAt(position);
                    if (c < '0' || c > '9') {
                        break;
                    }
                    sb.append(c);
                    position++;
                }
                // With a text size of 40 and "%150abc", the size is 40*150/100 = 60, the text
                // becomes "abc" and relative is cleared; with no digits parseDouble throws and the
                // size stays null.
                newSize = Integer.valueOf((int) ((((double) view.getTextSize()) * Double.parseDouble(sb.toString())) / 100.0d));
                text = text.substring(sb.length() + 1);
                this.relative = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // If the two-digit parse fails, as for "9a", one digit is tried instead, giving 9
                // and leaving "a".
                newSize = Integer.valueOf(Integer.parseInt(text.substring(0, 2)));
                text = text.substring(2);
            } catch (Exception e2) {
                try {
                    newSize = Integer.valueOf(Integer.parseInt(text.substring(0, 1)));
                    text = text.substring(1);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        this.size = newSize;
        this.text = text;
    }
}
