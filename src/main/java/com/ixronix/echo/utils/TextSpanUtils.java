/*
 * Turns marked-up text into a SpannableString with clickable entities and puts it on a TextView.
 * buildSpannableText scans for markers: /@ takes the next account, /# takes the next link drawn as
 * an icon plus its text, /t takes the next subject, and // gives a literal slash. Each marker is
 * replaced by the entity's text and covered by an EntitySpan whose click opens that entity. Copies
 * of a caller's ClickListenerSpan cover the gaps between entity spans. setRichText enables
 * LinkMovementMethod and the shared SpanTouchListener only when one of the entity lists is
 * non-empty.
 */
package com.ixronix.echo.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.emoji.SpanTouchListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MLink;
import com.ixronix.echo.data.model2.feed.MSubjectInfo;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.feed.SubjectFragment;

import java.util.ArrayList;

public class TextSpanUtils {

    /**
     * Sentinel colour: when fontColor equals it, account and subject spans keep their default
     * linkColor.
     */
    public static int noColor = 0xffffffff;
    public static int linkColor = 0xff44a2e4;
    /**
     * Link spans are always drawn in iconColor, whatever fontColor the caller passes.
     */
    public static int iconColor = linkColor;

    /**
     * Computed once when the class loads; icoSize 0 in buildSpannableText falls back to it.
     */
    private final static int iconSize = ViewUtils.dp2Px(13f);

    /**
     * Span for the plain text between entities: it draws in its own colour without underline and
     * forwards clicks to the listener, if one is set.
     */
    public static class ClickListenerSpan extends ClickableSpan {

        private View.OnClickListener listener;

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        /**
         * Default grey; setRichText overwrites it with the TextView's default text colour.
         */
        int color = 0xff666666;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * A span object can sit on only one range of a Spannable, so buildSpannableText takes a
         * copy for each further gap; the copy shares the same listener.
         */
        public ClickListenerSpan copy() {
            ClickListenerSpan cls = new ClickListenerSpan(listener);
            cls.setColor(color);
            return cls;
        }

        /**
         * Clears only this instance, so copies made earlier keep firing.
         */
        public void clearListener() {
            listener = null;
        }
    }

    /**
     * Click behaviour depends on the runtime type of mObject: MAccount opens the user page, MLink
     * routes its URL, MSubjectInfo opens the subject, and any other type does nothing.
     */
    public static class EntitySpan<T> extends ClickableSpan {
        T mObject;
        int color = linkColor;

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        public EntitySpan(T object) {
            super();
            this.mObject = object;
        }

        public EntitySpan(T object, int color) {
            super();
            this.mObject = object;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            Logs.d("DefaultClickSpan", "onClick");
            if (mObject instanceof MAccount) {
                EchoUserinfoActivity.open(APPConfig.getFirstActivity(), (MAccount) mObject);
            } else if (mObject instanceof MLink) {
                Activity a = APPConfig.getFirstActivity();
                if (a == null) {
                    return;
                }
                // Hands the link's URL to Router with the first activity; the null check above
                // makes a missing activity a no-op.
                Router.build(((MLink) mObject).getUrl()).go(a);
            } else if (mObject instanceof MSubjectInfo) {
                SubjectFragment.open(APPConfig.getFirstActivity(), (MSubjectInfo) mObject);
            }
        }
    }

    /**
     * Passing noColor keeps the default entity colours.
     */
    public static void setRichText(TextView tv, ArrayList<MLink> links, ArrayList<MAccount> alist,
            ArrayList<MSubjectInfo> sbjects, String text, ClickListenerSpan clickSpan) {
        setRichText(tv, links, alist, sbjects, text, clickSpan, noColor);
    }

    /**
     * clickSpan must not be null here, because it is recoloured to the TextView's default colour
     * so that plain text keeps its look.
     */
    public static void setRichText(TextView tv, ArrayList<MLink> links, ArrayList<MAccount> alist,
            ArrayList<MSubjectInfo> sbjects, String text, ClickListenerSpan clickSpan, int txtColor) {
        int size = iconSize;
        clickSpan.setColor(tv.getTextColors().getDefaultColor());
        tv.setText(buildSpannableText(links, alist, sbjects, text, true, true, clickSpan, txtColor, size));

        // With all three lists empty, buildSpannableText attaches no span at all, not even
        // clickSpan, so link handling is switched off.
        if (CollectionUtils.isEmpty(alist) && CollectionUtils.isEmpty(links) && CollectionUtils.isEmpty(sbjects)) {
            tv.setMovementMethod(null);
            tv.setOnTouchListener(null);
        } else {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setOnTouchListener(linkTouchListener);
        }
    }

    /**
     * A single listener instance is shared by every TextView set through setRichText.
     */
    public static SpanTouchListener linkTouchListener = new SpanTouchListener();

    /**
     * skip drops one space right after a marker, retainNameSign keeps the '@' before an account
     * name, and icoSize 0 means iconSize; null text returns an empty string.
     */
    public static SpannableString buildSpannableText(ArrayList<MLink> links, ArrayList<MAccount> aList,
            ArrayList<MSubjectInfo> subjects, String text, boolean skip, boolean retainNameSign,
            ClickListenerSpan clickSpan, int fontColor, int icoSize) {
        SpannableString sText = new SpannableString("");
        if (text != null) {

            int aSize = aList != null ? aList.size() : 0;
            int lSize = links != null ? links.size() : 0;
            int subjectSize = subjects != null ? subjects.size() : 0;
            // includes the icon and text..
            int SpanSize = aSize + lSize * 2 + subjectSize;
            // The slots are filled in text order, and index always holds the next free slot, which
            // is sIndex + lIndex + start.
            int[] startSpans = new int[SpanSize];
            int[] endSpans = new int[SpanSize];
            CharacterStyle[] spans = new CharacterStyle[SpanSize];
            int index = 0;
            int size = text.length();
            char c;
            // start counts subjects used, sIndex counts accounts used, and lIndex counts link
            // slots, which is two per link.
            int start = 0, sIndex = 0;
            int lIndex = 0;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                c = text.charAt(i);
                // A marker is consumed only while entities of its kind remain, so a surplus "/@"
                // falls to the last branch and stays in the text. For example, "hi /@ x" with one
                // account Ann, skip and retainNameSign true, becomes "hi @Annx", with the span
                // over "@Ann" at 3..7.
                if (c == '/' && i < size - 1 && (text.charAt(i + 1) == '@') && aSize > sIndex) {
                    MAccount user = aList.get(sIndex);
                    EntitySpan<MAccount> me = new EntitySpan<MAccount>(user);
                    if (fontColor != noColor) {
                        me.setColor(fontColor);
                    }
                    spans[index] = me;
                    startSpans[index] = sb.length();
                    if (retainNameSign) {
                        sb.append(text.charAt(i + 1));
                    }
                    sb.append(user.name);
                    endSpans[index] = sb.length();
                    sIndex++;
                    index = sIndex + lIndex + start;
                    // step over the marker character
                    i += 1;
                    if ((i < size - 1) && (text.charAt(i + 1) == ' ') && skip) {
                        i += 1;
                    }
                } else if (c == '/' && i < size - 1 && (text.charAt(i + 1) == '#') && lIndex / 2 < lSize) {
                    MLink linkSpan = links.get(lIndex / 2);
                    EntitySpan<MLink> me = new EntitySpan<MLink>(linkSpan);

                    Drawable drawable = AppConfig.getApplication().getResources().getDrawable(
                            R.drawable.ic_link);
                    // buildAccountText passes 0 here, which picks the default iconSize.
                    if (icoSize == 0) {
                        icoSize = iconSize;
                    }
                    drawable.setBounds(0, 0, icoSize, icoSize);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    me.setColor(iconColor);
                    // The four characters "icon" are placeholders that the ImageSpan draws over.
                    // For example, a link with text "doc" appends " icon", then "doc", then " ",
                    // with the image on "icon" and the link span on "doc".
                    sb.append(" ");
                    spans[index] = imageSpan; // icon on the left..
                    startSpans[index] = sb.length();
                    sb.append("icon");
                    endSpans[index] = sb.length();
                    lIndex++;
                    index = sIndex + lIndex + start;
                    spans[index] = me;
                    startSpans[index] = sb.length();
                    sb.append(linkSpan.getText());
                    endSpans[index] = sb.length();
                    sb.append(" ");
                    lIndex++;
                    index = sIndex + lIndex + start;
                    i += 1;
                    if ((i < size - 1) && (text.charAt(i + 1) == ' ') && skip) {
                        i += 1;
                    }
                } else if (c == '/' && subjectSize > start && i < size - 1 && (text.charAt(i + 1) == 't')) {
                    MSubjectInfo subject = subjects.get(start);
                    EntitySpan<MSubjectInfo> me = new EntitySpan<MSubjectInfo>(subject);
                    if (fontColor != noColor) {
                        me.setColor(fontColor);
                    }
                    spans[index] = me;
                    startSpans[index] = sb.length();
                    sb.append(subject.getShowName());
                    endSpans[index] = sb.length();
                    start++;
                    index = sIndex + lIndex + start;
                    i += 1;
                    if ((i < size - 1) && (text.charAt(i + 1) == ' ') && skip) {
                        i += 1;
                    }
                } else if (c == '/' && (i + 1 < size) && (text.charAt(i + 1) == '/')) {
                    // "//" stands for a single slash
                    sb.append(text.charAt(i + 1));
                    i += 1;
                } else {
                    sb.append(c);
                }
            }

            sText = new SpannableString(sb.toString());
            // cls moves through the gaps: it is placed before an entity and then replaced by a
            // copy for the next gap.
            ClickListenerSpan cls = clickSpan;
            int lastEnd = 0;
            // For each entity, the text from the previous entity's end to this entity's start gets
            // cls, and after the last entity the tail gets cls. In "hi @Annx", cls covers 0..3 and
            // a copy covers 7..8. An icon span and its link span touch, so no gap is spanned
            // between them.
            for (int i = 0; i < index; i++) {
                sText.setSpan(spans[i], startSpans[i], endSpans[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (cls != null) {
                    if (lastEnd < startSpans[i]) {
                        sText.setSpan(cls, lastEnd, startSpans[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cls = cls.copy();
                    }
                    lastEnd = endSpans[i];
                    if (i == index - 1 && lastEnd < sText.length()) {
                        sText.setSpan(cls, lastEnd, sText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // With entities given but no marker in the text, clickSpan still covers all of it.
            if (index == 0 && SpanSize > 0 && cls != null && sText.length() > 0) {
                sText.setSpan(cls, 0, sText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sText;
    }

    /**
     * Handles accounts only, with no gap span and default colours; the '@' is kept before each
     * name.
     */
    public static SpannableString buildAccountText(ArrayList<MAccount> alist, String text, boolean skip) {
        return buildSpannableText(null, alist, null, text, skip, true, null, noColor, 0);
    }

    /**
     * Joins names after the prefix, separated by '、', and gives each name a green EntitySpan that
     * includes its trailing separator; the len-th name gets no separator and ends the list. For
     * example, accounts A, B and C with len 2 give prefix + "A、B" + subfix, with spans over "A、"
     * and "B".
     */
    public static SpannableString buildAccountNames(ArrayList<MAccount> alist, int len, String prefix, String subfix) {
        SpannableString sText = new SpannableString("");
        if (alist != null) {
            int size = alist.size();

            int[] startSpans = new int[size];
            int[] endSpans = new int[size];

            StringBuffer sb = new StringBuffer();
            sb.append(prefix);
            for (int i = 0; i < size; i++) {
                startSpans[i] = sb.length();
                if (i == len - 1) {
                    sb.append(alist.get(i).getName());
                    endSpans[i] = sb.length();
                    break;
                } else {
                    sb.append(alist.get(i).getName() + '、');
                    endSpans[i] = sb.length();
                }
            }
            sb.append(subfix);
            sText = new SpannableString(sb.toString());

            // Only the first min(size, len) names get spans; INCLUSIVE_EXCLUSIVE makes text
            // inserted at a name's start join that span.
            int l = Math.min(size, len);
            for (int i = 0; i < l; i++) {
                sText.setSpan(new EntitySpan<MAccount>(alist.get(i), 0xff6ed56c), startSpans[i], endSpans[i],
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sText;
    }
}
