/*
 * Link-aware movement method that maps a touch to the ClickableSpan under it. On ACTION_DOWN it
 * selects the span's text, and on ACTION_UP it calls the span's onClick. Other actions, and
 * touches outside a link, go to Touch for scrolling. When a link handles the event on an
 * HtmlTextView, it sets that view's clickHandled flag, which the view's onTouchEvent then returns.
 */
package com.draleren.pishbin;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovements extends LinkMovementMethod{

       static TextMovements instance;

       /**
        * Created on the first call and the same instance is returned afterwards.
        */
       public static TextMovements getInstance() {
           if(instance == null)
               instance = new TextMovements();
           return instance;
       }


       @Override
       public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
         
           boolean retValue = false;

          // Moves, cancels and any other non-down/up action are passed to Touch, and its result is
          // returned unchanged.
          if(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)
          {
              retValue = Touch.onTouchEvent(widget, buffer, event)  ;
              return retValue;
          }

          int x = (int) event.getX();
          int y = (int) event.getY();

          // Converts view coordinates into layout coordinates by removing padding and adding
          // scroll. For example, x 120 with left padding 20 and scrollX 0 gives layout x 100.
          x -= widget.getTotalPaddingLeft();
          y -= widget.getTotalPaddingTop();

          x += widget.getScrollX();
          y += widget.getScrollY();

          Layout layout = widget.getLayout();
          // Finds the line at y and then the character offset at x on that line. Spans covering
          // exactly that offset count as hit, and if several do, only the first is used.
          int line = layout.getLineForVertical(y);
          int off = layout.getOffsetForHorizontal(line, x);
           ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

           if (link.length != 0) {

            if(action  == MotionEvent.ACTION_UP)
            {
               link[0].onClick(widget);
            }
            else if (action == MotionEvent.ACTION_DOWN)
            {
               Selection.setSelection(buffer,
                     buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            }

            // don't forget: set clickHandled flag in TextView, 
            // so global textview logic is not fired  
            if (widget instanceof HtmlTextView)
                ((HtmlTextView) widget).clickHandled = true;  
                 
            retValue = true;
           
           } else {
               // A touch outside any link clears the selection and lets Touch scroll. Returning
               // false leaves the event to the view's own handling.
               Selection.removeSelection(buffer);  
               Touch.onTouchEvent(widget, buffer, event);
               retValue = false;
           }
           
           return retValue;
       }
        
}
