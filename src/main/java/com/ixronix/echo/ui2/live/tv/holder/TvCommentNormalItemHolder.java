/*
 * Renders a plain TvComment as one styled line: the comment text with its at-mentions, then a
 * fixed suffix literal and the programme time at which it was posted. The base class binds
 * everything else; this class only fills danmuText, and only when the comment and its content are
 * non-null.
 */
package com.ixronix.echo.ui2.live.tv.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.ui2.live.tv.BaseCommentItemHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ToastUtils;

public class TvCommentNormalItemHolder extends BaseCommentItemHolder {

    public TvCommentNormalItemHolder(BaseFragment pane) {
        super(pane);
    }

    @Override
    public void setModel(TvComment data) {
        // The base class binds first; then danmuText is overwritten only when content is present.
        super.setModel(data);
        if (data != null && data.getContent() != null) {
            renderComment(danmuText, data);
        }
    }


    private void renderComment(TextView tv, TvComment data) {
        int commentTime;
        String ch_Duration = "";
        try {
            // The second is parsed as seconds and turned into milliseconds; a null or non-numeric
            // value throws NumberFormatException, leaving ch_Duration empty so only the comment
            // and suffix are shown.
            commentTime = Integer.valueOf(data.getSecond()) * 1000;
            ch_Duration = EchoCommon.formatChineseDuration(commentTime);
        } catch (NumberFormatException e) {
        }

        SpannableString atString = com.ixronix.echo.utils.AtUtils.buildSpannable(
                data.getAt_info(), data.getContent(), true);

        SpannableStringBuilder builder = new SpannableStringBuilder(atString);
        builder.append(" 评论于");
        builder.append(ch_Duration);

        ForegroundColorSpan gravyColorSpan = new ForegroundColorSpan(Color.parseColor("#babbba"));
        ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(Color.parseColor("#6ED56C"));
        // The 11 dp size is converted to pixels using the fragment's activity, so the holder must
        // be attached to a fragment with a live activity.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ToastUtils.dipToPx(
                getFragment().getActivity(), 11.0F));

        // Span ranges, for content of length 5, the 4-character suffix and a 3-character duration
        // (total 12): grey covers 5..9, green covers 9..12, and the 11 dp size covers 5..12. With
        // an empty duration the green range is empty.
        builder.setSpan(gravyColorSpan, atString.length(),
                builder.length() - ch_Duration.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(timeColorSpan, atString.length()
                        + " 评论于".length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(absoluteSizeSpan, atString.length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(builder);
    }

}
