/*
 * Limits an EditText by a measured length from StringUtils.calculateLength, with the limit
 * maxLength kept at twice maxCount. After each edit it reports the halved, rounded-up length to a
 * CountChangeListener. It can also swallow the Enter key. The watcher is installed by
 * applyAttributes, which both constructors reach, even with null attributes.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class LimitEditText extends EditText {
    private int maxCount = 1000;
    /**
     * With the default count of 1000 the measured limit is 2000; applyAttributes and setMax change
     * it.
     */
    private int maxLength = maxCount * 2;
    private boolean enterEnabled = true;

    public interface CountChangeListener {
        void onCountChanged(int current, int max);
    }

    private CountChangeListener countListener;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            int l = StringUtils.calculateLength(s);
            // Over the limit, text after the position that calculatePosition returns for maxLength
            // is deleted; if that position is the end of the text, only the last character goes.
            // Deleting from the Editable calls this watcher again with the shortened text.
            if (l > maxLength) {
                int index = StringUtils.calculatePosition(s, maxLength);
                s.delete((index == len ? (len - 1) : index), len);
            }
            int end = Math.min(l, maxLength);
            if (null != countListener) {
                // Example: a measured length of 7 reports ceil(3.5) = 4 out of maxCount.
                countListener.onCountChanged((int) Math.ceil(end / 2f), maxCount);
            }
        }
    };

    public void setOnCountChangeListener(CountChangeListener countChangeListener) {
        this.countListener = countChangeListener;
    }

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attributeSet) {
        if (null != attributeSet) {
            TypedArray typedArray = null;
            try {
                typedArray = getResources().obtainAttributes(attributeSet, R.styleable.LimitEditText);
                // index 1: maximum count, index 0: whether enter is allowed
                if (typedArray.hasValue(1)) {
                    maxCount = typedArray.getInt(1, maxLength);
                    // Keeps the measured limit at twice the configured count.
                    maxLength = maxCount * 2;
                }
                if (typedArray.hasValue(0)) {
                    enterEnabled = typedArray.getBoolean(0, enterEnabled);
                }
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        addTextChangedListener(textWatcher);
    }

    public void setMax(int max) {
        // Only the measured limit changes; onCountChanged still reports maxCount as the maximum.
        this.maxLength = max;
    }

    public void setEnterEnable(boolean enable) {
        this.enterEnabled = enable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!enterEnabled && keyCode == KeyEvent.KEYCODE_ENTER) {
            //拦截掉回车
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTextNoWatch(CharSequence text) {
        // With the watcher detached, this text is neither trimmed nor reported to the listener.
        removeTextChangedListener(textWatcher);
        setText(text);
        addTextChangedListener(textWatcher);
    }
}
