/*
 * Converts bracketed emoji keys in a TextView into image spans and web addresses into clickable
 * coloured links, and keeps these spans current while the text is edited. A static key-to-Uri
 * table drives the matching. replaceEmojis builds a SpannableStringBuilder, adds an EmojiSpan for
 * each known key and a link span for each address, and sets the result on the view. Remote images
 * load in the background; when one arrives, the span is re-added and the view reset, but only if
 * the view still shows the same text. A per-view cache of the last builder decides whether new
 * emoji spans appeared. EmojiTextWatcher reapplies the spans 200 ms after the last edit.
 */
package com.ixronix.android.ui.widget.emoji;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.res.R;
import com.ixronix.config.BuildFlags;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    /**
     * The table is shared by all views. Keys include their brackets, as in "[a]", and must equal a
     * whole bracketed token.
     */
    static Map<String, Uri> emojiUris = new HashMap<>();

    static {
        // Fills the table once when the class loads; only non-release builds add sample entries.
        getEmojis();
    }

    /**
     * A null key or uri is ignored, and an existing key is replaced.
     */
    public static void putEmojiUri(String key, String uri) {
        if (null == key || null == uri) {
            return;
        }

        emojiUris.put(key, Uri.parse(uri));
    }

    /**
     * Returns the live table itself, so changes a caller makes to the result affect matching.
     */
    public static Map<String, Uri> getEmojis() {
        if (!BuildFlags.isRelease) {
            emojiUris.put("[test]", Uri.parse("file:///sdcard/test.png"));
            emojiUris.put("[t]",
                Uri.parse("http://www.easyicon.net/api/resizeApi.php?id=1207693&size=128"));
            emojiUris.put("[a]",
                Uri.parse("http://www.easyicon.net/api/resizeApi.php?id=1207237&size=128"));
            emojiUris.put("[b]",
                Uri.parse("http://www.easyicon.net/api/resizeApi.php?id=1207214&size=128"));
            emojiUris.put("[c]", DrawableUtils.getResourceUri(R.drawable.ic_loading_anim_00));
            emojiUris.put("[e]", Uri.parse("http://img.wxcha.com/file/201703/14/e2ab9986dd.jpg"));
        }
        return emojiUris;
    }

    /**
     * Removes the trailing key as one unit when the text ends with "]" and the part from the last
     * "[" to the end is a known key. Otherwise only the last character is removed. Example:
     * "hi[a]" becomes "hi", while "hi[zz]" with no key "[zz]" becomes "hi[zz". Spans are reapplied
     * after every deletion.
     */
    public static void deleteLastEmoji(EditText edittext) {

        String text = edittext.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int lastIndex = text.lastIndexOf("[");
            if (lastIndex != -1 && isEmojiKey(text.substring(lastIndex, text.length()))) {
                edittext.getText().delete(lastIndex, text.length());
                updateEmojis(edittext);
                return;
            }
            edittext.getText().delete(text.length() - 1, text.length());
            updateEmojis(edittext);
            return;
        }

        edittext.getText().delete(text.length() - 1, text.length());
        updateEmojis(edittext);
    }

    /**
     * True only for an exact key match, found by scanning the table entries.
     */
    private static boolean isEmojiKey(String substring) {

        for (Map.Entry<String, Uri> item : emojiUris.entrySet()) {
            if (item.getKey().equals(substring)) {
                return true;
            }
        }
        return false;
    }

    public static boolean updateEmojis(TextView textView) {
        return replaceEmojis(textView, textView.getText().toString());
    }

    /**
     * Returns true only when the builder holds more emoji spans than the builder cached for this
     * view, or when no builder was cached; the text is always set in that case. Otherwise the text
     * is set only when its characters differ from what the view shows.
     */
    public static boolean replaceEmojis(final TextView textView, final CharSequence text) {

        Map<String, Uri> emojis = emojiUris;
        final SpannableStringBuilder builder;

        builder = new SpannableStringBuilder(text);

        // The match is non-greedy and excludes whitespace, so "[a][b]" yields the two tokens "[a]"
        // and "[b]".
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = pattern.matcher(text);

        // Set once any known key is found, then passed to hasNewEmojiSpans.
        boolean context = false;

        while (matcher.find()) {

            // Each token is compared with every key, and the first exact match gets a span.
            for (Map.Entry<String, Uri> emoji : emojis.entrySet()) {
                String url = matcher.group();
                if (url.equals(emoji.getKey())) {
                    addEmojiSpan(textView, text, emoji.getValue(), builder, matcher);
                    context = true;
                    break;
                }
            }
        }


        // url

        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        // Covers http, https, ftp and file addresses. The final character cannot be a period,
        // comma, colon, semicolon, question mark or exclamation mark, so trailing punctuation
        // stays outside the link.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            String url = matcher.group();
            builder.setSpan(new UrlSpan(url) {
                @Override
                public void onClick(View widget) {
                    // Clicks are sent to the LinkClickHandler registered in APPConfig, using the
                    // first activity as context.
                    APPConfig.getObject(LinkClickHandler.class).handleLink(
                        APPConfig.getFirstActivity(), this.url, true, null);
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(0xff0d75eb), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The movement method (never on edit fields) and touch listener are set only when a
            // link is found. They are not removed when later text has none.
            if (!(textView instanceof EditText)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setOnTouchListener(touchListener);
        }

        // Tags the view with the source text so that a late image load can check whether the view
        // still shows that text.
        textView.setTag(R.id.tag_for_emoji, text);

        // This call also caches the builder for the view, even when no key was found.
        if (hasNewEmojiSpans(context, textView, builder)) {

            textView.setText(builder);

            return true;

        }

        if (!textView.getText().toString().equals(builder.toString())) {

            textView.setText(builder);

        }

        return false;
    }

    /**
     * Reads the previous builder for the view, then caches the new one before deciding. Returns
     * false when no key matched. Otherwise it returns true when nothing was cached or the new
     * builder has more EmojiSpans. Example: 3 old and 4 new spans give true; 3 and 3 give false.
     */
    private static boolean hasNewEmojiSpans(boolean replaced, TextView textView,
                                            SpannableStringBuilder builder) {
        SpannableStringBuilder old = spanCache.get(textView.hashCode());

        spanCache.put(textView.hashCode(), builder);

        if (!replaced) {
            return false;
        }
        EmojiSpan[] oldSpans = null;

        if (old != null) {
            oldSpans = old.getSpans(0, old.length(), EmojiSpan.class);
        }

        EmojiSpan[] newSpans = null;
        if (builder != null) {
            newSpans = builder.getSpans(0, builder.length(), EmojiSpan.class);
        }

        return newSpans != null && (oldSpans == null || newSpans.length > oldSpans.length);
    }

    private static void addEmojiSpan(final TextView textView, final CharSequence text, Uri uri,
                                     final SpannableStringBuilder builder, Matcher matcher) {
        // The span height is the view's text height, so each image scales to the line.
        final EmojiSpan span = new EmojiSpan(textView.getContext().getApplicationContext(), uri);
        span.setHeight(ViewUtils.getTextHeight(textView.getPaint()));
        final int start = matcher.start();
        final int end = matcher.end();
        // When the image arrives, a fresh copy of the span goes over the same range. Setting the
        // builder again redraws it, and the cache is updated so the next comparison counts these
        // spans.
        span.setLoadCallback(new EmojiSpan.OnEmojiLoadedListener() {
            @Override
            public void onLoaded() {
                // refresh only if the view still shows the same text
                if (text.equals(textView.getTag(R.id.tag_for_emoji))
                    && text.toString().equals(textView.getText().toString())) {
                    builder.setSpan(span.copy(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builder);
                    spanCache.put(textView.hashCode(), builder);
                }
            }
        });
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A single listener instance is shared by every view that shows a link.
     */
    private static View.OnTouchListener touchListener = new SpanTouchListener();

    /**
     * Holds the last builder for each view, keyed by the view's hash code. hasNewEmojiSpans reads
     * and replaces it, and an image load replaces it.
     */
    static Map<Integer, SpannableStringBuilder> spanCache = new HashMap<>();

    /**
     * Watches each edit of a view. When the closing bracket of a key is deleted it removes the
     * whole key, and it schedules a span refresh for 200 ms after the last change. release cancels
     * any queued refresh and clears the view reference.
     */
    public static class EmojiTextWatcher implements TextWatcher {

        TextView textView;
        String previousText;
        private boolean deleting;
        private int selectionStart;

        public EmojiTextWatcher(TextView textView) {
            this.textView = textView;
        }

        /**
         * Restores the cursor only when updateEmojis reports new emoji spans, which is the case
         * where the text was set again.
         */
        private Runnable selectionRestorer = new Runnable() {
            @Override
            public void run() {
                if (updateEmojis(textView)) {
                    if (textView instanceof EditText) {
                        ((EditText) textView).setSelection(selectionStart);
                    }
                }

            }
        };

        public void release() {
            APPConfig.removeRunnable(selectionRestorer);
            textView = null;
            selectionRestorer = null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Marks a one-character change when the text before it ends with "]"; afterTextChanged
            // reads and clears the flag.
            if (count == 1 && "]".equals(String.valueOf(s.charAt(s.length() - 1)))) {
                deleting = true;
            }
            selectionStart = textView.getSelectionStart();
            previousText = textView.getText().toString();
            // Every callback cancels the pending refresh, so quick successive edits lead to only
            // one refresh.
            APPConfig.removeRunnable(selectionRestorer);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            APPConfig.removeRunnable(selectionRestorer);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String result = s.toString();

            // After the bracket is removed, the remaining tail is checked with "]" added back.
            // Example: deleting "]" from "hi[a]" leaves "hi[a". Since "[a]" is a key, the text
            // becomes "hi".
            if (deleting) {
                deleting = false;
                int lastIndex = s.toString().lastIndexOf("[");
                if (lastIndex != -1 &&
                    isEmojiKey(result.substring(lastIndex, result.length()) + "]")) {
                    result = s.delete(lastIndex, result.length()).toString();
                }
            }


            // Shifts the saved cursor by the net change in length. In the example above: 5 + 2 - 5
            // = 2.
            selectionStart = selectionStart + result.length() - previousText.length();

            // The refresh is scheduled only when the text actually changed.
            if (!s.toString().equals(previousText)) {
                APPConfig.postDelayed(selectionRestorer, 200);
            }

        }
    }

    /**
     * A click span that keeps the matched address for its click handler.
     */
    public static abstract class UrlSpan extends ClickableSpan {

        public String url;

        public UrlSpan(String url) {
            this.url = url;
        }


    }

    /**
     * The implementation is looked up in APPConfig each time a link is clicked.
     */
    public static abstract class LinkClickHandler {

        public abstract void handleLink(Context context, final String url, Boolean remote,
                                        final Map<String, Object> map);

    }
}
