/*
 * Shows the credits of a voice detail item: song name, source singer, composer, lyricist and
 * album. Each credit sits in its own row, which is hidden when its entry is null. setData reads
 * the song info from the details and passes every entry except the song name, with its name view,
 * caption view and icon, to setExtraInfo. setExtraInfo sets the texts and resets colour, icon and
 * click listener. When the verify id is not "0" and the verify type is 1 or 2, it makes the name
 * green and clickable, opening musician info or album detail. The whole item is hidden when the
 * details or their song info are null.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SongExtra;
import com.ixronix.echo.data.model2.voice.SongInfo;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;

public class EchoMusicDetailExtraInfoHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.ll_song_name_container)
    LinearLayout mLlSongNameContainer;
    @BindView(R.id.tv_source_singer_name)
    TextView mTvSourceSingerName;
    @BindView(R.id.iv_singer_famous_icon)
    ImageView mIvSingerFamousIcon;
    @BindView(R.id.ll_source_singer_container)
    LinearLayout mLlSourceSingerContainer;
    @BindView(R.id.tv_album_name)
    TextView mTvAlbumName;
    @BindView(R.id.ll_album_container)
    LinearLayout mLlAlbumContainer;
    @BindView(R.id.tv_composer_name)
    TextView mTvComposerName;
    @BindView(R.id.iv_famous_composer_icon)
    ImageView mIvFamousComposerIcon;
    @BindView(R.id.ll_composer_name_container)
    LinearLayout mLlComposerNameContainer;
    @BindView(R.id.tv_lirc_person_name)
    TextView mTvLircPersonName;
    @BindView(R.id.iv_lircer_famous_icon)
    ImageView mIvLircerFamousIcon;
    @BindView(R.id.ll_lirc_container)
    LinearLayout mLlLircContainer;

    /**
     * Caption labels that receive the entry type plus ": ". When the name or type is empty they
     * keep whatever text they already had.
     */
    @BindView(R.id.tv_song)
    TextView tvSong;
    @BindView(R.id.tv_source_singer)
    TextView tvSourceSinger;
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_composer)
    TextView tvComposer;
    @BindView(R.id.tv_lirc)
    TextView tvLirc;

    /**
     * Makes a holder without a parent. createHolder can be called on such an instance to get one
     * built from the extra-info layout.
     */
    public EchoMusicDetailExtraInfoHolder() {
    }

    public EchoMusicDetailExtraInfoHolder(ViewGroup parent, int viewLayoutId) {
        super(parent, viewLayoutId);
    }

    /**
     * Uses the same extra-info layout that createHolder passes.
     */
    public EchoMusicDetailExtraInfoHolder(ViewGroup parent) {
        this(parent, R.layout.music_detail_extra_info_layout);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailExtraInfoHolder(parent, R.layout.music_detail_extra_info_layout);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        if (data == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        SongExtra song_info = data.getSong_info();
        if (song_info != null) {
            itemView.setVisibility(View.VISIBLE);
            SongInfo songName = song_info.getName();
            // The song name has no icon, colour or click handling, so it is filled inline instead
            // of through setExtraInfo.
            if (songName != null) {
                mLlSongNameContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(songName.getName())) {
                    mTvSongName.setText(songName.getName());
                    if(!TextUtils.isEmpty(songName.getType())) {
                        tvSong.setText(songName.getType() + ": ");
                    }
                }
            } else {
                mLlSongNameContainer.setVisibility(View.GONE);
            }
            if (song_info.getAuthor() != null) {
                mLlSourceSingerContainer.setVisibility(View.VISIBLE);
                // The verify type is read from the same author entry and passed on its own, so the
                // type checks in setExtraInfo apply to the author's own type.
                setExtraInfo(song_info.getAuthor(), mTvSourceSingerName, mIvSingerFamousIcon, song_info.getAuthor().getVerify_type(), tvSourceSinger);
            } else {
                mLlSourceSingerContainer.setVisibility(View.GONE);
            }

            if (song_info.getCompose_name() != null) {
                mLlComposerNameContainer.setVisibility(View.VISIBLE);
                setExtraInfo(song_info.getCompose_name(), mTvComposerName, mIvFamousComposerIcon, song_info.getCompose_name().getVerify_type(), tvComposer);
            } else {
                mLlComposerNameContainer.setVisibility(View.GONE);
            }

            if (song_info.getLyrics_name() != null) {
                mLlLircContainer.setVisibility(View.VISIBLE);
                setExtraInfo(song_info.getLyrics_name(), mTvLircPersonName, mIvLircerFamousIcon, song_info.getLyrics_name().getVerify_type(), tvLirc);
            } else {
                mLlLircContainer.setVisibility(View.GONE);
            }

            if (song_info.getAlbum_name() != null) {
                mLlAlbumContainer.setVisibility(View.VISIBLE);
                // The album row has no icon, so null is passed and setExtraInfo skips both icon
                // steps. With verify type 2 the album name opens album detail.
                setExtraInfo(song_info.getAlbum_name(), mTvAlbumName, null, song_info.getAlbum_name().getVerify_type(), tvAlbum);
            } else {
                mLlAlbumContainer.setVisibility(View.GONE);
            }
        }else{
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one credit row. The name is set only when non-empty, and the caption only when the
     * type is non-empty as well; type "X" gives "X: ". Colour, listener and icon are then reset
     * before the verify checks, so a recycled view does not keep the link or icon of an earlier
     * item.
     */
    private void setExtraInfo(final SongInfo mSongInfo, TextView tvName, ImageView ivIcon, int verifyType, TextView titleTextView) {
        if (!TextUtils.isEmpty(mSongInfo.getName())) {
            tvName.setText(mSongInfo.getName());
            if(!TextUtils.isEmpty(mSongInfo.getType())) {
                titleTextView.setText(mSongInfo.getType() + ": ");
            }
        }
        if (ivIcon != null) {
            ivIcon.setVisibility(View.GONE);
        }
        tvName.setOnClickListener(null);
        tvName.setTextColor(mContext.getResource().getColor(R.color.text_color_light_light_gray));
        // A verify_id of "0" keeps the light gray colour and no click listener. This is a string
        // comparison, so a numeric 0 sent as "00" would not match.
        if (!mSongInfo.getVerify_id().equals("0")) {
            // Type 1 shows the icon when the row has one and links the name to the musician page
            // for the verify id. The listener captures mSongInfo, which is why that parameter is
            // final.
            if (verifyType == 1) {
                if (ivIcon != null) {
                    ivIcon.setVisibility(View.VISIBLE);
                }
                tvName.setTextColor(mContext.getResource().getColor(R.color.echo_green));
                tvName.setOnClickListener(new DelayClickListener() {
                    @Override
                    public void click(View view) {
                        CelebrityNavigator.openMusicianInfo(mContext.getActivity(), mSongInfo.getVerify_id());
                    }
                });
            } else if (verifyType == 2) {
                tvName.setTextColor(mContext.getResource().getColor(R.color.echo_green));
                tvName.setOnClickListener(new DelayClickListener() {
                    @Override
                    public void click(View view) {
                        CelebrityNavigator.openAlbumDetail(mContext.getActivity(), mSongInfo.getVerify_id());
                    }
                });
            } else {
                // Any other type keeps the gray colour and gets no listener.
                tvName.setTextColor(mContext.getResource().getColor(R.color.text_color_light_light_gray));
            }
        }
    }
}
