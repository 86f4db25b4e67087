/*
 * Fills one music row with a thumbnail, title, uploader name, and an optional source icon and
 * source label. setData loads both images through ImageLoadUtils. It hides the icon or the label
 * whenever its string is null or empty, so a recycled row never keeps the previous item's source.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class AlbumTypeMusicHolder extends SuperViewHolder<MVoiceDetails> {
    public AlbumTypeMusicHolder(ViewGroup parent) {
        super(parent, R.layout.holder_album_type_music);
    }

    @BindView(value = R.id.iv_thumb)
    ImageView mIvThumb;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    @BindView(R.id.iv_from)
    ImageView mIvFrom;

    @BindView(R.id.tv_from)
    TextView mTvFrom;

    /**
     * Holds the source icon and label; setData leaves this container's own visibility unchanged.
     */
    @BindView(R.id.l_from)
    LinearLayout mLFrom;

    @Override
    public void setData(MVoiceDetails music) {
        super.setData(music);
        ImageLoadUtils.loadImage(music.getPic_100(), mIvThumb);
        mTvTitle.setText(music.getName());
        mTvUserName.setText(music.getUserName());
        // Both branches set visibility explicitly, because a recycled holder may still show the
        // source of the item it bound before.
        if (!TextUtils.isEmpty(music.getFrom_icon())) {
            mIvFrom.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(music.getFrom_icon(), mIvFrom);
        } else {
            mIvFrom.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(music.getFrom())) {
            mTvFrom.setVisibility(View.GONE);
        } else {
            mTvFrom.setVisibility(View.VISIBLE);
            mTvFrom.setText(music.getFrom());
        }
    }
}
