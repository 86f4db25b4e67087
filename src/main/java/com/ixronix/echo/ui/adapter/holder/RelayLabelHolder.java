/*
 * Comment row that never responds to taps and always shows the relay label text in place of
 * content.
 */
package com.ixronix.echo.ui.adapter.holder;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

public class RelayLabelHolder extends FeedCommentHolder {

    public RelayLabelHolder(BaseFragment context) {
        super(context);
        itemView.setOnClickListener(null);
    }

    @Override
    protected void clearContent() {
        contentView.setText(R.string.feed_relay);
    }
}
