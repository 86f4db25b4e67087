/*
 * An edit text whose input connection turns a one-character backward delete from a soft keyboard
 * into a KEYCODE_DEL down and up pair. Key listeners on the view then see a backspace even when
 * the keyboard deletes text instead of sending key events.
 */
package com.ixronix.android.ui.widget.tag;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 能检测退格键按下的edittext.
 */
public class DetectDelEditText extends AppCompatEditText {

    public DetectDelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetectDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectDelEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection the base class builds. Passing true for mutable allows the
        // wrapper's target to be replaced later.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {
        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int before, int after) {
            if (before == 1 && after == 0) {
                // The up event is only sent if the down event was accepted, and the result is true
                // only when both are.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Any other range, such as two characters before the cursor or text after it, goes
            // straight to the wrapped connection with no synthetic key events.
            return super.deleteSurroundingText(before, after);
        }
    }
}
