package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.RecommendLargeMvHolder;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

/**
 * Wrapper over RecommendLargeMvHolder that only adds a blurred backdrop made from the MV cover.
 */
class RecommendLargeMvHolderWrapper extends ViewHolderWrapper<MRecommend> {
    @BindView(R.id.iv_blur_bg)
    ImageView mImageView;

    public RecommendLargeMvHolderWrapper(RecommendLargeMvHolder holder) {
        super(holder);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        MMv mv = data.getMv();
        // If the MV is missing or its cover is empty, the blur is skipped and iv_blur_bg is
        // emptied. A cover keeps the current backdrop when it is already blurred from that url.
        String cover = mv != null ? mv.getCover_url() : null;
        if ( !TextUtils.isEmpty(cover) ) {
            GaussianBlurUtil.getInstance().add(mImageView, cover);
        } else {
            mImageView.setImageDrawable(null);
        }
    }
}
