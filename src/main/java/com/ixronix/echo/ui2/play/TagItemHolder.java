/*
 * Inflates a single tag chip whose text view gets a rounded, translucent light-grey background,
 * and bindData writes the tag's name into it. PlayMusicHolder uses one instance only to measure
 * how wide each tag would be.
 */
package com.ixronix.echo.ui2.play;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class TagItemHolder extends BaseHolder<GdEchoTag> {
    TextView textView;
    int cornerRadius=ViewUtils.dp2Px(10);
    public TagItemHolder() {
        super(R.layout.item_like_list_tag);
        // Wrap-content params let an unspecified measure report the chip's natural width instead
        // of filling a parent.
        itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView= (TextView) findView2(R.id.text_tv);
        // Rounded with a 10dp radius converted to pixels in the field above.
        textView.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(cornerRadius, Color.parseColor("#aae8e8e8")));
    }

    @Override
    public void bindData(GdEchoTag echoTag) {
        super.bindData(echoTag);
        textView.setText(echoTag.getName());
    }
}
