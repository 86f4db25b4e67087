/*
 * Adapts a RecommendBannerHolder to the ViewHolderWrapper for recommendation items and adds
 * nothing beyond the base class.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.RecommendBannerHolder;

class RecommendBannerHolderWrapper extends ViewHolderWrapper<MRecommend> {
    public RecommendBannerHolderWrapper(RecommendBannerHolder holder) {
        super(holder);
    }
}
