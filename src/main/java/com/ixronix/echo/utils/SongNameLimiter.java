/*
 * Attaches a watcher to an EditText that shows a toast once the calculated length of its text
 * reaches twice the given limit. The text itself is never shortened, only warned about.
 */
package com.ixronix.echo.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class SongNameLimiter {

    /**
     * 歌曲名称达到最大长度时提示
     */
    public static void limitSongNameLength(EditText editText) {
        // 52 is passed as max, so the warning starts at a calculated length of 104 and the message
        // shows 52.
        int maxLengthLetters = 52;
        addMaxLengthWatcher(editText, maxLengthLetters);
    }

    /**
     * 替代的方法
     */
    public static void limitSongNameLengthAlt(EditText editText) {
        int maxLengthLetters = 52;
        addMaxLengthWatcher(editText, maxLengthLetters);
    }

    public static void addMaxLengthWatcher(final EditText editText, final int max) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {

            // One toast per watcher, created on the first edit at or over the limit and shown
            // again on every later such edit.
            private Toast toast;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.calculateLength(editable) >= max * 2) {
                    if (toast == null) {
                        toast = Toast.makeText(editText.getContext(), editText.getContext().getString(R.string.song_name_max_length_limit, String.valueOf(max)), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        toast.show();
                    }
                }
            }
        });
    }
}
