/*
 * Shows one square, center-cropped thumbnail for an account, a voice item or a music album, and
 * opens the matching detail screen when tapped. The constructor builds a FrameLayout that holds a
 * single ImageView sized by getSize, so subclasses change the square only by overriding that
 * method. setData gets the image URL through getThumb, and the click listener reads the same bound
 * data field, so both follow whichever model was bound last.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;

public class ThumbHolder extends SuperViewHolder<BaseModel> {
    private ImageView mIv;

    public ThumbHolder() {
    }

    public ThumbHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        FrameLayout view = (FrameLayout) this.itemView;
        Context context = parent.getContext();
        mIv = new ImageView(context);
        view.setForeground(ContextCompat.getDrawable(context,
                R.drawable.item_background));

        mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getSize is called while this constructor runs, so an override cannot rely on subclass
        // fields, which are not yet assigned at this point; the default is 75dp.
        int size = getSize();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        // Leaves a 10dp gap to the right of the image inside the frame, so the item is wider than
        // the square.
        layoutParams.rightMargin = ViewUtils.dp2Px(10f);
        view.addView(mIv, layoutParams);

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                FragmentActivity activity = ThumbHolder.this.mContext.getActivity();
                // The type checks run in the same order as getThumb; for any other model type, a
                // tap does nothing.
                if (data instanceof MAccount) {
                    EchoUserinfoActivity.open(activity, (MAccount) data);
                } else if (data instanceof MVoiceDetails) {
                    EchoMusicDetailsActivity.open(activity, (MVoiceDetails) data);
                } else if (data instanceof MMusicAlbum) {
                    // Albums are opened by id only, while the other two types pass the whole
                    // model.
                    MusicAlbumDetailActivity.open(activity, data.getId());
                }
            }
        });
    }

    protected int getSize() {
        return ViewUtils.dp2Px(75f);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new ThumbHolder(parent);
    }

    @Override
    public void setData(BaseModel data) {
        super.setData(data);
        String thumb = getThumb();
        // A null thumb (null data or an unknown type) skips the load and clears the image.
        if (thumb != null) {
            ImageLoadUtils.loadImage(thumb, mIv);
        } else {
            mIv.setImageDrawable(null);
        }
    }

    /**
     * Each model type has its own image field; null data or any other type yields null.
     */
    String getThumb() {
        if (data == null) return null;

        if (data instanceof MAccount) {
            return ((MAccount) data).getAvatar_100();
        } else if (data instanceof MVoiceDetails) {
            return ((MVoiceDetails) data).getPic_200();
        } else if (data instanceof MMusicAlbum) {
            return ((MMusicAlbum) data).getCover_url();
        }
        return null;
    }
}
