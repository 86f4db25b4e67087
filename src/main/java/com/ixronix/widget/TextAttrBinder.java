/*
 * Sets a TextView's text and hint from string resource ids found in its raw layout attributes, and
 * records those ids as view tags under R.string.string_text_id and R.string.string_hint_id.
 */
package com.ixronix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.common.res.R;

import java.util.HashMap;
import java.util.Map;

public class TextAttrBinder {

    public static boolean enabled;

    public static Map<CharSequence, String> textCache = new HashMap<CharSequence, String>();

    public static void applyTextAttributes(Context context, TextView v, AttributeSet attrs) {
        try {
            int count = attrs.getAttributeCount();
            // Both tags start at 0, so a view without a resource-backed attribute still has
            // readable tags.
            v.setTag(R.string.string_text_id, 0);
            v.setTag(R.string.string_hint_id, 0);
            for (int i = 0; i < count; ++i) {
                String name = attrs.getAttributeName(i);
                // A value "@2131" gives id 2131; the text tag is set and getString(2131) replaces
                // the text unless it is empty.
                if (name.equals("text")) {
                    int id = parseResourceId(attrs.getAttributeValue(i));
                    if (id != 0) {
                        v.setTag(R.string.string_text_id, id);
                        String value = context.getString(id);
                        if (!TextUtils.isEmpty(value)) {
                            v.setText(value);
                        }

                    }
                } else if (name.equals("hint")) {
                    int id = parseResourceId(attrs.getAttributeValue(i));
                    // Unlike the text tag, the hint tag is written even when the id is 0.
                    v.setTag(R.string.string_hint_id, id);
                    if (id != 0) {
                        v.setHint(context.getString(id));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将形如 "@123456" 的属性值解析为资源 id，否则返回 0
    private static int parseResourceId(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // Every "@" is removed, so "@123" becomes "123" before it is passed to
        // StringUtils.parseInt.
        if (str.startsWith("@")) {
            str = str.replace("@", "");
            return StringUtils.parseInt(str);
        } else {
            return 0;
        }
    }

    public static void resetTextAttributes(TextView v) {
    }
}
