/*
 * An edit field that turns emoji keys into image spans as the user types, and lets callers insert
 * a key at the cursor or delete the trailing emoji. Each constructor builds one EmojiTextWatcher.
 * It is registered when the view is attached, then released and dropped when the view is detached,
 * so a detached view stops converting text. Listeners added by other code are not registered with
 * the base class. They are kept as a single user watcher that the emoji watcher calls after its
 * own step in each callback.
 */
package com.ixronix.android.ui.widget.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.widget.emoji.EmojiManager.EmojiTextWatcher;

public class EmojiEditText extends AppCompatEditText {

    /**
     * Created by initWatcher and set to null on detach; a later attach registers nothing because
     * onAttachedToWindow skips a null watcher.
     */
    private EmojiTextWatcher emojiWatcher;
    /**
     * Holds one external watcher at a time; a second addTextChangedListener call replaces the
     * first.
     */
    private TextWatcher userWatcher;

    public EmojiEditText(Context context) {
        super(context);
        initWatcher();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWatcher();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initWatcher();
    }

    /**
     * Each callback runs the emoji handling first and then passes the same arguments to the stored
     * user watcher. The field is read at call time, so a watcher set later still receives events.
     */
    public void initWatcher() {
        emojiWatcher = new EmojiTextWatcher(this) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);

                if (null != userWatcher) {
                    userWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                if (null != userWatcher) {
                    userWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                if (null != userWatcher) {
                    userWatcher.afterTextChanged(editable);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != emojiWatcher) {
            addTextChangedListener(emojiWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != emojiWatcher) {
            emojiWatcher.release();
            removeTextChangedListener(emojiWatcher);
        }
        emojiWatcher = null;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher == emojiWatcher) {
            // only the emoji watcher is registered; other watchers are called through it
            super.addTextChangedListener(watcher);
        } else {
            // Any watcher other than the emoji watcher replaces the stored one instead of being
            // registered with the base class.
            userWatcher = watcher;
        }
    }

    /**
     * Builds the new text from the part before the selection start, the key, and the part after
     * the selection end, so a selected range is replaced. Example: "abcd" with the cursor at 2 and
     * key "[x]" gives "ab[x]cd" and cursor 2 + 3 = 5. replaceEmojis then sets the spanned text.
     */
    public void insertEmoji(final String key) {

        final String content = getText().toString();


        int selection = getSelectionStart() + key.length();

        String replaceStr = "";

        replaceStr += content.substring(0, getSelectionStart());

        replaceStr += key;

        replaceStr += content.substring(getSelectionEnd(), content.length());

        EmojiManager.replaceEmojis(this, replaceStr);
        try {
            // setSelection throws when the offset is past the end of the text; the error is only
            // logged.
            setSelection(selection);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * EmojiManager removes a whole trailing emoji key, or else the last character, and then
     * reapplies the spans.
     */
    public void deleteLastEmoji() {
        EmojiManager.deleteLastEmoji(this);

    }
}
