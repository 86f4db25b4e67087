/*
 * Fires the first clickable span under a tap on a TextView. It maps the touch point to a character
 * offset using the view's padding, scroll and layout. A down event over a span is consumed, and
 * the matching up event clicks the span only when no more than one second has passed since the
 * down. All other touches are passed on by returning false.
 */
package com.ixronix.android.ui.widget.emoji;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {

    private long lastDownTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;

        CharSequence text = widget.getText();
        if (text instanceof Spanned) {
            Spanned buffer = (Spanned) text;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the point to layout coordinates before the line and offset are looked
                // up.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {

                        // A press held longer than 1000 ms is not treated as a click.
                        if (System.currentTimeMillis() - lastDownTime > 1000) {
                            return false;
                        }

                        // 调用点击事件方法
                        links[0].onClick(widget);

                        return true;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Stored per listener; EmojiManager shares one instance across views, so
                        // the last down on any of them is the one that counts.
                        lastDownTime = System.currentTimeMillis();
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
