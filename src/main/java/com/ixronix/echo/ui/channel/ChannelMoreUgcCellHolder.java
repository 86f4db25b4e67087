/*
 * A UGC channel cell for the "more" listing, with its own content layout and a width constant that
 * fits two cells across the screen.
 */
package com.ixronix.echo.ui.channel;

import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class ChannelMoreUgcCellHolder extends ChannelCellUgcHolder {
    /**
     * Two cells and three 8dp gaps fill the screen width; for example, 1080 px with 8dp as 24 px
     * gives (1080 - 72) / 2 = 504 px.
     */
    public static final int MORE_SQUARE_WIDTH = (ViewUtils.getWidth() - ViewUtils.dp2Px(8) * 3) / 2;

    public ChannelMoreUgcCellHolder() {
        super();
    }

    public ChannelMoreUgcCellHolder(final ViewGroup parent, final int width) {
        super(parent, width);
        setWidth();
    }

    /**
     * Empty, so the setWidth call in the constructor does nothing here.
     */
    @Override
    public void setWidth() {

    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_channel_more_ugc;
    }
}
