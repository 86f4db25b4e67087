/*
 * Shows the album a sound belongs to as a cover image and "title:name" text, and opens that album
 * through the router when tapped. setData hides the row when there is no album.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.widget.BaseTextView;

public class MusicDetailsAlbumHolder extends BaseMusicDetailsHolder<MusicDetailsAlbumHolder.AlbumData> {
    private BaseTextView mNameTv;
    private ImageView mAvatarIv;

    public MusicDetailsAlbumHolder() {
        super();
    }

    public MusicDetailsAlbumHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        initView();
    }

    public MusicDetailsAlbumHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void setData(AlbumData data) {
        super.setData(data);
        String title = data.title;
        MMusicAlbum album = data.album;
        // GONE rather than INVISIBLE, so a sound without an album takes up no space.
        if (album == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(album.getCover_url(), mAvatarIv);
            String name = album.getName();
            // For example, a title of "Album" and a name of "Night" show as "Album:Night".
            mNameTv.setText(title + ":" + name);
        }
    }

    private void initView() {
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mNameTv = (BaseTextView) findViewById(R.id.name_tv);
        // The row can only be tapped while visible, and setData makes it visible only for a
        // non-null album, so the album id is present on click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoRouter.openMusicAlbum(mContext.getActivity(),getData().album.id);
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_music_details_album;
    }

    /**
     * Pairs the label text with the album so the adapter has a class of its own to map to this
     * holder.
     */
    public static class AlbumData {
        MMusicAlbum album;
        String title;

        public AlbumData(String title, MMusicAlbum album) {
            this.title = title;
            this.album = album;
        }
    }
}
