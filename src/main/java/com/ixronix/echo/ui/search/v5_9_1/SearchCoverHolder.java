/*
 * Renders cover rows in search results. An EchoItemDecoration.ItemSize in the row's extra tag (the
 * presenter puts a Gray10ItemSize on a section's last item) overrides the default item size. Both
 * margins are LINE_LEFT.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder;

public class SearchCoverHolder extends TuneRecommendHolder {
    @Override
    public int itemSize() {
        if (getData().getExtraTag() instanceof EchoItemDecoration.ItemSize) {
            EchoItemDecoration.ItemSize extraTag = (EchoItemDecoration.ItemSize) getData().getExtraTag();
            return extraTag.itemSize();
        }
        return super.itemSize();
    }

    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
