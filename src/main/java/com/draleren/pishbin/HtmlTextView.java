/*
 * TextView that shows HTML and works with TextMovements to report link clicks. When clickable is
 * set, onTouchEvent returns whether a link took the touch instead of the TextView's own result.
 */
package com.draleren.pishbin;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class HtmlTextView extends TextView{
	boolean clickable;
	boolean clickHandled;

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	   // The flag is cleared before super.onTouchEvent so that only the current event can set it.
	   // This happens when the movement method finds a link, and a stale true from an earlier
	   // event would be reported otherwise.
	   clickHandled = false;
	   boolean value = super.onTouchEvent(event);
	   if(clickable){  // the 'global' clickability should go to MovementMethod
	        return clickHandled;
	   }
	   return value;
	}
    public void setTextViewHTML(String html)
    {
        // The spans produced by Html.fromHtml, including link spans, are kept in a
        // SpannableStringBuilder so the movement method can select them.
        Spanned sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        setText(strBuilder);
    }

    
}
