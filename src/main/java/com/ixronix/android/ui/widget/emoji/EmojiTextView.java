/*
 * A text view that runs plain text through EmojiManager, so emoji keys and addresses become spans.
 * Text already built as a SpannableStringBuilder is shown as it is, which lets EmojiManager's own
 * result be set without another pass. Touches are handed to the movement method with a replayed up
 * event, and the view is kept unfocusable afterwards.
 */
package com.ixronix.android.ui.widget.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class EmojiTextView extends AppCompatTextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean emojiEnabled = true;
    public boolean interceptTouch;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() == null) {
            return super.onTouchEvent(event);
        }

        // let the movement method handle the event while it is detached, then restore it
        MovementMethod method = getMovementMethod();
        setMovementMethod(null);
        boolean methodHandled = method.onTouchEvent(this, (Spannable) getText(), event);
        // A handled down event is replayed as an up event, so the movement method fires the click
        // at once. The action is then set back to down for the view's own handling.
        if (methodHandled && event.getAction() == MotionEvent.ACTION_DOWN) {
            event.setAction(MotionEvent.ACTION_UP);
            methodHandled = method.onTouchEvent(this, (Spannable) getText(), event);
            event.setAction(MotionEvent.ACTION_DOWN);
        }
        boolean viewHandled = super.onTouchEvent(event);
        setMovementMethod(method);
        // Clears the focusability that setting a movement method can turn on.
        setFocusable(false);
        return methodHandled || viewHandled;
    }

    /**
     * Empty text and builders go straight to the base class. Other text goes to replaceEmojis,
     * which may call back here with a builder; the buffer type is not passed on.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof SpannableStringBuilder) {
                super.setText(text, type);
            } else {
                EmojiManager.replaceEmojis(this, text);
            }
        } else {
            super.setText(text, type);
        }
    }
}
