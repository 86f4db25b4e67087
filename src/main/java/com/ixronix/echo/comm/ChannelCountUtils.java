package com.ixronix.echo.comm;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * The "see all" link under a section: it shows the section's total, shortened for large counts,
 * e.g. "全部(1.2万)", or just "全部" without a count.
 */
public class ChannelCountUtils {

    private static final String ALL = "全部";

    public static void setChannelCountText(TextView view, long count) {
        if (view == null) {
            return;
        }
        view.setText(count > 0 ? ALL + "(" + EchoUtils.formatCountLocalized(count) + ")" : ALL);
    }

    public static void setChannelCountText(TextView view, String count) {
        long value = 0;
        if (!TextUtils.isEmpty(count)) {
            try {
                value = Long.parseLong(count.trim());
            } catch (NumberFormatException ignored) {
                value = 0;
            }
        }
        setChannelCountText(view, value);
    }
}
