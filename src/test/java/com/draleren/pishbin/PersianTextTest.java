/*
 * Checks TextShaper.shape on Persian letters and on ASCII markup, checks that MultiStyleTextView
 * turns "//" markup into spans and removes the codes from the text, and checks that a
 * SlantedTextView inflated from a layout takes its text and mode and paints its triangle.
 */
package com.draleren.pishbin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: the shaper, the "//" markup of MultiStyleTextView and SlantedTextView's attributes. */
@RunWith(RobolectricTestRunner.class)
public class PersianTextTest {
    Application app = RuntimeEnvironment.getApplication();

    View inflate(int layout) {
        // The null parent means no root layout params are applied, but the views still get their
        // XML attributes from the layout.
        return LayoutInflater.from(app).inflate(layout, null);
    }

    String covered(Spanned s, Object span) {
        // The text a span covers, from getSpanStart to getSpanEnd.
        return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
    }

    @Test
    public void shapeJoinsPersianLettersAndKeepsMarkup() {
        // peh, kheh, sheen / kaf, yeh, farsi yeh: initial, medial, final forms
        assertEquals("\uFB58\uFEA8\uFEB6", TextShaper.shape("\u067E\u062E\u0634"));
        assertEquals("\uFB90\uFBFF\uFEEE", TextShaper.shape("\u06A9\u06CC\u0648"));
        // lam-alef joins into one ligature; the Persian letters after it keep their places
        assertEquals("\uFEFB\uFB90\uFBFD", TextShaper.shape("\u0644\u0627\u06A9\u06CC"));
        String ascii = "//B//#@5 Down 12 C //PishBinID2";
        // A string of ASCII only comes back unchanged, so markup codes survive shaping when
        // applied before parsing.
        assertEquals(ascii, TextShaper.shape(ascii));
    }

    @Test
    public void markupShowsStyledRuns() {
        MultiStyleTextView view = (MultiStyleTextView) inflate(R.layout.helptitr).findViewById(R.id.ExpHelp);
        // "Q@3q" has no code the view recognises and stays as text, while the other "//" tokens
        // vanish from the shown string.
        view.setText("a //B//#@2bold //b //S20big //c //Q@3q //d");
        Spanned text = (Spanned) view.getText();
        assertEquals("a bold b big c Q@3q d", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals("bold ", covered(text, bold));
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("bold ", covered(text, colour));
        assertEquals(app.getResources().getColor(R.color.Red), colour.getForegroundColor());
        AbsoluteSizeSpan size = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals("big ", covered(text, size));
        assertEquals(20, size.getSize());
        // Exactly three spans: one bold and one colour span over the same run, and one size span.
        // The closing tokens add none.
        assertEquals(3, text.getSpans(0, text.length(), android.text.style.CharacterStyle.class).length);
        // the index is ASCII; Arabic-Indic digits right after it are text (a forecast's temperature)
        view.setText("//B//#@2\u0661\u0667 C //");
        // Digits after the colour index are kept as text rather than read as part of it.
        assertEquals("\u0661\u0667 C ", view.getText().toString());
        view.setText("plain text");
        // Text without markup is shown unchanged.
        assertEquals("plain text", view.getText().toString());
    }

    @Test
    public void slantedLabelTakesItsLayoutAttributes() {
        SlantedTextView label = (SlantedTextView) inflate(R.layout.saletitr).findViewById(R.id.SlantTxt);
        assertEquals(app.getString(R.string.SlantLabel), label.getText());
        assertEquals(4, label.getMode());
        // Measures and lays out at 80 by 80 before drawing, so the view has a size to paint into.
        label.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        label.layout(0, 0, 80, 80);
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        label.draw(new Canvas(bitmap));
        // mode 4 fills the top-left triangle and leaves the opposite corner clear
        assertEquals(app.getResources().getColor(R.color.Orange), bitmap.getPixel(3, 3));
        assertEquals(0, bitmap.getPixel(76, 76));
    }
}
