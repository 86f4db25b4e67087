/*
 * Shows an MBells search result with a thumbnail, a name highlighted by the search helper when one
 * is present, and a play toggle. Tapping the row opens the music detail screen for the bell's
 * sound id and reports the tap to mItemTouch. Tapping the play icon toggles the bell through
 * BellDownloader. PlayHelper is bound to the play icon with play and pause glyphs on each bind and
 * unbound in clear when the holder is recycled. createHolder builds a fresh instance inflated from
 * the bell layout.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.MusicDetailsHelper;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.ixronix.echo.ui2.bell.BellDownloader;
import com.garvobex.click.ClickThrottleListener;

public class SearchBellHolder extends SearchHolder<MBells> {

    private View.OnClickListener mOnClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            showDetail();
        }
    };
    private ImageView mIvThumb;
    private TextView  mTvName;
    private View      mVLine;
    private IconFontTextView mPlayIv;

    public SearchBellHolder() {
    }

    public SearchBellHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mVLine = findViewById(R.id.v_line);
        mPlayIv = (IconFontTextView) findViewById(R.id.play_iv);
    }

    /**
     * true shows the divider line; false uses GONE, which also removes its space from the layout.
     */
    public void setLineVisibility(boolean visibility) {
        mVLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(MBells entity) {
        super.setData(entity);
        ImageLoadUtils.loadImage(entity.getPic_100(), mIvThumb);
        setNameAndDes();
        // Listeners are replaced on every bind, and the play lambda captures this bind's entity,
        // so a recycled row toggles the bell it currently shows.
        itemView.setOnClickListener(v -> showDetail());
        mPlayIv.setOnClickListener(v -> BellDownloader.toggleBell(entity));
        // Passes this entity and the play and pause glyph strings to PlayHelper for the icon view.
        PlayHelper.bindIconTextView(mPlayIv, entity, R.string.echo_ic_bofang, R.string.echo_ic_zanting);
    }

    private void setNameAndDes() {
        MBells g = getData();
        CharSequence name;
        // Highlighting applies only when the search supplies a helper; a null name becomes empty
        // text.
        if (getLightStringHelper() != null) {
            name = getLightStringHelper().highlight(g.getName());
        } else {
            name = g.getName();
        }
        if (name == null) {
            name = "";
        }
        mTvName.setText(name);
    }

    /**
     * Unbinds the play icon from PlayHelper before the holder shows another row.
     */
    @Override
    public void clear() {
        super.clear();
        PlayHelper.unbindViews(mPlayIv);
    }

    /**
     * prepareOpen runs before the null check, so it happens even when no data is bound; only the
     * sound id is set on the MVoiceDetails passed to the detail screen.
     */
    private void showDetail() {
        MusicDetailsHelper.prepareOpen();
        MBells g = getData();
        if (g == null) {
            return;
        }
        MVoiceDetails voice = new MVoiceDetails();
        voice.setId(g.getSound_id());
        EchoMusicDetailsActivity.open(mContext.getActivity(), voice);
        if (mItemTouch != null)
            mItemTouch.onTouch(getData(), getAdapterPosition());
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SearchBellHolder(parent, R.layout.item_search_bell);
    }

    /**
     * The divider uses the LINE_LEFT inset on both sides.
     */
    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }
}
