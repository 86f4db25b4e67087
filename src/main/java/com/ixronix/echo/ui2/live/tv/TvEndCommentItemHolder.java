/*
 * Builds the end page comment text: the comment content in white, then a yellow four-character
 * link that shows the comment's screenshot. It runs after the base holder's binding and overwrites
 * danmuText with the styled string.
 */
package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui2.interaction.TvPicDialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;

/**
 * 结束页评论item
 */
public class TvEndCommentItemHolder extends BaseCommentItemHolder {

	public TvEndCommentItemHolder(BaseFragment fragment) {
		super(fragment);
	}

    @Override
    public void bindComment(final TvComment comment) {
        super.bindComment(comment);
        // When the comment or its content is null, only the base binding remains and no link is
        // added.
        if(comment == null || null == comment.getContent()) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ClickableSpan clickableSpan =  new ClickableSpan() {
        	
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            	// A comment without a picture still has a tappable link, but tapping it does
            	// nothing.
            	if(comment.getPic() != null){
            		TvPicDialog.showUrl(fragment, comment.getPic());
            	}
            }
        };
        builder.append(comment.getContent()+ " ");
        builder.append("查看截图");
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#f4a635"));
        AbsoluteSizeSpan sizeSpan14 = new AbsoluteSizeSpan(ToastUtils.toPx(DeviceInfo.appContext, 14.0F));
        // Offsets follow the appended text. For content "hi" (length 2), white covers 0 to 2, the
        // space sits at 2 and the link label spans 3 to 7. The size span covers 0 to 7 and uses 14
        // units converted to pixels by ToastUtils.toPx. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        builder.setSpan(whiteSpan, 0, comment.getContent().length(), 33);
        builder.setSpan(clickableSpan, comment.getContent().length()+1, comment.getContent().length()+5, 33);
        builder.setSpan(yellowSpan, comment.getContent().length()+1, comment.getContent().length()+5, 33);
        builder.setSpan(sizeSpan14, 0 , comment.getContent().length()+5, 33);
        danmuText.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        danmuText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
