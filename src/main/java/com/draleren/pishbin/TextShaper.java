package com.draleren.pishbin;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins Persian and Arabic letters into their contextual (presentation) forms. Everything else,
 * such as the "//" markup, digits and ASCII ids, passes through unchanged.
 */
public class TextShaper {

    public static String shape(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
