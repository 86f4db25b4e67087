/*
 * Album card for the music detail screen: it shows the album's cover, name, owner stage name and
 * an info line, then a row of up to three sound cells and a bordered button that opens the album
 * page. The constructor inflates the layout, attaches the context at once, appends a three-cell
 * SquareRowHolder to the root LinearLayout and styles the button. setData fills the texts and then
 * calls setSounds to bind the cells. createHolder returns null, so this holder is built directly
 * from a context rather than through an adapter factory.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.adapter.holder.VoiceDetailsHolder2;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;

import java.util.List;

/**
 * echo 指定专辑 holder
 */
public class MusicDetailAlbumHolder extends BaseRVAdapter.BaseViewHolder<MMusicAlbum> {

    @BindView(R.id.iv_album)
    ImageView mIvAlbum;
    @BindView(R.id.tv_album_name)
    TextView  mTvAlbumName;
    @BindView(R.id.tv_album_user_name)
    TextView  mTvAlbumUserName;
    @BindView(R.id.tv_album_info)
    TextView  mTvAlbumInfo;
    @BindView(R.id.tv_show_album)
    TextView  mTvShowAlbum;
    /**
     * A row of three cells created in the constructor; setSounds reads its itemViews array at
     * indexes 0 to 2.
     */
    protected SquareRowHolder            mAlbumHolder;

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return null;
    }

    public MusicDetailAlbumHolder(IContext context) {
        super(LayoutInflater.from(context.getActivity()).inflate(R.layout.holder_music_detail_album, null));
        // onAttach runs inside the constructor, so mContext is set before the button's clicks and
        // the cells use it.
        onAttach(context);

        // Each cell is a VoiceDetailHolder built from item_echo_recommend_music_square. The root
        // of holder_music_detail_album must be a LinearLayout for the cast on the next line to
        // succeed.
        mAlbumHolder = new SquareRowHolder(3,
                () -> new VoiceDetailHolder(inflate(R.layout.item_echo_recommend_music_square), 3));
        ((LinearLayout) itemView).addView(mAlbumHolder.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Builds a bordered state background from the 12 dp size and two colours, and replaces the
        // button's background with it.
        Drawable bd = DrawableUtils.createBorderedStateDrawable(ViewUtils.dp2Px(12.0F), 0, 0x1f000000, 0xFF6ED56C);
        ViewUtils.setBackground(mTvShowAlbum, bd);
        mTvShowAlbum.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // data is read at click time, so the button opens the album bound most recently.
                CelebrityNavigator.openAlbumDetail(mContext.getActivity(), data.getId());
            }
        });
    }

    @Override
    public void setData(MMusicAlbum data) {
        super.setData(data);

        // 专辑封面
        ImageLoadUtils.loadImage(data.getCover_url(), mIvAlbum);
        // 专辑名称
        mTvAlbumName.setText(data.getName());
        // 主播名称
        mTvAlbumUserName.setText(data.getStage_name());
        // 专辑信息
        String info = getString(R.string.album_info_label__, DateUtils.formatTimestamp(data.getCreated_at(), "yyyy"), data.getSound_nums());
        mTvAlbumInfo.setText(info);
        // 专辑单曲
        setSounds();
    }

    private void setSounds() {
        List<MVoiceDetails> sounds = data.getSound();
        // The number of sounds available to fill the three cells.
        int playCount = CollectionUtils.size(sounds);

        VoiceDetailsHolder2 holder;
        // The loop always covers all three cells: with two sounds, cells 0 and 1 are bound and
        // shown and cell 2 is set INVISIBLE, so it keeps its space in the row. Sounds after the
        // third are not shown.
        for (int i = 0; i < 3; ++i) {
            holder = mAlbumHolder.itemViews[i];
            if (i < playCount) {
                holder.setVisibilityIfChanged(View.VISIBLE);
                holder.onBindDetails(sounds.get(i));
                // The context and click mode -1 are applied to a cell on every bind, after its
                // details are set.
                holder.setContext(mContext);
                holder.setClickMode(-1);
            } else {
                holder.setVisibilityIfChanged(View.INVISIBLE);
            }
        }
    }
}
