package com.lantavel.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a text field within a length, counted the way the server counts: a wide character (CJK,
 * emoji) counts 2, any other 1. Text typed past the limit is cut off and onLimitExceeded is told;
 * after every change onTextChanged gets the current count.
 */
public abstract class LimitTextWatcher implements TextWatcher {

    /**
     * The limit in counted units.
     */
    protected final int maxLength;
    /**
     * The limit in characters, as shown to the user (half of maxLength).
     */
    protected final int maxCount;

    private boolean trimming;

    public LimitTextWatcher(int maxLength) {
        this.maxLength = maxLength;
        this.maxCount = maxLength / 2;
    }

    /**
     * The text's length in counted units.
     */
    public abstract void onTextChanged(int count);

    /**
     * Text past the limit was cut off; remaining is how far over it went (negative).
     */
    public abstract void onLimitExceeded(int remaining);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (trimming) {
            return;
        }
        int count = count(s);
        if (count > maxLength) {
            int end = 0;
            int used = 0;
            while (end < s.length()) {
                int w = weight(s.charAt(end));
                if (used + w > maxLength) {
                    break;
                }
                used += w;
                end++;
            }
            if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
                end--;
                used -= weight(s.charAt(end));
            }
            trimming = true;
            s.delete(end, s.length());
            trimming = false;
            onLimitExceeded(maxLength - count);
            count = used;
        }
        onTextChanged(count);
    }

    public static int count(CharSequence s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            count += weight(s.charAt(i));
        }
        return count;
    }

    private static int weight(char ch) {
        return ch < 0x80 ? 1 : 2;
    }
}
