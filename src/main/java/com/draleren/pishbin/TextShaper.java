/*
 * Shapes the text with ICU ArabicShaping. It also shapes a copy in which each Persian letter is
 * replaced by an Arabic look-alike, to learn which joining form each position takes. Each Persian
 * letter in the shaped text is then swapped for its own presentation form at that same form
 * offset.
 */
package com.draleren.pishbin;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins Persian and Arabic letters into their contextual (presentation) forms. Everything else,
 * such as the "//" markup, digits and ASCII ids, passes through unchanged.
 */
public class TextShaper {

    /** Persian letters ArabicShaping joins to but leaves unshaped, and Arabic letters shaped like them. */
    private static final String PERSIAN = "\u067E\u0686\u0698\u06A9\u06AF\u06CC";
    /**
     * The two strings pair up by index. The same look-alike may serve two Persian letters, as the
     * repeated entry shows.
     */
    private static final String LOOKALIKE = "\u0628\u062C\u0632\u0643\u0643\u064A";
    /** First (isolated) presentation form of each; final, initial and medial follow in that order. */
    private static final char[] PERSIAN_FORMS = { '\uFB56', '\uFB7A', '\uFB8A', '\uFB8E', '\uFB92', '\uFBFC' };
    private static final char[] LOOKALIKE_FORMS = { '\uFE8F', '\uFE9D', '\uFEAF', '\uFED9', '\uFED9', '\uFEF1' };

    public static String shape(String text) {
        try {
            ArabicShaping shaper = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);
            StringBuilder shaped = new StringBuilder(shaper.shape(text));
            // Shaping the look-alikes gives each Persian letter its form: both results line up.
            StringBuilder alike = new StringBuilder(text);
            for (int i = 0; i < alike.length(); i++) {
                int p = PERSIAN.indexOf(alike.charAt(i));
                if (p >= 0) {
                    alike.setCharAt(i, LOOKALIKE.charAt(p));
                }
            }
            String forms = shaper.shape(alike.toString());
            for (int i = 0; i < shaped.length(); i++) {
                int p = PERSIAN.indexOf(shaped.charAt(i));
                if (p >= 0) {
                    // The shaped look-alike minus its isolated form gives an offset from 0 to 3
                    // (isolated, final, initial, medial). For example, a look-alike shaped to its
                    // initial form gives 2, so the Persian letter becomes its isolated form plus
                    // 2.
                    shaped.setCharAt(i, (char) (PERSIAN_FORMS[p] + forms.charAt(i) - LOOKALIKE_FORMS[p]));
                }
            }
            return shaped.toString();
        } catch (ArabicShapingException e) {
            // If ICU reports an error, the input is returned unshaped.
            return text;
        }
    }
}
