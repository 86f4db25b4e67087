/*
 * Row holder for one MVoiceDetails in the horizontal strip. setData loads the getPic_200 picture,
 * the name and the getFrom text, and shows a type badge chosen from flag. A click on the row hands
 * the bound item to ListenToFragment.clickSound.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.celebrity.ListenToFragment;

public class AlbumOriginalSoundHolder extends SuperViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_thumb)
    SquareImageView mIvThumb;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;

    public AlbumOriginalSoundHolder(ViewGroup parent) {
        super(parent, R.layout.item_album_original_cover_sound);
        // The handler reads the data field at click time, so it acts on whichever item was bound
        // last.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Does nothing while mContext returns no activity.
                if (mContext.getActivity() == null) {
                    return;
                }
                ListenToFragment.clickSound(mContext, data);
            }
        });
    }

    /**
     * A no-arg instance has no views of its own; createHolder builds holders with an inflated item
     * view from it.
     */
    public AlbumOriginalSoundHolder() {
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new AlbumOriginalSoundHolder(parent);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic_200(), mIvThumb);
        mTvName.setText(data.getName());
        mTvIntro.setText(data.getFrom());
        int type = data.flag;
        // flag 1 shows the type_original badge and 2 the type_cover badge, each with its own fixed
        // color; any other value sets the badge to GONE, so it takes no space.
        if (type == 1) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText(R.string.type_original);
            mTvType.setBackgroundColor(0xFF21BE8E);
        } else if (type == 2) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText(R.string.type_cover);
            mTvType.setBackgroundColor(0xFF4990E2);
        } else {
            mTvType.setVisibility(View.GONE);
        }
    }
}
