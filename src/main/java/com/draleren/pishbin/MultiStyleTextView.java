/*
 * setText sends only text that contains "//" through parse. parse splits the text on the marks and
 * turns each tag letter into a SpanTag subclass, found in the TAGS registry and built by
 * reflection. Tags that open the same run are collected in a shared list. append records where
 * each tag's text starts in the builder, and close later applies every collected span up to the
 * builder's current end. Plain text between runs goes through PlainRun, so every part, tag or not,
 * is appended the same way.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TextView that shows "//" markup as styled runs. "//" plus a tag letter (b bold, u underline,
 * l strike, s size, # colour), an optional "@N" index, opens a run; openers written back to back
 * stack on one run; the next "//" after the run's text closes it. "//B//#@5text //" shows "text "
 * bold in indexed colour 5. Text without "//" is shown unchanged.
 */
public class MultiStyleTextView extends TextView {

    private static final String MARK = "//";
    /**
     * TAGS is keyed by the tag letter in lower case and is filled once from each listed class's
     * StyleTag value. A new tag only works if its class is added to the array below and carries
     * that annotation.
     */
    private static final Map<String, Class<? extends SpanTag>> TAGS = new HashMap<String, Class<? extends SpanTag>>();

    static {
        Class<?>[] classes = { BoldTag.class, UnderlineTag.class, StrikeTag.class, SizeTag.class, TextColorTag.class };
        for (Class<?> c : classes) {
            TAGS.put(c.getAnnotation(StyleTag.class).value(), c.asSubclass(SpanTag.class));
        }
    }

    /** Colours of "#@N", cycled by N; a null entry is the view's own colour. */
    ColorStateList[] indexedColors;
    /** Sizes in dip of "s@N", cycled by N; none are set, so "s@N" gives no span. */
    int[] indexedSizes;

    public MultiStyleTextView(Context context) {
        this(context, null);
    }

    public MultiStyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int[] ids = { R.color.Blue, R.color.Red, R.color.Green, R.color.Orange, R.color.Tab };
        // The array has one slot more than ids, and slot 0 is never filled, so it stays null.
        // "#@0" therefore gives the view's own colour, and indexes 1 to 5 follow ids in order.
        indexedColors = new ColorStateList[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            indexedColors[i + 1] = ColorStateList.valueOf(context.getResources().getColor(ids[i]));
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null, or text without a mark, keeps the caller's BufferType. Parsed text is always set
        // as SPANNABLE.
        if (text == null || text.toString().indexOf(MARK) < 0) {
            super.setText(text, type);
        } else {
            super.setText(parse(text.toString()), BufferType.SPANNABLE);
        }
    }

    private SpannableStringBuilder parse(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<SpanTag> run = new ArrayList<SpanTag>();
        boolean runHasText = false;
        // A limit of -1 keeps trailing empty parts, so a final "//" still gives an empty part that
        // closes the run. For example, "a//Bx//" splits into "a", "Bx" and "".
        String[] parts = text.split(MARK, -1);
        // parts[0] is the text before the first mark and is always plain.
        append(builder, new PlainRun(this, parts[0]));
        for (int p = 1; p < parts.length; p++) {
            String part = parts[p];
            // An empty part comes from "////" or from a trailing mark. It closes even a run of
            // openers that has no text yet, so the check below never reads a first character from
            // an empty part.
            if (runHasText || part.length() == 0) {
                // This "//" closes the run; what follows is plain.
                close(builder, run);
                runHasText = false;
                append(builder, new PlainRun(this, part));
                continue;
            }
            // The letter is lowercased, so "B" and "b" both select the same tag.
            String tagName = part.substring(0, 1).toLowerCase();
            int end = 1;
            Integer index = null;
            // An index needs "@" followed by at least one digit. For "#@12red", digits stops at 4,
            // the index is 12 and the content is "red". A bare "@" leaves end at 1, so the "@"
            // stays in the content.
            if (part.startsWith("@", 1)) {
                int digits = 2;
                while (digits < part.length() && part.charAt(digits) >= '0' && part.charAt(digits) <= '9') {
                    digits++;
                }
                if (digits > 2) {
                    index = Integer.valueOf(part.substring(2, digits));
                    end = digits;
                }
            }
            String content = part.substring(end);
            SpanTag tag = null;
            Class<? extends SpanTag> tagClass = TAGS.get(tagName);
            if (tagClass != null) {
                try {
                    // The tag is built through its no-argument constructor. Any reflective failure
                    // falls back to a plain run below.
                    tag = tagClass.getDeclaredConstructor().newInstance();
                    tag.process(this, content, tagName, index);
                } catch (ReflectiveOperationException e) {
                    tag = null;
                }
            }
            if (tag == null) {
                // Unknown tag: shown as text
                tag = new PlainRun(this, content, part.substring(0, 1), index);
            }
            append(builder, tag);
            run.add(tag);
            // An opener with empty content leaves this false, so the next part stacks onto the
            // same run. For "//B//#@5text //", the part "B" gives false, "#@5text " gives true,
            // and "" closes the run.
            runHasText = tag.text != null && tag.text.length() > 0;
        }
        // This closes a run left open when the text ends without a closing mark, so its spans
        // reach the end of the text.
        close(builder, run);
        return builder;
    }

    private void append(SpannableStringBuilder builder, SpanTag tag) {
        // start is taken before the text is appended, so each span covers the text from start up
        // to the end point passed at close.
        tag.start = builder.length();
        if (tag.text != null) {
            builder.append(tag.text);
        }
    }

    private void close(SpannableStringBuilder builder, List<SpanTag> run) {
        for (SpanTag tag : run) {
            // Every tag in the run gets the same end, so stacked openers style exactly the same
            // text.
            tag.applySpan(builder, builder.length());
        }
        // The list is cleared so the next run starts empty.
        run.clear();
    }
}
